/*
 * Checks LRC parsing of time tags, an offset tag and a line with several stamps. It also checks
 * that text without time tags is invalid and comes back as plain text, with lines trimmed, runs of
 * blank lines cut to one and CRLF separators.
 */
package com.lanlevan.downloader.model.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timed lyrics. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizedLyricsLRCTest {

    @Test
    public void linesAtTimesWithOffsetAndText() {
        SynchronizedLyricsLRC lyrics = new SynchronizedLyricsLRC(
                "[ti:A song]\n[offset:-200]\n[00:01.00]First\r\n[00:05.50][00:20.00]Chorus\n[00:10.25]Second\n");
        assertTrue(lyrics.isValid());
        assertTrue(lyrics.isSynchronized());
        // Each time is moved by the offset (-200 ms) and the 500 ms lead.
        assertEquals("First", lyrics.getLine(0));
        assertEquals("First", lyrics.getLine(5100));
        assertEquals("Chorus", lyrics.getLine(5300));
        assertEquals("Chorus", lyrics.getLine(9900));
        assertEquals("Second", lyrics.getLine(10000));
        // The Chorus line's second stamp, 00:20.00, brings it back after Second.
        assertEquals("Chorus", lyrics.getLine(25000));
        // getText lists the lines in time order, joined by CRLF, so Chorus appears twice and the
        // ti tag is left out.
        assertEquals("First\r\nChorus\r\nSecond\r\nChorus", lyrics.getText());
    }

    @Test
    public void untimedTextIsNotValidAndReadsAsPlainText() {
        SynchronizedLyricsLRC lyrics = new SynchronizedLyricsLRC("  just words\n\n\n\nmore words \n");
        assertFalse(lyrics.isValid());
        assertEquals("just words\r\n\r\nmore words", lyrics.getText());
    }
}
