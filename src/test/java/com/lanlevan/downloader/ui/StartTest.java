/*
 * Launches MainActivity under Robolectric with native graphics against the service StandInService
 * runs, waits for the home list and then the charts list to fill, and records what the screen
 * shows. Visible texts are gathered from the window's decor view, printed, and a PNG of the window
 * is saved for the home page and again after the pager moves to its second page. The assertions
 * compare those texts with titles fetched straight from JamendoApi, so they hold for whatever
 * catalogue the service serves. The static helpers launch, recyclerOf, waitFor, idle and texts
 * hold no state of their own and are package-visible.
 */
package com.lanlevan.downloader.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.ui.activities.MainActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.SongsListFragment;
import com.youmusic.bestmusic.downloaderapp.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInService;

/**
 * The README's start run: the launcher under Robolectric against the stand-in service.
 * Prints the texts on screen and writes target/start.png (home tab) and target/start-charts.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Runs once before any test in the class, so the service is up before MainActivity starts its
     * first fetch.
     */
    @BeforeClass
    public static void startService() throws Exception {
        StandInService.start();
    }

    /**
     * Runs once after the last test, so the service stays up for the whole class.
     */
    @AfterClass
    public static void stopService() {
        StandInService.stop();
    }

    @Test
    public void launcherShowsHomeSectionsAndCharts() throws Exception {
        MainActivity activity = launch();
        RecyclerView charts = recyclerOf(activity, SongsListFragment.class);
        // The charts list must hold more than one attached row before the texts are read; the home
        // sections were already awaited in launch.
        waitFor(() -> charts.getChildCount() > 1);
        View screen = activity.getWindow().getDecorView();
        List<String> home = texts(screen);
        System.out.println("Home tab:\n  " + String.join("\n  ", home));
        // Saved before the pager is moved, so this file holds the home page.
        screenshot(screen, "target/start.png");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Lets the main looper handle the page change, which is made without smooth scrolling,
        // before the second page's texts are read.
        idle();
        List<String> chart = texts(screen);
        System.out.println("Charts tab:\n  " + String.join("\n  ", chart));
        screenshot(screen, "target/start-charts.png");

        assertTrue(home.contains("Top listened"));
        // The title of the first track in popularity_total order; home only has to show a text
        // that begins with it, not one equal to it.
        String topListened = firstTitle("popularity_total");
        assertTrue(home.stream().anyMatch(t -> t.startsWith(topListened)));
        assertTrue(chart.contains(firstTitle("listens_total")));
    }

    /**
     * Queries the API directly for the first page (offset 0) in the given order and returns the
     * first result's title; an empty result list throws IndexOutOfBoundsException and a null body
     * a NullPointerException, which fail the calling test.
     */
    static String firstTitle(String order) throws Exception {
        return JamendoApi.getService(RuntimeEnvironment.getApplication())
                .listByOrder(JamendoApi.getClientId(), order, 0).execute().body().results.get(0).getTitle();
    }

    /** Starts the launcher and waits until the home sections have loaded. */
    static MainActivity launch() throws InterruptedException {
        // setup drives the activity through create, start and resume, so its fragments are
        // attached when recyclerOf looks for them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = recyclerOf(activity, HomeFragment.class);
        // Four attached rows in the home list stand for the sections having loaded.
        waitFor(() -> home.getChildCount() >= 4);
        return activity;
    }

    /**
     * Returns the recycler_view of the first attached fragment of the given class; that fragment's
     * view must already exist, or getView returns null and the lookup throws.
     */
    static RecyclerView recyclerOf(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // No matching fragment fails the test with the fragment class's simple name.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Runs the main looper (and its clock) while background loads finish, up to 20 seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 turns of a 50 ms sleep, about 20 seconds of wall time, while the looper
        // clock moves 100 ms per turn; the real sleep lets background threads progress and idle
        // delivers their results on the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition is still false after the last turn.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task that falls due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the view tree depth-first, parent before children in child order, collecting the text
     * of each non-empty TextView that is shown and has some part on screen.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // getGlobalVisibleRect is false for a view clipped wholly out of its parents, so a pager
        // page held off screen adds no texts.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect()) && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void screenshot(View view, String path) throws Exception {
        // The view needs a laid-out size; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 does not change the output; the target
            // directory must exist or the stream cannot open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
