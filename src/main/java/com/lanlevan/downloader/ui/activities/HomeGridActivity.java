/*
 * Shows a three-column grid of JamendoModel entries of one type, titled from the launch intent,
 * and opens HomeListActivity with an item's tags when the item is tapped. On a fresh start the
 * type, title and list come from the intent and HomeFragment. After a recreation they come from
 * the bundle written by onSaveInstanceState. onCreate also places the first available ad view in
 * the ad frame, and start and finish pair a slide-in-from-bottom entry with a slide-out exit.
 */
package com.lanlevan.downloader.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.model.JamendoModel;
import com.lanlevan.downloader.ui.activities.base.BaseActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.lanlevan.downloader.util.AdController;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.views.GridSpacingItemDecoration;
import com.mintergalsdk.AdViewProvider;
import com.mintergalsdk.InterstitialAdManager;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

import lib.listadapter.recycler.common.SimpleBaseAdapter;
import lib.listadapter.recycler.common.holder.BaseViewHolder;

public class HomeGridActivity extends BaseActivity {
    @BindView(R.id.recycler_view)RecyclerView recyclerView;
    @BindView(android.R.id.empty)TextView empty;
    @BindView(R.id.loading_linear)View loadingView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SimpleBaseAdapter<JamendoModel> adapter;
    /**
     * onCreate replaces this list with either the restored copy or the fragment's list. The
     * adapter is built on whichever instance is here when setupRecyclerView runs.
     */
    private ArrayList<JamendoModel> models = new ArrayList<>();
    private int type = 0;
    private String title;


    @Override
    public void finish(){
        super.finish();
        // Runs after super.finish so the exit uses slide_bottom_out, matching the slide_bottom_in
        // set in start.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.home_list_layout);
        this.setDrawUnderStatusBar(true);
        ButterKnife.bind(this);
        this.setStatusBarColorAuto();
        this.setNavigationBarColorAuto();
        this.setTaskDescriptionColorAuto();
        // A saved bundle means the activity is being recreated, so the list is taken from the
        // serialized copy instead of being requested again from HomeFragment.
        if(bundle != null){
            type = bundle.getInt("type", 0);
            title = bundle.getString("title");
            models = (ArrayList<JamendoModel>)bundle.getSerializable("list");
        } else {
            type = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
            // A missing type extra falls back to 0.
            models = (ArrayList<JamendoModel>)HomeFragment.getModelsByType(type);
        }
        // models must be set before this call, because the adapter is created on that list.
        setupRecyclerView();
        setupToolbar();

        // Use the first ad source that has a view ready
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.ad_relative);
        View adView = InterstitialAdManager.getAdView();
        if(adView == null){
            adView = AdViewProvider.getPrimaryAdView();
        }
        if(adView == null){
            adView = AdViewProvider.getSecondaryAdView();
        }
        if(adView == null){
            // The recommended view is tried only when AdController has it enabled.
            if(AdController.isRecomAdEnabled()){
                adView = RecommendedAdProvider.createRecomView();
            }
        }
        // Existing children are removed so the frame holds just the chosen ad. If no ad is found,
        // the frame stays as inflated.
        if(adView != null){
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch (menuItem.getItemId()){
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            // The home case has no body and leaves the switch, so it reaches the onBackPressed
            // call below.
            case android.R.id.home:
        }
        this.onBackPressed();
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        // These three keys are exactly the ones onCreate reads back on recreation, and the list is
        // stored as a Serializable.
        bundle.putSerializable("list", this.models);
        bundle.putString("title", this.title);
        bundle.putInt("type", this.type);
    }


    private void setupToolbar(){
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(this.title);
    }

    private void setupRecyclerView(){
        this.recyclerView.setItemAnimator(new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        // The grid has three columns with 16 dp spacing and padding. For example, 10 models fill
        // three full rows plus a fourth row with a single item.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, CommonUtils.dpToPx(App.appContext, 16f), false));
        this.recyclerView.setPadding(CommonUtils.dpToPx(App.appContext, 16f), CommonUtils.dpToPx(App.appContext, 16f), CommonUtils.dpToPx(App.appContext, 16f), CommonUtils.dpToPx(App.appContext, 16f));

        adapter = new SimpleBaseAdapter<JamendoModel>(this, R.layout.home_grid_item, this.models){
            @Override
            protected void bindItem(BaseViewHolder holder, JamendoModel model, int position){
                ((ImageView)holder.getView(R.id.image)).setImageResource(model.imageRes);
                ((TextView)holder.getView(R.id.title)).setText(model.name);
                // Tapping the item frame opens the list screen with this model's type, name and
                // tags.
                holder.setOnClickListener(R.id.home_grid_item_frame, new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        HomeListActivity.startListWithTags(HomeGridActivity.this, model.type, model.name, model.tags);
                    }
                });

            }
        };
        this.recyclerView.setAdapter(adapter);

    }

    public static void start(Activity context, String title, int type){
        Intent intent = new Intent(context, HomeGridActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
        // Called on the launching activity right after startActivity, so the new screen slides in
        // from the bottom.
        context.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

}
