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

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
