/*
 * Sets and clears the music panel's three views on any AbsSlidingMusicPanelActivity. Subclass
 * bindings extend it.
 */
package com.lanlevan.downloader.ui.activities.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youmusic.bestmusic.downloaderapp.R;

/**
 * Binds the music panel's views. Subclass bindings call this first and unbind it last.
 */
public class AbsSlidingMusicPanelActivity_ViewBinding implements Unbinder {
  private AbsSlidingMusicPanelActivity target;

  public AbsSlidingMusicPanelActivity_ViewBinding(AbsSlidingMusicPanelActivity target, View source) {
    this.target = target;

    // Bound as a plain View because only its visibility is changed.
    target.miniPlayer = Utils.findRequiredView(source, R.id.mini_player, "field 'miniPlayer'");
    target.miniPlayerTitle = Utils.findRequiredViewAsType(source, R.id.mini_player_title, "field 'miniPlayerTitle'", TextView.class);
    target.miniPlayerPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.mini_player_play_pause_button, "field 'miniPlayerPlayPauseButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbsSlidingMusicPanelActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above.
    this.target = null;

    target.miniPlayer = null;
    target.miniPlayerTitle = null;
    target.miniPlayerPlayPauseButton = null;
  }
}
