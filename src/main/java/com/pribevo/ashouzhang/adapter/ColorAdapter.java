/*
 * Shows each string of the list as a color swatch: the parsed color fills the i_color view's
 * GradientDrawable background and also draws a 2 px border around it.
 */
package com.pribevo.ashouzhang.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ColorAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        // A background that is not a GradientDrawable, or a string Color.parseColor rejects, ends
        // in the catch and leaves the swatch as it was.
        try {
            View iColor = baseViewHolder.getView(R.id.i_color);
            GradientDrawable drawable = (GradientDrawable)iColor.getBackground();
            //设置shape填充色
            drawable.setColor(Color.parseColor(s));
            //设置边框
            drawable.setStroke(2,Color.parseColor(s));
            // These three pale colors get a grey #D5D5DD border in place of the fill-colored one;
            // the match is exact and case-sensitive, so "#ffffff" keeps a white border.
            if (s.equals("#FFFFFF")) {
                drawable.setStroke(2,Color.parseColor("#D5D5DD"));
            } else if (s.equals("#EAFCFF")){
                drawable.setStroke(2,Color.parseColor("#D5D5DD"));
            } else if (s.equals("#F5EAE9")) {
                drawable.setStroke(2,Color.parseColor("#D5D5DD"));
            }
        } catch (Exception e) {

        }

    }


}
