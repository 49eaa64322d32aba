// Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): a popup laid over the activity's content with a dim background.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_BG_COLOR = 0x7F000000;

    int contentGravity = Gravity.CENTER;
    private boolean autoOpenSoftInput = false;
    private boolean created = false;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_BG_COLOR);
        // The dim layer takes the touches that fall outside the content, so nothing under the
        // popup is tapped.
        setClickable(true);
    }

    protected abstract int getImplLayoutId();

    /**
     * Called once, on the first show, after the layout has been inflated.
     */
    protected void onCreate() {
    }

    /**
     * Called every time the popup has been shown.
     */
    protected void onShow() {
    }

    public void setAutoOpenSoftInput(boolean autoOpenSoftInput) {
        this.autoOpenSoftInput = autoOpenSoftInput;
    }

    /**
     * Adds the popup over the activity's content (android.R.id.content). The layout is inflated
     * and onCreate runs on the first show only; a dismissed popup may be shown again.
     */
    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            params.gravity = contentGravity;
            addView(content, params);
        }
        ViewGroup decorContent = (ViewGroup) findActivity(getContext()).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decorContent.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            onCreate();
        }
        onShow();
        if (autoOpenSoftInput) {
            EditText editText = findFirstEditText(this);
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return this;
    }

    /**
     * Takes the popup off the activity, closing the soft keyboard it may have opened.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        parent.removeView(this);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
