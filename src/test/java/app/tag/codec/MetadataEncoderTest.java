/*
 * Checks that MetadataEncoder.convert writes a Vorbis comment block. The block holds the vendor
 * length and text, the field count, then each field as a length followed by NAME=value. Every
 * length and count is a 32-bit little-endian integer.
 */
package app.tag.codec;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField;
import org.junit.Test;

public class MetadataEncoderTest {
    @Test
    public void vendorIsTheNameAndLeftOutOfTheFields() throws Exception {
        VorbisCommentTag tag = VorbisCommentTag.createNewTag();
        tag.setVendor("lib");
        tag.addField(new VorbisCommentTagField("ARTIST", "Ann"));
        tag.addField(new VorbisCommentTagField("TITLE", "Go"));

        // The buffer is read from its position to its limit, so convert must return it ready for
        // reading.
        ByteBuffer buffer = new MetadataEncoder().convert(tag, 0);
        byte[] actual = new byte[buffer.remaining()];
        buffer.get(actual);

        // "lib" is 3 bytes, the count is 2, "ARTIST=Ann" is 10 bytes and "TITLE=Go" is 8. The
        // vendor does not count as a field.
        byte[] expected = concat(new byte[]{3, 0, 0, 0}, ascii("lib"), new byte[]{2, 0, 0, 0},
                new byte[]{10, 0, 0, 0}, ascii("ARTIST=Ann"), new byte[]{8, 0, 0, 0}, ascii("TITLE=Go"));
        assertArrayEquals(expected, actual);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
