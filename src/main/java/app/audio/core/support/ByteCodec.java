package app.audio.core.support;

import java.io.UnsupportedEncodingException;

public class ByteCodec {
    public static byte[] toBytes(String value) throws UnsupportedEncodingException {
        return value.getBytes("UTF-8");
    }

    /**
     * Four bytes, least significant first.
     */
    public static byte[] encodeLength(int length) {
        return new byte[]{(byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)};
    }
}
