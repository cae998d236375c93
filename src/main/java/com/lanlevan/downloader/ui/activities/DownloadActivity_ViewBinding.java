/*
 * Binds DownloadActivity's toolbar on top of the bindings made by its sliding-panel parent
 * binding. On unbind it clears the toolbar before the parent clears its own views.
 */
package com.lanlevan.downloader.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.youmusic.bestmusic.downloaderapp.R;

public class DownloadActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  private DownloadActivity target;

  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the layout has no toolbar view or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
