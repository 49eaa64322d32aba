/*
 * Base screen that inflates the layout id the subclass returns, wires an optional header's back
 * button and title, and then runs the subclass hooks initView, initData and initListener in that
 * order, so views found in initView are ready for initData and initListener. Only when the
 * concrete class is exactly MainActivity does it register a lifecycle callback with
 * ActivityManager and add itself there. onDestroy unregisters the stored callback for MainActivity
 * or SplashActivity. Helpers add or replace fragments with an optional back-stack entry and show
 * or hide the soft keyboard.
 */
package com.pribevo.ashouzhang.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pribevo.ashouzhang.MainActivity;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.SplashActivity;
import com.pribevo.ashouzhang.manager.ActivityManager;
import com.pribevo.ashouzhang.manager.ActivityManagerLifecycleCallbackImpl;
import com.pribevo.ashouzhang.widget.BoardViewUtils.SuperPresenter;

public abstract class BaseActivityt<T extends SuperPresenter> extends AppCompatActivity {

    /**
     * 头部
     */
    protected RelativeLayout headRelativeLayout;
    /**
     * Stays null when the layout has no head_layout, which is why setTitle checks it before use.
     */
    protected TextView title;
    /**
     * Assigned only in onCreate when the class is MainActivity; for any other class it stays null.
     */
    private ActivityManagerLifecycleCallbackImpl activityManagerLifecycleCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        // The header is optional, but a layout that has head_layout must also contain a back view
        // inside it, because that lookup is not null-checked.
        headRelativeLayout = (RelativeLayout) findViewById(R.id.head_layout);
        if (headRelativeLayout != null) {
            headRelativeLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            title = (TextView) headRelativeLayout.findViewById(R.id.title);
        }

        // equals on the runtime class matches MainActivity itself only, not a subclass of it.
        if(getClass().equals(MainActivity.class)){
            activityManagerLifecycleCallback = new ActivityManagerLifecycleCallbackImpl();
            ActivityManager.getInstance().register(getApplication(),activityManagerLifecycleCallback);
            ActivityManager.getInstance().addActivity(this);
        }
        // The three setup hooks run on every creation, a recreation from saved state included.
        initView();
        initData();
        initListener();
    }

    public abstract int getContentViewID();
    public abstract void initView();
    public abstract void initData();

    public abstract void initListener();


    /**
     * A null or empty tag adds no back-stack entry, so Back will not pop the fragment; a tag such
     * as "detail" makes Back undo the add. Zero animation ids turn transition animations off, and
     * commitAllowingStateLoss lets the commit run after state is saved, at the cost of the change
     * not surviving a restore.
     */
    protected void add(int content, Fragment fragent, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, 0);
        transaction.add(content, fragent);
        if (!TextUtils.isEmpty(tag)) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Same back-stack rule as add, with the close transition; any exception thrown while building
     * or committing is swallowed, so the container keeps its old fragment.
     */
    protected void replace(int content, Fragment fragent, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.replace(content, fragent);
            if (!TextUtils.isEmpty(tag)) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();

        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(getClass().equals(MainActivity.class) || getClass().equals(SplashActivity.class)){
            ActivityManager.getInstance().unRegister(getApplication(),activityManagerLifecycleCallback);
        }

    }

    /**
     * This overload takes a String, so calls with a String land here and change only the header
     * TextView; without a header the call does nothing.
     */
    public void setTitle(String title){
        if(this.title!=null)
        {
            this.title.setText(title);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideIputKeyboard() {
        // Posting to the UI thread lets callers on any thread use this; nothing happens when no
        // view holds focus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = ((InputMethodManager) BaseActivityt.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (BaseActivityt.this.getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(BaseActivityt.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Also marks the window's soft input state hidden so the keyboard does not
                    // come back on its own.
                    BaseActivityt.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }

            }
        });

    }

    protected static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        // The view takes focus first because showSoftInput works for the focused view.
        view.requestFocus();
        inputManager.showSoftInput(view, 0);
    }
}
