// Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): a popup laid over the activity's content with a dim background.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    int contentGravity = Gravity.CENTER;
    private boolean autoOpenSoftInput = false;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        // The dim layer takes the touches that fall outside the content, so nothing under the
        // popup is tapped.
        setClickable(true);
    }

    protected abstract int getImplLayoutId();

    /**
     * Called once, on show, after the layout has been inflated.
     */
    protected void onCreate() {
    }

    /**
     * Called once the popup has been shown.
     */
    protected void onShow() {
    }

    public void setAutoOpenSoftInput(boolean autoOpenSoftInput) {
        this.autoOpenSoftInput = autoOpenSoftInput;
    }

    /**
     * Inflates the layout and adds the popup over the activity's content (android.R.id.content).
     */
    public BasePopupView show() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = contentGravity;
        addView(content);
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this);
        onCreate();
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
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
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
