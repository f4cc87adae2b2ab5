/*
 * A collapsible info panel that inflates a layout holding name, attribute, type, region and
 * description fields, plus a content section that the arrow image opens and closes. A click on the
 * arrow reads the content section's current visibility to choose a slide-in or a slide-out. Each
 * animation swaps the arrow drawable when it ends. setData fills the text fields and turns null or
 * empty inputs into empty strings.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class PlayVarietyView extends LinearLayout {

    TextView tv_name;
    TextView tv_attr;
    TextView tv_direction;
    TextView tv_ares;
    TextView tv_desc;
    LinearLayout info_layout;
    LinearLayout info_content_layout;
    ImageView img_arrow;

    private Context mContext;

    public PlayVarietyView(Context context) {
        super(context);
        init(context);
    }

    public PlayVarietyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the parent attaches the layout's views as children, so the
        // findViewById calls below search inside this view.
        LayoutInflater.from(context).inflate(R.layout.layout_detail_variety_info, this);
        info_layout = (LinearLayout)findViewById(R.id.info_layout);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_attr = (TextView)findViewById(R.id.tv_attr);
        tv_direction = (TextView)findViewById(R.id.tv_direction);
        tv_ares = (TextView)findViewById(R.id.tv_ares);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        info_content_layout = (LinearLayout)findViewById(R.id.info_content_layout);
        img_arrow = (ImageView)findViewById(R.id.img_arrow);
        // No separate open or closed flag exists: the current visibility of info_content_layout is
        // the only state the toggle consults.
        img_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info_content_layout.getVisibility() == VISIBLE) {
                    hideBaseInfo();
                }else{
                    showBaseInfo();
                }
            }
        });
    }

    private void showBaseInfo() {
        // The Y offset runs from -1 to 0 of the section's own height, so it drops into place from
        // above. A section 120px tall starts 120px up and ends at its normal position after 200
        // ms.
        TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, -1.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f);
        showAnimation.setDuration(200);// 设置动画持续时间
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The arrow drawable changes only when the animation ends. Visibility changes at
                // once, so a second click during the 200 ms already sees VISIBLE and closes the
                // section.
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_normal);
            }
        });
        // The animation is attached before the visibility change so that it plays on the next draw
        // instead of being started explicitly.
        info_content_layout.setAnimation(showAnimation);
        info_content_layout.setVisibility(View.VISIBLE);
    }

    private void hideBaseInfo() {
        // This is the mirror of the show animation: Y moves from 0 to -1 of its own height, so the
        // section slides up out of place.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f,  TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, -1.f);
        hiddenAnimation.setDuration(200);// 设置动画持续时间
        hiddenAnimation.setInterpolator(new DecelerateInterpolator());
        hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_selected);
            }
        });
        info_content_layout.setAnimation(hiddenAnimation);
        // GONE takes effect for layout immediately, and the drawable swap still waits for the
        // animation end callback.
        info_content_layout.setVisibility(View.GONE);
    }

    /**
     * Argument order maps to views as name, attribute, type, region, description.
     * TextUtils.isEmpty is true for null, so a null city still yields the label "地区：" with nothing
     * after it, not "地区：null".
     */
    public void setData(String name, String starts, String angle, String city, String desc) {
        if(TextUtils.isEmpty(name)) name = "";
        if(TextUtils.isEmpty(starts)) starts = "";
        if(TextUtils.isEmpty(angle)) angle = "";
        if(TextUtils.isEmpty(city)) city = "";
        if(TextUtils.isEmpty(desc)) desc = "";

        tv_name.setText(name);
        tv_attr.setText(starts);
        tv_direction.setText("类型：" + angle);
        tv_ares.setText("地区：" + city);
        tv_desc.setText("简介：" + desc);
    }
}
