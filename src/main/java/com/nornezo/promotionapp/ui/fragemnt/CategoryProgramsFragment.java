/*
 * Shows the sub-folders of one catalogue category as swipeable tabs, with one child page per
 * folder. onActivityCreated reads the category code, and optionally a folder to open first, from
 * the arguments and posts a folder-list request. The reply comes back to handleMessage under code
 * 2000. There the XML is parsed into the shared folders list, hidden and excluded folders are
 * dropped, and setIndicator builds a fresh pager adapter over that list and wires the tab
 * indicator to it. Failures and empty results show the empty view, and a tap on it either retries
 * the request or defers to an outside refresh listener.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.ui.components.EmptyView;
import com.nornezo.promotionapp.ui.components.TabPageIndicator;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Folder;
import com.nornezo.sdk.models.catalog.FoldersResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;

/**
 * 二级菜单，列表单元（展示固定单集列表单元）
 * <p>
 * CategoryProgramsFragment
 */
public class CategoryProgramsFragment extends CategoryBaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, so these views are null before that call.
     */
    @ViewInject(R.id.program_viewPager)
    ViewPager viewpager;

    @ViewInject(R.id.program_indicator)
    TabPageIndicator indicator;

    /**
     * Shown for a network failure, a timeout, a parse error or an empty folder list, and hidden
     * once tabs are built; tapping it retries.
     */
    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    /**
     * Category whose folders are listed; it is set from the arguments or by reFreshData and is
     * also read by setIndicator and the adapter to choose layout flags.
     */
    private String categoryCode;
    /**
     * Folder to open first; the empty default means no preselection, in which case the first
     * folder's click is reported instead.
     */
    private String curFolderCode = "";

    /**
     * Backing data for the adapter's count, titles and pages; each successful response replaces it
     * wholesale, and the adapter reads this field directly.
     */
    private ArrayList<Folder> folders = new ArrayList<>();

    /**
     * When set, a tap on the empty view calls this listener instead of re-requesting here.
     */
    private OnRequestRefreshListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_programs, null, false);
        // Injection must run before intiView, because the click listener is attached to the
        // injected empty_view.
        ViewUtils.inject(this, rootView);
        intiView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no request is made and the pager stays empty.
        if (getArguments() != null) {
            categoryCode = getArguments().getString("categoryCode");
            if (getArguments().containsKey("curFolderCode")) {
                curFolderCode = getArguments().getString("curFolderCode");
            }
            // The code 2000 is echoed back as msg.what, which is how handleMessage recognises this
            // reply.
            requestCategoryList(categoryCode, 2000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Replies are processed only when the base class's handleMessage returns true; this method
        // itself always returns false.
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                case 2000:
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_net);
                            empty_view.setDesc_empty("网络连接失败");
                            break;
                        case FAILURE:
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_data);
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                FoldersResponse response = ParseUtil.XmlToBean(result,
                                        FoldersResponse.class);
                                // Replaces the list the adapter reads; the loop below then edits
                                // this same list in place.
                                folders = response.getContents();

                                if (folders.isEmpty()) {
                                    // An empty reply is turned into an exception so that the catch
                                    // block shows its message on the empty view, the same path a
                                    // parse failure takes.
                                    throw new Exception("数据请求失败");
                                } else {
                                    // 过滤不可见的文件夹及指定文件夹
                                    for (int i = 0; i < folders.size(); i++) {
                                        // Removing an item shifts later items left, so i is
                                        // stepped back to recheck the same index. For example,
                                        // with [hidden, A, excluded] the first removal leaves A at
                                        // index 0, which is checked next, and the excluded folder
                                        // is then removed at index 1.
                                        if ("0".equals(folders.get(i).visible)) {
                                            folders.remove(i);
                                            --i;
                                        } else if ("1001209".equals(folders.get(i).code)) {
                                            folders.remove(i);
                                            --i;
                                        }
                                    }

                                    // Filtering can empty a non-empty reply, and that case gets
                                    // the same empty view as a timeout.
                                    if(folders.size() > 0){
                                        setIndicator();
                                        empty_view.setVisibility(View.GONE);
                                    }else{
                                        empty_view.setVisibility(View.VISIBLE);
                                        empty_view.setImg_empty(R.drawable.empty_data);
                                        empty_view.setDesc_empty("网络请求超时");
                                    }

                                    
                                }
                            } catch (Exception e) {
                                // Also reached for a null msg.obj or unparsable XML, in which case
                                // the exception's own message is shown.
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setImg_empty(R.drawable.empty_data);
                                empty_view.setDesc_empty(e.getMessage());
                            }

                        default:
                            break;
                    }

                    // Runs for every result kind, so the loading dialog shown by a retry is
                    // closed.
                    hideLoadDialog();
                    break;

                default:
                    break;
            }
        }

        return false;
    }

    private void intiView() {
        empty_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    // A retry shows the loading dialog first, and the 2000 reply handler hides it
                    // again.
                    showLoadDialog();
                    requestCategoryList(categoryCode, 2000);
                } else {
                    listener.OnRequestRefresh();
                }

            }
        });
    }

    private void setIndicator() {
        // These two category codes switch the indicator to weighted tabs; every other category
        // gets unweighted ones.
        if (categoryCode.equals("1000949") || categoryCode.equals("1000994")) {
            indicator.setWeight(true);
        } else {
            indicator.setWeight(false);
        }

        indicator.setPadding(0, getResources().getDimensionPixelSize(R.dimen.VDP_10), 0,
                getResources().getDimensionPixelSize(R.dimen.VDP_10));
        // Colours are passed as resource ids, not as resolved colour values.
        indicator.setSelectedColor(R.color.white);
        indicator.setUnSelectedColor(R.color.text_666666);
        indicator.setSelectedBackground(R.color.text_FF9800);
        indicator.setUnSelectedBackground(R.color.line_d7d8d9);

        // A new adapter is created on each successful load and bound to the child fragment
        // manager, so the tab pages are owned by this fragment.
        viewpager.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
        indicator.setViewPager(viewpager);
        indicator.setVisibility(View.VISIBLE);

        // 定位到指定文件夹，否则上报第一个文件夹的点击
        int limit = 0;
        // The search runs over the filtered list, so a target folder that was hidden or excluded
        // is not found; the pager then stays on page 0 and no click is reported.
        if (!TextUtils.isEmpty(curFolderCode)) {
            for (int i = 0; i < folders.size(); i++) {
                if (curFolderCode.equals(folders.get(i).code)) {
                    viewpager.setCurrentItem(i, true);
                    limit = i;
                    break;
                }
            }
        } else if (!folders.isEmpty()) {
            // A folder click is reported only when no target was given; jumping to a target
            // reports nothing here.
            MobclickAgent.onFolderClick(mContext,
                    categoryCode,
                    folders.get(0).code,
                    folders.get(0).name);
        }
        // The limit is the target's index, or 0 when there is none, and ViewPager keeps that many
        // pages on each side of the current one; for example, a target at index 3 keeps pages 0 to
        // 6 alive.
        viewpager.setOffscreenPageLimit(limit);
    }

    @Override
    public void reFreshData(CategoryDO category) {
        // Delegates using the category's cid as the category code.
        reFreshData(category.cid);
    }

    public void reFreshData(String categoryCode) {
        // Replaces the category but keeps curFolderCode, so the next load again jumps to that
        // folder if it is present. Unlike the empty-view retry, this shows no loading dialog.
        this.categoryCode = categoryCode;
        requestCategoryList(categoryCode, 2000);
    }

    public static CategoryProgramsFragment newInstance(String categoryCode) {
        // The arguments are read in onActivityCreated, not here, so the code takes effect once the
        // fragment is attached.
        CategoryProgramsFragment fragment = new CategoryProgramsFragment();
        Bundle args = new Bundle();
        args.putString("categoryCode", categoryCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 支持指定打开特定文件夹
     */
    public static CategoryProgramsFragment newInstance(String categoryCode, String curFolderCode) {
        CategoryProgramsFragment fragment = new CategoryProgramsFragment();
        Bundle args = new Bundle();
        args.putString("categoryCode", categoryCode);
        // Stored under a separate key, which onActivityCreated checks for before replacing the
        // empty default.
        args.putString("curFolderCode", curFolderCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求文件夹列表
     */
    private void requestCategoryList(String categorycode, int sendCode) {
        String params;
        RequestCall call;

        // The request body is XML built for the given category, and handleMessage parses the reply
        // as XML too.
        params = RequestParserXml.requestRelativeFolder(categorycode);

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        // The handler passed here receives the reply with sendCode as msg.what.
        call = okHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog_service/catalog", params, sendCode);
        // Registers the call in the base class under the same code.
        addRequestCall(sendCode, call);

    }

    /**
     * Pages are built on demand from the outer folders list, and getCount reads that list
     * directly, so the page count follows whatever list the field holds.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        private int childCount = 0;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);

        }
        
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            // Removes the page fragment through its own manager and commits while allowing state
            // loss, so teardown does not throw after state has been saved; the base class then
            // does its own cleanup.
            FragmentManager manager = ((Fragment)object).getFragmentManager();  
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment)object);  
            trans.commitAllowingStateLoss();  
            super.destroyItem(container, position, object); 
        }  

        @Override
        public void notifyDataSetChanged() {
            // Records how many existing pages the getItemPosition calls triggered by this
            // notification must discard.
            childCount = getCount();

            super.notifyDataSetChanged();
        }

        // 数据刷新后强制重建已有页面
        @Override
        public int getItemPosition(Object object) {
            // Answers POSITION_NONE for the first childCount queries. For example, after a refresh
            // with 3 folders, the next 3 pages queried are destroyed and rebuilt from getItem, and
            // later queries fall back to the default.
            if (childCount > 0) {
                childCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // The second argument is true only for one specific category code.
            CategoryProgramFragment categoryFragment = CategoryProgramFragment.newInstance(
                    folders.get(position).code, categoryCode.equals("1000994"));

            // The page index and folder name are set on fields after creation rather than passed
            // through newInstance.
            categoryFragment.page_ws = position;
            categoryFragment.content_name = folders.get(position).name;

            return categoryFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return folders.get(position).name;
        }

        @Override
        public int getCount() {
            return folders.size();
        }
    }

    /**
     * Lets a host replace the default empty-view retry with its own refresh.
     */
    public interface OnRequestRefreshListener {
        public void OnRequestRefresh();
    }

    public void setOnRequestRefreshListener(OnRequestRefreshListener listener) {
        this.listener = listener;
    }
}
