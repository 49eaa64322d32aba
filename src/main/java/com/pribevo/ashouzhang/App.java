/*
 * On startup, stores the application context in a static field and starts the Umeng and ad SDKs,
 * choosing how based on a saved "agreement" preference. It then registers the app with the WeChat
 * SDK.
 */
package com.pribevo.ashouzhang;

import android.app.Application;
import android.content.Context;

import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.UMHelp;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {
    private static Context mContext;
    private static IWXAPI mApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The saved value is compared with the default passed in, "def". A match runs only the
        // light Umeng pre-init; any other value also initializes the ad SDK and full Umeng.
        if (((String) SPUtils.get(this, "agreement", "def")).equals("def")) {
            //初始化Umeng轻量版SDK
            UMHelp.preInit(this);
        } else {
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
            //初始化Umeng全量版SDK
            UMHelp.initSdk(this);
        }

        WxInit();

    }


    /**
     * 微信SDK初始化
     */
    private void WxInit(){
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return mContext;
    }




}
