/*
 * Binds ItemData entries to an image cell and loads each image with Glide. An entry whose path is
 * "-1" stands for the add-cover slot and gets a fixed drawable; any other entry loads from its own
 * path. Both loads keep the decoded resource in the disk cache and cross-fade over 100 ms.
 */
package com.pribevo.ashouzhang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.INewRiji;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;

import java.util.List;

public class BgAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
    INewRiji iNewRiji;
    public BgAdapter(int layoutResId, List<ItemData> data, INewRiji iNewRiji) {
        super(layoutResId, data);
        this.iNewRiji = iNewRiji;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemData s) {
        ImageView paintColor = baseViewHolder.getView(R.id.save_bg_item);
        // The "isVip" preference is read again on every bind, so a change to it shows when rows
        // are rebound; 1 selects the _nor drawable, and any other value selects the other one.
        int o = (int) SPUtils.get(baseViewHolder.itemView.getContext(), "isVip", 0);
        try {
            // A null path throws here and is swallowed by the catch, so the view keeps whatever it
            // showed before.
            if (s.getPath().equals("-1")) {
                // 设置封面
                Glide.with(getContext()).load( o==1 ? R.mipmap.ic0_add_fengmian_nor : R.mipmap.ic0_add_fengmian).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transition(DrawableTransitionOptions.withCrossFade(100)).into(paintColor);
            } else {
                Glide.with(getContext()).load(s.getPath()).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transition(DrawableTransitionOptions.withCrossFade(100)).into(paintColor);
            }

        } catch (Exception e) {

        }

    }
}
