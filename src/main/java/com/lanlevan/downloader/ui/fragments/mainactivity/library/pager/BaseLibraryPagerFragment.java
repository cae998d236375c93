/*
 * Base for pages that show one RecyclerView. The views are bound in onCreateView and the list is
 * set up in onViewCreated. Then initData runs, and the binding is released in onDestroyView.
 * Subclasses supply the layout, layout manager, adapter and data loading.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.youmusic.bestmusic.downloaderapp.R;

/**
 * A pager page holding one list: inflates getLayoutRes(), binds the list and its empty view, sets
 * the layout manager and adapter the subclass makes, then lets it load through initData().
 */
public abstract class BaseLibraryPagerFragment extends Fragment {

	protected Context mContext;

	protected AppCompatActivity activity;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(android.R.id.empty)
	TextView empty;

	private Unbinder unbinder;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// The host must be an AppCompatActivity, or this cast throws ClassCastException on attach.
		activity = (AppCompatActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutRes(), container, false);
		// Kept so onDestroyView can null the bound views when the view is torn down while the
		// fragment lives on.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// createLayoutManager and createAdapter run again on every new view, so each recreated
		// view gets a new adapter.
		recyclerView.setLayoutManager(createLayoutManager());
		recyclerView.setAdapter(createAdapter());
		// Called last so the subclass loads into a list that already has its adapter.
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, recyclerView and empty are null until the next onCreateView.
		unbinder.unbind();
	}

	protected abstract int getLayoutRes();

	protected abstract RecyclerView.LayoutManager createLayoutManager();

	protected abstract RecyclerView.Adapter createAdapter();

	public abstract void initData();
}
