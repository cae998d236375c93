package app.audio.tag;

import java.io.UnsupportedEncodingException;

public interface TagField {
    String getId();

    byte[] toBytes() throws UnsupportedEncodingException;
}
