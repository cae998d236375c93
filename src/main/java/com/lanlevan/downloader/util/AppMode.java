/*
 * Holds mode checks for the app: two persisted special-open flags, clock-based time windows, an
 * install-referrer lookup and a streaming-URL fetch. The static flags mirror two shared-preference
 * keys. loadSpecialOpenFlags reads them back, and the enable methods set both the field and the
 * stored value, so the fields are only current after loading. The time checks format the current
 * time and parse it back, compare at minute precision and return false on any error.
 */
package com.lanlevan.downloader.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lanlevan.downloader.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class AppMode {
    public static boolean specialOpenFirst = false;
    public static boolean specialOpenSecond = false;
    
    public AppMode() {
    }

    
    /**
     * Must run before specialOpenFirst or specialOpenSecond are read, otherwise they keep their
     * false defaults regardless of what was saved.
     */
    public static void loadSpecialOpenFlags() {
        specialOpenFirst = App.preferences.getBoolean("specialopen11", false);
        specialOpenSecond = App.preferences.getBoolean("specialopen22", false);
    }

    public static boolean isInOpenTime() {
        try {
            String nowTime = null;
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date currentTime = new Date();
            nowTime = sdf.format(currentTime);
            String endTime = "2020-5-29 24:00";
            Date n = sdf.parse(nowTime);
            // SimpleDateFormat is lenient by default, so an hour of 24 parses as midnight at the
            // start of the following day.
            Date e = sdf.parse(endTime);
            Calendar now = Calendar.getInstance();
            now.setTime(n);
            Calendar end = Calendar.getInstance();
            end.setTime(e);
            AppLogger.log("XX", "isInOpenTime nowTime " + now.getTime().toString() 
                + " endTime " + end.getTime().toString()   
                + " before: " + now.before(end));
            
            // Strict before: a time equal to the end minute counts as outside, and any parse
            // failure lands in the catch and returns false.
            return now.before(end);
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    public static boolean isInMorningWindow() {
        try {
            // Start and end are exclusive at minute precision: 04:00 is outside, while 04:01 and
            // 07:59 are inside.
            return isTimeInRange("4:00", "8:00");
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    public static boolean isInEveningWindow() {
        try {
            // 24:00 parses to 00:00 of the next day, so every minute from 19:01 through 23:59
            // falls before it.
            return isTimeInRange("19:00", "24:00");
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    public static void enableSpecialOpenFirst() {
        specialOpenFirst = true;
        App.preferences.edit().putBoolean("specialopen11", true).apply();
    }

    public static void enableSpecialOpenSecond() {
        specialOpenSecond = true;
        App.preferences.edit().putBoolean("specialopen22", true).apply();
    }

    /**
     * Connection setup is asynchronous and its result arrives in onInstallReferrerSetupFinished;
     * exceptions thrown while building or starting the client are only printed.
     */
    public static void fetchInstallReferrer() {
        try {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(App.appContext).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override 
                public void onInstallReferrerServiceDisconnected() {}

                @Override 
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        AppLogger.log("startInstallReferrer ", "onInstallReferrerSetupFinished" + " responseCode " + responseCode);
                        AnalyticsLogger.logNewInstallResponse(String.valueOf(responseCode));
                        
                        // 0 is the referrer API's OK code; any other code has been logged above
                        // and goes straight to endConnection.
                        if (responseCode == 0) {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            if (response == null) {
                                return;
                            }
                            
                            String referrerUrl = response.getInstallReferrer();
                            AnalyticsLogger.logInstallReferrer(referrerUrl, response.getGooglePlayInstantParam(), response.getInstallBeginTimestampSeconds(), response.getReferrerClickTimestampSeconds());
                            Log.v("startInstallReferrer ", "onInstallReferrerSpFinished" + 
                                " referrerUrl " + referrerUrl + " getGooglePlayInstantParam: " + response.getGooglePlayInstantParam() 
                                    + " getInstnTimestampSeconds " + response.getInstallBeginTimestampSeconds() + " getReferrepSeconds " + response.getReferrerClickTimestampSeconds());
                            
                            // Only a non-empty referrer with at least one non-zero timestamp
                            // reaches FBInstallStatisticsReceiver; the referrer event has already
                            // been logged either way.
                            if (TextUtils.isEmpty(referrerUrl)
                                    || (response.getInstallBeginTimestampSeconds() == 0 && response.getReferrerClickTimestampSeconds() == 0)) {
                                return;
                            }
                            FBInstallStatisticsReceiver.handleReferrer(App.appContext, referrerUrl);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // every way out, an early return too, ends the connection
                        referrerClient.endConnection();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isTimeInRange(String startTime, String endTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date currentTime = new Date();
            String nowTime = sdf.format(currentTime);
            // The current time and both bounds are parsed with only hours and minutes, so all
            // three land on the same epoch day and compare by time of day alone.
            Date n = sdf.parse(nowTime);
            Date s = sdf.parse(startTime);
            Date e = sdf.parse(endTime);
            Calendar now = Calendar.getInstance();
            now.setTime(n);
            Calendar start = Calendar.getInstance();
            start.setTime(s);
            Calendar end = Calendar.getInstance();
            end.setTime(e);
            // For 19:00 to 24:00 at 21:30, now is after 19:00 and before next-day 00:00, so the
            // result is true; at exactly 19:00 after fails, so it is false.
            return now.before(end) && now.after(start);
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Returns the streaming_url field from the data object of the JSON reply for songId, or an
     * empty string if connecting, reading or parsing fails.
     */
    public static String fetchStreamingUrl(long songId) {
        String json = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://api.nhac.vn/client/song/listen?profile_id=1&id=" + songId);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The 20 second connect and read timeouts bound how long the calling thread blocks,
            // since this does network I/O synchronously.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 4.4.2; de-de; SAMSUNG GT-I9195 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/1.5 Chrome/28.0.1500.94 Mobile Safari/537.36");
            urlConnection.connect();
            // gzip is requested, but the body is only decompressed when the server reports gzip in
            // Content-Encoding; otherwise it is read as is.
            if ("gzip".equals(urlConnection.getContentEncoding())) {
                GZIPInputStream gstream = new GZIPInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(gstream));
                StringBuffer result = new StringBuffer();
                String temp = "";

                while ((temp = reader.readLine()) != null) {
                    result.append(new String(temp.getBytes("UTF-8")));
                }
                reader.close();
                json = result.toString();
                
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer result = new StringBuffer();
                String temp = "";

                while ((temp = reader.readLine()) != null) {
                    result.append(new String(temp.getBytes("UTF-8")));
                }
                reader.close();
                json = result.toString();
            }
            // getJSONObject and getString throw JSONException when data or streaming_url is
            // missing, and the catch turns that into the empty-string return.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            return jsonObject.getString("streaming_url");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // a read or parse error still closes the connection and its stream
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return "";
    }
}
