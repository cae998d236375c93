/*
 * Hosts a SongsListFragment with type 0 in a plain AppCompatActivity and checks the charts list's
 * paging against the StandInService catalogue. Jamendo pages hold 25 songs; with App.useSoundCloud
 * set the list pages by 20, and a second page instance must show the same pages from the cache
 * with the service down. A failed first load must show the empty and retry views, and retry must
 * load once the service is back. Each test starts the service itself; tearDown stops it and clears
 * the flag.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.youmusic.bestmusic.downloaderapp.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInService;

/**
 * The charts page against the stand-in service. Item counts include Paginate's loading row
 * while more pages are expected.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsListFragmentTest {

    /**
     * Runs after each test, since each one starts the service and some set the static
     * useSoundCloud flag.
     */
    @After
    public void tearDown() {
        App.useSoundCloud = false;
        StandInService.stop();
    }

    private AppCompatActivity activity;

    /**
     * Each call builds a new activity and fragment and stores the activity in the field; commitNow
     * attaches the fragment at once, so getView is already non-null on return.
     */
    private View show() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SongsListFragment fragment = new SongsListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * At most 300 turns of a 50 ms sleep, about 15 seconds, with the looper clock advanced 100 ms
     * per turn.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** Scrolls to the end, which makes Paginate ask for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The last position is Paginate's loading row while more pages are expected; the idle runs
        // the layout pass in which Paginate sees the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstTitle(RecyclerView list) {
        // Child 0 is the first attached row, which is the list's first song while the list sits at
        // its top.
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void jamendoTopTracksPageWhilePagesAreFull() throws Exception {
        StandInService.start();
        String top = JamendoApi.getService(RuntimeEnvironment.getApplication())
                .listByOrder(JamendoApi.getClientId(), "listens_total", 0).execute().body().results.get(0).getTitle();
        RecyclerView list = show().findViewById(R.id.recycler_view);
        // 25 songs plus the loading row make 26.
        waitForCount(list, 25 + 1);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(top, firstTitle(list));
        // A tile opens the song dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag of its class name.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SongInfoDialog.class.getName()) instanceof SongInfoDialog);
        scrollToEnd(list);
        waitForCount(list, 50 + 1);
        // The catalogue holds 64 tracks: the third page is short and ends paging (no loading row).
        scrollToEnd(list);
        // 25 + 25 + 14 = 64 songs; the short page removes the loading row, so the count is exactly
        // 64.
        waitForCount(list, 64);
    }

    @Test
    public void extractorTopFiftyPagesAndComesBackFromTheCache() throws Exception {
        App.useSoundCloud = true;
        // The service's address is kept for use after it stops.
        String base = StandInService.start();
        RecyclerView list = show().findViewById(R.id.recycler_view);
        waitForCount(list, 20 + 1);
        scrollToEnd(list);
        waitForCount(list, 40 + 1);

        // With the service gone, a new charts page still shows both pages from the cache.
        StandInService.stop();
        // The property gets the address the service had, where nothing listens now, so any load
        // not served from the cache fails.
        System.setProperty("music.service.url", base);
        RecyclerView again = show().findViewById(R.id.recycler_view);
        waitForCount(again, 20 + 1);
        scrollToEnd(again);
        waitForCount(again, 40 + 1);
    }

    @Test
    public void failedFirstLoadOffersRetry() throws Exception {
        // Starting and at once stopping yields an address with nothing listening, so the first
        // load fails.
        String base = StandInService.start();
        StandInService.stop();
        System.setProperty("music.service.url", base);
        View page = show();
        View empty = page.findViewById(android.R.id.empty);
        View retry = page.findViewById(R.id.try_loading);
        // After the failure both the retry control and the empty view show.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        StandInService.start();
        // With the service running again, retry loads the first page: 25 songs plus the loading
        // row, and both the empty and retry views hide.
        retry.performClick();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitForCount(list, 25 + 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
