package app.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes text for urls and form bodies.
 */
public class StringEncodeUtil {

    /**
     * UTF-8 url encoding, e.g. "a b&c" gives "a+b%26c"; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
