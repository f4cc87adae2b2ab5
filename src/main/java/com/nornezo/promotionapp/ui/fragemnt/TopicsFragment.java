/*
 * Shows one catalog folder, passed in as a ContentDetail, as a scrolling page with a name, an
 * icon, topic views and two floating buttons. newInstance stores the ContentDetail in the
 * arguments bundle. onCreateView inflates the layout, injects the annotated fields and wires the
 * listeners. onActivityCreated then reads the ContentDetail back and fills the page. The first
 * topic becomes a TopicHorizontalView and each later topic a TopicVerticalView, kept in
 * verticalViews so the fold button can reach them.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopicHorizontalView;
import com.nornezo.promotionapp.ui.components.TopicVerticalView;
import com.nornezo.promotionapp.ui.components.floating.FloatingActionButton;
import com.nornezo.promotionapp.ui.components.floating.ObservableScrollView;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面
 * */
public class TopicsFragment extends BaseFragment {
    @ViewInject(R.id.btnBackP)
    ImageView btnBackP = null;
    @ViewInject(R.id.img_ico)
    SimpleDraweeView img_ico = null;
    @ViewInject(R.id.tv_name)
    TextView tv_name = null;

    @ViewInject(R.id.img_top)
    FloatingActionButton img_top = null;
    @ViewInject(R.id.img_fold)
    FloatingActionButton img_fold = null;
    @ViewInject(R.id.scrollview)
    ObservableScrollView scrollview = null;
    @ViewInject(R.id.list_layout)
    LinearLayout list_layout = null;

    /**
     * Read from the arguments in onActivityCreated; it stays null when the arguments lack the
     * "contentDetail" key.
     */
    private ContentDetail contentDetail;
    private TopicHorizontalView horizontalView;
    /**
     * Holds only the vertical topic views, in the order they were added; the view for the first
     * topic is kept apart in horizontalView.
     */
    private List<TopicVerticalView> verticalViews = new ArrayList<TopicVerticalView>();

    public TopicsFragment() {
    }

    /**
     * The ContentDetail travels as a Serializable under "contentDetail", the same key
     * onActivityCreated reads back.
     */
    public static TopicsFragment newInstance(ContentDetail contentDetail) {
        TopicsFragment fragment = new TopicsFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, null);
        // Fills every @ViewInject field from the inflated view; it must run before initView, whose
        // listener setup reads those fields.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is loaded here, after the view and list_layout exist; with no arguments at all the
        // page keeps only its empty layout.
        if (getArguments() != null) {
            if (getArguments().containsKey("contentDetail")) {
                contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            }
            initData();
        }
    }

    private void initView() {
        btnBackP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });

        img_fold.attachToScrollView(scrollview);
        img_top.attachToScrollView(scrollview);
        img_fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls initData on each vertical topic view again, then hides both buttons and
                // scrolls to the top; with no vertical views only the hide and scroll happen.
                if (verticalViews.size() > 0) {
                    for (TopicVerticalView view : verticalViews) {
                        view.initData();
                    }
                }
                img_fold.hide();
                img_top.hide();
                scrollview.smoothScrollTo(0, 0);
            }
        });
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_fold.hide();
                img_top.hide();
                scrollview.smoothScrollTo(0, 0);
            }
        });

        img_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens panel 20 with the folder's staticUrl only when activity is exactly "1" and
                // the URL is non-empty; otherwise a tap does nothing.
                if ("1".equals(contentDetail.activity) && !TextUtils.isEmpty(contentDetail.staticUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", contentDetail.staticUrl);
                    PanelManage.getInstance().PushView(20, bundle);
                }
            }
        });
    }

    private void initData() {
        tv_name.setText(contentDetail.name);
        // Uses the URL of the first image whose type is "4"; the break ignores later matches, and
        // with no match the icon keeps what the layout gave it.
        for (int j = 0; j < contentDetail.getImageFiles().size(); j++) {
            if (((ImageFile) contentDetail.getImageFiles().get(j)).type.equals("4")) {
                img_ico .setImageURI(Uri.parse(((ImageFile) contentDetail.getImageFiles().get(j)).url));
                break;
            }
        }

        if (contentDetail != null && contentDetail.getTopics() != null && contentDetail.getTopics().size() > 0) {
            // Topic 0 goes into a horizontal view and topics 1 onward into vertical views; three
            // topics give one horizontal view, two entries in verticalViews and three
            // onFolderClick calls, each with that topic's code and name.
            horizontalView = new TopicHorizontalView(getActivity(), contentDetail.code,
                    (Topic) contentDetail.getTopics().get(0), contentDetail.folder_codes, true);
            list_layout.addView(horizontalView);
            MobclickAgent.onFolderClick(mContext, contentDetail.code, ((Topic) contentDetail.getTopics().get(0)).topicCode, ((Topic) contentDetail.getTopics().get(0)).topicName);

            for (int i = 1; i < contentDetail.getTopics().size(); i++) {
                TopicVerticalView verticaView = new TopicVerticalView(getActivity(), contentDetail.code,
                        (Topic) contentDetail.getTopics().get(i), contentDetail.folder_codes, true);
                list_layout.addView(verticaView);
                verticalViews.add(verticaView);
                MobclickAgent.onFolderClick(mContext, contentDetail.code, ((Topic) contentDetail.getTopics().get(i)).topicCode, ((Topic) contentDetail.getTopics().get(i)).topicName);
            }
        }
    }

}
