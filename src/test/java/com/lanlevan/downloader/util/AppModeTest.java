/*
 * Tests four parts of AppMode under Robolectric: the morning and evening windows, the stored
 * special-open flags, install-referrer reporting, and the streaming-URL lookup. The clock test
 * shifts the default time zone so that the current instant reads as a chosen local minute, and it
 * restores the zone afterwards. The referrer test registers a Play Store package, a resolve entry
 * and a bound service that answers with a fixed bundle, then counts matching log lines under
 * AppEventsLogger. The streaming test points the plain-HTTP proxy properties at a local server
 * that replies with gzip-encoded JSON.
 */
package com.lanlevan.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppModeTest {

    @Test
    public void timeWindowsFollowTheClock() {
        // Saved so the finally block can put it back; without that, later tests in the same JVM
        // would run in the shifted zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            assertFalse(AppMode.isInOpenTime());
            // 5 * 60 + 30 = 330 minutes, which is 05:30 local time; 12 * 60 is noon and 20 * 60 +
            // 30 is 20:30.
            localTime(5 * 60 + 30);
            assertTrue(AppMode.isInMorningWindow());
            assertFalse(AppMode.isInEveningWindow());
            localTime(12 * 60);
            assertFalse(AppMode.isInMorningWindow());
            assertFalse(AppMode.isInEveningWindow());
            localTime(20 * 60 + 30);
            assertFalse(AppMode.isInMorningWindow());
            assertTrue(AppMode.isInEveningWindow());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Makes the local time of day now the given minute, through the default time zone. */
    private static void localTime(int minute) {
        long day = 86400000L;
        // The offset is the target's milliseconds into the day minus the milliseconds UTC is into
        // the day now, so that UTC plus the offset reads as the target. floorMod keeps it in [0,
        // day) when the target is earlier: at 22:00 UTC (79,200,000) with target 05:30
        // (19,800,000), the difference is -59,400,000, which becomes 27,000,000, i.e. +7:30.
        long offset = Math.floorMod(minute * 60000L - System.currentTimeMillis() % day, day);
        // The cast cannot overflow, because the offset is below 86,400,000.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    @Test
    public void specialOpenFlagsSurviveARestart() {
        AppMode.enableSpecialOpenSecond();
        // Clearing the field in memory and reloading it proves that the true value read back came
        // from storage.
        AppMode.specialOpenSecond = false;
        AppMode.loadSpecialOpenFlags();
        assertTrue(AppMode.specialOpenSecond);
        // Enabling the second flag leaves the first one unset.
        assertFalse(AppMode.specialOpenFirst);
    }

    @Test
    public void installReferrerWithATimestampIsReported() {
        // A referrer counts only when the install-begin timestamp is nonzero. With a zero
        // timestamp, no event is logged even though the text is present.
        assertEquals(1, referrerEvents("utm_source=fb", 0, 5));
        assertEquals(0, referrerEvents("utm_source=fb", 0, 0));
        // An empty referrer matches every message through contains(""), so 0 here means no
        // ReferrerReceiver line was logged at all.
        assertEquals(0, referrerEvents("", 3, 5));
    }

    private int referrerEvents(final String referrer, final long click, final long begin) {
        ShadowLog.clear();
        // Installs the store package, resolves the bind intent to its referrer service, and maps
        // that component to the anonymous stub below, so a bind to it is answered in-process.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = "com.android.vending";
        resolveInfo.serviceInfo.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(
                new ComponentName("com.android.vending", resolveInfo.serviceInfo.name));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(),
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        details.putLong("referrer_click_timestamp_seconds", click);
                        details.putLong("install_begin_timestamp_seconds", begin);
                        return details;
                    }
                });

        AppMode.fetchInstallReferrer();
        // Runs the queued main-looper work, including the service-connected callback that
        // Robolectric posts, before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        int events = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            // A line counts only if it starts with ReferrerReceiver and also contains the referrer
            // text.
            if (item.msg.startsWith("ReferrerReceiver") && item.msg.contains(referrer)) {
                events++;
            }
        }
        return events;
    }

    @Test
    public void nhacStreamUrlIsReadFromTheGzipReply() throws Exception {
        // The Nhac host is reached through a local proxy, so no request leaves the machine.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // A query ending in id=0 gets an empty object with no streaming_url. Any other query
            // is echoed back inside the URL.
            byte[] json = (query.endsWith("id=0") ? "{}"
                    : "{\"data\":{\"streaming_url\":\"http://cdn/" + query + "\"}}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // A length of 0 makes HttpServer send a chunked body of unknown length, which the gzip
            // stream then fills.
            exchange.sendResponseHeaders(200, 0);
            // Closing the gzip stream writes its trailer and closes the response body, which ends
            // the exchange.
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write(json);
            }
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            // The echoed query shows that the request for id 42 carried profile_id=1&id=42.
            assertEquals("http://cdn/profile_id=1&id=42", AppMode.fetchStreamingUrl(42));
            // A reply with no streaming_url gives an empty string, not null.
            assertEquals("", AppMode.fetchStreamingUrl(0));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }
}
