package com.pribevo.ashouzhang;

import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.pribevo.ashouzhang.activity.BaseActivityt;
import com.pribevo.ashouzhang.activity.Login;
import com.pribevo.ashouzhang.adapter.i.ISelectPageDialog;
import com.pribevo.ashouzhang.dialog.AgreementDialog;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.UMHelp;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Launcher. On first run (no "agreement" stored) it asks for the privacy agreement; agreeing
 * stores it and starts the SDKs that App only starts once agreed, refusing leaves the app. Then it
 * opens Login without a token and MainActivity with one.
 */
public class SplashActivity extends BaseActivityt implements ISelectPageDialog {

    private BasePopupView agreementPopup;

    @Override
    public int getContentViewID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void initData() {
        // Same test as App: "def" means the agreement was never given on this install.
        if (((String) SPUtils.get(this, "agreement", "def")).equals("def")) {
            agreementPopup = new XPopup.Builder(this).autoOpenSoftInput(false)
                    .asCustom(new AgreementDialog(this, this)).show();
        } else {
            jump();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 同意并进入
     */
    @Override
    public void add() {
        SPUtils.put(this, "agreement", "1");
        // App starts these at launch only when "agreement" is stored, so on this first run they
        // start here.
        GDTAdSdk.init(getApplicationContext(), "YOUR_GDT_APP_ID");
        UMHelp.initSdk(getApplicationContext());
        agreementPopup.dismiss();
        jump();
    }

    /**
     * 不同意：退出
     */
    @Override
    public void min() {
        agreementPopup.dismiss();
        finish();
    }

    /**
     * Login when no token is stored ("def", as the other screens read it), otherwise the home
     * screen.
     */
    private void jump() {
        String token = (String) SPUtils.get(this, "token", "def");
        Intent intent;
        if (token.equals("def")) {
            intent = new Intent(SplashActivity.this, Login.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
