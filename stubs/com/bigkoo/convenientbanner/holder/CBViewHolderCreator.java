// Stand-in for ConvenientBanner's CBViewHolderCreator: written from this project's callers.
// Makes a new Holder for each page the banner shows.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
