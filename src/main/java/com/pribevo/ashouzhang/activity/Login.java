/*
 * Signs the user in through WeChat. A tap on the login button sends a SendAuth request only after
 * the agreement box has been ticked and no request is in flight. The resulting code arrives on the
 * "wxCode" event bus channel and is posted to the login endpoint. On success, the token and a
 * "first" marker are saved in SPUtils before MainActivity opens. The agree and isLoading fields
 * are shared between the click handlers and the network callbacks.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.MainActivity;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.netdata.LoginData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Login extends BaseActivityt {

    private IWXAPI api;
    private RelativeLayout loginAgreeRel;
    /**
     * Starts false, so login is refused until the agreement row is tapped. Each tap flips it.
     */
    private boolean agree = false;
    /**
     * Set when an auth request is sent. It is cleared only when WeChat is not installed or when
     * the login POST returns or fails, and it stays true until then.
     */
    Boolean isLoading = false;

    @Override
    public int getContentViewID() {
        return R.layout.a_login;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .init();
        // The same app id must be used to create and to register the API.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);// 通过WXAPIFactory工厂，获取IWXAPI的实例
        api.registerApp("YOUR_WX_APP_ID");
        findViewById(R.id.jumpYinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, WebActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.oneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement check comes before the loading check, so an unticked box shows a
                // toast even while a request is pending.
                if(!agree){
                    Toast.makeText(Login.this,"请先同意隐私政策",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isLoading){
                    return;
                }
                isLoading = true;
                if (!api.isWXAppInstalled()) {
                    isLoading = false;
                    Toast.makeText(Login.this,"您的设备未安装微信客户端",Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks for user-info scope. WeChat echoes the state value back with the
                    // result.
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_cc";
                    api.sendReq(req);
                }
            }
        });
        View agreeBox = findViewById(R.id.loginAgree);
        loginAgreeRel = findViewById(R.id.loginAgreeRel);
        // Sets the unticked look: white fill with a 1 px purple stroke. The cast requires the box
        // background to be a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) agreeBox.getBackground();
        gd.setColor(Color.parseColor("#FFFFFF"));
        gd.setStroke(1,Color.parseColor("#B58CFF"));
        loginAgreeRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is chosen from the value before the flip: ticked means purple fill,
                // unticked means white fill. Both states keep the purple stroke.
                GradientDrawable gd = (GradientDrawable) agreeBox.getBackground();
                if(agree){
                    gd.setColor(Color.parseColor("#FFFFFF"));
                    gd.setStroke(1,Color.parseColor("#B58CFF"));
                }else {
                    gd.setColor(Color.parseColor("#B58CFF"));
                    gd.setStroke(1,Color.parseColor("#B58CFF"));
                }
                agree = !agree;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Observing with this activity as owner ties delivery to its lifecycle.
        LiveEventBus
                .get()
                .with("wxCode", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String code) {
                        Log.e("","");
                        // Exchanges the WeChat code for a session token. The device type is sent
                        // as "adr".
                        OkHttpUtils
                                .post()
                                .url("https://api.notebook.example/member/login")
                                .addParams("identity", code)
                                .addParams("device","adr")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("","");
                                        isLoading = false;
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("","");
                                        isLoading = false;
                                        try {
                                            LoginData loginData = JSON.toJavaObject(JSON.parseObject(response), LoginData.class);
                                            // Only code 0 moves on. Other codes and parse errors
                                            // leave the user on this screen with no message. The
                                            // saved "token" key is the one HotActivity reads.
                                            if (loginData.getCode() == 0) {
                                                SPUtils.put(Login.this, "token", loginData.getData().getToken());
                                                SPUtils.put(Login.this, "first", "12345");
                                                Intent intent = new Intent(Login.this, MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }catch (Exception e){

                                        }

                                    }
                                });
                    }
                });
    }
}
