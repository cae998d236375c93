/*
 * Launches MainActivity, taps home sections and checks the screens they open against data served
 * by StandInService, which runs for the whole class. StartTest's idle drains the looper and its
 * waitFor polls until a condition holds. open() taps a section's home row, checks which activity
 * the tap started and builds that activity from the intent. Expected values come from
 * HomeFragment's cached data for each type or from JamendoApi calls the test makes itself, so the
 * screen and the test read the same catalogue.
 */
package com.lanlevan.downloader.ui;

import static com.lanlevan.downloader.ui.StartTest.idle;
import static com.lanlevan.downloader.ui.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.model.MusicArchiveModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.model.TitleModel;
import com.lanlevan.downloader.ui.activities.HomeGridActivity;
import com.lanlevan.downloader.ui.activities.HomeListActivity;
import com.lanlevan.downloader.ui.activities.HomeRecomActivity;
import com.lanlevan.downloader.ui.activities.MainActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInService;

/** The screens the home sections open, with their data from the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {
    /**
     * Started once before all tests and stopped after them, so every screen and every JamendoApi
     * call here reaches the same running service.
     */
    @BeforeClass
    public static void startService() throws Exception {
        StandInService.start();
    }

    @AfterClass
    public static void stopService() {
        StandInService.stop();
    }

    @Test
    public void recommendedShowsFeaturedAndRecentTabs() throws Exception {
        ActivityController<HomeRecomActivity> controller = open(TitleModel.RECOMMEND_TYPE, HomeRecomActivity.class);
        HomeRecomActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Featured", tabs.getTabAt(0).getText());
        assertEquals("Recent", tabs.getTabAt(1).getText());
        assertTabRows(activity);
        // Recreated, the pager takes the restored pages: they keep their lists.
        HomeRecomActivity recreated = controller.recreate().get();
        // The restored pages fill their lists through the looper, so it is drained before the rows
        // are checked.
        idle();
        assertEquals(2, ((TabLayout) recreated.findViewById(R.id.tabs)).getTabCount());
        assertTabRows(recreated);
    }

    private static void assertTabRows(HomeRecomActivity activity) {
        // The RECOMMEND_TYPE cache maps tab index 0 and 1 to the model whose contentList feeds
        // that tab.
        HashMap<Integer, MusicArchiveModel> data = (HashMap<Integer, MusicArchiveModel>) HomeFragment.getDataByType(TitleModel.RECOMMEND_TYPE);
        // Relies on the fragment manager listing the two pages first, in tab order.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 2; i++) {
            RecyclerView rows = pages.get(i).getView().findViewById(R.id.recycler_view);
            ArrayList<Song> songs = data.get(i).contentList;
            // Each page must show exactly its own list. Only the first title is compared.
            assertEquals(songs.size(), rows.getAdapter().getItemCount());
            assertEquals(songs.get(0).getTitle(), titleAt(rows, 0));
        }
    }

    @Test
    public void genreTileListsSongsByTag() throws Exception {
        HomeGridActivity grid = open(TitleModel.GENRES_TYPE, HomeGridActivity.class).get();
        RecyclerView tiles = grid.findViewById(R.id.recycler_view);
        idle();
        // The genre grid holds six tiles, and the first one carries the tag rock.
        assertEquals(6, tiles.getAdapter().getItemCount());
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a tile does not list songs in place: it starts another screen with the tag as
        // the tags extra.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals("rock", intent.getStringExtra("tags"));

        RecyclerView rows = Robolectric.buildActivity(HomeListActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
        // The test makes the same tag query at offset 0 to learn what the list should show.
        List<Song> songs = JamendoApi.getService(RuntimeEnvironment.getApplication())
                .searchByTags(JamendoApi.getClientId(), "rock", 0).execute().body().results;
        // More rows than songs means the loading row still follows the fetched page.
        waitFor(() -> rows.getAdapter().getItemCount() > songs.size());
        assertEquals(songs.get(0).getTitle(), titleAt(rows, 0));
        // Both ends of the page are checked, so order and length are both covered.
        assertEquals(songs.get(songs.size() - 1).getTitle(), titleAt(rows, songs.size() - 1));
        // The catalogue's rock songs fit one page: the empty page after it ends the paging, and
        // Paginate's loading row goes.
        waitFor(() -> rows.getAdapter().getItemCount() == songs.size());
    }

    @Test
    public void topListsStartFromTheCachedPageThenPageFromOffset25() throws Exception {
        // Indexed by type - TOP_LISTENED_TYPE, so the consecutive top types take these sort orders
        // in turn.
        String[] orders = {"popularity_total", "downloads_total"};
        for (int type = TitleModel.TOP_LISTENED_TYPE; type <= TitleModel.TOP_DOWNLOAD_TYPE; type++) {
            RecyclerView rows = open(type, HomeListActivity.class).get().findViewById(R.id.recycler_view);
            List<Song> second = JamendoApi.getService(RuntimeEnvironment.getApplication())
                    .listByOrder(JamendoApi.getClientId(), orders[type - TitleModel.TOP_LISTENED_TYPE], 25).execute().body().results;
            // The first page is whatever HomeFragment cached for this type.
            assertPages(rows, (List<Song>) HomeFragment.getDataByType(type), second);
        }
    }

    /** The list shows the first page, and scrolling to its end appends the second. */
    private static void assertPages(RecyclerView rows, List<Song> first, List<Song> second) throws Exception {
        // Rows arrive asynchronously, so waitFor polls until the whole first page is in.
        waitFor(() -> rows.getAdapter().getItemCount() >= first.size());
        assertEquals(first.get(0).getTitle(), titleAt(rows, 0));
        // Index 24 is the last row of a 25-row first page, so first must hold at least 25 songs.
        assertEquals(first.get(24).getTitle(), titleAt(rows, 24));
        // Reading row 24 scrolled the list to its end, which is what brings in the next page. The
        // second page's first song must then sit at position 25.
        waitFor(() -> rows.getAdapter().getItemCount() >= 25 + second.size());
        assertEquals(second.get(0).getTitle(), titleAt(rows, 25));
    }

    /** Taps the home row of a section and starts the screen it asks for. */
    private static <T extends Activity> ActivityController<T> open(int type, Class<T> screen) throws Exception {
        MainActivity main = StartTest.launch();
        RecyclerView home = StartTest.recyclerOf(main, HomeFragment.class);
        // Home rows sit at position type - 1. Scrolling first lets the row get a view holder
        // before it is looked up.
        home.scrollToPosition(type - 1);
        idle();
        home.findViewHolderForAdapterPosition(type - 1).itemView.performClick();
        // Under Robolectric the tap only records the intent, so the target screen is built by hand
        // from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String titleAt(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled to and the looper is idled first.
        rows.scrollToPosition(position);
        idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }
}
