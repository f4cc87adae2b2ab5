package com.nornezo.promotion.activity;

/**
 * The detail screen of the Shanghai build: the same screen under its own name.
 */
public class DetailActivityForSH extends DetailActivity {
}
