/*
 * Shows a preview image for the item passed in the Intent, a banner ad under it, and two ways to
 * unlock the item: watching a rewarded video or opening VipActivity. initData starts loading the
 * reward video and the banner. onADLoad sets adLoaded, and ShowAd checks that flag before it plays
 * anything. When the video completes, onVideoComplete posts an unlock request with the stored
 * token and unLockId, and the screen closes if the server answers with code 0. The Intent must
 * carry a non-null "imageModel", because initData and the j2 handler both read it.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.ImageAdapter;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.netdata.BaseData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PackageYL extends BaseActivityt implements UnifiedBannerADListener, RewardVideoADListener {

    /**
     * Parent view for the banner ad; getBanner adds each new UnifiedBannerView here and removes
     * the old one.
     */
    private ViewGroup bannerContainer;
    private Banner banner;
    /**
     * Comes from the "position" extra and defaults to 0; it is handed to UnLockPackage when the
     * video completes.
     */
    private int position;
    /**
     * Sent as the "id" form parameter of the unlock request.
     */
    private String unLockId;
    /**
     * Deserialized from the "imageModel" extra; its preview fills the image carousel and its id
     * goes to VipActivity.
     */
    private ItemData itemData;

    @Override
    public void initView() {
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        banner = (Banner) this.findViewById(R.id.banner);
    }

    @Override
    public void initData() {
        // Reward loading starts before anything else here, and ShowAd refuses to play until
        // onADLoad has set adLoaded.
        initAd();
        position = getIntent().getIntExtra("position", 0);
        itemData = (ItemData) getIntent().getSerializableExtra("imageModel");
        unLockId = getIntent().getStringExtra("unLockId");
        List<String> imagesList = new ArrayList<>();
        imagesList.add(itemData.getPreview());
        banner.setDatas(imagesList);
        // getBanner removes and destroys any earlier banner view before adding a new one, so the
        // container holds only the newest banner.
        getBanner().loadAD();
        // 增加对 Lifecycle 生命周期的观察者
        this.banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new ImageAdapter(imagesList))
                .setIndicator(new CircleIndicator(this));
    }

    @Override
    public void initListener() {
        findViewById(R.id.a_w_r_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.j1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAd();
            }
        });
        findViewById(R.id.j2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackageYL.this, VipActivity.class);
                intent.putExtra("id", itemData.getId());
                startActivity(intent);
            }
        });
    }

    UnifiedBannerView bv;

    /**
     * Builds a fresh banner bound to this activity as its listener and adds it full-width to
     * bannerContainer; the caller still has to call loadAD on the returned view.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            this.bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        this.bannerContainer.addView(this.bv, this.getUnifiedBannerLayoutParams());
        return bv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner lives as long as this screen.
        if (this.bv != null) {
            this.bv.destroy();
        }
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the screen width divided by 6.4, rounded; for example, a width of 1080 px
        // gives round(168.75) = 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("", "");
    }

    @Override
    public void onADReceive() {
        Log.e("", "");

    }

    @Override
    public void onADExposure() {
        Log.e("", "");
    }

    @Override
    public void onADClosed() {
        Log.e("", "");
    }

    @Override
    public void onADClicked() {
        Log.e("", "");
    }

    @Override
    public void onADLeftApplication() {
        Log.e("", "");

    }

    @Override
    public int getContentViewID() {
        return R.layout.a_package;
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {
        // Finishing the reward video is the only event in this class that triggers the unlock
        // request.
        UnLockPackage(position);
    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onError(AdError adError) {

    }

    private void UnLockPackage(int position) {
        unlock();
    }

    private void unlock() {
        // Falls back to "def" when no token is saved, and that value is then sent as the bearer
        // token.
        String token = (String) SPUtils.get(this, "token", "def");
        OkHttpUtils.post().
                url("https://api.backend.example/index/unlock").
                addHeader("AUTHORIZATION", "Bearer " + token).
                addParams("id", unLockId).
                addParams("cost", "ad").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            BaseData info = JSON.toJavaObject(jsonObject, BaseData.class);
                            // Only code 0 closes the screen; any other code, or a parse error
                            // caught below, leaves the user on this page.
                            if (info.getCode() == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                    }
                });
    }

    /**
     * 激励视频广告对象
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    public void onVideoCached() {
    }

    private boolean adLoaded = false; // 广告加载成功的标志，在展示广告时进行判断

    private void initAd() {
        // 1. 广告位 posID
        String posID = "YOUR_REWARD_POS_ID";
        // 2. 创建 RewardVideoAD 广告对象
        rewardVideoAD = new RewardVideoAD(this, posID, this);
        // 3. 加载广告
        rewardVideoAD.loadAD();
    }

    /**
     * 展示广告
     */
    private void ShowAd() {
        // The checks run in order (loaded, not shown yet, still valid), and each failed check
        // shows its own long toast instead of the ad.
        if (adLoaded) {
            if (!rewardVideoAD.hasShown()) {
                // 在成功加载广告后进行广告展示
                if (rewardVideoAD.isValid()) {
                    //判断广告是否有效
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADLoad() {
        // Nothing resets this flag, so after one successful load the checks in ShowAd rely on
        // hasShown and isValid.
        adLoaded = true;
    }
}
