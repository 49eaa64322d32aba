/*
 * Binds a row of sticker category tabs: each ImageData supplies a title for the tiezhiName
 * TextView, and its chick value picks the colours. A chick of 0 draws a white pill with purple
 * text; any other value draws a purple pill with white text.
 */
package com.pribevo.ashouzhang.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ImageData;

import java.util.List;

public class TiezhiHeadAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {


    public TiezhiHeadAdapter(int layoutResId, @Nullable List<ImageData> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, ImageData imageData) {
        TextView textView = viewHolder.getView(R.id.tiezhiName);
        textView.setText(imageData.getTitle());
        // Fill and stroke use one colour, so the 2-pixel border blends into the fill.
        if (imageData.getChick() == 0) {
            // The tiezhiName background must be a GradientDrawable, or this cast throws. Each
            // tab mutates its own copy, since views of one resource share the drawable's state.
            GradientDrawable shape = (GradientDrawable) textView.getBackground().mutate();
            shape.setColor(Color.parseColor("#FFFFFF"));
            shape.setStroke(2,Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#C7A5FF"));
        } else {
            // The other style mutates its own copy as well, so recolouring one tab leaves every
            // other tab untouched.
            GradientDrawable shape = (GradientDrawable) textView.getBackground().mutate();
            shape.setColor(Color.parseColor("#C7A5FF"));
            shape.setStroke(2,Color.parseColor("#C7A5FF"));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }
}
