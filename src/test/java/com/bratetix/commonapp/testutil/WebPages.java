package com.bratetix.commonapp.testutil;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * The stand-in's web pages as a test reads them: Robolectric's WebView runs no script, so a test
 * takes what the page's script would send to the app out of the page and sends it itself.
 */
public class WebPages {

    /**
     * The "\\A" delimiter makes next() return the whole body as UTF-8. An empty body makes
     * Scanner.next() throw rather than return "".
     */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The first group of the regex's first match in the page. */
    public static String find(String page, String regex) {
        // Fails the test when nothing matches. The regex needs at least one group.
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue("page has " + regex, m.find());
        return m.group(1);
    }

    /** A tap on a link of the page, as the WebViewClient gets it. */
    public static WebResourceRequest request(final String url) {
        // Answers like a user's tap in the main frame: a GET with a gesture, not a redirect, and
        // with null request headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
