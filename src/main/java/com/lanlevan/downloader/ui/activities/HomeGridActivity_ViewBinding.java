/*
 * Fills HomeGridActivity's recycler view, empty text, loading view and toolbar from the inflated
 * view, and nulls them on unbind. It implements Unbinder itself, so there is no parent binding to
 * chain to.
 */
package com.lanlevan.downloader.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youmusic.bestmusic.downloaderapp.R;

public class HomeGridActivity_ViewBinding implements Unbinder {
  private HomeGridActivity target;

  public HomeGridActivity_ViewBinding(HomeGridActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    // The loading view is looked up without a type cast because the field is a plain View.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_linear, "field 'loadingView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    HomeGridActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.loadingView = null;
    target.toolbar = null;
  }
}
