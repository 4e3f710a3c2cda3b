package com.bratetix.commonbase.config;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * Folders under the app's files dir (both end with "/"): gift animations unpacked per gift
 * (giftDir/<id>/...) and their downloaded zips (giftZipDir/<id>.zip). Read after the app's
 * onCreate.
 */
public class PathConfig {
    /**
     * Both paths are computed once, when the class is first loaded, and need AbsApp.getInstance()
     * to be set by then.
     */
    public static String giftDir = root() + "gift/";
    public static String giftZipDir = root() + "giftzip/";

    private static String root() {
        return AbsApp.getInstance().getFilesDir().getAbsolutePath() + "/";
    }
}
