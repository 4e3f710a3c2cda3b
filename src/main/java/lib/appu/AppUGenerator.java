/*
 * Turns package name, channel and secret into a short stable id through an MD5 digest.
 */
package lib.appu;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*渠道归因 id：包名 + 渠道 + 密钥 的 md5 前 16 位；没有密钥时返回空串（调用方再用 APP_U）*/
public class AppUGenerator {

    public static String generate(Context context, String channel, String secret) {
        if (secret == null || secret.length() == 0) {
            return "";
        }
        // Example: package "a.b", channel null and secret "s" hash the text "a.b||s".
        String src = context.getPackageName() + "|" + (channel == null ? "" : channel) + "|" + secret;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Eight bytes at two lowercase hex digits each give 16 characters; the mask turns a
            // negative byte such as -1 into 255, printed "ff".
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
