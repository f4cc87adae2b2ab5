/*
 * Shows the episodes of one content item as a selectable list or grid and lets the user queue them
 * for offline download, either one at a time or all at once. The arguments supply the content
 * detail, the current episode index and a folder code and name, and a folder request can replace
 * that name with the one in the server reply. Tapping an episode whose real play URL contains
 * ".m3u8" passes the playlist to Download.parseStringFromUrl and sends an identification request
 * to the user centre. The handler then queues a Download when a URL list arrives, and sends an add
 * or modify request depending on the identification reply. Other URLs are queued at once using the
 * media file's download URL. Each episode's badge comes from comparing the saved DownloadingDO
 * records with the shared DownloadTools.downloads queue.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.DownLoadEvent;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.promotionapp.utils.Util;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.Folder;
import com.nornezo.sdk.models.catalog.FoldersResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.MediaFile;
import com.nornezo.sdk.models.catalog.SeriesItem;
import com.nornezo.sdk.models.userCenter.UCCheakJsonObjResponse;
import com.nornezo.sdk.models.userCenter.UCJsonObj;
import com.nornezo.sdk.models.userCenter.Verification;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.NetWork;
import com.nornezo.sdk.utils.ParseUtil;
import com.nornezo.sdk.req.RequestCode;

import it.sauronsoftware.SecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayDownLoadFragment extends BaseFragment implements Handler.Callback {
    /**
     * Views bound by ViewUtils.inject in onCreateView, so none of them can be used before that
     * call.
     */
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.top_layout)
    LinearLayout top_layout;
    @ViewInject(R.id.tv_size)
    TextView tv_size;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @ViewInject(R.id.tv_text)
    TextView tv_text;
    @ViewInject(R.id.tv_look)
    TextView tv_look;

    /**
     * Folder name sent as column_name in user-centre payloads; the first folder in a
     * MSG_GET_FOLDER reply overwrites it.
     */
    private String ref_name;
    private String ref_code;
    /**
     * Compared with SeriesItem.index (not position) to decide which cell is drawn selected; the
     * "1" default applies only when no arguments are given.
     */
    private String curSeries="1";

    private ContentDetail contentDetail;
    private List<SeriesItem> mDataSeries = new ArrayList<SeriesItem>();
    private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;
    private DbUtils dbUtils = null;

    /**
     * DownloadingDO records loaded from the database, plus any added in memory by Download_Add;
     * getDonLoadFlag treats every record here as at least completed.
     */
    private List<DownloadingDO> mDownloadList = new ArrayList<>();
    protected Context mContext;
    /**
     * Free storage in GB as the string returned by Util.getAvailableStore; setSize parses it as a
     * double.
     */
    private String mStore = "";

    /**
     * The database handle and download records are loaded here, before onActivityCreated builds
     * the adapter that reads them through getDonLoadFlag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, null);
        mContext = getActivity();
        handler = new Handler(this);
        ViewUtils.inject(this, view);
        dbUtils = DataBaseHelper.getInstance(mContext);
        try {
            // findAll may return null when the table is empty, so an empty list is substituted. On
            // a DbException the field keeps its initial empty list.
            mDownloadList = dbUtils.findAll(DownloadingDO.class);
            if (mDownloadList == null) {
                mDownloadList = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The argument keys match those written by newInstance; without arguments no request is
        // sent and no adapter is created.
        if (getArguments() != null) {
            curSeries = getArguments().getString("curSeries");
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            ref_code = getArguments().getString("folder_code");
            ref_name = getArguments().getString("folder_name");
            requestFolder(ref_code);

            // The series must be in mDataSeries before setSeriesData, because the adapter is built
            // directly on that list.
            if (contentDetail != null) {
                mDataSeries.addAll(contentDetail.getSeriesItems());
                setSize();
                setSeriesData();
            }
        }
    }

    /**
     * Dispatches on msg.what. Folder replies carry XML, identification replies carry JSON, and
     * MSG_ADD_DOWNLOAD carries a map with "originalUrl" and "contentCode" entries.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RequestCode.MSG_GET_FOLDER:
                switch (ResponseResult.valueOf(msg.arg1)) {
                    case SUCCESS:
                        try {
                            FoldersResponse response = ParseUtil.XmlToBean(msg.obj.toString(), FoldersResponse.class);
                            ArrayList<Folder> folderList = response.getContents();
                            // Only the name of the first folder is kept; an empty reply leaves
                            // ref_name as it was.
                            if (!folderList.isEmpty()) {
                                ref_name = folderList.get(0).name;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            // Reply to the identification request. An existing download_id means the episode is
            // already recorded, so a modify request is sent with that id; otherwise an add request
            // is sent.
            case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD:
               if (msg.obj != null&&! TextUtils.isEmpty(msg.obj.toString())) {
                    try {
                        String result = msg.obj.toString();
                        UCCheakJsonObjResponse response = ParseUtil.JsonToBean(result, UCCheakJsonObjResponse.class);
                        if (response.isSuccess()&&response.result!=null) {
                            // The content_id in the reply is mapped back to a series item; an
                            // unknown code sends nothing.
                            SeriesItem item = getSeriesItem(response.result.content_id);
                            if (item != null) {
                                if (response.result.download_id != null) {
                                    uploadCollectionOrHistoryWithType(item, RequestCode.COMMAND_MODIFY_DOWNLOAD, response.result.download_id);
                                } else {
                                    uploadCollectionOrHistoryWithType(item, RequestCode.COMMAND_ADD_DOWNLOAD, "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case DownloadTools.MSG_ADD_DOWNLOAD:

                if (msg.obj != null) {
                    Map<String, Object> map = ((Map<String, Object>) msg.obj);
                    // Entries in the URL list that are not Strings are dropped. If none remain, a
                    // toast reports that the video can't be downloaded and no Download is created.
                    if (map.containsKey("originalUrl") && map.containsKey("contentCode")) {
                        String contentCode = String.valueOf(map.get("contentCode"));
                        List<?> tempStrings = (List<?>) map.get("originalUrl");
                        List<String> m3u8List = new ArrayList<String>();
                        for (Object o : tempStrings) {
                            if (o instanceof String) {
                                m3u8List.add((String) o);
                            }
                        }
                        if (m3u8List.size() > 0) {
                            addDownload(m3u8List, contentCode);
                        } else {
                            ShowMessage.TostMsg("该视频无法下载");
                        }
                    }
                }

                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards, as Handler.Callback
        // defines.
        return false;
    }

    private void initView() {
        // Queues every episode whose flag is empty, so completed or in-progress episodes are
        // skipped. Each m3u8 episode starts its own playlist parse and identification request.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SeriesItem seriesItem : mDataSeries) {
                    String flag = getDonLoadFlag(seriesItem.code);
                    if (TextUtils.isEmpty(flag)) {
                        if (getUrl(seriesItem).contains(".m3u8")) {
                            List<String> TsUrls = new ArrayList<>();
                            Download.parseStringFromUrl(getUrl(seriesItem), TsUrls, handler, seriesItem.code);
                            uploadCollectionOrHistoryWithType(seriesItem, RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD, "");
                        } else {
                            // Non-m3u8 episodes get an empty segment list; Download_Add then uses
                            // the media file's download URL instead.
                            addDownload(new ArrayList<String>(), seriesItem.code);
                        }
                    }
                }
            }
        });

        // Opens the offline-download screen through PanelManage with view id 15 and no data.
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(15, null);
            }
        });

    }


    /**
     * Builds the full play URL from the media file URL, MobclickAgent's ticket id for the
     * activity, the content code, the episode code and the folder code derived from ref_code.
     * contentDetail must be non-null here.
     */
    private String getUrl(SeriesItem item) {
        String url = getPlayUrl(item.getMediaFiles());
        String ticket = MobclickAgent.getTicketId(getActivity());
        String content_id = contentDetail.code;
        String subcontent_id = item.code;
        String channel_id = Tools.getFolderCode(ref_code);
        return Tools.getRealPlayUrl(url, channel_id, ticket, content_id, subcontent_id);
    }

    /**
     * Looks up the episode by code and queues it only if no entry in DownloadTools.downloads
     * already has that code as its id. This guard stops repeated taps or a second playlist reply
     * from queuing it twice. Returns after the first match.
     */
    private void addDownload(List<String> tsUrls, String contentCode) {
        for (SeriesItem item : mDataSeries) {
            if (item.code.equals(contentCode)) {
                boolean isAdd = true;
                for (Download dl : DownloadTools.downloads) {
                    if (dl.getId().equals(item.code)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    Download_Add(item, getPlayUrl(item.getMediaFiles()), contentCode, tsUrls);
                }
                return;
            }
        }

    }

    /**
     * Creates the Download for one episode, adds it to the shared queue and records it in
     * mDownloadList so its badge changes to in progress.
     */
    private void Download_Add(SeriesItem seriesItem, String mRealPlayUrl, String contentCode, List<String> tsUrls) {
        Download dld;
        SeriesItem contentItem = null;
        // episode counts the items before the match and ends as the match's adapter position; for
        // example, code "B" in [A, B, C] gives 1.
        int episode = 0;
        for (SeriesItem item : mDataSeries) {
            if (item.code.equals(contentCode)) {
                contentItem = item;
                break;
            }
            episode++;
        }

        String pic = "";
        if (contentDetail.getImageFiles() != null) {
            ImageFile imageFile = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
            if (imageFile != null) {
                pic = imageFile.url;
            }
        }

        // The status argument is 0 when nothing is currently downloading and 2 when another
        // download is active.
        if (DownloadTools.getCurDownload() == null) {
            // m3u8 entries keep the play URL and the parsed segment list; other entries use the
            // media file's downurl and have no segment list.
            if (mRealPlayUrl.contains(".m3u8")) {
                dld = new Download(DownloadTools.baseUrl + contentCode, mRealPlayUrl, tsUrls, contentDetail.code, contentCode, 0, "", contentItem.item_name, pic, contentItem.index);
            } else {
                dld = new Download(DownloadTools.baseUrl + contentCode, getDownLoadUrl(seriesItem.getMediaFiles()), contentDetail.code, contentCode, 0, "", contentItem.item_name, pic, contentItem.index);
            }
        } else {
            if (mRealPlayUrl.contains(".m3u8")) {
                dld = new Download(DownloadTools.baseUrl + contentCode, mRealPlayUrl, tsUrls, contentDetail.code, contentCode, 2, "", contentItem.item_name, pic, contentItem.index);
            } else {
                dld = new Download(DownloadTools.baseUrl + contentCode, getDownLoadUrl(seriesItem.getMediaFiles()), contentDetail.code, contentCode, 2, "", contentItem.item_name, pic, contentItem.index);
            }
        }
        // DownloadTools.downloads is shared and static, so the entry is visible to getDonLoadFlag
        // and to the duplicate check in addDownload at once.
        DownloadTools.downloads.add(dld);
        DownloadingDO downloadingDO = new DownloadingDO();
        downloadingDO.cid = dld.getId();
        // This record is added only in memory. It is replaced whenever a DownLoadEvent with flag 1
        // reloads the table.
        mDownloadList.add(downloadingDO);
        // Only the changed cell is redrawn, using the position found in the loop above.
        mSeriesAdapter.notifyItemChanged(episode);
        // The download keeps running when the offline switch is on or Wi-Fi is active; otherwise
        // it is paused straight after being queued.
        if (Constants.isSwitchOn_lixian || NetWork.isWifiActive(MyApplication.context)) {
        } else {
            DownloadTools.doPasue(dld.getId());
        }
    }


    /**
     * Warns when 0.1 GB or less is free but still shows the figure. For example, "0.08" triggers
     * the toast and displays 0.08GB remaining.
     */
    private void setSize() {
        mStore = Util.getAvailableStore();
        if (Double.valueOf(mStore) <= 0.1) {
            ShowMessage.TostMsg("手机存储空间不足，无法完成下载");
        }
        tv_size.setText("剩余" + mStore + "GB");
    }

    /**
     * Replaces the adapter each time it is called. Series type "电视剧" or "2" uses a five-column
     * grid of episode numbers; any other type uses a vertical list of episode names.
     */
    private void setSeriesData() {
        if (contentDetail.type.equals("电视剧") || contentDetail.type.equals("2")) {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        } else {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // The adapter wraps mDataSeries directly, so clearing or refilling that list changes what
        // the adapter reads.
        mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(mDataSeries, getSerieItemListener(), R.layout.layout_series_view) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                SeriesItem model = mDataSeries.get(position);
                TextView text = viewHolder.get(R.id.text);
                ImageView img = viewHolder.get(R.id.img);
                // The badge is hidden first because views are recycled; it is shown again only for
                // completed or in-progress episodes.
                img.setVisibility(View.GONE);

                if (contentDetail.type.equals("电视剧") || contentDetail.type.equals("2")) {
                    text.setText(model.index);
                } else {
                    text.setText(model.item_name);
                }
                text.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
                if (model.index.equals(curSeries)) {
                    text.setSelected(true);
                } else {
                    text.setSelected(false);
                }
                // Completed episodes show ico_ok_p when selected and ico_down_n otherwise.
                // In-progress episodes show ico_down_p whether selected or not.
                String flag = getDonLoadFlag(model.code);
                if (flag.equals("下载已完成")) {
                    if (model.index.equals(curSeries)) {
                        img.setImageResource(R.drawable.ico_ok_p);
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setImageResource(R.drawable.ico_down_n);
                        img.setVisibility(View.VISIBLE);
                    }
                } else if (flag.equals("正在下载")) {
                    if (model.index.equals(curSeries)) {
                        img.setImageResource(R.drawable.ico_down_p);
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setImageResource(R.drawable.ico_down_p);
                        img.setVisibility(View.VISIBLE);
                    }
                }
                // The returned list holds only R.id.text.
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(new Integer(R.id.text));
                return mIds;
            }
        };

        mRecyclerView.setAdapter(mSeriesAdapter);
    }


    /**
     * A tap moves the selection to the tapped episode and redraws all cells. It then either toasts
     * the current status or starts the same queuing flow that tv_all uses for that one episode.
     */
    private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {
            @Override
            public void onItemClick(View v, int position, SeriesItem item) {
                curSeries = item.index;
                mSeriesAdapter.notifyDataSetChanged();

                String flag = getDonLoadFlag(item.code);
                if (flag.equals("下载已完成")) {
                    ShowMessage.TostMsg("已下载完成");
                } else if (flag.equals("正在下载")) {
                    ShowMessage.TostMsg("已开始下载，请在“离线下载”里查看");
                } else {
                    if (getUrl(item).contains(".m3u8")) {
                        List<String> TsUrls = new ArrayList<>();
                        Download.parseStringFromUrl(getUrl(item), TsUrls, handler, item.code);
                        uploadCollectionOrHistoryWithType(item, RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD, "");
                    } else {
                        addDownload(new ArrayList<String>(), item.code);
                    }

                }
            }
        };
    }


    /**
     * Returns "" when the code has no DownloadingDO record. It returns the completed text when a
     * record exists but no queued Download has that id, and the in-progress text when both exist.
     * For example, a code that is saved and still in DownloadTools.downloads gives the in-progress
     * text.
     */
    private String getDonLoadFlag(String code) {
        String flag = "";
        if (mDownloadList != null) {
            for (DownloadingDO obj : mDownloadList) {
                if (code.equals(obj.getCid())) {
                    flag = "下载已完成";
                    for (Download obj1 : DownloadTools.downloads) {
                        if (code.equals(obj1.getId())) {
                            flag = "正在下载";
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return flag;
    }


    /**
     * Linear search by episode code; returns null when no series item matches.
     */
    private SeriesItem getSeriesItem(String code) {
        for (SeriesItem item : mDataSeries) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the url of the media file chosen by Tools.findMediaFile, or "" when there is none or
     * its url is empty.
     */
    private String getPlayUrl(List<MediaFile> mediaFiles) {
        MediaFile mediaFile = Tools.findMediaFile(mediaFiles);

        if (null != mediaFile && !TextUtils.isEmpty(mediaFile.url)) {
            return mediaFile.url;
        }
        return "";
    }

    /**
     * Same selection as getPlayUrl but returns downurl, which non-m3u8 downloads use as their
     * source.
     */
    private String getDownLoadUrl(List<MediaFile> mediaFiles) {
        MediaFile mediaFile = Tools.findMediaFile(mediaFiles);
        if (null != mediaFile && !TextUtils.isEmpty(mediaFile.downurl)) {
            return mediaFile.downurl;
        }
        return "";
    }

    /**
     * Builds the user-centre payload for one episode and sends the request chosen by type. Types
     * other than the three handled cases send nothing. id is used only for modify.
     */
    private void uploadCollectionOrHistoryWithType(SeriesItem item, int type, String id) {
        if (item == null) return;
        Verification verification = Tools.getVerification(Constants.openId);
        String verificationJson = new Gson().toJson(verification);
        UCJsonObj uCJsonObj = new UCJsonObj();
        uCJsonObj.content_id = item.code;
        uCJsonObj.content_name = item.item_name;
        uCJsonObj.parent_content_id = contentDetail.code;
        uCJsonObj.parent_content_name = contentDetail.name;
        uCJsonObj.column_id = ref_code;
        uCJsonObj.column_name = ref_name;
        uCJsonObj.content_url = getPlayUrl(item.getMediaFiles());
        if (contentDetail.getImageFiles() != null) {
            ImageFile imageFiles = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
            if (imageFiles != null) {
                uCJsonObj.icon = imageFiles.url;
            }
        }
        uCJsonObj.content_sequence = item.index;
        uCJsonObj.content_type = contentDetail.type;

        String value;
        // The add and identification cases build their value through RequestParserXml. The modify
        // case encrypts a JSON-like id string with the verification timestamp.
        switch (type) {
            case RequestCode.COMMAND_ADD_DOWNLOAD:
                value = RequestParserXml.addDownLoadValue(uCJsonObj, verification.getTimestamp());
                requestUseerCentre("addDownload", verificationJson, value, RequestCode.COMMAND_ADD_DOWNLOAD);
                break;
            case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD:
                // Identification sends the episode code together with the parent content code.
                String[] coll_Download = {item.code, contentDetail.code};
                value = RequestParserXml.identificationCollection(coll_Download, verification.getTimestamp());
                requestUseerCentre("identificationDownload", verificationJson, value, RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                break;
            case RequestCode.COMMAND_MODIFY_DOWNLOAD:
                // For example, id "42" produces "{ids:[42]}" before encryption.
                String ids = "{ids:[" + id + "]}";
                value = SecurityUtil.encrypt(verification.getTimestamp(), ids);
                requestUseerCentre("modifyDownload", verificationJson, value, RequestCode.COMMAND_MODIFY_DOWNLOAD);
                break;
        }

    }

    /**
     * Posts to the catalog endpoint with type as the handler message code, so the reply arrives in
     * handleMessage under that code. The call is registered with addRequestCall under the same
     * code.
     */
    private void requestUseerCentre(String cmd, String verification, String value, int type) {
        String request = RequestParserXml.postUserString(cmd, verification, value);
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/catalog/catalog", request, type);
        addRequestCall(type, call);
    }


    private void requestFolder(String code) {
        String request = RequestParserXml.requestFolder(code);
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/catalog/catalog", request, RequestCode.MSG_GET_FOLDER);
        addRequestCall(RequestCode.MSG_GET_FOLDER, call);
    }

    /**
     * 刷新数据
     */
    public void reFreshData(List<SeriesItem> series, String mSeriesPlayIndex, String folder_code, String folder_name) {
        // Replaces the series and folder fields in place, but contentDetail stays as set from the
        // arguments.
        curSeries = mSeriesPlayIndex;
        mDataSeries.clear();
        mDataSeries.addAll(series);
        ref_code = folder_code;
        ref_name = folder_name;
        setSize();
        // With an empty series the old adapter is kept, and it now reads the cleared list.
        if (mDataSeries.size() > 0) {
            setSeriesData();
        }
    }

    /**
     * Packs the arguments under the keys that onActivityCreated reads back.
     */
    public static PlayDownLoadFragment newInstance(ContentDetail contentDetail, String curSeries, String folder_code, String folder_name) {
        PlayDownLoadFragment fragment = new PlayDownLoadFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("contentDetail", contentDetail);
        bd.putString("curSeries", curSeries);
        bd.putString("folder_code", folder_code);
        bd.putString("folder_name", folder_name);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * Flag 2 only redraws the cells. Flag 1 first reloads the DownloadingDO records from the
     * database so the completed badges follow the saved state. Other flags are ignored.
     */
    public void onEventMainThread(DownLoadEvent event) {
        if (event.flag == 2) {
            if (mSeriesAdapter != null) {
                mSeriesAdapter.notifyDataSetChanged();
            }
        } else if (event.flag == 1) {
            try {
                mDownloadList = dbUtils.findAll(DownloadingDO.class);
                if (mDownloadList == null) {
                    mDownloadList = new ArrayList<>();
                }
                if (mSeriesAdapter != null) {
                    mSeriesAdapter.notifyDataSetChanged();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

}
