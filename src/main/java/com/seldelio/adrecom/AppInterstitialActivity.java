/*
 * Full-screen page showing one app from RecommendedAdProvider's interstitial list: its icon,
 * title, description and a call-to-action. Each launch takes the next item in rotation, and with
 * no item available the page finishes at once. Clicking the card or its button opens the app
 * through openItem. The close button, or a touch outside the card, finishes the page.
 */
package com.seldelio.adrecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.seldelio.R;

public class AppInterstitialActivity extends Activity {


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application
     * context.
     */
    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context, AppInterstitialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupFullScreen(this);
            setContentView(R.layout.ad_recom_big_item);
            // Taking the item advances the shared rotation index, so each new page usually shows a
            // different app.
            RecomItem recomItem = RecommendedAdProvider.nextInterstitialItem();
            if (recomItem == null) {
                finish();
            } else {

                findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppInterstitialActivity.this.finish();
                    }
                });

                final ImageView imageView = (ImageView) findViewById(R.id.recom_app_icon);
                // The icon loads through Glide with the app context, and the placeholder shows
                // until the image arrives.
                DrawableTypeRequest<String> request = Glide.with(RecommendedAdProvider.appContext).load(recomItem.iconUrl);
                request.placeholder(R.drawable.fb_ad_icon);
                request.into(imageView);

                ((TextView) findViewById(R.id.iv_app_name)).setText(recomItem.title);

                ((TextView) findViewById(R.id.recom_app_desc)).setText(recomItem.description);

                findViewById(R.id.recom_cta_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendedAdProvider.openItem(recomItem);
                    }
                });


                final View dialogView = findViewById(R.id.dialog_cardview);
                dialogView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendedAdProvider.openItem(recomItem);
                    }
                });

                // One Rect is reused for every touch; it is reset before the card's hit rectangle
                // is written into it.
                final Rect rect = new Rect();
                findViewById(R.id.ad_recom_view).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        rect.setEmpty();
                        dialogView.getHitRect(rect);
                        // A touch outside the card finishes the page and consumes the event.
                        // Touches inside return false, so the card's own click listener still
                        // receives them.
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            AppInterstitialActivity.this.finish();
                            return true;
                        }

                        return false;
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Left empty, so the back key does not close the page.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * From Lollipop on, the layout is drawn under a transparent status bar; on KitKat the status
     * bar is made translucent; below KitKat nothing changes.
     */
    public static void setupFullScreen(Activity activity) {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
