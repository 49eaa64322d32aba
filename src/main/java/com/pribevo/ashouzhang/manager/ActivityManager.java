/*
 * Holds one process-wide list of activities behind a lazily created singleton. register and
 * unRegister only pass a lifecycle callback on to the Application. The list changes only through
 * addActivity and removeActivity.
 */
package com.pribevo.ashouzhang.manager;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of live activities. ActivityManagerLifecycleCallbackImpl, once registered on the
 * Application, adds each created activity and removes each destroyed one.
 */
public class ActivityManager {

    private static ActivityManager instance;

    /**
     * addActivity skips an activity that is already in the list, so each activity appears at most
     * once.
     */
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void register(Application application, Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void unRegister(Application application, Application.ActivityLifecycleCallbacks callback) {
        application.unregisterActivityLifecycleCallbacks(callback);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Removing an activity that isn't in the list leaves the list unchanged.
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
