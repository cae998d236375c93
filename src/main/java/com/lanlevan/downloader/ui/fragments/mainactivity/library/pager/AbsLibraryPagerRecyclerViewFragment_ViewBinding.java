/*
 * Sets and clears the list and empty-view fields of a BaseLibraryPagerFragment. Its unbind runs
 * from the fragment's onDestroyView.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youmusic.bestmusic.downloaderapp.R;

/**
 * Binds the list and its empty view of BaseLibraryPagerFragment; subclass bindings call it first.
 */
public class AbsLibraryPagerRecyclerViewFragment_ViewBinding implements Unbinder {
  private BaseLibraryPagerFragment target;

  public AbsLibraryPagerRecyclerViewFragment_ViewBinding(BaseLibraryPagerFragment target, View source) {
    this.target = target;

    // android.R.id.empty is the framework id, so the layout must use @android:id/empty.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseLibraryPagerFragment target = this.target;
    // Each bind in onCreateView gets a fresh binding, so this trips only if the same binding is
    // unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
  }
}
