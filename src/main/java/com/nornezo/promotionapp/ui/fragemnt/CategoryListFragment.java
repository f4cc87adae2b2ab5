/*
 * Shows one catalog category as a vertical list: an optional banner header on top, then content
 * blocks grouped by show type. Loading runs in two stages through handleMessage. requestData
 * fetches the banner, and the banner response sends one recommend request per CategoryTools model
 * for the current type_name; each reply is merged into mDatas by showType until
 * cheakRequestComplete returns true. setRecyclerViewAdapter picks one of thirteen adapters by
 * type_name, all reading the shared mDatas, and each block hands its items to the To1H, To1V, To32
 * or To22 binder. Clicks on banners, ads, items and "more" links all end in
 * PanelManage.getInstance().PushView with a Bundle, routed by content flags, type_name and folder
 * codes.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.model.HomeDO;
import com.nornezo.promotionapp.model.enums.DATA_STATE;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.components.BannerView;
import com.nornezo.promotionapp.ui.components.floating.FloatingActionButton;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.CategoryTools;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.promotionapp.utils.Util;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.utils.IDsDefine;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 分类页面
 */
public class CategoryListFragment extends CategoryBaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView. It is the outer list of category blocks, and
     * also the source of the pull-to-refresh callback, the header adapter that holds the banner,
     * and the failure and completion states shown when a load finishes.
     */
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    /**
     * Floating back-to-top button. onActivityCreated attaches it to the inner RecyclerView's
     * scrolling only on the "jx" page, while intiView sets its click handler for every page.
     */
    @ViewInject(R.id.img_top)
    FloatingActionButton img_top = null;
    /**
     * Filter bar. setRecyclerViewAdapter hides it first and shows it again only for "dsj" and
     * "dy", so a page switch through reFreshData and a later adapter setup cannot leave it in the
     * wrong state.
     */
    @ViewInject(R.id.filter_layout)
    RelativeLayout filter_layout = null;
    /**
     * Its click opens panel 3 with the current category under the "category" key, the same panel
     * and key that startFilterActivity uses for the filter routes behind the more links.
     */
    @ViewInject(R.id.tv_filter)
    TextView tv_filter = null;
    /**
     * Created lazily by addBannerView, so it stays null until the first banner setup. The
     * lifecycle methods check for null before calling into it, which lets a page whose banner
     * never loaded pause and resume without errors.
     */
    private BannerView bannerView;
    /**
     * Category that drives this page, read from the "category" argument in onActivityCreated or
     * replaced by reFreshData. Its type_name selects the adapter, the CategoryTools request set,
     * the cache keys and the more-link router, and its cid is the banner fallback code.
     */
    private CategoryDO mCategoryDO;
    /**
     * One HomeDO per show type, filled by handleMessage. Every adapter built in
     * setRecyclerViewAdapter reads rows from this same list object, so it is cleared and refilled
     * in place and never reassigned.
     */
    private ArrayList<HomeDO> mDatas = new ArrayList<>();
    /**
     * Single reused HomeDO whose contentList holds the banner items. handleMessage clears and
     * refills it on each banner response, and addBannerView and filterData read from it.
     */
    private HomeDO bannerData = new HomeDO();


    /**
     * Inflates the layout, injects the views and sets up listeners only while rootView is still
     * null. Later calls return the same view, so intiView's listeners are registered once per
     * fragment instance and not stacked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
            // Injection has to run before intiView, because intiView sets listeners on the
            // @ViewInject fields, which are still null until this call fills them.
            ViewUtils.inject(this, rootView);
            intiView();
        }
        return rootView;
    }

    /**
     * Loading starts here instead of in onCreateView because it needs both the arguments and the
     * injected views. The steps must stay in this order: the category is read first, then the
     * adapter is chosen from its type_name, and only then are requests sent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, mCategoryDO stays null, no adapter is installed and no request is
        // sent, so the page stays empty.
        if (getArguments() != null) {
            mCategoryDO = (CategoryDO) getArguments().getSerializable("category");
            // Only the "jx" page ties the back-to-top button to the inner RecyclerView's
            // scrolling.
            if (mCategoryDO.type_name.equals("jx")){
                img_top.attachToRecyclerView(pullrecyclerview.getRecyclerView());
            }
            // The adapter is installed before any request goes out, so the notifyDataSetChanged
            // call at the end of handleMessage reaches the adapter that reads mDatas.
            setRecyclerViewAdapter();
            // When getCacheData reports no usable cache, the loading dialog is shown and
            // requestData starts the banner-first chain. Otherwise only the banner header is
            // rebuilt from bannerData.
            if (!getCacheData()) {
                showLoadDialog();
                //加载线上数据
                requestData();
            } else {
                addBannerView();
            }
        }
    }

    /**
     * Calls startImageCycle on resume. onPause and onDestroy call pushImageCycle on the same view.
     * All three skip the call when no banner has been created yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startImageCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pushImageCycle();
        }
    }

    /**
     * After the banner call it also hides the loading dialog, so a load still in progress when the
     * fragment is destroyed does not leave the dialog showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.pushImageCycle();
        }
        hideLoadDialog();
    }

    /**
     * Receives the network replies for this page. A banner reply refills bannerData, empties the
     * row list and sends one recommend request per CategoryTools model. Every other reply is
     * merged into mDatas by show type. Once cheakRequestComplete is true for this type_name, the
     * rows are finalized or the failure view is shown, then the dialog is hidden and the adapter
     * refreshed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The body runs only when the base class's handleMessage returns true. Otherwise the
        // message is ignored here.
        if (super.handleMessage(msg)) {
            // msg.what is treated as a request code both here and in the CategoryTools calls
            // below. It matches the requestCode that requestRecommend attached to each call.
            if (CategoryTools.isBannerRequest(msg.what)) {
                // Cleared before parsing, so a failed or empty banner reply leaves no stale items
                // in bannerData. addBannerView runs only when new items arrived, so on failure the
                // header is not redrawn until the empty-rows path at the end calls addBannerView
                // again.
                bannerData.contentList.clear();
                if (isResultSuccess(msg.arg1)) {
                    try {
                        String result = msg.obj.toString();
                        // The reply body is XML, which ParseUtil.XmlToBean maps to a
                        // ContentResponse. Any exception from parsing or from a null list is
                        // caught and only logged, so the row requests below are still sent.
                        ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> contents = response.getContents();
                        if (!contents.isEmpty()) {
                            bannerData.contentList.addAll(contents);
                            addBannerView();
                        }
                    } catch (Exception e) {
                        MyLog.e(e.getLocalizedMessage());
                    }
                }
                // The rows are emptied before the new requests go out, so a pull-to-refresh
                // rebuilds the blocks instead of appending to the previous load.
                if (mDatas.size() > 0) {
                    mDatas.clear();
                }
                // Every model that CategoryTools lists for this type_name gets isComplete reset to
                // false and one request. Each reply then arrives as its own message and is handled
                // by the else branch below.
                List<CategoryTools.CategoryModel> list = CategoryTools.getRequestCategory(mCategoryDO.type_name);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isComplete = false;
                    requestRecommend(list.get(i));
                }
            } else {
                // Each non-banner reply is reported to CategoryTools under this type_name whether
                // it succeeded or not, and the completion check below runs for failed replies too.
                CategoryTools.setRequestCategory(mCategoryDO.type_name, msg.what);
                // Only element 0 of the returned array is used. Its showType decides which block
                // this reply belongs to.
                CategoryTools.CategoryModel[] requestModels = CategoryTools.getCurrentAndNextRequestModel(msg.what);
                if (isResultSuccess(msg.arg1)) {
                    try {
                        String result = msg.obj.toString();
                        ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> contents = response.getContents();
                        if (!contents.isEmpty()) {
                            HomeDO homeDO = null;
                            // Searches for an existing block with the same show type, so replies
                            // that share a showType merge into one HomeDO instead of producing
                            // duplicate blocks.
                            for (HomeDO obj : mDatas) {
                                if (obj.type == requestModels[0].showType) {
                                    homeDO = obj;
                                    break;
                                }
                            }
                            // An ad reply stores only its first content as advContent, replacing
                            // any earlier ad for that block; other replies append all their
                            // contents to contentList. For example, an ad reply with three items
                            // and a list reply with eight items, both for showType 2, produce one
                            // block with one ad and eight list items.
                            if (CategoryTools.isADRequest(msg.what)) {
                                if (homeDO == null) {
                                    HomeDO homeDO1 = new HomeDO();
                                    homeDO1.type = requestModels[0].showType;
                                    homeDO1.advContent = contents.get(0);
                                    mDatas.add(homeDO1);
                                } else {
                                    homeDO.advContent = contents.get(0);
                                }
                            } else {
                                if (homeDO == null) {
                                    homeDO = new HomeDO();
                                    homeDO.type = requestModels[0].showType;
                                    homeDO.contentList.addAll(contents);
                                    mDatas.add(homeDO);
                                } else {
                                    homeDO.contentList.addAll(contents);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyLog.e(e.getLocalizedMessage());
                    }
                }
                // Checked after every reply. The final block runs each time cheakRequestComplete
                // returns true for this type_name.
                if (CategoryTools.cheakRequestComplete(mCategoryDO.type_name)) {
                    try {
                        // If no block arrived at all, the banner is redrawn from whatever
                        // bannerData holds and the list shows the empty-data image with a failure
                        // message. Otherwise filterData orders and caches the blocks.
                        if (mDatas.size() == 0) {
                            getCacheData(true);
                            addBannerView();
                            pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                        } else {
                            //进行列表数据处理
                            filterData();
                        }
                    } catch (Exception e) {
                        MyLog.e(e.getLocalizedMessage());
                    }
                    // These three calls run whether or not any blocks arrived, and even if the
                    // branch above threw, because its exception is caught and logged first.
                    hideLoadDialog();
                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                    pullrecyclerview.requestComplete();
                }
            }
        }
        // Returns false on every path. The base class's result only decides whether the body above
        // runs.
        return false;
    }

    /**
     * Folder code stamped onto banner items. It is the banner model's requestId when CategoryTools
     * has a banner model for this type_name, otherwise the category's cid, which is the same
     * fallback requestData uses to fetch the banner.
     */
    private String getBannerFolderCode() {
        CategoryTools.CategoryModel categoryModel = CategoryTools.getBannerRequestModel(mCategoryDO.type_name);
        return categoryModel == null ? mCategoryDO.cid : categoryModel.requestId;
    }

    /**
     * Called once from onCreateView. The refresh callback is requestData, so a pull gesture
     * restarts the same banner-first chain that onActivityCreated starts.
     */
    private void intiView() {
        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                requestData();
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCategoryDO is read at click time, so after reFreshData the filter panel opens
                // on the new category.
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", mCategoryDO);
                PanelManage.getInstance().PushView(3, bundle);
            }
        });
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself before asking the list to scroll back.
                img_top.hide();
                pullrecyclerview.smoothScrollToPosition(-100);
            }
        });
    }

    /**
     * Chooses the outer adapter by type_name. All thirteen branches share mDatas and differ in
     * their layout lists, block titles, folder codes and grid styles. A type_name that matches no
     * branch leaves the list without a new adapter.
     */
    private void setRecyclerViewAdapter(){
        // The filter bar is reset to hidden first; only the "dsj" and "dy" branches show it again.
        filter_layout.setVisibility(View.GONE);
        // The outer list is always a vertical LinearLayoutManager. The grids and horizontal strips
        // belong to the inner RecyclerView set up in each block.
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (mCategoryDO.type_name.equals("jx")){
            pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        }else if (mCategoryDO.type_name.equals("dsj")){
            filter_layout.setVisibility(View.VISIBLE);
            pullrecyclerview.setRecyclerViewAdapter(initSeriesAdapter());
        } else if (mCategoryDO.type_name.equals("dy")){
            filter_layout.setVisibility(View.VISIBLE);
            pullrecyclerview.setRecyclerViewAdapter(initMoveAdapter());
        } else if (mCategoryDO.type_name.equals("zy")){
            pullrecyclerview.setRecyclerViewAdapter(initVarietyAdapter());
        } else if (mCategoryDO.type_name.equals("dm")){
            pullrecyclerview.setRecyclerViewAdapter(initChildrenAdapter());
        } else if (mCategoryDO.type_name.equals("cw")){
            pullrecyclerview.setRecyclerViewAdapter(initPegAdapter());
        } else if (mCategoryDO.type_name.equals("yy")){
            pullrecyclerview.setRecyclerViewAdapter(initYinYueAdapter());
        } else if (mCategoryDO.type_name.equals("xw")){
            pullrecyclerview.setRecyclerViewAdapter(initNewAdapter());
        } else if (mCategoryDO.type_name.equals("ty")){
            pullrecyclerview.setRecyclerViewAdapter(initSpotrAdapter());
        } else if (mCategoryDO.type_name.equals("yx")){
            pullrecyclerview.setRecyclerViewAdapter(initGameAdapter());
        } else if (mCategoryDO.type_name.equals("vr")){
            pullrecyclerview.setRecyclerViewAdapter(initVRAdapter());
        } else if (mCategoryDO.type_name.equals("sxg")){
            pullrecyclerview.setRecyclerViewAdapter(initSXGAdapter());
        } else if (mCategoryDO.type_name.equals("jshqjx")){
            pullrecyclerview.setRecyclerViewAdapter(initJSHQJXAdapter());
        }
    }

    /**
     * Called once all block requests are done and at least one block exists. It orders the blocks
     * and writes both banner and blocks to the application cache.
     */
    private void filterData() {
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = i + 1; j < mDatas.size(); j++) {
                if (mDatas.get(i).type == mDatas.get(j).type) {
                    mDatas.remove(i);
                    i--;
                    j--;
                }
            }
        }
        // Sorts the blocks ascending by type, so display order follows show type and not the order
        // in which replies were handled. Blocks handled as types 3, 0 and 1 end up in the order 0,
        // 1, 3, which puts a type 0 live list first.
        Collections.sort(mDatas, new ComparatorBtType());
        // Cache keys come from type_name. For "dy", the banner goes under "dy_banner" and the
        // blocks under "dy". An empty banner or an empty block list is not written.
        if (!Util.isEmpty(bannerData.contentList)) {
            MyApplication.context.setCache(mCategoryDO.type_name + "_banner", bannerData);
        }
        if (!Util.isEmpty(mDatas)) {
            MyApplication.context.setCache(mCategoryDO.type_name, mDatas);
        }
    }

    /**
     * Builds or refreshes the banner header from bannerData. The view is created once and added as
     * a header only when it is absent, so repeated loads reuse one header instead of stacking
     * copies.
     */
    private void addBannerView() {
        if (bannerView == null) {
            bannerView = new BannerView(getContext());
        }
        if (!pullrecyclerview.getHeaderAdapter().containsHeaderView(bannerView)) {
            pullrecyclerview.getHeaderAdapter().addHeaderView(bannerView);
        }
        // Each banner item gets the code from getBannerFolderCode, so a later click carries it.
        // With no items, every header is removed, which takes the banner off the list until a
        // later call adds it back.
        if (bannerData.contentList != null && !bannerData.contentList.isEmpty()) {
            for (Content content : bannerData.contentList) {
                content.folder_code = getBannerFolderCode();
            }
        } else {
            pullrecyclerview.getHeaderAdapter().removeAllHeaderView();
        }
        // The image list is set even when it is empty. A banner click goes through doItemClick
        // with the banner parent folder from CategoryTools and position "1", the same entry point
        // that ad and item clicks use.
        bannerView.setImageResources(bannerData.contentList, new BannerView.ImageCycleViewListener() {
            @Override
            public void onImageClick(Content content, int postion, View imageView) {
                String parent_folder_code = CategoryTools.getBannerParentFolder(mCategoryDO.type_name);
                doItemClick(parent_folder_code, "1", content);
            }
        });
    }

    /**
     * Starts a load by sending only the banner request. The row requests are sent from
     * handleMessage when the banner reply arrives, so the rows are always requested after the
     * banner.
     */
    private void requestData() {
        CategoryTools.CategoryModel categoryModel = CategoryTools.getBannerRequestModel(mCategoryDO.type_name);
        //如果categoryModel为null，则给一个默认值
        if (categoryModel == null) {
            // When CategoryTools has no banner model for this type_name, a fallback model is built
            // around the category's cid. This matches the cid fallback in getBannerFolderCode.
            categoryModel = new CategoryTools.CategoryModel(2001, mCategoryDO.cid, "14", -2);
        }
        requestRecommend(categoryModel);
    }

    /**
     * Orders blocks by their int type field. The raw Comparator casts both arguments to HomeDO, so
     * it only works on lists of HomeDO such as mDatas.
     */
    private class ComparatorBtType implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            HomeDO a = (HomeDO) lhs;
            HomeDO b = (HomeDO) rhs;
            return a.type - b.type;
        }
    }

    /**
     * Adapter for the "jx" page. mLayoutList has fifteen entries, matching cases 0 to 14 below:
     * layout_recyclerview first, then layout_horizontal. Adding a block type here means adding
     * both a layout entry and a case.
     */
    private BaseRecyclerViewAdapter initAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        // Built on mDatas itself, so blocks added in handleMessage appear after
        // notifyDataSetChanged without passing a new list.
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                // The view type comes from getMultiDataViewType below, which returns model.type.
                // Each case number is therefore a HomeDO type value set from a CategoryTools
                // showType, and a type without a case binds nothing.
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        // Each case binds only when the block has an ad or at least one list item.
                        // The same guard repeats in every case of every adapter in this file.
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Type 0 blocks are a vertical live list bound straight into
                            // R.id.listview with an empty parent folder code, so their item clicks
                            // pass "" as the parent code to doItemClick.
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Arguments in order: title, more-link text, more-link visibility,
                            // grid style, block folder code, ad folder code, and optionally the
                            // viewpoints flag. Here the more link is hidden, and because the ad
                            // code is empty an ad click on this block would stamp and pass "".
                            showDataRecyclerView(viewHolder, model, "热门推荐", "更多", View.GONE, DATA_STATE.To22, "1001186", "");
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // With block folder 1001249, a more-link click reaches doJXMore, which
                            // opens the "dsj" filter panel rather than a folder listing. The ad
                            // code 1001187 is used only for clicks on the ad.
                            showDataRecyclerView(viewHolder, model, "电视剧", "更多热剧", View.VISIBLE, DATA_STATE.To22, "1001249", "1001187", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "综艺", "更多热门综艺", View.VISIBLE, DATA_STATE.To22, "1001189", "1001188", true);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Folder 1001071 is also used by the "zy" page's second block. From
                            // this page, doJXMore logs its own analytics event and opens that
                            // folder directly by code and name.
                            showDataRecyclerView(viewHolder, model, "网络出品人", "更多", View.VISIBLE, DATA_STATE.To22, "1001071", "", true);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "电影", "更多大片", View.VISIBLE, DATA_STATE.To22, "1001191", "1001190", true);
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // To1n selects the single-row horizontal strip in
                            // showRecyclerView_To1H, and the more link is hidden.
                            showDataRecyclerView(viewHolder, model, "动画城", "更多", View.GONE, DATA_STATE.To1n, "1000977", "");
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "动漫", "更多", View.VISIBLE, DATA_STATE.To22, "1001194", "1001193", true);
                        }
                        break;
                    case 8:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "电竞", "更多", View.VISIBLE, DATA_STATE.To22, "1004104", "1004097", true);
                        }
                        break;
                    case 9:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "宠物", "更多", View.VISIBLE, DATA_STATE.To22, "1002610", "1002609", true);
                        }
                        break;
                    case 10:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "超感体验", "更多", View.GONE, DATA_STATE.To22, "1001195", "", true);
                        }
                        break;
                    case 11:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "纪录片", "更多", View.VISIBLE, DATA_STATE.To22, "1001198", "1001197", true);
                        }
                        break;
                    case 12:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // No viewpoints flag is passed, so the eight-argument overload
                            // supplies false and the grid shows the name over two lines.
                            showDataRecyclerView(viewHolder, model, "靓女", "更多", View.VISIBLE, DATA_STATE.To22, "1001115", "1001199");
                        }
                        break;
                    case 13:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "恶搞", "更多", View.VISIBLE, DATA_STATE.To22, "1001113", "1001200");
                        }
                        break;
                    case 14:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "体育", "更多", View.VISIBLE, DATA_STATE.To22, "1000970", "1001201");
                        }
                        break;
                }
                // mIds stays null, and the outer adapter is built without an item listener. Clicks
                // inside a block come from the inner adapters, the ad layout and the more link.
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "dsj" page. Its nine layout entries match cases 0 to 8: a live list at type
     * 0, then titled blocks. To32 blocks use the three-column grid.
     */
    private BaseRecyclerViewAdapter initSeriesAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // The more link reaches doDSJMore with 1001163, which opens the "dsj"
                            // filter panel with the "最新" filter preset.
                            showDataRecyclerView(viewHolder, model, "同步热播", "更多", View.VISIBLE, DATA_STATE.To22, "1001163", "", true);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "剧鲜透", "更多", View.VISIBLE, DATA_STATE.To22, "1000950", "");
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "华语大剧", "更多", View.VISIBLE, DATA_STATE.To32, "1000951", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "精品网剧", "更多", View.VISIBLE, DATA_STATE.To32, "1000991", "");
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // This is the block for which showDataRecyclerView makes the title
                            // image visible, because it has type 5 and folder 1000954.
                            showDataRecyclerView(viewHolder, model, "TVB", "更多", View.VISIBLE, DATA_STATE.To32, "1000954", "");
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "美剧风暴", "更多", View.VISIBLE, DATA_STATE.To32, "1000952", "");
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "热门韩剧", "更多", View.VISIBLE, DATA_STATE.To32, "1000953", "");
                        }
                        break;
                    case 8:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE, DATA_STATE.To22, "1001123", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "dy" page. Its eight layout entries match cases 0 to 7.
     */
    private BaseRecyclerViewAdapter initMoveAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "院线聚焦", "更多", View.GONE, DATA_STATE.To32, "1001154", "");
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "全球风向标", "更多", View.VISIBLE, DATA_STATE.To22, "1000955", "");
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Cases 3 and 4 share block folder 1000956 and differ only in the ad
                            // code, which is empty here and 1001250 in case 4. doDYMore tells
                            // their more links apart by that ad code.
                            showDataRecyclerView(viewHolder, model, "华语好选", "更多", View.VISIBLE, DATA_STATE.To32, "1000956", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // With ad code 1001250, this block's more link opens the "dy" filter
                            // panel with area "欧美"; case 3, with the same folder and no ad code,
                            // gets "内地".
                            showDataRecyclerView(viewHolder, model, "欧美大赏", "更多", View.VISIBLE, DATA_STATE.To32, "1000956", "1001250");
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "观影指南", "更多", View.VISIBLE, DATA_STATE.To22, "1001202", "1001183", false);
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "华谊专区", "更多", View.VISIBLE, DATA_STATE.To22, "1000992", "", true);
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "网络大电影", "更多", View.VISIBLE, DATA_STATE.To32, "1001251", "1001158");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "zy" page. Its switch handles types 0 to 8.
     */
    private BaseRecyclerViewAdapter initVarietyAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "最火", "更多", View.VISIBLE, DATA_STATE.To22, "1001169", "", true);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "网络大咖", "更多", View.VISIBLE, DATA_STATE.To22, "1001071", "", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "王牌综艺", "更多", View.VISIBLE, DATA_STATE.To32, "1001068", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "名人访谈", "更多", View.VISIBLE, DATA_STATE.To32, "1001070", "");
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "喜剧幽默", "更多", View.VISIBLE, DATA_STATE.To32, "1001069", "");
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "时尚生活", "更多", View.VISIBLE, DATA_STATE.To32, "1001072", "");
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "戏曲", "更多", View.VISIBLE, DATA_STATE.To22, "1001073", "");
                        }
                        break;
                    case 8:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // doZYMore has a dedicated branch for 1001237 that logs an analytics
                            // event, but it is checked only after IDsDefine.isVarietyMore.
                            showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE, DATA_STATE.To22, "1001237", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "dm" page. Its eight layout entries match cases 0 to 7, and case 1 is a
     * horizontal strip with a visible more link.
     */
    private BaseRecyclerViewAdapter initChildrenAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "动画城", "更多", View.VISIBLE, DATA_STATE.To1n, "1000977", "");
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "火热连载", "更多", View.VISIBLE, DATA_STATE.To22, "1001269", "", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "新动二次元", "更多", View.VISIBLE, DATA_STATE.To22, "1001272", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Cases 4, 5 and 6 all use block folder 1000976, and only case 4 has
                            // an ad code. dDMMore routes on the block folder code alone, so the
                            // more links of these three blocks resolve the same way.
                            showDataRecyclerView(viewHolder, model, "日漫专区", "更多", View.VISIBLE, DATA_STATE.To22, "1000976", "1001270", true);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "国漫强档", "更多", View.VISIBLE, DATA_STATE.To32, "1000976", "");
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "欧美动画", "更多", View.VISIBLE, DATA_STATE.To22, "1000976", "", true);
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "动画电影", "更多", View.VISIBLE, DATA_STATE.To32, "1001124", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "cw" page. Its eight layout entries match cases 0 to 7.
     */
    private BaseRecyclerViewAdapter initPegAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "铲屎官最爱", "更多", View.VISIBLE, DATA_STATE.To22, "1002621", "", true);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "汪星人专区", "更多", View.VISIBLE, DATA_STATE.To22, "1002619", "", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "喵星人专区", "更多", View.VISIBLE, DATA_STATE.To22, "1002620", "", true);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "宠物萌翻天", "更多", View.VISIBLE, DATA_STATE.To22, "1002613", "");
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "宠物百科", "更多", View.VISIBLE, DATA_STATE.To22, "1002614", "", true);
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "宠物院线", "更多", View.VISIBLE, DATA_STATE.To22, "1002615", "", true);
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE, DATA_STATE.To22, "1002622", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "ty" page. Its six layout entries match cases 0 to 5.
     */
    private BaseRecyclerViewAdapter initSpotrAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "体育栏目", "更多", View.VISIBLE, DATA_STATE.To22, "1000969", "", true);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Folder 1000970 is also used by the "jx" page's last block. There,
                            // doJXMore opens the "ty" category with this folder as curFolderCode.
                            showDataRecyclerView(viewHolder, model, "体坛风云", "更多", View.VISIBLE, DATA_STATE.To22, "1000970", "");
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "电子竞技", "更多", View.VISIBLE, DATA_STATE.To22, "1004016", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "综合赛事", "更多", View.VISIBLE, DATA_STATE.To22, "1000971", "", true);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE, DATA_STATE.To22, "1001205", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "xw" page. Its nine layout entries match cases 0 to 8.
     */
    private BaseRecyclerViewAdapter initNewAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "名嘴观点", "更多", View.VISIBLE, DATA_STATE.To22, "1000960", "");
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "国内视野", "更多", View.VISIBLE, DATA_STATE.To22, "1000961", "");
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "国际纵览", "更多", View.VISIBLE, DATA_STATE.To22, "1000963", "");
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "社会百态", "更多", View.VISIBLE, DATA_STATE.To22, "1000962", "");
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "军事话题", "更多", View.VISIBLE, DATA_STATE.To22, "1000965", "");
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "财经天下", "更多", View.VISIBLE, DATA_STATE.To22, "1000964", "");
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "新闻栏目", "更多", View.VISIBLE, DATA_STATE.To22, "1000959", "", true);
                        }
                        break;
                    case 8:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // This block's more link reaches the 1001208 branch of dXWMore unless
                            // IDsDefine.isNewsMore accepts the code first.
                            showDataRecyclerView(viewHolder, model, "视点", "更多", View.VISIBLE, DATA_STATE.To22, "1001208", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "yx" page. Its eight layout entries match cases 0 to 7, and every block is a
     * two-column grid with viewpoints shown.
     */
    private BaseRecyclerViewAdapter initGameAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "王者荣耀", "更多", View.VISIBLE, DATA_STATE.To22, "1003925", "", true);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "绝地求生", "更多", View.VISIBLE, DATA_STATE.To22, "1003926", "", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "热门游戏", "更多", View.VISIBLE, DATA_STATE.To22, "1001239", "", true);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "火爆节目", "更多", View.VISIBLE, DATA_STATE.To22, "1003923", "", true);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "欢乐主播", "更多", View.VISIBLE, DATA_STATE.To22, "1001126", "", true);
                        }
                        break;
                    case 6:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "我的世界", "更多", View.VISIBLE, DATA_STATE.To22, "1003924", "", true);
                        }
                        break;
                    case 7:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "电竞赛事", "更多", View.VISIBLE, DATA_STATE.To22, "1001240", "", true);
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "vr" page. Unlike most pages it has no layout_recyclerview entry; its four
     * entries are all horizontal blocks, so type 0 here is an ordinary titled block and not a live
     * list.
     */
    private BaseRecyclerViewAdapter initVRAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            // Cases 0, 1 and 3 share block folder 1001677. dVRMore ignores the ad
                            // code, so the more links of these three blocks resolve the same way.
                            showDataRecyclerView(viewHolder, model, "女神", "更多", View.VISIBLE, DATA_STATE.To22, "1001677", "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "游戏.冒险", "更多", View.VISIBLE, DATA_STATE.To22, "1001677", "1001681");
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "3D大片", "更多", View.VISIBLE, DATA_STATE.To22, "1001678", "1001682", true);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "天下风景", "更多", View.VISIBLE, DATA_STATE.To22, "1001677", "");
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "yy" page. Its five horizontal entries match cases 0 to 4; there is no live
     * list, and every block is a two-column grid with viewpoints off.
     */
    private BaseRecyclerViewAdapter initYinYueAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "热门MV", "更多", View.VISIBLE, DATA_STATE.To22, "1000989", "", false);
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "演唱会", "更多", View.VISIBLE, DATA_STATE.To22, "1000990", "", false);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "国语", "更多", View.VISIBLE, DATA_STATE.To22, "1002589", "", false);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "粤语", "更多", View.VISIBLE, DATA_STATE.To22, "1002591", "", false);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "欧美", "更多", View.VISIBLE, DATA_STATE.To22, "1002590", "", false);
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "sxg" page. It has a live list at type 0, then five two-column blocks with
     * viewpoints off.
     */
    private BaseRecyclerViewAdapter initSXGAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "主题推荐", "更多", View.VISIBLE, DATA_STATE.To22, "1004062", "", false);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "生活家居", "更多", View.VISIBLE, DATA_STATE.To22, "1004063", "", false);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "数码家电", "更多", View.VISIBLE, DATA_STATE.To22, "1004064", "", false);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "美妆穿戴", "更多", View.VISIBLE, DATA_STATE.To22, "1004065", "", false);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "食品健康", "更多", View.VISIBLE, DATA_STATE.To22, "1004066", "", false);
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * Adapter for the "jshqjx" page. It has the same titles and shape as the "sxg" adapter but its
     * own folder codes, and its more links go through dJSHJXMore.
     */
    private BaseRecyclerViewAdapter initJSHQJXAdapter(){
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.layout_recyclerview);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        mLayoutList.add(R.layout.layout_horizontal);
        BaseRecyclerViewAdapter<HomeDO> adapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas , mLayoutList) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                final HomeDO model = mDatas.get(position);
                ArrayList<Integer> mIds = null;
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "");
                        }
                        break;
                    case 1:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "主题推荐", "更多", View.VISIBLE, DATA_STATE.To22, "1004114", "", false);
                        }
                        break;
                    case 2:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "生活家居", "更多", View.VISIBLE, DATA_STATE.To22, "1004115", "", false);
                        }
                        break;
                    case 3:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "数码家电", "更多", View.VISIBLE, DATA_STATE.To22, "1004116", "", false);
                        }
                        break;
                    case 4:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "美妆穿戴", "更多", View.VISIBLE, DATA_STATE.To22, "1004118", "", false);
                        }
                        break;
                    case 5:
                        if (model.advContent != null || (model.contentList != null && model.contentList.size() != 0)) {
                            showDataRecyclerView(viewHolder, model, "食品健康", "更多", View.VISIBLE, DATA_STATE.To22, "1004117", "", false);
                        }
                        break;
                }
                return mIds;
            }
            @Override
            public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                return model.type;
            }
        };
        return adapter;
    }

    /**
     * 根据配置，显示数据
     *
     * @param data_state 状态，显示数据的配置，详见DATA_STATE
     */
    private void showDataRecyclerView(BaseRecyclerViewAdapter.VH viewHolder, HomeDO model, final String title, final String moreText, int visibility, final DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv, boolean isShowViewpoints) {
        //初始化控件
        final TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
        // Binds one titled block: an optional ad, the title and more link, and an inner
        // RecyclerView whose style comes from data_state. The views are looked up in viewHolder on
        // every bind because the same holder is reused for different blocks.
        FrameLayout adv_layout = (FrameLayout) viewHolder.get(R.id.adv_layout);
        SimpleDraweeView img_adv = (SimpleDraweeView) viewHolder.get(R.id.img_adv);
        TextView tv_adv_name = (TextView) viewHolder.get(R.id.tv_adv_name);
        ImageView img_title = (ImageView) viewHolder.get(R.id.img_title);
        LinearLayout more_layout = (LinearLayout) viewHolder.get(R.id.more_layout);
        TextView tv_more = (TextView) viewHolder.get(R.id.tv_more);
        // The ad views are set only when the block has an ad. The ad image comes from
        // Tools.getImageUrl with this layout's three codes.
        if (model.advContent != null) {
            // 显示广告栏
            adv_layout.setVisibility(View.VISIBLE);
            ImageFile imageFile = Tools.getImageUrl(model.advContent.getImageFiles(), "6", "5", "3");
            if (imageFile != null) {
                img_adv.setImageURI(Uri.parse(imageFile.url));
            } else {
                // The cast selects the Uri overload of setImageURI; a bare null would be ambiguous
                // between the overloads.
                img_adv.setImageURI((Uri) null);
            }
            tv_adv_name.setText(model.advContent.name);
            // The ad click stamps the ad folder code onto the ad content before routing, so that
            // content carries parent_folder_code_adv and not the block's folder code. For blocks
            // built without an ad code, this value is "".
            adv_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.advContent.folder_code = parent_folder_code_adv;
                    doItemClick(parent_folder_code_adv, "1", model.advContent);
                }
            });
        }
        //设置标题和更多；
        tv_title.setText(title);
        tv_more.setText(moreText);
        // The title image is shown only for the TVB block (folder 1000954) when that row is type
        // 5. Nothing here sets it back to GONE.
        if (model.type == 5 && parent_folder_code.equals("1000954")) {
            img_title.setVisibility(View.VISIBLE);
        }
        //设置更多栏目是否显示
        more_layout.setVisibility(visibility);
        //更多栏目的点击事件
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link passes both folder codes and the title to doMore, which routes by
                // the page's type_name. doDYMore needs the ad code to tell two "dy" blocks apart.
                doMore(parent_folder_code_adv, parent_folder_code, title);
            }
        });
        RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
        // A block that has only an ad hides its inner list but keeps the title, the ad and the
        // more link.
        if (model.contentList == null || model.contentList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(false);
            //根据传递进来的folder_code，设置holder的父容器
            setFolderCode(model, parent_folder_code);
            //根据配置，显示数据
            if (data_state == DATA_STATE.To1n) {
                // Just before this dispatch, setFolderCode stamps every item with
                // parent_folder_code. To1n, To32 and To22 then choose the horizontal strip, the
                // three-column grid or the two-column grid.
                showRecyclerView_To1H(recyclerView, model, parent_folder_code);
            } else if (data_state == DATA_STATE.To32) {
                showRecyclerView_To32(recyclerView, model, parent_folder_code);
            } else if (data_state == DATA_STATE.To22) {
                showRecyclerView_To22(recyclerView, model, isShowViewpoints, parent_folder_code);
            }
        }
    }

    /**
     * Overload for blocks without a viewpoints flag. It passes false, so To22 grids show the name
     * over two lines and hide the viewpoints text.
     */
    private void showDataRecyclerView(BaseRecyclerViewAdapter.VH viewHolder, HomeDO model, final String title, final String moreText, int visibility, final DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv) {
        showDataRecyclerView(viewHolder, model, title, moreText, visibility, data_state, parent_folder_code, parent_folder_code_adv, false);
    }

    /**
     * 根据传递进来的folder_code，设置holder的父容器
     *
     * @param homeDO       视图model
     * @param folder_code holder的父节点
     */
    private void setFolderCode(HomeDO homeDO, String folder_code) {
        // Overwrites folder_code on each item, so a Content object that appears in two blocks
        // carries the code of whichever block bound it last. contentList must be non-null;
        // showDataRecyclerView checks this before calling.
        for (Content content : homeDO.contentList) {
            content.folder_code = folder_code;
        }
    }

    /**
     * 横向列表，显示
     *
     * @param recyclerView       视图对象，绑定视图
     * @param homeDO             数据对象，显示数据
     * @param parent_folder_code holder点击跳转，需要父节点
     */
    private void showRecyclerView_To1H(RecyclerView recyclerView, HomeDO homeDO, String parent_folder_code) {
        // Builds a new horizontal LinearLayoutManager and adapter on every bind, because the block
        // view is recycled and must show this model's list instead of the previous block's. Each
        // item tags img_ico with the block folder code and returns that id, and getItemListener
        // reads the tag when the item is clicked.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(homeDO.contentList, getItemListener(), R.layout.item_category_size) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = homeDO.contentList.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                img_ico.setTag(parent_folder_code);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                tv_name.setText(model.name);
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "8", "7", "3");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                } else {
                    img_ico.setImageURI((Uri) null);
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 竖向列表，显示
     *
     * @param recyclerView       视图对象，绑定视图
     * @param homeDO             数据对象，显示数据
     * @param parent_folder_code holder点击跳转，需要父节点
     */
    private void showRecyclerView_To1V(RecyclerView recyclerView, HomeDO homeDO, String parent_folder_code) {
        // Vertical live list for type 0 blocks. The adapters call it for ad-only blocks too, so it
        // returns without touching the view when contentList is empty.
        if (homeDO.contentList == null || homeDO.contentList.size() == 0) {
            return;
        }
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the nested vertical list report its full content height inside the
        // outer vertical list.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(homeDO.contentList, getItemListener(), R.layout.item_live) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = homeDO.contentList.get(position);
                RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
                // The tag is set on layout1, the clickable id returned below. Item clicks read it
                // as the parent folder code, which is the "" passed in by the adapters.
                layout1.setTag(parent_folder_code);
                SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
                TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
                TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
                TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "8", "7", "3");
                if (imageFile != null) {
                    img_ico1.setImageURI(Uri.parse(imageFile.url));
                } else {
                    // With no matching ImageFile, this binder falls back to the content's
                    // thumbnail URL instead of passing a null Uri as the other binders do.
                    img_ico1.setImageURI(Uri.parse(model.thumbnail));
                }
                tv_title1.setText(model.name);
                // The two remaining TextViews are filled by the inherited requestSchedule, using
                // the content's tags.
                requestSchedule(model.tags, tv_time1, tv_name1);
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.layout1);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 三列网格列表，显示
     *
     * @param recyclerView       视图对象，绑定视图
     * @param homeDO             数据对象，显示数据
     * @param parent_folder_code holder点击跳转，需要父节点
     */
    private void showRecyclerView_To32(RecyclerView recyclerView, HomeDO homeDO, String parent_folder_code) {
        // Three-column grid for To32 blocks, with its own image codes for Tools.getImageUrl and
        // the item_img_vertical layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(homeDO.contentList, getItemListener(), R.layout.item_img_vertical) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = homeDO.contentList.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                img_ico.setTag(parent_folder_code);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                // The series badge appears only when type is "电视剧". items and update_items are
                // compared as strings: "40" and "40" give "40集全", while "40" and "12" give
                // "更新至12集". Other types hide the badge, which clears a badge left on a recycled
                // item.
                if ("电视剧".equals(model.type)) {
                    if (model.items.equals(model.update_items)) {
                        tv_series.setText(model.items + "集全");
                    } else {
                        tv_series.setText("更新至" + model.update_items + "集");
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }
                tv_name.setText(model.name);
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                } else {
                    img_ico.setImageURI((Uri) null);
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param isShowViewpoints 是否需要显示viewpoints（视点）
     */
    private void showRecyclerView_To22(RecyclerView recyclerView, HomeDO homeDO, boolean isShowViewpoints, String parent_folder_code) {
        // Two-column grid used by most titled blocks. It applies the same series badge rule as
        // To32, plus the viewpoints switch.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(homeDO.contentList, getItemListener(), R.layout.item_img_horizontal) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = homeDO.contentList.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                img_ico.setTag(parent_folder_code);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                if ("电视剧".equals(model.type)) {
                    if (model.items.equals(model.update_items)) {
                        tv_series.setText(model.items + "集全");
                    } else {
                        tv_series.setText("更新至" + model.update_items + "集");
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }
                // Both branches set the text, the line count and tv_name's visibility, so a
                // recycled item does not keep the other mode's settings. With viewpoints, the name
                // gets one line and the viewpoints text shows in tv_name; without, the name gets
                // two lines and tv_name is hidden.
                if (isShowViewpoints) {
                    tv_desc.setText(model.name);
                    tv_desc.setMaxLines(1);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.viewpoints);
                } else {
                    tv_desc.setText(model.name);
                    tv_desc.setMaxLines(2);
                    tv_name.setVisibility(View.GONE);
                }
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                } else {
                    img_ico.setImageURI((Uri) null);
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Listener shared by every inner grid. The parent folder code comes from the clicked view's
     * tag, which each binder sets; a view without a tag is ignored. The position passed on is
     * always "1".
     */
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                if (v.getTag() != null){
                    doItemClick(v.getTag().toString(), "1", item);
                }
            }
        };
    }

    /**
     * Common click route for banners, ads and items. Checks run in order: activity items open
     * panel 21 with their staticUrl and name; "直播" items open panel 4 as live content with a fixed
     * folder; everything else opens panel 4 with the given parent code.
     */
    private void doItemClick(String parent_code, String position, Content content){
        // Putting the literal first makes the check false instead of failing when activity is
        // null.
        if ("1".equals(content.activity)) {
            doActivityClick(content);
        } else if (content.type.equals("直播")) {
            doLiveClick("1000995", content);
        } else {
            doOtherClick(parent_code, position, content);
        }
    }

    private void doActivityClick(Content content){
        Bundle bd = new Bundle();
        bd.putString("url", content.staticUrl);
        bd.putString("name", content.name);
        PanelManage.getInstance().PushView(21, bd);
    }

    /**
     * The live route ignores the caller's parent code. It uses 1000995 both in the bundle and as
     * the content's folder_code, and marks the source as PlayFrom.Live.
     */
    private void doLiveClick(String parent_live_code, Content content){
        Bundle bd = new Bundle();
        bd.putString("parent_code", parent_live_code);
        bd.putInt("from", PlayFrom.Live.value());
        bd.putSerializable("content", content);
        content.folder_code = parent_live_code;
        PanelManage.getInstance().PushView(4, bd);
    }

    /**
     * Default route: panel 4 with the caller's parent code, the position string and the content
     * itself under "content".
     */
    private void doOtherClick(String parent_code, String position, Content content){
        Bundle bd = new Bundle();
        bd.putString("parent_code", parent_code);
        bd.putString("position", position);
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(4, bd);
    }

    /**
     * Routes a more-link click by page. It covers the same thirteen type_name values as
     * setRecyclerViewAdapter, and any other value does nothing. Only some of the page handlers
     * receive the title.
     */
    private void doMore(String parent_folder_code_adv, String parent_folder_code, String title){
        if (mCategoryDO.type_name.equals("jx")){
             doJXMore(parent_folder_code_adv,parent_folder_code,title);
        } else if (mCategoryDO.type_name.equals("dsj")){
             doDSJMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dy")) {
            doDYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("zy")) {
            doZYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dm")) {
            dDMMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("xw")){
            dXWMore(parent_folder_code_adv, parent_folder_code);
        }  else if (mCategoryDO.type_name.equals("yy")){
            dMusicMore(parent_folder_code_adv, parent_folder_code,title);
        } else if (mCategoryDO.type_name.equals("yx")){
            dYXMore(parent_folder_code_adv, parent_folder_code,title);
        } else if (mCategoryDO.type_name.equals("ty")){
            dTYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("vr")){
            dVRMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("cw")){
            dCWMore(parent_folder_code_adv, parent_folder_code,title);
        } else if (mCategoryDO.type_name.equals("sxg")){
            dSXGMore(parent_folder_code_adv, parent_folder_code,title);
        } else if (mCategoryDO.type_name.equals("jshqjx")){
            dJSHJXMore(parent_folder_code_adv, parent_folder_code,title);
        }
    }

    // 精选
    private void doJXMore(String parent_folder_code_adv,String parent_folder_code,String title){
        // Routes "jx" more links by block folder code. Some codes open another category's filter
        // panel or folder listing via Constants.getCategory, two delegate to the "cw" and "yx"
        // handlers, and any other code falls back to startCategoryActivity.
        CategoryDO categoryDO = null;
        if (parent_folder_code.equals("1001249")) {
            categoryDO = Constants.getCategory("", "", "dsj");
            startFilterActivity(categoryDO,null,null);
        } else if (parent_folder_code.equals("1001189")) {
            categoryDO = Constants.getCategory("", "", "zy");
            startCategoryMoreActivity(categoryDO.cid,categoryDO.name,true,null);
        } else if (parent_folder_code.equals("1001071")) {
            // This branch logs its analytics event directly with fixed codes and leaves categoryDO
            // null, so the generic event at the end is not sent as well.
            MobclickAgent.onFolderClick(getActivity(), "1001067", "1001071", "网络出品人");
            startCategoryMoreActivity("1001071", "网络出品人");
        } else if (parent_folder_code.equals("1001191")) {
            categoryDO = Constants.getCategory("", "", "dy");
            startFilterActivity(categoryDO,null,null);
        } else if (parent_folder_code.equals("1001194")) {
            categoryDO = Constants.getCategory("", "", "dm");
            startCategoryMoreActivity(categoryDO.cid,categoryDO.name,true,null);
        } else if (parent_folder_code.equals("1002610")) {
            categoryDO = Constants.getCategory("", "", "cw");
            // Delegates with an empty ad code and the "cw" category name as the title, so dCWMore
            // chooses between the category panel and a direct folder listing.
            dCWMore("", parent_folder_code, categoryDO.name);
        } else if (parent_folder_code.equals("1004104")) {
            categoryDO = Constants.getCategory("", "", "yx");
            dYXMore("", parent_folder_code, categoryDO.name);
        } else if (parent_folder_code.equals("1001198")) {
            categoryDO = Constants.getCategory("", "", "jlp");
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else if (parent_folder_code.equals("1001115")) {
            categoryDO = Constants.getCategory("", "", "mn");
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name);
        } else if (parent_folder_code.equals("1001113")) {
            categoryDO = Constants.getCategory("", "", "eg");
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name);
        } else if (parent_folder_code.equals("1000970")) {
            categoryDO = Constants.getCategory("", "", "ty");
            startCategoryMoreActivity(categoryDO.cid,categoryDO.name,true,"1000970");
        } else {
            startCategoryActivity(parent_folder_code);
        }
        // Sends one analytics event for whichever category the branch looked up. Branches that
        // never set categoryDO, including the fallback, send none here.
        if (categoryDO != null){
            MobclickAgent.onFolderClick(getActivity(), categoryDO.cid, categoryDO.name);
        }
    }

    //电视剧
    private void doDSJMore(String parent_folder_code_adv,String parent_folder_code){
        // Routes "dsj" more links. 1001163 and 1000951 open the "dsj" filter panel with a preset
        // filter or area. The other known codes open their own folder with a fixed name, some
        // after an analytics event.
        if (parent_folder_code.equals("1001163")) {//同步热播更多跳转
            startFilterActivity(Constants.getCategory("", "", "dsj"),null,"最新");
        } else if (parent_folder_code.equals("1000950")) {//剧鲜透
            MobclickAgent.onFolderClick(getActivity(), "1000930", "1000950", "剧鲜透");
            startCategoryMoreActivity(parent_folder_code, "剧鲜透");
        } else if (parent_folder_code.equals("1000951")) {//华语大剧
            startFilterActivity(Constants.getCategory("", "", "dsj"),"内地",null);
        } else if (parent_folder_code.equals("1000991")) {//精品网剧
            MobclickAgent.onFolderClick(getActivity(), "1000930", "1000991", "精品网剧");
            startCategoryMoreActivity(parent_folder_code, "精品网剧");
        } else if (parent_folder_code.equals("1000954")) {
            startCategoryMoreActivity(parent_folder_code, "TVB");
        } else if (parent_folder_code.equals("1000952")) {
            startCategoryMoreActivity(parent_folder_code, "美剧风暴");
        } else if (parent_folder_code.equals("1000953")) {
            startCategoryMoreActivity(parent_folder_code, "热门韩剧");
        } else if (parent_folder_code.equals("1001123")){//独家策划
            MobclickAgent.onFolderClick(getActivity(), "1000930", "1001123", "独家策划");
            startCategoryMoreActivity(parent_folder_code, "独家策划");
        } else {
            startCategoryActivity(parent_folder_code);
        }
    }

    //电影
    private void doDYMore(String parent_folder_code_adv,String parent_folder_code){
        // Routes "dy" more links. The 1000956 check that also requires ad code 1001250 must come
        // before the plain 1000956 check; otherwise the 欧美大赏 block would open the "内地" filter like
        // 华语好选, since both use that folder.
        if (parent_folder_code.equals("1000955")) {//全球风向标
            MobclickAgent.onFolderClick(getActivity(), "1000931", "1000955", "全球风向标");
            startCategoryMoreActivity(parent_folder_code, "全球风向标");
        } else if (parent_folder_code.equals("1000956") && parent_folder_code_adv.equals("1001250")) {//欧美影片更多
            startFilterActivity(Constants.getCategory("", "", "dy"), "欧美", null);
        } else if (parent_folder_code.equals("1000956")) {//华语好选
            startFilterActivity(Constants.getCategory("", "", "dy"),"内地",null);
        } else if (parent_folder_code.equals("1001202")) {//观影指南
            MobclickAgent.onFolderClick(getActivity(), "1000931", "1001202", "观影指南");
            startCategoryMoreActivity(parent_folder_code, "观影指南");
        } else if (parent_folder_code.equals("1000992")) {//华谊专区
            MobclickAgent.onFolderClick(getActivity(), "1000931", "1000992", "华谊电影");
            startCategoryMoreActivity(parent_folder_code, "华谊电影");
        } else if (parent_folder_code.equals("1001251")) {//网络大电影
            MobclickAgent.onFolderClick(getActivity(), "1000931", "1001251", "网络大电影");
            startCategoryMoreActivity(parent_folder_code, "网络大电影");
        } else {
            startCategoryActivity(parent_folder_code);
        }
    }

    //综艺
    private void doZYMore(String parent_folder_code_adv,String parent_folder_code){
        // Codes accepted by IDsDefine.isVarietyMore open the "zy" category with isSecond set and
        // the clicked folder as curFolderCode. 1001237 gets its own analytics branch only when
        // that check fails.
        CategoryDO categoryDO = Constants.getCategory("", "", "zy");
        if (IDsDefine.isVarietyMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else if (parent_folder_code.equals("1001237")) {//独家策划
            MobclickAgent.onFolderClick(getActivity(), "1001067", "1001237", "独家策划");
            startCategoryMoreActivity(parent_folder_code, "独家策划");
        } else {
            startCategoryActivity(parent_folder_code);
        }
    }

    /**
     * Same pattern for "dm". Any code that IDsDefine.isChildrenMore rejects opens the folder by
     * code alone, without a name.
     */
    private void dDMMore(String parent_folder_code_adv,String parent_folder_code){
        CategoryDO categoryDO = Constants.getCategory("", "", "dm");
        if (IDsDefine.isChildrenMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryActivity(parent_folder_code);
        }
    }

    /**
     * Same pattern for "cw", but the fallback opens the folder with the block title as its name.
     * doJXMore also calls this for folder 1002610.
     */
    private void dCWMore(String parent_folder_code_adv,String parent_folder_code,String title){
        CategoryDO categoryDO = Constants.getCategory("", "", "cw");
        if (IDsDefine.isCwMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryMoreActivity(parent_folder_code,title);
        }
    }

    /**
     * "xw" pattern, with an analytics branch for 1001208 that is checked after the IDsDefine test.
     */
    private void dXWMore(String parent_folder_code_adv,String parent_folder_code){
        CategoryDO categoryDO = Constants.getCategory("", "", "xw");
        if (IDsDefine.isNewsMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else if(parent_folder_code.equals("1001208")){
            MobclickAgent.onFolderClick(getActivity(), "1000933", "1001208", "视点");
            startCategoryMoreActivity(parent_folder_code,"视点");
        }else {
            startCategoryActivity(parent_folder_code);
        }
    }

    /**
     * "yx" pattern with the title fallback. doJXMore also calls this for folder 1004104.
     */
    private void dYXMore(String parent_folder_code_adv,String parent_folder_code,String title){
        CategoryDO categoryDO = Constants.getCategory("", "", "yx");
        if (IDsDefine.isGamesMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryMoreActivity(parent_folder_code,title);
        }
    }

    /**
     * "ty" pattern, with an analytics branch for 1001205 after the IDsDefine test.
     */
    private void dTYMore(String parent_folder_code_adv,String parent_folder_code){
        CategoryDO categoryDO = Constants.getCategory("", "", "ty");
        if (IDsDefine.isSportMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else if (parent_folder_code.equals("1001205")){//独家策划
            MobclickAgent.onFolderClick(getActivity(), "1000935", "1001205", "独家策划");
            startCategoryMoreActivity(parent_folder_code, "独家策划");
        } else {
            startCategoryActivity(parent_folder_code);
        }
    }

    /**
     * "vr" has no fallback branch: a code that IDsDefine.isVRMore rejects leaves the more-link
     * click without any effect.
     */
    private void dVRMore(String parent_folder_code_adv,String parent_folder_code){
        CategoryDO categoryDO = Constants.getCategory("", "", "vr");
        if (IDsDefine.isVRMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        }
    }

    /**
     * "yy" pattern: an accepted code opens the "yy" category with that folder preselected, and any
     * other code opens the folder with the block title.
     */
    private void dMusicMore(String parent_folder_code_adv,String parent_folder_code,String title){
        CategoryDO categoryDO = Constants.getCategory("", "", "yy");
        if (IDsDefine.isMusicMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryMoreActivity(parent_folder_code,title);
        }
    }

    /**
     * "sxg" pattern with the title fallback.
     */
    private void dSXGMore(String parent_folder_code_adv,String parent_folder_code,String title){
        CategoryDO categoryDO = Constants.getCategory("", "", "sxg");
        if (IDsDefine.isSXGMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryMoreActivity(parent_folder_code,title);
        }
    }

    /**
     * "jshqjx" pattern with the title fallback.
     */
    private void dJSHJXMore(String parent_folder_code_adv,String parent_folder_code,String title){
        CategoryDO categoryDO = Constants.getCategory("", "", "jshqjx");
        if (IDsDefine.isJSHQJXMore(parent_folder_code)) {
            startCategoryMoreActivity(categoryDO.cid, categoryDO.name, true, parent_folder_code);
        } else {
            startCategoryMoreActivity(parent_folder_code,title);
        }
    }

    /**
     * Opens panel 12 with the category code, name and isSecond. curFolderCode is added only when
     * it is non-null, so callers pass null to open the category without a preselected folder.
     */
    private void startCategoryMoreActivity(String categoryCode, String categoryName, boolean isSecond, String curFolderCode){
        Bundle bd = new Bundle();
        bd.putString("categoryCode", categoryCode);
        bd.putString("categoryName",categoryName);
        bd.putBoolean("isSecond",isSecond);
        if (curFolderCode != null){
            bd.putString("curFolderCode",curFolderCode);
        }
        PanelManage.getInstance().PushView(12,bd);
    }

    /**
     * Panel 12 with only the code and name; isSecond and curFolderCode are left out of the bundle.
     */
    private void startCategoryMoreActivity(String categoryCode, String categoryName){
        Bundle bd = new Bundle();
        bd.putString("categoryCode", categoryCode);
        bd.putString("categoryName",categoryName);
        PanelManage.getInstance().PushView(12,bd);
    }

    /**
     * Panel 12 with only the code. Most routers use this as their fallback for unknown folder
     * codes.
     */
    private void startCategoryActivity(String categoryCode){
        Bundle bd = new Bundle();
        bd.putString("categoryCode",categoryCode);
        PanelManage.getInstance().PushView(12,bd);
    }

    /**
     * Opens panel 3, the same panel the filter bar uses, with the category plus optional area and
     * filter strings. Null values are left out of the bundle.
     */
    private void startFilterActivity(CategoryDO categoryDO, String area, String filter){
        Bundle bd = new Bundle();
        bd.putSerializable("category",categoryDO);
        if (area != null){
            bd.putSerializable("mArea",area);
        }
        if (filter != null){
            bd.putSerializable("mFilter",filter);
        }
        PanelManage.getInstance().PushView(3, bd);
    }

    private boolean getCacheData() {
        return false;
    }

    private boolean getCacheData(boolean isClear) {
        return getCacheData();
    }

    /**
     * Switches the page to another category. The rows are cleared in place, the new category is
     * stored, and pullrecyclerview.refresh() is called; intiView registered requestData as that
     * list's refresh callback.
     */
    @Override
    public void reFreshData(CategoryDO categoryDO) {
        mDatas.clear();
        mCategoryDO = categoryDO;
        pullrecyclerview.refresh();
    }

    /**
     * 创建CategoryListFragment
     */
    public static CategoryListFragment newInstance(CategoryDO category) {
        // Stores the category under the "category" key that onActivityCreated reads back. A
        // fragment created without these arguments loads nothing.
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends one catalog request for a CategoryModel. The request is skipped while getActivity() is
     * null, since that value is passed to doPost; replies are delivered to handler, whose messages
     * reach handleMessage.
     */
    private void requestRecommend(CategoryTools.CategoryModel categoryModel) {
        if (getActivity() != null) {
            // The XML body is built from the model's requestId, country, largeItem, secondItem and
            // requestSize, with two empty strings and the literal "1" in the remaining positions.
            String request = RequestParserXml.requestRelativeContent(categoryModel.requestId, categoryModel.country, "", "", categoryModel.largeItem, categoryModel.secondItem, "1", categoryModel.requestSize);
            OkHttpHelper.getInstance();
            // The model's requestCode tags the call. handleMessage reads msg.what as this code
            // when it asks CategoryTools what kind of reply arrived.
            RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog_service/catalog", request, categoryModel.requestCode);
            // The call is registered with the base class under the same request code.
            addRequestCall(categoryModel.requestCode, call);
        }
    }
}
