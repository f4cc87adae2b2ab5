package com.nornezo.promotion.bean;

/**
 * The provincial builds of the old client, which differ in their detail, order and help screens.
 */
public enum SF_Version {
    SHANGHAI,
    ZHEJIANG
}
