package com.nornezo.promotion.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nornezo.promotionapp.R;

/**
 * How pictures are shown: kept in memory and on disk, with a placeholder while they load.
 */
public class ImageConfig {

    private static DisplayImageOptions sSimple;
    private static DisplayImageOptions sMenu;

    /** Pictures of lists and pages. */
    public static synchronized DisplayImageOptions getSimpleImageOptions() {
        if (sSimple == null) {
            sSimple = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
                    .showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sSimple;
    }

    /** Menu icons: no placeholder, so an entry without its icon stays plain. */
    public static synchronized DisplayImageOptions getMenuImageOptions() {
        if (sMenu == null) {
            sMenu = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sMenu;
    }
}
