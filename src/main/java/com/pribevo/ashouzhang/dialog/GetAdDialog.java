/*
 * Centered popup with three actions. seeAd reports type "0" to OnSeeAd and dismisses. jumpVip
 * starts VipActivity and leaves the popup open. cccclose only dismisses.
 */
package com.pribevo.ashouzhang.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class GetAdDialog extends CenterPopupView {

    private OnSeeAd onSeeAd;
    /**
     * Receives a type string; in this dialog the only value ever passed is "0".
     */
    public interface OnSeeAd{
         void seeAd(String type);
    }
    /**
     * onSeeAd must be non-null, because the seeAd listener calls it without a check.
     */
    public GetAdDialog(@NonNull Context context,OnSeeAd onSeeAd) {
        super(context);
        this.onSeeAd = onSeeAd;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_getad;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.seeAd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the popup is still attached.
                onSeeAd.seeAd("0");
                dismiss();
            }
        });

        findViewById(R.id.jumpVip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss follows, so the popup is still showing when the user returns from
                // VipActivity.
                Intent intent = new Intent(getContext(), VipActivity.class);
                getContext().startActivity(intent);
            }
        });

        findViewById(R.id.cccclose).setOnClickListener(new OnClickListener() {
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
