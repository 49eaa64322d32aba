/*
 * Opens a fixed page in whichever app handles ACTION_VIEW, then closes itself at once.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pribevo.ashouzhang.R;

public class WebActivity extends BaseActivityt {

    @Override
    public void initView() {
        Uri uri = Uri.parse("http://common.vendor.example/pages/page.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // Finishing right after starting the viewer keeps this activity off the back stack, so
        // back returns to the screen that opened it.
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.webback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.a_web;
    }



}
