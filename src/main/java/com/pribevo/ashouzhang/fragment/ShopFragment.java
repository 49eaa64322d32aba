/*
 * Lists the store's packages in a three-column grid and lets the user unlock one by watching a
 * rewarded video. initData picks a phone or tablet row layout, hands the adapter a GetAd callback,
 * starts loading the first ad and requests the package list. Tapping get opens GetAdDialog;
 * choosing to watch stores the package id in unLockId and shows the ad if one is ready. The ad
 * listener methods drive the rest: onADLoad marks the ad ready, onVideoComplete sends the unlock
 * request for unLockId, and onADClose loads the next ad.
 */
package com.pribevo.ashouzhang.fragment;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.PackageAdapter;
import com.pribevo.ashouzhang.dialog.GetAdDialog;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.netdata.BaseData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Shop tab: the market's packages. A package's get button offers a rewarded video (then
 * /index/unlock) or membership; its picture opens PackageYL (PackageAdapter does that).
 */
public class ShopFragment extends Baf implements RewardVideoADListener {

    private RecyclerView recyclerView;
    private PackageAdapter packageAdapter;
    private List<ItemData> packageList = new ArrayList<>();
    /**
     * It is "def" when no token is stored, and it is sent as-is in the Bearer header.
     */
    private String token;
    /**
     * Id of the package whose ad was requested last. unlock() reads it when the video ends, so a
     * newer request replaces an older one.
     */
    private String unLockId = "";

    /**
     * 激励视频广告对象
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Set by onADLoad and cleared in onADClose; showAd refuses to play until it is true again.
     */
    private boolean adLoaded = false;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.shop_rv);
    }

    @Override
    public void initData() {
        token = (String) SPUtils.get(getContext(), "token", "def");
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        PackageAdapter.GetAd getAd = new PackageAdapter.GetAd() {
            @Override
            public void get(String id) {
                new XPopup.Builder(getActivity()).autoOpenSoftInput(false)
                        .asCustom(new GetAdDialog(getActivity(), new GetAdDialog.OnSeeAd() {
                            @Override
                            public void seeAd(String type) {
                                // type is ignored here, so every seeAd call leads to the video.
                                unLockId = id;
                                showAd();
                            }
                        })).show();
            }
        };
        // Tablets get their own row layout; both branches give the adapter the same empty start
        // and the same GetAd callback.
        if (Utils.isPad(getContext())) {
            packageAdapter = new PackageAdapter(R.layout.item_tiezhi_package_pad, null, getAd);
        } else {
            packageAdapter = new PackageAdapter(R.layout.item_tiezhi_package, null, getAd);
        }
        recyclerView.setAdapter(packageAdapter);

        // The ad starts loading before the list arrives, so it may be ready by the first tap.
        initAd();
        getData();
    }

    @Override
    public void initListener() {

    }

    /**
     * Every package of every package group, showing its preview as ShopActivity does.
     */
    private void getData() {
        OkHttpUtils.get()
                .url("https://api.shop.example/index/cover-list")
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ImageModel model = JSON.toJavaObject(JSON.parseObject(response), ImageModel.class);
                            if (model.getCode() == 0) {
                                List<ItemData> list = new ArrayList<>();
                                List<ImageData> packagePic = model.getData().getPackage_pic();
                                // Flattens every group's items in order; for example, two groups
                                // of 3 give 6 cells.
                                for (int i = 0; i < packagePic.size(); i++) {
                                    for (int j = 0; j < packagePic.get(i).getItems().size(); j++) {
                                        ItemData itemData = packagePic.get(i).getItems().get(j);
                                        // path is overwritten with the preview URL, so anything
                                        // reading the item's path gets the preview picture.
                                        itemData.setPath(itemData.getPreview());
                                        list.add(itemData);
                                    }
                                }
                                packageList = list;
                                packageAdapter.setNewInstance(packageList);
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                    }
                });
    }

    private void initAd() {
        // A new RewardVideoAD is created for each load. This fragment is its listener, so all ad
        // events come back to the methods below.
        rewardVideoAD = new RewardVideoAD(getActivity(), "YOUR_REWARD_POS_ID", this);
        rewardVideoAD.loadAD();
    }

    /**
     * 展示广告
     */
    private void showAd() {
        // Plays only an ad that is loaded, not yet shown and still valid; otherwise the toast asks
        // the user to wait until the ad has loaded.
        if (adLoaded && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        } else {
            Toast.makeText(getContext(), "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts unLockId with cost "ad"; on success the package shows as owned.
     */
    private void unlock() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index/unlock")
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .addParams("id", unLockId)
                .addParams("cost", "ad")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the package stays locked in the grid.
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            BaseData data = JSON.toJavaObject(JSON.parseObject(response), BaseData.class);
                            if (data.getCode() == 0) {
                                // Marks every item with the unlocked id as owned, then redraws the
                                // whole grid.
                                for (int i = 0; i < packageList.size(); i++) {
                                    if (packageList.get(i).getId().equals(unLockId)) {
                                        packageList.get(i).setOwn(1);
                                    }
                                }
                                packageAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                    }
                });
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    /**
     * Left empty, because the unlock request is sent from onVideoComplete and not from the reward
     * event.
     */
    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
        // As in PackageYL, the unlock request fires when the video finishes playing.
        unlock();
    }

    @Override
    public void onADClose() {
        // A shown ad can't be shown again: load a new one for the next package.
        adLoaded = false;
        initAd();
    }

    @Override
    public void onError(AdError adError) {
        // Ad errors are only logged. adLoaded is unchanged, so if no ad loaded, showAd keeps
        // refusing.
        Log.e("", "");
    }
}
