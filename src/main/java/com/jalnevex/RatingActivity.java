/*
 * Shows a rating prompt up to a stored number of times, unless forced, and animates its five stars
 * once they are laid out. The static showRating and showRatingWithText first ask shouldShowRating,
 * which compares two counters in the default shared preferences, and then start the activity in a
 * new task. On screen, bindViews registers a StarLayoutListener; after layout, a handle icon flies
 * to the last star, and animateNextStar then animates the stars one by one, with each
 * StarPointContainer calling back to start the next. The rating buttons report to a static
 * listener and finish without the close-transition override; the high rating also opens the store
 * page and pushes the shown count past the total.
 */
package com.jalnevex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RatingActivity extends Activity {

    /**
     * Static so that launching code can set it before the activity exists; onDestroy clears it, so
     * a later prompt reports nothing unless it is set again.
     */
    private static RatingListener ratingListener;

    /**
     * Holds the last recommend_total_count read by shouldShowRating or openStorePage; those two
     * methods are its only writers.
     */
    private static int totalCount;
    /**
     * When true, shouldShowRating allows the prompt without reading or bumping either counter;
     * saveRecommendTotalCount clears it.
     */
    private static boolean forceShow;

    private String titleText;
    private String descriptionText;

    /**
     * Theme close-transition resources filled in by loadCloseAnimations; each is 0 when the theme
     * defines none.
     */
    protected int closeEnterAnim;
    protected int closeExitAnim;
    /**
     * The rating buttons clear this so that their finish skips the override; Back and the dismiss
     * button keep it.
     */
    private boolean finishWithAnimation = true;

    /**
     * Kept in a field so onDestroy can stop the handle flight.
     */
    private AnimatorSet starAnimatorSet;
    /**
     * Filled in bindViews, with index 0 as star 1; the same index in both arrays pairs a star
     * image with its point container.
     */
    private ImageView[] starImages = new ImageView[5];
    private StarPointContainer[] starContainers = new StarPointContainer[5];
    /**
     * Index of the star being animated; it runs from 0 to 4 and returns to 0 after the fifth star.
     */
    private int currentStarIndex = 0;

    @Override
    public void finish() {
        // The transition override follows super.finish, because the framework reads it right after
        // finish.
        super.finish();
        if (finishWithAnimation) {
            overridePendingTransition(closeEnterAnim, closeExitAnim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        loadCloseAnimations();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // The flight loses its listeners before it is cancelled, so its end callback does not
        // restart the star chain on a finished activity.
        resetStars();
        if (starAnimatorSet != null && starAnimatorSet.isRunning()) {
            starAnimatorSet.removeAllListeners();
            starAnimatorSet.cancel();
        }
        super.onDestroy();
        ratingListener = null;
    }

    public void onDismissButtonClicked(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onRatingButton1to4Clicked(View view) {
        if (ratingListener != null) {
            ratingListener.onRatedLow();
        }
        // Must be set before finish, which reads it.
        finishWithAnimation = false;
        finish();
    }

    public void onRatingButtonClicked(View view) {
        if (ratingListener != null) {
            ratingListener.onRated();
        }
        finishWithAnimation = false;
        finish();
        // The store page is opened after finish; openStorePage also raises recommend_count.
        openStorePage();
    }

    private static int getRecommendCount(Context context) {
        // Number of prompts let through so far, or 0 when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("recommend_count", 0);
    }

    public static void enableForceShow() {
        forceShow = true;
    }

    private static int getRecommendTotalCount(Context context) {
        // Cap on prompts; it is 1 when never set, so by default the prompt shows once: count 0 < 1
        // shows it, then 1 < 1 does not.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("recommend_total_count", 1);
    }

    /**
     * Starts the chain at currentStarIndex. The callback passes itself as the next star's
     * callback, so one Runnable walks 0 → 1 → … → 4. After the fifth star the index goes back to 0
     * and nothing follows. A cancelled star never calls back, so the index stays where it stopped.
     */
    final void animateNextStar() {
        //animate current star
        starContainers[currentStarIndex].animateStar(starImages[currentStarIndex], new Runnable() {
            @Override
            public void run() {
                //after current star animated go to next one if exists
                currentStarIndex++;
                if (currentStarIndex < 5) {
                    // Here this is the anonymous Runnable, not the activity.
                    starContainers[currentStarIndex].animateStar(starImages[currentStarIndex], this);
                } else {
                    currentStarIndex = 0;
                }
            }
        });
    }

    /**
     * Stops every container's animation and sets each image back to ic_rating_star; it needs
     * bindViews to have filled all five slots.
     */
    private void resetStars() {
        for (StarPointContainer starContainer : starContainers) {
            starContainer.cancelAnimation();
        }
        for (ImageView starImage : starImages) {
            starImage.setImageResource(R.drawable.ic_rating_star);
        }
    }

    /**
     * Launches the default prompt if shouldShowRating allows it and returns false only when the
     * check says no; any throwable, including one from the check, is printed and still yields
     * true.
     */
    public static boolean showRating(Context context) {
        try {
            if (!shouldShowRating(context)) {
                return false;
            }
            Intent intent = new Intent(context, RatingActivity.class);
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets the cap on prompts and ends force mode while leaving recommend_count as it is, so
     * raising the cap from 1 to 3 after one prompt allows two more (count 1 → 2 → 3).
     */
    public static void saveRecommendTotalCount(Context context, int count) {
        forceShow = false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("recommend_total_count", count);
        editor.apply();
    }

    private void loadCloseAnimations() {
        // First reads the theme's window animation style, then the close animations inside that
        // style; getResourceId falls back to 0 at each step.
        TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        int windowAnimationStyleResId = attributes.getResourceId(0, 0);
        attributes.recycle();

        attributes = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation
        });
        closeEnterAnim = attributes.getResourceId(0, 0);
        closeExitAnim = attributes.getResourceId(1, 0);
        attributes.recycle();
    }

    private void bindViews() {
        if (getIntent() != null) {
            titleText = getIntent().getStringExtra("title");
            descriptionText = getIntent().getStringExtra("description");
        }

        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        // Without a title extra, the title is rating_title formatted with app_name; without a
        // description extra, the layout's own text stays.
        if (TextUtils.isEmpty(titleText)) {
            titleTextView.setText(String.format(getString(R.string.rating_title), getString(R.string.app_name)));
        } else {
            titleTextView.setText(titleText);
        }

        TextView descriptionTextView = (TextView) findViewById(R.id.description_tv);
        if (!TextUtils.isEmpty(descriptionText)) {
            descriptionTextView.setText(descriptionText);
        }
        starImages[0] = (ImageView) findViewById(R.id.star_iv1);
        starContainers[0] = (StarPointContainer) findViewById(R.id.star1);

        starImages[1] = (ImageView) findViewById(R.id.star_iv2);
        starContainers[1] = (StarPointContainer) findViewById(R.id.star2);

        starImages[2] = (ImageView) findViewById(R.id.star_iv3);
        starContainers[2] = (StarPointContainer) findViewById(R.id.star3);

        starImages[3] = (ImageView) findViewById(R.id.star_iv4);
        starContainers[3] = (StarPointContainer) findViewById(R.id.star4);

        starImages[4] = (ImageView) findViewById(R.id.star_iv5);
        starContainers[4] = (StarPointContainer) findViewById(R.id.star5);

        final ImageView handleIconImageView = (ImageView) findViewById(R.id.handle_icon_iv);
        final ImageView firstStar = starImages[0];
        final ImageView lastStar = starImages[4];
        // Star positions are known only after layout, so star 1's first layout is what triggers
        // the handle flight toward star 5.
        firstStar.getViewTreeObserver().addOnGlobalLayoutListener(new StarLayoutListener(this, firstStar, handleIconImageView, lastStar));
    }

    /**
     * Writes count + 1 instead of re-reading the stored value, so the caller decides the base.
     */
    private static void incrementRecommendCount(int count, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("recommend_count", count + 1);
        editor.apply();
    }

    public static void setRatingListener(RatingListener listener) {
        ratingListener = listener;
    }

    public static boolean showRatingWithText(Context context, String title, String description) {
        try {
            if (!shouldShowRating(context)) {
                return false;
            }
            Intent intent = new Intent(context, RatingActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean shouldShowRating(Context context) {
        if (forceShow) return true;
        int recommendCount = getRecommendCount(context);
        // Cached statically; openStorePage reads it again, since a forced or restored prompt
        // comes without this check.
        totalCount = getRecommendTotalCount(context);
        // Example: count 2 and total 3 show the prompt and store count 3; the next call finds 3 <
        // 3 false.
        if (recommendCount < totalCount) {
            incrementRecommendCount(recommendCount, context);
            return true;
        }
        return false;
    }

    /**
     * Moves the handle icon onto target over 200 ms and fades it out in the next 200 ms;
     * callback runs when all three end, also after cancel.
     */
    void animateHandleToStar(final ImageView handleIconImageView, View target, final Runnable callback) {
        int[] location = new int[2];
        // The target's top-left in window coordinates becomes the end point for x and y.
        target.getLocationInWindow(location);

        ObjectAnimator starX = ObjectAnimator.ofFloat(handleIconImageView, "x", handleIconImageView.getX(), location[0]);
        starX.setDuration(200);

        ObjectAnimator starY = ObjectAnimator.ofFloat(handleIconImageView, "y", handleIconImageView.getY(), location[1]);
        starY.setDuration(200);

        ObjectAnimator starAlpha = ObjectAnimator.ofFloat(handleIconImageView, "alpha", 1, 0);
        starAlpha.setDuration(200);
        starAlpha.setStartDelay(200);

        // Replaces any earlier set in the field, so onDestroy sees only the latest one.
        starAnimatorSet = new AnimatorSet();
        starAnimatorSet.playTogether(starX, starY, starAlpha);
        starAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.run();
                }
            }
        });
        starAnimatorSet.start();
    }

    public void openStorePage() {
        try {
            String appPackageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even when launching failed: it stores recommend_count as total + 1 (total 3 → 4),
        // so shouldShowRating returns false until the total is raised above 4.
        totalCount = getRecommendTotalCount(getApplication());
        incrementRecommendCount(totalCount, getApplication());
    }

    /**
     * Callbacks for the two rating buttons; each fires before finish.
     */
    public interface RatingListener {
        void onRated();
        void onRatedLow();
    }
}
