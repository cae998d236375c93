package com.lanlevan.downloader.model.lyrics;

/**
 * Plain lyrics text; subclasses that read a timed form fill in their lines when parsed.
 */
public class Lyrics {

    protected String data;
    protected boolean valid;

    public Lyrics parse(boolean check) {
        valid = data != null && !data.trim().isEmpty();
        return this;
    }

    public String getText() {
        return data.trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    public boolean isValid() {
        parse(true);
        return valid;
    }

    public boolean isSynchronized() {
        return false;
    }
}
