/*
 * The home screen shows today's date and time, then loads the member's profile and book list from
 * the server with the saved token. It fills the header labels, the avatar and a two-column grid.
 * Both requests start from initData and run independently, and each changes the screen only when
 * its answer has code 0. The book list is reloaded whenever a newRiji or refreshList event is
 * posted on LiveEventBus, and loading the profile also saves the isVip flag that the item dialog
 * reads.
 */
package com.pribevo.ashouzhang.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.HomeAdapter;
import com.pribevo.ashouzhang.model.DaskData;
import com.pribevo.ashouzhang.model.DaskModel;
import com.pribevo.ashouzhang.model.UserInfoModel;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.utils.TimeUtils;
import com.pribevo.ashouzhang.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends Baf {

    private RecyclerView recyclerView;

    private HomeAdapter adapter;
    private TextView yuefen;
    private TextView shijian;
    private TextView userName;
    private String token;
    private ImageView avarat;
    private TextView shouzhangCount;
    private TextView shouzhangJilu;
    private TextView shouzhangJoin;

    @Override
    public int getContentViewID() {
        // Utils.isPad picks this layout, while the list item layout below is picked by this
        // class's own isPad.
        if (Utils.isPad(getContext())) {
            return R.layout.fragment_home_pad;
        } else {
            return R.layout.fragment_home;
        }

    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.home_rv);
        yuefen = view.findViewById(R.id.yuefen);
        shijian = view.findViewById(R.id.shijian);
        userName = view.findViewById(R.id.userName);
        avarat = view.findViewById(R.id.avarat);

        shouzhangCount = view.findViewById(R.id.shouzhangCount);
        shouzhangJilu = view.findViewById(R.id.shouzhangJilu);
        shouzhangJoin = view.findViewById(R.id.shouzhangJoin);
    }


    @Override
    public void initData() {

        // The book grid gets its layout manager now but is filled later, when the list request
        // returns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        yuefen.setText(TimeUtils.getWeekOfDate(new Date()));
        shijian.setText(TimeUtils.getTime());
        // Falls back to def when no token has been saved, so both requests still go out, with
        // "Bearer def".
        token = (String) SPUtils.get(getContext(), "token", "def");
        getUserInfo(token);
        accountBookList(token);
    }

    @Override
    public void initListener() {

        // observe(this) ties both subscriptions to this fragment's lifecycle. The posted value is
        // ignored, and each event simply fetches the whole list again.
        LiveEventBus.get().with("newRiji", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer ignored) {

                accountBookList(token);

            }
        });

        LiveEventBus.get().with("refreshList", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                accountBookList(token);
            }
        });

    }

    /**
     * The same diagonal-inch test as XinZhiDialog.isPad: a screen of at least 7 inches counts as a
     * pad.
     */
    public static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 7.0) {
            return true;
        } else {
            return false;
        }

    }

    private void getUserInfo(String token) {
        OkHttpUtils//
                .get()//
                .url("https://api.diary-app.example/member/info")//
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("", "");
                        UserInfoModel userInfoModel;
                        // fastjson parses the body into UserInfoModel; any code other than 0
                        // leaves the header unchanged.
                        JSONObject jsonObject = JSON.parseObject(response);
                        userInfoModel = JSON.toJavaObject(jsonObject, UserInfoModel.class);
                        if (userInfoModel.getCode() == 0) {
                            // Stored as 1 or 0 under "isVip", which XinZhiDialog reads to gate
                            // VIP-only items; through the view's context, which stays when the
                            // fragment has left its activity before the answer.
                            SPUtils.put(userName.getContext(), "isVip", userInfoModel.getData().getIs_vip().booleanValue() ? 1 : 0);
                            userName.setText(userInfoModel.getData().getNick_name());
                            shouzhangCount.setText(userInfoModel.getData().getBook_num());
                            shouzhangJilu.setText(userInfoModel.getData().getItem_num());
                            shouzhangJoin.setText( userInfoModel.getData().getDay());

                            // Glide.with needs an activity, so once the fragment is detached the
                            // avatar is skipped, while the labels above have already been set.
                            if (getActivity() ==null){
                                return;
                            }
                          try{
                              // Loads the avatar cropped to a circle and keeps the transformed
                              // image in the disk cache.
                              Glide.with(getActivity())
                                      .load(userInfoModel.getData().getAvatar())
                                      .dontAnimate()
                                      .skipMemoryCache(false)
                                      .circleCrop()
                                      .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                      .transition(DrawableTransitionOptions.withCrossFade(200))
                                      .into(avarat);
                          }catch (Exception e){

                          }



                        }
                    }
                });
    }



    private void accountBookList(String token) {
        OkHttpUtils//
                .get()//
                .url("https://api.diary-app.example/account-book/list")//
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("", "");
                        try {
                            // A parse error, a missing data list or any other exception is caught
                            // below, and the grid from the previous load stays in place.
                            DaskModel daskModel = null;
                            JSONObject jsonObject = JSON.parseObject(response);
                            daskModel = JSON.toJavaObject(jsonObject, DaskModel.class);

                            // Only code 0 replaces the grid; any other code leaves it as it was.
                            if (daskModel.getCode() == 0) {

                                Log.e("", "");
                                List<DaskData> data = daskModel.getData();


                                // Placeholder entries marked with title "-1"
                                DaskData daskData=new DaskData();
                                daskData.setTitle("-1");
                                daskData.setCover_id("");
                                daskData.setCover_path("");
                                daskData.setId("");
                                daskData.setItem_num("");

                                // Appended twice after the server's books, so with 3 books the
                                // adapter gets 5 items, and the placeholders sit at positions 3
                                // and 4.
                                data.add(daskData);
                                data.add(daskData);


                                // A new adapter is built and set on every successful load; it
                                // replaces the previous one rather than updating it.
                                if (isPad(getContext())) {
                                    adapter = new HomeAdapter(R.layout.item_home_pad, data);
                                } else {
                                    adapter = new HomeAdapter(R.layout.item_home, data);
                                }
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }

                    }
                });
    }


}
