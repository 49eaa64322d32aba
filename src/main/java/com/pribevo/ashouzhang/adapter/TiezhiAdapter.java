/*
 * Binds sticker items into a RecyclerView grid and loads each item's image through Glide with
 * 20-pixel rounded corners. Three marker paths, "A", "B" and "C", load built-in drawables instead
 * of a file or URL. A VIP flag read from SPUtils decides whether the VIP badge shows, together
 * with the own and free values set by showOwn, which also decide whether the package cover shows.
 * In collage mode each ordinary item gets a toggle whose taps add or remove its id in idList,
 * which callers read through getIdList, and setCollage empties that list whenever the mode is set.
 */
package com.pribevo.ashouzhang.adapter;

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
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.PictureSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸的adapter,设置图片
 */
public class TiezhiAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

    private PictureSelectorDialog mSelectPictureDialog;
    private boolean isCollage = false;
    private boolean isPackage = false;
    /**
     * Ids of the items ticked in collage mode; a click adds an id only when it is absent, so the
     * list holds no duplicates.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Set through showOwn: own of 1 forces the VIP badge and keeps the package cover shown, and
     * free of 0 also keeps the cover shown.
     */
    private int own = 0;
    private int free = 0;

    /**
     * Only stores the values; rows pick them up on their next bind, since this method asks for no
     * rebind.
     */
    public void showOwn(int own, int free) {
        this.own = own;
        this.free = free;
    }


    public interface OpImg {

        void openAlbum();
    }

    public interface getAd {
        void delItem(int position);
    }

    private OpImg opImg;


    /**
     * Setting the mode always drops the current selection, so ids picked under one mode never
     * carry over.
     */
    public void setCollage(boolean collage) {
        isCollage = collage;
        clearIdList();
    }

    /**
     * Returns the live list, not a copy, so later taps and clears show up in what the caller
     * holds.
     */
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

    public TiezhiAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public TiezhiAdapter(int layoutResId, @Nullable List data, boolean isCollage) {
        super(layoutResId, data);
        this.isCollage = isCollage;

    }

    public TiezhiAdapter(int layoutResId, @Nullable List data, boolean isCollage, OpImg op) {
        super(layoutResId, data);
        this.isCollage = isCollage;
        this.opImg = op;

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ItemData data) {

        // The flag is 0 when nothing is stored; the cast expects the stored value to be an
        // Integer.
        int vip = (int) SPUtils.get(viewHolder.itemView.getContext(), "isVip", 0);
        try {
            ImageView vip_ = viewHolder.getView(R.id.vip);
            // Example: a user with vip 1 never sees the badge; with vip 0, an item with is_vip 1,
            // or any item while own is 1, shows it.
            if (vip == 1) {
                vip_.setVisibility(View.GONE);
            } else {
                if (data.getIs_vip() == 1 || own == 1) {
                    vip_.setVisibility(View.VISIBLE);
                } else {
                    vip_.setVisibility(View.GONE);
                }
            }

            final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            ImageView imageView = viewHolder.getView(R.id.item_page_bg);
            // Only in package mode: with own 1 or free 0 both the cover and the image show,
            // otherwise both are hidden.
            if (isPackage) {
                if (own == 1 || free == 0) {
                    viewHolder.getView(R.id.asaaaaaa).setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.asaaaaaa).setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            }
            // Marker items never get a toggle, so only real stickers can enter idList.
            if (isCollage && !data.getPath().equals("A") && !data.getPath().equals("B") && !data.getPath().equals("C")) {
                final ImageView img_collage = viewHolder.findView(R.id.img_collage);
                img_collage.setVisibility(View.VISIBLE);
                // A row bound anew shows its own item's selection.
                img_collage.setBackgroundResource(idList.contains(data.getId()) ? R.mipmap.ico_z34 : R.mipmap.ico_z33);
                img_collage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is checked when tapped, not when bound, so the icon always
                        // follows the current selection.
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
                // findView returns null when the layout has no img_collage, hence the check.
                ImageView img_collage = viewHolder.findView(R.id.img_collage);
                if (img_collage != null) {
                    img_collage.setVisibility(View.GONE);
                }
            }

            // For "A", a user with vip 1 gets ico_z37_nor and everyone else gets ico_z37.
            if (data.getPath().equals("A")) {
                Glide.with(getContext()).load(vip == 1 ? R.mipmap.ico_z37_nor : R.mipmap.ico_z37)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else if (data.getPath().equals("B")) {
                Glide.with(getContext()).load(R.mipmap.ico_z36)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else if (data.getPath().equals("C")) {
                Glide.with(getContext()).load(R.mipmap.ico_z38)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                // Any other path goes to Glide as given; DiskCacheStrategy.RESOURCE caches the
                // decoded, rounded result rather than the source.
                Glide.with(getContext()).load(data.getPath())
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            }
        } catch (Exception ex) {
            // Any exception, such as from a null path or a missing view, ends binding for this row
            // with an empty log line, so the row keeps only what was set before it.
            Log.e("", "");
        }


    }
}
