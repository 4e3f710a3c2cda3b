package com.bratetix.commonbase.config;

/**
 * Query parameters the web pages need: the session token and the room number.
 */
public class UrlParams {

    /**
     * Adds token=..., joined with "?" or "&" as the url needs (nothing when it already ends with
     * one of them).
     */
    public static String appendToken(String url, String token) {
        return append(url, "token", token);
    }

    public static String appendTokenRoom(String url, String token, String room) {
        return append(appendToken(url, token), "roomnumber", room);
    }

    /**
     * Joins a host and a path with exactly one "/"; a path that is already a full url is kept.
     */
    public static String buildUrl(String host, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Host "h/" and path "/p" give "h/p", and "h" with "p" gives "h/p".
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.endsWith("/") && !path.startsWith("/")) {
            return host + "/" + path;
        }
        return host + path;
    }

    private static String append(String url, String key, String value) {
        // "a.html" becomes "a.html?token=t", and "a.html?x=1" becomes "a.html?x=1&token=t".
        // "a.html?" takes no separator.
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
        // A null value leaves the key with an empty value, as in "token=".
        return url + sep + key + "=" + (value == null ? "" : value);
    }
}
