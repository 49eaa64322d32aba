/*
 * An abstract base fragment inflates the layout a subclass names and wires an optional toolbar's
 * navigation button to go back. Once the activity exists, it calls the subclass's initView,
 * initData and initListener in that order. It also offers helpers to add, show or replace
 * fragments, to start activities with a serializable extra, to show or hide the soft keyboard, and
 * to slide on every transition. view is set in onCreateView and mFragmentManager in
 * onActivityCreated, so subclasses and helpers can use them only from those points on.
 */
package com.pribevo.ashouzhang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribevo.ashouzhang.R;

import java.io.Serializable;

public abstract class Baf extends Fragment implements View.OnClickListener, View.OnTouchListener {

    protected final String CODE = "data";
    protected View view;
    protected Toolbar toolbar;
    protected FragmentManager mFragmentManager;
    protected RelativeLayout ll_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in view so subclasses can find their widgets in initView; a layout without a
        // toolbar id simply gets no back handling.
        view = inflater.inflate(getContentViewID(), container, false);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentBack();
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The transaction helpers below depend on this manager, so calling add or repalce before
        // this point fails on a null field.
        mFragmentManager = getFragmentManager();
        getView().setOnTouchListener(this);
        initView();
        initData();
        initListener();
    }

    public abstract int getContentViewID();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onClick(View v) {

    }

    /**
     * @param parent      要添加的父容器
     * @param fragment    要添加的Fragment
     * @param whereTo     回退栈名称，为空时不加入回退栈
     */
    protected void add(int parent, Fragment fragment, String whereTo) {
        // A fragment that is already added is only shown again, with no back-stack entry, so
        // repeated calls do not add it twice.
        if (!fragment.isAdded()) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.add(parent, fragment);
            if (!TextUtils.isEmpty(whereTo)) {
                beginTransaction.addToBackStack(whereTo);
            }
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost that the transaction may be lost when that state is restored.
            beginTransaction.commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    protected void add(int parent, Fragment fragment) {
        if (!fragment.isAdded()) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.add(parent, fragment);
            // Always pushes under the name def, so the back button undoes the add.
            beginTransaction.addToBackStack("def");
            beginTransaction.commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 使用replace方式替换Fragment
     * @param parent 替换哪个容器
     * @param fragment 要替换上的Fragment
     * @param whereTo 回退栈名称，为空时不加入回退栈
     */
    protected void repalce(int parent, Fragment fragment, String whereTo) {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        // replace removes whatever fragments currently sit in the container before adding this
        // one.
        beginTransaction.replace(parent, fragment);
        if (!TextUtils.isEmpty(whereTo)) {
            beginTransaction.addToBackStack(whereTo);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so when fragments are stacked by
        // add, taps do not reach the views underneath.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideIputKeyboard();
    }

    protected void hideIputKeyboard() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mManagerInput = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard needs the focused view's window token, so nothing happens
                // when no view has focus.
                if (getActivity().getCurrentFocus() != null) {
                    mManagerInput.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }

            }
        });
    }

    protected <T extends Serializable> void jump(Class act, T data) {
        Intent intent = new Intent(getActivity(), act);
        if (data != null) {
            // Stored under the key data (CODE); the started activity must read that key.
            intent.putExtra(CODE, data);
        }
        startActivity(intent);
    }

    protected <T extends Serializable> void jump(Class act) {
        Intent intent = new Intent(getActivity(), act);
        startActivity(intent);
    }



    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every transaction into or out of this fragment slides horizontally, whatever animation
        // the transaction asked for.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_from_right);
        }
    }

    public void fragmentBack() {
        if (getActivity() == null) {
            return;
        }
        // Pops the activity's own fragment back stack when it has entries. Only when that stack is
        // empty does the press go to the activity.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().onBackPressed();
        }
    }

    public void showInput(Activity activity, final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}
