/*
 * Lists the entries of one book, named by the "id" extra, by fetching them from the backend with
 * the stored token, and switches to empty-state views when the list is empty. DefineAdapter binds
 * each entry to a row. Tapping a row opens WriteRiji for that page, and tapping its right-hand
 * view calls back into delItem through IDelItem. delItem posts a removal request, then broadcasts
 * "refreshList" and fetches again. This activity also observes "refreshList" on LiveEventBus, so
 * any post of that event, its own included, starts another list request. Phone and pad layouts are
 * chosen by Utils.isPad, both for the screen and for each row.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.BaseAdapter;
import com.pribevo.ashouzhang.adapter.i.IDelItem;
import com.pribevo.ashouzhang.model.RecordBean;
import com.pribevo.ashouzhang.model.RijiListData;
import com.pribevo.ashouzhang.model.RijiListModel;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RijiList extends BaseActivityt implements IDelItem {

    private SwipeRecyclerView swipeRecyclerView;
    private DefineAdapter mAdapter;
    /**
     * Parsed from the JSON string saved in SPUtils under the book id as its key.
     */
    private RecordBean  allDiary;
    /**
     * Starts empty, so the adapter shows no rows until the first response. Each successful fetch
     * replaces this reference instead of filling it.
     */
    private List<RijiListData> dataList = new ArrayList<>();
    /**
     * The book id; initView and initData both read it from the Intent, and it is passed on to
     * WriteRiji and used in the list query.
     */
    private String id;
    private ImageView writeRiji;

    @Override
    public int getContentViewID() {
        // Both layouts must contain the views looked up here and in getAccountDetailList
        // (write_riji, swipeRecyclerView, img1, img2, llst, llnlist).
        if (Utils.isPad(this)) {
            return R.layout.acticity_riji_list_pad;
        } else {
            return R.layout.acticity_riji_list;
        }
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        writeRiji = this.findViewById(R.id.write_riji);
        swipeRecyclerView = this.findViewById(R.id.swipeRecyclerView);
    }

    /**
     * Read once in initData and sent as the bearer token by both the list and the remove requests;
     * it is "def" when none is saved.
     */
    private String token;

    @Override
    public void initData() {
        token = (String) SPUtils.get(this, "token", "def");
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .titleBarMarginTop(headRelativeLayout).init();
        String name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        setTitle(name);
        allDiary = JSON.parseObject((String) SPUtils.get(this, id, ""), RecordBean.class);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        swipeRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the still-empty list, an empty subtitle and this activity as the delete
        // callback.
        mAdapter = new DefineAdapter(this, dataList, "", id, this);
        swipeRecyclerView.setAdapter(mAdapter);
        getAccountDetailList();
    }


    @Override
    public void initListener() {
        // Observing with this activity as lifecycle owner ties the subscription to the screen's
        // lifecycle; the Integer value is ignored and only causes a refetch.
        LiveEventBus.get()
                .with("refreshList", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer state) {
                        getAccountDetailList();
                    }
                });
        writeRiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RijiList.this, WriteRiji.class);
                intent.putExtra("id", id);
                intent.putExtra("isNew", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void delItem(int position) {
        // The position indexes dataList as it stands when the row is tapped, and that entry's id
        // goes into the query string.
        OkHttpUtils.post()
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .url("https://api.backend.example/account-detail/remove?id=" +
                        dataList.get(position).getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("", "");
                        // Other observers of "refreshList" refresh too. In this activity, the
                        // observer and the direct call below both start a list request after each
                        // removal.
                        LiveEventBus
                                .get()
                                .with("refreshList")
                                .post(0);
                        // Runs whatever the response body says, because the result of the removal
                        // is not checked.
                        getAccountDetailList();
                    }
                });
    }

    private void getAccountDetailList() {
        OkHttpUtils.get()
                .url("https://api.backend.example/account-detail/list?book_id=" + id)
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("", "");
                        JSONObject jsonObject = JSON.parseObject(response);
                        RijiListModel info = JSON.toJavaObject(jsonObject, RijiListModel.class);
                        // Only code 0 changes the screen; other codes leave the old rows and
                        // visibility as they were.
                        if (info.getCode() == 0) {
                            dataList = info.getData();
                            // An empty result hides the list and the write button and shows img1,
                            // img2 and llnlist. img2 then opens WriteRiji as a new entry, just
                            // like the write button does.
                            if (dataList.size() == 0) {
                                findViewById(R.id.img1).setVisibility(View.VISIBLE);
                                findViewById(R.id.img2).setVisibility(View.VISIBLE);
                                writeRiji.setVisibility(View.GONE);
                                findViewById(R.id.llst).setVisibility(View.GONE);
                                findViewById(R.id.llnlist).setVisibility(View.VISIBLE);
                                findViewById(R.id.img2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(RijiList.this, WriteRiji.class);
                                        // RijiList.this is needed because the callback parameter
                                        // named id shadows the book id field.
                                        intent.putExtra("id", RijiList.this.id);
                                        intent.putExtra("isNew", true);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                findViewById(R.id.llst).setVisibility(View.VISIBLE);
                                findViewById(R.id.img1).setVisibility(View.GONE);
                                findViewById(R.id.img2).setVisibility(View.GONE);
                                writeRiji.setVisibility(View.VISIBLE);
                                findViewById(R.id.llnlist).setVisibility(View.GONE);
                            }
                            // The adapter must get the new reference, because dataList was
                            // reassigned and the adapter still holds the previous list.
                            mAdapter.notifyDataSetChanged(dataList);
                        }
                    }
                });
    }

    /**
     * Holds one row's views; the right-hand view's listener set here is replaced by the one in
     * onBindViewHolder at every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        TextView timeNum;
        TextView title;
        TextView week;
        LinearLayout conetntView;
        Button mLeftBtn;
        Button mMiddleBtn;
        RelativeLayout mRightBtn;
        ImageView itemDiaryImg;

        ViewHolder(View itemView) {
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.week);
            conetntView = (LinearLayout) itemView.findViewById(R.id.content_view);
            timeNum = (TextView) itemView.findViewById(R.id.time_num);
            title = (TextView) itemView.findViewById(R.id.title);
            mRightBtn = (RelativeLayout) itemView.findViewById(R.id.right_view);

            itemDiaryImg = (ImageView) itemView.findViewById(R.id.item_diary_img);

            mRightBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    private static class DefineAdapter extends BaseAdapter<ViewHolder> {
        String time;
        String subtitle;
        String id;
        Context context;
        List<RijiListData> recordModels;
        IDelItem iDelItem;

        /**
         * Swaps in the new list reference and then redraws every row.
         */
        @Override
        public void notifyDataSetChanged(List<RijiListData> recordModelsv) {
            recordModels = recordModelsv;
            super.notifyDataSetChanged();
        }

        DefineAdapter(Context context, List<RijiListData> recordModelsv, String subtitle, String id, IDelItem iDelItem) {
            super(context);
            this.context = context;
            recordModels = recordModelsv;
            this.subtitle = subtitle;
            this.id = id;
            this.iDelItem = iDelItem;
        }

        @Override
        public int getItemCount() {
            return recordModels.size();
        }

        /**
         * Picks the pad or phone row layout on each call from the adapter's context.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (Utils.isPad(context)) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_define_pad, parent,
                        false));
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_define, parent,
                        false));
            }
        }

        /**
         * The listeners capture the position from this bind and read recordModels only when a tap
         * happens.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.conetntView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WriteRiji.class);
                    // WriteRiji gets the book id, the entry id as "pageId", its list index as
                    // "currentPage" and its title.
                    intent.putExtra("id", id);
                    intent.putExtra("pageId", recordModels.get(position).getId());
                    intent.putExtra("currentPage", position);
                    intent.putExtra("title", recordModels.get(position).getTitle());
                    context.startActivity(intent);
                }
            });
            // Any exception from Glide here is swallowed, so a failed image request leaves the
            // row's image view unchanged and the rest of the row still binds.
            try {
                Glide.with(context)
                        .load(recordModels.get(position).getItem_cover())
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(holder.itemDiaryImg);
            } catch (Exception eq) {

            }
            holder.timeNum.setText(recordModels.get(position).getDay());
            holder.title.setText(recordModels.get(position).getTitle());
            holder.week.setText(recordModels.get(position).getWeek());
            holder.mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion only goes through when a callback was supplied. RijiList always
                    // passes itself, which then runs the remove request.
                    if (iDelItem != null) {
                        iDelItem.delItem(position);
                    }
                }
            });
        }
    }
}
