/*
 * Binds HomeListActivity's list, empty text, loading view and toolbar by id after the base class
 * binds its own views; each findRequired call throws, naming the quoted field, when a view is
 * missing or of the wrong type.
 */
package com.lanlevan.downloader.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.youmusic.bestmusic.downloaderapp.R;

public class HomeListActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    private HomeListActivity activity;

    public HomeListActivity_ViewBinding(HomeListActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        activity.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        activity.loadingView = Utils.findRequiredView(source, R.id.loading_linear, "field 'loadingView'");
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Clears the four fields before the base class unbinds; a second call finds activity null
        // and throws.
        HomeListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.recyclerView = null;
        activity.empty = null;
        activity.loadingView = null;
        activity.toolbar = null;
        super.unbind();
    }
}
