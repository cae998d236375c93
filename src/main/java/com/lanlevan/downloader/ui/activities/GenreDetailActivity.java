/*
 * Shows the songs of one genre, passed in the launching intent, inside the sliding music panel
 * layout. onCreate reads the genre, builds the list adapter and the toolbar, then starts loader 4.
 * That loader's GenreLoader fetches the genre's songs and hands them to onLoadFinished, which puts
 * them in the adapter; a media store change restarts the same loader. Adapter changes toggle the
 * empty text, and while a contextual action bar started through startCab is open it takes the back
 * key.
 */
package com.lanlevan.downloader.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialcab.MaterialCab;
import com.lanlevan.downloader.interfaces.CabCallback;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.loader.GenreRepository;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.adapter.song.SongAdapter;
import com.lanlevan.downloader.model.Genre;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.lanlevan.downloader.util.FastScrollUtils;
import com.lanlevan.downloader.util.PaletteUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

public class GenreDetailActivity extends AbsSlidingMusicPanelActivity implements CabCallback, LoaderManager.LoaderCallbacks<ArrayList<Song>>{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(android.R.id.empty)
    TextView empty;
    private RecyclerView.Adapter adapter;
    private Genre genre;
    private SongAdapter songAdapter;
    private MaterialCab cab;

    @Override
    protected View createContentView(){
        return this.wrapSlidingMusicPanel(R.layout.activity_genre_detail);
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open action bar and stops there. Only when none is open does the
        // scroll stop and the activity go back.
        if (this.cab != null && this.cab.isActive()){
            this.cab.finish();
            return;
        }
        this.recyclerView.stopScroll();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The setup order matters: the genre must be read before the toolbar uses its name and the
        // loader its id, and the adapter must exist before loading results arrive.
        try{
            this.setDrawUnderStatusBar(true);
            ButterKnife.bind(this);
            this.setStatusBarColorAuto();
            this.setNavigationBarColorAuto();
            this.setTaskDescriptionColorAuto();
            // If the intent has no extras, or no genre in them, the resulting exception here or in
            // the later setup lands in the catch, which closes the activity.
            this.genre = (Genre)this.getIntent().getExtras().getParcelable("extra_genre");
            this.setupRecyclerView();
            this.setupToolbar();
            // Loader id 4 is reused by restartLoader in onMediaStoreChanged, so both calls address
            // the same loader.
            this.getSupportLoaderManager().initLoader(4, null, this);
            return;
        }
        catch (Exception e){
            e.printStackTrace();
            this.finish();
            return;
        }
    }
    
    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle bundle){
        return new GenreLoader(this, this.genre);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        this.getMenuInflater().inflate(R.menu.menu_genre_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy(){
        // The recycler view and adapters are dropped before super.onDestroy so the view no longer
        // holds the adapter. songAdapter is nulled too, and the loader callbacks check it before
        // use.
        if (this.recyclerView != null){
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
        if (this.adapter != null){
            WrapperAdapterUtils.releaseAll(this.adapter);
            this.adapter = null;
        }
        this.songAdapter = null;
        super.onDestroy();
    }
    
    @Override
    public void onLoadFinished(Loader<ArrayList<Song>> loader, ArrayList<Song> songs){
        // The null check covers results that arrive after onDestroy has cleared the adapter.
        if (this.songAdapter != null){
            this.songAdapter.swapDataSet(songs);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<ArrayList<Song>> loader){
        if (this.songAdapter != null){
            // On reset the list is emptied rather than left holding songs from a discarded load.
            this.songAdapter.swapDataSet(new ArrayList<Song>());
        }
    }
    
    @Override
    public void onMediaStoreChanged(){
        super.onMediaStoreChanged();
        this.getSupportLoaderManager().restartLoader(4, null, this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch (menuItem.getItemId()){
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case android.R.id.home:
            {
                this.onBackPressed();
                return true;
            }
            case R.id.action_shuffle_genre:
            {
                // Shuffles and plays the songs currently in the adapter, so using this action
                // before loading finishes passes the empty starting list.
                SongCache.openAndShuffleQueue(this.songAdapter.getDataSet(), true);
                return true;
            }
        }
    }
    
    @Override
    public MaterialCab startCab(int menuRes, MaterialCab.Callback callback){
        // Only one action bar is kept: an active one is finished before a new one replaces the
        // field. Its background is the theme primary color passed through
        // PaletteUtils.shiftBackgroundColor.
        if (this.cab != null && this.cab.isActive()){
            this.cab.finish();
        }
        this.cab = new MaterialCab(this, R.id.cab_stub).setMenu(menuRes).setCloseDrawableRes(R.drawable.ic_close_black_24dp).setBackgroundColor(PaletteUtils.shiftBackgroundColor(com.kabouzeid.appthemehelper.ThemeStore.primaryColor(this))).start(callback);
        return this.cab;
    }
    
    private void setupRecyclerView(){
        FastScrollUtils.applyFastScrollColor(this, (FastScrollRecyclerView)this.recyclerView, com.kabouzeid.appthemehelper.ThemeStore.accentColor(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, which onLoadFinished later fills through
        // swapDataSet.
        this.songAdapter = new SongAdapter(this, new ArrayList<Song>(), R.layout.item_list, false, this);
        this.recyclerView.setAdapter(this.songAdapter);
        // updateEmptyView runs only on whole-dataset change notifications, since only onChanged is
        // overridden.
        this.songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver(){
            @Override
            public void onChanged(){
                super.onChanged();
                updateEmptyView();
            }
        });
    }
    
    private void setupToolbar(){
        this.toolbar.setBackgroundColor(com.kabouzeid.appthemehelper.ThemeStore.primaryColor(this));
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setTitle(this.genre.name);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    private void updateEmptyView(){
        // The empty text shows only when there are no songs.
        this.empty.setVisibility(this.songAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The class is static so the loader holds no reference to the activity; the only state it
     * keeps is the genre.
     */
    private static class GenreLoader extends BaseLoader<ArrayList<Song>>{
        private final Genre genre;
        
        public GenreLoader(Context context, Genre genre){
            super(context);
            this.genre = genre;
        }
        
        @Override
        public ArrayList<Song> loadInBackground(){
            // The result is whatever GenreRepository returns for the genre id, and the loader
            // framework hands it to onLoadFinished.
            return GenreRepository.getSongs(this.getContext(), this.genre.id);
        }
    }

}
