/*
 * Runs the diary page editor: a ViewPager of WriteFragment pages with bottom panels for
 * backgrounds, stickers, text and a brush, plus loading a saved entry from the server and saving
 * it back. The elements the activity records for every page live in saveModel's content list, each
 * tagged with a page key from onlyIdList, while fragmentList, onlyIdList and pagesIdBeans stay
 * aligned by ViewPager position and currentPage indexes all three. Pages and other screens talk to
 * it through LiveEventBus channels: it listens for element adds, edits, moves and deletes, and
 * posts background changes, new images, brush modes and delayed "reduction" replays after pages
 * are rebuilt. initData starts the cover-list, colour and optional saved-entry requests, and save
 * renders the first page as a cover image and posts the serialized content with the comma-joined
 * background ids.
 */
package com.pribevo.ashouzhang.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.ColorBgAdapter;
import com.pribevo.ashouzhang.adapter.PaintColorAdapter;
import com.pribevo.ashouzhang.adapter.PaperAdapter;
import com.pribevo.ashouzhang.adapter.TabFragmentPagerAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiHeadAdapter;
import com.pribevo.ashouzhang.adapter.ViewPagerAdapter;
import com.pribevo.ashouzhang.adapter.i.ISavePageDialog;
import com.pribevo.ashouzhang.adapter.i.IViewPage;
import com.pribevo.ashouzhang.dialog.SavePageDialog;
import com.pribevo.ashouzhang.dialog.TiezhiDialog;
import com.pribevo.ashouzhang.dialog.XinZhiDialog;
import com.pribevo.ashouzhang.fragment.WriteFragment;
import com.pribevo.ashouzhang.model.BgModel;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.model.PageContentModel;
import com.pribevo.ashouzhang.model.PageDataModel;
import com.pribevo.ashouzhang.model.PagesIdBean;
import com.pribevo.ashouzhang.model.PaintColorData;
import com.pribevo.ashouzhang.model.PaintColorModel;
import com.pribevo.ashouzhang.model.PaintModel;
import com.pribevo.ashouzhang.model.RFT;
import com.pribevo.ashouzhang.model.RecordBean;
import com.pribevo.ashouzhang.model.RecordDataTemp;
import com.pribevo.ashouzhang.model.RefreshData;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.model.SaveModel;
import com.pribevo.ashouzhang.model.UpLoadModel;
import com.pribevo.ashouzhang.netdata.LoginData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.pribevo.ashouzhang.widget.BoardViewUtils.MainPresenter;
import com.pribevo.ashouzhang.widget.BoardViewUtils.SuperModel;
import com.pribevo.ashouzhang.widget.LoginLoadingDialog;
import com.pribevo.ashouzhang.widget.shape.DrawShape;
import com.pribevo.ashouzhang.widget.shape.ShapeResource;
import com.pribevo.ashouzhang.widget.shape.Type;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.pribevia.photo.interfaces.SaveBitmapCallback;
import com.pribevia.photo.utils.BitmapUtils;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Handles every tool click itself, receives the chosen title through ISavePageDialog.save,
 * implements IViewPage's page-view and tap callbacks, and tracks the visible page through the
 * ViewPager listener methods.
 */
public class WriteRiji extends BaseActivityt<MainPresenter> implements View.OnClickListener, ISavePageDialog, IViewPage, ViewPager.OnPageChangeListener {
    private ImageView add,min,arrawUp;
    /**
     * The four background tab labels are also collected in btnTextVList by initView in this order,
     * so initBtnColor's index 0 means colorPage; pageCount shows the 1-based "current/total" text.
     */
    private TextView colorPage,xinzhiPage,geziPage,qingxinPage,pageCount;
    /**
     * huabiBottom and rijiBottom are the brush and diary bottom bars; the click handlers show one
     * and hide the other.
     */
    private LinearLayout seekBarWapper,tiezhiWapper,editTv,pageSelect,showxinzhi,rijiBottom,styleWapper,huabiBottom,tiezhiLayout,paintLayout,paintColorWapper;
    private ImageView close,canvasColor, xiantiao,eraser;
    private ImageView saveLocalImage,save,tiezhiType1,tiezhiType2,tiezhiType3,tiezhiType4,tiezhiType5,tiezhiType6,showSeekBar,saveImage;
    private RelativeLayout showStyleWapper;
    private RecyclerView styleListRecycle,tiezhiList,canvasRecycleView,tiezhiHead,beijingHead,paintColorRecycleView;
    /**
     * Holds the last SavePageDialog opened by the save button.
     */
    private BasePopupView popupView;
    /**
     * token is the bearer value for every request, read in initView with "def" as the fallback;
     * diaryId is the "id" extra and becomes book_id when saving.
     */
    private String token, diaryId;
    /**
     * performAnim2 reads this to choose collapse (true) or expand (false) and flips it as soon as
     * an animation starts; minEv and addEv set it back to false.
     */
    private Boolean show = false;
    /**
     * Full height in dp of the style panel, toggled between 256 and 460 by performAnim and reset
     * to 256 when performAnim2's collapse reaches 0.
     */
    private int upHeight = 256;
    /**
     * performAnim2 does nothing when this differs from its argument while the panel is open; minEv
     * and addEv clear it.
     */
    private String status="";
    private PaperAdapter paperAdapter;
    private TiezhiAdapter tiezhiAdapter;
    private List<Integer> tiezhiDataLlist;
    private TiezhiHeadAdapter tiezhiHeadAdapter,beijingAdapter;
    private ColorBgAdapter colorAdapter,canvasAdapter;
    private PaintColorAdapter paintColorAdapter;
    private RecordBean  recordBean= new RecordBean();
    /**
     * Starts empty and is written as book_id first in save, then replaced by diaryId once the
     * cover file has been written.
     */
    private String id = "";
    private List<RecordDataTemp> recordList = new ArrayList<>();
    /**
     * Passed into each BgModel built for paper and new-paper choices; the colour tab and
     * background category 0 set it to 0, while the solid-colour grid sends 4 instead of this
     * field.
     */
    private int backgroundStatus = 0;
    /**
     * Cover-list data; stays null until getcoverList receives a non-empty cover list, and
     * XinZhiDialog and TiezhiDialog are built from it.
     */
    private ImageD imageD;
    /**
     * Non-cancelable loading dialog: shown in initData and at the start of each save request, and
     * closed by the load and save callbacks.
     */
    private LoginLoadingDialog dialog;
    private  List<TextView> btnTextVList = new ArrayList<>();//底部菜单按钮字体列表
    private String title;
    private android.widget.TextView quxiao;
    private ViewPager viewPager;
    private TabFragmentPagerAdapter adapter;
    private ViewPagerAdapter viewPagerAdapter;
    private RecyclerView colorRecycleView;//颜色列表
    private List<Fragment> fragmentList= new ArrayList<>();//viewPager集合
    /**
     * Brush line mode: 0 goes with Type.LINE and 1 with Type.CURVE; the line button flips it and
     * the eraser restores the matching mode when switched off.
     */
    private int xianStyle=0;
    /**
     * Fixed crop output file in the app cache, so each crop overwrites the previous result.
     */
    private Uri mDestination;
    /**
     * Camera photo path on external storage; handleCropResult deletes the file after each crop.
     */
    private String mTempPhotoPath;
    private List<ItemData> paperListData = new ArrayList<>();
    private List<ItemData> geziListData = new ArrayList<>();
    private List<ItemData> lineListData = new ArrayList<>();
    private List<ItemData> colorListData = new ArrayList<>();
    /**
     * Sticker categories; the one whose chick is 1 is the selected category, whose items the
     * sticker grid shows and the sticker click reads from.
     */
    private List<ImageData> pictuerListData = new ArrayList<>();
    /**
     * Its content list is the single record of placed elements across all pages; each entry's
     * currentPage holds a page key from onlyIdList, not a ViewPager index, and save serializes the
     * list whole.
     */
    private  SaveModel saveModel = new SaveModel();
    /**
     * Elements parsed from a saved entry; getPageContent replays exactly these through "reduction"
     * after loading.
     */
    private List<SaveContent> contentList = new ArrayList<>();
    /**
     * One background record per page, aligned with fragmentList by position; a page with no chosen
     * background holds id "-1" and an empty path.
     */
    private List<PagesIdBean> pagesIdBeans = new ArrayList<>();
    /**
     * True from the start of an upload until its callback runs; save's success path returns early
     * while it is set, so another tap sends no second request.
     */
    private Boolean isLoading =false;
    /**
     * Background categories from the cover list; category 0 feeds the solid-colour grid and the
     * others feed the paper grid.
     */
    private List<ImageData> pageBgList = new ArrayList<>();
    /**
     * Selected background category, set by the category strip and used by the colour and paper
     * grid clicks to index pageBgList.
     */
    private int beijigntuIndex = 0;
    /**
     * Read once in initData; 0 marks a non-member, for whom items with is_vip 1 open VipActivity
     * instead of being applied.
     */
    private int isVip = 0;
    /**
     * Replaced by getColorData with the server list, so paint-colour clicks index the same list
     * the grid shows.
     */
    private List<PaintColorData> paintColorDataList = new ArrayList<>();
    private int isEraser = 0;//是否橡皮擦
    int sss = 0;

    /**
     * Picks the tablet layout when Utils.isPad reports a pad; both layouts need every id that
     * initView and initData look up, since findViewById returns null for a missing one.
     */
    @Override
    public int getContentViewID() {
        if (Utils.isPad(this)) {
            return R.layout.activity_write_riji_pad;
        } else { return R.layout.activity_write_riji;
  }
    }

    /**
     * Reads the token, binds the views and wires the brush width and alpha seek bars, which write
     * straight into DrawShape's static paint settings shared by all pages.
     */
    @Override
    public void initView() {
        token = (String) SPUtils.get(this, "token", "def");
        add = findViewById(R.id.add);
        min = findViewById(R.id.min);
        colorPage = findViewById(R.id.showColorPage);
        xinzhiPage = findViewById(R.id.showXinzhiPage);
        geziPage = findViewById(R.id.showGeziPage);
        qingxinPage = findViewById(R.id.showqingxinPage);
        saveLocalImage = findViewById(R.id.saveLocalImage);
        // Order matters: initBtnColor treats positions 0 to 3 as colorPage, xinzhiPage, geziPage
        // and qingxinPage.
        btnTextVList.add(colorPage);
        btnTextVList.add(xinzhiPage);
        btnTextVList.add(geziPage);
        btnTextVList.add(qingxinPage);
        canvasColor = findViewById(R.id.canvasColor);
        canvasRecycleView = findViewById(R.id.canvasRecycleView);
        styleWapper = findViewById(R.id.style_wapper);
        tiezhiWapper = findViewById(R.id.tiezhi_wapper);
        editTv = findViewById(R.id.editTv);
        pageSelect = findViewById(R.id.pageSelect);
        pageCount = findViewById(R.id.pageCount);
        showxinzhi = findViewById(R.id.showxinzhi);
        showStyleWapper = findViewById(R.id.showStyleWapper);
        styleListRecycle = findViewById(R.id.styleList);
        tiezhiLayout = findViewById(R.id.tiezhiLayout);
        paintLayout = findViewById(R.id.paintLayout);
        tiezhiList = findViewById(R.id.tiezhiList);
        save = findViewById(R.id.activityWriteRijiSave);
        saveImage = findViewById(R.id.saveImage);
        quxiao = findViewById(R.id.quxiao);
        tiezhiType1 = findViewById(R.id.tiezhiType1);
        tiezhiType2 = findViewById(R.id.tiezhiType2);
        tiezhiType3 = findViewById(R.id.tiezhiType3);
        tiezhiType4 = findViewById(R.id.tiezhiType4);
        tiezhiType5 = findViewById(R.id.tiezhiType5);
        tiezhiType6 = findViewById(R.id.tiezhiType6);
        paintColorWapper = findViewById(R.id.paintColorWapper);
        tiezhiHead = findViewById(R.id.tiezhiHead);
        beijingHead = findViewById(R.id.beijingHead);
        xiantiao = findViewById(R.id.xiantiao);
        eraser = findViewById(R.id.eraser);
        seekBarWapper = findViewById(R.id.seekBarWapper);
        showSeekBar = findViewById(R.id.showSeekBar);
        huabiBottom = findViewById(R.id.huabiBottom);
        rijiBottom = findViewById(R.id.rijiBottom);
        SeekBar seekBar = findViewById(R.id.seek_bar);
        // The bar starts at the current static width truncated to int, and every move stores the
        // new progress as DrawShape.mPaintWidth, so the width carries over to all pages and later
        // brush sessions.
        seekBar.setProgress((int) DrawShape.mPaintWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                DrawShape.mPaintWidth = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar alphaSeekBar = findViewById(R.id.colorSeekBar);
        // The starting value is set before the listener is attached, so it triggers no callback
        // and the colour keeps whatever alpha it had until the user moves the bar.
        alphaSeekBar.setProgress(100);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Any string Color.parseColor rejects is caught here, leaving
                // DrawShape.mPaintColor unchanged while mPaintColortransparent already holds the
                // new prefix.
                try {
                    // Progress becomes the two-digit alpha prefix of the colour. For example, 100
                    // gives "64", so with "000000" the colour is #64000000, and 5 gives "05".
                    DrawShape.mPaintColortransparent = String.format("%02x", progress);
                    DrawShape.mPaintColor = Color.parseColor("#"+DrawShape.mPaintColortransparent+DrawShape.mPaintColorStr);
                }catch (Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initData() {
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        mDestination = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        isVip = (Integer) SPUtils.get(this, "isVip", 0);
        // 初始化工具类
        Utils.initialize(this);
        SuperModel.initialize(this);
        // Tints the status bar and moves the a_w_r_head header down by the status bar's height.
        ImmersionBar.with(this).
                statusBarColor(R.color.write_bg)
                .titleBarMarginTop(findViewById(R.id.a_w_r_head))
                .init()
        ;
        // Highlights the first tab; relies on initView having already filled btnTextVList.
        initBtnColor(0);
        // Extras: "id" is sent as book_id, "title" prefills the save dialog, "currentPage" is the
        // page to open on, and "pageId" is present only when an existing entry is being edited.
        diaryId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        moveCurrentPage =getIntent().getIntExtra("currentPage",0);
        pageId = getIntent().getStringExtra("pageId");
        colorRecycleView = findViewById(R.id.colorRecycleView);
        // The colour grid here and the canvas grid below are both created over colorListData.
        if (isPad(this)) {
            colorAdapter = new ColorBgAdapter(R.layout.item_color_pad, colorListData);
        }else {
            colorAdapter = new ColorBgAdapter(R.layout.item_color, colorListData);
        }
        colorRecycleView.setAdapter(colorAdapter);
        // Five columns, like the paint-colour and canvas grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        colorRecycleView.setLayoutManager(gridLayoutManager);


        paintColorRecycleView = findViewById(R.id.paintColorRecycleView);
        if (isPad(this)) {
            paintColorAdapter = new PaintColorAdapter(R.layout.item_paint_color_pad,paintColorDataList);
        }else {
            paintColorAdapter = new PaintColorAdapter(R.layout.item_paint_color,paintColorDataList);
        }
        paintColorRecycleView.setAdapter(paintColorAdapter);
        GridLayoutManager paintColorLayoutManager = new GridLayoutManager(this, 5);
        paintColorRecycleView.setLayoutManager(paintColorLayoutManager);


        if (isPad(this)) {
            canvasAdapter = new ColorBgAdapter(R.layout.item_color_pad, colorListData);
        }else {
            canvasAdapter = new ColorBgAdapter(R.layout.item_color, colorListData);
        }
        canvasRecycleView.setAdapter(canvasAdapter);
        GridLayoutManager canvasRecycleViewLayoutManager = new GridLayoutManager(this, 5);
        canvasRecycleView.setLayoutManager(canvasRecycleViewLayoutManager);

        // Starts with a single placeholder entry.
        pageDataList = new ArrayList<>();
        pageDataList.add(new PageDataModel(0, null));
        close = findViewById(R.id.writeRijiClose);
        arrawUp = findViewById(R.id.arrawUp);
        GridLayoutManager styleListLayoutManager = new GridLayoutManager(this, 3);
        styleListRecycle.setLayoutManager(styleListLayoutManager);
        // Paper backgrounds in three columns; the grid starts on paperListData and is refilled per
        // category by the category strip.
        paperAdapter = new PaperAdapter(R.layout.item_paper, paperListData, false);
        styleListRecycle.setAdapter(paperAdapter);


        GridLayoutManager gridLayoutTiezhiList = new GridLayoutManager(this, 4);
        tiezhiList.setLayoutManager(gridLayoutTiezhiList);
        // Created with no data; getcoverList later fills it with the first sticker category's
        // items.
        tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager, null);
        tiezhiList.setAdapter(tiezhiAdapter);


        // Horizontal strip of sticker categories.
        LinearLayoutManager linearLayoutManagerR = new LinearLayoutManager(this);
        linearLayoutManagerR.setOrientation(RecyclerView.HORIZONTAL); // 设置滚动方向为水平方向
        tiezhiHead.setLayoutManager(linearLayoutManagerR);
        tiezhiHeadAdapter = new TiezhiHeadAdapter(R.layout.item_tiezhi_head, pictuerListData);
        tiezhiHead.setAdapter(tiezhiHeadAdapter);

        // The dialog is transparent and cannot be cancelled, so it covers the screen until a
        // cover-list callback, or the delayed replay in getPageContent, dismisses it.
        dialog = new LoginLoadingDialog(this, R.style.jpw_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
        getcoverList();//获取主页像纸适配数据
        getColorData();
        // With a pageId the pages are built in getPageContent once the response arrives; without
        // one a single blank page is built here.
        if (pageId!=null) {
            getPageContent();
        }else {
            // First blank page: pageOnlyId starts at 100, so this page's key is 100 and the
            // post-increment leaves 101 for the next page added.
            onlyIdList.add(pageOnlyId);
            viewPager = findViewById(R.id.viewPager);
            WriteFragment pageFragment = new WriteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("jsonStr", "");
            bundle.putInt("currentPage", pageOnlyId++);
            pageFragment.setArguments(bundle);
            fragmentList.add(pageFragment);
            adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

            viewPager.setAdapter(adapter);
            // Keeps up to 100 pages on each side of the visible one attached, so off-screen pages
            // keep their views while the user swipes.
            viewPager.setOffscreenPageLimit(100);
            viewPager.addOnPageChangeListener(this);
            // Opens on the page requested by the "currentPage" extra.
            viewPager.setCurrentItem(moveCurrentPage);
            // The blank page gets a placeholder background record, keeping pagesIdBeans the same
            // length as fragmentList.
            PagesIdBean pagesIdBean = new PagesIdBean();
            pagesIdBean.setId("-1");
            pagesIdBean.setPath("");
            pagesIdBeans.add(pagesIdBean);
        }




    }

    /**
     * Fetches the brush palette; on code 0 it replaces the list and adapter data and shows the
     * grid, while network errors and parse failures are only logged, leaving the palette as it
     * was.
     */
    private void getColorData() {
        OkHttpUtils.get().url("https://api.notebook.example/index/color")
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // 解析JSON并转换为指定类
                            PaintColorModel paintColorModel = JSON.toJavaObject(JSON.parseObject(response), PaintColorModel.class);
                            if (paintColorModel.getCode() == 0) {
                                paintColorDataList = paintColorModel.getData();
                                paintColorAdapter.setNewInstance(paintColorModel.getData());
                                paintColorRecycleView.setAdapter(paintColorAdapter);
                                paintColorRecycleView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.e("","");
                        }
                    }
                });
    }

    /**
     * Receives the cropped image's URI and decoded bitmap; the bitmap is null when
     * handleCropResult could not read the file.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri croppedFileUri, Bitmap bitmap);
    }

    /**
     * The one receiver for cropped pictures, set in initListener; handleCropResult shows a toast
     * instead when it is null.
     */
    private WriteRiji.OnPictureSelectedListener mOnPictureSelectedListener;



    /**
     * Wires every tool button to onClick, registers the LiveEventBus observers, bound to this
     * activity's lifecycle, that keep saveModel in step with the pages, and sets the item clicks
     * of the colour, paint, sticker and paper grids.
     */
    @Override
    public void initListener() {
        setOnPictureSelectedListener(new WriteRiji.OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri croppedFileUri, Bitmap bitmap) {
                // A cropped picture is written to a file and then uploaded; upLoadImg adds it to
                // the visible page only after the server answers.
                BitmapUtils.saveBitmapToFile(WriteRiji.this, bitmap, "name", new SaveBitmapCallback() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        upLoadImg(file);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        e.printStackTrace();
                    }
                });
            }
        });
        add.setOnClickListener(this);
        min.setOnClickListener(this);
        saveLocalImage.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        tiezhiType1.setOnClickListener(this);
        tiezhiType2.setOnClickListener(this);
        tiezhiType3.setOnClickListener(this);
        tiezhiType4.setOnClickListener(this);
        tiezhiType5.setOnClickListener(this);
        tiezhiType6.setOnClickListener(this);
        colorPage.setOnClickListener(this);
        xinzhiPage.setOnClickListener(this);
        geziPage.setOnClickListener(this);
        qingxinPage.setOnClickListener(this);
        save.setOnClickListener(this);
        pageSelect.setOnClickListener(this);
        editTv.setOnClickListener(this);
        close.setOnClickListener(this);
        showxinzhi.setOnClickListener(this);
        arrawUp.setOnClickListener(this);
        tiezhiLayout.setOnClickListener(this);
        paintLayout.setOnClickListener(this);
        xiantiao.setOnClickListener(this);
        eraser.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        showSeekBar.setOnClickListener(this);
        canvasColor.setOnClickListener(this);
        // "editCanvas" switches to the brush bottom bar with the straight-line icon, hiding the
        // style panel and grids; unlike the paint button it does not count free uses or post
        // "addPaint".
        LiveEventBus.get().with("editCanvas", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String sContent) {
                styleWapper.setVisibility(View.GONE);
                tiezhiWapper.setVisibility(View.GONE);
                styleListRecycle.setVisibility(View.GONE);
                tiezhiList.setVisibility(View.GONE);
                colorRecycleView.setVisibility(View.GONE);
                huabiBottom.setVisibility(View.VISIBLE);
                rijiBottom.setVisibility(View.GONE);
                showStyleWapper.setVisibility(View.GONE);
                xiantiao.setBackgroundResource(R.mipmap.pan_eline);
            }
        });
        // "copy" appends a new entry carrying the sent element's id, type, text, style, width and
        // page key; position, scale and rotation are not copied, so they stay unset until a
        // "RefreshData" event supplies them.
        LiveEventBus.get().with("copy", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent sContent) {
                SaveContent content = new SaveContent();
                content.setId(sContent.getId());
                content.setType(sContent.getType());
                content.setFontSize(sContent.getFontSize());
                content.setContent(sContent.getContent());
                content.setColor(sContent.getColor());
                content.setFont(sContent.getFont());
                content.setWidth(sContent.getWidth());
                content.setCurrentPage(sContent.getCurrentPage());
                saveModel.getContent().add(content);

            }
        });
        // "del" removes one entry by id. The loop keeps the last matching index, so with ids [a,
        // b, a] and delId a only the entry at index 2 goes; failures inside are swallowed.
        LiveEventBus.get().with("del", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String delId) {
                try {
                    if (saveModel.getContent() != null && saveModel.getContent().size() > 0) {
                        int index = -1 ;
                        for (int i = 0; i < saveModel.getContent().size(); i++) {
                            if (saveModel.getContent().get(i).getId().equals(delId)) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            saveModel.getContent().remove(index);
                        }
                    }
                }catch (Exception e){}
            }
        });

        // "refreshEdit" copies text, colour, size, font, bold, gravity and spacing into every
        // entry with the same id, leaving position and page unchanged.
        LiveEventBus.get().with("refreshEdit", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent saveContent) {
                for (int i = 0; i  < saveModel.getContent().size(); i++) {
                    if (saveModel.getContent().get(i).getId().equals(saveContent.getId())) {
                        saveModel.getContent().get(i).setContent(saveContent.getContent());
                        saveModel.getContent().get(i).setColor(saveContent.getColor());
                        saveModel.getContent().get(i).setFontSize(saveContent.getFontSize());
                        saveModel.getContent().get(i).setFont(saveContent.getFont());
                        saveModel.getContent().get(i).setBold(saveContent.getBold());
                        saveModel.getContent().get(i).setGravity(saveContent.getGravity());
                        saveModel.getContent().get(i).setLetterSpacingNum(saveContent.getLetterSpacingNum());
                        saveModel.getContent().get(i).setLineSpacingMultiplierNum(saveContent.getLineSpacingMultiplierNum());
                    }
                }
            }
        });
        // "RefreshData" stores a moved or resized element's new geometry, but only into the entry
        // with that id whose page key equals the visible page's key, so events about other pages
        // change nothing.
        LiveEventBus.get().with("RefreshData", RefreshData.class).observe(this, new Observer<RefreshData>() {
            @Override
            public void onChanged(RefreshData refreshData) {
                // Clamped before currentPage is used to index onlyIdList below.
                if (currentPage < 0) {
                    currentPage =0;
                }
                for (int i = 0; i < saveModel.getContent().size(); i++) {
                    if (saveModel.getContent().size() < i) {
                        return;
                    }
                    if (refreshData.getId().equals(saveModel.getContent().get(i).getId())&&onlyIdList.get(currentPage) == refreshData.getCurrentPage()) {
                        // Text keeps scale, rotation, x, y and width; canvas keeps its id, page,
                        // x, y, board size and aspect ratio; any other type keeps scale, rotation,
                        // x, y and the Android-side coordinates.
                        if ("text".equals(refreshData.getType())) {
                            saveModel.getContent().get(i).setScale(refreshData.getScale());
                            saveModel.getContent().get(i).setRotate(refreshData.getRotate());
                            saveModel.getContent().get(i).setX(refreshData.getX());
                            saveModel.getContent().get(i).setY(refreshData.getY());
                            saveModel.getContent().get(i).setWidth(refreshData.getWidth());
                        }else if ("canvas".equals(refreshData.getType())) {
                            saveModel.getContent().get(i).setId(refreshData.getId());
                            saveModel.getContent().get(i).setCurrentPage(refreshData.getCurrentPage());
                            saveModel.getContent().get(i).setX(refreshData.getX());
                            saveModel.getContent().get(i).setY(refreshData.getY());
                            saveModel.getContent().get(i).setBoardWide(refreshData.getBoardWide());
                            saveModel.getContent().get(i).setBoardHeight(refreshData.getBoardHeight());
                            saveModel.getContent().get(i).setAspectRatio(refreshData.getAspectRatio());
                            Log.e("","");
                        }else {
                            saveModel.getContent().get(i).setScale(refreshData.getScale());
                            saveModel.getContent().get(i).setRotate(refreshData.getRotate());
                            saveModel.getContent().get(i).setX(refreshData.getX());
                            saveModel.getContent().get(i).setY(refreshData.getY());
                            saveModel.getContent().get(i).setAndroidX(refreshData.getAndroidX());
                            saveModel.getContent().get(i).setAndroidY(refreshData.getAndroidY());
                            Log.e("","");
                        }

                    }
                }
            }
        });
        // "addEdit" records a new text element with scale "1" and rotation "0"; font size and
        // colour are turned into strings by concatenation, for example size 18 becomes "18".
        LiveEventBus.get().with("addEdit", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent editStrData) {
                SaveContent content = new SaveContent();
                content.setScale("1");
                content.setRotate("0");
                content.setFont(editStrData.getFont());
                content.setFontSize( editStrData.getFontSize()+"");
                content.setContent(editStrData.getContent());
                content.setColor(editStrData.getColor()+"");
                content.setId(editStrData.getId());
                content.setType("text");
                content.setLetterSpacingNum(editStrData.getLetterSpacingNum());
                content.setLineSpacingMultiplierNum(editStrData.getLineSpacingMultiplierNum());
                content.setGravity(editStrData.getGravity());
                content.setBold(editStrData.getBold());
                content.setCurrentPage(editStrData.getCurrentPage());
                saveModel.getContent().add(content);
                Log.e("", "");
            }
        });
        // "addBrushPicture" records a finished brush drawing with its aspect ratio as scale and
        // its board path; the type is set to "picture" and then overwritten with the event's type,
        // so the event's value is what gets saved.
        LiveEventBus.get().with("addBrushPicture", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent brushPicture) {
                SaveContent content = new SaveContent();
                content.setScale(brushPicture.getAspectRatio()+"");
                content.setRotate("0");
                content.setType("picture");
                content.setId(brushPicture.getId());
                content.setType(brushPicture.getType());
                content.setCurrentPage(brushPicture.getCurrentPage());
                content.setBoardPath(brushPicture.getBoardPath());
                content.setNote(brushPicture.getNote());
                content.setLocalPictureId(brushPicture.getLocalPictureId());

                saveModel.getContent().add(content);
                Log.e("", "");

            }
        });


        // "addCollageImage" adds the picture to the page visible now, whatever page the event
        // carried, then posts it on "addImage" so the page shows it.
        LiveEventBus.get().with("addCollageImage", SaveContent.class).observe(this, new Observer<SaveContent>() {
            @Override
            public void onChanged(SaveContent collageImage) {
                SaveContent content = new SaveContent();
                content.setSource_id(collageImage.getSource_id());
                content.setId(collageImage.getId());
                content.setContent(collageImage.getContent());
                content.setId(collageImage.getId());
                content.setCurrentPage(onlyIdList.get(currentPage));
                content.setType("picture");
                content.setKg(collageImage.getKg());
                saveModel.getContent().add(content);
                Log.e("", "");
                LiveEventBus.get().with("addImage").post(content);//刷新事件
            }
        });
        // "addBgImage" applies item position of category index from pageBgList, sending a
        // non-member to VipActivity for a VIP-only item before anything changes.
        LiveEventBus.get().with("addBgImage", RFT.class).observe(this, new Observer<RFT>() {
            @Override
            public void onChanged(RFT rft) {
                int index = rft.getIndex();
                int position = rft.getPosition();
                if (isVip ==0) {
                    if (pageBgList.get(index).getItems().get(position).getIs_vip() ==1 ) {
                        Intent intent = new Intent(WriteRiji.this,VipActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                try {
                    if (pageBgList.size() < position) {
                        return;
                    }
                    String path = pageBgList.get(index).getItems().get(position).getPath();
                    String id = pageBgList.get(index).getItems().get(position).getId();
                    // The chosen background id is stored for the visible page so it goes into
                    // page_ids on save, and its path so that pages made anew show it. The page id
                    // in BgModel tells which fragment changes its background.
                    pagesIdBeans.get(currentPage).setId(id);
                    pagesIdBeans.get(currentPage).setPath(path);
                    BgModel bgModel = new BgModel(path, onlyIdList.get(currentPage),backgroundStatus);
                    LiveEventBus.get().with("changeBg").post(bgModel);
                }catch (Exception e){}
            }
        });

        // Solid-colour click: reads the item from the selected category (beijigntuIndex), records
        // it for the visible page and sends BgModel status 4 instead of backgroundStatus.
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {//背景纯色点击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isVip ==0) {
                    if (pageBgList.get(beijigntuIndex).getItems().get(position).getIs_vip() ==1 ) {
                        Intent intent = new Intent(WriteRiji.this,VipActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                pagesIdBeans.get(currentPage).setId(pageBgList.get(beijigntuIndex).getItems().get(position).getId());
                pagesIdBeans.get(currentPage).setPath(pageBgList.get(beijigntuIndex).getItems().get(position).getPath());
                BgModel bgModel = new BgModel(pageBgList.get(beijigntuIndex).getItems().get(position).getPath(), onlyIdList.get(currentPage), 4);
                LiveEventBus.get().with("changeBg").post(bgModel);
            }
        });

        // Paint colour: the colour is parsed from "#" plus the item's val alone, and val is kept
        // in mPaintColorStr so the alpha bar can later prefix it; a val that parseColor rejects
        // leaves both unchanged.
        paintColorAdapter.setOnItemClickListener(new OnItemClickListener() {//画笔颜色点击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    DrawShape.mPaintColor = Color.parseColor("#" +paintColorDataList.get(position).getVal());
                    DrawShape.mPaintColorStr = paintColorDataList.get(position).getVal();
                }catch (Exception e){}
            }
        });


        canvasAdapter.setOnItemClickListener(new OnItemClickListener() {//画布颜色
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("","");
            }
        });
        // Category strip click: marks only the tapped category with chick 1 and shows its items in
        // the sticker grid, which the sticker click later finds through that flag.
        tiezhiHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    for (int i = 0; i < pictuerListData.size(); i++) {
                        if (i ==position) {
                            pictuerListData.get(i).setChick(1);
                        }else {
                            pictuerListData.get(i).setChick(0);
                        }
                    }
                    tiezhiHeadAdapter.setNewInstance(pictuerListData);
                    tiezhiHeadAdapter.notifyDataSetChanged();
                    tiezhiAdapter.setNewInstance(pictuerListData.get(position).getItems());
                }catch (Exception e){}
            }
        });
        // Paper click: same VIP gate and background update as the solid-colour grid, but the
        // BgModel carries backgroundStatus.
        paperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isVip ==0) {
                    if (pageBgList.get(beijigntuIndex).getItems().get(position).getIs_vip() ==1 ) {
                        Intent intent = new Intent(WriteRiji.this,VipActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                try {
                    if (pageBgList.size() < position) {
                        return;
                    }
                    String path = pageBgList.get(beijigntuIndex).getItems().get(position).getPath();
                    String id = pageBgList.get(beijigntuIndex).getItems().get(position).getId();
                    pagesIdBeans.get(currentPage).setId(id);
                    pagesIdBeans.get(currentPage).setPath(path);
                    BgModel bgModel = new BgModel(path, onlyIdList.get(currentPage),backgroundStatus);
                    LiveEventBus.get().with("changeBg").post(bgModel);
                }catch (Exception e){}
            }
        });

        // Sticker click: finds the category flagged chick 1, checks item i against membership,
        // then adds it to the visible page with a fresh id and posts it on "addImage" so the page
        // draws it.
        tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                try {
                    for (int i1 = 0; i1 < pictuerListData.size(); i1++) {
                        if (pictuerListData.get(i1).getChick() == 1) {
                            if (isVip ==0) {
                                if (pictuerListData.get(i1).getItems().get(i).getIs_vip() ==1 ) {
                                    Intent intent = new Intent(WriteRiji.this,VipActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                            }
                            SaveContent content = new SaveContent();
                            content.setSource_id(pictuerListData.get(i1).getItems().get(i).getId());
                            content.setContent(pictuerListData.get(i1).getItems().get(i).getPath());
                            // A UUID without dashes: 36 characters minus 4 leaves a 32-character
                            // hex id, which "del", "refreshEdit" and "RefreshData" match entries
                            // by.
                            content.setId(UUID.randomUUID().toString().replace("-", ""));
                            content.setCurrentPage(onlyIdList.get(currentPage));
                            content.setType("picture");
                            saveModel.getContent().add(content);
                            Log.e("","");
                            LiveEventBus.get().with("addImage").post(content);//刷新事件
                        }
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Dispatches on the tapped view; each branch sets panel visibilities and, for page-level
     * actions, passes the visible page's key from onlyIdList rather than its index.
     */
    @Override
    public void onClick(View v) {
        if (v == pageSelect) {
            // The page picker opens HotActivity.
            Intent intent =new Intent(this,HotActivity.class);
            startActivity(intent);
        } else if (v == saveLocalImage) {
            try {
                // Renders the visible page's wbgAcg layout to a bitmap and saves it; a page whose
                // fragment has no view yet throws, and that is swallowed without a message.
                Bitmap sourceBp =BitmapUtils.getBitmap((android.widget.RelativeLayout) fragmentList.get(currentPage).getView().findViewById(R.id.wbgAcg));
                BitmapUtils.saveBitmapToFile(this, sourceBp, "name", new SaveBitmapCallback() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        Toast.makeText(WriteRiji.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        e.printStackTrace();
                    }
                });
            }catch (Exception e){}
        } else if (v == add) {
            addEv();
        } else if (v == min) {
            minEv();
        } else if (v == editTv) {

            // The text editor receives the visible page's key rather than its ViewPager index.
            Intent intent = new Intent(this, EditTv.class);
            intent.putExtra("currentPage",onlyIdList.get(currentPage));
            startActivity(intent);
            if (showStyleWapper.getVisibility() == View.VISIBLE) {
                showStyleWapper.setVisibility(View.GONE);
            }
            allFalse();
        } else if (v == showxinzhi) {

            // Background picker built from imageD; its callback applies item position of category
            // index to the visible page after the same VIP check as the other background grids.
            new XPopup.Builder(this).autoOpenSoftInput(true)
                    .asCustom(new XinZhiDialog(this, imageD, new XinZhiDialog.OnAddView() {
                        @Override
                        public void addView(int index, int position) {
                            if (isVip ==0) {
                                if (pageBgList.get(index).getItems().get(position).getIs_vip() ==1 ) {
                                    Intent intent = new Intent(WriteRiji.this,VipActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                            }
                            try {
                                String path = pageBgList.get(index).getItems().get(position).getPath();
                                String id = pageBgList.get(index).getItems().get(position).getId();
                                pagesIdBeans.get(currentPage).setId(id);
                                pagesIdBeans.get(currentPage).setPath(path);
                                BgModel bgModel = new BgModel(path, onlyIdList.get(currentPage),backgroundStatus);
                                LiveEventBus.get().with("changeBg").post(bgModel);
                            }catch (Exception e){
                                Log.e("","");
                            }

                        }
                    })).show();
        } else if (v == colorPage) {
            // Colour tab: shows the colour grid, hides the paper and sticker grids and sets
            // backgroundStatus to 0; the adapter is created here only if it does not exist yet.
            colorRecycleView.setVisibility(View.VISIBLE);
            backgroundStatus = 0;
            styleListRecycle.setVisibility(View.GONE);
            tiezhiList.setVisibility(View.GONE);
            if (colorAdapter == null) {
                if (isPad(this)) {
                    colorAdapter = new ColorBgAdapter(R.layout.item_color_pad, colorListData);
                }else {
                    colorAdapter = new ColorBgAdapter(R.layout.item_color, colorListData);
                }
            }
            colorAdapter.setNewInstance(colorListData);
            colorRecycleView.setVisibility(View.VISIBLE);
            colorRecycleView.setAdapter(colorAdapter);
        } else if (v == tiezhiLayout) {
            // Sticker dialog: the chosen sticker's path and source id become a new picture element
            // on the visible page; this path has no membership check of its own.
            new XPopup.Builder(this).autoOpenSoftInput(true)
                    .asCustom(new TiezhiDialog(this, imageD, new TiezhiDialog.OnAddView() {
                        @Override
                        public void addView(int index, int position, String path,String sourceId) {
                            try {
                                SaveContent content = new SaveContent();
                                content.setSource_id(sourceId);
                                content.setContent(path);
                                content.setId(UUID.randomUUID().toString().replace("-", ""));
                                content.setCurrentPage(onlyIdList.get(currentPage));
                                content.setType("picture");
                                saveModel.getContent().add(content);
                                Log.e("","");
                                LiveEventBus.get().with("addImage").post(content);//刷新事件
                            }catch (Exception e){
                                Log.e("","");
                            }
                        }
                    }, this)).show();
        } else if (v == paintLayout) {
            // Free brush uses: the counter grows each time the brush save button is tapped, so a
            // non-member with a count of 3 or more is sent to VipActivity; membership is reread
            // from preferences here rather than taken from isVip.
            int usePaint = (int) SPUtils.get(this, "usePaint", 0);
            if ((int) SPUtils.get(this,"isVip",0) == 0 &&usePaint >= 3) {
                Toast.makeText(this,"画笔3次免费次数已用完",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this,VipActivity.class);
                startActivity(intent);
                return;
            }
            try {
                // Each brush session starts black, which also resets the hex string the alpha bar
                // builds on.
                DrawShape.mPaintColor = Color.parseColor("#" +"000000");
                DrawShape.mPaintColorStr ="000000";
            }catch (Exception e){}
            styleWapper.setVisibility(View.GONE);
            tiezhiWapper.setVisibility(View.GONE);
            styleListRecycle.setVisibility(View.GONE);
            tiezhiList.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            huabiBottom.setVisibility(View.VISIBLE);
            rijiBottom.setVisibility(View.GONE);
            showStyleWapper.setVisibility(View.GONE);
            xiantiao.setBackgroundResource(R.mipmap.pan_eline);
            allFalse();
            // Starts drawing on the visible page in straight-line mode.
            PaintModel paintModel = new PaintModel();
            paintModel.setType(Type.LINE);
            paintModel.setCurrentPage(onlyIdList.get(currentPage));
            LiveEventBus.get().with("addPaint").post(paintModel);
        } else if (v == showSeekBar) {
            // Width button: closes the colour panels and toggles the width bar, swapping its icon
            // between the open and closed images.
            canvasColor.setBackgroundResource(R.mipmap.ico_sepan);
            canvasRecycleView.setVisibility(View.GONE);
            showStyleWapper.setVisibility(View.GONE);
            paintColorWapper.setVisibility(View.GONE);
            if (seekBarWapper.getVisibility() == View.VISIBLE) {
                seekBarWapper.setVisibility(View.GONE);
                showSeekBar.setBackgroundResource(R.mipmap.ico_size);
            }else {
                showSeekBar.setBackgroundResource(R.mipmap.ico_esize);
                seekBarWapper.setVisibility(View.VISIBLE);
            }
        } else if (v == xiantiao) {

            // Line button: leaves eraser mode and toggles xianStyle, posting "changePaint" with
            // LINE when it returns to 0 and CURVE when it becomes 1.
            showStyleWapper.setVisibility(View.GONE);
            paintColorWapper.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            canvasRecycleView.setVisibility(View.GONE);
            canvasColor.setBackgroundResource(R.mipmap.ico_sepan);
            isEraser = 0;
            eraser.setBackgroundResource(R.mipmap.ico_xiamgpi);
            if (xianStyle == 1) {
                xianStyle = 0;
                xiantiao.setBackgroundResource(R.mipmap.pan_eline);
                PaintModel paintModel = new PaintModel();
                paintModel.setType(Type.LINE);
                paintModel.setCurrentPage(onlyIdList.get(currentPage));
                LiveEventBus.get().with("changePaint").post(paintModel);
            }else {
                xianStyle = 1;
                xiantiao.setBackgroundResource(R.mipmap.ico_equxian);
                PaintModel paintModel = new PaintModel();
                paintModel.setType(Type.CURVE);
                paintModel.setCurrentPage(onlyIdList.get(currentPage));
                LiveEventBus.get().with("changePaint").post(paintModel);
            }

        } else if (v == eraser) {
            showStyleWapper.setVisibility(View.GONE);
            paintColorWapper.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            canvasRecycleView.setVisibility(View.GONE);
            canvasColor.setBackgroundResource(R.mipmap.ico_sepan);

            // Eraser toggle: on posts WIPE; off restores LINE or CURVE according to xianStyle, so
            // drawing resumes in the mode the line button last chose.
            if (isEraser == 0) {
                isEraser = 1;
                PaintModel paintModel = new PaintModel();
                paintModel.setType(Type.WIPE);
                paintModel.setCurrentPage(onlyIdList.get(currentPage));
                LiveEventBus.get().with("changePaint").post(paintModel);
                eraser.setBackgroundResource(R.mipmap.ico_exiamgpi);
            }else {
                isEraser = 0;
                eraser.setBackgroundResource(R.mipmap.ico_xiamgpi);
                if (xianStyle == 1) {
                    xiantiao.setBackgroundResource(R.mipmap.ico_equxian);
                    PaintModel paintModel = new PaintModel();
                    paintModel.setType(Type.CURVE);
                    paintModel.setCurrentPage(onlyIdList.get(currentPage));
                    LiveEventBus.get().with("changePaint").post(paintModel);
                }else {
                    xiantiao.setBackgroundResource(R.mipmap.pan_eline);
                    PaintModel paintModel = new PaintModel();
                    paintModel.setType(Type.LINE);
                    paintModel.setCurrentPage(onlyIdList.get(currentPage));
                    LiveEventBus.get().with("changePaint").post(paintModel);
                }
            }
        } else if (v == canvasColor) {
            // Canvas colour button: switches to the brush bar and toggles the canvas colour grid
            // together with the style panel; the paint colour panel is visible in both outcomes.
            seekBarWapper.setVisibility(View.GONE);
            eraser.setBackgroundResource(R.mipmap.ico_xiamgpi);
            showSeekBar.setBackgroundResource(R.mipmap.ico_size);

            styleWapper.setVisibility(View.GONE);
            tiezhiWapper.setVisibility(View.GONE);
            styleListRecycle.setVisibility(View.GONE);
            tiezhiList.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            huabiBottom.setVisibility(View.VISIBLE);
            rijiBottom.setVisibility(View.GONE);
            if (canvasRecycleView.getVisibility() == View.VISIBLE) {
                canvasRecycleView.setVisibility(View.GONE);
                canvasColor.setBackgroundResource(R.mipmap.ico_sepan);
                showStyleWapper.setVisibility(View.GONE);
                paintColorWapper.setVisibility(View.VISIBLE);
            }else {
                showStyleWapper.setVisibility(View.VISIBLE);
                paintColorWapper.setVisibility(View.VISIBLE);
                canvasRecycleView.setVisibility(View.VISIBLE);
                canvasColor.setBackgroundResource(R.mipmap.ico_esepan);
            }
        } else if (v == quxiao) {
            // Cancel: hides all brush panels, shows the diary bottom bar and posts "quxiao"; where
            // a view is set twice the last call decides, so rijiBottom ends visible and
            // huabiBottom hidden.
            paintColorRecycleView.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            canvasRecycleView.setVisibility(View.GONE);
            styleWapper.setVisibility(View.GONE);
            tiezhiWapper.setVisibility(View.GONE);
            styleListRecycle.setVisibility(View.GONE);
            tiezhiList.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            huabiBottom.setVisibility(View.GONE);
            rijiBottom.setVisibility(View.GONE);
            rijiBottom.setVisibility(View.VISIBLE);
            huabiBottom.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            showStyleWapper.setVisibility(View.GONE);
            LiveEventBus.get().with("quxiao").post("");
        } else if (v == saveImage) {
            // Brush save: counts one free use, posts "saveImage" with the visible page key and
            // returns to the diary bottom bar.
            SPUtils.put(this,"usePaint",(int) SPUtils.get(this, "usePaint", 0) +1);
            paintColorRecycleView.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            canvasRecycleView.setVisibility(View.GONE);
            PaintModel paintModel = new PaintModel();
            paintModel.setType(Type.WIPE);
            paintModel.setCurrentPage(onlyIdList.get(currentPage));
            LiveEventBus.get().with("saveImage").post(paintModel);
            styleWapper.setVisibility(View.GONE);
            tiezhiWapper.setVisibility(View.GONE);
            styleListRecycle.setVisibility(View.GONE);
            tiezhiList.setVisibility(View.GONE);
            colorRecycleView.setVisibility(View.GONE);
            huabiBottom.setVisibility(View.GONE);
            rijiBottom.setVisibility(View.GONE);
            rijiBottom.setVisibility(View.VISIBLE);
            huabiBottom.setVisibility(View.GONE);
            seekBarWapper.setVisibility(View.GONE);
            showStyleWapper.setVisibility(View.GONE);
        }else if (v == arrawUp) {
            performAnim();
        } else if (v == save) {
            // When editing an existing entry on the first page, or when creating a new one, the
            // title dialog opens with this activity as its ISavePageDialog (prefilled with the
            // current title or empty); editing on any other page saves at once with the current
            // title.
            if (pageId !=null &&currentPage ==0) {
                popupView = new XPopup.Builder(this).autoOpenSoftInput(true)
                        .asCustom(new SavePageDialog(this, this,title)).show();
            }else if (pageId ==null){
                popupView = new XPopup.Builder(this).autoOpenSoftInput(true)
                        .asCustom(new SavePageDialog(this, this,null)).show();
            }else {
                save(title);
            }
        } else if (v == close) {//关闭页面
            // Posts "allFalse" and finishes; nothing is saved.
            allFalse();
            finish();
        }
    }
    /**
     * Fills and strokes the tab at index in #C7A5FF with white text and the rest in white with
     * #C7A5FF text; each label background must be a GradientDrawable or the cast throws. An index
     * outside 0 to 3 leaves every tab unhighlighted.
     */
    private void initBtnColor(int index) {
        for (int i = 0; i < btnTextVList.size(); i++) {
            if (i == index) {
                GradientDrawable drawable = (GradientDrawable) btnTextVList.get(i).getBackground();
                drawable.setColor(Color.parseColor("#C7A5FF"));
                drawable.setStroke(2, Color.parseColor("#C7A5FF"));
                btnTextVList.get(i).setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                GradientDrawable drawable = (GradientDrawable) btnTextVList.get(i).getBackground();
                drawable.setColor(Color.parseColor("#ffffff"));
                drawable.setStroke(2, Color.parseColor("#ffffff"));
                btnTextVList.get(i).setTextColor(Color.parseColor("#C7A5FF"));
            }
        }
    }
    /**
     * When the panel is open and status differs from the argument it does nothing; otherwise it
     * shows the panel and animates its height over 300 ms from 0 to upHeight dp, or back to 0 when
     * show is true. show is flipped as soon as the animation starts, so the next call picks the
     * opposite direction even if this one is still running.
     */
    private void performAnim2(String status) {
        if (!this.status.equals(status)  &&showStyleWapper.getVisibility() == View.VISIBLE) {
            return;
        }
        showStyleWapper.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator;
        if (show) {
            valueAnimator = closeStyleWapper();
        } else {
            valueAnimator = openStyleWapper();
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int curValue = (int) valueAnimator.getAnimatedValue();
                showStyleWapper.getLayoutParams().height = curValue;
                showStyleWapper.requestLayout();
                // Once fully collapsed, the next open uses the default 256 dp height again.
                if (curValue == 0) {
                    upHeight = 256;
                }
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        show = !show;
    }

    /**
     * From upHeight dp, converted to pixels, down to 0.
     */
    private ValueAnimator closeStyleWapper() {
        return ValueAnimator.ofInt(Utils.dp2px(this, upHeight), 0);
    }

    private ValueAnimator openStyleWapper() {
        return ValueAnimator.ofInt(0, Utils.dp2px(this, upHeight));
    }

    /**
     * Toggles the open panel between 256 and 460 dp over 300 ms, e.g. at 256 it grows to 460 and
     * shows the down arrow; upHeight is updated before the animation runs, so a later collapse
     * from performAnim2 starts from the new height.
     */
    private void performAnim() {
        showStyleWapper.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator;
        if (upHeight == 256) {
            valueAnimator = ValueAnimator.ofInt(Utils.dp2px(this, 256), Utils.dp2px(this, 460));
            upHeight = 460;
            arrawUp.setBackgroundResource(R.mipmap.arraw_down);
        } else {
            valueAnimator = ValueAnimator.ofInt(Utils.dp2px(this, 460), Utils.dp2px(this, 256));
            upHeight = 256;
            arrawUp.setBackgroundResource(R.mipmap.arraw_up);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int curValue = (int) valueAnimator.getAnimatedValue();
                showStyleWapper.getLayoutParams().height = curValue;
                showStyleWapper.requestLayout();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }


    /**
     * ViewPager index of the visible page, kept by onPageSelected and adjusted by minEv; it
     * indexes fragmentList, onlyIdList and pagesIdBeans together.
     */
    private int currentPage = 0;
    private List<PageDataModel> pageDataList;

    /**
     * Deletes the visible page and everything on it, renumbers higher page keys down by one,
     * rebuilds all fragments from onlyIdList and pagesIdBeans, replays saveModel after 700 ms and
     * moves to the previous page. Example: keys [100, 101, 102], deleting index 1 drops the
     * elements on 101, moves 102's elements and key to 101, leaves [100, 101] and shows index 0.
     */
    public void minEv() {
        if (showStyleWapper.getVisibility() == View.VISIBLE) {
            showStyleWapper.setVisibility(View.GONE);
        }
        allFalse();
        status = "";
        show = false;

        // Stops at one page with a toast.
        if (totalPage == 1) {
            Toast.makeText(WriteRiji.this, "不能再少啦!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The key is captured before onlyIdList shrinks, because the renumbering below
                // compares against it.
                int deletedPageId =onlyIdList.get(currentPage);
                for (int i = 0; i < saveModel.getContent().size(); i++) {
                    if (saveModel.getContent().get(i).getCurrentPage() ==onlyIdList.get(currentPage)) {
                        // i-- makes the entry shifted into slot i get checked next instead of
                        // skipped.
                        saveModel.getContent().remove(i);
                        i--;
                    }
                }
                for (int i = 0; i < saveModel.getContent().size(); i++) {
                    // Keys above the deleted one drop by one to match the renumbered onlyIdList
                    // below.
                    if (saveModel.getContent().get(i).getCurrentPage() > onlyIdList.get(currentPage)) {// 超过当前删除页就刷新
                        saveModel.getContent().get(i).setCurrentPage(saveModel.getContent().get(i).getCurrentPage() - 1);// 因为删除了一页
                    }
                }
                try {
                    // Both lists lose the same position so they stay aligned with the fragments.
                    onlyIdList.remove(currentPage);
                    pagesIdBeans.remove(currentPage);
                } catch (Exception e) {
                }

                for (int i = 0; i < onlyIdList.size(); i++) {
                    if (onlyIdList.get(i) > deletedPageId) {// 超过当前删除页就刷新
                        onlyIdList.set(i,onlyIdList.get(i) - 1);// 因为删除了一页
                    }
                }


                // The fragments are recreated instead of reused; each gets its key and background
                // path in its arguments, and its elements come back through the "reduction"
                // replay.
                fragmentList.remove(currentPage);
                List<Fragment> rebuiltFragments= new ArrayList<>();
                for (int i = 0; i < onlyIdList.size(); i++) {
                    WriteFragment pageFragment = new WriteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("jsonStr", "");
                    bundle.putString("pageBgPath", pagesIdBeans.get(i).getPath());
                    bundle.putInt("currentPage",  onlyIdList.get(i));
                    pageFragment.setArguments(bundle);
                    rebuiltFragments.add(pageFragment);
                }
                fragmentList = rebuiltFragments;
                adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(adapter);

                // Handler() binds to the calling thread's looper, the main thread here; the replay
                // runs 700 ms later, after the adapter swap has had time to create the new pages,
                // and posts every remaining element on "reduction".
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        for (int i = 0; i < saveModel.getContent().size(); i++) {
                            LiveEventBus.get().with("reduction").post(saveModel.getContent().get(i));
                            Log.e("","");
                        }

                    }
                };

                handler.sendEmptyMessageDelayed(0, 700);

                totalPage--;
                // The previous page becomes current; when the first page was deleted the index
                // stays 0, which is now the old second page.
                if (currentPage >= 1) { //防止当前最新页越界
                    currentPage = currentPage -1;
                }

                // Jumps without animation, then refreshes the counter.
                viewPager.setCurrentItem(currentPage,false);
                initPageCount();
                Log.e("","");
            }catch (Exception e){}
        }

    }

    /**
     * Appends a blank page at the end with the next key, swaps in a new adapter over the grown
     * list, replays saveModel after 700 ms, moves to the new last page and adds its placeholder
     * background record. Example: with 2 pages, ++totalPage makes 3 and the pager moves to index
     * 2.
     */
    public void addEv() {
        if (showStyleWapper.getVisibility() == View.VISIBLE) {
            showStyleWapper.setVisibility(View.GONE);
        }
        allFalse();
        status = "";
        show = false;
        // Key plus post-increment keep keys distinct: with pageOnlyId 102 the page gets key 102
        // and the counter moves to 103.
        onlyIdList.add(pageOnlyId);
        WriteFragment pageFragment = new WriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", "");
        bundle.putInt("currentPage", pageOnlyId++);
        pageFragment.setArguments(bundle);
        fragmentList.add(pageFragment);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(adapter);
        // Same delayed replay as in minEv, so elements on the existing pages are redrawn after the
        // adapter swap.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                for (int i = 0; i < saveModel.getContent().size(); i++) {
                    Log.e("","");
                    LiveEventBus.get().with("reduction").post(saveModel.getContent().get(i));
                }

            }
        };

        handler.sendEmptyMessageDelayed(0, 700);
        viewPager.setOffscreenPageLimit(100);
        viewPager.setCurrentItem(++totalPage - 1);
        initPageCount();
        // Added after the page switch, keeping pagesIdBeans the same length as fragmentList.
        PagesIdBean pagesIdBean = new PagesIdBean();
        pagesIdBean.setId("-1");
        pagesIdBean.setPath("");
        pagesIdBeans.add(pagesIdBean);
    }

    /**
     * Shows the 1-based position over the total, e.g. currentPage 0 with totalPage 3 gives "1/3".
     */
    private void initPageCount() {
        pageCount.setText((currentPage + 1) + "" + "/" + totalPage);
    }

    /**
     * Broadcasts "allFalse" with an empty payload; called before adding or removing pages, opening
     * the text editor or brush, closing, saving and on page taps.
     */
    private void allFalse() {
        LiveEventBus.get().with("allFalse").post("");
    }

    private void toBitmap() {
        String url = "url";
        Glide.with(this)
                .asBitmap()
                .load(url) //url为资源地址字符串，代表着图片网络的路径
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                  new BitmapDrawable(resource);
                    }
                });
    }

    /**
     * Receives the chosen title, fills title and page count into saveModel, renders the first
     * page's wbgAcg layout as the cover bitmap and writes it to a file; the file callback then
     * sends an edit request when pageId is set and an add request otherwise. It needs the first
     * page's view to exist.
     */
    @Override
    public void save(String name) {
        allFalse();
        saveModel.setTitle(name);
        saveModel.setTotal_page(fragmentList.size()+"");
        saveModel.setBook_id(id + "");
        saveModel.setTotal_page(fragmentList.size()+"");
        Bitmap sourceBp =BitmapUtils.getBitmap((android.widget.RelativeLayout) fragmentList.get(0).getView().findViewById(R.id.wbgAcg));
        BitmapUtils.saveBitmapToFile(this, sourceBp, "name", new SaveBitmapCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                // book_id becomes the diaryId extra here, replacing the value set from id above.
                saveModel.setBook_id(diaryId);
                saveModel.setCover_pic(file.getAbsolutePath());
                if (isLoading) {
                    return;
                }
                if (pageId!=null) {
                    editHandAccount(file);
                }else {
                    accountDetailAdd(file);
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the whole content list as Gson JSON, the cover file and the entry fields to the edit
     * endpoint for pageId; on code 0 it posts "refreshList" and closes, otherwise it shows the
     * server message, and the dialog closes either way.
     */
    public void editHandAccount(File file) {
        try {
            dialog.show();
            String json = new Gson().toJson(saveModel.getContent());
            String pageIds ="";
            // One page sends its id alone; more pages are joined with commas, e.g. ids "-1", "12",
            // "-1" become "-1,12,-1".
            if (pagesIdBeans.size() == 1) {
                pageIds = pagesIdBeans.get(0).getId();
            }else {
                for (int i = 0; i < pagesIdBeans.size(); i++) {
                    if (i < pagesIdBeans.size()-1) {
                        pageIds = pageIds+pagesIdBeans.get(i).getId()+",";
                    }else {
                        pageIds = pageIds+pagesIdBeans.get(i).getId();
                    }
                }
            }
            // Set just before the request, so save ignores further taps until a callback clears
            // it.
            isLoading = true;
            OkHttpUtils.post()
                    .addFile("cover_pic", "cover_pic.png", file)
                    .url("https://api.notebook.example/account-detail/edit/?id=" +pageId)
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("content", json)
                    .addParams("id", pageId)
                    .addParams("page_ids", pageIds)
                    .addParams("book_id", saveModel.getBook_id())
                    .addParams("cover_pic", saveModel.getCover_pic())
                    .addParams("title", saveModel.getTitle())
                    .addParams("total_page", saveModel.getTotal_page())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");
                            isLoading = false;
                            dialog.cancel();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("","");
                            isLoading = false;
                            LoginData saveResult = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(response),
                                   LoginData.class);
                            if (saveResult.getCode()==0) {
                                LiveEventBus.get().with("refreshList").post(0);//回到主界面
                              finish();
                            }else {
                                Toast.makeText(WriteRiji.this,saveResult.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                            dialog.cancel();
                        }
                    });
        }catch (Exception e){}
    }
    /**
     * Same request shape as editHandAccount without the entry id, sent to the add endpoint; a
     * non-zero code only closes the dialog without a message.
     */
    private void accountDetailAdd(File file) {
        try {
            dialog.show();
            String json = new Gson().toJson(saveModel.getContent());
            String pageIds ="";
            if (pagesIdBeans.size() == 1) {
                pageIds = pagesIdBeans.get(0).getId();
            }else {
                for (int i = 0; i < pagesIdBeans.size(); i++) {
                    if (i < pagesIdBeans.size()-1) {
                        pageIds = pageIds+pagesIdBeans.get(i).getId()+",";
                    }else {
                        pageIds = pageIds+pagesIdBeans.get(i).getId();
                    }
                }
            }
            isLoading = true;
            OkHttpUtils.post()
                    .addFile("cover_pic", "cover_pic.png", file)
                    .url("https://api.notebook.example/account-detail/add")
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("content", json)
                    .addParams("book_id", saveModel.getBook_id())
                    .addParams("cover_pic", saveModel.getCover_pic())
                    .addParams("title", saveModel.getTitle())
                    .addParams("page_ids", pageIds)
                    .addParams("total_page", saveModel.getTotal_page())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");
                            isLoading = false;
                            dialog.cancel();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("","");
                            isLoading = false;
                            LoginData saveResult = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(response),
                                    LoginData.class);
                            if (saveResult.getCode()==0) {
                                LiveEventBus.get().with("refreshList").post(0);//回到主界面
                                finish();
                            }
                            dialog.cancel();
                        }
                    });
        }catch (Exception e){}
    }

    /**
     * Appends a reported page view only when index is at or past the list's end, so a repeat
     * report for a known index is ignored; views are kept in report order, e.g. reports 0, 0, 2
     * give a list of two views.
     */
    @Override
    public void getViewPageView(android.widget.RelativeLayout view, int index) {
        if (index + 1 > viewList.size()) {
            viewList.add(view);
        }
    }

    private List<android.widget.RelativeLayout> viewList= new ArrayList<>();

    /**
     * A tap on a page clears selections through allFalse.
     */
    @Override
    public void viewPageClick() {
        allFalse();
    }

    /**
     * Hides the soft keyboard before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        hideIputKeyboard();
        super.onDestroy();
    }

    /**
     * Tracks the visible index used by every per-page action and refreshes the counter.
     */
    @Override
    public void onPageSelected(int position) {
        if (position != -1) {
            currentPage = position;
        }
        initPageCount();
    }
    /**
     * Page index from the "currentPage" extra, applied once the pages exist.
     */
    private int moveCurrentPage;
    /**
     * Saved entry id from the extras; null means a new entry, which changes how pages are loaded,
     * which save dialog opens and which endpoint is used.
     */
    private String pageId;
    /**
     * Page count shown in the counter; kept by addEv and minEv and set from total_page when
     * loading.
     */
    private int totalPage = 1;
    /**
     * Next page key; only ever incremented, starting at 100, so keys run from 100 upward.
     */
    private int pageOnlyId = 100;
    /**
     * Page keys by ViewPager position; elements and events identify pages by these keys.
     */
    private List<Integer> onlyIdList = new ArrayList<>();


    //获取用户日记内容
    private void getPageContent() {
        // Fetches the saved entry, adds its parsed elements to saveModel, builds one fragment per
        // saved page with that page's background path and key, and after 800 ms replays the
        // elements and closes the loading dialog. A network error or any failure while parsing
        // shows a toast and closes the screen.
        try {
            OkHttpUtils.get().url("https://api.notebook.example/account-detail/info")
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("id", pageId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            Toast.makeText(WriteRiji.this, "获取日记失败,请重新进入", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                PageContentModel pageContentModel = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(response), PageContentModel.class);
                                // The content arrives as a JSON string inside the response, so it
                                // is parsed a second time into SaveContent objects.
                                contentList = com.alibaba.fastjson.JSON.parseArray(pageContentModel.getData().getContent(), SaveContent.class);
                                saveModel.getContent().addAll(contentList);
                                // A missing total_page means one page; a non-numeric one throws
                                // and closes the screen through the catch below.
                                int savedPageCount = 1;
                                if (pageContentModel.getData().getTotal_page() != null) {
                                    savedPageCount = Integer.valueOf(pageContentModel.getData().getTotal_page());

                                }
                                saveModel.setPage_ids(pageContentModel.getData().getPage_id_s());
                                totalPage = savedPageCount;


                                // The server list replaces the placeholders, so it must hold one
                                // entry per page. A shorter list throws in the loop below, and the
                                // failure closes the screen as an unanswered request does.
                                pagesIdBeans =pageContentModel.getData().getPage_path_s();
                                initPageCount();
                                // Keys run 100, 101, ... in page order; the adapter is rebuilt on
                                // every pass, so after the last pass it covers all savedPageCount
                                // pages.
                                for (int i = 0; i < savedPageCount; i++) {
                                    onlyIdList.add(pageOnlyId);
                                    viewPager = findViewById(R.id.viewPager);
                                    WriteFragment pageFragment = new WriteFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("jsonStr", "");
                                    bundle.putString("pageBgPath", pageContentModel.getData().getPage_path_s().get(i).getPath());
                                    bundle.putInt("currentPage", pageOnlyId++);
                                    pageFragment.setArguments(bundle);
                                    fragmentList.add(pageFragment);
                                    adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                                    viewPager.setAdapter(adapter);
                                    viewPager.setOffscreenPageLimit(100);
                                    viewPager.addOnPageChangeListener(WriteRiji.this);
                                    viewPager.setCurrentItem(moveCurrentPage);
                                }
                                // After 800 ms the loaded elements are posted one by one on
                                // "reduction" so the pages can draw them, and only then does the
                                // loading dialog close.
                                Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        for (int i = 0; i < contentList.size(); i++) {
                                            Log.e("",contentList.get(i)+"");
                                            LiveEventBus.get().with("reduction").post(contentList.get(i));
                                            Log.e("","");
                                        }
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                };

                                handler.sendEmptyMessageDelayed(0, 800);

                            }catch (Exception e){
                                Log.e("","");
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(WriteRiji.this, "获取日记失败,请重新进入", Toast.LENGTH_LONG).show();
                                finish();
                            }


                        }
                    });
        }catch (Exception e){
            Toast.makeText(WriteRiji.this, "获取日记失败,请重新进入", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    //获取封皮底纹像纸贴纸等列表
    private void getcoverList() {
        // Fetches backgrounds and stickers, closes the loading dialog on any answer, keeps imageD
        // with its sticker packs filtered by membership and, on code 0, fills the background
        // category strip, the sticker strip and grid, and the colour grid from category 0.
        try {
            OkHttpUtils.get().url("https://api.notebook.example/index/cover-list")
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");
                            dialog.dismiss();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("","");
                            dialog.dismiss();
                            ImageModel coverListModel = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(response), ImageModel.class);
                            // An answer without covers leaves imageD null and every list as it
                            // was.
                            if (coverListModel.getData().getCover() == null || coverListModel.getData().getCover().size() <=0) {
                                return;
                            }
                            imageD = coverListModel.getData();
                            List<ImageData> imageDataList  = new ArrayList<>();
                            // Sticker packs keep only items the user owns or that are not
                            // VIP-only; a member keeps them all.
                            for (int j = 0; j < imageD.getPackage_pic().size(); j++) {//贴纸
                                ImageData packagePic = new ImageData();
                                packagePic.setId(imageD.getPackage_pic().get(j).getId());
                                packagePic.setTitle(imageD.getPackage_pic().get(j).getTitle());
                                for (int i1 = 0; i1 < imageD.getPackage_pic().get(j).getItems().size(); i1++) {
                                    // Example: for a non-member, an item with own 0 and is_vip 1
                                    // is dropped, while the same item with own 1 stays.
                                    if (isVip == 1 || imageD.getPackage_pic().get(j).getItems().get(i1).getOwn() ==1 || imageD.getPackage_pic().get(j).getItems().get(i1).getIs_vip()==0) {
                                        packagePic.getItems().add(imageD.getPackage_pic().get(j).getItems().get(i1));
                                        Log.e("","0");
                                    }else {
                                        Log.e("","1");
                                    }
                                }
                                // Each pack is kept even if filtering leaves it with no items.
                                imageDataList.add(packagePic);
                            }
                            imageD.setPackage_pic(imageDataList);
                            if (coverListModel.getCode() ==0) {
                                pageBgList = coverListModel.getData().getPage();
                                // The first background category starts selected, matching the
                                // colour grid filled from it below.
                                pageBgList.get(0).setChick(1);
                                LinearLayoutManager linearLayoutManagerR = new LinearLayoutManager(WriteRiji.this);
                                linearLayoutManagerR.setOrientation(RecyclerView.HORIZONTAL); // 设置滚动方向为水平方向
                                beijingHead.setLayoutManager(linearLayoutManagerR);
                                beijingAdapter = new TiezhiHeadAdapter(R.layout.item_tiezhi_head, pageBgList);
                                beijingHead.setAdapter(beijingAdapter);
                                // Category click: category 0 shows the colour grid with its items
                                // and highlights the first tab; any other shows the paper grid
                                // with that category's items. Only the tapped category keeps chick
                                // 1, and beijigntuIndex tells the grid clicks which category to
                                // read.
                                beijingAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                                        Log.e("","");
                                        beijigntuIndex = position;
                                        if (position ==0) {
                                            backgroundStatus = 0;
                                            styleListRecycle.setVisibility(View.GONE);
                                            tiezhiList.setVisibility(View.GONE);
                                            if (colorAdapter == null) {
                                                if (isPad(WriteRiji.this)) {
                                                    colorAdapter = new ColorBgAdapter(R.layout.item_color_pad, colorListData);
                                                }else {
                                                    colorAdapter = new ColorBgAdapter(R.layout.item_color, colorListData);
                                                }
                                            }
                                            colorAdapter.setNewInstance(pageBgList.get(0).getItems());
                                            colorRecycleView.setVisibility(View.VISIBLE);
                                            colorRecycleView.setAdapter(colorAdapter);
                                            initBtnColor(0);
                                        }else {
                                            colorRecycleView.setVisibility(View.GONE);
                                            paintColorRecycleView.setVisibility(View.GONE);
                                            colorRecycleView.setVisibility(View.GONE);
                                            styleListRecycle.setVisibility(View.VISIBLE);
                                            paperAdapter.setNewInstance(pageBgList.get(position).getItems());
                                        }

                                        try {
                                            for (int i = 0; i < pageBgList.size(); i++) {
                                                if (i == position) {
                                                    pageBgList.get(i).setChick(1);
                                                } else {
                                                    pageBgList.get(i).setChick(0);
                                                }
                                            }
                                            beijingAdapter.setNewInstance(pageBgList);
                                            beijingAdapter.notifyDataSetChanged();
                                        }catch (Exception e){}

                                    }
                                    });
                                    pageBgList = coverListModel.getData().getPage();
                                    // The first sticker category starts selected and its items
                                    // fill the sticker grid, which the sticker click relies on to
                                    // find a flagged category.
                                    pictuerListData = coverListModel.getData().getPictuer();
                                    for (int i = 0; i < pictuerListData.size(); i++) {
                                        if (i == 0) {
                                            pictuerListData.get(i).setChick(1);
                                          }else {
                                           pictuerListData.get(i).setChick(0);
                                        }
                                    }
                                    tiezhiHeadAdapter.setNewInstance(pictuerListData);
                                    tiezhiAdapter.setNewInstance(pictuerListData.get(0).getItems());
                                    if (colorAdapter == null) {
                                        if (isPad(WriteRiji.this)) {
                                            colorAdapter = new ColorBgAdapter(R.layout.item_color_pad, colorListData);
                                        }else {
                                            colorAdapter = new ColorBgAdapter(R.layout.item_color, colorListData);
                                        }
                                    }
                                    // The colour grid starts on category 0, matching
                                    // beijigntuIndex 0, so a colour click reads the same list it
                                    // shows.
                                    colorAdapter.setNewInstance(pageBgList.get(0).getItems());
                                    colorRecycleView.setVisibility(View.VISIBLE);
                                    colorRecycleView.setAdapter(colorAdapter);
                            }
                        }
                    });
        } catch (Exception e) {}
    }

    /**
     * Passes the same path list to the board view of every page whose fragment has one; a page
     * that is not a WriteFragment, or whose update throws, is skipped silently.
     */
    public void updateDrawPaths(List<ShapeResource> paths) {
        for (int i = 0; i < fragmentList.size(); i++) {
            try {
                WriteFragment fragment = (WriteFragment) fragmentList.get(i);
                if (fragment.getBoardView() != null) {
                    fragment.getBoardView().updateDrawFromPaths(paths);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ignores any result other than RESULT_OK; a camera result crops the temp photo, a gallery
     * result crops the picked URI, and a crop result goes to handleCropResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    startCropActivity(Uri.fromFile(new File(mTempPhotoPath)));
                    break;
                case GALLERY_REQUEST_CODE:
                    startCropActivity(data.getData());
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
    }
    /**
     * Crops to width:height 1:1.38 with the bottom controls hidden, into mDestination as JPEG at
     * quality 100; the 352 by 488 size cap sits just above that ratio, since 352 × 1.38 ≈ 486.
     */
    public void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        float aspectRatioX = 1;
        float aspectRatioY = 1.38f;
        UCrop.of(uri, mDestination)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .withMaxResultSize(352, 488)  // 设置输出的最大宽度和高度
                .withOptions(options)
                .start(this);

    }

    /**
     * Deletes the camera temp file first, whatever the source, then decodes the crop; a read
     * failure is printed and the listener still gets the URI with a null bitmap.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri && null != mOnPictureSelectedListener) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOnPictureSelectedListener.onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the photo only if it exists as a regular file, so a gallery crop with no camera
     * photo does nothing here.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        mOnPictureSelectedListener = listener;
    }


    /**
     * Request codes matched in onActivityResult: gallery is 0 and camera 1.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 0;

    /**
     * Estimates the diagonal in inches from pixel size divided by dpi on each axis and counts 7
     * inches or more as a pad. Example: 1080 × 2340 px at 400 dpi gives 2.7 and 5.85 inches, a
     * diagonal of about 6.44, so not a pad.
     */
    public static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches >= 7.0;
    }
    /**
     * Posts the image with type "1"; on code 0 the returned id and path become a new picture
     * element, with a fresh id, on whichever page is visible when the answer arrives, and
     * "addImage" makes that page draw it. Errors are only logged.
     */
    private void upLoadImg(File file) {
        try {
            OkHttpUtils.post()
                    .addFile("imageFile", "custom_image.png", file)
                    .url("https://api.notebook.example/index/custom-image")
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("type", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("","");
                            UpLoadModel upLoadModel = JSON.toJavaObject(JSON.parseObject(response), UpLoadModel.class);
                            if (upLoadModel.getCode() ==0){
                                try {
                                    SaveContent content = new SaveContent();
                                    content.setSource_id(upLoadModel.getData().getId());
                                    content.setContent(upLoadModel.getData().getPath());
                                    content.setId(UUID.randomUUID().toString().replace("-", ""));
                                    content.setCurrentPage(onlyIdList.get(currentPage));
                                    content.setType("picture");
                                    saveModel.getContent().add(content);
                                    Log.e("","");
                                    LiveEventBus.get().with("addImage").post(content);//刷新事件
                                }catch (Exception e){}
                            }
                        }
                    });
        } catch (Exception e) {}
    }
    /**
     * Scroll progress is not tracked; onPageSelected alone keeps currentPage.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
