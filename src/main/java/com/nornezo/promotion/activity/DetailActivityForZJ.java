package com.nornezo.promotion.activity;

/**
 * The detail screen of the Zhejiang build: the same screen under its own name.
 */
public class DetailActivityForZJ extends DetailActivity {
}
