/*
 * Shows the user's saved collection entries in a pull-to-refresh list, with date headers and a
 * watch-progress label on each row, and lets the user select and delete entries in an edit mode. A
 * fetch is posted through OkHttpHelper with the activity's handler, and handleMessage receives the
 * result by request code. It fills mCopyData as the master copy and mData as the list the adapter
 * draws. Edit mode, the type filter and the select-all button all rebuild or read mData and the
 * mSelectMap set of collection ids, so each change is followed by an adapter notify. Progress
 * missing from the list is fetched per row by checkHistory, whose callbacks write into both lists
 * and into that row's text view.
 */
package com.nornezo.promotionapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.callback.StringCallback;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.CollectionEvent;
import com.nornezo.promotionapp.model.CollectDO;
import com.nornezo.promotionapp.model.PlayHistoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.userCenter.BaseUCJsonResponse;
import com.nornezo.sdk.models.userCenter.UCCheakJsonObjResponse;
import com.nornezo.sdk.models.userCenter.UCJsonObjListResponse;
import com.nornezo.sdk.models.userCenter.Verification;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;
import com.nornezo.sdk.req.RequestCode;

import de.greenrobot.event.EventBus;

import it.sauronsoftware.SecurityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 收藏
 */

public class CollectionActivity extends RootActivity implements View.OnClickListener {

    @ViewInject(R.id.topView)
    TopView topView;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    @ViewInject(R.id.llcheck)
    LinearLayout llcheck;
    @ViewInject(R.id.img_check)
    ImageView img_check;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.bot_layout)
    LinearLayout bot_layout;
    @ViewInject(R.id.tv_del)
    TextView tv_del;

    /**
     * When true, every entry of mCopyData is shown. When false, entries whose type equals "新闻/资讯"
     * are filtered out of mData. Both edit-mode transitions in doDele reset it to true.
     */
    private boolean isShortVideo = true;
    /**
     * Also decides whether each row's check image is visible when rows are bound.
     */
    private boolean isDele = false; // 是否处于编辑状态
    /**
     * Master copy of the fetched list. mData is rebuilt from it by doDele and by the filter
     * toggle. It is replaced on each successful fetch, and deletions and progress updates are
     * applied to it as well.
     */
    private List<CollectDO> mCopyData = new ArrayList<CollectDO>();
    /**
     * The adapter is built over this exact list instance. It is only ever cleared and refilled in
     * place, never reassigned, so the adapter keeps seeing its contents.
     */
    private List<CollectDO> mData = new ArrayList<CollectDO>();
    /**
     * Holds the collection_id values of the selected rows. It is compared by size against mData to
     * drive the select-all label, and it is the source of the ids sent in a delete request.
     */
    private Set<String> mSelectMap = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Injection must come after setContentView so the annotated views exist, and before
        // initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Never consumes a panel key event.
        return false;
    }

    @Override
    public int getPanelID() {
        return 11;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Records the clicked view's resource name through onFragmentAppPageLevel before the click
        // is dispatched.
        String name = getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(name);
        switch (v.getId()) {
            case R.id.img_check:
                // Toggles between the full list and the filtered list, then rebuilds mData from
                // mCopyData in its original order. The selection set is not touched here.
                isShortVideo = !isShortVideo;
                if (isShortVideo) {
                    img_check.setImageResource(R.drawable.ico_uncheck);
                } else {
                    img_check.setImageResource(R.drawable.ico_check);
                }
                mData.clear();
                for (int i = 0; i < mCopyData.size(); i++) {

                    if (isShortVideo) {
                        mData.add(mCopyData.get(i));
                    } else {
                        if (!mCopyData.get(i).type.equals("新闻/资讯"))
                            mData.add(mCopyData.get(i));
                    }
                }
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_all:
                // If not every visible row is selected, this selects all of them; otherwise it
                // clears the selection. For example, with 3 rows and 2 selected, all 3 become
                // selected, and a second tap clears them.
                if (mSelectMap.size() != mData.size()) {
                    mSelectMap.clear();
                    for (CollectDO m : mData) {
                        mSelectMap.add(m.collection_id);
                    }
                } else {
                    mSelectMap.clear();
                }
                setAllStatus();
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_del:
                requestDeleData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops early when the base class reports it did not handle the message. This method
        // itself always returns false.
        if (!super.handleMessage(msg))
            return false;
        switch (msg.what) {
            case RequestCode.COMMAND_FETCH_COLLECTION:
                // msg.arg1 carries the result status of the fetch and is mapped through
                // ResponseResult.valueOf.
                switch (ResponseResult.valueOf(msg.arg1)) {
                    case NOTNEWWORK:
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                        setRequestFailure(true);
                        break;
                    case FAILURE:
                        pullrecyclerview.requestFailure(R.drawable.ico_collect_empty, "在视频播放页面,点击收藏按钮\n\n收藏喜欢视频");
                        setRequestFailure(true);
                        break;
                    case SUCCESS:
                        try {
                            String result = msg.obj.toString();
                            UCJsonObjListResponse response = ParseUtil.JsonToBean(result, UCJsonObjListResponse.class);

                            // An empty list is treated like a failure. The thrown message becomes
                            // the empty-state text, as do the messages of any parse exceptions
                            // caught below.
                            if (response.result != null && !response.getUCJsonObjList().isEmpty()) {
                                mData.clear();
                                mData.addAll(Tools.changeCollectionList(response.getUCJsonObjList()));
                                // Converted a second time, so mCopyData receives its own list
                                // rather than sharing the mData instance.
                                mCopyData = Tools.changeCollectionList(response.getUCJsonObjList());
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                pullrecyclerview.requestComplete();
                                // Leaves edit mode after a reload, which also clears the selection
                                // and refills mData from mCopyData.
                                doDele(false);
                                setRequestFailure(false);
                            } else {
                                throw new Exception("在视频播放页面,点击收藏按钮\n\n收藏喜欢视频");
                            }
                        } catch (Exception e) {
                            pullrecyclerview.requestFailure(R.drawable.ico_collect_empty, e.getMessage());
                            setRequestFailure(true);
                        }
                        break;
                }
                break;
            case RequestCode.COMMAND_DELETE_COLLECTION:
                // The loading dialog opened by requestDeleData is closed before the result status
                // is checked, whatever that status is.
                hideLoadDialog();
                switch (ResponseResult.valueOf(msg.arg1)) {
                    case NOTNEWWORK:
                        ShowMessage.TostMsg("删除收藏失败");
                        break;
                    case FAILURE:
                        ShowMessage.TostMsg("删除收藏失败");
                        break;
                    case SUCCESS:
                        try {
                            String result = msg.obj.toString();
                            BaseUCJsonResponse response = ParseUtil.JsonToBean(result, BaseUCJsonResponse.class);
                            if (response.isSuccess()) {
                                // Removes each selected row from mData, mCopyData and the
                                // selection. j is decremented after a removal so the element that
                                // shifted into index j is checked next.
                                for (int j = 0; j < mData.size(); j++) {
                                    if (mSelectMap.contains(mData.get(j).collection_id)) {
                                        mCopyData.remove(mData.get(j));
                                        mSelectMap.remove(mData.get(j).collection_id);
                                        mData.remove(j);
                                        j--;
                                    }
                                }
                                // When nothing is left in mData, the list is fetched again instead
                                // of simply refreshing an empty adapter.
                                if (!mData.isEmpty()) {
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                } else {
                                    requestData();
                                }
                                ShowMessage.TostMsg("删除收藏成功");
                                // Posts a CollectionEvent on the default EventBus after each
                                // successful delete.
                                EventBus.getDefault().post(new CollectionEvent(false));
                            } else {
                                ShowMessage.TostMsg("删除收藏失败");
                            }
                        } catch (Exception e) {
                            ShowMessage.TostMsg("删除收藏失败");
                        }
                        break;

                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设置是否全选
     */
    private void setAllStatus() {
        // Compares sizes only. An empty selection over an empty list also counts as all selected
        // and shows "全不选".
        if (mSelectMap.size() == mData.size()) {
            tv_all.setBackgroundResource(R.color.text_FF9800);
            tv_all.setText("全不选");
        } else {
            tv_all.setBackgroundResource(R.color.text_9e9e9e);
            tv_all.setText("全选");
        }
    }

    private void initView() {
        topView.setCenterText("我的收藏");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops this panel through PanelManage.
                PanelManage.getInstance().PopView(null);
            }
        });

        topView.setRightResources(R.drawable.ico_dele);
        topView.setRightClickListener(new TopView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                // The right icon enters edit mode. doDele ignores the tap when mData is empty, so
                // edit mode needs at least one row.
                doDele(true);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            }
        });

        topView.setRightTextClickListener(new TopView.OnRightTextClickListener() {
            @Override
            public void onTextClick(View v) {
                // The right text leaves edit mode, which clears any selection.
                doDele(false);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            }
        });

        img_check.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);


        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                // When Constants.needLogin is set, no request is sent. The empty-state message is
                // shown and the edit controls are hidden instead.
                if (Constants.needLogin) {
                    pullrecyclerview.requestFailure(R.drawable.ico_collect_empty, "在视频播放页面,点击收藏按钮\n\n收藏喜欢视频");
                    setRequestFailure(true);
                } else {
                    requestData();
                }
            }
        });
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
        // Called last, after the refresh listener, layout manager and adapter are in place.
        pullrecyclerview.refresh();
    }

    /**
     * 编辑
     *
     * @param flag
     */
    private void doDele(boolean flag) {
        // Does nothing when mData is empty. Both branches reset the filter and the selection, then
        // refill mData from mCopyData and refresh the select-all label. Callers must notify the
        // adapter themselves.
        if (!mData.isEmpty()) {
            if (flag) {
                isDele = true;
                topView.setRightVisibility(View.GONE);
                topView.setRightTextVisibility(View.VISIBLE);
                bot_layout.setVisibility(View.VISIBLE);

                // The bottom bar slides in when editing starts and slides out when it ends.
                bot_layout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));

                isShortVideo = true;
                img_check.setImageResource(R.drawable.ico_uncheck);
                if (!mSelectMap.isEmpty())
                    mSelectMap.clear();

            } else {
                isDele = false;
                topView.setRightVisibility(View.VISIBLE);
                topView.setRightTextVisibility(View.GONE);
                bot_layout.setVisibility(View.GONE);

                bot_layout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));

                isShortVideo = true;
                img_check.setImageResource(R.drawable.ico_uncheck);
                if (!mSelectMap.isEmpty())
                    mSelectMap.clear();
            }
            mData.clear();
            mData.addAll(mCopyData);
            setAllStatus();
        }
    }

    /**
     * 设置网络访问失败
     */
    private void setRequestFailure(boolean flag) {
        // true hides the right icon, the right text, the filter row and the bottom bar. false
        // shows the right icon and the filter row and keeps the bottom bar hidden.
        if (flag) {
            topView.setRightVisibility(View.GONE);
            topView.setRightTextVisibility(View.GONE);
            llcheck.setVisibility(View.GONE);
            bot_layout.setVisibility(View.GONE);
        } else {
            topView.setRightVisibility(View.VISIBLE);
            topView.setRightTextVisibility(View.GONE);
            llcheck.setVisibility(View.VISIBLE);
            bot_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 列表适配器
     *
     * @return RecyclerViewAdapter
     */
    private BaseRecyclerViewAdapter RecyclerView_Ton1() {

        // The adapter binds mData directly, so every change to that list needs a notify call to
        // appear on screen.
        BaseRecyclerViewAdapter adapter1 = new BaseRecyclerViewAdapter<CollectDO>(mData, getItemListener(),
                R.layout.item_collection) {
            @SuppressWarnings("unchecked")
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                CollectDO model = mData.get(position);
                TextView time = (TextView) viewHolder.get(R.id.tv_day);
                ImageView check = (ImageView) viewHolder.get(R.id.item_check);
                SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView title = (TextView) viewHolder.get(R.id.tv_name);
                TextView text = (TextView) viewHolder.get(R.id.tv_time);
                // Tags the progress view with the row's cid. The checkHistory callbacks compare
                // this tag to detect a view that was rebound to another row before the reply
                // arrived.
                text.setTag(model.cid);

                check.setVisibility(isDele ? View.VISIBLE : View.GONE);
                if (mSelectMap.contains(model.collection_id)) {
                    check.setImageResource(R.drawable.ico_check);
                } else {
                    check.setImageResource(R.drawable.ico_uncheck);
                }

                if (!TextUtils.isEmpty(model.pic)) {
                    img.setImageURI(Uri.parse(model.pic));
                }
                title.setText(model.name);
                // A zero duration or zero progress shows 0%. A zero progress also starts a history
                // lookup, which happens on every bind until current_time becomes non-zero. For
                // example, current_time 45 and duration 120 gives 45*100/120 = 37.5, rounded up to
                // "已观看38%".
                if (model.duration == 0 || model.current_time == 0) {
                    if (model.current_time == 0) {
                        checkHistory(model, text);
                    }
                    text.setText("已观看0%");
                } else {
                    if (model.duration == model.current_time) {
                        text.setText("已看完");
                    } else {
                        text.setText("已观看" + (int) Math.ceil(((double) (model.current_time) * 100 / ((double) model.duration))) + "%");
                    }
                }


                // 每组的第一个会有时间头布局
                if (position == 0) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(model.date_time);
                } else {
                    if (mData.get(position - 1).date_time.equals(mData.get(position).date_time)) {
                        time.setVisibility(View.GONE);
                    } else {
                        time.setVisibility(View.VISIBLE);
                        time.setText(model.date_time);
                    }
                }

                // These are the child view ids handled by the click listener below: the check
                // image toggles selection, and the row body opens the content.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.item_check);
                mIds.add(R.id.root_layout);
                return mIds;
            }
        };
        return adapter1;
    }

    private BaseRecyclerViewAdapter.OnItemClick<CollectDO> getItemListener() {
        BaseRecyclerViewAdapter.OnItemClick<CollectDO> onItemClick = new BaseRecyclerViewAdapter.OnItemClick<CollectDO>() {

            @Override
            public void onItemClick(View v, int position, CollectDO item) {
                switch (v.getId()) {
                    case R.id.root_layout:
                        Bundle bd = new Bundle();
                        Content content = new Content();
                        // When parent_folder_code differs from cid, the content is opened by its
                        // parent folder code. Otherwise cid is used as the code.
                        if (!item.cid.equals(item.parent_folder_code)) {
                            content.code = item.parent_folder_code;
                        } else {
                            content.code = item.cid;
                        }
                        content.type = item.type;
                        content.folder_code = item.folder_code;
                        bd.putString("parent_code", item.folder_code);
                        bd.putSerializable("content", content);
                        bd.putString("position", String.valueOf(item.episode));
                        // Pushes panel 4 with the content, its folder code and the episode as a
                        // string, then closes this activity.
                        PanelManage.getInstance().PushView(4, bd);
                        finish();
                        break;
                    case R.id.item_check:
                        if (mSelectMap.contains(item.collection_id)) {
                            mSelectMap.remove(item.collection_id);
                        } else {
                            mSelectMap.add(item.collection_id);
                        }
                        setAllStatus();
                        // Only the tapped row is redrawn. The select-all label is updated first,
                        // from the new selection size.
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                        break;
                    default:
                        break;
                }
            }
        };
        return onItemClick;
    }

    /**
     * 查询收藏列表对应的历史记录进度
     *
     * @param collectDO
     */
    private void checkHistory(final CollectDO collectDO, final TextView text) {

        // Builds a verification object from Constants.openId. Its timestamp is also passed into
        // the request value builders below.
        final Verification verification = Tools.getVerification(Constants.openId);
        String verificationJson = new Gson().toJson(verification);

        // Entries whose parent_folder_code differs from cid are looked up in the history list
        // built by collectionListValue(1, 100, ...). Other entries are checked by their cid alone
        // through identificationHistory.
        if (!collectDO.parent_folder_code.equals(collectDO.cid)) {
            String value = RequestParserXml.collectionListValue(1, 100,
                    verification.getTimestamp());
            String request = RequestParserXml.postUserString("historyList",
                    verificationJson, value);
            OkHttpHelper.getInstance();
            OkHttpHelper.doPost(getActivity(), "http://user.service.example/user_content/http/Server.do", request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String result, int id) {
                    try {
                        UCJsonObjListResponse response = ParseUtil.JsonToBean(result, UCJsonObjListResponse.class);
                        if (response.result != null) {
                            List<PlayHistoryDO> historys = Tools.changePlayHistoryList(response.getUCJsonObjList());
                            PlayHistoryDO temp = null;
                            // Uses the first history entry whose cid matches this entry.
                            for (PlayHistoryDO history : historys) {
                                if (collectDO.cid.equals(history.cid)) {
                                    temp = history;
                                    break;
                                }
                            }
                            if (temp != null) {
                                for (int i = 0; i < mData.size(); i++) {
                                    if (mData.get(i).cid.equals(collectDO.cid)) {
                                        mData.get(i).current_time = temp.current_time;
                                        // The matching row's progress is always updated, but its
                                        // text is changed only while the view's tag still holds
                                        // this cid.
                                        if (!collectDO.cid.equals(text.getTag())) break;
                                        // In this callback a zero duration shows "已看完", whereas
                                        // binding with a zero duration shows 0%.
                                        if (mData.get(i).duration == mData.get(i).current_time || mData.get(i).duration == 0) {
                                            text.setText("已看完");
                                        } else {
                                            int progress = (int) Math.ceil(((double) (mData.get(i).current_time) * 100 / ((double) mData.get(i).duration)));
                                            text.setText("已观看" + progress + "%");
                                        }
                                        break;
                                    }
                                }
                                // Copies the progress into the master list too, so it is kept when
                                // mData is rebuilt from mCopyData.
                                for (int i = 0; i < mCopyData.size(); i++) {
                                    if (mCopyData.get(i).cid.equals(collectDO.cid)) {
                                        mCopyData.get(i).current_time = temp.current_time;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // The entry's cid is passed twice as the pair of ids for identificationHistory.
            String[] coll_History = {collectDO.cid, collectDO.cid};
            String value = RequestParserXml.identificationHistory(coll_History,
                    verification.getTimestamp());
            String request = RequestParserXml.postUserString("identificationHistory",
                    verificationJson, value);
            OkHttpHelper.getInstance();
            OkHttpHelper.doPost(getActivity(), "http://user.service.example/user_content/http/Server.do", request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String result, int id) {
                    try {
                        UCCheakJsonObjResponse response = ParseUtil.JsonToBean(result, UCCheakJsonObjResponse.class);
                        // The reply names its own content_id. Rows are matched by that id rather
                        // than by collectDO.cid, while the tag check still uses collectDO.cid.
                        if (response.isSuccess() && response.result != null) {
                            String id2 = response.result.content_id;
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).cid.equals(id2)) {
                                    mData.get(i).current_time = response.result.content_progress;
                                    if (!collectDO.cid.equals(text.getTag())) break;
                                    if (mData.get(i).duration == mData.get(i).current_time || mData.get(i).duration == 0) {
                                        text.setText("已看完");
                                    } else {
                                        int progress = (int) Math.ceil(((double) (mData.get(i).current_time) * 100 / ((double) mData.get(i).duration)));
                                        text.setText("已观看" + progress + "%");
                                    }
                                    break;
                                }
                            }
                            // Keeps mCopyData's progress in step with mData for the same content
                            // id.
                            for (int i = 0; i < mCopyData.size(); i++) {
                                if (mCopyData.get(i).cid.equals(id2)) {
                                    mCopyData.get(i).current_time = response.result.content_progress;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * 请求收藏列表
     */
    private void requestData() {
        Verification verification = Tools.getVerification(Constants.openId);
        String verificationJson = new Gson().toJson(verification);
        // The list is built with collectionListValue(1, 50, ...) and the verification timestamp,
        // and wrapped by postString as a collectionList request.
        String value = RequestParserXml.collectionListValue(1, 50,
                verification.getTimestamp());
        String request = RequestParserXml.postString("collectionList",
                verificationJson, value);
        OkHttpHelper.getInstance();
        // The reply reaches handleMessage through handler with what set to
        // COMMAND_FETCH_COLLECTION. The call is then registered with addRequestCall under that
        // same code.
        RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://user.service.example/user_content/http/Server.do",
                request, RequestCode.COMMAND_FETCH_COLLECTION);
        addRequestCall(RequestCode.COMMAND_FETCH_COLLECTION, call);
    }

    /**
     * 删除收藏列表
     */
    private void requestDeleData() {
        // The dialog is opened before the empty-selection check, so the else branch below must
        // close it again.
        showLoadDialog();
        String str = "";
        // Joins the selected ids with commas in HashSet iteration order, which is unspecified. For
        // example, ids a and b give "a,b,", which is trimmed at the last comma to "a,b" and sent
        // as "{ids:[a,b]}" with no quotes around the ids.
        for (String id : mSelectMap) {
            str += id + ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.lastIndexOf(","));
            Verification verification = Tools.getVerification(Constants.openId);
            String verificationJson = new Gson().toJson(verification);
            // The id list is encrypted by SecurityUtil with the verification timestamp before
            // being wrapped as a deleteCollection request.
            String value = SecurityUtil.encrypt(verification.getTimestamp(), "{ids:[" + str + "]}");
            String request = RequestParserXml.postString("deleteCollection",
                    verificationJson, value);
            OkHttpHelper.getInstance();
            RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://user.service.example/user_content/http/Server.do",
                    request, RequestCode.COMMAND_DELETE_COLLECTION);
            addRequestCall(RequestCode.COMMAND_DELETE_COLLECTION, call);
        } else {
            // Nothing is selected, so no request is sent and only the dialog is closed.
            hideLoadDialog();
        }
    }
}
