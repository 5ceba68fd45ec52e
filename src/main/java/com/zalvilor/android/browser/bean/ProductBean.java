/*
 * A plain data holder whose public, unvalidated fields carry a product's name, image URL and page
 * URL.
 */
package com.zalvilor.android.browser.bean;

/**
 * A product of the shop: its name, picture and page.
 */
public class ProductBean {

    public String name;

    public String imageUrl;

    public String url;
}
