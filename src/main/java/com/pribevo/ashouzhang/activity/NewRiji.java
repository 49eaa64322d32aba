/*
 * Lets the user name a book and pick its cover, then saves it through one of two POST endpoints.
 * initData reads the token and the intent extras, builds the three-column cover grid and requests
 * the cover list. initListener then wires grid clicks and the save button, so it needs the
 * bgAdapter that initData creates. Grid clicks and the first loaded cover both go through onClick,
 * which sets coverId and the preview. save sends the trimmed name with whatever coverId holds at
 * that moment, and id decides whether a new book is added or an existing one is edited.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pribevo.ashouzhang.Const;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.BgAdapter;
import com.pribevo.ashouzhang.adapter.i.INewRiji;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.netdata.BaseData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Creates a book (no extras) or edits one (extras id, cover_id, name, path from HomeAdapter): a
 * name and a cover from the cover list. A successful save posts "newRiji" so the home grid
 * reloads, then closes.
 */
public class NewRiji extends BaseActivityt implements INewRiji {

    private EditText nameEt;
    private ImageView coverIv;
    private RecyclerView coverRv;
    private TextView saveTv;
    private BgAdapter bgAdapter;
    /**
     * Replaced whole by each cover-list answer. Grid positions index into it, so it must stay the
     * same list the adapter was given.
     */
    private List<ItemData> coverList = new ArrayList<>();

    /**
     * Null when creating a book.
     */
    private String id;
    /**
     * Empty until a cover is chosen or the edit extras supply one; getCoverList treats empty as
     * "select the first cover".
     */
    private String coverId = "";
    /**
     * Read once in initData. It is "def" when no token is stored, and then sent as-is in the
     * Bearer header.
     */
    private String token;

    @Override
    public int getContentViewID() {
        return R.layout.activity_new_riji;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).init();
        nameEt = findViewById(R.id.new_riji_name);
        coverIv = findViewById(R.id.new_riji_cover);
        coverRv = findViewById(R.id.new_riji_rv);
        saveTv = findViewById(R.id.new_riji_save);
    }

    @Override
    public void initData() {
        token = (String) SPUtils.get(this, "token", "def");
        id = getIntent().getStringExtra("id");
        if (id != null) {
            // 编辑手账: start from the book's current name and cover.
            setTitle("编辑手账");
            nameEt.setText(getIntent().getStringExtra("name"));
            // Setting coverId here keeps getCoverList from replacing the book's current cover with
            // the first one in the list.
            coverId = getIntent().getStringExtra("cover_id");
            showCover(getIntent().getStringExtra("path"));
        } else {
            setTitle("新建手账");
        }

        coverRv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with no data; the grid fills when getCoverList's answer arrives.
        bgAdapter = new BgAdapter(R.layout.item_new_riji_bg, null, this);
        coverRv.setAdapter(bgAdapter);
        getCoverList();
    }

    @Override
    public void initListener() {
        bgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes coverList, which is the same list handed to setNewInstance.
                ItemData itemData = coverList.get(position);
                int isVip = (int) SPUtils.get(NewRiji.this, "isVip", 0);
                // A member-only cover chosen by a non-member opens VipActivity and leaves coverId
                // unchanged; anything else selects the cover. isVip defaults to 0 when nothing is
                // stored.
                if (isVip == 0 && itemData.getIs_vip() == 1) {
                    Intent intent = new Intent(NewRiji.this, VipActivity.class);
                    startActivity(intent);
                } else {
                    NewRiji.this.onClick(itemData.getId());
                }
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * A cover was picked: it becomes the book's cover and is shown in the preview.
     */
    @Override
    public void onClick(String id) {
        coverId = id;
        // The loop doesn't stop at a match, so with duplicate ids each one loads and the last ends
        // in the preview. An id that isn't in the list still becomes coverId but leaves the
        // preview as it was.
        for (int i = 0; i < coverList.size(); i++) {
            if (coverList.get(i).getId().equals(id)) {
                showCover(coverList.get(i).getPath());
            }
        }
    }

    private void showCover(String path) {
        // Rounds the corners with a 30 px radius before the image goes into coverIv.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
        Glide.with(this).load(path).apply(requestOptions).dontAnimate().into(coverIv);
    }

    /**
     * The covers of every cover group, in one grid.
     */
    private void getCoverList() {
        OkHttpUtils.get()
                .url(Const.BaseUrl + Const.coverList)
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, so the grid stays empty and coverId
                        // keeps its value.
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ImageModel model = JSON.toJavaObject(JSON.parseObject(response), ImageModel.class);
                            if (model.getCode() == 0) {
                                List<ItemData> list = new ArrayList<>();
                                List<ImageData> cover = model.getData().getCover();
                                // Flattens the groups in order: groups of 2 and 3 covers give a
                                // 5-item grid, with the first group's covers first.
                                for (int i = 0; i < cover.size(); i++) {
                                    list.addAll(cover.get(i).getItems());
                                }
                                coverList = list;
                                bgAdapter.setNewInstance(coverList);
                                // A new book starts with the first cover.
                                if (coverId.equals("") && coverList.size() > 0) {
                                    onClick(coverList.get(0).getId());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                    }
                });
    }

    private void save() {
        String title = nameEt.getText().toString().trim();
        // trim() makes a name of only spaces count as empty, so nothing is sent.
        if (title.equals("")) {
            Toast.makeText(this, "请输入手账名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // One callback serves both the add and the edit request.
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", "");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    BaseData data = JSON.toJavaObject(jsonObject, BaseData.class);
                    if (data.getCode() == 0) {
                        // HomeFragment reloads the book grid on this.
                        LiveEventBus.get().with("newRiji").post(0);
                        finish();
                    } else {
                        // On a non-zero code the screen stays open and the server's msg field is
                        // shown.
                        Toast.makeText(NewRiji.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("", "");
                }
            }
        };

        // id comes only from the intent, so an edit screen never turns into an add. If the cover
        // list never loaded, a new book's cover_id is sent as the empty string.
        if (id == null) {
            OkHttpUtils.post()
                    .url(Const.BaseUrl + Const.accountBookAdd)
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("title", title)
                    .addParams("cover_id", coverId)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.post()
                    .url(Const.BaseUrl + Const.accountBookEdit)
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .addParams("id", id)
                    .addParams("title", title)
                    .addParams("cover_id", coverId)
                    .build()
                    .execute(callback);
        }
    }
}
