/*
 * Loads a catalog item's detail and shows it in a fragment chosen from its template and contents.
 * getBundle reads a serialized Content from the intent extras and posts a request with code 85.
 * handleMessage parses the XML reply into the contentDetail field, and goNewTopic or goOldTopic
 * then adds one of four fragments to topic_framelayout. On any failure the EmptyView shows an
 * error, and tapping it sends the request again. A fragment is added only while the container is
 * empty, so a later successful reply does not replace the first one.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.EmptyView;
import com.nornezo.promotionapp.ui.fragemnt.TopicHorizontalFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicNewFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicVerticalFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicsFragment;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.ContentDetailResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

public class TopicActivity extends RootFragmentActivity {

    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    private ContentDetail contentDetail;


    private Content content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ViewUtils.inject(this);
        // getBundle sends the request before initView sets the retry listener. Without extras,
        // content stays null, no request is sent and the retry tap does nothing.
        getBundle();
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 19;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean handleMessage(Message msg) {

        if (super.handleMessage(msg)) {
            switch (msg.what) {
                // Code 85 matches requestData. The loading dialog is hidden for every result,
                // which pairs it with the showLoadDialog call made there.
                case 85:
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case SUCCESS:
                            try {
                                String response_str = msg.obj.toString();
                                ContentDetailResponse contentDetailResponse = null;
                                // A null detail or an empty topic list is turned into an
                                // exception, so it takes the same catch as a parse error and shows
                                // the same error view.
                                contentDetailResponse = ParseUtil.XmlToBean(response_str, ContentDetailResponse.class);
                                contentDetail = contentDetailResponse.getContentDetail();
                                if (contentDetail != null && !contentDetail.getTopics().isEmpty()) {
                                    // templateCode "2" selects the new layout. "1", null, empty or
                                    // any other value selects the old one.
                                    if (!TextUtils.isEmpty(contentDetail.templateCode) && contentDetail.templateCode.equals("2")) {
                                        goNewTopic();
                                    } else if (!TextUtils.isEmpty(contentDetail.templateCode) && contentDetail.templateCode.equals("1")) {
                                        goOldTopic();
                                    } else {
                                        goOldTopic();
                                    }
                                } else {
                                    throw new Exception("网络请求失败");
                                }
                            } catch (Exception e) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setImg_empty(R.drawable.empty_net);
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                        // Timeout and no-network show the same icon with different text.
                        case FAILURE:
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_net);
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case NOTNEWWORK:
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_net);
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                    }
                    break;
            }
        }
        return false;
    }



    private void goOldTopic(){
        // A single topic gets the vertical fragment (flag 0) if any image file has type "9", and
        // otherwise the horizontal fragment (flag 1). Two or more topics get TopicsFragment (flag
        // 2).
        if(contentDetail.getTopics().size()==1){
            boolean topicflag  = false;// 存在类型为9的图片时使用竖向布局
            for (int i=0;i<contentDetail.getImageFiles().size();i++){
                if(((ImageFile) contentDetail.getImageFiles().get(i)).type.equals("9")){
                    topicflag =true;
                    break;
                }
            }
            if(topicflag){
                setFragment(0);
            }else{
                setFragment(1);
            }
        }else{
            setFragment(2);
        }
        // The error view is hidden even when setFragment returned early because a fragment was
        // already present.
        empty_view.setVisibility(View.GONE);
    }
    private void goNewTopic (){
        // The analytics event runs before the duplicate check, so a repeated reply logs it again
        // even though no fragment is added.
        MobclickAgent.onFolderClick(this, contentDetail.code, contentDetail.name);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.topic_framelayout) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment f = TopicNewFragment.newInstance(contentDetail);
        transaction.add(R.id.topic_framelayout, f);
        transaction.show(f);
        // commitAllowingStateLoss lets the commit go through even when the reply arrives after the
        // state has been saved, instead of throwing.
        transaction.commitAllowingStateLoss();

    }

    private void getBundle() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // The extra must be stored under "content" as a Serializable Content.
            content = (Content)bd.getSerializable("content");
            requestData();
        }
    }

    private void initView() {
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is allowed only with a content, because requestData reads
                // content.folder_code and content.code.
                if(content!=null){
                    requestData();
                }
            }
        });
    }
    private void  setFragment(int flag){
        MobclickAgent.onFolderClick(this, contentDetail.code, contentDetail.name);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.topic_framelayout) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment f;
        if (flag==0){
         f  = TopicVerticalFragment.newInstance(contentDetail);
        }else if(flag==1){
           f  = TopicHorizontalFragment.newInstance(contentDetail);
        }else{
            f  = TopicsFragment.newInstance(contentDetail);
        }
        transaction.add(R.id.topic_framelayout, f);
        transaction.show(f);
        transaction.commitAllowingStateLoss();
    }
    private void requestData(){
        showLoadDialog();
        // The folder code goes through Tools.getFolderCode, and the other two parameters are sent
        // as "-1". The reply arrives in handleMessage under code 85.
        String mFolderID = Tools.getFolderCode(content.folder_code);
        String xmlBody = RequestParserXml.requestContent(content.code, "-1", mFolderID, "-1");
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/catalog/catalog", xmlBody, 85);
        addRequestCall(85, call);
    }
}
