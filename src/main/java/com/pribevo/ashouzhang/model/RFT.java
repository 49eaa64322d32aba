package com.pribevo.ashouzhang.model;

/**
 * A paper picked in the market: the group index and the item position in it.
 */
public class RFT {

    private int index;
    private int position;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
