/*
 * Keeps a list of songs and a separate list of checked songs. Binding marks a row activated when
 * its song is in the checked list, which matches through Song.equals (id and title). The
 * contextual bar comes from the CabCallback on the first long press and is reused while active.
 * toggleChecked titles the bar with the count and finishes it when the last song is unchecked;
 * finishing clears the checks and redraws every row. Playing the whole list or only the checked
 * songs goes through SongCache.play.
 */
package com.lanlevan.downloader.adapter.song;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialcab.MaterialCab;
import com.lanlevan.downloader.interfaces.CabCallback;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.player.SongCache;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

/**
 * Song rows. A tap plays the whole list from that row; a long press opens the multi-select bar, and
 * while it is open taps check and uncheck rows. The bar's action plays the checked songs.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> implements MaterialCab.Callback {

    private final AppCompatActivity activity;
    private ArrayList<Song> dataSet;
    private final int itemLayoutRes;
    private final CabCallback cabCallback;
    private final ArrayList<Song> checked = new ArrayList<>();
    private MaterialCab cab;

    public SongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, int itemLayoutRes, boolean usePalette, CabCallback cabCallback) {
        this.activity = activity;
        this.dataSet = dataSet;
        this.itemLayoutRes = itemLayoutRes;
        this.cabCallback = cabCallback;
    }

    /**
     * Keeps the caller's list itself. The checked list is not cleared, so any new song equal to a
     * checked one shows as checked.
     */
    public void swapDataSet(ArrayList<Song> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public ArrayList<Song> getDataSet() {
        return dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Song song = dataSet.get(position);
        holder.title.setText(song.getTitle());
        holder.text.setText(song.getArtistName());
        // The activated state is set on every bind, so a recycled row never keeps a previous row's
        // mark.
        holder.itemView.setActivated(checked.contains(song));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * remove returns false when the song was not checked, so one call both checks and unchecks.
     * Example: a long press starts the bar and checks the row; tapping the same row then empties
     * the list and finishes the bar.
     */
    private void toggleChecked(int position) {
        Song song = dataSet.get(position);
        if (!checked.remove(song)) {
            checked.add(song);
        }
        notifyItemChanged(position);
        if (checked.isEmpty()) {
            cab.finish();
        } else {
            // x_selected is formatted with the current count, such as 3 for three checked songs.
            cab.setTitle(activity.getString(R.string.x_selected, checked.size()));
        }
    }

    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        return true;
    }

    @Override
    public boolean onCabItemClicked(MenuItem item) {
        // The queue follows the order in which songs were checked and starts at the first one.
        SongCache.play(new ArrayList<>(checked), 0, true);
        cab.finish();
        return true;
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        checked.clear();
        // Any row may have been marked, so all rows are redrawn rather than one.
        notifyDataSetChanged();
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView title;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
            // Hides the row's menu view, since this adapter sets no per-row menu.
            itemView.findViewById(R.id.menu).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (cab != null && cab.isActive()) {
                toggleChecked(getAdapterPosition());
            } else {
                // Passes the adapter's own list and the tapped index; SongCache copies the list
                // into its queue.
                SongCache.play(dataSet, getAdapterPosition(), true);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Starts a bar only when none is active, so further long presses add to the current
            // selection.
            if (cab == null || !cab.isActive()) {
                cab = cabCallback.startCab(R.menu.menu_media_selection, SongAdapter.this);
            }
            toggleChecked(getAdapterPosition());
            return true;
        }
    }
}
