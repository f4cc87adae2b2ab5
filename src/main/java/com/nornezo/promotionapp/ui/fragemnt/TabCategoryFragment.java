/*
 * Displays a fixed three-column grid of channel categories copied from Constants.categoryHomeList,
 * with "所有频道" as the title. onCreateView inflates and injects the views, then initView sets the
 * title, fills the list and builds the adapter. Tapping a cell opens another panel with that
 * category, reports the click, and records the page level; no network request is made.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有频道分类界面
 */
public class TabCategoryFragment extends BaseFragment {
    private BaseRecyclerViewAdapter<CategoryDO> mAdapter;
    /**
     * A copy of the category list owned by this fragment and read by the adapter through its
     * index.
     */
    private List<CategoryDO> mCategoryDOs = new ArrayList<CategoryDO>();

    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.topView)
    TopView topView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_tab_category, null);
        ViewUtils.inject(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        topView.setCenterText("所有频道");

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Clearing first keeps entries from doubling when the view is recreated, because this
        // field outlives the view.
        mCategoryDOs.clear();
        mCategoryDOs.addAll(Constants.categoryHomeList);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new BaseRecyclerViewAdapter<CategoryDO>(mCategoryDOs, getGridItemListener(), R.layout.item_category) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                CategoryDO model = mCategoryDOs.get(position);
                SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView text = (TextView) viewHolder.get(R.id.tv_name);
                // ico is a drawable resource id, set directly instead of being loaded from a URI.
                img.setImageResource(model.ico);
                text.setText(model.name);
                ArrayList<Integer> mIds = new ArrayList<>();
                // Each cell reports root_layout as its view id, the same for every category.
                mIds.add(R.id.root_layout);
                return mIds;
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

    public BaseRecyclerViewAdapter.OnItemClick<CategoryDO> getGridItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<CategoryDO>() {
            @Override
            public void onItemClick(View v, int position, CategoryDO item) {
                Bundle bd = new Bundle();
                // The panel receives the category as a Serializable, with isCategory set to true.
                bd.putBoolean("isCategory", true);
                bd.putSerializable("category", item);
                PanelManage.getInstance().PushView(2, bd);
                MobclickAgent.onFolderClick(mContext, item.cid, item.name);

                onFragmentAppPageLevel(position, item.cid, item.name);
            }

        };
    }


}
