/*
 * Plain data holder for one discovery item returned by loadDiscoveryList.
 */
package com.zalvilor.android.browser.homepages.incognito;

public class NewsBean {
    public String title;
    public String content;
    public String type;
    public String url;
    public String thumbnail;
}
