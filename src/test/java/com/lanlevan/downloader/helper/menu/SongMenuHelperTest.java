/*
 * Checks a song row's popup menu in a DownloadActivity under Robolectric. Clicking the menu button
 * shows two items, Play and Download. Play makes the song SongCache's current song, and Download
 * opens a SongInfoDialog showing the song's title.
 */
package com.lanlevan.downloader.helper.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.ui.activities.DownloadActivity;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.youmusic.bestmusic.downloaderapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/** A row's menu button opens the popup whose items play the song or open its download dialog. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuHelperTest {
    @Test
    public void popupItemsPlayAndDownload() {
        // Granted up front, so WRITE_EXTERNAL_STORAGE checks such as
        // CommonUtils.checkStoragePermission succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ShadowMediaPlayer needs media info for each data source. This gives every source 60 s of
        // length and no preparation delay, so playing the song does not error.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        final Song song = new Song();
        song.title = "Menu song";
        // The shadow player never fetches the URL; it only has to be a valid data source.
        song.data = "http://127.0.0.1:9/menu.mp3";

        // An anonymous subclass supplies the song. The toolbar only serves as the clicked view.
        new SongMenuHelper.OnClickSongMenu(activity) {
            @Override
            public Song getSong() {
                return song;
            }
        }.onClick(activity.findViewById(R.id.toolbar));
        // ShadowPopupMenu keeps the most recently shown popup, so its items can be read and
        // triggered directly.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, menu.size());
        assertEquals("Play", menu.getItem(0).getTitle().toString());
        assertEquals("Download", menu.getItem(1).getTitle().toString());

        menu.performIdentifierAction(R.id.action_play, 0);
        assertSame(song, SongCache.getCurrentSong());

        menu.performIdentifierAction(R.id.action_download, 0);
        // The dialog is added through a fragment transaction committed on the main looper, so the
        // looper is drained before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        SongInfoDialog dialog = (SongInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(SongInfoDialog.class.getName());
        assertEquals("Menu song", ((TextView) dialog.getView().findViewById(R.id.title_tv)).getText().toString());
    }
}
