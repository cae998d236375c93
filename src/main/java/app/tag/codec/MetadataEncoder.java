package app.tag.codec;

import org.jaudiotagger.audio.generic.AbstractTagCreator;
import org.jaudiotagger.audio.generic.Utils;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentFieldKey;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Writes a tag as a length-prefixed vendor, then a field count, then each field's own bytes.
 */
public class MetadataEncoder
        extends AbstractTagCreator {
    @Override
    public ByteBuffer convert(Tag tag, int padding)
            throws UnsupportedEncodingException {
        try {
            ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
            String vendor = ((VorbisCommentTag) tag).getVendor();
            byte[] vendorBytes = Utils.getUTF8Bytes(vendor);
            bytesStream.write(Utils.getSizeLEInt32(vendorBytes.length));
            bytesStream.write(vendorBytes);
            // The vendor entry is written above, so it is left out of the count and the list
            bytesStream.write(Utils.getSizeLEInt32(tag.getFieldCount() - 1));
            Iterator<TagField> fields = tag.getFields();
            while (fields.hasNext()) {
                TagField currentTag = fields.next();
                // The vendor entry is skipped here because the vendor written first already stands
                // for it; writing it again would exceed the count.
                if (currentTag.getId().equals(VorbisCommentFieldKey.VENDOR.getFieldName())) continue;
                bytesStream.write(currentTag.getRawContent());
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
