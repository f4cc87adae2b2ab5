package com.nornezo.promotionapp.model.enums;

/**
 * How a home section lays out its contents: To1n one row scrolling sideways, To22 a grid of two
 * columns, To32 a grid of three columns.
 */
public enum DATA_STATE {
    To1n(1), To22(2), To32(3);

    private final int value;

    DATA_STATE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
