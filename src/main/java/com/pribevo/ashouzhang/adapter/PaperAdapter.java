/*
 * Shows ItemData images with rounded corners, plus a VIP badge on items marked is_vip. The badge
 * is hidden for VIP users. The adapter also holds a collage flag and a list of id strings that
 * callers reach through getIdList; each call to setCollage empties that list.
 */
package com.pribevo.ashouzhang.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

    private boolean isCollage = false;
    /**
     * getIdList hands out this same list, so changes made by callers show here, and clearIdList
     * empties it in place.
     */
    private List<String> idList = new ArrayList<>();
    public PaperAdapter(int layoutResId, List<ItemData> data, boolean isCollage) {
        super(layoutResId, data);
        this.isCollage = isCollage;
    }

    /**
     * Clears the ids even when the flag keeps its current value.
     */
    public void setCollage(boolean collage) {
        isCollage = collage;
        clearIdList();
    }

    public void clearIdList(){
        idList.clear();
    }

    public List<String> getIdList() {
        return idList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemData itemData) {
        ImageView bg = baseViewHolder.getView(R.id.item_page_bg);
        try {
            ImageView vip = baseViewHolder.findView(R.id.vip);
            int isVip = (int) SPUtils.get(baseViewHolder.itemView.getContext(),"isVip",0);
            // A VIP user never sees the badge; otherwise it shows only when is_vip is exactly 1.
            // Every branch sets the visibility, so a recycled badge does not carry over its
            // previous state.
            if (isVip == 1) {
                vip.setVisibility(View.GONE);
            } else {
                if (itemData.getIs_vip() == 1) {
                    vip.setVisibility(View.VISIBLE);
                }else {
                    vip.setVisibility(View.GONE);
                }
            }

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
            // The corners get a 20 px radius, and only the decoded resource goes to the disk
            // cache.
            Glide.with(getContext()).load(itemData.getPath()).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(bg);
        } catch (Exception e) {
            Log.e("","");
        }
    }
}
