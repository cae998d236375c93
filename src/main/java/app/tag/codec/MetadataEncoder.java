package app.tag.codec;

import app.audio.core.support.ByteCodec;
import app.audio.core.support.TagEncoder;
import app.audio.tag.Tag;
import app.audio.tag.TagField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Writes a tag as a length-prefixed name, then a field count, then each field's own bytes.
 */
public class MetadataEncoder
        extends TagEncoder {
    @Override
    public ByteBuffer encode(Tag tag, int version)
            throws UnsupportedEncodingException {
        try {
            ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
            String name = ((TagHeader) tag).getName();
            byte[] nameTypeStringBytes = ByteCodec.toBytes(name);
            bytesStream.write(ByteCodec.encodeLength(nameTypeStringBytes.length));
            bytesStream.write(ByteCodec.toBytes(name));
            // The vendor entry is written above, so it is left out of the count and the list
            bytesStream.write(ByteCodec.encodeLength(tag.getTagCount() - 1));
            Iterator<TagField> tags = tag.getTags();
            while (tags.hasNext()) {
                TagField currentTag = tags.next();
                // The vendor entry is skipped here because the name written first already stands
                // for it; writing it again would exceed the count.
                if (currentTag.getId().equals(CommentFieldKey.VENDOR.getFieldId())) continue;
                bytesStream.write(currentTag.toBytes());
            }
            ByteBuffer bytesAsByteBuffer = ByteBuffer.wrap(bytesStream.toByteArray());
            ((Buffer) bytesAsByteBuffer).rewind();
            return bytesAsByteBuffer;
        } catch (IOException ioe) {
            // ByteArrayOutputStream only declares IOException, so it is rethrown unchecked.
            throw new RuntimeException(ioe);
        }
    }
}
