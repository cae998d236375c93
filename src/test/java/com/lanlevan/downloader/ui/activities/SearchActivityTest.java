/*
 * Exercises SearchActivity against the service StandInService starts, comparing what the screen
 * shows with results fetched directly from the same sources (JamendoApi, CCMixterSearch,
 * SearchClient, SoundCloudApi). Before the tests, a JVM-wide URL stream handler factory sends
 * https connections for the suggestion host to the address in the music.service.url property.
 * App.featureFlagA switches the screen from a single JamendoFragment in the content frame to five
 * engine tabs and is cleared after each test. The helpers waitFor and idle pump the main looper
 * while background loads run, titleAt scrolls to a row and reads its title, and open builds the
 * activity and lets it settle.
 */
package com.lanlevan.downloader.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.model.CCMixterBean;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.soundcloud.SoundCloudApi;
import com.lanlevan.downloader.ui.activities.search.JamendoFragment;
import com.lanlevan.downloader.ui.activities.search.NhacFragment;
import com.lanlevan.downloader.ui.activities.search.SoundCloudFragment;
import com.lanlevan.downloader.ui.activities.search.XiamiSearchFragment;
import com.lanlevan.downloader.ui.activities.search.YtbSearchFragment;
import com.lanlevan.downloader.ui.activities.search.YtbSearchFragmentLite;
import com.lanlevan.downloader.util.CCMixterSearch;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.seldelio.adrecom.AppInterstitialActivity;
import com.youmusic.bestmusic.downloaderapp.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.source.extractor.core.NewPipeUrlBuilder;
import media.source.extractor.core.items.TrackItem;
import media.source.extractor.core.search.SearchClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInService;

/** The search screen against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * URL.setURLStreamHandlerFactory throws an Error if called a second time in a JVM, so this
     * flag lets the class install it only once.
     */
    private static boolean routed;

    @BeforeClass
    public static void startService() throws Exception {
        StandInService.start();
        // The suggestion URL is the real service's: its host is sent to the stand-in where connections open.
        if (!routed) {
            routed = true;
            // A URL built with this https context before the factory exists keeps the JDK's
            // handler; new URL(context, spec) reuses that handler when the protocol matches, so
            // other hosts bypass the factory instead of recursing into it.
            final URL https = new URL("https://localhost/"); // keeps the JDK's own https handler
            // Returning null for every other protocol makes the JDK use its default handler for
            // them.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // For the suggestion host only the path and query are kept: a file of
                    // /x?q=echo becomes the property's base followed by /x?q=echo.
                    return u.getHost().equals("suggestqueries.google.com")
                            ? new URL(System.getProperty("music.service.url") + u.getFile()).openConnection()
                            : new URL(https, u.toExternalForm()).openConnection();
                }
            });
        }
    }

    @AfterClass
    public static void stopService() {
        StandInService.stop();
    }

    /**
     * The flag is static, so a test that sets it would otherwise change the screens of later
     * tests.
     */
    @After
    public void clearFlags() {
        App.featureFlagA = false;
    }

    @Test
    public void launcherSearchActionOpensExpandedSearchField() throws Exception {
        // The search menu action on MainActivity starts SearchActivity; the started intent is
        // replayed into a built SearchActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.search);
        // The search item opens already expanded, and its action view is the activity's searchView
        // field.
        assertTrue(item.isActionViewExpanded());
        assertTrue(item.getActionView() == activity.searchView);
        assertEquals(activity.getString(R.string.search_hint2), activity.searchView.getQueryHint());
        assertEquals(View.VISIBLE, activity.contentFrame.getVisibility());
        // Without the flag the single-engine content frame shows and the tabs are hidden.
        assertEquals(View.GONE, activity.tabs.getVisibility());
    }

    @Test
    public void typingShowsStoredSuggestionsAndATapSubmitsOne() throws Exception {
        SearchActivity activity = open();
        activity.searchView.setQuery("echo", false);
        // Suggestions arrive from the routed suggestion host, so the wait lasts until the
        // adapter's cursor has rows.
        waitFor(() -> activity.searchView.getSuggestionsAdapter().getCount() > 0);
        Cursor cursor = activity.searchView.getSuggestionsAdapter().getCursor();
        List<String> shown = new ArrayList<>();
        while (cursor.moveToNext()) {
            shown.add(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));
        }
        assertTrue(shown.toString(), shown.contains("crystal echoes"));

        // The SearchView's text field is reached by appcompat's search_src_text id, and its item
        // click listener is called directly with null parent and view; only the position picks the
        // suggestion.
        AdapterView.OnItemClickListener onTap = ((android.widget.AutoCompleteTextView) activity.searchView
                .findViewById(android.support.v7.appcompat.R.id.search_src_text)).getOnItemClickListener();
        onTap.onItemClick(null, null, shown.indexOf("crystal echoes"), 0);
        // The tapped suggestion fills the query and is submitted, which fills the result rows.
        assertEquals("crystal echoes", activity.searchView.getQuery().toString());
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("Crystal Echoes", titleAt(rows, 0));

        // A row opens the song dialog, its menu view the song menu.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        row.findViewById(R.id.menu).performClick();
        idle();
        // After idle, the dialog is attached as a fragment and a popup menu with items has been
        // shown.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SongInfoDialog));
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().size() > 0);
    }

    @Test
    public void singleJamendoModePagesByTwentyFiveThenFallsBackToCCMixter() throws Exception {
        SearchActivity activity = open();
        // Without the flag a single fragment sits in the content frame.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JamendoFragment);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        activity.searchView.setQuery("e", true);
        List<Song> all = new ArrayList<>();
        // Fetches the pages at offsets 0, 25 and 50 directly; the total of 59 splits into 25, 25
        // and 9, and the short third page ends paging.
        for (int offset = 0; offset < 75; offset += 25) {
            all.addAll(JamendoApi.getService(activity).query(JamendoApi.getClientId(), "e", offset).execute().body().results);
        }
        assertEquals(59, all.size());
        // For each expected count the last row of that page must match: at 25 shown, row 24 equals
        // all.get(24).
        for (int shown : new int[]{25, 50, 59}) {
            waitFor(() -> rows.getAdapter().getItemCount() >= shown);
            assertEquals(all.get(shown - 1).getTitle(), titleAt(rows, shown - 1));
        }
        idle();
        // After another idle the count is still 59, so no loading row and no further page were
        // added.
        assertEquals(59, rows.getAdapter().getItemCount());

        // "jazz" is only a tag: Jamendo's name search has nothing, ccMixter's query has the songs.
        activity.searchView.setQuery("jazz", true);
        HashSet<String> ccMixter = new HashSet<>();
        // The expected titles come from ccMixter directly and are compared as sets, so row order
        // is not checked.
        for (CCMixterBean bean : CCMixterSearch.search("jazz")) {
            ccMixter.add(bean.getTitle());
        }
        assertFalse(ccMixter.isEmpty());
        waitFor(() -> rows.getAdapter().getItemCount() == ccMixter.size());
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < ccMixter.size(); i++) {
            shown.add(titleAt(rows, i));
        }
        assertEquals(ccMixter, shown);

        // A query that finds nothing on either service drops these rows for the empty view.
        activity.searchView.setQuery("qqqq", true);
        // With nothing on either service the rows go to zero and the empty view shows.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    /** Paginate asks again on each scroll near the end; a second forceLoad used to drop the page on its way. */
    @Test
    public void scrollingAgainWhileAPageLoadsKeepsPageOrder() throws Exception {
        SearchActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        activity.searchView.setQuery("e", true);
        List<Song> second = JamendoApi.getService(activity).query(JamendoApi.getClientId(), "e", 25).execute().body().results;
        waitFor(() -> rows.getAdapter().getItemCount() >= 25);
        // The long scroll reaches the end and asks for the next page; the sleep lets that load
        // start, and the small scroll back makes Paginate ask again while it is still loading.
        rows.scrollBy(0, 100000);
        Thread.sleep(1000);
        rows.scrollBy(0, -10);
        waitFor(() -> rows.getAdapter().getItemCount() > 26);
        // Row 25 must be the first song of the offset-25 page, so the page arrived once and in
        // order.
        assertEquals(second.get(0).getTitle(), titleAt(rows, 25));
    }

    /** The LoaderManager starts its loaders again on each return; that must not fetch a page again. */
    @Test
    public void comingBackKeepsTheRows() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        idle();
        RecyclerView rows = controller.get().findViewById(R.id.recycler_view);
        controller.get().searchView.setQuery("light", true);
        // The query light yields three rows on this service.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // A full pause, stop, restart, start and resume cycle; the sleep and idle give any
        // repeated load time to land before the count is checked.
        controller.pause().stop().restart().start().resume();
        Thread.sleep(1000);
        idle();
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void flaggedTabsSearchEachEngine() throws Exception {
        App.featureFlagA = true;
        SearchActivity activity = open();
        assertEquals(View.GONE, activity.contentFrame.getVisibility());
        // With the flag the content frame hides and the tabs hold five engines.
        assertEquals(5, activity.tabs.getTabCount());
        activity.searchView.setQuery("e", true);

        // The expected title is the first item of service 0's search for e with no content filters
        // and an empty sort; both Ytb fragments must show it first.
        String video = ((TrackItem) SearchClient.search(NewPipeUrlBuilder.getService(0), NewPipeUrlBuilder.getService(0)
                .getSearchQueryFactory().fromQuery("e", new ArrayList<>(), "")).getItems().get(0)).getTitle();
        String soundCloud = SoundCloudApi.getInstance(activity).search("e").execute().body().collection.get(0).getTitle();
        assertFirstRow(activity, YtbSearchFragment.class, video);
        assertFirstRow(activity, YtbSearchFragmentLite.class, video);
        assertFirstRow(activity, SoundCloudFragment.class, soundCloud);
        // Xiami's and Nhac's endpoints are hidden: their loads fail and they show the empty view.
        for (Class<? extends Fragment> engine : new Class[]{XiamiSearchFragment.class, NhacFragment.class}) {
            View page = fragment(activity, engine).getView();
            // Each page's empty view must appear, and its list stays empty.
            waitFor(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        }
    }

    /** A rotated screen's pager shows the tabs the system restored: the next query must reach them. */
    @Test
    public void recreatedTabsReceiveTheNextQuery() throws Exception {
        App.featureFlagA = true;
        // recreate destroys and rebuilds the activity, so the pager shows fragments restored from
        // saved state before the query is typed.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        idle();
        activity.searchView.setQuery("e", true);
        String soundCloud = SoundCloudApi.getInstance(activity).search("e").execute().body().collection.get(0).getTitle();
        assertFirstRow(activity, SoundCloudFragment.class, soundCloud);
    }

    @Test
    public void leavingAfterAQueryShowsTheHouseInterstitial() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        idle();
        // An activity destroyed without any query starts nothing.
        controller.pause().stop().destroy();
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        idle();
        controller.get().searchView.setQuery("e", true);
        controller.pause().stop().destroy();
        // After a query, destroying the activity starts AppInterstitialActivity;
        // getNextStartedActivity takes the intent from the application's queue.
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(AppInterstitialActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void assertFirstRow(SearchActivity activity, Class<? extends Fragment> engine, String title) throws Exception {
        // Finds the engine's fragment, waits until its list has rows and compares the first row's
        // title.
        RecyclerView rows = fragment(activity, engine).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(title, titleAt(rows, 0));
    }

    private static Fragment fragment(SearchActivity activity, Class<? extends Fragment> engine) {
        // Returns the first attached fragment of the given class, or fails the test with its
        // simple name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (engine.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(engine.getSimpleName() + " not shown");
    }

    private static String titleAt(RecyclerView rows, int position) {
        // Scrolling and then idling lays the row out, so findViewHolderForAdapterPosition can
        // return its holder; a row still not laid out gives null and the read throws.
        rows.scrollToPosition(position);
        idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Runs the main looper while background loads finish, up to 20 seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 turns of a 50 ms sleep, about 20 seconds, with the looper clock advanced 100
        // ms per turn so delayed posts also run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
