/*
 * Gson fills theme and details by JSON name; details holds the theme's links in the JSON's order.
 */
package com.zalvilor.android.browser.homepages.incognito;

import java.util.List;

/**
 * Item of the list returned by IncoContentService.loadHotList: one theme and its links.
 */
public class HotUrlData {
    public Theme theme;
    public List<HotUrlBean> details;

    public static class Theme {
        public String name;
        public String image;
    }
}
