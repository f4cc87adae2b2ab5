/*
 * Builds a full-width share sheet whose four targets each look up a ShareSDK platform by name when
 * tapped. The params and listener are fields read at tap time, so initShareParams and
 * setPlatformActionListener must run before a tap, and later calls affect later taps.
 * showShareWindow only prepares content and size; showing is left to the caller.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.ShareModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Bottom sheet of share targets. A tapped target shares the parameters set by initShareParams
 * through that platform, which reports to the PlatformActionListener; cancel closes the sheet.
 */
public class SharePopupWindow extends PopupWindow {

    private final Context mContext;
    private PlatformActionListener mListener;
    private Platform.ShareParams mShareParams;

    public SharePopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Each call starts from a fresh params object, so no value from an earlier model carries over.
     */
    public void initShareParams(ShareModel model) {
        mShareParams = new Platform.ShareParams();
        mShareParams.setTitle(model.getTitle());
        mShareParams.setText(model.getText());
        mShareParams.setImageUrl(model.getImageUrl());
        mShareParams.setUrl(model.getUrl());
    }

    /**
     * Builds the sheet's content; the caller then shows it with showAtLocation.
     */
    public void showShareWindow() {
        // Inflated without a parent, so the window's own width and height set below decide its
        // size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_popup, null);
        bindTarget(view, R.id.share_wechat, "Wechat");
        bindTarget(view, R.id.share_moments, "WechatMoments");
        bindTarget(view, R.id.share_qq, "QQ");
        bindTarget(view, R.id.share_weibo, "SinaWeibo");
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus outside touch, with a transparent background drawable set, lets a tap outside
        // the sheet close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindTarget(View root, int id, final String platformName) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached before share so that platform's result callbacks reach
                // it.
                Platform platform = ShareSDK.getPlatform(platformName);
                platform.setPlatformActionListener(mListener);
                platform.share(mShareParams);
            }
        });
    }
}
