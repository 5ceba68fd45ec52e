// Stand-in for the activity tracker of the wcc common SDK.
package com.wcc.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackHelper {

    private static final List<Activity> created = new ArrayList<>();
    private static Activity current;

    /** Called once at app start; the resumed activity is current, the last created one not yet destroyed is on top. */
    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (current == activity) {
                    current = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                created.remove(activity);
                if (current == activity) {
                    current = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return current;
    }

    public static Activity getTopActivity() {
        return created.isEmpty() ? null : created.get(created.size() - 1);
    }
}
