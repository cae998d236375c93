/*
 * Serves six recommended apps from a local server, installs one package and sets the SIM country
 * to "us", then checks which items RecommendedAdProvider keeps. Only us.app and any.app reach the
 * rows, which take them in turn. us.app, the only item flagged interstitial, fills
 * AppInterstitialActivity and its CTA opens gp_url. The items for the app's own package, an
 * installed app, a limited app and a French app never appear.
 */
package com.seldelio.adrecom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.seldelio.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAdProviderTest {
    private HttpServer server;

    /**
     * extra is appended as raw JSON inside the object, so it must start with a comma or be empty.
     * Titles and descriptions become "T pkg" and "D pkg" for the asserts.
     */
    private static String item(String pkg, String extra) {
        return "{\"package_name\":\"" + pkg + "\",\"title\":\"T " + pkg + "\",\"description\":\"D " + pkg
                + "\",\"icon_url\":\"http://127.0.0.1:1/i.png\"" + extra + "}";
    }

    /**
     * The test sets server itself, so this stop depends on the test having created it.
     */
    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void listSkipsUnfitItemsAndFeedsRowsAndInterstitial() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "installed.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");

        // In order: the app's own package, an installed package, a limit of 2, country fr, country
        // us_gb marked interstitial with a page URL, and a plain item.
        final byte[] body = ("{\"list\":[" + item(app.getPackageName(), "") + "," + item("installed.app", "")
                + "," + item("limited.app", ",\"limit\":2") + "," + item("fr.app", ",\"country\":\"fr\"")
                + "," + item("us.app", ",\"country\":\"us_gb\",\"interstitial\":true,\"gp_url\":\"https://example.com/us\"")
                + "," + item("any.app", "") + "]}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        RecommendedAdProvider.init(app);
        // Set after init and before the fetch, so the list comes from the local server.
        RecommendedAdProvider.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
        // The rows are read straight after, so the test relies on fetchRecomList having stored the
        // list by the time it returns.
        RecommendedAdProvider.fetchRecomList();

        View row = RecommendedAdProvider.createRecomView();
        assertEquals("T us.app", ((TextView) row.findViewById(R.id.native_title)).getText().toString());
        assertEquals("D us.app", ((TextView) row.findViewById(R.id.native_text)).getText().toString());
        // Clicking the call-to-action starts an activity with the item's gp_url as its data.
        row.findViewById(R.id.native_cta).performClick();
        assertEquals("https://example.com/us", shadowOf(app).getNextStartedActivity().getDataString());
        View second = RecommendedAdProvider.createRecomView();
        assertEquals("T any.app", ((TextView) second.findViewById(R.id.native_title)).getText().toString());
        View third = RecommendedAdProvider.createRecomView();
        // The third row wraps back to us.app, so the rows cycle through the two kept items.
        assertEquals("T us.app", ((TextView) third.findViewById(R.id.native_title)).getText().toString());

        // Built after the fetch, so it can show the interstitial item.
        AppInterstitialActivity activity = Robolectric.buildActivity(AppInterstitialActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("T us.app", ((TextView) activity.findViewById(R.id.iv_app_name)).getText().toString());
        activity.findViewById(R.id.iv_close).performClick();
        // The close button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
