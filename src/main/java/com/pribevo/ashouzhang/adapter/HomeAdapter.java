/*
 * Renders each DaskData as a card with a title, a rounded cover, an item count and two tap
 * targets. Tapping the card opens RijiList with the entry's id and title. Tapping the settings
 * view opens NewRiji with the id, cover id, title and cover path, so that screen starts from the
 * current values. Entries titled "-1" stay in the grid as invisible spacers. The static isPad
 * helper does not take part in binding and classifies a device by its diagonal screen size.
 */
package com.pribevo.ashouzhang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.NewRiji;
import com.pribevo.ashouzhang.activity.RijiList;
import com.pribevo.ashouzhang.model.DaskData;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<DaskData, BaseViewHolder> {
        public HomeAdapter(int layoutResId, @Nullable List<DaskData> data) {
                super(layoutResId, data);
                // The field holds exactly the list that was passed in, null included, alongside
                // the copy of it that the base adapter keeps.
                this.data = data;
        }

        List<DaskData> data;
        @Override
        protected void convert(BaseViewHolder baseViewHolder, DaskData rijiBean) {
                // Binding returns before any view is touched when there is no context, because the
                // Glide call and both click intents need one.
                if (getContext()==null) {
                        return;
                }
                TextView rijiname = baseViewHolder.getView(R.id.rijiname);
                rijiname.setText(rijiBean.getTitle());
                ImageView rijiBg = baseViewHolder.getView(R.id.rijiBg);
                try {
                        // RoundedCorners(30) rounds the cover by a 30 px radius. A failure while
                        // setting up the load is swallowed, so the count and listeners below are
                        // still bound.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));

                        Glide.with(this.getContext()).load(rijiBean.getCover_path()).apply(requestOptions).dontAnimate().into(rijiBg);
                } catch (Exception e) {

                }
                TextView pageCount = baseViewHolder.findView(R.id.pageCount);
                // The count gets the 篇 suffix; for example, 12 becomes "12篇".
                pageCount.setText(rijiBean.getItem_num() + "篇");
                RelativeLayout rijiLayout = baseViewHolder.getView(R.id.rijiLayout);
                // A title of "-1" marks a placeholder entry, which is hidden but keeps its space;
                // any other entry shows, also in a row that held a placeholder before.
                // A null title throws here, outside the try.
                if (rijiBean.getTitle().equals("-1")) {
                        rijiLayout.setVisibility(View.INVISIBLE);
                } else {
                        rijiLayout.setVisibility(View.VISIBLE);
                }

                // Listeners are set anew on each bind and replace those of the holder's previous
                // item, so each click uses the rijiBean captured for the row it now shows.
                rijiLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(HomeAdapter.this.getContext(), RijiList.class);
                                intent.putExtra("id", rijiBean.getId());
                                intent.putExtra("name", rijiBean.getTitle());
                                HomeAdapter.this.getContext().startActivity(intent);
                        }
                });

                // 设置日记
                baseViewHolder.getView(R.id.settingRiji).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(HomeAdapter.this.getContext(), NewRiji.class);
                                if (HomeAdapter.this.getContext()!=null) {
                                        intent.putExtra("id", rijiBean.getId());
                                        intent.putExtra("cover_id", rijiBean.getCover_id());
                                        intent.putExtra("name", rijiBean.getTitle());
                                        intent.putExtra("path", rijiBean.getCover_path());

                                        HomeAdapter.this.getContext().startActivity(intent);

                                }
                        }
                });

        }

        /**
         * Returns true when the physical diagonal is at least 7 inches. Each side is its pixels
         * divided by that axis's dpi, in float. For example, 1080×1920 at 420 dpi on both axes
         * gives 2.57 and 4.57 inches, which makes a diagonal of about 5.24 and a result of false.
         */
        public static boolean isPad(Context context) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
                double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
                // 屏幕尺寸
                double screenInches = Math.sqrt(x + y);
                // 7英寸及以上的为pad
                return screenInches >= 7.0;
        }



}
