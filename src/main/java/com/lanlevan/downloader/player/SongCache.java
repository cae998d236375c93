/*
 * Static player state: a queue, the index of the current song, one MediaPlayer and a prepared
 * flag. play and openAndShuffleQueue replace the queue and call playCurrent, which releases the
 * old player and notifies the listener. It then either opens the song's play url at once or first
 * looks up a stream for NewSoundCoud and NewYTBModel songs on a secondary thread and opens it
 * through postToMain. open prepares asynchronously. The prepared callback starts playback when
 * asked, and completion moves to the next queue entry.
 */
package com.lanlevan.downloader.player;

import android.media.MediaPlayer;

import com.lanlevan.downloader.model.NewSoundCoud;
import com.lanlevan.downloader.model.NewYTBModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.util.CommonUtils;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue and its one MediaPlayer. A finished song moves on to the next one in the queue.
 * The listener set by the screen in front hears every change of song or of playing state.
 */
public class SongCache {
    private static final ArrayList<Song> queue = new ArrayList<>();
    private static int position;
    private static MediaPlayer player;
    /** start is only valid on a prepared player. */
    private static boolean prepared;
    private static Runnable listener;

    /**
     * A position outside the queue (-1 when the caller did not find its song) starts at the first
     * song.
     */
    public static void play(ArrayList<Song> list, int pos, boolean startPlaying) {
        queue.clear();
        queue.addAll(list);
        // An empty list leaves position 0; playCurrent then finds no song and stops after
        // notifying.
        position = pos >= 0 && pos < queue.size() ? pos : 0;
        playCurrent(startPlaying);
    }

    public static void openAndShuffleQueue(List<Song> list, boolean startPlaying) {
        queue.clear();
        queue.addAll(list);
        // Shuffles the internal copy, so the caller's list keeps its order.
        Collections.shuffle(queue);
        position = 0;
        playCurrent(startPlaying);
    }

    public static Song getCurrentSong() {
        // Returns null for an empty queue.
        return position < queue.size() ? queue.get(position) : null;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void playOrPause() {
        if (isPlaying()) {
            player.pause();
        } else if (player != null && prepared) {
            player.start();
        }
        notifyChanged();
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public static void setListener(Runnable stateListener) {
        listener = stateListener;
    }

    private static void notifyChanged() {
        if (listener != null) listener.run();
    }

    private static void playCurrent(final boolean startPlaying) {
        // The old player is released before a new one is made, and prepared is reset, so
        // playOrPause cannot start the new player before its onPrepared.
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        final Song song = getCurrentSong();
        // Notifies before loading, so the screen shows the new song while its stream is still
        // being prepared.
        notifyChanged();
        if (song == null) return;
        if (song.getPlayUrl() != null) {
            open(song, startPlaying);
            return;
        }
        // A song found through NewPipe carries only its page url: its stream is looked up first,
        // as the download in SongInfoDialog does.
        CommonUtils.executeOnSecondary(new Runnable() {
            @Override
            public void run() {
                try {
                    if (song instanceof NewSoundCoud) {
                        List<AudioStream> urlList = StreamInfo.getInfo(NewPipe.getService(1), ((NewSoundCoud) song).url).getAudioStreams();
                        if (urlList != null && urlList.size() > 0) {
                            ((NewSoundCoud) song).songUrl = urlList.get(0).getUrl();
                        }
                    } else if (song instanceof NewYTBModel) {
                        StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(0), ((NewYTBModel) song).url);
                        List<AudioStream> urlList = streamInfo.getAudioStreams();
                        List<VideoStream> videoStreams = streamInfo.getVideoStreams();
                        if (urlList != null && urlList.size() > 0) {
                            ((NewYTBModel) song).songUrl = urlList.get(0).getUrl();
                        } else if (videoStreams != null && videoStreams.size() > 0) {
                            ((NewYTBModel) song).songUrl = videoStreams.get(0).getUrl();
                        }
                    }
                } catch (Throwable throwable) {
                    // A failed lookup is only printed; the check below then decides whether
                    // anything opens.
                    throwable.printStackTrace();
                }
                // The player fields are touched back through postToMain, not on the secondary
                // thread that did the lookup.
                CommonUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Another play may have replaced this song while its stream was looked up.
                        if (song == getCurrentSong() && player == null && song.getPlayUrl() != null) {
                            open(song, startPlaying);
                        }
                    }
                });
            }
        });
    }

    private static void open(Song song, final boolean startPlaying) {
        player = new MediaPlayer();
        try {
            // If setDataSource or prepareAsync throws, the player stays assigned but unprepared,
            // so playOrPause will not start it.
            player.setDataSource(song.getPlayUrl());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (startPlaying) mp.start();
                    notifyChanged();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Example: in a 3-song queue at position 2 the queue does not advance; the
                    // listener is told and the finished player stays.
                    if (position + 1 < queue.size()) {
                        position++;
                        playCurrent(true);
                    } else {
                        notifyChanged();
                    }
                }
            });
            // Preparation runs asynchronously, so a network stream does not block the caller;
            // onPrepared follows later.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
