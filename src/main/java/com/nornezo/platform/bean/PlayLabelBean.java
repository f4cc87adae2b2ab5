package com.nornezo.platform.bean;

/**
 * Where a play page keeps its play address: the CSS selector of the link.
 */
public class PlayLabelBean {

    private String play_label;

    public String getPlay_label() {
        return play_label;
    }
}
