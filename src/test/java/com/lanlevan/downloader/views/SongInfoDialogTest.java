/*
 * Shows SongInfoDialog inside a DownloadActivity and clicks its rows. Download must hand a URI to
 * the shadow DownloadManager, after first resolving a NewSoundCoud track's stream through
 * StandInService. Play must make SongCache play the list's own song, a missing storage permission
 * must dismiss the dialog with a tip, and App.featureFlagA must show the recommended-app rows. The
 * static helpers build songs, show the dialog and idle the looper, and read back the newest
 * download request.
 */
package com.lanlevan.downloader.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.model.NewSoundCoud;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.ui.activities.DownloadActivity;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

/** The song dialog's download, play, permission, recommended-app and licence paths. */
@RunWith(RobolectricTestRunner.class)
public class SongInfoDialogTest {

    static Song song(int id, String title) {
        Song song = new Song();
        song.id = id;
        song.title = title;
        // The data URL is only compared against the recorded request; the shadow DownloadManager
        // records requests without fetching them.
        song.data = "http://127.0.0.1:9/" + id + ".mp3";
        return song;
    }

    static SongInfoDialog show(DownloadActivity activity, ArrayList<Song> list, Song song) {
        SongInfoDialog dialog = SongInfoDialog.newInstance(list, song);
        // Idling commits the show transaction, so rootView exists when the caller looks up rows.
        dialog.showSafely(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static DownloadActivity host(boolean storagePermission) {
        // Granted before the activity is built, because the dialog checks the permission when it
        // is shown, as the no-permission test shows.
        if (storagePermission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The shadow numbers its requests from 0. */
    static String lastRequestUri() {
        // count - 1 is the index of the newest request; this fails if none was made.
        return shadowOf(downloads().getRequest(downloads().getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void downloadHandsThePlainSongToTheDownloadManager() {
        DownloadActivity activity = host(true);
        Song song = song(7, "Plain");
        SongInfoDialog dialog = show(activity, null, song);
        dialog.rootView.findViewById(R.id.download2_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(song.data, lastRequestUri());
        // After a download the dialog is no longer found under its class-name tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SongInfoDialog.class.getName()));
    }

    @Test
    public void downloadResolvesANewPipeSongsStreamFirst() throws Exception {
        // start returns the base URL that the resolved stream is expected to live under.
        String base = StandInService.start();
        try {
            DownloadActivity activity = host(true);
            NewSoundCoud song = new NewSoundCoud();
            song.title = "Crystal Echoes";
            song.url = "https://soundcloud.com/anna-keller/1200000";
            show(activity, null, song).rootView.findViewById(R.id.download2_linear).performClick();
            // Resolution happens off the main thread, so the test polls for up to about 10 s,
            // idling the looper between tries.
            for (int i = 0; i < 200 && downloads().getRequestCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The track number 1200000 from the song URL appears in the resolved stream path.
            assertEquals(base + "/audio/1200000.mp3", lastRequestUri());
        } finally {
            // Stopped in finally, so a failed assert does not leave the service running for other
            // tests.
            StandInService.stop();
        }
    }

    @Test
    public void playQueuesTheRowListAtTheSongsPosition() {
        // Every data source reports 60 s of audio and no preparation delay, so the shadow player
        // can prepare any song.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DownloadActivity activity = host(true);
        ArrayList<Song> list = new ArrayList<>();
        list.add(song(1, "One"));
        list.add(song(2, "Two"));
        list.add(song(3, "Three"));
        // The row hands the dialog a copy of its song, as a parcelled argument would be.
        SongInfoDialog dialog = show(activity, list, song(2, "Two"));
        dialog.rootView.findViewById(R.id.play2_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the dialog plays the list's own object at position 1, not the copy it
        // was given.
        assertSame(list.get(1), SongCache.getCurrentSong());
        assertTrue(SongCache.isPlaying());
    }

    @Test
    public void withoutStoragePermissionItDismissesWithTheTip() {
        DownloadActivity activity = host(false);
        show(activity, null, song(1, "One"));
        // Without the permission, the dialog removes itself as soon as it is shown and toasts the
        // tip string.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SongInfoDialog.class.getName()));
        assertEquals(activity.getString(R.string.permission_text_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedRowsShowByFlagAndLicenceOpensItsPage() {
        DownloadActivity activity = host(true);
        SongInfoDialog plain = show(activity, null, song(1, "One"));
        assertEquals(View.GONE, plain.rootView.findViewById(R.id.tiktok_linear).getVisibility());
        plain.dismiss();
        // Finishes the dismissal before the next show reuses the same tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The flag is static, so finally resets it for the tests that follow.
        App.featureFlagA = true;
        try {
            SongInfoDialog dialog = show(activity, null, song(1, "One"));
            assertEquals(View.VISIBLE, dialog.rootView.findViewById(R.id.fb_linear).getVisibility());
            dialog.rootView.findViewById(R.id.tiktok_linear).performClick();
            // The TikTok row opens a page whose data ends with that app's package id.
            assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().endsWith("com.tiktok.downloadtiktok.tiktokdownloader"));
            dialog.rootView.findViewById(R.id.license2_linear).performClick();
            assertEquals("https://creativecommons.org/licenses/by-nc/3.0/", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            App.featureFlagA = false;
        }
    }
}
