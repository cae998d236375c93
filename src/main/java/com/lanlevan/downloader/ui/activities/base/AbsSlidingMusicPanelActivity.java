package com.lanlevan.downloader.ui.activities.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.views.PlayPauseDrawable;
import com.youmusic.bestmusic.downloaderapp.R;

/**
 * A screen whose layout sits above the music panel: the current song's title and a play/pause
 * button. The panel shows only while SongCache has a song.
 */
public abstract class AbsSlidingMusicPanelActivity extends BaseActivity {
    @BindView(R.id.mini_player)
    View miniPlayer;
    @BindView(R.id.mini_player_title)
    TextView miniPlayerTitle;
    @BindView(R.id.mini_player_play_pause_button)
    ImageView miniPlayerPlayPauseButton;
    private PlayPauseDrawable miniPlayerPlayPauseDrawable;

    private final Runnable panelUpdater = new Runnable() {
        @Override
        public void run() {
            updateMiniPlayer(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses bind their own views after this, so the content must be set here.
        setContentView(createContentView());
    }

    /** The panel's views are bound by the subclass's ButterKnife.bind, so they are set up after it. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        miniPlayerPlayPauseDrawable = new PlayPauseDrawable(this);
        miniPlayerPlayPauseButton.setImageDrawable(miniPlayerPlayPauseDrawable);
        miniPlayerPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongCache.playOrPause();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SongCache.setListener(panelUpdater);
        updateMiniPlayer(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SongCache.setListener(null);
    }

    protected abstract View createContentView();

    protected View wrapSlidingMusicPanel(int resId) {
        View slidingMusicPanelLayout = getLayoutInflater().inflate(R.layout.sliding_music_panel_layout, null);
        ViewGroup contentContainer = slidingMusicPanelLayout.findViewById(R.id.content_container);
        getLayoutInflater().inflate(resId, contentContainer);
        return slidingMusicPanelLayout;
    }

    private void updateMiniPlayer(boolean animate) {
        Song song = SongCache.getCurrentSong();
        miniPlayer.setVisibility(song == null ? View.GONE : View.VISIBLE);
        if (song == null) return;
        miniPlayerTitle.setText(song.getTitle());
        // The drawable shows the pause bars while playing and the play triangle otherwise.
        if (SongCache.isPlaying()) {
            miniPlayerPlayPauseDrawable.setPlaying(animate);
        } else {
            miniPlayerPlayPauseDrawable.setPaused(animate);
        }
    }
}
