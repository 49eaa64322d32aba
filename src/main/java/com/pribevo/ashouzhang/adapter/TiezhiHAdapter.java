/*
 * Binds a horizontal sticker strip: each ItemData row loads its image through Glide with rounded
 * corners, and three marker paths, "A", "B" and "C", show built-in tiles that act as buttons. A
 * tap on "A" calls back through OpImg.openAlbum, "B" opens ShopActivity and "C" opens
 * CollageActivity, while ordinary items drop any click handler left on a recycled view. In collage
 * mode each ordinary item has a toggle that adds or removes its id in idList, which getIdList
 * exposes and setCollage clears. The VIP flag stored under "isVip" only picks which drawable the
 * "A" tile shows.
 */
package com.pribevo.ashouzhang.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.CollageActivity;
import com.pribevo.ashouzhang.activity.ShopActivity;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.PictureSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸的adapter,设置图片
 */
public class TiezhiHAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

    private PictureSelectorDialog mSelectPictureDialog;
    private boolean isCollage = false;
    private boolean isPackage = false;
    /**
     * Ids ticked in collage mode, kept in tap order and without duplicates, since an id is only
     * added when absent.
     */
    private List<String> idList = new ArrayList<>();


    public interface OpImg {

        void openAlbum();
    }

    public interface getAd {
        void delItem(int position);
    }

    /**
     * Receives the album request from the "A" tile; it stays null unless the four-argument
     * constructor is used.
     */
    private OpImg opImg;


    /**
     * Setting the mode always discards the selection, even when the value does not change.
     */
    public void setCollage(boolean collage) {
        isCollage = collage;
        clearIdList();
    }

    public List<String> getIdList() {
        return idList;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public void clearIdList() {
        idList.clear();
    }

    public TiezhiHAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public TiezhiHAdapter(int layoutResId, @Nullable List data, boolean isCollage) {
        super(layoutResId, data);
        this.isCollage = isCollage;

    }

    /**
     * The only constructor that sets opImg; adapters built through the other two ignore taps on
     * the "A" tile.
     */
    public TiezhiHAdapter(int layoutResId, @Nullable List data, boolean isCollage, OpImg op) {
        super(layoutResId, data);
        this.isCollage = isCollage;
        this.opImg = op;

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ItemData data) {
        try {


            final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            ImageView imageView = viewHolder.getView(R.id.item_page_bg);

            // Marker tiles are excluded, so their ids never reach idList.
            if (isCollage && !data.getPath().equals("A") && !data.getPath().equals("B") && !data.getPath().equals("C")) {
                final ImageView img_collage = viewHolder.findView(R.id.img_collage);
                img_collage.setVisibility(View.VISIBLE);
                // A row bound anew shows its own item's selection.
                img_collage.setBackgroundResource(idList.contains(data.getId()) ? R.mipmap.ico_z34 : R.mipmap.ico_z33);
                img_collage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Membership is read at click time, so the icon and the list stay in step
                        // even after a rebind.
                        if (idList.contains(data.getId())) {
                            img_collage.setBackgroundResource(R.mipmap.ico_z33);
                            idList.remove(data.getId());
                        } else {
                            img_collage.setBackgroundResource(R.mipmap.ico_z34);
                            idList.add(data.getId());
                        }
                    }
                });


            } else {
                ImageView img_collage = viewHolder.findView(R.id.img_collage);
                img_collage.setVisibility(View.GONE);
            }
            // Read on every bind, so a change to the stored flag shows on the next rebind; the
            // default is 0.
            int er = (int) SPUtils.get(viewHolder.itemView.getContext(), "isVip", 0);
            if (data.getPath().equals("A")) {
                // Here a user with er 1 gets ico_z37 and everyone else gets ico_z37_nor.
                Glide.with(getContext()).load(er == 1 ? R.mipmap.ico_z37 : R.mipmap.ico_z37_nor)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guarded because opImg is null unless the four-argument constructor was
                        // used.
                        if (opImg != null) {
                            opImg.openAlbum();
                        }
                    }
                });
            } else if (data.getPath().equals("B")) {
                Glide.with(getContext()).load(R.mipmap.ico_z36)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ShopActivity from the adapter's context, with no extras.
                        Intent intent = new Intent(getContext(), ShopActivity.class);
                        getContext().startActivity(intent);
                    }
                });
            } else if (data.getPath().equals("C")) {
                Glide.with(getContext()).load(R.mipmap.ico_z38)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens CollageActivity from the adapter's context, with no extras.
                        Intent intent = new Intent(getContext(), CollageActivity.class);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                Glide.with(getContext()).load(data.getPath())
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                // A row that showed a tile before drops the tile's action, so a tap reaches the
                // row again.
                imageView.setOnClickListener(null);
                // setOnClickListener(null) leaves the view clickable, because an earlier non-null
                // listener turned that flag on; clearing it lets the tap fall through.
                imageView.setClickable(false);
            }
        } catch (Exception ex) {
            // Exceptions such as a null path end binding for this row, leaving only an empty log
            // line.
            Log.e("", "");
        }


    }
}
