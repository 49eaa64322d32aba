package com.pribevo.ashouzhang.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pribevo.ashouzhang.R;

/**
 * Loading indicator shown while a request runs; callers show, dismiss or cancel it.
 */
public class LoginLoadingDialog extends Dialog {

    public LoginLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
