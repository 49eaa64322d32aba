/*
 * Screen that only supplies the a_new_login layout to its base activity, with empty setup hooks.
 */
package com.pribevo.ashouzhang.activity;

import com.pribevo.ashouzhang.R;

public class LoginAct extends BaseActivityt {
    @Override
    public int getContentViewID() {
        return R.layout.a_new_login;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
