package com.pribevo.ashouzhang.model;

/**
 * A colour swatch of the colour picker and whether it is the selected one.
 */
public class EditColorData {

    private int color;
    private boolean select;

    public int getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }
}
