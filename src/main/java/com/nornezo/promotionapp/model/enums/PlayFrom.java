package com.nornezo.promotionapp.model.enums;

/**
 * Where the player was opened from, passed as the int extra "from": Live a live channel, Load a
 * downloaded file.
 */
public enum PlayFrom {
    Live(1), Load(2);

    private final int value;

    PlayFrom(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
