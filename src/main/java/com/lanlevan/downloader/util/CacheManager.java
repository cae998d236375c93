package com.lanlevan.downloader.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key/value cache in the app's cache directory: each value is serialized into its own file together
 * with its key and the time it expires; get returns null for a missing or expired entry.
 */
public class CacheManager {

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "cache_manager");
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    public Object get(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileOf(key)))) {
            if (!key.equals(in.readUTF()) || in.readLong() < System.currentTimeMillis()) {
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param seconds how long the entry lives
     */
    public void put(String key, Serializable value, int seconds) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeUTF(key);
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
