package com.pribevo.ashouzhang.widget.BoardViewUtils;

/**
 * The editor's (WriteRiji) presenter type.
 */
public class MainPresenter extends SuperPresenter {
}
