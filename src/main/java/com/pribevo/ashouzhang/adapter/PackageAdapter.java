/*
 * Lists ItemData items, each with a cover and a get button. An item counts as available when its
 * own flag is 1 or the "isVip" preference is 1; such items show the owned style, and tapping the
 * button only shows a toast. For other items, the button passes the item id to the GetAd callback,
 * and tapping the cover opens PackageYL with the whole item and its id. The VIP flag is read once
 * per bind and captured by the click listeners.
 */
package com.pribevo.ashouzhang.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.PackageYL;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;

import java.util.List;

public class PackageAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

        /**
         * May be null; the get button then does nothing for unowned items.
         */
        private GetAd getAd;

        /**
         * The list is accepted raw and passed on as it is; its elements are bound as ItemData.
         */
        public PackageAdapter(int layoutResId, List data, GetAd getAd) {
                super(layoutResId, data);
                this.getAd = getAd;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ItemData itemData) {
                try {

                        int isVip = (int) SPUtils.get(getContext(),"isVip",0);
                        ImageView bg = baseViewHolder.getView(R.id.item_page_bg);
                        TextView get = baseViewHolder.getView(R.id.get_item);
                        // For a non-VIP user this listener is set first, and for owned items it is
                        // replaced by the toast listener below. The inner own check repeats that
                        // rule, so the callback only receives unowned ids.
                        if (isVip != 1) {
                                get.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (getAd!=null) {
                                                        if(itemData.getOwn() != 1){
                                                                getAd.get(itemData.getId());
                                                        }
                                                }
                                        }
                                });
                        }

                        // Each path sets the button's text, color and background, and each path
                        // ends with a listener set. A recycled button therefore shows only the
                        // state of its current item.
                        if (itemData.getOwn() == 1 || isVip == 1) {
                                get.setTextColor(Color.parseColor("#7B671E"));
                                get.setBackgroundResource(R.drawable.get);
                                get.setText("已获取");
                                get.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Toast.makeText(getContext(),"已拥有,在编辑时直接使用",Toast.LENGTH_LONG).show();
                                        }
                                });
                        }else {
                                get.setBackgroundResource(R.drawable.unget);
                                get.setTextColor(Color.parseColor("#919191"));
                                get.setText("获取");
                        }
                        // The preview opens only for a non-VIP user and an unowned item; otherwise
                        // the tap does nothing. Putting itemData into the intent requires ItemData
                        // to be Serializable or Parcelable.
                        bg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if (isVip!=1) {
                                                if (itemData.getOwn()!=1) {
                                                        Intent intent = new Intent(getContext(), PackageYL.class);
                                                        intent.putExtra("imageModel", itemData);
                                                        intent.putExtra("unLockId",itemData.getId());

                                                        getContext().startActivity(intent);
                                                }
                                        }
                                }
                        });


                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                        // The image loads last. A failure in any step above skips it too, since
                        // the whole bind shares one catch.
                        Glide.with(getContext()).load(itemData.getPath()).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(bg);
                } catch (Exception e) {
                        Log.e("","");
                }
        }
        public interface GetAd{
                void get(String id);
        }
}
