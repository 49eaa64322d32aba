/*
 * Adds each activity to ActivityManager's list when it is created and removes it when it is
 * destroyed; the other lifecycle events are left empty.
 */
package com.pribevo.ashouzhang.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityManager's list in step with the activities' lifecycles.
 */
public class ActivityManagerLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {

    /**
     * Adding at creation keeps an activity in the list from its first lifecycle step until
     * onActivityDestroyed.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().removeActivity(activity);
    }
}
