/*
 * Centered popup inflated from pop_lianxi. The only control it wires is guanbi, which dismisses
 * it.
 */
package com.pribevo.ashouzhang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.ISavePageDialog;
import com.lxj.xpopup.core.CenterPopupView;

public class LianxiDialog extends CenterPopupView {

    private Activity activity;
    private ISavePageDialog iSavePageDialog;

    public LianxiDialog(@NonNull Context context, ISavePageDialog iSavePageDialog, Activity activity) {
        super(context);
        this.iSavePageDialog = iSavePageDialog;
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_lianxi;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // No other view in the layout gets a listener from this class.
        findViewById(R.id.guanbi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });


    }
    @Override
    protected void onShow() {
        super.onShow();
    }
}
