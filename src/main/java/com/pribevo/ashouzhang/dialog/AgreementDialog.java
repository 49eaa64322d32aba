/*
 * Centered consent popup. onCreate wires the no and ok buttons to ISelectPageDialog.min and add.
 * It then fills agreementTv with the consent text and appends a link span built by getSpan. A tap
 * anywhere on that text view starts WebActivity.
 */
package com.pribevo.ashouzhang.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.activity.WebActivity;
import com.pribevo.ashouzhang.adapter.i.ISelectPageDialog;
import com.lxj.xpopup.core.CenterPopupView;

public class AgreementDialog extends CenterPopupView {

    /**
     * Must be non-null by the time either button is pressed, because both listeners call it
     * without a check.
     */
    private ISelectPageDialog iSelectPageDialog;

    public AgreementDialog(@NonNull Context context, ISelectPageDialog iSelectPageDialog) {
        super(context);
        this.iSelectPageDialog = iSelectPageDialog;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_agreement;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               iSelectPageDialog.min();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iSelectPageDialog.add();
            }
        });



        // agreementTv is declared further down next to getSpan, and it is assigned only here in
        // onCreate.
        agreementTv = (TextView)findViewById(R.id.agreementTv);
        agreementTv.setText("我们承诺：我们会严格按照《网络安全法》《信息网络传播保护条例》等保护您的个人信息安全，如果未经您的授权，我们不会使用您的个人信息用于您未授权的其他途径或目的；您点击“同意并进入”：即表示您已经阅读并同意");

        // The span text is seven chars long, so getSpan covers offsets 0 to 7 and the whole suffix
        // renders with the link styling.
        SpannableString policySpan = getSpan("《隐私政策》。","#6099FF","http://privacy.example/policy.html");

        agreementTv.append(policySpan);
        // This listener is on the whole TextView, so a tap on either the plain text or the span
        // starts WebActivity. The Intent carries no extras.
        agreementTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                getContext().startActivity(intent);
            }
        });


        Log.e("","");




    }



    @Override
    protected void onShow() {
        super.onShow();

    }

    private TextView agreementTv;
    /**
     * Wraps all of text in one URLSpan. Its updateDrawState runs the default styling first, then
     * overrides the color with Color.parseColor(color) and removes the underline. A color string
     * that isn't a valid hex or color name makes parseColor throw IllegalArgumentException when
     * the span is drawn.
     */
    private SpannableString getSpan(String text, String color, String url) {

        SpannableString stringSpan = new SpannableString(text);
        URLSpan span = new URLSpan(url) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        stringSpan.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringSpan;
    }
}
