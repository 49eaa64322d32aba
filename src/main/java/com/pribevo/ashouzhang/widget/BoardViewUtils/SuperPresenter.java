package com.pribevo.ashouzhang.widget.BoardViewUtils;

/**
 * Base of the presenters that a BaseActivityt screen names as its type argument.
 */
public abstract class SuperPresenter {
}
