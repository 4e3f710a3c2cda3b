package com.bratetix.commonapp.api;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.host.HostCache;

import lib.util.StringUtil;

/**
 * The API host every request is built on, and the URLs of files and web pages on that host.
 * MetadataLoader sets host and webHost at start; refresh() reads them back from HostCache.
 */
public class ApiHostConfig {
    public static final String defaultHost = "http://127.0.0.1:8089/";
    /**
     * Read on every URL build, so a change affects only URLs built afterwards.
     */
    public static String host = defaultHost;
    // H5 pages live on the API host
    public static String webHost = defaultHost;

    public static void refresh() {
        HostCache cache = HostCache.getCache(App.getApp());
        // A missing cache or an empty host keeps the current host.
        if (cache != null && !StringUtil.isEmptyOrNull(cache.api_host)) {
            host = cache.api_host;
        }
        // webHost follows host after every refresh, even when the cache had nothing.
        webHost = host;
    }

    /**
     * A path given by the server becomes a URL on the host; a full URL is kept as it is.
     */
    public static String getImageUrl(String path) {
        // Null or empty is returned as is.
        if (StringUtil.isEmptyOrNull(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return host + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * time is the user's update_avatar_time, so a new avatar gets a new URL.
     */
    public static String getAvatarUrl(String userid, String time) {
        // The arguments are put into the URL as given, without encoding.
        return host + "upload/avatar/" + userid + ".jpg?" + time;
    }

    public static String getAnchorAvatarUrl(String roomnumber, String stamp) {
        return host + "upload/anchor/" + roomnumber + ".jpg?" + stamp;
    }

    public static String getCoverUrl(String roomnumber) {
        return host + "upload/cover/" + roomnumber + ".jpg";
    }

    public static String getPkLevelIconUrl(String level) {
        return host + "upload/pklevel/" + level + ".png";
    }

    public static String getZipUrl(String name) {
        return host + "upload/gift/" + name;
    }

    public static String getReportUrl(String userid, String selfUserid) {
        return webHost + "iumobile/h5/report.php?touid=" + userid + "&userid=" + selfUserid;
    }

    /**
     * A path for webHost.
     */
    public static String getOrderPath(String token, String orderid) {
        // No host here; the caller prepends webHost.
        return "iumobile/h5/order.php?token=" + token + "&orderid=" + orderid;
    }
}
