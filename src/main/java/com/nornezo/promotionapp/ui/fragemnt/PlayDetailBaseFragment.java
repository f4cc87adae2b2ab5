/*
 * Serves as a base for play-detail fragments: it stores three item-click listeners and a
 * parent_code for subclasses to use. It also defines reFreshData overloads that do nothing here,
 * so subclasses override only the ones they need.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;

import com.nornezo.promotionapp.ui.components.listener.OnChannelItemListener;
import com.nornezo.promotionapp.ui.components.listener.OnContentItemListener;
import com.nornezo.promotionapp.ui.components.listener.OnSeriseItemListener;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetail;

public class PlayDetailBaseFragment extends BaseFragment {
	
	protected OnSeriseItemListener seriselistener;

    protected OnChannelItemListener channellistener;

    protected OnContentItemListener contentlistener;
    
    /**
     * Empty until assigned; nothing in this class changes it.
     */
    protected String parent_code = "";
	
	  /**
     * 单集项目回调监听
     * 
     * @param Listener
     */
    public void setOnSeriseItemListener(OnSeriseItemListener Listener) {
        this.seriselistener = Listener;
    }

    /**
     * 内容项目回调监听
     * 
     * @param Listener
     */
    public void setOnContentItemListener(OnContentItemListener Listener) {
        this.contentlistener = Listener;
    }

    /**
     * 频道项目回调监听
     * 
     * @param listener
     */
    public void setOnChannelItemListener(OnChannelItemListener listener) {
        this.channellistener = listener;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

    /**
     * Empty default; a subclass that refreshes from a content detail overrides this overload or
     * the positional one.
     */
    public void reFreshData(ContentDetail contentDetail, boolean compul,  String parent_code) {
    }
    
    public void reFreshData(ContentDetail contentDetail, boolean compul, int position, String parent_code) {
    }
    
    public void reFreshData(Content content,boolean compul, String parent_live_code) {
    }
}
