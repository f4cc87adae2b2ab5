/*
 * Shows the user's watch history in a pull-to-refresh list and lets them delete entries in a
 * multi-select mode. initView wires the top bar and list, and its pullrecyclerview.refresh()
 * triggers onRequestRefresh, which posts a "historyList" request whose reply arrives in
 * handleMessage under COMMAND_FETCH_HISTORY. That reply fills mData, the list the adapter draws,
 * and mCopyData, a full backup from which the type filter and doDele rebuild mData. Selection is
 * kept as history_id strings in mSelectMap. tv_del sends those ids in a "deleteHistory" request,
 * and a successful reply removes the rows from both lists.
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
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.PlayHistoryEvent;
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

/**
 * Network replies come back through handleMessage, because the inherited handler is passed to each
 * OkHttpHelper.doPost call.
 */
public class HistoryActivity extends RootActivity implements View.OnClickListener {

    @ViewInject(R.id.topView)
    TopView topView;

    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;

    @ViewInject(R.id.img_check)
    ImageView img_check;

    @ViewInject(R.id.tv_all)
    TextView tv_all;

    @ViewInject(R.id.tv_del)
    TextView tv_del;

    @ViewInject(R.id.llcheck)
    LinearLayout llcheck;

    @ViewInject(R.id.bot_layout)
    LinearLayout bot_layout;

    /**
     * True means every backup entry is shown; false hides entries whose type is "新闻/资讯". doDele
     * resets it to true on each mode change.
     */
    private boolean isShortVideo = true;
    /**
     * True while in delete mode; bindDataToView reads it to show or hide the per-row check box.
     */
    private boolean isDele = false;

    /**
     * Replaced on each successful fetch and used as the source whenever mData is rebuilt after
     * filtering or a mode change.
     */
    private List<PlayHistoryDO> mCopyData = new ArrayList<PlayHistoryDO>();     //备份数据
    /**
     * This is the list handed to the adapter in RecyclerView_Ton1, so the code only clears and
     * refills it and never reassigns the field.
     */
    private List<PlayHistoryDO> mData = new ArrayList<PlayHistoryDO>();         //数据
    /**
     * Holds history_id values, so selecting a row twice keeps one entry; its size is compared with
     * mData.size() to choose the select-all label.
     */
    private Set<String> mSelectMap = new HashSet<String>();     //选中数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The @ViewInject fields are null until this injection runs, so it must come before
        // initView.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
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
        // The full resource name of the clicked view is reported through onFragmentAppPageLevel
        // before the click is handled.
        String nam = getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(nam);
        switch (v.getId()) {
            // isShortVideo is flipped first. When it is true, all backup entries are restored;
            // when it is false, entries typed "新闻/资讯" are left out.
            case R.id.img_check:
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
                        if (!mCopyData.get(i).type.equals("新闻/资讯")) {
                            mData.add(mCopyData.get(i));
                        }
                    }
                }
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_all:
                // Select-all toggles on counts, not contents. With 3 rows and 2 selected, 2≠3, so
                // all 3 ids are selected; a second press with 3 of 3 selected clears the set.
                if (mSelectMap.size() != mData.size()) {
                    mSelectMap.clear();
                    for (PlayHistoryDO obj : mData) {
                        mSelectMap.add(obj.history_id);
                    }
                } else {
                    mSelectMap.clear();
                }
                setAllStatus();
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_del:
                // With nothing selected, requestDeleData closes its dialog and sends nothing.
                requestDeleData();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message is processed only when the superclass's handleMessage returns true; this
        // method itself always returns false.
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                case RequestCode.COMMAND_FETCH_HISTORY:      //历史浏览
                    // msg.arg1 carries the request outcome and msg.obj the reply text on SUCCESS.
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:    //网络出错
                            pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                            setRequestFailure(true);
                            break;
                        case FAILURE:       //失败
                            pullrecyclerview.requestFailure(R.drawable.ico_history_empty, "您还没有任何观看记录\n\n热门视频等你戳");
                            setRequestFailure(true);
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                UCJsonObjListResponse response = ParseUtil.JsonToBean(result, UCJsonObjListResponse.class);
                                // A null or empty result is thrown as an exception so that the
                                // catch block shows the empty-history placeholder with this text;
                                // a parse error shows its own message the same way.
                                if (response.result == null || response.getUCJsonObjList().isEmpty()) {
                                    throw new Exception("您还没有任何观看记录\n\n热门视频等你戳");
                                }
                                mData.clear();
                                // mData is refilled in place for the adapter, while mCopyData gets
                                // a second conversion of the same reply.
                                mData.addAll(Tools.changePlayHistoryList(response.getUCJsonObjList()));        //转换数据结构
                                mCopyData = Tools.changePlayHistoryList(response.getUCJsonObjList());
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                pullrecyclerview.requestComplete();
                                // This leaves delete mode, clears the selection and rebuilds mData
                                // from mCopyData; mData is non-empty here, so doDele does not skip
                                // its work.
                                doDele(false);
                                setRequestFailure(false);
                            } catch (Exception e) {
                                pullrecyclerview.requestFailure(R.drawable.ico_history_empty, e.getMessage());
                                setRequestFailure(true);
                            }
                            break;
                    }
                    break;

                case RequestCode.COMMAND_DELETE_HISTORY:         //删除观看记录
                    // The dialog opened in requestDeleData is closed before any outcome branch
                    // runs.
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:    //网络出错
                            ShowMessage.TostMsg("删除观看记录失败");
                            break;
                        case FAILURE:       //失败
                            ShowMessage.TostMsg("删除观看记录失败");
                            break;
                        case SUCCESS:
                            try {
                                String reault = msg.obj.toString();
                                BaseUCJsonResponse response = ParseUtil.JsonToBean(reault, BaseUCJsonResponse.class);
                                if (response.isSuccess()) {
                                    // Selected rows are removed from mData, mCopyData and the
                                    // selection together. i-- undoes the index shift caused by
                                    // remove(i). With [a,b,c] and a,b selected, a is removed at
                                    // i=0, i returns to 0, b is then removed, and [c] is left.
                                    for (int i = 0; i < mData.size(); i++) {
                                        if (mSelectMap.contains(mData.get(i).history_id)) {       //判断该id是否选中，若选中,删除数据
                                            mCopyData.remove(mData.get(i));
                                            mSelectMap.remove(mData.get(i).history_id);
                                            mData.remove(i);
                                            i--;
                                        }
                                    }
                                    // If rows remain, the list is only redrawn. If every shown row
                                    // was deleted, history is fetched again, which shows the empty
                                    // placeholder or any entries still on the server.
                                    if (!mData.isEmpty()) {
                                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                    } else {
                                        requestData();
                                    }
                                    ShowMessage.TostMsg("删除观看记录成功");
                                    // Subscribers elsewhere are told through EventBus that history
                                    // has changed.
                                    EventBus.getDefault().post(new PlayHistoryEvent(false));
                                } else {
                                    ShowMessage.TostMsg("删除观看记录失败");
                                }
                            } catch (Exception e) {
                                ShowMessage.TostMsg("删除观看记录失败");
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    //更改全选按钮
    private void setAllStatus() {
        // With every shown row selected, the button reads "全不选" on an orange background; otherwise
        // it reads "全选". An empty mData also matches, because 0 equals 0.
        if (mSelectMap.size() == mData.size()) {
            tv_all.setBackgroundResource(R.color.text_FF9800);
            tv_all.setText("全不选");
        } else {
            tv_all.setBackgroundResource(R.color.text_9e9e9e);
            tv_all.setText("全选");
        }
    }

    private void initView() {
        topView.setCenterText("观看记录");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen by popping the panel through PanelManage.
                PanelManage.getInstance().PopView(null);
            }
        });
        //刪除按钮
        topView.setRightResources(R.drawable.ico_dele);
        topView.setRightClickListener(new TopView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                // The trash icon enters delete mode, and the full redraw makes each row show its
                // check box.
                doDele(true);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            }
        });
        //完成按钮
        topView.setRightTextClickListener(new TopView.OnRightTextClickListener() {
            @Override
            public void onTextClick(View v) {
                // The text button leaves delete mode, and the redraw hides the check boxes.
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
                // While Constants.needLogin is set, no request is sent and an empty placeholder is
                // shown instead.
                if (Constants.needLogin) {
                    pullrecyclerview.requestFailure(R.drawable.ico_collect_empty, "您还没有任何观看记录,点击收藏按钮\n\n热门视频等你戳");
                    setRequestFailure(true);
                } else {
                    requestData();
                }
            }
        });
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
        // This first refresh runs onRequestRefresh, which starts the initial load.
        pullrecyclerview.refresh();
    }

    //切换删除模式
    private void doDele(boolean isDel) {
        // Nothing happens when mData is empty, so delete mode can't be entered with no rows. Both
        // branches reset the filter to show everything and clear the selection, and mData is then
        // rebuilt from mCopyData.
        if (!mData.isEmpty()) {
            if (isDel) {
                isDele = true;
                topView.setRightVisibility(View.GONE);
                topView.setRightTextVisibility(View.VISIBLE);
                bot_layout.setVisibility(View.VISIBLE);
                // The bottom bar holding filter, select-all and delete slides in on entry and out
                // on exit.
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

    //请求失败
    private void setRequestFailure(boolean isFailure) {
        // After a failure, the top-bar actions, the filter row llcheck and the bottom bar are
        // hidden. After a success, the trash icon and filter row are shown, while the done text
        // and bottom bar wait for delete mode.
        if (isFailure) {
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

    //适配器
    private BaseRecyclerViewAdapter RecyclerView_Ton1() {
        // The adapter draws mData by position. bindDataToView returns the two view ids that
        // getItemListener switches on.
        return new BaseRecyclerViewAdapter<PlayHistoryDO>(mData, getItemListener(), R.layout.item_collection) {
            @Override
            public ArrayList<Integer> bindDataToView(final BaseRecyclerViewAdapter.VH viewHolder, final int position) {
                final PlayHistoryDO model = mData.get(position);
                final TextView tv_first = viewHolder.get(R.id.tv_day);
                ImageView img_check = viewHolder.get(R.id.item_check);
                SimpleDraweeView img_selector = viewHolder.get(R.id.img_ico);
                TextView tv_title = viewHolder.get(R.id.tv_name);
                TextView tv_time = viewHolder.get(R.id.tv_time);

                // The check box appears only in delete mode, and its icon shows whether this row's
                // history_id is in mSelectMap.
                img_check.setVisibility(isDele ? View.VISIBLE : View.GONE);
                if (mSelectMap.contains(model.history_id)) {
                    img_check.setImageResource(R.drawable.ico_check);
                } else {
                    img_check.setImageResource(R.drawable.ico_uncheck);
                }
                // No image URI is set when pic is empty.
                if (!TextUtils.isEmpty(model.pic)) {
                    img_selector.setImageURI(Uri.parse(model.pic));
                }
                tv_title.setText(model.name);
                //观看百分比
                if (model.duration == 0) {
                    tv_time.setText("已观看0%");
                } else {
                    if (model.duration == model.current_time) {
                        tv_time.setText("已看完");
                    } else {
                        tv_time.setText("已观看" + (int) Math.ceil(model.current_time * 100.0 / model.duration) + "%");
                    }
                }

                // A date header is shown on the first row and wherever date_time differs from the
                // row above, so consecutive rows with the same date_time share one header.
                if (position == 0) {
                    tv_first.setVisibility(View.VISIBLE);
                    tv_first.setText(model.date_time);
                } else {
                    if (!mData.get(position - 1).date_time.equals(mData.get(position).date_time)) {
                        tv_first.setVisibility(View.VISIBLE);
                        tv_first.setText(model.date_time);
                    } else {
                        tv_first.setVisibility(View.GONE);
                    }
                }
                ArrayList<Integer> mIDs = new ArrayList<Integer>();
                mIDs.add(R.id.item_check);
                mIDs.add(R.id.root_layout);
                return mIDs;
            }
        };
    }


    //点击事件
    private BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO>() {
            @Override
            public void onItemClick(View v, final int position, final PlayHistoryDO item) {
                switch (v.getId()) {
                    //点击区域
                    case R.id.root_layout:
                        Bundle bd = new Bundle();
                        Content model = new Content();
                        // When cid differs from parent_folder_code, the detail screen is opened by
                        // parent_folder_code; otherwise cid is used. The episode number is passed
                        // as the "position" string.
                        if (!item.cid.equals(item.parent_folder_code)) {      //根据parent_folder_code去获取详情
                            model.code = item.parent_folder_code;
                        } else {
                            model.code = item.cid;
                        }
                        model.type = item.type;
                        model.folder_code = item.folder_code;
                        bd.putString("parent_code", item.folder_code);
                        bd.putSerializable("content", model);
                        bd.putString("position", String.valueOf(item.episode));
                        PanelManage.getInstance().PushView(4, bd);
                        //finish出
                        finish();
                        break;

                    //多选按钮
                    case R.id.item_check:
                        // Tapping a check box toggles that row's id, updates the select-all label,
                        // and redraws only this row.
                        if (mSelectMap.contains(item.history_id)) {
                            mSelectMap.remove(item.history_id);
                        } else {
                            mSelectMap.add(item.history_id);
                        }
                        setAllStatus();
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                        break;
                }
            }
        };
    }

    //请求数据
    private void requestData() {
        // The signature is built from Constants.openId and sent as Gson JSON next to the body, and
        // both use the same timestamp.
        Verification verification = Tools.getVerification(Constants.openId);     //获取签名
        Gson gson = new Gson();
        String verJsonStr = gson.toJson(verification);
        String body = RequestParserXml.collectionListValue(1, 50, verification.getTimestamp());
        String request = RequestParserXml.postString("historyList", verJsonStr, body);
        // The request code COMMAND_FETCH_HISTORY is the case in handleMessage that parses this reply. It is also
        // the key under which the call is registered.
        RequestCall requestCall = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://user.example/user_content/http/Server.do", request, RequestCode.COMMAND_FETCH_HISTORY);
        addRequestCall(RequestCode.COMMAND_FETCH_HISTORY, requestCall);
    }

    //请求删除观看记录
    private void requestDeleData() {
        showLoadDialog();
        // The ids are joined with commas, and the trailing comma is then cut: {"7","9"} gives
        // "7,9," and then "7,9". The order follows HashSet iteration, not the list order.
        String ids = "";
        for (String id : mSelectMap) {
            ids += id + ",";
        }
        if (ids.length() > 0) {
            ids = ids.substring(0,ids.lastIndexOf(","));
        } else {
            hideLoadDialog();
            return;
        }
        //签名验证
        Verification verification = Tools.getVerification(Constants.openId);
        Gson gson = new Gson();
        String verJsonStr = gson.toJson(verification);
        // The text {ids:[7,9]} goes through SecurityUtil.encrypt, with the signature timestamp as
        // the first argument, before it becomes the request body.
        String body = SecurityUtil.encrypt(verification.getTimestamp(), "{ids:[" + ids + "]}");

        String request = RequestParserXml.postString("deleteHistory", verJsonStr, body);
        // The request code COMMAND_DELETE_HISTORY routes the reply to the delete case in handleMessage.
        RequestCall requestCall = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://user.example/user_content/http/Server.do", request, RequestCode.COMMAND_DELETE_HISTORY);
        addRequestCall(RequestCode.COMMAND_DELETE_HISTORY, requestCall);
    }
}
