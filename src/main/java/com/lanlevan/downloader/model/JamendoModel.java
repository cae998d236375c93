package com.lanlevan.downloader.model;

import java.io.Serializable;
import java.util.List;

/**
 * A Jamendo tracks reply (results), and also a home grid tile (name, tags, type, imageRes).
 */
public class JamendoModel implements Serializable {
    public List<Song> results;

    public String name;
    public String tags;
    public int type;
    public int imageRes;
}
