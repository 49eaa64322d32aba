/*
 * Binds PaintColorData entries to color swatches and reads each value as a hex color without its
 * leading '#'. The fill and a 2 px border of the i_color background take that color. Nothing is
 * bound while the adapter has no context.
 */
package com.pribevo.ashouzhang.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.PaintColorData;

import java.util.List;

public class PaintColorAdapter extends BaseQuickAdapter<PaintColorData, BaseViewHolder> {

        public PaintColorAdapter(int layoutResId, List<PaintColorData> data) {
                super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PaintColorData paintColorData) {
                if (getContext()!=null) {
                        try {
                                View iColor = baseViewHolder.getView(R.id.i_color);
                                // Needs a GradientDrawable background, mutated so that each
                                // swatch has its own. Fill and border use the same color, and an
                                // unparsable value leaves the swatch unchanged.
                                GradientDrawable drawable = (GradientDrawable)iColor.getBackground().mutate();
                                //设置shape填充色
                                drawable.setColor(Color.parseColor("#"+paintColorData.getVal()));
                                //设置边框
                                drawable.setStroke(2,Color.parseColor("#"+paintColorData.getVal()));
                        } catch (Exception e) {

                        }
                }

        }


}
