/*
 * Callback through which a dialog hands back a name string.
 */
package com.pribevo.ashouzhang.adapter.i;

public interface ISavePageDialog {
    public void save (String name);
}
