/*
 * Builds a WeChat Pay request from a payment response and sends it to the WeChat app through the
 * Open SDK. Each signed field is copied unchanged from the response.
 */
package com.pribevo.ashouzhang.utils;

import android.content.Context;

import com.pribevo.ashouzhang.model.WXPayRsp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtils {

    private String APP_ID;

    public void wxpay(Context context, WXPayRsp wxPayRsp) {

        // The same APP_ID is used to create the API, to register it and in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = wxPayRsp.getPartnerid();
        req.prepayId = wxPayRsp.getPrepayid();
        // A fixed constant, not a value taken from the response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayRsp.getNoncestr();
        req.timeStamp = wxPayRsp.getTimestamp();
        req.sign = wxPayRsp.getSign();
        api.sendReq(req);

    }
}
