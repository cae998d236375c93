/*
 * Exercises SongCache, the static playback queue, under Robolectric, with shadow MediaPlayers
 * reporting 60 s of media. The tests check that a DownloadActivity's mini player follows the
 * current song and toggles play and pause, and that a finished song advances the queue. They also
 * check that a shuffled queue opened without starting waits for playOrPause. The last test checks
 * that a NewYTBModel song gets its stream URL from StandInService before it plays.
 */
package com.lanlevan.downloader.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.downloader.model.NewYTBModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.ui.activities.DownloadActivity;
import com.lanlevan.downloader.views.PlayPauseDrawable;
import com.youmusic.bestmusic.downloaderapp.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInService;

/** The queue plays through MediaPlayer and the panel of a sliding-panel screen follows it. */
@RunWith(RobolectricTestRunner.class)
public class SongCacheTest {

    static ArrayList<Song> songs(String... titles) {
        // Every data source gets 60 s of length and no preparation delay, which is why idling 61 s
        // finishes a song.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<Song> list = new ArrayList<>();
        for (String title : titles) {
            Song song = new Song();
            // Ids run from 1, so the URLs are /1.mp3, /2.mp3 and so on. They only need to be
            // distinct, valid sources.
            song.id = list.size() + 1;
            song.title = title;
            song.data = "http://127.0.0.1:9/" + song.id + ".mp3";
            list.add(song);
        }
        return list;
    }

    @Test
    public void panelShowsCurrentSongAndItsButtonPausesAndResumes() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ArrayList<Song> list = songs("One", "Two", "Three");

        // Index 1 makes Two the current song, and true starts playback at once.
        SongCache.play(list, 1, true);
        // The panel updates through posts to the main looper, so the looper is drained before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_player).getVisibility());
        assertEquals("Two", ((TextView) activity.findViewById(R.id.mini_player_title)).getText().toString());
        assertTrue(SongCache.isPlaying());

        ImageView button = activity.findViewById(R.id.mini_player_play_pause_button);
        assertTrue(button.getDrawable() instanceof PlayPauseDrawable);
        // One button toggles both ways: the first click pauses and the second resumes.
        button.performClick();
        assertFalse(SongCache.isPlaying());
        button.performClick();
        assertTrue(SongCache.isPlaying());

        // A finished song moves on to the next one of the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Idling 61 s runs past Two's 60 s, so its completion moves the queue to Three, which
        // keeps playing.
        assertEquals("Three", ((TextView) activity.findViewById(R.id.mini_player_title)).getText().toString());
        assertTrue(SongCache.isPlaying());
    }

    @Test
    public void shuffledQueueHoldsEverySongAndWaitsWhenNotStarted() {
        ArrayList<Song> list = songs("One", "Two", "Three", "Four");
        // false loads the queue without starting it, and playOrPause then starts it.
        SongCache.openAndShuffleQueue(list, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Shuffling may put any of the four songs first, so only membership is checked.
        assertTrue(list.contains(SongCache.getCurrentSong()));
        assertFalse(SongCache.isPlaying());
        SongCache.playOrPause();
        assertTrue(SongCache.isPlaying());
    }

    @Test
    public void aNewPipeSongGetsItsStreamBeforeItPlays() throws Exception {
        // start returns the service's base URL, and the resolved stream URL is checked against it.
        String base = StandInService.start();
        try {
            // The empty list serves only to set the media info provider.
            ArrayList<Song> list = songs();
            NewYTBModel song = new NewYTBModel();
            song.title = "Crystal Echoes";
            // The expected stream path /audio/1200000.mp3 is built from the video id in this URL.
            song.url = "https://www.youtube.com/watch?v=1200000";
            list.add(song);
            SongCache.play(list, 0, true);
            // The stream lookup finishes asynchronously, so the test polls up to 200 times at 50
            // ms, about 10 s, and idles the looper each round so that posted results run.
            for (int i = 0; i < 200 && !SongCache.isPlaying(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(SongCache.isPlaying());
            assertEquals(base + "/audio/1200000.mp3", song.getPlayUrl());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the service running for
            // later tests.
            StandInService.stop();
        }
    }
}
