package app.tag.codec;

import app.audio.core.support.ByteCodec;
import app.audio.tag.TagField;

import java.io.UnsupportedEncodingException;

/**
 * A field written as the length of "ID=content", then those bytes.
 */
public class CommentField implements TagField {
    private final String id;
    private final String content;

    public CommentField(String id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] data = ByteCodec.toBytes(id + "=" + content);
        byte[] bytes = new byte[4 + data.length];
        System.arraycopy(ByteCodec.encodeLength(data.length), 0, bytes, 0, 4);
        System.arraycopy(data, 0, bytes, 4, data.length);
        return bytes;
    }
}
