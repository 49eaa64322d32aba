// Stand-in for Umeng's UMConfigure: the served SDK fails bytecode verification under Robolectric. Analytics are not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initStatus;

    public static boolean getInitStatus() {
        return initStatus;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initStatus = true;
    }
}
