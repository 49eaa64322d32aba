/*
 * Sells membership plans. It loads three plans from the server, each with a price, an original
 * price and a product id, and lets the user pick a plan and a payment channel. When the activity
 * was started with an "id" extra, a sticker item can be picked instead of a plan. Tapping pay
 * first fetches the member's status and then requests an order for the chosen channel. WeChat
 * orders become a PayReq sent through IWXAPI. Alipay orders run PayTask on a worker thread, which
 * posts the result to a main-thread Handler. The shared state is type (the selected product),
 * payStatus (the channel) and vipType, which getVipData fills; taps are ignored until vipType has
 * entries.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.AliPayData;
import com.pribevo.ashouzhang.model.PayResult;
import com.pribevo.ashouzhang.model.UserInfoModel;
import com.pribevo.ashouzhang.model.VipData;
import com.pribevo.ashouzhang.model.WXPayRsp;
import com.pribevo.ashouzhang.model.WXPayRspData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VipActivity extends BaseActivityt implements View.OnClickListener, IWXAPIEventHandler {

    private LinearLayout vip1, vip2, vip3, wxPay, aliPay;
    private ImageView s1, s2, back, tiezhiVip;
    private TextView payVip, p1,p2,p3,p4,p5,p6;
    /**
     * 0 selects WeChat Pay and 1 selects Alipay, so WeChat is the channel until aliPay is tapped.
     */
    private int payStatus = 0;
    private IWXAPI api;
    /**
     * type holds the product id of the selected plan, or the literal "tiezhi" for the sticker
     * item; tiezhiId is null when the activity was opened without an "id" extra.
     */
    private String type = "", token, tiezhiId = "";
    /**
     * Entries are added in the order long, year, month, so indexes 0, 1 and 2 match vip1, vip2 and
     * vip3 in onClick.
     */
    private List<String> vipType = new ArrayList<>();

    @Override
    public int getContentViewID() {
        if (Utils.isPad(this)){
            return R.layout.a_vip_pad;
        }else {
            return R.layout.a_vip;
        }
    }

    @Override
    public void initView() {

        // "def" is the fallback when no token is stored; initData reads the token again.
        token = (String) SPUtils.get(this, "token", "def");
        ImmersionBar.with(this).init();
        vip1 = findViewById(R.id.selectVip1);
        vip2 = findViewById(R.id.selectVip2);
        vip3 = findViewById(R.id.selectVip3);
        back = findViewById(R.id.back);
        wxPay = findViewById(R.id.wxPay);
        aliPay = findViewById(R.id.aliPay);
        tiezhiVip = findViewById(R.id.tiezhiVip);
        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        payVip = findViewById(R.id.payVip);
        p1 = findViewById(R.id.p1);
        p2 = findViewById(R.id.p2);
        p3 = findViewById(R.id.p3);
        p4 = findViewById(R.id.p4);
        p5 = findViewById(R.id.p5);
        p6 = findViewById(R.id.p6);
    }

    /**
     * Gates payment on membership status: only a response with code 0 for a member who is not yet
     * a VIP starts an order, and payStatus picks the channel; other codes and network errors start
     * nothing.
     */
    private void getUserInfo(String token){

        OkHttpUtils.get().url("https://api.vendor.example/member/info").addHeader("AUTHORIZATION", "Bearer " + token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("","");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("","");
                UserInfoModel userInfoModel = JSON.toJavaObject(JSON.parseObject(response),UserInfoModel.class);
                if (userInfoModel.getCode() == 0){
                    // A user who is already a member gets a toast and no order is created.
                    if (userInfoModel.getData().getIs_vip()) {
                        Toast.makeText(VipActivity.this, "您已经是会员了", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (payStatus == 0) {
                        paymentWxpay();
                    } else {
                        ap();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        tiezhiId = getIntent().getStringExtra("id");
        // The sticker option is shown and made clickable only when an id was passed in.
        if (tiezhiId != null) {
            tiezhiVip.setVisibility(View.VISIBLE);
            tiezhiVip.setOnClickListener(this);
        }
        // The API must be created and registered here, before wxPay or onNewIntent use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        setTitle("开通会员");
        token = (String) SPUtils.get(VipActivity.this, "token", "def");
        getVipData();
    }

    /**
     * Fills the six price labels and vipType from a single goods response.
     */
    private void getVipData(){
        OkHttpUtils.get().url("https://api.vendor.example/index/goods").addHeader("AUTHORIZATION", "Bearer " + token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("","");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("","");
                try {
                    VipData vipData = JSON.toJavaObject(JSON.parseObject(response), VipData.class);
                    p1.setText(vipData.getData().getLongs().getPrice());
                    p2.setText("￥" + vipData.getData().getLongs().getOri_price());
                    // setFlags replaces the paint's whole flag set with strike-through, so the
                    // original price shows crossed out.
                    p2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    p3.setText(vipData.getData().getYear().getPrice());
                    p4.setText("￥" + vipData.getData().getYear().getOri_price());
                    p4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    p5.setText(vipData.getData().getMonth().getPrice());
                    p6.setText("￥" + vipData.getData().getMonth().getOri_price());
                    p6.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // This runs after all the setText calls, so a missing plan object throws
                    // before any add and leaves vipType empty.
                    vipType.add(vipData.getData().getLongs().getProduct());
                    vipType.add(vipData.getData().getYear().getProduct());
                    vipType.add(vipData.getData().getMonth().getProduct());
                    // The long plan is the default selection until another plan is tapped.
                    type = vipType.get(0);
                }catch (Exception e){
                    Log.e("","");
                }

            }
        });
    }

    @Override
    public void initListener() {
        vip1.setOnClickListener(this);
        vip2.setOnClickListener(this);
        vip3.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        back.setOnClickListener(this);
        payVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Until getVipData has succeeded, every tap is dropped, including back and pay.
        if (vipType.size()==0){
            return;
        }

        if (view == vip1) {
            vip1.setBackgroundResource(R.drawable.vip_bg);
            vip2.setBackgroundResource(R.drawable.vip_bg2);
            vip3.setBackgroundResource(R.drawable.vip_bg2);
            // Each plan tap resets the sticker icon so that only one option looks selected.
            tiezhiVip.setBackgroundResource(R.mipmap.ico_z43);
            type = vipType.get(0);
        } else if (view == vip2) {
            vip1.setBackgroundResource(R.drawable.vip_bg2);
            vip2.setBackgroundResource(R.drawable.vip_bg);
            vip3.setBackgroundResource(R.drawable.vip_bg2);
            tiezhiVip.setBackgroundResource(R.mipmap.ico_z43);
            type = vipType.get(1);
        } else if (view == vip3) {
            vip1.setBackgroundResource(R.drawable.vip_bg2);
            vip2.setBackgroundResource(R.drawable.vip_bg2);
            vip3.setBackgroundResource(R.drawable.vip_bg);
            tiezhiVip.setBackgroundResource(R.mipmap.ico_z43);
            type = vipType.get(2);
        } else if (view == tiezhiVip) {
            vip1.setBackgroundResource(R.drawable.vip_bg2);
            vip2.setBackgroundResource(R.drawable.vip_bg2);
            vip3.setBackgroundResource(R.drawable.vip_bg2);
            tiezhiVip.setBackgroundResource(R.mipmap.ico_z44);
            // A sentinel rather than a product id; the payment methods turn it into level
            // "material" plus material_id.
            type = "tiezhi";
        } else if (view==wxPay){
            payStatus = 0;
            s1.setBackgroundResource(R.mipmap.ico_a10);
            s2.setBackgroundResource(R.mipmap.ico_a9);
        }
        else if (view==aliPay){
            payStatus = 1;
            s1.setBackgroundResource(R.mipmap.ico_a9);
            s2.setBackgroundResource(R.mipmap.ico_a10);
        }
        else if (view==payVip){
            // Paying goes through getUserInfo first, so the order is requested only after the
            // membership check replies.
            getUserInfo(token);
        }
        else if (view==back){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void paymentWxpay() {
        PostFormBuilder content = OkHttpUtils.post();
        // A local copy is rewritten so that the field keeps "tiezhi" for a later retry. For
        // example, with the sticker selected the form carries material_id=tiezhiId and
        // level=material; with a plan selected it carries level=<product id>.
        String type = this.type;
        if (type.equals("tiezhi")) {
            content.addParams("material_id", tiezhiId);
            type = "material";
        }
        content.url("https://api.vendor.example/payment/wxpay").addHeader("AUTHORIZATION", "Bearer " + token).addParams("level", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            Log.e("","");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("","");
                try {
                    WXPayRspData wxPayRspData = JSON.toJavaObject(JSON.parseObject(response),WXPayRspData.class);
                    // A response that fails to parse or lacks data is logged and no payment
                    // request is sent.
                    wxPay(wxPayRspData.getData());
                }catch (Exception e){
                    Log.e("","");
                }
            }
        });
    }

    private void ap() {

        PostFormBuilder content = OkHttpUtils.post();
        // The same mapping as in paymentWxpay: "tiezhi" becomes level "material" plus material_id.
        String type = this.type;
        if (type.equals("tiezhi")) {
            content.addParams("material_id", tiezhiId);
            type = "material";
        }
        content.url("https://api.vendor.example/payment/alipay").addHeader("AUTHORIZATION", "Bearer " + token).addParams("level", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("","");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("","");
                try {
                    AliPayData aliPayData = JSON.toJavaObject(JSON.parseObject(response),AliPayData.class);
                    // The getRes string is the signed order info handed to the Alipay SDK as it
                    // is.
                    aliPay(aliPayData.getData().getRes());
                }catch (Exception e){}
            }
        });
    }

    private void wxPay(WXPayRsp wxPayRsp) {
        try {
            Intent intent = getIntent();
            // The current intent is processed before the new request is sent, so any pending
            // WeChat callback reaches onReq/onResp.
            api.handleIntent(intent, this);
            PayReq req = new PayReq();
            req.appId = wxPayRsp.getAppid();
            req.partnerId = wxPayRsp.getPartnerid();
            req.prepayId = wxPayRsp.getPrepayid();
            // The package value comes from the server's paymethod field.
            req.packageValue = wxPayRsp.getPaymethod();
            req.nonceStr = wxPayRsp.getNoncestr();
            req.timeStamp = wxPayRsp.getTimestamp();
            req.signType = "后台返回的signType";
            req.sign = wxPayRsp.getSign();
            // The WeChat app takes over from here; its result comes back through onNewIntent into
            // onResp, which only logs it.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("","");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("","");
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * It is created during construction on the main thread, so handleMessage runs there and can
     * show toasts after the worker thread finishes.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a successful payment stores the isVip flag; a failure leaves the
                        // preference unchanged.
                        SPUtils.put(VipActivity.this, "isVip", 1);
                    } else {
                        Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in wxPay, see the newest intent;
        // handleIntent passes the WeChat result to onReq/onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result returns to the main thread through mHandler, tagged SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
