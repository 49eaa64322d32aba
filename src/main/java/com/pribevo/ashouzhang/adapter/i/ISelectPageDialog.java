/*
 * Two callbacks with no arguments; AgreementDialog wires its no button to min and its ok button to
 * add.
 */
package com.pribevo.ashouzhang.adapter.i;

public interface ISelectPageDialog {
    public void min ();
    public void add ();
}
