/*
 * Shows each ItemData image with rounded corners. When an image is tapped, the item goes to an
 * OnGetKG callback together with the image view's height-to-width ratio. The ratio comes from the
 * view as laid out at tap time, not from the image file. With no callback, taps do nothing, and
 * without a context nothing is bound.
 */
package com.pribevo.ashouzhang.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ItemData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class HotgAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
        /**
         * May be null; each tap checks it before use.
         */
        private OnGetKG onGetKG;

        public HotgAdapter(int layoutResId, List<ItemData> data,OnGetKG onGetKG) {
                super(layoutResId, data);
                this.onGetKG = onGetKG;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ItemData itemData) {
                if (getContext()!=null) {
                        try {
                                // The corners get a 20 px radius. The memory cache is skipped and
                                // only the decoded resource is kept on disk, so each rebind loads
                                // from the disk cache or the source.
                                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                                ImageView imageView = baseViewHolder.getView(R.id.item_page_bg);
                                Glide.with(getContext()).load(itemData.getPath()).dontAnimate().apply(requestOptions).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transition(DrawableTransitionOptions.withCrossFade(200)).into(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (onGetKG!=null) {
                                                        // The ratio uses the laid-out size at tap time, as
                                                        // height / width rounded to 2 places, half up.
                                                        // For example, 300/400 gives 0.75 and 200/300 gives 0.67.
                                                        // A zero width throws ArithmeticException.
                                                        BigDecimal height = new BigDecimal(imageView.getHeight());
                                                        BigDecimal width = new BigDecimal(imageView.getWidth());
                                                        BigDecimal ratio = height.divide(width, 2, RoundingMode.HALF_UP);
                                                        // The ratio passes through its decimal string, so
                                                        // the float is the two-place value, such as 0.75f.
                                                        // The item sent is the one captured when this row
                                                        // was bound.
                                                        onGetKG.kg(Float.valueOf(ratio.toString()),itemData);
                                                }
                                        }
                                });

                        } catch (Exception e) {

                        }
                }

        }

        /**
         * Receives the tapped item along with the rounded height / width of its view as the first
         * argument.
         */
        public interface OnGetKG{
                void kg(float kg,ItemData itemData);
        }

}
