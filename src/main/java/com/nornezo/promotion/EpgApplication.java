package com.nornezo.promotion;

import android.app.Application;

import com.nornezo.platform.apn.ApnUtils;
import com.nornezo.promotion.bean.SF_Version;

/**
 * The old client's application: which provincial build it is, and whether the first load is
 * still running.
 */
public class EpgApplication extends Application {

    private boolean loadingFirst = true;

    /** The provincial build; null for the common one. */
    public SF_Version getCur_ver() {
        return null;
    }

    /** True while the connection goes through the WAP access point, whose proxy the pictures need. */
    public boolean isOpenWapProxy() {
        return ApnUtils.check3gWap(this);
    }

    public boolean isLoadingFirst() {
        return loadingFirst;
    }

    public void setLoadingFirst(boolean loadingFirst) {
        this.loadingFirst = loadingFirst;
    }
}
