// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry here): its start-up call; this stand-in needs no set-up and uses no network.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
