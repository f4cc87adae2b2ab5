/*
 * Collapsible details panel for a title. It inflates a fixed layout, and setData fills the name,
 * viewpoints, director, actors, region and synopsis. The arrow image toggles the info block. Each
 * tap reads the block's current visibility to choose between a 200 ms slide-down reveal and a
 * slide-up hide. The arrow icon is swapped once the slide ends.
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

public class PlayMoveView extends LinearLayout{

    TextView tv_name;
    TextView tv_viewpoints;
    TextView tv_director;
    TextView tv_actors;
    TextView tv_country;
    TextView tv_description;
    LinearLayout info_content_layout;
    ImageView img_arrow;

    private Context mContext;

    public PlayMoveView(Context context) {
        super(context);
        init(context);
    }

    public PlayMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. Inflating with this as root attaches the layout's children to
     * this LinearLayout, which is why the findViewById calls below can find them.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_detail_move_info, this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_viewpoints = (TextView) findViewById(R.id.tv_viewpoints);
        tv_director = (TextView) findViewById(R.id.tv_director);
        tv_actors = (TextView) findViewById(R.id.tv_actors);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_description = (TextView) findViewById(R.id.tv_description);

        info_content_layout = (LinearLayout) findViewById(R.id.info_content_layout);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);

        img_arrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The block's visibility is the only toggle state; no separate flag is kept, so
                // showing and hiding always alternate with what is on screen.
                if (info_content_layout.getVisibility() == View.VISIBLE) {
                    hideBaseInfo();
                } else {
                    showBaseInfo();
                }
            }
        });

    }

    private void showBaseInfo() {
        // Y moves from -1.0 to 0.0 of the block's own height. The block therefore slides down from
        // one full height above into place, slowing as it arrives over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon changes only after the slide finishes, so the old icon stays during the
                // 200 ms.
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_normal);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The animation is attached before the visibility change so that it runs as the block
        // appears.
        info_content_layout.setAnimation(animation);
        info_content_layout.setVisibility(View.VISIBLE);
    }

    private void hideBaseInfo() {
        // Reverse of showBaseInfo: Y goes from 0.0 to -1.0 of the block's own height, sliding it
        // up out of place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After hiding, the arrow shows the selected variant of the close image; after
                // showing, it shows the normal one.
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_selected);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        info_content_layout.setAnimation(animation);
        info_content_layout.setVisibility(View.GONE);
    }


    /**
     * TextUtils.isEmpty is true for null or zero length, so such values become empty strings. A
     * missing director therefore shows as the bare label "导演：" rather than the word null.
     */
    public void setData(String name, String viewpoints, String director, String actors, String country, String description) {
        String str_Name = TextUtils.isEmpty(name) ? "" : name;
        String str_Viewpoints = TextUtils.isEmpty(viewpoints) ? "" : viewpoints;
        String str_Director = TextUtils.isEmpty(director) ? "" : director;
        String str_Actors = TextUtils.isEmpty(actors) ? "" : actors;
        String str_Country = TextUtils.isEmpty(country) ? "" : country;
        String str_Description = TextUtils.isEmpty(description) ? "" : description;

        tv_name.setText(str_Name);
        tv_viewpoints.setText(str_Viewpoints);
        // The four lower fields carry fixed Chinese labels (director, starring, region, synopsis);
        // name and viewpoints are shown without a label.
        tv_director.setText("导演：" + str_Director);
        tv_actors.setText("主演：" + str_Actors);
        tv_country.setText("地区：" + str_Country);
        tv_description.setText("简介：" + str_Description);
    }
}
