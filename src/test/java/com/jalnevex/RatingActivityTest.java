/*
 * Drives RatingActivity under Robolectric. The static showRating calls decide from stored counts
 * whether to launch the screen, and the force flag overrides that decision. The buttons report
 * through a static RatingListener and finish the activity. The tests share the app's default
 * SharedPreferences and RatingActivity's static state, so what one call stores, such as
 * recommend_count or the force flag, shapes the next call.
 */
package com.jalnevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder calls = new StringBuilder();

    /**
     * The listener is static, so it is set again on every open. Each callback appends a word to
     * calls, which records which callbacks ran and how often.
     */
    private RatingActivity open(Intent intent) {
        RatingActivity.setRatingListener(new RatingActivity.RatingListener() {
            public void onRated() { calls.append("rated "); }
            public void onRatedLow() { calls.append("low "); }
        });
        return Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
    }

    @Test
    public void countsAllowOneShowingThenRatingSpendsThem() {
        assertTrue(RatingActivity.showRating(app));
        // A true result must have started RatingActivity. getNextStartedActivity also removes that
        // intent, so later lookups see only later starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), started.getComponent().getClassName());
        // The first showing used up the allowance, so an unforced second showing is refused.
        assertFalse(RatingActivity.showRatingWithText(app, "t", "d"));
        RatingActivity.enableForceShow();
        assertTrue(RatingActivity.showRatingWithText(app, "Rate us", "Please"));
        started = shadowOf(app).getNextStartedActivity();

        // The forced start carries the title and description as extras, and the activity shows
        // them in its two text views.
        RatingActivity activity = open(started);
        assertEquals("Rate us", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Please", ((TextView) activity.findViewById(R.id.description_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.star5) instanceof StarPointContainer);
        assertNotNull(activity.findViewById(R.id.handle_icon_iv));

        activity.findViewById(R.id.rating_btn_satisfy).performClick();
        assertEquals("rated ", calls.toString());
        assertTrue(activity.isFinishing());
        // the store page leaves the count past the total: no more showings
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("recommend_count", 0));
        // The stored count of 2 is not below a total of 2, so nothing shows. Raising the total to
        // 3 allows one more showing.
        RatingActivity.saveRecommendTotalCount(app, 2);
        assertFalse(RatingActivity.showRating(app));
        RatingActivity.saveRecommendTotalCount(app, 3);
        assertTrue(RatingActivity.showRating(app));
    }

    @Test
    public void defaultTitleLowRatingAndDismiss() {
        RatingActivity activity = open(new Intent(app, RatingActivity.class));
        // Without title extras, the default title is shown.
        assertEquals("Enjoying Music Downloader?", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        // The complain button reports onRatedLow, not onRated.
        activity.findViewById(R.id.rating_btn_complain).performClick();
        assertEquals("low ", calls.toString());
        assertTrue(activity.isFinishing());

        activity = open(new Intent(app, RatingActivity.class));
        // No thanks only finishes the activity: calls is unchanged, so neither callback ran.
        activity.findViewById(R.id.no_thanks_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("low ", calls.toString());
    }
}
