/*
 * Static MD5 hex helper; any failure, including null text, ends in null.
 */
package unnamed;

import java.security.MessageDigest;

public class HashUtil {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits; null if it cannot be computed.
     */
    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift drops the sign bits, so byte 0xA3 (-93) gives "a" then
                // "3"; forDigit keeps a leading zero, so 0x05 becomes "05".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
