/*
 * Plain fields that Gson fills by JSON name; absent ones stay null.
 */
package com.zalvilor.android.browser.homepages.incognito;

/**
 * One link of a HotUrlData theme.
 */
public class HotUrlBean {
    public String icon;
    public String title;
    public String url;
}
