/*
 * Base click listener for a song row's menu view. A click shows a PopupMenu inflated from
 * getMenuRes, and the listener itself handles the choice. Subclasses supply the song through
 * getSong, which is read when an item is picked rather than when the listener is made.
 */
package com.lanlevan.downloader.helper.menu;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

/**
 * The popup menu of a song row: play the song, or download it through the song dialog.
 */
public class SongMenuHelper {

    public static abstract class OnClickSongMenu implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        private AppCompatActivity activity;

        public OnClickSongMenu(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Overridable, so a subclass can show another menu; the handler below acts only on
         * action_play and action_download.
         */
        public int getMenuRes() {
            return R.menu.menu_item_online_song;
        }

        public abstract Song getSong();

        @Override
        public void onClick(View v) {
            PopupMenu popupMenu = new PopupMenu(activity, v);
            popupMenu.inflate(getMenuRes());
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_play:
                    // Builds a one-song queue and plays it from its start.
                    ArrayList<Song> list = new ArrayList<>();
                    list.add(getSong());
                    SongCache.play(list, 0, true);
                    return true;
                case R.id.action_download:
                    SongInfoDialog.newInstance(getSong()).showSafely(activity.getSupportFragmentManager());
                    return true;
            }
            // Any other id returns false, so the menu's default handling can go on.
            return false;
        }
    }
}
