/*
 * Shows each string of the list as the text of the cell's font view. The list is taken raw, and
 * its elements are bound as strings.
 */
package com.pribevo.ashouzhang.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;

import java.util.List;

public class SelectFontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectFontAdapter(int layoutResId, List data) {
                super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {

                TextView fontView = baseViewHolder.findView(R.id.font);
                fontView.setText(s);
        }

}
