/*
 * Wraps Umeng common SDK setup in two static steps: preInit reports that the user has not yet
 * accepted the privacy policy, and initSdk reports acceptance and runs full initialization. Both
 * pass the same key and channel.
 */
package com.pribevo.ashouzhang.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMHelp {
    public static String sdkKey = "YOUR_UMENG_APPKEY";//替换成你的key

    /**
     * Call after the user accepts the privacy policy. It runs the pre-initialization again itself,
     * then submits consent as true before init, in that order.
     */
    public static void initSdk(Context context) {
        //日志开关
        UMConfigure.setLogEnabled(false);
        //预初始化
        UMConfigure.preInit(context, sdkKey, "XIAOMI");
        //提交用户已同意隐私政策的结果
        UMConfigure.submitPolicyGrantResult(context, true);

        //用户同意隐私政策后 再调用UMConfigure.init完成正式初始化。
        //参数1:context 参数2:appkey 参数3:渠道 参数4: 设备类型（UMConfigure.DEVICE_TYPE_PHONE）参数5:Push Secret
        UMConfigure.init(context, sdkKey, "XIAOMI", UMConfigure.DEVICE_TYPE_PHONE, "pushSecret");
    }

    /**
     * Use before consent: it only pre-initializes and submits false, and never calls init.
     */
    public static void preInit(Context context) {
        //预初始化
        UMConfigure.preInit(context, sdkKey, "XIAOMI");
        //日志开关
        UMConfigure.setLogEnabled(false);
        //提交用户未同意隐私政策的结果
        UMConfigure.submitPolicyGrantResult(context, false);
    }
}
