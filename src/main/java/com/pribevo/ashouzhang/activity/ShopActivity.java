/*
 * Runs the shop screen, where the user picks stickers, papers, packages, backgrounds or hot items
 * and sends the choice back to the collage screen. initData fetches the whole catalog once into
 * imageModel and loads an interstitial ad; initListener then wires the tabs and item clicks. It
 * must run after initData, because it uses the adapters built there. Two fields track the
 * selection: mainIndex is the top tab and index is the category chosen in the horizontal head
 * list. A VIP-only item opens VipActivity when the stored isVip flag is 0; any other item is
 * posted on LiveEventBus and the activity finishes.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.HotgAdapter;
import com.pribevo.ashouzhang.adapter.PackageAdapter;
import com.pribevo.ashouzhang.adapter.PaperAdapter;
import com.pribevo.ashouzhang.adapter.ShopHeadAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.model.RFT;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.netdata.BaseData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Acts as the click listener for all five tabs and as the interstitial ad listener, so the ad
 * callbacks below run on this activity.
 */
public class ShopActivity extends BaseActivityt implements View.OnClickListener , UnifiedInterstitialADListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The five tab buttons; onClick tells them apart by reference, in the order sticker, paper,
     * package, background, hot.
     */
    private LinearLayout tabSticker,tabPaper, tabPackage, tabBackground, tabHot;
    /**
     * Underline indicators, one per tab; onClick makes exactly one of them visible, matching the
     * chosen tab.
     */
    private ImageView line1,line2,line3,line4,line5;
    /**
     * shopHeadRecycleView lists the categories of the current tab; recyclerView lists the items of
     * the chosen category, and its adapter and column count change per tab.
     */
    private RecyclerView shopHeadRecycleView, recyclerView;
    private ShopHeadAdapter shopHeadAdapter;
    private PackageAdapter packageAdapter;
    private PaperAdapter paperAdapter;
    private HotgAdapter hotAdapter;
    private TiezhiAdapter tiezhiAdapter;

    /**
     * Starts as an empty ImageD and is replaced only when the catalog response has code 0. Until
     * then its lists may be null, so onClick checks them for null before use.
     */
    private ImageD imageModel = new ImageD();

    /**
     * Read from SPUtils with the default "def" and sent as a Bearer AUTHORIZATION header on both
     * requests.
     */
    private String token;
    /**
     * Selected tab: 0 sticker, 1 paper, 2 package, 3 background, 4 hot, as set in onClick; the
     * head click handler uses it to pick which list and adapter to refresh.
     */
    private int mainIndex = 0;
    /**
     * Position of the selected category within the current tab's list. It is reset to 0 on every
     * tab switch and on data load, and item clicks use it to find the tapped item, for example
     * getPictuer().get(index).getItems().get(position).
     */
    private int index = 0;

    /**
     * Id of the package item waiting to be unlocked; onADClosed marks the matching item as owned
     * and unlock() sends it to the server.
     */
    private String unLockId = "";

    /**
     * The interstitial ad instance, created in getIAD, shown by showAsPopup, reloaded after each
     * close and destroyed in onDestroy.
     */
    private UnifiedInterstitialAD iad;
    /**
     * Remembers the position id the current iad was built with, so getIAD can reuse the instance
     * when the id has not changed.
     */
    private String posId = "YOUR_POS_ID";
    private RewardVideoAD rewardVideoAD;
    private View view;
    @Override
    public int getContentViewID() {
        // Tablets get a separate layout; the same Utils.isPad check also picks the item layouts in
        // initData, initListener and the rebuilt sticker adapters.
        if (Utils.isPad(this)){
            return R.layout.a_shop_pad;
        }else {
            return R.layout.a_shop;
        }
    }

    @Override
    public void initView() {
        setTitle("集市");
        tabSticker = findViewById(R.id.j1);
        tabPaper = findViewById(R.id.j2);
        tabPackage = findViewById(R.id.j3);
        tabBackground = findViewById(R.id.j4);
        tabHot = findViewById(R.id.j5);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);

        shopHeadRecycleView = findViewById(R.id.sh);
        recyclerView = findViewById(R.id.rv);

        // Created with no data; getData and the tab clicks later fill it through setNewInstance.
        shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head, null);


    }

    @Override
    public void initData() {
        initAd();
        // Loaded before getData runs, because the request header is built from this field.
        token = (String) SPUtils.get(ShopActivity.this, "token", "def");


        //shop head 适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The category strip scrolls sideways; the items grid below it is vertical.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopHeadRecycleView.setLayoutManager(layoutManager);
        shopHeadRecycleView.setAdapter(shopHeadAdapter);

        // 贴纸图片列表 适配器
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        if (Utils.isPad(this)){
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager_pad,   null);
            paperAdapter = new PaperAdapter(R.layout.item_paper_pad,  null, false);
            // On tablets the package callback saves the tapped id in unLockId before opening
            // VipActivity; the phone callback below only opens VipActivity.
            packageAdapter = new PackageAdapter(R.layout.item_tiezhi_package_pad, null, new PackageAdapter.GetAd() {
                @Override
                public void get(String id) {
                    unLockId = id;
                    Intent intent = new Intent(ShopActivity.this,VipActivity.class);
                    startActivity(intent);
                }
            });
        }else {
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager,  null);
            paperAdapter = new PaperAdapter(R.layout.item_paper, null, false);
            packageAdapter = new PackageAdapter(R.layout.item_tiezhi_package, null, new PackageAdapter.GetAd() {
                @Override
                public void get(String id) {
                    Intent intent = new Intent(ShopActivity.this,VipActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The sticker adapter is shown first, which matches mainIndex starting at 0.
        recyclerView.setAdapter(tiezhiAdapter);


        // The order matters: getIAD creates or reuses the instance, the video option has to be set
        // on that instance, and only then is the ad loaded.
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
        // Asynchronous; the lists stay empty until onResponse fills them.
        getData();
    }

    //广告视频的设置
    private void setVideoOption() {
        // Default video options, with the maximum video duration capped at 5.
        VideoOption option = new VideoOption.Builder().build();
        iad.setVideoOption(option);
        iad.setMaxVideoDuration(5);
    }

    //获取广告
    private UnifiedInterstitialAD getIAD() {
        // Reuses the existing ad only when one exists and its stored id equals the new id. On the
        // first call iad is null, so an ad is always built, even though posId already equals the
        // id.
        String posID = getPosID();

        if (iad != null) {
            if (posId.equals(posID)) {
                return iad;
            }
        }
        posId = posID;

        // The old ad is closed and destroyed before it is replaced, so two instances never stay
        // alive at once.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        if (iad == null) {
             iad= new UnifiedInterstitialAD(this, posID, this);
             // Every media callback here only logs, so video progress never changes the screen.
             iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                 @Override
                 public void onVideoInit() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoLoading() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoReady(long l) {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoStart() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoPause() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoComplete() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoError(AdError adError) {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoPageOpen() {
                     Log.e("","");
                 }

                 @Override
                 public void onVideoPageClose() {
                     Log.e("","");
                 }
             });


        }
        return iad;
    }




    @Override
    public void initListener() {
        // All tabs go to onClick, which switches the head list, the underline and the grid.
        tabSticker.setOnClickListener(ShopActivity.this);
        tabPaper.setOnClickListener(ShopActivity.this);
        tabPackage.setOnClickListener(ShopActivity.this);
        tabBackground.setOnClickListener(ShopActivity.this);
        tabHot.setOnClickListener(ShopActivity.this);

        //获取点击加入到拼图中
        tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read on every click, so a VIP status gained in VipActivity takes effect without
                // reopening the screen; a missing value counts as 0, not VIP.
                int isVip = (int) SPUtils.get(ShopActivity.this, "isVip", 0);
                // The tapped item is looked up through the current category index. If the catalog
                // has not loaded, the lookup throws here, outside the try, and the click is not
                // caught.
                if ((isVip == 0) && ((imageModel.getPictuer().get(index).getItems().get(position). getIs_vip()) == 1)) {
                    Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        SaveContent content = new SaveContent();
                        content.setSource_id(imageModel.getPictuer().get(index).getItems().get(position).getId());
                        content.setContent(imageModel.getPictuer().get(index).getItems().get(position).getPath());
                        // A UUID string without its four hyphens gives a 32-character id for the
                        // new collage element.
                        content.setId(UUID.randomUUID().toString().replace("-", ""));
                        content.setType("picture");
                        // The collage screen is expected to listen on "addCollageImage"; finishing
                        // right after the post returns the user there.
                        LiveEventBus.
                                get().
                                with("addCollageImage").
                                post(content);
                        finish();
                    } catch (Exception e) {
                        Log.e("", "");
                    }

                }
            }
        });

        // 热门列表适配器
        int isVip = (int) SPUtils.get(ShopActivity.this,"isVip",0);
        if (Utils.isPad(this)){
            // The hot adapter hands over the ItemData itself and a float kg, so no index lookup is
            // needed; kg is copied into the posted content.
            hotAdapter = new HotgAdapter(R.layout.item_hot_pad, null, new HotgAdapter.OnGetKG() {
                @Override
                public void kg(float kg,ItemData data) {
                    if ((isVip == 0) && ((data. getIs_vip()) == 1)) {
                        Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            SaveContent content = new SaveContent();
                            content.setSource_id(data.getId());
                            content.setContent(data.getPath());
                            content.setId(UUID.randomUUID().toString().replace("-", ""));
                            content.setType("picture");
                            // Only hot-list picks set kg; sticker picks leave it unset.
                            content.setKg(kg);
                            LiveEventBus.
                                    get().
                                    with("addCollageImage").
                                    post(content);
                            finish();
                        } catch (Exception e) {
                            Log.e("", "");
                        }

                    }
                }
            });
        }else {
            hotAdapter = new HotgAdapter(R.layout.item_hot, null, new HotgAdapter.OnGetKG() {
                @Override
                public void kg(float kg,ItemData data) {
                    if ((isVip == 0) && ((data. getIs_vip()) == 1)) {
                        Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            SaveContent content = new SaveContent();
                            content.setSource_id(data.getId());
                            content.setContent(data.getPath());
                            content.setId(UUID.randomUUID().toString().replace("-", ""));
                            content.setType("picture");
                            content.setKg(kg);
                            LiveEventBus.
                                    get().
                                    with("addCollageImage").
                                    post(content);
                            finish();
                        } catch (Exception e) {
                            Log.e("", "");
                        }

                    }
                }
            });
        }


        //背景页点击
        paperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int isVip = (int) SPUtils.get(ShopActivity.this, "isVip", 0);
                // The paper list is checked against getPage(), the same list the paper and
                // background tabs use.
                if ((isVip == 0) && ((imageModel.getPage().get(index).getItems().get(position). getIs_vip()) == 1)) {
                    Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // Unlike stickers, a background is sent as category index plus item
                        // position, so the receiver of "addBgImage" has to resolve it against its
                        // own copy of the page data.
                        RFT rft = new RFT();
                        rft.setIndex(index);
                        rft.setPosition(position);
                        LiveEventBus.
                                get().
                                with("addBgImage").
                                post(rft);
                        finish();
                    } catch (Exception e) {
                        Log.e("", "");
                    }
                }
            }
        });

        // tab 头点击事件
        shopHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Stored before any lookup so that later item clicks and onADClosed use the
                    // newly chosen category.
                    index = position;
                    List<ImageData> imageData = new ArrayList<>();
                    if (mainIndex == 0) {
                        imageData = imageModel.getPictuer();
                        tiezhiAdapter.setNewInstance(imageData.get(position).getItems());
                    } else if (mainIndex == 1) {
                        imageData = imageModel.getPage();
                        paperAdapter.setNewInstance(imageData.get(position).getItems());
                    } else if (mainIndex == 2) {
                        imageData = imageModel.getPackage_pic();
                        packageAdapter.setNewInstance(imageData.get(position).getItems());
                    } else if (mainIndex == 3) {
                        imageData = imageModel.getPage();
                    } else if (mainIndex == 4) {
                        imageData = imageModel.getHot();
                        hotAdapter.setNewInstance(imageData.get(position).getItems());
                    }
                    // Exactly one category gets chick 1, the one just tapped, and all others get
                    // 0. For example, tapping position 2 of 4 gives the flags 0, 0, 1, 0.
                    for (int i = 0; i < imageData.size(); i++) {
                        if (i == index) {
                            imageData.get(i).setChick(1);
                        } else {
                            imageData.get(i).setChick(0);
                        }
                    }
                    // Sets the same list again so that the head adapter redraws with the new
                    // highlight.
                    shopHeadAdapter.setNewInstance(imageData);
                    shopHeadAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
            }
        });


    }

    /**
     * Fetches the full catalog: stickers, pages, packages and hot items in one response.
     */
    private void getData() {
        OkHttpUtils.get()
                .url("https://api.shop.example/index/cover-list?extend=1")
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .addParams("extend", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsobj = JSON.parseObject(response);
                            ImageModel model = JSON.toJavaObject(jsobj, ImageModel.class);
                            // Only code 0 replaces the model; any other code leaves the screen as
                            // it was, with no message.
                            if (model.getCode() == 0) {
                                imageModel = model.getData();
                                // The screen is reset to the sticker tab and the first category,
                                // in line with the sticker adapter set up in initData.
                                mainIndex = 0;
                                index = 0;

                                for (int i = 0; i < imageModel.getPictuer().size(); i++) {
                                    if (i == index) {
                                        imageModel.getPictuer().get(i).setChick(1);
                                    } else {
                                        imageModel.getPictuer().get(i).setChick(0);
                                    }
                                }
                                shopHeadAdapter.setNewInstance(imageModel.getPictuer());
                                // A new sticker adapter replaces the one from initData. Because
                                // that listener belonged to the old instance, the same
                                // VIP-check-and-post handler is attached again here.
                                GridLayoutManager manager = new GridLayoutManager(ShopActivity.this, 4);
                                recyclerView.setLayoutManager(manager);
                                tiezhiAdapter = new TiezhiAdapter(Utils.isPad(ShopActivity.this) ? R.layout.item_tiezhi_pager_pad : R.layout.item_tiezhi_pager,  null);
                                // get(0) throws when the sticker list is empty; the outer catch
                                // only logs, so nothing is shown.
                                tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(0).getItems());
                                tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        int isVip = (int) SPUtils.get(ShopActivity.this, "isVip", 0);
                                        if ((isVip == 0) && ((imageModel.getPictuer().get(index).getItems().get(position). getIs_vip()) == 1)) {
                                            Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                                            startActivity(intent);
                                        } else {
                                            try {
                                                SaveContent content = new SaveContent();
                                                content.setSource_id(imageModel.getPictuer().get(index).getItems().get(position).getId());
                                                content.setContent(imageModel.getPictuer().get(index).getItems().get(position).getPath());
                                                content.setId(UUID.randomUUID().toString().replace("-", ""));
                                                content.setType("picture");
                                                LiveEventBus.
                                                        get().
                                                        with("addCollageImage").
                                                        post(content);
                                                finish();
                                            } catch (Exception e) {
                                                Log.e("", "");
                                            }

                                        }
                                    }
                                });
                                recyclerView.setAdapter(tiezhiAdapter);

                                // 套装列表显示预览图
                                for (int i = 0; i < imageModel.getPackage_pic().size(); i++) {
                                    for (int j = 0; j < imageModel.getPackage_pic().get(i).getItems().size(); j++) {
                                        imageModel.getPackage_pic().get(i).getItems().get(j).setPath(imageModel.getPackage_pic().get(i).getItems().get(j).getPreview());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures and missing lists end up here and are only logged.
                            Log.e("", "");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each tab branch resets index to 0, marks the first category, swaps the head list, moves
        // the underline and, except for the background tab, rebinds the grid.
        if (v == tabSticker) {
            mainIndex = 0;
            index = 0;
            // Returns when the catalog has not loaded yet. mainIndex and index are already
            // changed, but the view keeps its previous content.
            if (imageModel.getPictuer() == null) {
                return;
            }
            for (int i = 0; i < imageModel.getPictuer().size(); i++) {
                if (i == index) {
                    imageModel.getPictuer().get(i).setChick(1);
                } else {
                    imageModel.getPictuer().get(i).setChick(0);
                }
            }
            shopHeadAdapter.setNewInstance(imageModel.getPictuer());

            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            // The sticker tab rebuilds its adapter instead of reusing the old one, so the click
            // handler is attached again.
            GridLayoutManager manager = new GridLayoutManager(ShopActivity.this, 4);
            recyclerView.setLayoutManager(manager);
            tiezhiAdapter = new TiezhiAdapter(Utils.isPad(ShopActivity.this) ? R.layout.item_tiezhi_pager_pad : R.layout.item_tiezhi_pager,  null);
            tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(0).getItems());
            tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int isVip = (int) SPUtils.get(ShopActivity.this, "isVip", 0);
                    if ((isVip == 0) && ((imageModel.getPictuer().get(index).getItems().get(position). getIs_vip()) == 1)) {
                        Intent intent = new Intent(ShopActivity.this, VipActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            SaveContent content = new SaveContent();
                            content.setSource_id(imageModel.getPictuer().get(index).getItems().get(position).getId());
                            content.setContent(imageModel.getPictuer().get(index).getItems().get(position).getPath());
                            content.setId(UUID.randomUUID().toString().replace("-", ""));
                            content.setType("picture");
                            LiveEventBus.
                                    get().
                                    with("addCollageImage").
                                    post(content);
                            finish();
                        } catch (Exception e) {
                            Log.e("", "");
                        }

                    }
                }
            });
            recyclerView.setAdapter(tiezhiAdapter);


        } else if (v == tabPaper) {
            mainIndex = 1;
            index = 0;
            if (imageModel.getPage() == null) {
                return;
            }
            for (int i = 0; i < imageModel.getPage().size(); i++) {
                if (i == index) {
                    imageModel.getPage().get(i).setChick(1);
                } else {
                    imageModel.getPage().get(i).setChick(0);
                }
            }
            shopHeadAdapter.setNewInstance(imageModel.getPage());

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            // Three columns for papers.
            GridLayoutManager manager = new GridLayoutManager(ShopActivity.this, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(paperAdapter);
            paperAdapter.setNewInstance(imageModel.getPage().get(0).getItems());
            recyclerView.setAdapter(paperAdapter);
        } else if (v == tabPackage) {
            mainIndex = 2;
            index = 0;
            if (imageModel.getPackage_pic() == null) {
                return;
            }
            for (int i = 0; i < imageModel.getPackage_pic().size(); i++) {
                if (i == index) {
                    imageModel.getPackage_pic().get(i).setChick(1);
                } else {
                    imageModel.getPackage_pic().get(i).setChick(0);
                }
            }
            shopHeadAdapter.setNewInstance(imageModel.getPackage_pic());

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            // Three columns for packages, the same grid that onADClosed rebuilds after an ad.
            GridLayoutManager manager = new GridLayoutManager(ShopActivity.this, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(packageAdapter);
            packageAdapter.setNewInstance(imageModel.getPackage_pic().get(0).getItems());
            packageAdapter.notifyDataSetChanged();
        } else if (v == tabBackground) {
            // The background tab reuses the page list but only updates the head and the underline;
            // the grid keeps whatever the previous tab showed.
            mainIndex = 3;
            index = 0;
            if (imageModel.getPage() == null) {
                return;
            }
            for (int i = 0; i < imageModel.getPage().size(); i++) {
                if (i == index) {
                    imageModel.getPage().get(i).setChick(1);
                } else {
                    imageModel.getPage().get(i).setChick(0);
                }
            }
            shopHeadAdapter.setNewInstance(imageModel.getPage());

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);
        } else if (v == tabHot) {
            mainIndex = 4;
            index = 0;
            if (imageModel.getHot() == null) {
                return;
            }
            for (int i = 0; i < imageModel.getHot().size(); i++) {
                if (i == index) {
                    imageModel.getHot().get(i).setChick(1);
                } else {
                    imageModel.getHot().get(i).setChick(0);
                }
            }
            shopHeadAdapter.setNewInstance(imageModel.getHot());

            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.VISIBLE);

            // Two columns for hot items.
            GridLayoutManager manager = new GridLayoutManager(ShopActivity.this, 2);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(hotAdapter);
            hotAdapter.setNewInstance(imageModel.getHot().get(0).getItems());
            hotAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Only forwards to showAsPopup, which checks whether an ad is ready.
     */
    private void ShowAd() {
        showAsPopup();
    }

    /**
     * Reports the unlocked item with cost "ad". The local change in onADClosed is made first,
     * whatever the server returns; errors are only logged.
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
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsobj = JSON.parseObject(response);
                            BaseData data = JSON.toJavaObject(jsobj, BaseData.class);
                            // The code is parsed from the response, but no branch depends on it.
                            int code = data.getCode();

                        } catch (Exception e) {
                            Log.e("", "");
                        }


                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad when the activity goes away; iad can be null only if initData never ran.
        if (iad!=null) {
            iad.destroy();
        }
    }


    /**
     * This callback and the ad callbacks below only log, except onADClosed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("","");
    }

    @Override
    public void onADClicked() {
        Log.e("","");
    }

    @Override
    public void onADExposure() {
        Log.e("","");
    }

    @Override
    public void onADReceive() {
        Log.e("","");
    }

    @Override
    public void onVideoCached() {
        Log.e("","");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("","");
    }

    @Override
    public void onADOpened() {
        Log.e("","");
    }

    @Override
    public void onADLeftApplication() {
        Log.e("","");
    }

    /**
     * Treats every ad close as a finished unlock. The item in category index whose id equals
     * unLockId gets own = 1, for example the second item when its id matches. The package grid is
     * then rebuilt with 3 columns, the server is told, and a new ad is loaded.
     */
    @Override
    public void onADClosed() {
        Log.e("","");


        // index is whatever category was last chosen, in whichever tab, so this reads the package
        // category at that same position.
        for (int i = 0; i < imageModel.getPackage_pic().get(index).getItems().size(); i++) {
            if (imageModel.getPackage_pic().get(index).getItems().get(i).getId().equals(unLockId)) {
                imageModel.getPackage_pic().get(index).getItems().get(i).setOwn(1);

            }
        }
        GridLayoutManager manager =  new GridLayoutManager(ShopActivity.this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(packageAdapter);
        packageAdapter.setNewInstance(imageModel.getPackage_pic().get(index).getItems());
        packageAdapter.notifyDataSetChanged();
        unlock();
        // Loaded again right away so that the next showAsPopup finds a valid ad.
        iad.loadAD();
    }


    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
        Log.e("","");
    }

    private void showAsPopup(){
        // Shows the ad only once it has loaded and is still valid; otherwise a long toast asks the
        // user to wait for the ad to load.
        if (iad != null && iad.isValid()) {
            iad.showAsPopupWindow();
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always returns the same id, so after the first call getIAD keeps returning the cached
     * instance.
     */
    private String getPosID() {
        return "YOUR_POS_ID";
    }

    //广告
    private void initAd() {
    }
}
