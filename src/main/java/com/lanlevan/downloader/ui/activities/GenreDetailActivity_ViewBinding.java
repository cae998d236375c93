/*
 * Fills GenreDetailActivity's recycler view, toolbar and empty text from the inflated view after
 * the parent binding runs. On unbind it nulls them before the parent unbinds its own views.
 */
package com.lanlevan.downloader.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.youmusic.bestmusic.downloaderapp.R;

public class GenreDetailActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  private GenreDetailActivity target;

  public GenreDetailActivity_ViewBinding(GenreDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    GenreDetailActivity target = this.target;
    // Nulling target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.empty = null;

    super.unbind();
  }
}
