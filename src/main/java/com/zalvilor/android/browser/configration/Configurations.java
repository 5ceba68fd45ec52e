/*
 * Keeps the list of module keys the server has enabled, cached in preferences as a ';'-joined
 * string and refreshed about once a day. init loads the cached list and stores the context that
 * every other method uses. checkModules is guarded by a static flag and a network check, then runs
 * ModuleTask. ModuleTask posts signed device parameters to ConfigService, collects the enabled
 * keys, and replaces and saves the list only when its contents changed. The check time is saved
 * only after a successful parse, so a failed check is tried again on the next call.
 */
package com.zalvilor.android.browser.configration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvilor.android.browser.http.Connections;
import com.zalvilor.android.browser.util.MD5Utils;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.squareup.okhttp.ResponseBody;
import com.statistics.sdk.tools.SystemAttrTool;
import com.tcl.mibc.library.utils.ContextUtils;
import com.wcc.common.util.Lists;
import com.wcc.common.util.Singleton;
import com.wcc.framework.log.NLog;
import com.wcc.framework.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 网络配置
 *
 */
public class Configurations {

    private static final String LAST_CHECK_TIME_KEY = "module_last_check_time";
    private static final String MODULE_CONFIG_KEY = "config_module";

    private static final String TAG = "Configurations";

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Static flag, set before the task starts and cleared in onPostExecute, so a second
     * checkModules call while a request is pending returns without calling its callback.
     */
    private static boolean checking;

    private Context context;

    /**
     * 0 means not yet read; getLastCheckTime loads it lazily from preferences.
     */
    private long lastCheckTime = 0;

    private ArrayList<String> modules = new ArrayList<>();


    public interface OnConfigModuleCallback {
        void onModulesLoaded(int code);
    }

    private static Singleton<Configurations> instanceHolder = new Singleton<Configurations>() {
        @Override
        protected Configurations createInstance() {
            return new Configurations();
        }
    };

    public static Configurations getInstance() {
        return instanceHolder.get();
    }

    public void init(Context context) {
        this.context = context;
        // The cached entries are appended to whatever modules already holds, and the list is not
        // cleared first.
        String moduleStr = PrefsUtils.getString(context, MODULE_CONFIG_KEY);
        if(TextUtils.isEmpty(moduleStr)) {
            return;
        }
        // For example, "a;b" becomes [a, b].
        String[] split = moduleStr.split(";") ;
        modules.addAll(Arrays.asList(split));
    }

    /**
     * Returns a copy made under the lock, so a caller can iterate while the task replaces the
     * contents.
     */
    public ArrayList<String> getModules() {
        synchronized (modules) {
            return new ArrayList<>(modules);
        }
    }

    public void setFlag(String key, boolean flag) {
        PrefsUtils.putBoolean(context, key, flag);
    }

    public boolean getFlag(String key) {
        // A key that was never set reads as true.
        return PrefsUtils.getBoolean(context, key, true);
    }

    public void checkModules(OnConfigModuleCallback callback) {
        if(checking) {
            NLog.e(TAG, "already checking...");
            return;
        }
        // When there is no network, the call returns without starting the task and without calling
        // the callback.
        if(!NetworkUtils.isNetworkAvailable()) {
            NLog.e(TAG, "network unavailable");
            return;
        }
        NLog.debug(TAG, "start checking...");
        checking = true;
        new ModuleTask(callback).execute();
    }


    private class ModuleTask extends AsyncTask<Void, Void, Integer> {

        final OnConfigModuleCallback callback;
        ModuleTask(OnConfigModuleCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                Map<String, String> params = new HashMap<>();

                String pkg = context.getPackageName();
                String cty = Locale.getDefault().getCountry();
                String apkVC = String.valueOf(ContextUtils.getVersionCode(context));
                String mt = Build.MODEL;
                // Only this one key is requested from the server.
                String keys = "safe_mode_switch";

                params.put("keys", keys);
                params.put("country", cty);
                params.put("model", mt);

                params.put("pkg", pkg);
                // The sign is the MD5 of keys, country, model and package joined by '&', followed
                // by a fixed trailing constant. The server presumably checks the same field order,
                // so it must match these params.
                String toMd5 = keys + "&"
                        + cty + "&"
                        + mt + "&"
                        + pkg + "&" + "SIGN_SALT_PLACEHOLDER";
                params.put("sign", MD5Utils.md5(toMd5));
                params.put("cu", SystemAttrTool.getCu());
                params.put("brand", Build.BRAND);
                params.put("apkVC", apkVC);
                params.put("apkVN", ContextUtils.getVersionName(context));

                ConfigService configService = Connections.createService(ConfigService.class);
                Call<ResponseBody> responseBodyCall = configService.getConfiguration(params);
                Response<ResponseBody> response = responseBodyCall.execute();

                // A missing body leaves result empty; Gson parses an empty string to null, so the
                // task returns -1.
                String result = "";

                if (response != null && response.body() != null) {
                    result = response.body().string();
                }

                NLog.debug(TAG, "card result list %s", result);
                ModuleConfiguration moduleCfg = new Gson().fromJson(result, ModuleConfiguration.class);
                if(moduleCfg == null) {
                    return -1;
                }

                ModuleConfiguration.DataBean data = moduleCfg.getData();
                if(data == null) {
                    return -1;
                }
                List<ModuleConfiguration.DataBean.ConfigurationBean> cfgBeanList = data.getConfigurations();
                if(cfgBeanList == null) {
                    return -1;
                }
                ArrayList<String> list = new ArrayList<>();
                for(ModuleConfiguration.DataBean.ConfigurationBean cfgBean : cfgBeanList) {
                    String configKey = cfgBean.getKey();
                    String configVal = cfgBean.getValue();
                    if(TextUtils.isEmpty(configKey)
                            || TextUtils.isEmpty(configVal)) {
                        continue;
                    }
                    // "1" adds the key and "0" skips it, while any other non-empty value also
                    // counts as enabled; each key is kept once. For example, a=1, b=0, c=x, a=1
                    // gives [a, c].
                    if(configVal.equals("0") || configVal.equals("1")) {
                        if(Integer.parseInt(configVal) == 1 && !list.contains(configKey)) {
                            list.add(configKey);
                        }
                    } else {
                        if (!list.contains(configKey)) {
                            list.add(configKey);
                        }
                    }
                }
                NLog.verbose(TAG, "list =" + list.size());

                synchronized (modules) {
                    // Preferences are rewritten only when Lists.equalContents reports a difference
                    // between the old list and the new one.
                    if(!Lists.equalContents(modules, list)) {
                        modules.clear();
                        modules.addAll(list);
                        saveModules();
                    }
                }
                // This is reached only on success, because each -1 return and any exception skip
                // it and leave shouldCheck true.
                saveLastCheckTime();
                return 0;
            } catch(Exception e) {
                NLog.printStackTrace(e);
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Runs on the main thread and clears the flag whatever the result, so a failed check
            // does not block later ones.
            checking = false;
            NLog.debug(TAG,"onPostExecute code: %d ", code);
            if(callback != null) {
                callback.onModulesLoaded(code);
            }
        }

    }

    private long getLastCheckTime() {
        // A stored value of 0 (never checked) is re-read from preferences on each call, and
        // shouldCheck then returns true because the time elapsed since 0 exceeds a day.
        if(lastCheckTime == 0) {
            lastCheckTime = PrefsUtils.getLong(context, LAST_CHECK_TIME_KEY, 0L);
        }
        return lastCheckTime;
    }

    private void saveLastCheckTime() {
        lastCheckTime = System.currentTimeMillis();

        PrefsUtils.putLong(context, LAST_CHECK_TIME_KEY, lastCheckTime);
    }

    /**
     * For example, after a check at 10:00, this becomes true only once more than 24 hours have
     * passed.
     */
    public boolean shouldCheck() {
        return System.currentTimeMillis() - getLastCheckTime()
                > ONE_DAY_MILLIS;
    }

    private void saveModules() {
        // An empty list is stored as "", which init treats as having no modules.
        if(modules.isEmpty()) {
            PrefsUtils.putString(context, MODULE_CONFIG_KEY, "");
            return;
        }
        // For example, [a, b, c] is joined as "a;b;c", the format that init splits.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < modules.size(); i++) {
            if(i == 0) {
                sb.append(modules.get(i));
            } else {
                sb.append(";");
                sb.append(modules.get(i));
            }
        }
        PrefsUtils.putString(context, MODULE_CONFIG_KEY, sb.toString());
    }
}
