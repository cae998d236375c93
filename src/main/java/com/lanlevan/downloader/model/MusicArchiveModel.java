/*
 * Holds a list of songs in contentList, with no other state.
 */
package com.lanlevan.downloader.model;

import java.util.ArrayList;

public class MusicArchiveModel {
    public ArrayList<Song> contentList;
}
