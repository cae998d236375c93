package app.audio.core.support;

import app.audio.tag.Tag;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public abstract class TagEncoder {
    public abstract ByteBuffer encode(Tag tag, int version) throws UnsupportedEncodingException;
}
