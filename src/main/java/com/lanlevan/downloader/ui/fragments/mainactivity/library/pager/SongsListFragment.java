/*
 * Shows a two-column grid of songs that loads one page at a time from one of two sources. When any
 * of three App flags is set, it runs a paged track search through the extractor; otherwise it runs
 * a Jamendo list request. Paginate polls loadMoreCallback, which marks a load in progress and
 * picks the source. Each AsyncTask fetches on CommonUtils.tertiaryExecutor, then in onPostExecute
 * appends to songs, notifies the adapter and sets isLoading, reachedEnd and the paginator's
 * more-data flag. initData must run after the views are bound and createAdapter has set adapter,
 * because the load tasks use both.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import mediaextractor.service.api.core.NextPageUrl;
import mediaextractor.service.api.core.PageSource;
import mediaextractor.service.api.core.PagedResponse;
import mediaextractor.service.api.core.ServiceUrlBuilder;
import mediaextractor.service.api.core.items.TrackItem;
import mediaextractor.service.api.core.loader.PageLoader;
import lib.listadapter.recycler.common.SimpleBaseAdapter;
import lib.listadapter.recycler.common.holder.BaseViewHolder;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.adapter.AdWrapperAdapter;
import com.lanlevan.downloader.helper.menu.SongMenuHelper;
import com.lanlevan.downloader.model.JamendoModel;
import com.lanlevan.downloader.model.NewSoundCoud;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.CacheManager;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.views.GridSpacingItemDecoration;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.youmusic.bestmusic.downloaderapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SongsListFragment extends BaseLibraryPagerFragment {

	/**
	 * Backing list handed to SimpleBaseAdapter in createAdapter, so appending here and then
	 * calling notifyItemRangeInserted is how new pages appear.
	 */
	private ArrayList<Song> songs = new ArrayList<>();

	private AdWrapperAdapter adapter;

	@BindView(R.id.loading_linear)
	View mLoadinVew;
	@BindView(R.id.try_loading)
	TextView reloading;

	/**
	 * Paginate reads this through isLoading() to decide whether it may call onLoadMore again.
	 */
	private boolean isLoading;

	private Paginate paginator;

	/**
	 * Read by hasLoadedAllItems(); once true, Paginate asks for no more pages until something
	 * resets it.
	 */
	private boolean reachedEnd;

	private int currentPage = 1;

	/**
	 * Read from the "type" argument in initData and passed as the Jamendo task's parameter.
	 */
	private int mediaType;

	Paginate.Callbacks loadMoreCallback = new Paginate.Callbacks() {

		@Override
		public void onLoadMore() {
			AppLogger.log("SongsList", "onLoadMore page: " + currentPage);
			// isLoading is set before the task starts so the next Paginate poll sees a load in
			// flight and does not request the same page twice.
			SongsListFragment.this.startLoadingMore();

			if (App.useSoundCloud || App.useSoundCloudFallback || App.useSoundCloudOverride) {
				SongsListFragment.this.loadSoundCloudSongs();
			} else {
				SongsListFragment.this.loadJamendoSongs();
			}
		}

		@Override
		public boolean hasLoadedAllItems() {
			return SongsListFragment.this.reachedEnd;
		}

		@Override
		public boolean isLoading() {
			return SongsListFragment.this.isLoading;
		}
	};

	/**
	 * Called after a page that may have a successor, so Paginate may ask for the next one.
	 */
	private void resetLoadState() {
		isLoading = false;
		reachedEnd = false;
	}

	/**
	 * Requests Jamendo tracks ordered by "listens_total" from songOffset; any exception leaves the
	 * result null.
	 */
	private void loadJamendoSongs() {
		new AsyncTask<Integer, Void, JamendoModel>() {
			@Override
			protected JamendoModel doInBackground(Integer... params) {
				JamendoModel result = null;
				try {
					result = JamendoApi.getService(mContext)
							.listByOrder(JamendoApi.getClientId(),
									"listens_total",
									songOffset)
							.execute().body();
				} catch (Exception e) {
					// A swallowed failure reaches onPostExecute as null and is handled like an
					// empty page, which ends paging.
					e.printStackTrace();

				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (empty != null && reloading != null) {
					empty.setVisibility(View.GONE);
					reloading.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onPostExecute(JamendoModel result) {
				super.onPostExecute(result);
				// The fragment may have been detached while the request ran, so the views and
				// adapter are left untouched.
				if (!SongsListFragment.this.isAdded()) {
					return;
				}

				if (null != mLoadinVew) {
					mLoadinVew.setVisibility(View.GONE);
				}

				// Retry and empty views appear only when nothing has loaded yet. A failed first
				// page shows the retry link, while an empty third page keeps the 50 songs already
				// shown and only stops paging.
				if (result == null || result.results.size() == 0) {

					if (reloading != null && empty != null) {
						if (songs.size() == 0) {
							reloading.setVisibility(View.VISIBLE);
							empty.setVisibility(View.VISIBLE);
						}
					}
					paginator.setHasMoreDataToLoad(false);

					isLoading = false;
					reachedEnd = true;
					return;
				}

				if (reloading != null && empty != null) {
					reloading.setVisibility(View.GONE);
					empty.setVisibility(View.GONE);
				}

				AppLogger.log("SongsList", "onLoadMore total_pages:: " + result.results.size() + " currentPage " + currentPage);


				if (result.results.size() > 0) {
					// advance the Jamendo offset by one page of 25 tracks
					songOffset = songOffset + 25;
					// A full page of 25 keeps paging on. A shorter page is the last one, so the 25
					// here and the offset step must change together.
					if (paginator != null && result.results.size() >= 25) {
						paginator.setHasMoreDataToLoad(true);
						resetLoadState();
					} else if (paginator != null) {
						paginator.setHasMoreDataToLoad(false);

						isLoading = false;
						reachedEnd = true;
					}

				} else {
					resetLoadState();
				}

				// Count taken before addAll so the inserted range starts where the new songs land:
				// if the wrapper adds no rows, 25 shown plus 25 loaded notifies positions 25 to
				// 49.
				final int oldItemCount = adapter.getItemCount();
				final int loadedItemsCount = result.results.size();
				songs.addAll(result.results);
				SongsListFragment.this.adapter.notifyItemRangeInserted(oldItemCount, loadedItemsCount);

			}
		}.executeOnExecutor(CommonUtils.tertiaryExecutor, mediaType);
	}

	/**
	 * Paging cursor for the extractor path. These fields are written on the executor thread and
	 * read on the main thread, for example hasNextPage in onPostExecute, hence volatile.
	 */
	private volatile NextPageUrl nextPageUrl;
	private volatile String newPipeUrl = "";
	private volatile boolean hasNextPage = false;

	/**
	 * Builds the search URL for service 1 with keyword and filter "Top 50"; on failure the error
	 * is printed and newPipeUrl keeps its previous value.
	 */
	private void initNewPipeData() {
		try {
			newPipeUrl = ServiceUrlBuilder.forService(1)
					.withFilters()
					.withKeyword("Top 50")
					.withSearchFilter("Top 50")
					.build();

			AppLogger.info("SongsList", "initNewPipeData mNPUrl " + newPipeUrl);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	private void loadSoundCloudSongs() {
		// Kept in loadTask so onDestroy can cancel it.
		loadTask = new AsyncTask<Void, Void, ArrayList<NewSoundCoud>>() {
			@Override
			protected ArrayList<NewSoundCoud> doInBackground(Void... params) {
				ArrayList<NewSoundCoud> list = new ArrayList<>();
				try {
					AppLogger.log("SongsList", "requestSoundCloundList isNextPage:: " + hasNextPage);
					// true continues from nextPageUrl; false starts again from the search URL's
					// first page.
					if (hasNextPage) {
						// A cache hit, keyed by the requested page URL's key, restores the cursor
						// from the entry and skips the network.
						Object object = CacheManager.getInstance(App.appContext).get(nextPageUrl.getKey());
						if (object != null && object instanceof CachedSongsPage) {
							CachedSongsPage cachedSongsPage = (CachedSongsPage) object;
							nextPageUrl = cachedSongsPage.nextPageUrl;
							hasNextPage = cachedSongsPage.isNextPage;
							return cachedSongsPage.list;
						} else {
							PageSource.Result<TrackItem> response = PageLoader.fetch(ServiceUrlBuilder.forService(1), newPipeUrl, nextPageUrl);
							if (!response.isSuccessful()) {
								// A failed fetch clears the cursor and returns an empty list,
								// which onPostExecute treats as the end.
								hasNextPage = false;
								nextPageUrl = null;
							} else {
								List<TrackItem> items = response.getItems();
								if (items != null) {
									for (TrackItem item : items) {
										NewSoundCoud soundCoud = new NewSoundCoud();
										soundCoud.title = item.getTitle();
										soundCoud.duration = item.getDuration();
										soundCoud.songImgUrl = item.getImageUrl();
										soundCoud.url = item.getUrl();
										soundCoud.id = item.hashCode();
										list.add(soundCoud);
									}
									// a page without a next URL is the last one
									hasNextPage = response.getNextPageUrl() != null;
									// cache this page under the URL it was requested with
									if (list.size() > 0) {
										// The cache entry stores the new hasNextPage and the
										// response's next URL under the old key, so nextPageUrl
										// must only move forward after the put.
										CachedSongsPage cachedSongsPage = new CachedSongsPage(list, hasNextPage, response.getNextPageUrl());
										CacheManager.getInstance(App.appContext).put(nextPageUrl.getKey(), cachedSongsPage, 600);
									}
									nextPageUrl = response.getNextPageUrl();
								}
							}
						}

					} else {
						// The first page is cached under the search URL string itself, not under a
						// NextPageUrl key.
						Object obj = CacheManager.getInstance(App.appContext).get(newPipeUrl);
						if (obj != null && obj instanceof CachedSongsPage) {
							CachedSongsPage cachedSongsPage = (CachedSongsPage) obj;
							nextPageUrl = cachedSongsPage.nextPageUrl;
							hasNextPage = cachedSongsPage.isNextPage;
							return cachedSongsPage.list;
						} else {
							PagedResponse page = PageLoader.fetchFirst(ServiceUrlBuilder.forService(1), newPipeUrl);
							AppLogger.log("SongsList", "requestSoundCloundList nexturl :" + page.getNextUrl() + " mNPUrl: " + newPipeUrl);

							List items = page.getItems();
							if (items != null) {
								for (TrackItem item : (List<TrackItem>) items) {
									NewSoundCoud soundCoud = new NewSoundCoud();
									soundCoud.title = item.getTitle();
									soundCoud.duration = item.getDuration();
									soundCoud.songImgUrl = item.getImageUrl();
									soundCoud.url = item.getUrl();
									soundCoud.id = item.hashCode();
									// Checked for each item, with the same outcome each time; if
									// the page has no items, the cursor is left unchanged.
									if (page.getNextUrl() != null) {
										hasNextPage = true;
										nextPageUrl = page.getNextUrl();
									} else {
										hasNextPage = false;
									}
									list.add(soundCoud);
								}
								if (list.size() > 0) {
									// Stored together with the cursor just set, so a later cache
									// hit restores the same paging position, using the same 600
									// argument as the next-page entry.
									CachedSongsPage cachedSongsPage = new CachedSongsPage(list, hasNextPage, nextPageUrl);
									CacheManager.getInstance(App.appContext).put(newPipeUrl, cachedSongsPage, 600);
								}
							}

						}
					}

				} catch (Throwable e) {
					// Any Throwable returns whatever was added to list so far, which may be a
					// partial or empty page.
					e.printStackTrace();
				}
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<NewSoundCoud> list) {
				super.onPostExecute(list);
				if (!SongsListFragment.this.isAdded()) {
					return;
				}
				if (null != mLoadinVew) {
					mLoadinVew.setVisibility(View.GONE);
				}

				AppLogger.log("SongsList", "requestSoundCloundList onPostExecute list " + list);
				// An empty result ends paging, and the retry link shows only when no songs are on
				// screen.
				if (list == null || list.size() == 0) {

					if (reloading != null && empty != null) {
						if (songs.size() == 0) {
							reloading.setVisibility(View.VISIBLE);
							empty.setVisibility(View.VISIBLE);
						}
					}
					paginator.setHasMoreDataToLoad(false);

					isLoading = false;
					reachedEnd = true;
					return;
				}

				if (reloading != null && empty != null) {
					reloading.setVisibility(View.GONE);
					empty.setVisibility(View.GONE);
				}

				// Uses the hasNextPage value the background step just wrote to decide whether
				// Paginate may ask again.
				if (hasNextPage && paginator != null) {
					paginator.setHasMoreDataToLoad(true);
					resetLoadState();
				} else {
					if (paginator != null) {
						paginator.setHasMoreDataToLoad(false);

						isLoading = false;
						reachedEnd = true;
					}
				}


				final int oldItemCount = adapter.getItemCount();
				final int loadedItemsCount = list.size();
				songs.addAll(list);
				SongsListFragment.this.adapter.notifyItemRangeInserted(oldItemCount, loadedItemsCount);

			}
		}.executeOnExecutor(CommonUtils.tertiaryExecutor);
	}

	/**
	 * Jamendo paging offset, advanced by 25 after each non-empty page.
	 */
	private int songOffset = 0;
	private AsyncTask loadTask;

	private void startLoadingMore() {
		isLoading = true;
		reachedEnd = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt the background work, and AsyncTask then calls onCancelled
		// instead of onPostExecute, so no UI update follows.
		if (null != loadTask) {
			loadTask.cancel(true);
			loadTask = null;
		}


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != paginator) {
			// Detaches Paginate from the RecyclerView being destroyed so it stops reacting to
			// scrolls.
			paginator.unbind();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		reloading.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		reloading.getPaint().setAntiAlias(true);

		// Retry shows the loading view and reruns the current source's loader directly, without
		// going through startLoadingMore.
		reloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLoadinVew.setVisibility(View.VISIBLE);

				if (App.useSoundCloud || App.useSoundCloudFallback || App.useSoundCloudOverride) {
					loadSoundCloudSongs();
				} else {
					loadJamendoSongs();
				}

			}
		});
		recyclerView.setHasFixedSize(true);
		// Two-column spacing of 8dp, matching the span of 2 in createLayoutManager and the width
		// math in createAdapter.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
				CommonUtils.dpToPx(App.appContext, 8.0F), false));
		recyclerView.setPadding(CommonUtils.dpToPx(App.appContext, 8.0F), CommonUtils.dpToPx(App.appContext, 8.0F),
				CommonUtils.dpToPx(App.appContext, 8.0F), CommonUtils.dpToPx(App.appContext, 8.0F));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.home_layout;
	}

	@Override
	protected GridLayoutManager createLayoutManager() {
		return new GridLayoutManager(mContext, 2);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Two columns with three 8dp gaps: on a 1080px screen where 8dp is 24px, (1080 - 72) / 2 =
		// 504px per cell.
		final int itemWidth = (CommonUtils.getScreenWidth() - CommonUtils.dpToPx(mContext, 8.0F) * 3) / 2;
		SimpleBaseAdapter<Song> songAdapter = new SimpleBaseAdapter<Song>(mContext,
				R.layout.stagger_item, songs) {
			@Override
			protected void bindItem(BaseViewHolder holder, final Song song, int position) {

				// Height is set to the computed width so each cell is square.
				holder.getView(R.id.frame_content).getLayoutParams().height = itemWidth;
				ImageView imageView = (ImageView) holder.getView(R.id.image);
				final DrawableTypeRequest<String> request = Glide.with(activity)
						.load(song.getSongimages());
				request.centerCrop();
				request.placeholder(R.drawable.main_operator_bg);
				request.into(imageView);

				holder.getItemView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Ignores rapid repeat taps.
						if (CommonUtils.isFastClick()) {
							return;
						}
						try {
							// The dialog receives the whole list as well as the tapped song; any
							// failure opening it is printed and ignored.
							SongInfoDialog infoDialog = SongInfoDialog.newInstance(songs, song);
							infoDialog.showSafely(getActivity().getSupportFragmentManager());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
				((TextView) holder.getView(R.id.title)).setText(song.getTitle());

				((TextView) holder.getView(R.id.text)).setText(song.getArtistName());

				holder.getView(R.id.menu).setOnClickListener(new SongMenuHelper.OnClickSongMenu(activity) {
					@Override
					public Song getSong() {
						return song;
					}

					@Override
					public int getMenuRes() {
						return R.menu.menu_item_online_song;
					}
				});
			}
		};

		// Both load tasks read this field, so it has to be set before the first onPostExecute.
		adapter = new AdWrapperAdapter(songAdapter);

		return adapter;

	}

	@Override
	public void initData() {
		// Builds the search URL first so the extractor path has a first-page URL when loading
		// starts.
		initNewPipeData();
		mediaType = getArguments().getInt("type");
		AppLogger.log("SongsList", " initData type :: " + mediaType);

		mLoadinVew.setVisibility(View.VISIBLE);

		if (empty != null && reloading != null) {
			empty.setVisibility(View.GONE);
			reloading.setVisibility(View.GONE);
		}
		RecyclerPaginate.Builder paginBuilder = Paginate.with(recyclerView, loadMoreCallback);
		// Paginate triggers onLoadMore when the list is scrolled within 2 items of its end.
		paginBuilder.setLoadingTriggerThreshold(2);
		paginator = paginBuilder.build();
		// Starts without the loading row; the load results turn it on when more pages exist.
		paginator.setHasMoreDataToLoad(false);
	}

	/**
	 * Serializable so CacheManager can hold it. It keeps a page's songs with the hasNextPage flag
	 * and cursor needed to continue from that page.
	 */
	public static class CachedSongsPage implements Serializable {
		private ArrayList<NewSoundCoud> list;
		private boolean isNextPage;
		private NextPageUrl nextPageUrl;

		public CachedSongsPage(ArrayList<NewSoundCoud> list, boolean isNextPage, NextPageUrl nextPageUrl) {
			this.list = list;
			this.isNextPage = isNextPage;
			this.nextPageUrl = nextPageUrl;
		}
	}

}
