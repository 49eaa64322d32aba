/*
 * Shows a bottom popup for choosing a sticker, with two tabs. On the single-sticker tab, a
 * horizontal head strip selects a group and a four-column grid shows its items. On the package
 * tab, the head selects a package group, a second strip selects one package, and the grid lists
 * that package's image paths. Tapping a grid item hands its path and id to the OnAddView callback
 * and closes the popup, unless a VIP check sends the user to VipActivity instead. The click
 * handlers share index, pIndex, isPackage and isCollage, and collage mode posts several selected
 * ids to a server in one request, while camera and gallery are started through the host activity
 * so their results return to it.
 */
package com.pribevo.ashouzhang.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.CollageActivity;
import com.pribevo.ashouzhang.activity.ShopActivity;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.adapter.ShopHeadAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiPackageAdapter;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.pribevo.ashouzhang.widget.LoginLoadingDialog;
import com.pribevo.ashouzhang.widget.PictureSelectorDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * onCreate runs initView, initData and initListener in that order. The adapters built in initData
 * must exist before initListener attaches click listeners to them.
 */
public class TiezhiDialog extends BottomPopupView implements View.OnClickListener {
    private RecyclerView headRecycleView;
    private RecyclerView bodyRecyclerView;
    private ImageView tiezhi;
    private RecyclerView packageRecyclerView;
    private ImageView tiezhiPackage;
    /**
     * True while the package tab is shown. It decides whether index refers to a getPackage_pic
     * group or a getPictuer group.
     */
    private boolean isPackage = false;
    /**
     * Position of the selected head group in whichever list the current tab shows. Both tab
     * buttons reset it to 0.
     */
    private int index=0;
    /**
     * Collage mode flag. It is mirrored into tiezhiAdapter with setCollage and shown by the
     * goCollage button's visibility.
     */
    private Boolean isCollage=false;
    private ShopHeadAdapter shopHeadAdapter;
    private TiezhiAdapter tiezhiAdapter;
    private TiezhiPackageAdapter tiezhiPackageAdapter;
    /**
     * Held by reference, so the chick flags and the default group written here change the caller's
     * object.
     */
    private ImageD imageModel;
    private OnAddView onAddView;

    /**
     * Position of the selected package inside group index. It only matters in package mode and is
     * set back to 0 whenever the group or tab changes.
     */
    private int pIndex=0;
    private ImageView collage;

    /**
     * Camera and gallery results arrive in the host activity's onActivityResult under these
     * request codes, not in this popup.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 0;
    /**
     * Permission results likewise go to the host activity's onRequestPermissionsResult with these
     * codes.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    private PictureSelectorDialog mSelectPictureDialog;

    private String mTempPhotoPath;
    /**
     * Loading dialog shown while the collage request runs. Both request callbacks dismiss it.
     */
    private LoginLoadingDialog dialog;
    /**
     * Needed because permission requests and startActivityForResult are called on an Activity. The
     * popup's own context is used for starting plain activities and for toasts.
     */
    private Activity activity;
    private Uri mDestination;

    /**
     * Requires getPictuer to hold at least one group, since get(0) is read before anything else.
     */
    public TiezhiDialog(@NonNull Context context, ImageD imageModel, OnAddView onAddView,Activity activity) {
        super(context);
        // Prepends a default group with id -1 unless the first group is already titled 默认, so
        // building the popup twice on one model adds it only once. Its three items carry the
        // marker paths A, B and C, which the grid click handler maps to the gallery picker,
        // ShopActivity and CollageActivity instead of adding a sticker.
        if(!imageModel.getPictuer().get(0).getTitle().equals("默认")){
            ImageData image=new ImageData();
            image.setId("-1");
            image.setChick(1);
            image.setTitle("默认");
            ItemData galleryItem=new ItemData();
            galleryItem.setPath("A");
            ItemData shopItem=new ItemData();
            shopItem.setPath("B");
            ItemData collageItem=new ItemData();
            collageItem.setPath("C");
            image.getItems().add(galleryItem);
            image.getItems().add(shopItem);
            image.getItems().add(collageItem);
            imageModel.getPictuer().add(0,image);
        }
        this.imageModel = imageModel;
        this.activity=activity;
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

    private void initView() {
        headRecycleView = findViewById(R.id.sh);
        bodyRecyclerView = findViewById(R.id.rv);
        tiezhi = findViewById(R.id.tiezhi);
        packageRecyclerView = findViewById(R.id.packageRv);
        tiezhiPackage = findViewById(R.id.tiezhiPackage);
    }

    private void initData() {
        // The same file that the activity reads a camera photo from.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        mSelectPictureDialog=PictureSelectorDialog.getInstance();
        // Position 0 of the picture selector starts the camera, 1 the gallery, and 2 just closes
        // the selector. Other positions do nothing.
        mSelectPictureDialog.setOnSelectedListener(new PictureSelectorDialog.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int position) {
                switch (position){
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickFromGallery();
                        break;
                    case 2:
                        mSelectPictureDialog.dismiss();
                        break;
                }
            }
        });
        if(isPad(getContext())){
            shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head_pad, null);
        }else {
            shopHeadAdapter = new ShopHeadAdapter(R.layout.item_shop_head, null);
        }

        // Marks only group 0 as selected, matching index, which starts at 0.
        for (int i = 0; i < imageModel.getPictuer().size(); i++) {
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

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        bodyRecyclerView.setLayoutManager(manager);
        // The grid's item layout is chosen with Utils.isPad, while the head and package strips use
        // isPad in this class. The grid starts with the items of group 0 and with collage mode
        // off, since isCollage is still false here.
        if(Utils.isPad(getContext())){
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager_pad, imageModel.getPictuer().get(index).getItems(),isCollage, new TiezhiAdapter.OpImg() {
                @Override
                public void openAlbum() {
                    pickFromGallery();
                }
            });
        }else {
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager, imageModel.getPictuer().get(index).getItems(),isCollage, new TiezhiAdapter.OpImg() {
                @Override
                public void openAlbum() {
                    pickFromGallery();
                }
            });
        }
        bodyRecyclerView.setAdapter(tiezhiAdapter);
        if(isPad(getContext())){
            // The package strip starts with the packages of group 0, so getPackage_pic must not be
            // empty or initData throws.
            tiezhiPackageAdapter = new TiezhiPackageAdapter(R.layout.item_tiezhipackage_pad, imageModel.getPackage_pic().get(0).getItems());
        }else {
            tiezhiPackageAdapter = new TiezhiPackageAdapter(R.layout.item_tiezhipackage, imageModel.getPackage_pic().get(0).getItems());
        }
        LinearLayoutManager packageLinearLayoutManager = new LinearLayoutManager(getContext());
        packageLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        packageRecyclerView.setLayoutManager(packageLinearLayoutManager);
        packageRecyclerView.setAdapter(tiezhiPackageAdapter);
    }

    /**
     * 判断设备是否是平板
     *
     * @param context 上下文
     * @return true平板；false 手机
     */
    public static boolean isPad(Context context) {

        // Estimates the screen diagonal in inches from pixel size and physical dpi. For example,
        // 1080 x 1920 pixels at 420 dpi on both axes gives 2.57 and 4.57 inches, a diagonal of
        // about 5.24, so the device counts as a phone. A diagonal of 7 inches or more counts as a
        // tablet.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;

    }

    private void initListener() {
        // Closes the popup without calling OnAddView.
        findViewById(R.id.colo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        collage=findViewById(R.id.collage);
        collage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping collage mode also swaps the icon and shows or hides goCollage.
                // notifyDataSetChanged then redraws every grid cell with the new collage state.
                isCollage=!isCollage;
                if(isCollage){
                    findViewById(R.id.goCollage).setVisibility(View.VISIBLE);
                    collage.setBackgroundResource(R.mipmap.ico_z32);
                }else {
                    findViewById(R.id.goCollage).setVisibility(View.GONE);
                    collage.setBackgroundResource(R.mipmap.ico_z31);
                }
                tiezhiAdapter.setCollage(isCollage);
                tiezhiAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.goCollage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Does nothing unless the adapter holds at least one selected id. The loading
                    // dialog cannot be cancelled by the user and stays up until the request in
                    // collageImg calls back.
                    if(getContext()!=null && tiezhiAdapter.getIdList().size()>0){
                        dialog = new LoginLoadingDialog(getContext(), R.style.jpw_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(false);
                        dialog.show();
                        if(tiezhiAdapter.getIdList().size()>0){
                        String ids="";
                        // Joins the ids with commas and no trailing comma, so the ids 12, 15 and
                        // 20 become "12,15,20".
                        for (int i = 0; i < tiezhiAdapter.getIdList().size(); i++) {
                            ids=ids+tiezhiAdapter.getIdList().get(i);
                            if(i!=tiezhiAdapter.getIdList().size()-1){
                                ids=ids+",";
                            }
                        }

                            collageImg(ids);
                        }
                    }

                }catch (Exception e){}
            }
        });
        shopHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before the try block, so index keeps the new position even if a later step
                // throws.
                index=position;
                try {
                    // In package mode a head tap selects a package group, opens its first package
                    // and refills both the package strip and the grid. The group needs at least
                    // one package, or the get(0) calls throw and the rest of the handler is
                    // skipped.
                    if (isPackage) {
                        for (int i = 0; i < imageModel.getPackage_pic().size(); i++) {
                            if(i==position){
                                imageModel.getPackage_pic().get(i).setChick(1);
                            }else {
                                imageModel.getPackage_pic().get(i).setChick(0);
                            }
                        }
                        shopHeadAdapter.setNewInstance(imageModel.getPackage_pic());
                        shopHeadAdapter.notifyDataSetChanged();
                        tiezhiAdapter.setPackage(isPackage);
                        pIndex=0;
                        // showOwn receives the own and is_vip values of the group's first package.
                        tiezhiAdapter.showOwn(imageModel.getPackage_pic().get(index).getItems().get(0).getOwn(),imageModel.getPackage_pic().get(index).getItems().get(0).getIs_vip());
                        List<String> packageList=imageModel.getPackage_pic().get(index).getItems().get(0).getPackage_path();
                        // Each package path becomes an ItemData whose id and path are both that
                        // path string, so grid ids in package mode are paths. The same conversion
                        // appears in the package strip handler and in onClick.
                        List<ItemData> list=new ArrayList<>();
                        try {
                            for (int i = 0; i < packageList.size(); i++) {
                                ItemData itemData=new ItemData();
                                itemData.setId(packageList.get(i));
                                itemData.setPath(packageList.get(i));
                                list.add(itemData);
                            }
                            tiezhiAdapter.setNewInstance(list);
                        }catch (Exception e){}

                        tiezhiPackageAdapter.setNewInstance(imageModel.getPackage_pic().get(index).getItems());
                    } else {
                        // In sticker mode a head tap marks the tapped group and shows its items in
                        // the grid.
                        for (int i = 0; i < imageModel.getPictuer().size(); i++) {
                            if(i==position){
                                imageModel.getPictuer().get(i).setChick(1);
                            }else {
                                imageModel.getPictuer().get(i).setChick(0);
                            }
                        }
                        shopHeadAdapter.setNewInstance(imageModel.getPictuer());
                        shopHeadAdapter.notifyDataSetChanged();
                        tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(position).getItems());
                    }
                }catch (Exception e){}

            }
        });

        tiezhiPackageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int isVip= (int) SPUtils.get(getContext(),"isVip",0);
                // Stored first so that a later grid tap in package mode reads the VIP flag, path
                // and id from this package.
                pIndex=position;
                tiezhiAdapter.showOwn(imageModel.getPackage_pic().get(index).getItems().get(position).getOwn(),imageModel.getPackage_pic().get(index).getItems().get(position).getIs_vip());
                List<String> packageList=imageModel.getPackage_pic().get(index).getItems().get(position).getPackage_path();
                List<ItemData> list=new ArrayList<>();
                try {
                    for (int i = 0; i < packageList.size(); i++) {
                        ItemData itemData=new ItemData();
                        itemData.setId(packageList.get(i));
                        itemData.setPath(packageList.get(i));
                        list.add(itemData);
                    }
                    tiezhiAdapter.setNewInstance(list);
                }catch (Exception e){}
            }
        });
        tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // SPUtils returns 0 when no isVip entry is stored, so a missing entry counts
                    // as non-VIP.
                    int isVip= (int) SPUtils.get(getContext(),"isVip",0);
                    // With no OnAddView callback the tap is ignored and the popup stays open.
                    if(onAddView!=null){
                        if(isPackage){
                            // In package mode the VIP flag is checked on the whole package
                            // (pIndex), not on the single sticker; an owned package is usable.
                            if(isVip==0 && imageModel.getPackage_pic().get(index).getItems().get(pIndex).getIs_vip()==1 && imageModel.getPackage_pic().get(index).getItems().get(pIndex).getOwn()==0){
                                Intent intent = new Intent(getContext(), VipActivity.class);
                                getContext().startActivity(intent);
                                return;
                            }else {
                                // Passes the package position, the tapped position, the path at
                                // that position in the package's path list, and the package's id
                                // rather than an id of the single image.
                                onAddView.addView(pIndex, position, imageModel.getPackage_pic().get(index).getItems().get(pIndex).getPackage_path().get(position),imageModel.getPackage_pic().get(index).getItems().get(pIndex).getId());
                            }

                        }else {
                            // In sticker mode each item is checked on its own is_vip flag, with no
                            // ownership exemption.
                            if(isVip==0 && imageModel.getPictuer().get(index).getItems().get(position).getIs_vip()==1){
                                Intent intent = new Intent(getContext(), VipActivity.class);
                                getContext().startActivity(intent);
                                return;
                            }else {
                                // The marker paths A, B and C come from the default group added in
                                // the constructor. A opens the gallery through the host activity,
                                // while B and C start activities from the popup's context.
                                if(imageModel.getPictuer().get(index).getItems().get(position).getPath().equals("A")){
                                    pickFromGallery();
                                }else  if(imageModel.getPictuer().get(index).getItems().get(position).getPath().equals("B")){
                                    Intent intent = new Intent(getContext(), ShopActivity.class);
                                    getContext().startActivity(intent);


                                }else  if(imageModel.getPictuer().get(index).getItems().get(position).getPath().equals("C")){
                                    Intent intent = new Intent(getContext(), CollageActivity.class);
                                    getContext().startActivity(intent);
                                }else {
                                    // A normal sticker passes the group index, the tapped
                                    // position, its path and its id.
                                    onAddView.addView(index, position, imageModel.getPictuer().get(index).getItems().get(position).getPath(),imageModel.getPictuer().get(index).getItems().get(position).getId());
                                }
                            }
                        }
                        // Reached on every branch except the VIP redirects, which return first and
                        // leave the popup open. The marker items therefore also clear the
                        // selection and close the popup.
                        tiezhiAdapter.clearIdList();
                        dismiss();
                    }
                }catch (Exception e){}

            }
        });
        tiezhi.setOnClickListener(this);
        tiezhiPackage.setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        // The sticker tab always reopens on group 0. It hides the package strip, clears the
        // selection and leaves collage mode, resetting its button and icon.
        if(view==tiezhi){
            index=0;
            for (int i = 0; i < imageModel.getPictuer().size(); i++) {
                if(i==index){
                    imageModel.getPictuer().get(i).setChick(1);
                }else {
                    imageModel.getPictuer().get(i).setChick(0);
                }
            }
            isPackage=false;
            isCollage=false;
            tiezhiAdapter.setCollage(isCollage);
            shopHeadAdapter.setNewInstance(imageModel.getPictuer());
            tiezhiAdapter.setNewInstance(imageModel.getPictuer().get(0).getItems());
            packageRecyclerView.setVisibility(View.GONE);
            tiezhiAdapter.clearIdList();
            tiezhi.setBackgroundResource(R.mipmap.ico_z29);
            tiezhiPackage.setBackgroundResource(R.mipmap.ico_z40);
            tiezhiAdapter.setPackage(isPackage);
            findViewById(R.id.goCollage).setVisibility(View.GONE);
            collage.setBackgroundResource(R.mipmap.ico_z31);
        }else if(tiezhiPackage==view){
            // The package tab always reopens on group 0, its strip and its first package, and
            // leaves collage mode. It has the same one-item requirement as the head click handler.
            index = 0;
            for (int i = 0; i < imageModel.getPackage_pic().size(); i++) {
                if(i==index){
                    imageModel.getPackage_pic().get(i).setChick(1);
                }else {
                    imageModel.getPackage_pic().get(i).setChick(0);
                }
            }
            // Switching to the package tab drops ids selected on the sticker tab before the grid
            // is refilled.
            tiezhiAdapter.clearIdList();
            tiezhi.setBackgroundResource(R.mipmap.ico_z41);
            tiezhiPackage.setBackgroundResource(R.mipmap.ico_z39);
            isPackage = true;
            isCollage=false;
            tiezhiAdapter.setCollage(isCollage);
            pIndex=0;
            shopHeadAdapter.setNewInstance(imageModel.getPackage_pic());
            tiezhiPackageAdapter.setNewInstance(imageModel.getPackage_pic().get(index).getItems());
            packageRecyclerView.setVisibility(View.VISIBLE);
            tiezhiAdapter.setPackage(isPackage);
            tiezhiAdapter.showOwn(imageModel.getPackage_pic().get(index).getItems().get(0).getOwn(),imageModel.getPackage_pic().get(index).getItems().get(0).getIs_vip());
            List<String> packageList=imageModel.getPackage_pic().get(index).getItems().get(0).getPackage_path();
            List<ItemData> list=new ArrayList<>();
            try {

                for (int i = 0; i < packageList.size(); i++) {
                    ItemData itemData=new ItemData();
                    itemData.setId(packageList.get(i));
                    itemData.setPath(packageList.get(i));
                    list.add(itemData);
                }
                tiezhiAdapter.setNewInstance(list);
            }catch (Exception e){}
            findViewById(R.id.goCollage).setVisibility(View.GONE);
            collage.setBackgroundResource(R.mipmap.ico_z31);
        }
    }
    /**
     * Sends the comma-joined ids as the ids form parameter with a bearer token from SPUtils. The
     * token falls back to the string "def" when none is stored.
     */
    private void collageImg(String ids) {
        try{
            String token = (String) SPUtils.get(getContext(), "token", "def");
            OkHttpUtils
                    .post()
                    .url("https://api.stickers.example/collect/add")
                    .addParams("ids",ids)
                    .addHeader("AUTHORIZATION", "Bearer " +token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On a network error only the loading dialog is closed, and no message
                            // is shown.
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            Log.e("","");

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e("","");
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            // The body is parsed into an ImageModel, and its msg is toasted
                            // whether code is 0 or not.
                            JSONObject jsonObject = JSON.parseObject(s);
                            ImageModel model = JSON.toJavaObject(jsonObject, ImageModel.class);
                            //读取数据
                            if(model.getCode()==0){
                                Toast.makeText(getContext(),model.getMsg(),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(),model.getMsg(),Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
        }catch (Exception e){}

    }

    /**
     * Receives a chosen sticker: first the group index on the sticker tab or the package index on
     * the package tab, then the grid position, the image path and the id.
     */
    public interface OnAddView {
        void addView(int pIndex, int index, String src,String id);
    }

    private void takePhoto() {

        // Without external storage write permission this call only asks for it and does not start
        // the camera. With the permission, the selector closes and the camera app is told to write
        // its photo to mTempPhotoPath.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                && (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    activity.getString(R.string.permission_write_storage_rationale),
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            mSelectPictureDialog.dismiss();
            File tempPhotoFile = new File(mTempPhotoPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            // From API 24, handing a file: URI to another app throws FileUriExposedException, so
            // the file is wrapped by FileProvider under the package name plus ".fileProvider". The
            // write grant flag lets the camera app write through that content URI, and
            // getUriForFile throws if no provider with that authority covers the path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String pkg = activity.getPackageName() + ".fileProvider";
                imageUri = FileProvider.getUriForFile(activity, pkg, tempPhotoFile);
            } else {
                imageUri = Uri.fromFile(tempPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 请求权限（外部存储读写）
     *
     * @param permission
     * @param rationale
     * @param requestCode
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void requestPermission(final String permission, String rationale,
                                     final int requestCode) {
        // When the system says a rationale should be shown, the request waits behind an alert
        // whose OK button asks again. Cancel has no listener and only closes the alert; otherwise
        // the system prompt appears at once.
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            showAlertDialog(activity.getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.requestPermissions(new String[]{permission}, requestCode);
                        }
                    }, activity.getString(R.string.label_ok), null,
                    activity.getString(R.string.label_cancel));
        } else {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                @NonNull String positiveText,
                                @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                @NonNull String negativeText) {
        // Built with the host activity as its context, not the popup's.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }

    private void pickFromGallery() {
        // Check for the external storage permission

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    activity.getString(R.string.permission_read_storage_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");

            activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }
    }


}
