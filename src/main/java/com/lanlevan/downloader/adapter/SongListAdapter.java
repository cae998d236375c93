/*
 * Binds Song objects to inflated item_list rows. Glide loads the song's image with a default album
 * art placeholder, and the title and artist fill two text views. Row taps and menu taps both open
 * UI through the activity, which the constructor casts to AppCompatActivity. The caller must
 * therefore pass an AppCompatActivity, or construction fails with ClassCastException.
 */
package com.lanlevan.downloader.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlevan.downloader.helper.menu.SongMenuHelper;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Song rows of a search result. A tap opens the song dialog over the whole list; the row's menu
 * view opens the song menu.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.ViewHolder> {
    private final AppCompatActivity activity;
    private ArrayList<Song> songs = new ArrayList<Song>();

    public SongListAdapter(FragmentActivity activity) {
        this.activity = (AppCompatActivity) activity;
    }

    /**
     * Replaces the rows and tells the observers.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        // Copies into a new list, so later changes to the caller's list do not alter the rows. The
        // elements are unchecked, so a non-Song element fails only when its row is bound.
        songs = new ArrayList<Song>(items);
        notifyDataSetChanged();
    }

    /**
     * Appends rows; the caller tells the observers.
     */
    @SuppressWarnings("unchecked")
    public void addItems(List items) {
        songs.addAll(items);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The song is captured per bind, and each bind replaces both listeners, so a recycled
        // holder always acts on the song it currently shows.
        final Song song = songs.get(position);
        Glide.with(activity).load(song.getSongimages()).placeholder(R.drawable.default_album_art).into(holder.image);
        holder.title.setText(song.getTitle());
        holder.text.setText(song.getArtistName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongInfoDialog.newInstance(songs, song).showSafely(activity.getSupportFragmentManager());
            }
        });
        // A new listener on each bind; its getSong returns the song bound here, which
        // SongMenuHelper reads when a menu item is picked.
        holder.menu.setOnClickListener(new SongMenuHelper.OnClickSongMenu(activity) {
            @Override
            public Song getSong() {
                return song;
            }
        });
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does not search
     * the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView text;
        View menu;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
