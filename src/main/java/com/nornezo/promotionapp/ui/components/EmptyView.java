/*
 * Placeholder view that shows an image, a description and an optional button. The two-argument
 * constructor inflates empty_view and applies the EmptyView styleable attributes. A click anywhere
 * on it goes to the listener set through setEmptyClickListener, and the setters change the
 * children afterwards.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class EmptyView extends LinearLayout {
    ImageView img_empty;
    TextView tv_empty_desc;
    TextView tv_empty_btn;

    OnEmptyClickListener mListener;

    /**
     * This constructor inflates nothing, so the child fields stay null when it is used.
     */
    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.empty_view, this);
         img_empty = (ImageView)view.findViewById(R.id.img_empty);
         tv_empty_desc = (TextView)view.findViewById(R.id.tv_empty_desc);
         tv_empty_btn = (TextView)view.findViewById(R.id.tv_empty_btn);
        // View.inflate with this as the root attaches the layout and returns this view, so the
        // listener covers the whole placeholder.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        int indexcount = ty.getIndexCount();
        for (int i = 0; i < indexcount; i++) {
            int attr = ty.getIndex(i);
            // Only attributes actually present in XML are visited, and each index is matched by
            // its position in the EmptyView styleable.
            switch (attr) {
                // image attribute
                case 0:
                    // A present image attribute without a usable resource id falls back to
                    // empty_net.
                    int resId = ty.getResourceId(0, 0);
                    img_empty.setImageResource(resId > 0 ? resId : R.drawable.empty_net);
                    break;
                // description text attribute
                case 1:
                    int descResId = ty.getResourceId(1, 0);
                    // A resource reference is resolved to its text; otherwise the attribute is
                    // read as a literal string.
                    tv_empty_desc.setText(descResId > 0 ? ty.getResources().getText(descResId) : ty.getString(1));
                    break;
                // button visibility attribute
                case 2:
                    boolean isRefresh= ty.getBoolean(2, false);
                    tv_empty_btn.setVisibility(isRefresh?VISIBLE:GONE);
                    break;
            }
        }
        // Recycling hands the TypedArray back to the framework, so it must not be read after this.
        ty.recycle();
    }

    public void setImg_empty(int resId) {
        img_empty.setImageResource(resId);
    }

    public void setDesc_empty(int descResId) {
        tv_empty_desc.setText(descResId);
    }

    public void setDesc_empty(String desc) {
        tv_empty_desc.setText(desc);
    }

    public void setIsVisibilityBtn(boolean isVisibilityBtn){
        tv_empty_btn.setVisibility(isVisibilityBtn?VISIBLE:GONE);
    }

    public void setEmptyClickListener(OnEmptyClickListener l) {
        mListener = l;
    }

    public interface OnEmptyClickListener {
        public void onClick(View v);
    }
}
