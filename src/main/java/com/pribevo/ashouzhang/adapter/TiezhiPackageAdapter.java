/*
 * Shows the stickers of a package in a RecyclerView, loading each ItemData from its path through
 * Glide with 20-pixel rounded corners. An item's image shows only when the item is owned or is not
 * VIP-only. Any other item has its image view hidden and starts no load.
 */
package com.pribevo.ashouzhang.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ItemData;

import java.util.List;

/**
 * 贴纸的adapter,设置图片
 */
public class TiezhiPackageAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {


    public interface getAd {
        void delItem(int position);
    }


    public TiezhiPackageAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder viewHolder, ItemData data) {
        ImageView imageView = viewHolder.getView(R.id.item_package_bg);
        // Example: own 1 shows even a VIP item; own 0 with is_vip 0 shows; own 0 with is_vip 1
        // hides.
        if(data.getOwn()==1||data.getIs_vip()==0){
            try {


                final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
                imageView.setVisibility(View.VISIBLE);
                // Memory caching is skipped, so each bind reads the rounded result from the disk
                // cache or fetches it again; dontAnimate keeps animated images static while the
                // 200 ms cross-fade still eases each image in.
                Glide.with(getContext()).load(data.getPath())
                        .dontAnimate()
                        .apply(options)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(imageView);
            }catch (Exception ex){
                // A failure while starting the load is logged with empty text, and the row stays
                // visible but unloaded.
                Log.e("","");
            }
        }else{
            imageView.setVisibility(View.GONE);
        }


    }
}
