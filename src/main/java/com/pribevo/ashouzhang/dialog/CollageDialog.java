/*
 * Bottom popup for picking stickers. It has a horizontal header of groups, a 4-column grid showing
 * one group's items, and a horizontal package strip that appears only in package mode. The
 * listeners share state. isPackage decides whether the header and grid read getPictuer or
 * getPackage_pic. index holds the selected header position, which later package-strip and grid
 * taps read. A grid tap reports index, position, path and id to OnAddView and dismisses the popup.
 * In collage mode, the goCollage button posts the ids TiezhiAdapter has collected to a collect
 * endpoint. onCreate must run initView, initData and initListener in that order, because each step
 * uses the fields the previous one set.
 */
package com.pribevo.ashouzhang.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.ShopHeadAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiPackageAdapter;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.LoginLoadingDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollageDialog extends BottomPopupView implements View.OnClickListener {

    private RecyclerView headRecycleView;
    private RecyclerView bodyRecyclerView;
    private ImageView tiezhi;
    private ImageView tiezhiPackage;
    private RecyclerView packageRecyclerView;
    private ShopHeadAdapter shopHeadAdapter;
    private TiezhiAdapter tiezhiAdapter;
    private TiezhiPackageAdapter tiezhiPackageAdapter;

    /**
     * False means the header and grid read getPictuer; true means they read getPackage_pic and the
     * package strip is shown. Only the two tab images flip it, through onClick.
     */
    private boolean isPackage = false;

    private ImageD imageModel;

    /**
     * Header position inside whichever list isPackage selects. The header listener sets it, each
     * tab switch resets it to 0, and the package-strip and grid listeners read it.
     */
    private int index = 0;
    private OnAddView onAddView;
    /**
     * Flipped by the collage button and pushed into tiezhiAdapter, whose id list feeds the
     * goCollage request.
     */
    private  Boolean isCollage = false;

    /**
     * Mutates the caller's ImageD in place, so the inserted group shifts every existing group up
     * one position. getPictuer() must be non-empty, since get(0) is read before anything else and
     * throws on an empty list. Because the inserted group's title matches the check, building a
     * second dialog from the same ImageD does not insert it twice.
     */
    public CollageDialog(@NonNull Context context, ImageD imageD, OnAddView onAddView) {
        super(context);
        // Prepend a default category with three built-in stickers when it is missing
        if(!imageD.getPictuer().get(0).getTitle().equals("默认")){
            ImageData imageData = new ImageData();
            imageData.setId("-1");
            // 1 is the chick value the listeners below give to the selected header entry; every
            // other entry gets 0.
            imageData.setChick(1);
            imageData.setTitle("默认");
            ItemData itemData1 = new ItemData();
            itemData1.setPath("A");
            ItemData itemData2 = new ItemData();
            itemData2.setPath("B");
            ItemData itemData3= new ItemData();
            itemData3.setPath("C");
            imageData.getItems().add(itemData1);
            imageData.getItems().add(itemData2);
            imageData.getItems().add(itemData3);
            imageD.getPictuer().add(0,imageData);
        }


        imageModel = imageD;
        this.onAddView = onAddView;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.tiezhi_xinzhi;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        initListener();
    }

    private void initView () {
        headRecycleView = (RecyclerView) findViewById(R.id.sh);
        bodyRecyclerView = (RecyclerView) findViewById(R.id.rv);

        tiezhi = (ImageView)findViewById(R.id.tiezhi);
        packageRecyclerView = (RecyclerView)findViewById(R.id.packageRv);
        tiezhiPackage = (ImageView)findViewById(R.id.tiezhiPackage);
    }

    /**
     * Needs a non-empty getPackage_pic(), because its get(0) is read here for the package strip
     * even though the dialog opens in picture mode.
     */
    private void initData () {

        shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head,null);

        // Leaves exactly one group with chick 1, position 0, which matches the group the grid is
        // filled with below.
        for(int i = 0;i < imageModel.getPictuer().size();i++){
            if(i==0){
                imageModel.getPictuer().get(i).setChick(1);
            }else {
                imageModel.getPictuer().get(i).setChick(0);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        headRecycleView.setLayoutManager(linearLayoutManager);


        headRecycleView.setAdapter(shopHeadAdapter);

        shopHeadAdapter.setNewInstance(imageModel.getPictuer());
        shopHeadAdapter.notifyDataSetChanged();



        GridLayoutManager manager = new GridLayoutManager(getContext(),4);
        bodyRecyclerView.setLayoutManager(manager);


        // isCollage is still false here, so the grid starts outside collage mode.
        tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager,imageModel.getPictuer().get(0).getItems(),isCollage);

        bodyRecyclerView.setAdapter(tiezhiAdapter);




        // The strip is filled from package group 0 now. Only the package tab makes it visible, and
        // the picture tab hides it with GONE.
        tiezhiPackageAdapter = new TiezhiPackageAdapter(R.layout.item_tiezhipackage,imageModel.getPackage_pic().get(0).getItems());


        LinearLayoutManager packageLayoutManager = new LinearLayoutManager(getContext());
        packageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        packageRecyclerView.setLayoutManager(packageLayoutManager);



        packageRecyclerView.setAdapter(tiezhiPackageAdapter);


    }

    private LoginLoadingDialog dialog;
    /**
     * Dereferences all three adapters, so it must run after initData.
     */
    private void initListener () {

        ImageView collage  = (ImageView)findViewById(R.id.collage);
        collage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // The icon swap and the notifyDataSetChanged below let every grid cell redraw in
                // the new mode.
                isCollage = !isCollage;

                if(isCollage){
                    collage.setBackgroundResource(R.mipmap.ico_z32);
                }else {
                    collage.setBackgroundResource(R.mipmap.ico_z31);
                }


                tiezhiAdapter.setCollage(isCollage);
                tiezhiAdapter.notifyDataSetChanged();


            }
        });


        // Shows a loading dialog that cannot be cancelled before checking the id list. With no ids
        // it is dismissed at once; otherwise collageImg's callbacks dismiss it.
        findViewById(R.id.goCollage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(getContext()!=null) {
                        dialog = new LoginLoadingDialog(getContext(), R.style.jpw_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(false);
                        dialog.show();


                        if(tiezhiAdapter.getIdList().size()>0){
                            // Commas go only between elements, so the ids 12, 40 and 7 become
                            // "12,40,7", and a single id 5 becomes "5".
                            String ids = "";
                            for (int i = 0;i < tiezhiAdapter.getIdList().size();i ++ ){
                                ids = ids + tiezhiAdapter.getIdList().get(i);
                                if(i != (tiezhiAdapter.getIdList().size()-1)){
                                    ids = ids + ",";
                                }
                            }
                            collageImg(ids);
                        }else {
                            dialog.dismiss();
                        }



                    }


                }catch (Exception e){
                }


            }
        });

        // Marks the tapped group as chick 1 and all others as 0 in the active list, rebinds the
        // header, and reloads the grid. An out-of-range position is caught and silently ignored.
        shopHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {


                try {
                    // Set before any lookup, so index changes even when the lookups below throw.
                    index = position;
                    if(isPackage){
                        for(int i = 0; i< imageModel.getPackage_pic().size();i++){
                            if(i == position){
                                imageModel.getPackage_pic().get(i).setChick(1);
                            }else {
                                imageModel.getPackage_pic().get(i).setChick(0);
                            }
                        }
                        shopHeadAdapter.setNewInstance(imageModel.getPackage_pic());
                        shopHeadAdapter.notifyDataSetChanged();

                        // position indexes whichever list the header is showing, as chosen by
                        // isPackage. The package strip lists the same group, which its taps read.
                        tiezhiAdapter.setNewInstance(imageModel.getPackage_pic().get(position).getItems());
                        tiezhiPackageAdapter.setNewInstance(imageModel.getPackage_pic().get(position).getItems());


                    }else {


                        for(int i = 0; i< imageModel.getPictuer().size();i++){
                            if(i == position){
                                imageModel.getPictuer().get(i).setChick(1);
                            }else {
                                imageModel.getPictuer().get(i).setChick(0);
                            }
                        }
                        shopHeadAdapter.setNewInstance(imageModel.getPictuer());
                        shopHeadAdapter.notifyDataSetChanged();


                        // In picture mode the package strip is left untouched, because it is
                        // hidden.
                        tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(position).getItems());


                    }
                }catch (Exception e){



                }



            }
        });

        // Turns the tapped package's getPackage_path list into new grid items, with id and path
        // both set to the same string. For example, paths a and b give two items whose id equals
        // their path. A grid tap in package mode then reads these through tiezhiAdapter.getData().
        tiezhiPackageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // This lookup sits outside the try, so a stale index or position throws from the
                // listener. A null path list fails inside the try and leaves the grid unchanged.
                List<String> list_paths = imageModel.getPackage_pic().get(index).getItems().get(position).getPackage_path();
                List<ItemData> items= new ArrayList<>();

                try{
                    for(int i=0;i<list_paths.size();i++){
                        ItemData item = new ItemData();
                        item.setId(list_paths.get(i));
                        item.setPath(list_paths.get(i));

                        items.add(item);
                    }
                    tiezhiAdapter.setNewInstance(items);
                }catch (Exception e){
                }

            }
        });

        // Does nothing while onAddView is null. Otherwise it reports the group index, the tapped
        // position, and the item's path and id, then closes the popup.
        tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {



                try {

                    if(onAddView!=null){
                        if(isPackage){
                            // Path and id are read from the items the grid shows: the group's
                            // packages, or a tapped package's pictures.
                            onAddView.addView(index,position, tiezhiAdapter.getData().get(position).getPath(),tiezhiAdapter.getData().get(position).getId());
                        }else {
                            // In picture mode the grid always shows
                            // getPictuer().get(index).getItems(), because both the header listener
                            // and the tab switch set index and the grid together. Reading the
                            // model therefore matches the tapped cell.
                            onAddView.addView(index, position, imageModel.getPictuer().get(index).getItems().get(position).getPath(),imageModel.getPictuer().get(index).getItems().get(position).getId());
                        }

                        // Drops the pending collage ids so they are not sent after this pick.
                        tiezhiAdapter.clearIdList();
                        dismiss();
                    }


                }catch (Exception e){

                }

            }
        });

        tiezhi.setOnClickListener(this);
        tiezhiPackage.setOnClickListener(this);
    }
    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * index is the header group position and position is the cell in the grid; path and id come
     * from that cell's item.
     */
    public interface OnAddView {
        public void addView(int index,int position,String path,String id);
    }

    /**
     * Both tabs reset index to 0 and re-mark chick so only group 0 is selected. Each then clears
     * collected ids, swaps both tab icons, rebinds the header and grid to group 0 of its list,
     * sets the strip's visibility, and tells the adapter the mode.
     */
    @Override
    public void onClick(View v) {
       if(v==tiezhi){

           index = 0;
           for (int i =0;i < imageModel.getPictuer().size();i++){
               if(i == index){
             imageModel.getPictuer().get(i).setChick(1);
               }else {
                   imageModel.getPictuer().get(i).setChick(0);
               }
           }
           isPackage = false;
           shopHeadAdapter.setNewInstance(imageModel.getPictuer());

           tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(0).getItems());

           packageRecyclerView.setVisibility(GONE);

           tiezhiAdapter.clearIdList();




           tiezhi.setBackgroundResource(R.mipmap.ico_z29);
           tiezhiPackage.setBackgroundResource(R.mipmap.ico_z40);
           tiezhiAdapter.setPackage(isPackage);

       }else if(tiezhiPackage == v){


           index = 0;
           for (int i =0;i < imageModel.getPackage_pic().size();i++){
               if(i == index){
                   imageModel.getPackage_pic().get(i).setChick(1);
               }else {
                   imageModel.getPackage_pic().get(i).setChick(0);
               }
           }
           // In this branch the package strip keeps the items it had before the switch; only the
           // header and grid are rebound to group 0.
           tiezhiAdapter.clearIdList();




           tiezhi.setBackgroundResource(R.mipmap.ico_z41);
           tiezhiPackage.setBackgroundResource(R.mipmap.ico_z39);


           isPackage = true;
           shopHeadAdapter.setNewInstance(imageModel.getPackage_pic());

           tiezhiAdapter.setNewInstance(imageModel.getPackage_pic().get(0).getItems());
           packageRecyclerView.setVisibility(VISIBLE);
           tiezhiAdapter.setPackage(isPackage);
       }
    }



    /**
     * Reads the token from SPUtils and posts ids as a form field with a Bearer AUTHORIZATION
     * header. Both callbacks dismiss the loading dialog before anything else.
     */
    private void collageImg(String ids){



        // This try covers only building and enqueueing the request; the callbacks run later,
        // outside it.
        try {

            String token = (String) SPUtils.get(this.getContext(),"token","def");
            OkHttpUtils.post()
                    .url("https://api.example/collect/add")
                    .addParams("ids",ids)
                    .addHeader("AUTHORIZATION","Bearer "+token)
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {

                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            Log.e("","");

                        }

                        @Override
                        public void onResponse(String response, int id)
                        {

                            Log.e("","");
                            if(dialog!=null){
                                dialog.dismiss();
                            }

                            // The body is parsed with fastjson into ImageModel. Code 0 shows a
                            // success toast; any other code shows the server's msg.
                            JSONObject jsonObject = JSON.parseObject(response);
                            ImageModel model = JSON.toJavaObject(jsonObject, ImageModel.class);
                            if(model.getCode() == 0){
                                Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), model.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }catch (Exception e){


        }
    }
}
