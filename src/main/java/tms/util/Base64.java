package tms.util;

public class Base64 {
    /**
     * Encode binary data to plain base64 string
     *
     * @param data
     * @return plain string
     */
    public static String b64encode(byte[] data) {
        return java.util.Base64.getMimeEncoder().encodeToString(data);
    }

    /**
     * base64 decoding
     * @param data, base64 encoded string
     * @return decoded byte array
     */
    public static byte[] b64decode(String data) {
        byte[] bs = null;
        try {
            // Surrounding whitespace is trimmed before decoding; null input throws
            // NullPointerException.
            bs = java.util.Base64.getMimeDecoder().decode(data.trim());
        } catch(IllegalArgumentException e) {
            // On failure the error is printed and null is returned.
            System.out.println("Exception caught when base64 decoding!" + e.toString());
        }
        return  bs;
    }

}
