/*
 * Builds, but does not show, a loading dialog that the back key cannot cancel. It inflates
 * layout_loading_dialog, starts the anim_laoding animation on the ring image, puts the message in
 * the text view and wraps the view with id view_loading_dialog in a Dialog styled loading_dialog.
 * The caller must show and dismiss it.
 */
package com.nornezo.promotionapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class DialogUtils {

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.view_loading_dialog);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.iv_loading_dialog_ring);
        TextView tipTextView = (TextView) v.findViewById(R.id.txt_loading_msg);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_laoding);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is the inner layout found by id, sized to match the dialog window in both
        // directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }
}
