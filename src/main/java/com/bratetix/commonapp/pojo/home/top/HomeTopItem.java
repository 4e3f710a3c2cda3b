package com.bratetix.commonapp.pojo.home.top;

/**
 * A tab of the main screen's tab bar: type names the page ("hot", "guizu_tuijian", ...).
 */
public class HomeTopItem {
    /**
     * type selects the page, so it must match one of the known names exactly.
     */
    public String type;
    public String name;

    public HomeTopItem(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
