package com.lanlevan.downloader.interfaces;

import com.afollestad.materialcab.MaterialCab;

/**
 * Implemented by the screen that owns the contextual bar; adapters ask it to start one.
 */
public interface CabCallback {
    MaterialCab startCab(int menuRes, MaterialCab.Callback callback);
}
