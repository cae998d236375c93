/*
 * Parses LRC text line by line into the inherited lines collection, keyed by time in milliseconds,
 * and sets the inherited offset from an offset tag. A line with several time tags puts the same
 * text under each of its times. Lines that match neither pattern are skipped.
 */
package com.lanlevan.downloader.model.lyrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Timed lyrics in LRC form: lines like "[mm:ss.xx]text" (a line may carry several times) and an
 * "[offset:ms]" tag; other tags are skipped.
 */
public class SynchronizedLyricsLRC extends AbsSynchronizedLyrics {

    private static final Pattern LINE_PATTERN = Pattern.compile("((?:\\[\\d+:\\d+(?:\\.\\d+)?\\])+)(.*)");
    private static final Pattern TIME_PATTERN = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
    private static final Pattern OFFSET_PATTERN = Pattern.compile("\\[offset:([+-]?\\d+)\\]");

    public SynchronizedLyricsLRC(String data) {
        this.data = data;
    }

    @Override
    public Lyrics parse(boolean check) {
        for (String line : data.split("\r?\n")) {
            // Trimmed first, so leading or trailing spaces do not stop the whole-line matches
            // below.
            line = line.trim();
            Matcher offsetMatcher = OFFSET_PATTERN.matcher(line);
            if (offsetMatcher.matches()) {
                offset = Integer.parseInt(offsetMatcher.group(1));
                continue;
            }
            Matcher lineMatcher = LINE_PATTERN.matcher(line);
            if (!lineMatcher.matches()) continue;
            String text = lineMatcher.group(2).trim();
            Matcher timeMatcher = TIME_PATTERN.matcher(lineMatcher.group(1));
            while (timeMatcher.find()) {
                // Minutes times 60 plus seconds, scaled to ms and rounded; [01:02.50] gives (60 +
                // 2.5) * 1000 = 62500.
                int ms = (int) Math.round((Integer.parseInt(timeMatcher.group(1)) * 60 + Double.parseDouble(timeMatcher.group(2))) * 1000);
                lines.put(ms, text);
            }
        }
        // Valid only if at least one timed line was found; an offset tag alone is not enough.
        valid = lines.size() > 0;
        return this;
    }
}
