/*
 * Shows a category screen whose content fragment depends on the category passed in the launching
 * intent. getBundle reads the extras on create and on each new intent, then calls setView to set
 * up the top bar and the drop-down grid, then setFragment to replace the content fragment. In
 * category mode the title toggles a four-column grid of home categories. Picking a different
 * category there replaces mCategoryDO, refreshes the grid highlight, logs the click and rebuilds
 * the fragment. The current fragment is stored with the fragment manager on state save and read
 * back in onCreate.
 */
package com.nornezo.promotionapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.fragemnt.CategoryBaseFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryFashionFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryListFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryProgramFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryProgramsFragment;

import java.util.ArrayList;
import java.util.List;

public class GategoryActivity extends RootFragmentActivity implements View.OnClickListener{

    @ViewInject(R.id.grid_view)
    RecyclerView grid_view;
    @ViewInject(R.id.topView)
    TopView topView;

    private BaseRecyclerViewAdapter<CategoryDO> mGridAdapter;
    /**
     * The fragment currently in category_framelayout, which setFragment removes before adding its
     * replacement.
     */
    private CategoryBaseFragment categoryFragment;

    /**
     * The selected category, or null when the screen was opened with only a categoryCode, in which
     * case setFragment uses categoryCode instead.
     */
    private CategoryDO mCategoryDO = null;

    private String categoryCode = "";
    private String categoryName = "";
    /**
     * Starts true so that the first category-mode setView call collapses the grid; setGridOpen
     * flips it on every toggle.
     */
    private boolean isOpen = true;
    private boolean isCategory = false;

    /**
     * Grid entries copied from Constants.categoryHomeList, minus any entry whose type_name is
     * "zb".
     */
    private List<CategoryDO> mData = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ViewUtils.inject(this);
        context = this;
        // Restoring the saved fragment lets setFragment remove that instance instead of stacking a
        // second fragment in the same container.
        if (savedInstanceState != null) {
            categoryFragment = (CategoryBaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "categoryFragment");
        }
        getBundle(getIntent()); // 获取参数
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        List<Fragment> addedFragment = getSupportFragmentManager().getFragments();
        // Only a fragment still held by the manager is saved, because putFragment rejects a
        // fragment that is not in the manager.
        if (addedFragment.contains(categoryFragment)) {
            getSupportFragmentManager().putFragment(outState, "categoryFragment", categoryFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBundle(intent); // 获取参数
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {


        return false;
    }

    @Override
    public int getPanelID() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        // The full resource name of the clicked view is passed to page-level tracking before the
        // click is handled.
        String name = this.getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(name);
        switch (v.getId()){
            case R.id.tv_filter:
                Bundle bundle = new Bundle();
                // The filter panel receives the currently selected category, so it reflects any
                // choice made in the grid.
                bundle.putSerializable("category", mCategoryDO);
                PanelManage.getInstance().PushView(3, bundle);
                break;
        }
    }

    // 获取Bundle参数
    private void getBundle(Intent intent) {
        // Without extras nothing is rebuilt, so the screen keeps its previous state.
        Bundle bd = intent.getExtras();
        if (bd != null) {
            // isCategory is only overwritten when the key is present, so a new intent without it
            // keeps the earlier value unless the categoryCode branch below resets it.
            if (bd.containsKey("isCategory")) {
                isCategory = bd.getBoolean("isCategory");
            }
            if (bd.containsKey("category")) {
                mCategoryDO = (CategoryDO) bd.getSerializable("category");
            } else if (bd.containsKey("categoryCode")) {
                mCategoryDO = null;
                isCategory = false;
                topView.setCenterClickListener(null);
            }
            if (bd.containsKey("categoryCode")) {
                // categoryName comes from the same intent and is shown as the title in plain mode;
                // getString returns null if the key is absent.
                categoryCode = bd.getString("categoryCode");
                categoryName = bd.getString("categoryName");
            }

            setView();
            setFragment();
        }
    }

    // 设置页面样式
    private void setView() {
        // 返回按钮监听
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });

        // 分类的话，设置标题的监听
        if (isCategory == true) {
            // Category mode reads mCategoryDO here, so it depends on a "category" extra from this
            // or an earlier intent.
            topView.setCenterText(mCategoryDO.name);
            topView.setCenterClickListener(new TopView.OnCenterClickListener() {
                @Override
                public void onClick(View v) {
                    setGridOpen();
                }
            });
            topView.setRightClickListener(new TopView.OnRightClickListener(){
                @Override
                public void onClick(View v) {
                    PanelManage.getInstance().PushView(13, null);
                }
            });
            findViewById(R.id.tv_filter).setOnClickListener(this);   // 筛选

            // 设置分类选择列表
            grid_view.setLayoutManager(new GridLayoutManager(this, 4));

            // 去掉直播
            mData.clear();
            for (CategoryDO obj : Constants.categoryHomeList) {
                if (!obj.type_name.equals("zb")) {
                    mData.add(obj);
                }
            }
            initGridAdapter();
            // Because isOpen starts true, the first call hides the grid and leaves isOpen false;
            // on later intents an open grid is closed the same way.
            if (isOpen) {
                setGridOpen();  // 设置第一次列表为关闭
            }
        } else {
            topView.setCenterText(categoryName);
        }
    }

    // 根据分类设置显示Fragment
    private void setFragment() {
        FragmentManager childfragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = childfragmentManager.beginTransaction();

        // 移除当前Fragment
        if (null != categoryFragment) {
            transaction.remove(categoryFragment);
        }

        if (null != mCategoryDO) {
            // The type_name "yy" also appears in the next group, but this branch is checked first,
            // so it always gets the list fragment.
            if (mCategoryDO.type_name.equals("dsj") || mCategoryDO.type_name.equals("dy") ||
                    mCategoryDO.type_name.equals("zy") || mCategoryDO.type_name.equals("dm") ||
                    mCategoryDO.type_name.equals("xw") || mCategoryDO.type_name.equals("yx") ||
                    mCategoryDO.type_name.equals("ty") || mCategoryDO.type_name.equals("vr") ||
                    mCategoryDO.type_name.equals("cw") || mCategoryDO.type_name.equals("yy") ||
                    mCategoryDO.type_name.equals("sxg") || mCategoryDO.type_name.equals("jshqjx")) {
                categoryFragment = CategoryListFragment.newInstance(mCategoryDO);    // 列表Fragment
                transaction.add(R.id.category_framelayout, categoryFragment);

            } else if (mCategoryDO.type_name.equals("jy") || mCategoryDO.type_name.equals("jlp") ||
                    mCategoryDO.type_name.equals("yl") || mCategoryDO.type_name.equals("yy")) {
                categoryFragment = CategoryProgramsFragment.newInstance(mCategoryDO.cid);
                transaction.add(R.id.category_framelayout, categoryFragment);

            } else if (mCategoryDO.type_name.equals("eg") || mCategoryDO.type_name.equals("yc") ||
                    mCategoryDO.type_name.equals("mn") || mCategoryDO.type_name.equals("4k")) {
                categoryFragment = CategoryProgramFragment.newInstance(mCategoryDO.cid);
                transaction.add(R.id.category_framelayout, categoryFragment);

            } else if (mCategoryDO.type_name.equals("fs") || mCategoryDO.type_name.equals("zb")) {
                categoryFragment = CategoryFashionFragment.newInstance(mCategoryDO);   // 时尚/直播
                transaction.add(R.id.category_framelayout, categoryFragment);
            }
        } else {
            // In plain mode the programs fragment is built from the raw categoryCode rather than a
            // category cid.
            categoryFragment = CategoryProgramsFragment.newInstance(categoryCode);
            transaction.add(R.id.category_framelayout, categoryFragment);
        }

        transaction.show(categoryFragment);
        // Allowing state loss lets this run from onNewIntent or a grid click after the state has
        // been saved, at the cost that the change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    // 列表显示和隐藏
    private void setGridOpen() {
        // For example, with isOpen true the icon turns to ico_down, the grid slides away and
        // isOpen becomes false; the next call reverses all three.
        if (isOpen) {
            topView.setCenterDrandwables(R.drawable.ico_down);
            hideAnimation();
        } else {
            topView.setCenterDrandwables(R.drawable.ico_up);
            showAnimation();
        }
        isOpen = !isOpen;
    }

    // 显示动画
    private void showAnimation() {
        // Moves the grid from one full height of itself above its place down to rest over 200 ms,
        // so it appears to drop from under the top bar.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);
        grid_view.setAnimation(showAnimation);
        grid_view.setVisibility(View.VISIBLE);
    }

    // 隐藏动画
    private void hideAnimation() {
        // The reverse of showAnimation: moves the grid up by its own height over 200 ms as it is
        // set to GONE.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        hiddenAnimation.setDuration(200);
        grid_view.setAnimation(hiddenAnimation);
        grid_view.setVisibility(View.GONE);
    }

    // 初始化Grid列表Adapter
    private void initGridAdapter() {
        mGridAdapter = new BaseRecyclerViewAdapter<CategoryDO>(mData, getGridItemListener(), R.layout.item_grid_category) {
            @Override
            public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position) {
                CategoryDO model = mData.get(position);
                TextView name = (TextView) viewHolder.get(R.id.tv_name);

                name.setText(mData.get(position).name);
                // Entries are matched by cid, so only the current category's name is drawn
                // selected and every other entry is cleared on rebind.
                if (model.cid.equals(mCategoryDO.cid)) {
                    name.setSelected(true);
                } else {
                    name.setSelected(false);
                }

                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.tv_name);

                return mIds;
            }
        };
        grid_view.setAdapter(mGridAdapter);
    }

    // 设置Grid列表的监听
    private BaseRecyclerViewAdapter.OnItemClick<CategoryDO> getGridItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<CategoryDO>() {
            @Override
            public void onItemClick(View v, int position, CategoryDO item) {
                // Tapping the already selected category skips the reload and only closes the grid
                // below.
                if (!item.cid.equals(mCategoryDO.cid)) {
                    mCategoryDO = item;
                    topView.setCenterText(mCategoryDO.name);
                    // A full refresh moves the highlight from the old cid to the new one.
                    mGridAdapter.notifyDataSetChanged();
                    MobclickAgent.onFolderClick(context, item.cid, item.name);
                    setFragment();
                }

                // The grid can only be tapped while it is open, so this toggle closes it after
                // each pick.
                setGridOpen();
            }
        };
    }

}
