package com.nornezo.sendplay.bean;

/**
 * The install report as it is posted: {"bean": {...}}.
 */
public class BeanForLogin {

    private ExtendedVersionLogin bean;

    public void setBean(ExtendedVersionLogin bean) {
        this.bean = bean;
    }
}
