/*
 * Merges the wrapped adapter's rows with supplied ad views into one list. The count is the sum of
 * both. A position that matches an ad's stored position becomes an ad row. Any other position is
 * shifted down by the number of ads stored at smaller positions to reach the wrapped row. Ad rows
 * use a reserved view type and an empty FrameLayout holder that receives the ad view at bind time.
 */
package com.lanlevan.downloader.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows the wrapped adapter's rows with ad rows put among them. Each ad row keeps the list
 * position it was added at; the wrapped rows fill the other positions in order.
 */
public class AdWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view type for ad rows; the wrapped adapter's own view types must differ from -100,
     * or its rows would be treated as ads.
     */
    private static final int AD_VIEW_TYPE = -100;
    private final RecyclerView.Adapter adapter;
    private final ArrayList<AdItem> adItems = new ArrayList<>();

    public static class AdItem {
        View adView;
        int position;

        public AdItem(View adView, int position) {
            this.adView = adView;
            this.position = position;
        }
    }

    public AdWrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Any change of the wrapped rows reaches the list as a full change, since ad rows shift
        // their positions.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    /**
     * The list is not notified here, so the caller must refresh it; two items added at the same
     * position both count, but adAt only ever returns the first.
     */
    public void addItem(int position, AdItem item) {
        item.position = position;
        adItems.add(item);
    }

    /**
     * Removes every ad row without notifying the list.
     */
    public void clear() {
        adItems.clear();
    }

    public boolean hasAdInserted() {
        return !adItems.isEmpty();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + adItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adAt(position) != null ? AD_VIEW_TYPE : adapter.getItemViewType(wrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != AD_VIEW_TYPE) {
            adapter.onBindViewHolder(holder, wrappedPosition(position));
            return;
        }
        // A recycled ad row takes the ad view of the row it now shows.
        View adView = adAt(position).adView;
        // A View can have only one parent, so the ad view is detached from the row that showed it
        // before; addView throws otherwise.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        ((FrameLayout) holder.itemView).removeAllViews();
        ((FrameLayout) holder.itemView).addView(adView);
    }

    private AdItem adAt(int position) {
        for (AdItem item : adItems) {
            if (item.position == position) return item;
        }
        return null;
    }

    /**
     * Example: with ads at 2 and 5, list position 6 has both ads before it and maps to wrapped row
     * 4, while position 3 maps to 2.
     */
    private int wrappedPosition(int position) {
        int wrapped = position;
        for (AdItem item : adItems) {
            if (item.position < position) wrapped--;
        }
        return wrapped;
    }
}
