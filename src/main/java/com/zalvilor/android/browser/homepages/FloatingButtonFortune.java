/*
 * Gson fills configurations from the JSON answer by field name, and each bean is one key/value
 * pair. The list is null when the answer has no configurations.
 */
package com.zalvilor.android.browser.homepages;

import java.util.List;

/**
 * Data of FloatingButtonService's answer: {"configurations": [{"key": ..., "value": ...}]}.
 */
public class FloatingButtonFortune {

    private List<ConfigurationBean> configurations;

    public List<ConfigurationBean> getConfiguration() {
        return configurations;
    }

    public static class ConfigurationBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
