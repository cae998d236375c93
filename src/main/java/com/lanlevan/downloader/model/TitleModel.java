/*
 * Serializable pair of a display title and an integer type. The constructor accepts any int;
 * nothing here checks it against the five constants 1 to 5.
 */
package com.lanlevan.downloader.model;

import java.io.Serializable;

public class TitleModel implements Serializable {
    public String title;
    public int type;
    public static final int RECOMMEND_TYPE = 1;
    public static final int INSTRUMENT_TYPE = 2;
    public static final int GENRES_TYPE = 3;
    public static final int TOP_LISTENED_TYPE = 4;
    public static final int TOP_DOWNLOAD_TYPE = 5;

    public TitleModel(String title, int type) {
        this.title = title;
        this.type = type;
    }


}
