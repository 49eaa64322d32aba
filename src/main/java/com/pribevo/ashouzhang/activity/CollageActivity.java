/*
 * Lists the user's collected images from the collect/list endpoint in a four-column grid and lets
 * the user either pick one or delete several. initView shows a blocking loading dialog, initData
 * builds the adapter and starts getData, and the response dismisses the dialog and fills the
 * adapter. A toggle puts the adapter into delete mode, and the delete button sends the selected
 * ids to collect/remove and then reloads the list. Tapping an item in normal mode either sends
 * non-VIP users to VipActivity for a VIP-only image, or posts the image on the "addCollageImage"
 * event bus and closes the screen.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.model.CollageModel;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.pribevo.ashouzhang.widget.LoginLoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

/**
 * Extends the base class raw, without a presenter type argument.
 */
public class CollageActivity extends BaseActivityt {
    private RecyclerView bodyRecyclerView;
    private TiezhiAdapter tiezhiAdapter;
    private CollageModel collageModel;
    private LoginLoadingDialog dialog;
    /**
     * Delete-mode flag, passed to the adapter when it is built and again through setCollage on
     * each toggle.
     */
    private Boolean isDel = false;
    @Override
    public int getContentViewID() {
        return R.layout.a_collage;
    }

    @Override
    public void initView() {
        // Created before initData starts the request, so the request callbacks always find a
        // dialog to dismiss; it cannot be cancelled, which keeps the user waiting until the list
        // answers.
        dialog = new LoginLoadingDialog(this, R.style.jpw_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

        bodyRecyclerView = (RecyclerView) findViewById(R.id.delRv);
    }

    @Override
    public void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        bodyRecyclerView.setLayoutManager(gridLayoutManager);
        if(Utils.isPad(CollageActivity.this)){
            // The adapter starts with no data; getData fills it through setNewInstance.
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager_pad, null, isDel);
        }else{
            tiezhiAdapter = new TiezhiAdapter(R.layout.item_tiezhi_pager, null, isDel);
        }


        bodyRecyclerView.setAdapter(tiezhiAdapter);
        getData();

    }

    @Override
    public void initListener() {

        findViewById(R.id.writeRijiClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.activityDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the mode: the goDel button shows only while deleting, and
                // notifyDataSetChanged redraws every item so all of them pick up the new mode.
                isDel = !isDel;
                if (isDel) {
                    findViewById(R.id.goDel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.goDel).setVisibility(View.GONE);
                }
                tiezhiAdapter.setCollage(isDel);
                tiezhiAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.goDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tiezhiAdapter.getIdList();
                if (tiezhiAdapter.getIdList().size() > 0) {
                    // A new dialog replaces the field, so the delImg callbacks dismiss this one.
                    dialog = new LoginLoadingDialog(CollageActivity.this, R.style.jpw_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(false);
                    dialog.show();

                    // Joins the selected ids with commas and no trailing comma, since the
                    // separator is skipped after the last index: ids 3, 7 and 9 give "3,7,9". With
                    // nothing selected no dialog is shown and no request is sent.
                    String idStr = "";
                    for (int i = 0; i < tiezhiAdapter.getIdList().size(); i++) {
                        idStr = idStr + tiezhiAdapter.getIdList().get(i);
                        if (i != tiezhiAdapter.getIdList().size() - 1) {
                            idStr = idStr + ",";
                        }
                    }
                    delImg(idStr);
                }
            }
        });
        //设置item的点击事件
        tiezhiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Log.e("","");
                // isVip reads as 0 when nothing was stored, so a user with no saved flag counts as
                // non-VIP; such a user tapping an item whose is_vip is 1 goes to VipActivity and
                // this screen stays open.
                int isVip = (int) SPUtils.get(CollageActivity.this,"isVip",0);
                if (isVip==0 && ((ItemData) collageModel.getData().get(position)).getIs_vip() == 1) {
                    Intent intent = new Intent(CollageActivity.this, VipActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    try {
                        // Position indexes collageModel's data, the same list handed to the
                        // adapter. source_id receives the item id, content its path, and id a new
                        // one, so a favourite picked twice gives two items.
                        SaveContent saveContent = new SaveContent();
                        saveContent.setSource_id(collageModel.getData().get(position).getId());
                        saveContent.setContent(collageModel.getData().get(position).getPath());
                        saveContent.setId(UUID.randomUUID().toString().replace("-", ""));
                        saveContent.setType("picture");
                        // The key "addCollageImage" must match the one the receiving screen
                        // observes; finish then returns to that screen. If building the item
                        // throws, the exception is swallowed and the screen stays open.
                        LiveEventBus.get().with("addCollageImage").post(saveContent);
                        finish();
                    } catch (Exception e) {

                        Log.e("", "");
                    }
                }


            }
        });
    }


    private void getData() {
        // Without a stored token the default "def" is sent, giving the header "Bearer def".
        String token = (String) SPUtils.get(this, "token", "def");

        try {

            OkHttpUtils
                    .get()
                    .url("https://api.app.example/collect/list")
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("","");

                            // On a network error the dialog closes and the grid stays empty.
                            if(CollageActivity.this!=null){
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onResponse(String response, int id) {

                            if(CollageActivity.this!=null){
                                dialog.dismiss();
                            }

                            try {
                                JSONObject jsonObject = JSON.parseObject(response);
                                // The parsed model is kept in collageModel because the click
                                // handler indexes its data by adapter position; if parsing fails,
                                // collageModel and the adapter keep their previous contents.
                                collageModel = JSON.toJavaObject(jsonObject, CollageModel.class);

                                tiezhiAdapter.setNewInstance(collageModel.getData());
                            } catch (Exception e) {

                                Log.e("", "");
                            }

                        }
                    });
        } catch (Exception e) {
            // If the request cannot be built, the screen closes instead of waiting on a dialog
            // that would never be dismissed.
            finish();
        }
    }


    private void delImg(String idStr) {
        try {


            String token = (String) SPUtils.get(this, "token", "def");

            // The ids go as a form parameter named "ids" in the comma-joined form built by the
            // goDel listener.
            OkHttpUtils
                    .post()
                    .url("https://api.app.example/collect/remove")
                    .addParams("ids", idStr)
                    .addHeader("AUTHORIZATION", "Bearer " + token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            if(dialog!=null){
                                dialog.dismiss();
                            }

                            Log.e("","");

                        }

                        @Override
                        public void onResponse(String response, int id) {

                            Log.e("","");

                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = JSON.parseObject(response);
                                ImageModel listModel = JSON.toJavaObject(jsonObject, ImageModel.class);
                                // The server's msg is shown whatever the code is, so success and
                                // failure differ only by the text.
                                if(listModel.getCode()==0){
                                    Toast.makeText(CollageActivity.this,listModel.getMsg(),Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(CollageActivity.this,listModel.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e("", "");
                            }
                            // Any HTTP response, parsable or not, reloads the list so removed
                            // items disappear. Delete mode stays as it was.
                            CollageActivity.this.getData();
                        }
                    });
        } catch (Exception e) {

        }
    }
}
