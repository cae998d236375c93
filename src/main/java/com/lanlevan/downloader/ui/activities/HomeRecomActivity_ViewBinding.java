/*
 * Sets and clears HomeRecomActivity's view fields for ButterKnife, on top of the music panel
 * binding.
 */
package com.lanlevan.downloader.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.youmusic.bestmusic.downloaderapp.R;

/**
 * Binds HomeRecomActivity's toolbar, tabs and pager. Each one must exist in the layout, or the
 * constructor throws.
 */
public class HomeRecomActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  private HomeRecomActivity target;

  public HomeRecomActivity_ViewBinding(HomeRecomActivity target, View source) {
    // Runs first so the panel's views are bound before this screen's own.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeRecomActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.viewPager = null;

    // This screen's fields are cleared first, then the parent binding clears the panel's.
    super.unbind();
  }
}
