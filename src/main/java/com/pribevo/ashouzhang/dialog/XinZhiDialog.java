/*
 * A bottom popup shows an ImageD's pages as a horizontal tab strip and the selected page's items
 * in a three-column grid, and reports a picked item to an OnAddView callback. onCreate runs
 * initView, initData and initListener in that order, because the listeners attach to the adapters
 * that initData builds. The index field holds the selected tab: the tab listener sets it, and the
 * item listener uses it to find the item and to pass it on. Items marked VIP are held back from
 * users whose stored isVip flag is 0.
 */
package com.pribevo.ashouzhang.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.adapter.PaperAdapter;
import com.pribevo.ashouzhang.adapter.ShopHeadAdapter;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class XinZhiDialog extends BottomPopupView {


    private ShopHeadAdapter shopHeadAdapter;
    private RecyclerView headRecycleView;
    private RecyclerView bodyRecyclerView;
    private PaperAdapter paperAdapter;
    private ImageD imageModel;
    /**
     * Selected tab position; it starts at 0 to match the tab that initData marks as chosen.
     */
    private int index=0;

    private OnAddView onAddView;
    private Boolean isCollage=false;
    public XinZhiDialog( Context context, ImageD imageD,OnAddView onAddView) {
       super(context);
        imageModel=imageD;

        this.onAddView=onAddView;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_xinzhi;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        headRecycleView = (RecyclerView) findViewById(R.id.sh);
        bodyRecyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    /**
     * imageModel must have at least one page, because the grid is first filled from page 0's
     * items.
     */
    private void initData() {

        if (isPad(getContext())){
             shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head_pad, null);
         }else {
             shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head, null);
         }

        // Select the first page tab by default
        for (int i = 0; i < imageModel.getPage().size(); i++) {
            // chick is 1 for the selected tab and 0 for the rest; ShopHeadAdapter is handed this
            // same page list, so it reads these flags.
            if (i==0){
                imageModel.getPage().get(i).setChick(1);
            }else {
                imageModel.getPage().get(i).setChick(0);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        headRecycleView.setLayoutManager(linearLayoutManager);
        headRecycleView.setAdapter(shopHeadAdapter);
        shopHeadAdapter.setNewInstance(imageModel.getPage());
        shopHeadAdapter.notifyDataSetChanged();


        // Three columns on every device; only the item layout differs between pad and phone.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        bodyRecyclerView.setLayoutManager(gridLayoutManager);

        if (isPad(getContext())){
            paperAdapter = new PaperAdapter(R.layout.item_paper_pad, imageModel.getPage().get(0).getItems(), false);
        }else {
            paperAdapter = new PaperAdapter(R.layout.item_paper, imageModel.getPage().get(0).getItems(), false);
        }
        bodyRecyclerView.setAdapter(paperAdapter);

    }

    /**
     * Estimates the physical diagonal in inches from pixel size and dpi. For example, 800×1280 at
     * 160 dpi gives 5 and 8 inches, and sqrt(25+64)≈9.43, so the result is true. 1080×1920 at 420
     * dpi gives about 5.24, so the result is false. Dividing by the float dpi keeps the division
     * from truncating.
     */
    public static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 7.0) {
            return true;
        } else {
            return false;
        }

    }

    private void initListener() {

        findViewById(R.id.sokjsaf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView collage = (ImageView)findViewById( R.id.collage);
        collage.setVisibility(GONE);
        collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips collage mode and pushes it into the paper adapter, then redraws every item
                // so each one picks up the mode.
                isCollage=!isCollage;

                if (isCollage){
                    collage.setVisibility(VISIBLE);
                }else {
                    collage.setVisibility(GONE);
                }
                paperAdapter.setCollage(isCollage);
                paperAdapter.notifyDataSetChanged();

            }
        });
        shopHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try{
                    // The tab is recorded first, so later item clicks read from this page. An
                    // exception in this block is swallowed, and whatever was already updated
                    // stays.
                    index=position;
                    for (int i = 0; i < imageModel.getPage().size(); i++) {
                        if (i==position){
                            imageModel.getPage().get(i).setChick(1);
                        }else {
                            imageModel.getPage().get(i).setChick(0);
                        }
                    }
                    shopHeadAdapter.setNewInstance(imageModel.getPage());
                    shopHeadAdapter.notifyDataSetChanged();

                    // Swaps the grid to the chosen page's items; the position in later item clicks
                    // is relative to this list.
                    paperAdapter.setNewInstance(imageModel.getPage().get(position).getItems());

                }catch (Exception e) {

                }



            }

        });

        paperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                try {
                    // A missing flag counts as non-VIP (default 0); HomeFragment writes 1 or 0
                    // after loading the member info.
                    int isVip = (int) SPUtils.get(getContext(), "isVip", 0);
                    if (isVip == 0) {//非VIP
                        // A non-VIP user who taps an item with is_vip 1 is sent to VipActivity,
                        // and the popup stays open without calling addView.
                        if (imageModel.getPage().get(index).getItems().get(position).getIs_vip() == 1) {
                            Intent intent=new Intent(getContext(), VipActivity.class);
                            getContext().startActivity(intent);
                            return;
                        }
                    }


                    // Without a callback nothing is added and the popup stays open. With one,
                    // addView gets the tab index and the item position, and then the popup closes.
                    if (onAddView != null) {
                        onAddView.addView(index, position);
                        dismiss();
                    }
                } catch (Exception e) {
                    Log.e("", "");
                }


            }

        });

        findViewById(R.id.goCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperAdapter.getIdList();
            }
        });

    }

    @Override
    protected void onShow() {
        super.onShow();
    }



    /**
     * index is the selected tab index and position the item position within that tab's page.
     */
    public interface OnAddView{
        void addView(int index,int position);
    }


}
