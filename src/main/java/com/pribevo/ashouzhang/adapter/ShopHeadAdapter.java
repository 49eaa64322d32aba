package com.pribevo.ashouzhang.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ImageData;

import java.util.List;

/**
 * Tab list. getChick() of 0 draws the plain style, and any other value draws the highlighted
 * style.
 */
public class ShopHeadAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
        public ShopHeadAdapter(int layoutResId, List<ImageData> data) {
                super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ImageData data) {
                try {
                        TextView tiezhiName = baseViewHolder.getView(R.id.tiezhiName);
                        tiezhiName.setText(data.getTitle());

                        // Both branches set fill, border and text color, so a recycled tab never
                        // keeps the other style. The background must be a GradientDrawable,
                        // otherwise the catch leaves the tab unstyled. Each tab mutates its own
                        // copy, since views of one resource share the drawable's state.
                        if (data.getChick() == 0) {
                                GradientDrawable drawable = (GradientDrawable) tiezhiName.getBackground().mutate();
                                drawable.setColor(Color.parseColor("#F7F6FF"));
                                drawable.setStroke(2, Color.parseColor("#F7F6FF"));
                                tiezhiName.setTextColor(Color.parseColor("#666666"));
                        } else {
                                GradientDrawable drawable = (GradientDrawable) tiezhiName.getBackground().mutate();
                                drawable.setColor(Color.parseColor("#C7A5FF"));
                                drawable.setStroke(2, Color.parseColor("#C7A5FF"));
                                tiezhiName.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                } catch (Exception e) {

                }
        }



}
