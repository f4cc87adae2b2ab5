/*
 * Shows the ordering panel for a live or on-demand item: it either prints the current
 * subscription's tip or lists the province's product packages, each with an order button.
 * reFreshData stores the content, order state, subscriptions and parent code, then intiView either
 * shows the first subscription's tip or asks for the product list. Replies arrive in handleMessage
 * by code: 6002 fills the product list and buttons, a button click sends a price check (6000), and
 * a successful check queries the subscription (6001). That last reply calls reFreshData again, so
 * the panel switches to the ordered state. parent_code, isOrder and the two lists are the state
 * these steps share.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.OrderEvent;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.OrderProductView;
import com.nornezo.promotionapp.ui.components.listener.OnOrderListener;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.product.CheckPriceResponse;
import com.nornezo.sdk.models.product.ProductInfo;
import com.nornezo.sdk.models.product.ProductListResponse;
import com.nornezo.sdk.models.product.SubInfo;
import com.nornezo.sdk.models.product.SubscriptionResponse;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.OrderUtil;
import com.nornezo.sdk.utils.ParseUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播、点播 订购
 * <p/>
 * 三种场景
 * 一、未订购，显示无订购关系提示文案
 * 二、已订购，显示订购关系提示文案
 * 三、查询省份产品包不存在，显示异常提示
 */
public class PlayDetailConsumeFragment extends PlayDetailBaseFragment {
    private final static String TAG = "PlayDetailConsumeFragment";

    /**
     * Set from the arguments in onActivityCreated and replaced by reFreshData; changeMessageManu
     * passes it to the paid-folder check.
     */
    private ContentDetail contentDetail;

    @ViewInject(R.id.product_layout)
    private LinearLayout product_layout;
    @ViewInject(R.id.tv_order_desc)
    TextView tv_order_desc;

    /**
     * Subscriptions from the last subscription reply; when isOrder is set, only the first entry's
     * orderTips is shown.
     */
    private List<SubInfo> subInfos = new ArrayList<>();
    /**
     * Starts empty so getNoOrderTips returns an empty string before any product reply arrives.
     */
    private ArrayList<ProductInfo> productInfos = new ArrayList<>();

    /**
     * True when the last subscription reply listed at least one subscription; it decides between
     * the ordered tip and the product list.
     */
    private boolean isOrder = false;
    /**
     * Computed once in onActivityCreated from the content type, and reFreshData leaves it as is;
     * it picks the live hint over the on-demand hint.
     */
    private boolean isLive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_detail_consume, null);

        // Binds product_layout and tv_order_desc to the inflated view; both stay null until this
        // runs.
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, contentDetail and parent_code stay unset until reFreshData supplies
        // them.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            parent_code = getArguments().getString("parent_code");
            isLive = "直播".equals(contentDetail.type);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Replies are handled only when the base fragment accepts the message; every path returns
        // false.
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                // 订购批价
                case 6000:
                    // Reply to requestCheckPrice: arg1 carries the outcome code, and on success
                    // obj carries the JSON body.
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            ShowMessage.TostMsg("网络访问失败");
                            break;
                        case FAILURE:
                            ShowMessage.TostMsg("订购批价失败");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                CheckPriceResponse checkPriceResponse = ParseUtil.JsonToBean(result, CheckPriceResponse.class);
                                // On success the subscription is queried again so its reply (6001)
                                // redraws the panel as ordered, and an OrderEvent with value 1 is
                                // posted on the default EventBus.
                                if (checkPriceResponse.isSuccess()) {
                                    ShowMessage.TostMsg("订购成功");
                                    requestSubscription(Tools.getFolderCode(parent_code));
                                    EventBus.getDefault().post(new OrderEvent(1));
                                } else {
                                    ShowMessage.TostMsg("订购失败");
                                }
                            } catch (Exception ex) {
                                // A parse error or missing body is reported the same way as a
                                // refused order.
                                ShowMessage.TostMsg("订购失败");
                            }
                            break;
                    }
                    break;
                // 订购关系查询
                case 6001:
                    // Reply to requestSubscription; network and server failures are only logged,
                    // so the panel keeps its current state.
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            MyLog.Logi(TAG, "获取订购关系失败");
                            break;
                        case FAILURE:
                            MyLog.Logi(TAG, "获取订购关系失败");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                SubscriptionResponse subscriptionResponse = ParseUtil.JsonToBean(result, SubscriptionResponse.class);
                                // This local list hides the field, and reFreshData below stores it
                                // into the field.
                                ArrayList<SubInfo> subInfos = subscriptionResponse.getSubInfoList();
                                if (subInfos.isEmpty()) {
                                    isOrder = false;
                                } else {
                                    isOrder = true;
                                }
                                // Rebuilds the panel: intiView clears the product buttons and,
                                // when subscribed, shows the first subscription's tip; with an
                                // empty list it requests the product list again.
                                reFreshData(contentDetail, isOrder, subInfos, parent_code);
                            } catch (Exception e) {
                                // A malformed reply is only printed, and the panel is left as it
                                // was.
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                //查询省份产品包
                case 6002:
                    // Reply to requestProductList.
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            ShowMessage.TostMsg("网络访问失败");
                            break;
                        case FAILURE:
                            ShowMessage.TostMsg("登录失败：查询省份产品包失败");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                ProductListResponse productListResponse = ParseUtil.JsonToBean(result, ProductListResponse.class);
                                // Replaces the field that addProductInfo and getNoOrderTips read, and the
                                // products the player's no-order tip reads.
                                productInfos = productListResponse.getProductList();
                                Constants.productInfos = productInfos;
                                // An empty list leaves the buttons cleared and keeps the hint set
                                // by changeMessageManu.
                                if (productInfos.isEmpty()) {
                                    ShowMessage.TostMsg("查询省份产品包不存在");
                                    return false;
                                }
                                // 显示正常样式
                                addProductInfo();
                            } catch (Exception e) {
                                // Parse failures show the same message as an empty list and add no
                                // buttons.
                                ShowMessage.TostMsg("查询省份产品包不存在");
                            }
                            break;
                    }
                    break;
            }

        }

        return false;
    }


    //初始化数据
    private void intiView() {
        // Clears product buttons from an earlier load so that a redraw does not stack them.
        product_layout.removeAllViews();

        // Ordered: shows the first subscription's tip, or leaves the text as is when the list is
        // null or empty. Not ordered: requests the product list, and its reply adds the buttons.
        if (isOrder) {
            if (subInfos != null && !subInfos.isEmpty()) {
                tv_order_desc.setText(subInfos.get(0).orderTips);
            }
        } else {
            //查询省份产品包
            requestProductList(Tools.getFolderCode(parent_code));
        }

        // Runs right after the asynchronous request, so its hint shows until the product reply
        // replaces it; it does nothing when ordered.
        changeMessageManu();
    }


    //添加产品包
    private void addProductInfo() {
        // The first product's tip takes the place of the hint intiView set while the list loaded.
        tv_order_desc.setText(getNoOrderTips());

        // One OrderProductView per product, in list order; each click sends a price check for that
        // product with operation type 1.
        for (ProductInfo info : productInfos) {
            OrderProductView orderProductView = new OrderProductView(getActivity(), info);
            orderProductView.setOnOrderListener(new OnOrderListener() {
                @Override
                public void onClick(boolean check, Object params) {
                    // Only a ProductInfo parameter starts an order; the check flag is not read.
                    if (params instanceof ProductInfo) {
                        final ProductInfo info = (ProductInfo) params;

                        requestCheckPrice(1, info.productId, info.productName);
                    }
                }
            });
            product_layout.addView(orderProductView);
        }
    }


    //未订购时提示语
    private void changeMessageManu() {
        if (!isOrder) {
            // Province "2" chooses between the paid and free hints through
            // Constants.checkOrderFolder. Other provinces use the stored province hint, or the
            // default string when that hint is empty.
            if ("2".equals(Constants.getProvinceID())) {
                if (Constants.checkOrderFolder(contentDetail, parent_code)) {
                    //收费
                    if (isLive) {
                        tv_order_desc.setText(R.string.media_live_unoder_hint);
                    } else {
                        tv_order_desc.setText(R.string.media_unorder_pay_hint);
                    }
                } else {
                    //非收费
                    tv_order_desc.setText(R.string.media_unorder_free_hint);
                }
            } else {
                if (!TextUtils.isEmpty(Constants.noOrderShengFenTint)) {
                    tv_order_desc.setText(Constants.noOrderShengFenTint);
                } else {
                    //默认文本
                    tv_order_desc.setText(getString(R.string.order_message_1));
                }
            }
        }
    }

    //产品包未订购提示语
    private String getNoOrderTips() {
        // Returns an empty string when no products are loaded, otherwise the first product's
        // noOrderTips as parsed.
        String tintString = "";
        if (!productInfos.isEmpty()) {
            tintString = productInfos.get(0).noOrderTips;
        }
        return tintString;
    }

    /**
     * Entry point for outside callers and for the subscription reply; compul becomes isOrder. All
     * four shared fields are replaced before intiView reads them.
     */
    public void reFreshData(ContentDetail contentDetail, boolean compul, List<SubInfo> subInfos, String parent_code) {
        this.contentDetail = contentDetail;
        this.isOrder = compul;
        this.subInfos = subInfos;
        this.parent_code = parent_code;
        intiView();
    }


    //请求订购关系
    private void requestSubscription(String folderCode) {
        // Each request gets a fresh transaction number, and its reply is routed back to
        // handleMessage as code 6001.
        String txID = Tools.getSubscriptionNo();

        RequestCall requestCall = OrderUtil.GetSubscription(getActivity(), handler, txID, Constants.phone, Constants.getProvinceID(), folderCode, 6001);

        // Registered under the same code the handler switches on.
        addRequestCall(6001, requestCall);
    }

    //查询省份产品包
    private void requestProductList(String folderCode) {
        String txID = Tools.getProductNo();

        // Uses the phone and province held in Constants; the reply arrives as code 6002.
        RequestCall requestCall = OrderUtil.GetProductList(getActivity(), handler, txID, Constants.phone, Constants.getProvinceID(), folderCode, 6002);

        addRequestCall(6002, requestCall);
    }


    //请求订购批价
    private void requestCheckPrice(int operationtype, String orderCode, String orderName) {
        // 生成流水号
        String transactionno = Tools.getSequenceNumber();
        // Passes the site code and name plus eleven empty optional fields; the reply comes back as
        // code 6000.
        RequestCall requestCall = OrderUtil.CheckPrice(getActivity(), handler, transactionno, Constants.phone,
                Constants.SiteCode, Constants.SiteName, operationtype, orderCode, orderName,
                "", "", "", "", "", "", "", "", "", "", "", 6000);

        addRequestCall(6000, requestCall);
    }

    /**
     * Stores the content and parent code under the keys onActivityCreated reads back.
     */
    public static PlayDetailConsumeFragment newInstance(ContentDetail contentDetail, String parent_code) {
        PlayDetailConsumeFragment fragment = new PlayDetailConsumeFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putString("parent_code", parent_code);
        fragment.setArguments(args);
        return fragment;

    }
}
