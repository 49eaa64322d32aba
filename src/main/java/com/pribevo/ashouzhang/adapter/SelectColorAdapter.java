/*
 * Draws each EditColorData as a BorderView2 swatch in its color, with an outline when the entry is
 * selected. The selection lives in the data, so a caller changes it by updating the flags and
 * rebinding.
 */
package com.pribevo.ashouzhang.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.EditColorData;
import com.pribevo.ashouzhang.widget.BorderView2;

import java.util.List;

public class SelectColorAdapter extends BaseQuickAdapter<EditColorData, BaseViewHolder> {

        private Context context;

        public SelectColorAdapter(int layoutResId, List<EditColorData> data, Context context) {
                super(layoutResId, data);
                this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, EditColorData editColorData) {
                BorderView2 selectColor = baseViewHolder.getView(R.id.selectColor);
                // Both branches set the outline state, so a recycled view drops the outline of its
                // previous item.
                if (editColorData.isSelect()) {
                        selectColor.setStroke();
                } else {
                        selectColor.clearStroke();
                }
                selectColor.setBk(editColorData.getColor());

        }


}
