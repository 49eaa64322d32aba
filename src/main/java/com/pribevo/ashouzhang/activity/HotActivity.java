/*
 * Shows a grid of "hot" images that the user can send to a collage screen. The activity first
 * finds its views, then builds the adapters and loads data, then wires up the close button and
 * popup. initData uses the views found in initView, so initView must have run first. Layouts
 * depend on the screen size: isPad picks the pad or phone item layouts for both lists. getData
 * loads the list with the stored token and fills both adapters. Tapping a grid item either sends a
 * non-VIP user to VipActivity or posts a SaveContent on the "addCollageImage" bus and closes the
 * screen.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.HotgAdapter;
import com.pribevo.ashouzhang.adapter.ShopHeadAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

public class HotActivity extends BaseActivityt {

    private RecyclerView shopHeadRecycleView;
    private RecyclerView recyclerView;
    private ShopHeadAdapter shopHeadAdapter;
    private HotgAdapter hotAdapter;
    private TiezhiAdapter tiezhiAdapter;
    private ImageView popImage;
    /**
     * Read in initData from SPUtils and sent as the bearer token in getData.
     */
    private String token;
    /**
     * Starts as an empty ImageD and is replaced by the response data when a request succeeds.
     */
    private ImageD imageModel = new ImageD();
    private int index = 0;

    @Override
    public int getContentViewID() {
        return R.layout.a_hot;
    }

    @Override
    public void initView() {
        shopHeadRecycleView = findViewById(R.id.sh);
        recyclerView = findViewById(R.id.rv);
        popImage = findViewById(R.id.pop);

    }

    /**
     * Works out the physical diagonal in inches from pixel counts and dpi. For example, 1080x1920
     * px at 400 dpi on both axes gives 2.7 and 4.8 inches, a diagonal of about 5.51, so false. A
     * screen reporting zero dpi would divide to infinity.
     */
    public static boolean isPad(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double d = Math.sqrt(x + y);
        // screen diagonal in inches; 7 or more counts as a tablet
        if (d >= 7.0) {
            return true;
        } else
            return false;
    }

    @Override
    public void initData() {
        // Falls back to "def" when no token has been stored.
        token = (String) SPUtils.get(this, "token", "def");
        if (isPad(this)) {
            shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head_pad, null);
        } else {
            shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head, null);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopHeadRecycleView.setLayoutManager(linearLayoutManager);
        shopHeadRecycleView.setAdapter(shopHeadAdapter);
        // Read once and captured by both click lambdas, so a VIP change made later is only seen
        // when initData runs again.
        int isVip = (int) SPUtils.get(HotActivity.this, "isVip", 0);

        if (isPad(this)) {
            // The callback gets r and an item i. i supplies the VIP flag, id and path, and r is
            // stored with setKg. The pad and phone branches differ only in the item layout.
            hotAdapter = new HotgAdapter(R.layout.item_hot_pad, null, (r, i) -> {
                // Only blocks when the user is not VIP (0) and the item is flagged VIP (1). Any
                // other pair of values lets the item through.
                if (isVip == 0 && i.getIs_vip() == 1) {
                    Intent intent = new Intent(HotActivity.this, VipActivity.class);
                    startActivity(intent);
                    return;
                }
                try {
                    SaveContent saveContent = new SaveContent();
                    saveContent.setSource_id(i.getId());
                    saveContent.setContent(i.getPath());
                    // A random UUID with its hyphens removed, giving a 32-character hex id.
                    saveContent.setId(UUID.randomUUID().toString().replace("-", ""));
                    saveContent.setType("picture");
                    saveContent.setKg(r);
                    // Posting comes before finish() so the listener of "addCollageImage" gets the
                    // content even though this screen is closing.
                    LiveEventBus.get().with("addCollageImage").post(saveContent);
                    finish();
                } catch (Exception e) {
                    Log.e("", "");
                }
            });
        } else {
            hotAdapter = new HotgAdapter(R.layout.item_hot, null, (r, i) -> {
                if (isVip == 0 && i.getIs_vip() == 1) {
                    Intent intent = new Intent(HotActivity.this, VipActivity.class);
                    startActivity(intent);
                    return;
                }
                try {
                    SaveContent saveContent = new SaveContent();
                    saveContent.setSource_id(i.getId());
                    saveContent.setContent(i.getPath());
                    saveContent.setId(UUID.randomUUID().toString().replace("-", ""));
                    saveContent.setType("picture");
                    saveContent.setKg(r);
                    LiveEventBus.get().with("addCollageImage").post(saveContent);
                    finish();
                } catch (Exception e) {
                    Log.e("", "");
                }
            });
        }

        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(hotAdapter);
        // The request is asynchronous, so both adapters show nothing until the response arrives.
        getData();
    }

    @Override
    public void initListener() {
        findViewById(R.id.writeRijiClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Popups are placed relative to this view.
        View anchorView = findViewById(R.id.asdasdasdasdasd);
        popImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new popup. Setting it focusable and outside-touchable lets a
                // tap outside dismiss it.
                View conentView = LayoutInflater.from(HotActivity.this).inflate(R.layout.dialog_chat, null);
                final PopupWindow popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(() -> {

                });

                // On API 24 and up, the popup height is set to the space between the anchor's
                // bottom and the screen bottom. For example, a 1920 px screen with the anchor
                // ending at 300 gives 1620 px. Both branches shift the popup 150 px right.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    anchorView.getGlobalVisibleRect(rect);
                    int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popupWindow.setHeight(h);
                    popupWindow.showAsDropDown(anchorView, 150, 0);
                } else {
                    popupWindow.showAsDropDown(anchorView, 150, 0);
                }
            }
        });
    }

    /**
     * GET request with the token as a bearer header. extend=1 is given both in the URL and as a
     * parameter.
     */
    private void getData() {
        OkHttpUtils
                .get()
                .url("https://api.notebook.example/index/cover-list?extend=1")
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
                            // Code 0 means success. The header strip gets the whole hot list, and
                            // the grid gets the items of its first entry. If the hot list is empty
                            // or missing, get(0) throws and the catch absorbs it, leaving the grid
                            // unchanged even though the header adapter has already been updated.
                            ImageModel model = JSON.toJavaObject(JSON.parseObject(response), ImageModel.class);
                            if (model.getCode() == 0) {
                                imageModel = model.getData();
                                shopHeadAdapter.setNewInstance(imageModel.getHot());
                                hotAdapter.setNewInstance(imageModel.getHot().get(0).getItems());
                                hotAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                    }
                });
    }

}
