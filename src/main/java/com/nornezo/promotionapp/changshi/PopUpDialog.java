/*
 * Dialog that inflates a caller-given layout once in the constructor, sizes its window from the
 * screen width and theme, and shows that view when created. Because the view exists before show(),
 * callers can fill TextViews and attach click listeners by id right after construction.
 */
package com.nornezo.promotionapp.changshi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class PopUpDialog extends Dialog {
    private View mContentView;

    public PopUpDialog(@NonNull Context context, int childViewId) {
        this(context, childViewId, R.style.AlertDialog);
    }

    public PopUpDialog(@NonNull Context context, int childViewId, int themeResId) {
        super(context, themeResId);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (getWindow() != null) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        mContentView = LayoutInflater.from(getContext()).inflate(childViewId, null);
        // The black theme gets 70% of the screen width. Otherwise the width is set twice and the
        // later 7/9 wins: on a 1080 px screen, 756 for black, or 972 and then 840.
        if (themeResId == R.style.blackBackgroundDialog) {
            mContentView.setBackgroundResource(R.drawable.dialog_black_background);
            lp.width = dm.widthPixels * 7 / 10;
            getWindow().setAttributes(lp);
        } else {
            lp.width = dm.widthPixels * 9 / 10;
            getWindow().setAttributes(lp);

            mContentView.setBackgroundResource(R.drawable.shape_white_bg_round_corner);
            lp.width = dm.widthPixels * 7 / 9;
            getWindow().setAttributes(lp);
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view inflated in the constructor, so earlier binds and listeners are kept.
        setContentView(mContentView);
    }

    private void bindDataToView(String data, int viewId) {
        View view = mContentView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            // Made visible before filling, so a TextView hidden in the layout appears once bound;
            // ids that are missing or not TextViews are skipped.
            textView.setVisibility(View.VISIBLE);
            textView.setText(data);
        }
    }

    public void bindDataToView(int data, int viewId) {
        // data is a string resource id, resolved through the dialog's context.
        bindDataToView(getContext().getString(data), viewId);
    }

    public void setViewListener(int id, View.OnClickListener listener) {
        View view = mContentView.findViewById(id);
        if (view != null)
            view.setOnClickListener(listener);
    }

    public View getView(int id) {
        return mContentView.findViewById(id);
    }


}
