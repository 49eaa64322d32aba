/*
 * Centered confirmation popup. Yes calls SPUtils.clear, starts SplashActivity through the passed
 * Activity and finishes that Activity. No only dismisses the popup.
 */
package com.pribevo.ashouzhang.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.SplashActivity;
import com.pribevo.ashouzhang.adapter.i.ISavePageDialog;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class DelUserDialog extends CenterPopupView {

    private Activity activity;
    private ISavePageDialog iSavePageDialog;

    /**
     * activity must be non-null, because the yes listener dereferences it without a check.
     */
    public DelUserDialog(@NonNull Context context, ISavePageDialog iSavePageDialog, Activity activity) {
        super(context);
        this.iSavePageDialog = iSavePageDialog;
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_del_user;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        EditText editText = (EditText)findViewById(R.id.popName);
        findViewById(R.id.delyes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing comes first, so the clear has already returned by the time
                // SplashActivity is launched.
                SPUtils.clear(getContext());

                Intent intent = new Intent(getContext(), SplashActivity.class);
                // Starting from the Activity and then finishing it removes that Activity from the
                // back stack. This listener never calls dismiss on the popup itself.
                activity.startActivity(intent);
                activity.finish();
            }
        });

        findViewById(R.id.delno).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
    @Override
    protected void onShow() {
        super.onShow();
    }
}
