/*
 * Builds and shows the pop-up dialogs used by the playback screens. showOrderDialog returns a
 * fresh order prompt for the caller to show and keep. The over-time and use-free-flow dialogs are
 * static singletons, reused while the same Activity owns them and rebuilt when the calling
 * Activity changes. The use-free-flow prompt can be turned off for good through a stored
 * preference flag.
 */
package com.nornezo.promotionapp.changshi;

import android.app.Activity;
import android.view.View;

import com.nornezo.promotionapp.R;

/**
 * 播放界面公用逻辑处理
 *
 */

public class FreeFlowUtils
{

    /**
     * Kept across calls and dropped when its owner Activity is not the caller's.
     */
    private static PopUpDialog mShowUseFreeFlowDialog;

    private static PopUpDialog mOverTimeOrderDialog;

    //订购常识免流量提示框(小提示框)
    public static PopUpDialog showOrderDialog(Activity context,final View.OnClickListener continuePlayOnClickListener)
    {
        // A null activity gives null, and no dialog is built.
        if(context == null)
            return null;

        PopUpDialog builder = new PopUpDialog(context, R.layout.layout_custom_dialog);
        builder.bindDataToView(R.string.changshi_title_free_flow_order, R.id.topTipsView);
        builder.bindDataToView(R.string.changshi_no_order_tips, R.id.centerTipsView);
        builder.bindDataToView(R.string.dialog_cancel, R.id.leftBtn);

        // The continue action is wired only when a listener is given. It dismisses the dialog
        // first and then runs the listener.
        if(continuePlayOnClickListener != null)
        {
            builder.bindDataToView(R.string.continue_download_tip, R.id.middleBtn);
            final PopUpDialog tmp = builder;
            builder.setViewListener(R.id.flow_negativeButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmp.dismiss();
                    continuePlayOnClickListener.onClick(v);
                }
            });
        }

        final PopUpDialog tmpDialog = builder;
        // The close icon only dismisses the dialog.
        builder.setViewListener(R.id.imageView_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpDialog.dismiss();
            }
        });
        return builder;
    }


    /**
     * Set true by the no-tip button. Once set, showUseFreeFlowDialog returns immediately.
     */
    private final static String HAS_ORDER_NO_TIP = "has_order_no_tip";

    public static void showOverTimeOrderDialog(final Activity context) {
        if(context == null)
            return;

        // A dialog is tied to the window of the Activity it was built on, so one built for another
        // Activity is discarded and rebuilt.
        if(mOverTimeOrderDialog != null && mOverTimeOrderDialog.getOwnerActivity() != context) {
            mOverTimeOrderDialog = null;
        }

        if(mOverTimeOrderDialog == null) {
            mOverTimeOrderDialog = new PopUpDialog(context, R.layout.layout_onebutton_dialog, R.style.blackBackgroundDialog);
            mOverTimeOrderDialog.bindDataToView(R.string.overtime_order_tips, R.id.backCenterTipsView);
            mOverTimeOrderDialog.bindDataToView(R.string.i_got_it, R.id.centerBackBtn);
            mOverTimeOrderDialog.setViewListener(R.id.centerBackBtn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOverTimeOrderDialog.dismiss();
                }
            });
        }
        // Skipped while already visible or when the activity is finishing.
        if(!mOverTimeOrderDialog.isShowing() && !context.isFinishing()) {
            mOverTimeOrderDialog.show();
        }
    }


    public static void showUseFreeFlowDialog(final Activity context) { //推荐用户打开无线流量开关提示框
        if(context == null)
            return;
        if(SharedPreferencesUtils.getInstance(context).getBoolean(HAS_ORDER_NO_TIP))
            return;

        if(mShowUseFreeFlowDialog != null && mShowUseFreeFlowDialog.getOwnerActivity() != context) {
            mShowUseFreeFlowDialog = null;
        }

        if(mShowUseFreeFlowDialog == null) {
            mShowUseFreeFlowDialog = new PopUpDialog(context, R.layout.layout_use_free_flow_dialog, R.style.blackBackgroundDialog);
            mShowUseFreeFlowDialog.setViewListener(R.id.iGetItBtn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mShowUseFreeFlowDialog.dismiss();
                }
            });
            mShowUseFreeFlowDialog.setViewListener(R.id.noTipBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before dismissing, so later calls return at the preference
                    // check.
                    SharedPreferencesUtils.getInstance(context).put(HAS_ORDER_NO_TIP,true);
                    mShowUseFreeFlowDialog.dismiss();
                }
            });
        }
        if(!mShowUseFreeFlowDialog.isShowing() && !context.isFinishing()) {
            mShowUseFreeFlowDialog.show();
        }
    }

}
