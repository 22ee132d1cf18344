package tms.util;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64 {
    /**
     * Encode binary data to plain base64 string
     *
     * @param data
     * @return plain string
     */
    public static String b64encode(byte[] data) {
        // These are sun.misc classes, so they exist only on runtimes that provide them.
        BASE64Encoder enc = new BASE64Encoder();

        return enc.encode(data);
    }

    /**
     * base64 decoding
     * @param data, base64 encoded string
     * @return decoded byte array
     */
    public static byte[] b64decode(String data) {
        byte[] bs = null;
        try {
            BASE64Decoder dec = new BASE64Decoder();

            // Surrounding whitespace is trimmed before decoding; null input throws
            // NullPointerException.
            bs = dec.decodeBuffer(data.trim());
        } catch(IOException e) {
            // On failure the error is printed and null is returned.
            System.out.println("Exception caught when base64 decoding!" + e.toString());
        }
        return  bs;
    }

}
