/*
 * Receives WeChat Pay results. The activity passes each intent it gets to the WeChat SDK, which
 * calls onResp. A successful payment shows a toast and saves an isVip flag of 1 through SPUtils.
 * Every pay response then closes the activity.
 */
package com.pribevo.ashouzhang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pribevo.ashouzhang.utils.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
	private String app_id="YOUR_WX_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, app_id);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when the existing activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Non-payment responses are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Code 0 is success and -1 is an error. Any other code closes the activity without a
            // message.
            switch (resp.errCode) {
                case 0:
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                    SPUtils.put(this,"isVip",1);
                    break;

                case -1:
                    Toast.makeText(WXPayEntryActivity.this,"支付错误"+resp.errCode,Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
            finish();
        }
	}
}
