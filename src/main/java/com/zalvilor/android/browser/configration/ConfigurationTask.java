/*
 * Schedules a module refresh on the shared thread pool when no modules are cached or the last
 * successful check is more than a day old. The result code is only logged. The work relies on
 * Configurations.init having set the context beforehand.
 */
package com.zalvilor.android.browser.configration;

import com.zalvilor.android.browser.util.CommonThreadPool;
import com.wcc.framework.log.NLog;

import java.util.ArrayList;

/**
 * 检查网络配置信息
 */
public class ConfigurationTask {

    private static final String TAG = "ConfigurationTask";

    public static void checkConfiguration() {
        CommonThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> modules = Configurations.getInstance().getModules();
                // An empty list forces a check even if one succeeded within the last day.
                if (Configurations.getInstance().shouldCheck() || modules.isEmpty()) {
                    Configurations.getInstance().checkModules(new Configurations.OnConfigModuleCallback() {
                        @Override
                        public void onModulesLoaded(int code) {
                            NLog.debug(TAG, "onLoad code is : %d", code);
                        }
                    });
                }
            }
        });
    }
}
