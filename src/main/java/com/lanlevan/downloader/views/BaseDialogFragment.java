/*
 * Base dialog fragment: onCreateView inflates the subclass's layout into rootView, then calls
 * initViews, where subclasses find their views through rootView.
 */
package com.lanlevan.downloader.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog whose content is getLayoutId(), inflated into rootView before initViews runs.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Has to come after the inflate, because getView() still returns null until onCreateView
        // returns.
        initViews();
        return rootView;
    }
}
