/*
 * Integer codes naming each kind of shape that can be drawn or erased.
 */
package com.pribevo.ashouzhang.widget.shape;

public interface Type {
    int CURVE = 123;
    int RECTANGLE = 124;
    int OVAL = 125;
    int LINE = 126;
    int WIPE = 127;
    int MULTI_LINE = 128;
}
