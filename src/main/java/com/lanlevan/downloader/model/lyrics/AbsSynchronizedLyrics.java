/*
 * Lyrics whose lines are stored in a SparseArray keyed by millisecond start time, with an
 * adjustable offset. getText and isValid call parse before reading lines, so subclasses fill lines
 * and valid during parsing.
 */
package com.lanlevan.downloader.model.lyrics;

import android.util.SparseArray;

public abstract class AbsSynchronizedLyrics extends Lyrics {

    /**
     * Added to every lookup so a line is shown half a second before its timestamp.
     */
    private final static int TIME_OFFSET_MS = 500;

    protected final SparseArray<String> lines = new SparseArray<>();
    protected int offset = 0;

    /**
     * @param time position in current media
     */
    public String getLine(final int time) {
        // E.g. lines at 0, 5000 and 9000 with offset 0: time 4600 becomes 5100, the loop stops at
        // 9000, and the 5000 line is returned.
        final int trueTime = time + offset + TIME_OFFSET_MS;
        int currentLineIndex = lines.keyAt(0);
        // SparseArray keys come back in ascending order, so the scan can stop at the first key
        // past trueTime.
        for (int i = 0; i < lines.size(); i++) {
            final int lineIndex = lines.keyAt(i);
            if (trueTime < lineIndex) break;
            currentLineIndex = lineIndex;
        }
        return lines.get(currentLineIndex);
    }

    @Override
    public String getText() {
        parse(false);
        if (!valid) return super.getText();

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            sb.append(lines.valueAt(i)).append("\r\n");
        }
        // Collapses three or more consecutive line breaks, \r\n or bare \n, into one blank line;
        // "a\r\n\r\n\r\nb" becomes "a\r\n\r\nb".
        return sb.toString().trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    @Override
    public boolean isValid() {
        parse(true);
        return valid;
    }

    @Override
    public boolean isSynchronized() {
        return true;
    }

}
