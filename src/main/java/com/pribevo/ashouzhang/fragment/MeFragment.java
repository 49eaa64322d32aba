/*
 * Shows the signed-in user's nickname and avatar, and routes the tab's four rows to their screens
 * or dialogs. initView finds the two views, and initData reads the stored token and requests the
 * profile. initListener sends clicks on the rows to onClick, which branches on the view id. The
 * profile request runs asynchronously and fills the views only when its code is 0.
 */
package com.pribevo.ashouzhang.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.XPopup;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WebActivity;
import com.pribevo.ashouzhang.dialog.DelUserDialog;
import com.pribevo.ashouzhang.dialog.LianxiDialog;
import com.pribevo.ashouzhang.model.UserInfoModel;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Me tab: the profile from /member/info, membership, the privacy page, contact, and deleting the
 * account's local data.
 */
public class MeFragment extends Baf {

    private ImageView avatar;
    private TextView name;
    /**
     * It is "def" when no token is stored, and it is still sent in the Bearer header.
     */
    private String token;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        avatar = view.findViewById(R.id.me_avatar);
        name = view.findViewById(R.id.me_name);
    }

    @Override
    public void initData() {
        token = (String) SPUtils.get(getContext(), "token", "def");
        getUserInfo();
    }

    @Override
    public void initListener() {
        // Each row uses this fragment as its listener, so onClick must handle every id registered
        // here; any other id falls through every branch and does nothing.
        view.findViewById(R.id.me_vip).setOnClickListener(this);
        view.findViewById(R.id.me_privacy).setOnClickListener(this);
        view.findViewById(R.id.me_lianxi).setOnClickListener(this);
        view.findViewById(R.id.me_del).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_vip) {
            Intent intent = new Intent(getActivity(), VipActivity.class);
            startActivity(intent);
        } else if (id == R.id.me_privacy) {
            // WebActivity is started without extras.
            Intent intent = new Intent(getActivity(), WebActivity.class);
            startActivity(intent);
        } else if (id == R.id.me_lianxi) {
            new XPopup.Builder(getActivity()).autoOpenSoftInput(false)
                    .asCustom(new LianxiDialog(getActivity(), null, getActivity())).show();
        } else if (id == R.id.me_del) {
            // Clears every stored value and restarts at SplashActivity.
            new XPopup.Builder(getActivity()).autoOpenSoftInput(false)
                    .asCustom(new DelUserDialog(getActivity(), null, getActivity())).show();
        }
    }

    private void getUserInfo() {
        OkHttpUtils
                .get()
                .url("https://api.diary-app.example/member/info")
                .addHeader("AUTHORIZATION", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the views keep their layout defaults.
                        Log.e("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            UserInfoModel userInfoModel = JSON.toJavaObject(JSON.parseObject(response), UserInfoModel.class);
                            if (userInfoModel.getCode() == 0) {
                                // The nickname is set before the attachment check, so it still
                                // reaches the view even when the fragment has lost its activity.
                                name.setText(userInfoModel.getData().getNick_name());
                                // Glide.with needs an activity, so after detachment the avatar
                                // load is skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                // circleCrop makes the avatar round, and RESOURCE caches that
                                // cropped result on disk, so later loads skip the crop.
                                Glide.with(getActivity())
                                        .load(userInfoModel.getData().getAvatar())
                                        .dontAnimate()
                                        .circleCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(avatar);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding is caught and only logged.
                            Log.e("", "");
                        }
                    }
                });
    }
}
