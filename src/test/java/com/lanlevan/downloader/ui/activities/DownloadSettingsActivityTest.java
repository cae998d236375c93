/*
 * Builds DownloadActivity and SettingsActivity through a full setup and checks that each has an
 * action bar and that its toolbar field carries the expected title; for DownloadActivity it also
 * checks that the field is the very toolbar view in the inflated layout.
 */
package com.lanlevan.downloader.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both screens show their bound toolbar as the action bar. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsActivityTest {
    @Test
    public void screensShowTheirBoundToolbar() {
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertNotNull(download.getSupportActionBar());
        assertEquals("Downloads", download.toolbar.getTitle().toString());
        // assertSame compares identity, so a toolbar built apart from the layout would fail even
        // with the same title.
        assertSame(download.toolbar, download.findViewById(com.youmusic.bestmusic.downloaderapp.R.id.toolbar));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotNull(settings.getSupportActionBar());
        assertEquals("Settings", settings.toolbar.getTitle().toString());
    }
}
