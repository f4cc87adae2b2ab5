/*
 * Logs its view creation, activity creation and view destruction under TAG.
 */
package com.nornezo.promotion.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotionapp.R;

public class DlnaPlayButtomFragment extends BaseFragment{
    private static final String TAG = "DlnaPlayButtomFragment";
    
    /**
     * No arguments are set, so nothing is read from a bundle later.
     */
    public static final DlnaPlayButtomFragment getInstance(){
        DlnaPlayButtomFragment mFragment = new DlnaPlayButtomFragment();
        return mFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WasuLog.i(TAG, "DlnaPlayButtomFragment onCreateView");
        inflater.inflate(R.layout.dlna_play_buttom_layout, null);
        return null;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WasuLog.i(TAG, "DlnaPlayButtomFragment onActivityCreated");
    }
    
    @Override
    public void onDestroyView() {
        // Logged before super.onDestroyView, so the message comes ahead of the base class
        // teardown.
        WasuLog.i(TAG, "DlnaPlayButtomFragment destory view");
        super.onDestroyView();
    }

}
