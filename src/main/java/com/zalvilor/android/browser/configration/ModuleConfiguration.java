/*
 * Gson target for the configuration response. It is an envelope with code, message and data, where
 * data holds a list of key/value pairs. Configurations reads only data.configurations and treats a
 * missing data or list as a failure; code and message are parsed but not checked there. Gson maps
 * JSON keys by field name, so renaming a field breaks parsing.
 */
package com.zalvilor.android.browser.configration;

import java.util.List;

public class ModuleConfiguration {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ConfigurationBean> configurations;

        public List<ConfigurationBean> getConfigurations() {
            return configurations;
        }

        public void setConfigurations(List<ConfigurationBean> configurations) {
            this.configurations = configurations;
        }

        public static class ConfigurationBean {

            /**
             * A pair whose key or value is null or empty is skipped by Configurations.
             */
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
