/*
 * Butter Knife binding for SongsListFragment: the constructor finds the retry text and loading
 * view in source and assigns them to the fragment. unbind clears them and throws if called a
 * second time.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.youmusic.bestmusic.downloaderapp.R;

public class SongsListFragment_ViewBinding extends AbsLibraryPagerRecyclerViewFragment_ViewBinding {
  private SongsListFragment target;

  public SongsListFragment_ViewBinding(SongsListFragment target, View source) {
    super(target, source);

    this.target = target;

    // The find fails if the layout lacks this id, so both views are guaranteed non-null after
    // binding.
    target.reloading = Utils.findRequiredViewAsType(source, R.id.try_loading, "field 'reloading'", TextView.class);
    target.mLoadinVew = Utils.findRequiredView(source, R.id.loading_linear, "field 'mLoadinVew'");
  }

  @Override
  public void unbind() {
    SongsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reloading = null;
    target.mLoadinVew = null;

    super.unbind();
  }
}
