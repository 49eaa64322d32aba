/*
 * Loads each ItemData path through Glide, cropped to a circle, and sets the result as the
 * background of the cell's i_color view, not as an image. The memory cache is skipped and only the
 * decoded resource goes to disk. Nothing is bound while the adapter has no context.
 */
package com.pribevo.ashouzhang.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ItemData;

import java.util.List;

public class ColorBgAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {


    public ColorBgAdapter(int layoutResId, List<ItemData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemData itemData) {
        if (getContext()!=null) {
            try {
                // A CustomTarget receives the drawable because it has to go to setBackground,
                // which an ImageView target would not do; the callback writes to this holder's
                // view.
                Glide.with(getContext()).load(itemData.getPath()).dontAnimate().skipMemoryCache(true).circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transition(DrawableTransitionOptions.withCrossFade(200)).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        baseViewHolder.getView(R.id.i_color).setBackground(resource);
                    }

                    // The view's background is left unchanged when Glide clears the load.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            } catch (Exception e) {

            }
        }

    }


}
