/*
 * Shows a package's images in a RecyclerView where each item is a plain string passed directly to
 * Glide as the load source, drawn with 20-pixel rounded corners.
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

import java.util.List;

public class TiezhiPackageItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public interface getAd {
        void delItem(int position);
    }


    public TiezhiPackageItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, String s) {
        ImageView imageView = viewHolder.getView(R.id.item_package_bg);
        try {

            final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            // Set visible on every bind, so the image shows whatever visibility the layout starts
            // with.
            imageView.setVisibility(View.VISIBLE);
            // Skipping the memory cache means each rebind decodes again from the disk cache of
            // transformed results; the cross-fade lasts 200 ms.
            Glide.with(getContext()).load(s)
                    .dontAnimate()
                    .apply(options)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(imageView);
        } catch (Exception ex) {
            // Any exception while starting the load is swallowed with an empty log line.
            Log.e("", "");
        }


    }
}
