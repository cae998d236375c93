package com.lanlevan.downloader;

public class StringUtils {

    /**
     * The strings in the sources are kept as they are: the argument comes back unchanged.
     */
    public static String decodeString(String str) {
        return str;
    }
}
