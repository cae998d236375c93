/*
 * Registers a ContentProvider under the MediaStore authority that answers the member query of
 * genre 5 with three fixed rows, then opens GenreDetailActivity for that genre. After the list
 * fills, the test presses shuffle, taps a row, long-presses to open the contextual bar, extends
 * the selection, and presses back twice, checking SongCache's current song, the bar's title and
 * visibility, and whether the activity finishes. The MediaPlayer shadow is given media info for
 * every data source so that songs can be played.
 */
package com.lanlevan.downloader.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanlevan.downloader.adapter.song.SongAdapter;
import com.lanlevan.downloader.model.Genre;
import com.lanlevan.downloader.player.SongCache;
import com.youmusic.bestmusic.downloaderapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A genre's songs from the media store, shuffle, the multi-select bar and back. */
@RunWith(RobolectricTestRunner.class)
public class GenreDetailActivityTest {

    /** The media store: genre 5 holds three songs. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns; each row's six values fill
            // those columns in order, and MatrixCursor throws if a row's length differs from the
            // column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets a cursor with the same columns and no rows.
            if (uri.equals(MediaStore.Audio.Genres.Members.getContentUri("external", 5))) {
                cursor.addRow(new Object[]{11, "Blue Train", "John Coltrane", "Blue Train", 643000L, "/music/11.mp3"});
                cursor.addRow(new Object[]{12, "So What", "Miles Davis", "Kind of Blue", 562000L, "/music/12.mp3"});
                cursor.addRow(new Object[]{13, "Take Five", "Dave Brubeck", "Time Out", 324000L, "/music/13.mp3"});
            }
            return cursor;
        }

        /**
         * The provider is read-only here: type lookups and inserts give null, deletes and updates
         * report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsGenreSongsShufflesAndSelects() throws Exception {
        // Every data source reports a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Content resolver queries to the MediaStore authority now reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenreDetailActivity.class)
                .putExtra("extra_genre", new Genre(5, "Jazz"));
        // The Genre extra names id 5, the only genre the provider fills.
        GenreDetailActivity activity = Robolectric.buildActivity(GenreDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Up to 500 turns of a 20 ms sleep, about 10 seconds, running the main looper's pending
        // tasks each turn until the adapter has rows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // The empty view is hidden once the three rows are in.
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals("Jazz", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // clickMenuItem reports whether the item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_shuffle_genre));
        // Shuffle picks its song at random, so only membership in the listed songs is checked.
        assertTrue(((SongAdapter) list.getAdapter()).getDataSet().contains(SongCache.getCurrentSong()));

        // A fixed 480 by 800 measure and layout attaches the rows as children; before a layout
        // pass getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 1 is the second row, so the current song becomes So What.
        list.getChildAt(1).performClick();
        assertEquals("So What", SongCache.getCurrentSong().getTitle());

        // A long press opens the bar; taps then check rows instead of playing them.
        list.getChildAt(0).performLongClick();
        // The contextual bar is looked up by cab_stub after the long press has shown it.
        Toolbar cab = activity.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        assertEquals("1 selected", cab.getTitle().toString());
        // Tapping a third row while the bar is open adds it to the selection: one row becomes two,
        // and the current song stays So What, so the tap did not play it.
        list.getChildAt(2).performClick();
        assertEquals("2 selected", cab.getTitle().toString());
        assertEquals("So What", SongCache.getCurrentSong().getTitle());

        // The first back press only closes the bar; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, cab.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
