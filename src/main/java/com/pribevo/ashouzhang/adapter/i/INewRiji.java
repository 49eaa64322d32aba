/*
 * Click callback with a single method that hands the implementer a string id.
 */
package com.pribevo.ashouzhang.adapter.i;

public interface INewRiji {
    public void onClick (String id);
}
