/*
 * Callbacks that receive a RelativeLayout with its index, plus a click notice with no arguments.
 */
package com.pribevo.ashouzhang.adapter.i;

import android.widget.RelativeLayout;

public interface IViewPage {
    public void getViewPageView (RelativeLayout relativeLayout,int index);
    public void viewPageClick ();
}
