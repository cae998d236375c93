/*
 * Loads a list of apps to recommend from baseUrl, filters it for this device, and hands items out
 * in rotation for two uses: inline views from createRecomView and the full-screen
 * AppInterstitialActivity. fetchRecomList builds both lists aside and swaps them into the volatile
 * fields. nextRecomItem and nextInterstitialItem read those lists, drop items found installed and
 * advance their own index. init must run first, since fetching, building views and opening items
 * all use appContext.
 */
package com.seldelio.adrecom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.seldelio.DensityUtils;
import com.seldelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Request;

public class RecommendedAdProvider {
    /**
     * Must be set to the list URL before fetchRecomList runs.
     */
    public static String baseUrl = "";

    /**
     * Every interstitial item is also in recomItems; each list has its own rotation index.
     */
    private static volatile ArrayList<RecomItem> recomItems = new ArrayList<>();
    private static volatile ArrayList<RecomItem> interstitialRecomItems = new ArrayList<>();

    private static volatile int recomIndex = 0;
    private static volatile int interstitialRecomIndex = 0;

    public static Context appContext;

    /**
     * Bound to the main looper, so icon preloads posted during a fetch run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Builds a row for the next item in rotation, or returns null when the list is empty. Both the
     * whole row and its button open the item.
     */
    public static View createRecomView() {
        try {
            final RecomItem recomItem = nextRecomItem();
            if (recomItem == null) {
                return null;
            }
            View adView = LayoutInflater.from(appContext).inflate(R.layout.ad_recom_item, null);
            final ImageView imageView = (ImageView) adView.findViewById(R.id.native_icon_image);
            DrawableTypeRequest<String> request = Glide.with(appContext).load(recomItem.iconUrl);
            request.placeholder(R.drawable.fb_ad_icon);
            request.into(imageView);
            ((TextView) adView.findViewById(R.id.native_title)).setText(recomItem.title);
            ((TextView) adView.findViewById(R.id.native_text)).setText(recomItem.description);
            adView.findViewById(R.id.native_cta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(recomItem);
                }
            });

            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(recomItem);
                }
            });

            return adView;

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Fetches and parses the list synchronously with OkHttp's execute, so it must run off the main
     * thread. Each entry needs package_name, description, icon_url and title; a missing one throws
     * and ends the fetch before the swap, which leaves the previous lists in place. Errors
     * propagate to the caller.
     */
    public static void fetchRecomList() throws Throwable {
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl);
        Request request = builder.build();
        String json = DensityUtils.getHttpClient().newCall(request).execute().body().string();

        JSONObject jsonObject = new JSONObject(json);
        JSONArray list = jsonObject.getJSONArray("list");
        RecomItem item = null;


        // The new lists are filled aside and swapped in at the end, so the main thread never
        // reads a list while it is cleared and filled.
        ArrayList<RecomItem> recomItems = new ArrayList<>();
        ArrayList<RecomItem> interstitialRecomItems = new ArrayList<>();


        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);

            item = new RecomItem();
            String package_name = o.getString("package_name");


            // Entries for this app itself are skipped, as are entries for apps already installed.
            if (appContext.getPackageName().equals(package_name)) {
                continue;
            }

            // 判断是手机是否安装了
            if (DensityUtils.isPackageInstalled(package_name)) {
                continue;
            }

            item.description = o.getString("description");
            item.iconUrl = o.getString("icon_url");
            item.packageName = package_name;
            item.title = o.getString("title");
            if (o.has("gp_url")) {
                item.gpUrl = o.getString("gp_url");
            }

            // limit 2 always skips the entry. limit 1 keeps it only while the local time is
            // strictly inside 19:00–24:00 or 4:00–8:00, checked at fetch time. Any other value, or
            // no limit, keeps the entry. Example: at 07:30 the second window matches; at 08:00
            // neither does.
            if (o.has("limit")) {
                int limit = o.getInt("limit");
                if (limit == 2) {
                    continue;
                } else if (limit == 1) {
                    if (!isTimeInRange("19:00", "24:00") && !isTimeInRange("4:00", "8:00")) {
                        continue;
                    }
                }

            }

            boolean interstitial = false;
            if (o.has("interstitial")) {
                interstitial = o.getBoolean("interstitial");
            }

            if (o.has("country")) {
                item.country = o.getString("country");
            }

            // An entry with no country is kept on every device. Otherwise it is kept only when the
            // SIM country appears in its list.
            if (TextUtils.isEmpty(item.country)) {
                recomItems.add(item);
                if (interstitial) {
                    interstitialRecomItems.add(item);
                }
                final RecomItem finalItem = item;
                // The icon is preloaded into Glide's cache, so views built later can show it
                // without waiting.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(appContext).load(finalItem.iconUrl).preload();
                    }
                });
            } else {
                String country = getSimCountry(appContext);
                if (isCountryMatch(country, item.country)) {
                    recomItems.add(item);
                    if (interstitial) {
                        interstitialRecomItems.add(item);
                    }
                    final RecomItem finalItem = item;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(appContext).load(finalItem.iconUrl).preload();
                        }
                    });
                }
            }
        }
        // Plain reference swaps: a reader sees either the old list or the complete new one.
        RecommendedAdProvider.recomItems = recomItems;
        RecommendedAdProvider.interstitialRecomItems = interstitialRecomItems;
    }

    /**
     * Round-robin over the interstitial list: the position is interstitialRecomIndex modulo the
     * size, so an index of 5 over 3 items gives position 2. An item found installed is removed,
     * and the item that slides into its place is returned without advancing the index or checking
     * that item. If the removal empties the list, the modulo by zero throws and the catch returns
     * null.
     */
    public static RecomItem nextInterstitialItem() {
        if (interstitialRecomItems.size() == 0) {
            return null;
        }
        try {
            int index = interstitialRecomIndex % interstitialRecomItems.size();
            RecomItem recomItem = interstitialRecomItems.get(index);

            if (DensityUtils.isPackageInstalled(recomItem.packageName)) {
                DensityUtils.log("AdRecomHelper", " isInstallRecommend " + recomItem.packageName);
                interstitialRecomItems.remove(recomItem);
                index = interstitialRecomIndex % interstitialRecomItems.size();
                return interstitialRecomItems.get(index);
            } else {
                interstitialRecomIndex++;
                return recomItem;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the time of day matters: the current time and both bounds are parsed back from HH:mm
     * text onto the same base day. The lenient parser reads "24:00" as midnight at the end of that
     * day, so a range ending at 24:00 runs up to midnight. Both ends are exclusive, so exactly
     * 19:00 is outside. A parse error gives false.
     */
    private static boolean isTimeInRange(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date nt = format.parse(format.format(new Date()));
            Date st = format.parse(from);
            Date et = format.parse(to);
            Calendar date = Calendar.getInstance();
            date.setTime(nt);
            Calendar begin = Calendar.getInstance();
            begin.setTime(st);
            Calendar end = Calendar.getInstance();
            end.setTime(et);

            if (date.before(end) && date.after(begin)) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * With no gpUrl, the store page is opened through openMarket. Otherwise gpUrl is opened as a
     * view intent, falling back to openMarket if starting it throws, for example when no app
     * handles the link.
     */
    public static void openItem(RecomItem recomItem) {
        if (TextUtils.isEmpty(recomItem.gpUrl)) {
            DensityUtils.openMarket(recomItem.packageName);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(recomItem.gpUrl);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } catch (Throwable e1) {
                e1.getMessage();
                DensityUtils.openMarket(recomItem.packageName);
            }
        }
    }

    /**
     * Same round-robin and installed-item removal as nextInterstitialItem, but over the full list
     * and its own index.
     */
    public static RecomItem nextRecomItem() {
        if (recomItems.size() == 0) {
            return null;
        }
        try {
            int index = recomIndex % recomItems.size();
            RecomItem recomItem = recomItems.get(index);

            if (DensityUtils.isPackageInstalled(recomItem.packageName)) {
                DensityUtils.log("AdRecomHelper", " isInstallRecommend " + recomItem.packageName);
                recomItems.remove(recomItem);
                index = recomIndex % recomItems.size();
                return recomItems.get(index);
            } else {
                recomIndex++;
                return recomItem;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The country field is an underscore-separated list compared against the lowercased SIM code,
     * so entries must be lowercase: "us_gb" matches a SIM of "GB", but an entry "US" matches
     * nothing. An empty value on either side never matches.
     */
    private static boolean isCountryMatch(String simCountry, String country) {
        try {
            if (TextUtils.isEmpty(country) || TextUtils.isEmpty(simCountry)) {
                return false;
            } else {
                String[] countrys = country.split("_");
                if (countrys.length > 0) {

                    for (String s : countrys) {
                        if (simCountry.toLowerCase().equals(s)) {
                            return true;
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Returns the SIM's two-letter ISO code in upper case. It returns an empty string when the SIM
     * reports no code or a code of any other length.
     */
    private static String getSimCountry(Context ctx) {
        String country = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String s = telephonyManager.getSimCountryIso();
            if (s != null && s.length() == 2) {
                country = s.toUpperCase(Locale.ENGLISH);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return country;
    }

}
