/*
 * Callback with a single method that receives an int index.
 */
package com.pribevo.ashouzhang.adapter.i;

public interface IDelItem {
    public void delItem (int index);
}
