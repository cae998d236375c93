/*
 * Runs two synchronous content resolver queries. One lists every genre as an id and name; the
 * other reads a genre's member audio rows into Song objects. Both return an empty list when the
 * resolver gives no cursor. Both read columns by index, so the projection order must match the
 * getter indexes.
 */
package com.lanlevan.downloader.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanlevan.downloader.model.Genre;
import com.lanlevan.downloader.model.Song;

import java.util.ArrayList;

/**
 * Reads the device's genres and their songs from the media store.
 */
public class GenreRepository {

    public static ArrayList<Genre> getAllGenres(Context context) {
        ArrayList<Genre> genres = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return genres;
        }
        while (cursor.moveToNext()) {
            genres.add(new Genre(cursor.getLong(0), cursor.getString(1)));
        }
        cursor.close();
        return genres;
    }

    public static ArrayList<Song> getSongs(Context context, long genreId) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Genres.Members.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            // getInt narrows the media id to Song's int field; ids beyond the int range would not
            // fit.
            song.id = cursor.getInt(0);
            song.title = cursor.getString(1);
            song.artistName = cursor.getString(2);
            song.albumName = cursor.getString(3);
            song.duration = cursor.getLong(4);
            // DATA holds a file path, so Song.isLocalSong is true for these songs unless the path
            // starts with http.
            song.data = cursor.getString(5);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
