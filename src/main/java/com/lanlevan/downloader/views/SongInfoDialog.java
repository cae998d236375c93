/*
 * Builds a dialog for one song that offers download, play and a license link, along with optional
 * promotion rows and an ad slot. Callers create it through newInstance, which stores the song and
 * an optional list as arguments, and show it with showSafely. onAttach captures the activity
 * before initViews reads the arguments and checks storage permission. The download row resolves a
 * stream URL on a secondary thread, chosen by the song's subclass, and writes it into the song. It
 * then posts the download start, the analytics event and a possible interstitial to the main
 * thread.
 */
package com.lanlevan.downloader.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldelio.AdManager;
import com.seldelio.adrecom.AppInterstitialActivity;
import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.player.SongCache;
import com.lanlevan.downloader.model.NewSoundCoud;
import com.lanlevan.downloader.model.NewYTBModel;
import com.lanlevan.downloader.model.NhacBean;
import com.lanlevan.downloader.model.PlaylistSong;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.util.AnalyticsLogger;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.AppMode;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.util.DownloadHelper;
import com.lanlevan.downloader.util.AdController;
import com.gitthub.apprecom.AppRecomUtils;
import com.mintergalsdk.InterstitialAdManager;
import com.mintergalsdk.NativeAdManager;
import com.youmusic.bestmusic.downloaderapp.R;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;

public class SongInfoDialog extends BaseDialogFragment {

    /**
     * Read from the arguments in initViews. Its runtime subclass decides how the download row
     * resolves a URL before downloading.
     */
    private Song song;
    /**
     * Only the two-argument newInstance stores it, so otherwise it is null and the play row queues
     * the song alone.
     */
    private ArrayList<Song> songList;
    /**
     * Cancelled with interruption in onDestroyView whenever it is non-null.
     */
    private AsyncTask loadTask;
    /**
     * Set in onAttach, which runs before initViews, so the storage permission check has an
     * activity to use.
     */
    private Activity activity;

    /**
     * Tells the user, from a resolving thread, that the song's stream could not be had.
     */
    private static void showDownloadFailed() {
        // Called from the catch blocks of the secondary-thread runnables, so the toast has to be
        // posted to the main thread.
        CommonUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showToast(R.string.download_failed);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.download_dialog;
    }

    @Override
    public void initViews() {

        // These keys must match the ones newInstance writes. "songlist" is absent for the
        // one-argument factory.
        song = getArguments().getParcelable("song");
        songList = getArguments().getParcelableArrayList("songlist");

        // Without storage permission the dialog closes before any row is wired or ad loaded.
        // dismiss is wrapped separately so a failure there still lets the toast show.
        if (!CommonUtils.checkStoragePermission(activity)) {
            try {
                this.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            CommonUtils.showToast(R.string.permission_text_tips);
            return;
        }

        // Starts loading an interstitial while the dialog is open. The matching release is in
        // onDestroyView.
        InterstitialAdManager.loadAd(getActivity());

        rootView.findViewById(R.id.parse_load_linear);

        ((TextView) rootView.findViewById(R.id.title_tv)).setText(song.getTitle());
        View tiktokLinear = rootView.findViewById(R.id.tiktok_linear);
        View fbLinear = rootView.findViewById(R.id.fb_linear);
        // The promotion rows appear only when at least one of the four flags is set. Each row
        // shows only while its target package is missing and opens that package's store page on
        // click.
        if (App.featureFlagA || App.featureFlagB || App.featureFlagC || App.featureFlagD) {
            if (!AppRecomUtils.isAppInstalled("com.tiktok.downloadtiktok.tiktokdownloader")) {
                tiktokLinear.setVisibility(View.VISIBLE);
                tiktokLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppRecomUtils.openAppInStore("com.tiktok.downloadtiktok.tiktokdownloader");
                    }
                });
            } else {
                tiktokLinear.setVisibility(View.GONE);
            }

            if (!AppRecomUtils.isAppInstalled("com.facebookvideodownloader.downloadvideo.facebookdownload")) {
                fbLinear.setVisibility(View.VISIBLE);
                fbLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppRecomUtils.openAppInStore("com.facebookvideodownloader.downloadvideo.facebookdownload");
                    }
                });
            } else {
                fbLinear.setVisibility(View.GONE);
            }
        } else {
            tiktokLinear.setVisibility(View.GONE);
            fbLinear.setVisibility(View.GONE);
        }

        // Download row: the dialog is dismissed first, and the runnables keep using the song field
        // afterwards.
        rootView.findViewById(R.id.download2_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();

                    // NewSoundCoud uses service 1 audio and NhacBean uses fetchStreamingUrl.
                    // NewYTBModel uses service 0 audio with a video fallback, and PlaylistSong
                    // branches on its type. Any other subclass downloads with the fields it
                    // already has.
                    if (song instanceof NewSoundCoud) {

                        CommonUtils.executeOnSecondary(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppLogger.log("DownloadSheet", "getTrackUri NewSoundCoud start");
                                    // StreamInfo.getInfo does network work, which is why it runs
                                    // through executeOnSecondary and not on the click thread.
                                    List<AudioStream> urlList = StreamInfo.getInfo(NewPipe.getService(1), ((NewSoundCoud) song).url).getAudioStreams();
                                    // If there is no audio stream, songUrl keeps its previous
                                    // value and the download is still posted with it. Only the
                                    // first stream in the list is ever taken.
                                    if (urlList != null && urlList.size() > 0) {

                                        ((NewSoundCoud) song).songUrl = urlList.get(0).getUrl();
                                        AppLogger.log("DownloadSheet", "getTrackUri NewSoundCoud songurl: " + urlList.get(0).getUrl());

                                    }

                                    // Download, logging and the ad run only after resolution
                                    // succeeds. If getInfo throws, no download starts and the
                                    // user is told.
                                    CommonUtils.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadHelper.startDownload(song);

                                            AnalyticsLogger.logDownload(song.getTitle());
                                            if (!InterstitialAdManager.isShowFullScreenAdView() && !NativeAdManager.isFullScreenAdShowing() && AdController.isAdEnabled()) {

                                                AppInterstitialActivity.launch(App.appContext);
                                            }
                                        }
                                    });

                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    showDownloadFailed();
                                }
                            }
                        });
                    } else if (song instanceof NhacBean) {
                        // The fetched URL overwrites songUrl with whatever fetchStreamingUrl
                        // returns before the download is posted.
                        CommonUtils.executeOnSecondary(new Runnable() {
                            @Override
                            public void run() {
                                ((NhacBean) song).songUrl = AppMode.fetchStreamingUrl(((NhacBean) song).songId);

                                CommonUtils.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadHelper.startDownload(song);

                                        AnalyticsLogger.logDownload(song.getTitle());
                                        if (!InterstitialAdManager.isShowFullScreenAdView() && !NativeAdManager.isFullScreenAdShowing() && AdController.isAdEnabled()) {

                                            AppInterstitialActivity.launch(App.appContext);
                                        }
                                    }
                                });
                            }
                        });

                    } else if (song instanceof NewYTBModel) {
                        CommonUtils.executeOnSecondary(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppLogger.log("DownloadSheet", "getTrackUri NewYTBModel start");
                                    StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(0), ((NewYTBModel) song).url);
                                    List<AudioStream> urlList = streamInfo.getAudioStreams();
                                    List<VideoStream> videoStreams = streamInfo.getVideoStreams();
                                    // Audio is preferred, and the first video stream is used only
                                    // when the audio list is null or empty. If both are empty,
                                    // songUrl is left as it was.
                                    if (urlList != null && urlList.size() > 0) {
                                        ((NewYTBModel) song).songUrl = urlList.get(0).getUrl();
                                        AppLogger.log("DownloadSheet", "getTrackUri NewYTBModel songurl111: " + urlList.get(0).getUrl());
                                    } else if (videoStreams != null && videoStreams.size() > 0) {
                                        ((NewYTBModel) song).songUrl = videoStreams.get(0).getUrl();
                                        AppLogger.log("DownloadSheet", "getTrackUri NewYTBModel songurl22: " + videoStreams.get(0).getUrl());
                                    }

                                    CommonUtils.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadHelper.startDownload(song);

                                            AnalyticsLogger.logDownload(song.getTitle());
                                            if (!InterstitialAdManager.isShowFullScreenAdView() && !NativeAdManager.isFullScreenAdShowing() && AdController.isAdEnabled()) {

                                                AppInterstitialActivity.launch(App.appContext);
                                            }
                                        }
                                    });
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    showDownloadFailed();
                                }
                            }
                        });
                    } else if (song instanceof PlaylistSong) {
                        CommonUtils.executeOnSecondary(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PlaylistSong playlistSong = (PlaylistSong) song;
                                    // Type 1 resolves audio through service 1, and type 2 resolves
                                    // through service 0 with a video fallback. Type 3 calls
                                    // fetchStreamingUrl with the song's id. Any other type skips
                                    // resolution and downloads with the existing fields. Each
                                    // branch writes the same URL to both downloadurl and data.
                                    if (playlistSong.type == 1) {

                                        List<AudioStream> urlList = StreamInfo.getInfo(NewPipe.getService(1), playlistSong.url).getAudioStreams();
                                        if (urlList != null && urlList.size() > 0) {
                                            ((PlaylistSong) song).downloadurl = urlList.get(0).getUrl();
                                            song.data = urlList.get(0).getUrl();
                                            AppLogger.log("DownloadSheet", "getTrackUri PlaylistSong songurl: " + urlList.get(0).getUrl());
                                        }
                                    } else if (playlistSong.type == 2) {
                                        StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(0), playlistSong.url);
                                        List<AudioStream> urlList = streamInfo.getAudioStreams();
                                        List<VideoStream> videoStreams = streamInfo.getVideoStreams();
                                        if (urlList != null && urlList.size() > 0) {
                                            ((PlaylistSong) song).downloadurl = urlList.get(0).getUrl();
                                            song.data = urlList.get(0).getUrl();
                                            AppLogger.log("DownloadSheet", "getTrackUri PlaylistSong songurl111: " + urlList.get(0).getUrl());
                                        } else if (videoStreams != null && videoStreams.size() > 0) {
                                            ((PlaylistSong) song).downloadurl = videoStreams.get(0).getUrl();
                                            song.data = videoStreams.get(0).getUrl();
                                            AppLogger.log("DownloadSheet", "getTrackUri PlaylistSong songurl22: " + videoStreams.get(0).getUrl());
                                        }
                                    } else if (playlistSong.type == 3) {
                                        ((PlaylistSong) song).downloadurl = AppMode.fetchStreamingUrl(((PlaylistSong) song).id);
                                        song.data = ((PlaylistSong) song).downloadurl;
                                    }

                                    CommonUtils.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadHelper.startDownload(song);

                                            AnalyticsLogger.logDownload(song.getTitle());
                                            if (!InterstitialAdManager.isShowFullScreenAdView() && !NativeAdManager.isFullScreenAdShowing() && AdController.isAdEnabled()) {

                                                AppInterstitialActivity.launch(App.appContext);
                                            }
                                        }
                                    });
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    showDownloadFailed();
                                }
                            }
                        });
                    } else {
                        // Other song types need no lookup, so the download starts right away on
                        // the click thread.
                        DownloadHelper.startDownload(song);

                        AnalyticsLogger.logDownload(song.getTitle());
                        // The interstitial launches only when neither ad manager reports a
                        // full-screen ad showing and ads are enabled. It is started from the
                        // application context because the dialog has already been dismissed.
                        if (!InterstitialAdManager.isShowFullScreenAdView() && !NativeAdManager.isFullScreenAdShowing() && AdController.isAdEnabled()) {

                            AppInterstitialActivity.launch(App.appContext);
                        }
                    }
                } catch (Throwable throwable) {
                    // This catch covers only the synchronous work of the click. Failures inside
                    // the background lookups are caught in their own runnables and reported
                    // through showDownloadFailed.
                    throwable.printStackTrace();
                }
            }
        });

        rootView.findViewById(R.id.play2_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                    // With a list, playback queues the whole list starting at this song's index.
                    // Otherwise it queues a one-item list at index 0.
                    if (songList != null && songList.size() > 0) {
                        int pos = songList.indexOf(song);
                        SongCache.play(songList, pos, true);
                    } else {
                        ArrayList<Song> list = new ArrayList<>();
                        list.add(song);
                        SongCache.play(list, 0, true);
                    }
                    AnalyticsLogger.logPlay(song.getTitle());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });

        // Dismiss and the browser intent sit in separate try blocks, so a failed dismiss still
        // opens the license page.
        rootView.findViewById(R.id.license2_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://creativecommons.org/licenses/by-nc/3.0/"));
                    // startActivity throws when no app can handle the ACTION_VIEW intent, and that
                    // exception is caught here.
                    startActivity(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });


        // The ad sources are tried in order: banner, the interstitial manager's view, the native
        // view, then a recommendation view only when ads are enabled. The first non-null one wins.
        // If all are null, the container keeps its layout contents.
        FrameLayout adContainer = (FrameLayout) rootView.findViewById(R.id.ad2_container);
        View adView = AdManager.renderBannerAd(getActivity());

        if (adView == null)
            adView = InterstitialAdManager.getAdView();

        if (adView == null)
            adView = NativeAdManager.getNativeAdView();

        if (adView == null && AdController.isAdEnabled()) {
            adView = RecommendedAdProvider.createRecomView();
        }


        if (adView != null) {
            // The chosen view is wrapped in a header layout. removeAllViews leaves that wrapper as
            // the container's only child.
            View ad = LayoutInflater.from(App.appContext).inflate(R.layout.ad_header_view, null);
            FrameLayout adFrame = ad.findViewById(R.id.ad_frame);
            adFrame.addView(adView);
            adContainer.removeAllViews();
            adContainer.addView(ad);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so initViews can pass the activity to the permission check.
        activity = getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Frees the interstitial loaded in initViews when the dialog's view goes away.
        InterstitialAdManager.release();
    }


    /**
     * The single-song form leaves "songlist" unset, so playback queues only this song.
     */
    public static SongInfoDialog newInstance(Song song) {
        SongInfoDialog fragment = new SongInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the list, so the play row can queue the whole list starting at this song.
     */
    public static SongInfoDialog newInstance(ArrayList<Song> songList, Song song) {
        SongInfoDialog fragment = new SongInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        args.putParcelableArrayList("songlist", songList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The class-name tag lets the lookup skip showing when a dialog of this class is already
     * attached. Any exception from show is caught and printed so the caller continues.
     */
    public void showSafely(FragmentManager manager) {
        try {
            if (manager.findFragmentByTag(SongInfoDialog.class.getName()) == null) {
                show(manager, SongInfoDialog.class.getName());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
