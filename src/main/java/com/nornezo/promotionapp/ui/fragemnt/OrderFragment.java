/*
 * Lets the user subscribe to or unsubscribe from the products offered for their province, keeping
 * static lists in Constants as shared state. On start it queries the user's current subscriptions
 * (reply 6001). If the product list is not yet cached it then fetches that too (reply 6002), and
 * initOrderProductView draws one row per subscription, or one per product when there are none. A
 * row click goes through doOrder to a price check (reply 6000). A successful check waits two
 * seconds and re-queries the subscriptions, and that reply reports the outcome and posts an
 * OrderEvent.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.LoginSuccessEvent;
import com.nornezo.promotionapp.eventbus.OrderEvent;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.OrderProductView;
import com.nornezo.promotionapp.ui.components.listener.OnOrderListener;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.product.CheckPriceResponse;
import com.nornezo.sdk.models.product.ProductInfo;
import com.nornezo.sdk.models.product.ProductListResponse;
import com.nornezo.sdk.models.product.SubInfo;
import com.nornezo.sdk.models.product.SubscriptionResponse;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.OrderUtil;
import com.nornezo.sdk.utils.ParseUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class OrderFragment extends BaseFragment {

    /**
     * Local message this fragment sends itself after a successful price check, to trigger a fresh
     * subscription query.
     */
    private static final int REQUESTSUBSCRIPTION = 100;

    // View
    @ViewInject(R.id.product_layout)
    private LinearLayout product_layout;

    /**
     * Told about the first row shown, either a SubInfo or a ProductInfo, each time the list is
     * drawn.
     */
    private OnOrderAttachListener mListener;

    /**
     * 0 before any click, 1 for subscribe and 2 for unsubscribe; the 6000 and 6001 replies read it
     * to choose their messages, and it keeps its value afterwards.
     */
    private int operationType = 0;
    /**
     * Product last acted on; it keeps its previous value if doOrder receives an object of neither
     * known type.
     */
    private String productId = null;
    private String productName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order, null);

        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the chain: when the product cache is empty, the subscription reply in turn
        // triggers the product-list fetch.
        requestSubscription(Constants.phone);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Replies are handled only when the base class's handleMessage returns true; this method
        // always returns false.
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                case REQUESTSUBSCRIPTION:
                    // Arrives two seconds after a successful price check and re-reads
                    // subscriptions, so the rows and the outcome message reflect the change.
                    requestSubscription(Constants.phone);
                    break;

                case 6000: {// 订购批价
                    // The dialog is closed up front; on success it is reopened to cover the
                    // two-second wait and the follow-up query.
                    hideLoadDialog();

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

                                CheckPriceResponse response = ParseUtil.JsonToBean(result,
                                        CheckPriceResponse.class);

                                // A parsed but unsuccessful check and a parse exception both end
                                // in the same failure toast for the current operation; while
                                // operationType is still 0, no toast appears.
                                if (response.isSuccess()) {
                                    handler.sendEmptyMessageDelayed(REQUESTSUBSCRIPTION, 1000 * 2);
                                    showLoadDialog();
                                } else {
                                    if (operationType == 1) { // 订购
                                        ShowMessage.TostMsg("订购失败");
                                    } else { // 退定
                                        if (operationType == 2) {
                                            ShowMessage.TostMsg("退定失败");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                if (operationType == 1) { // 订购
                                    ShowMessage.TostMsg("订购失败");
                                } else { // 退定
                                    if (operationType == 2) {
                                        ShowMessage.TostMsg("退定失败");
                                    }
                                }
                            }

                        default:
                            break;
                    }

                }
                    break;

                case 6001: {// 查询用户订购关系
                    hideLoadDialog();

                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            ShowMessage.TostMsg("网络访问失败");
                            break;
                        case FAILURE:
                            ShowMessage.TostMsg("查询用户订购关系失败");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();

                                SubscriptionResponse response = ParseUtil.JsonToBean(result,
                                        SubscriptionResponse.class);

                                // Overwrites the shared subscription list before redrawing, so
                                // initOrderProductView sees the new state.
                                Constants.subInfos = response.getSubInfoList();

                                initOrderProductView();

                                // A plain query, such as the first one at startup, has
                                // operationType 0 and posts no event. After a click, the message
                                // and the OrderEvent carry 1 or 2.
                                if (operationType == 1) { // 订购
                                    ShowMessage.TostMsg("订购成功");
                                    EventBus.getDefault().post(new OrderEvent(1));
                                } else { // 退定
                                    if (operationType == 2) {
                                        ShowMessage.TostMsg("退定成功");
                                        EventBus.getDefault().post(new OrderEvent(2));
                                    }
                                }
                            } catch (Exception e) {
                                // The rows are still redrawn, using whatever lists Constants
                                // already holds.
                                initOrderProductView();
                                ShowMessage.TostMsg("查询用户订购关系失败");
                            }

                        default:
                            break;
                    }

                }
                    break;

                case 6002: {// 查询省份产品包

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

                                ProductListResponse response = ParseUtil.JsonToBean(result,
                                        ProductListResponse.class);

                                // Cached in Constants, so later redraws skip this request while
                                // the list is non-empty.
                                Constants.productInfos = response.getProductList();

                                // An empty list is not drawn, which also keeps
                                // initOrderProductView from requesting it again straight away.
                                if (Constants.productInfos.isEmpty()) {
                                    ShowMessage.TostMsg("查询省份产品包不存在");
                                } else {
                                    initOrderProductView();
                                }

                            } catch (Exception e) {
                                ShowMessage.TostMsg("查询省份产品包不存在");
                            }

                        default:
                            break;
                    }

                }
                    break;

                default:
                    break;
            }
        }

        return false;
    }

    /**
     * 生成订单流水号
     * 
     * @return String
     */
    private String getSys_reqNo() {

        // Builds an order number from a ten-digit month-day-hour-minute-second stamp, then the
        // IMEI from Constants, then a random UUID. For example, a stamp of 0314093015 is followed
        // directly by the IMEI and then the 36-character UUID text.
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MMddhhmmss");

        Date d1 = new Date(time);

        StringBuffer OrderNo = new StringBuffer();

        OrderNo.append(format.format(d1));
        OrderNo.append(Constants.imei);
        OrderNo.append(UUID.randomUUID().toString());

        return OrderNo.toString();
    }

    private void initOrderProductView() {
        // With no cached products it only fetches them; the 6002 reply calls back here to draw.
        if (Constants.productInfos.isEmpty()) {
            requestProductList();
        } else {
            // Existing subscriptions take precedence, so products are listed only when the user
            // has none.
            if (!Constants.subInfos.isEmpty()) {
                addSubInfo();

                // The listener gets only the first entry of whichever list was drawn.
                if (mListener != null && !Constants.subInfos.isEmpty()) {
                    mListener.onAttach(Constants.subInfos.get(0));
                }
            } else {
                addProductInfo();

                if (mListener != null && !Constants.productInfos.isEmpty()) {
                    mListener.onAttach(Constants.productInfos.get(0));
                }
            }
        }
    }

    private void addSubInfo() {
        // Clearing first keeps repeated redraws, such as those after each subscription query or
        // login event, from stacking duplicate rows.
        product_layout.removeAllViews();

        for (SubInfo subInfo : Constants.subInfos) {
            OrderProductView view = new OrderProductView(getActivity(), subInfo);

            view.setOnOrderListener(new OnOrderListener() {
                @Override
                public void onClick(boolean flag, Object object) {
                    // The row passes true for subscribe or false for unsubscribe, together with
                    // its SubInfo.
                    doOrder(flag, object);
                }
            });

            product_layout.addView(view);
        }
    }

    private void addProductInfo() {
        product_layout.removeAllViews();

        for (ProductInfo productInfo : Constants.productInfos) {
            OrderProductView view = new OrderProductView(getActivity(), productInfo);

            view.setOnOrderListener(new OnOrderListener() {
                @Override
                public void onClick(boolean flag, Object object) {
                    doOrder(flag, object);
                }
            });

            product_layout.addView(view);
        }
    }

    private void doOrder(boolean flag, Object object) {
        // The dialog stays up until the 6000 reply arrives.
        showLoadDialog();

        if (flag) {
            operationType = 1;
        } else {
            operationType = 2;
        }

        // Both types expose productId and productName; any other object leaves the previous values
        // in place.
        if (object instanceof ProductInfo) {
            productId = ((ProductInfo) object).productId;
            productName = ((ProductInfo) object).productName;
        }

        if (object instanceof SubInfo) {
            productId = ((SubInfo) object).productId;
            productName = ((SubInfo) object).productName;
        }

        requestCheckPrice(operationType, productId, productName);
    }

    /**
     * 查询用户订购关系
     * 
     * @param phone
     */
    private void requestSubscription(String phone) {
        // Each request gets its own streaming number from Tools, and the reply code doubles as the
        // key for addRequestCall.
        String streamingNo = Tools.getSubscriptionNo();
        RequestCall call;
        call = OrderUtil.GetSubscription(getActivity(), handler, streamingNo, phone,
                Constants.getProvinceID(), "", 6001);
        addRequestCall(6001, call);
    }

    /**
     * 查询省份产品包
     */
    private void requestProductList() {
        // Uses the phone number held in Constants rather than a parameter.
        String streamingNo = Tools.getProductNo();
        RequestCall call;

        call = OrderUtil.GetProductList(getActivity(), handler, streamingNo, Constants.phone,
                Constants.getProvinceID(), "", 6002);
        addRequestCall(6002, call);

    }

    /**
     * 订购/退定批价
     */
    private void requestCheckPrice(int operation, String productId, String productName) {
        String streamingNo = Tools.getSequenceNumber();
        RequestCall call;
        // Sends the operation, product and site fields; the trailing empty strings fill the
        // remaining parameters of OrderUtil.CheckPrice.
        call = OrderUtil.CheckPrice(getActivity(), handler, streamingNo, Constants.phone,
                Constants.SiteCode, Constants.SiteName, operation, productId, productName, "",
                "", "", "", "", "", "", "", "", "", "", 6000);
        addRequestCall(6000, call);
    }

    public interface OnOrderAttachListener {
        public void onAttach(Object info);
    }

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        // An empty Bundle is still set, so getArguments is non-null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderAttachListener(OnOrderAttachListener l) {
        // Set this before the list is drawn in order to be told about its first row.
        mListener = l;
    }

    // ------------------------------------------------订阅管理------------------------------------------------
    // 刷新界面
    public void onEventMainThread(LoginSuccessEvent event) {
        // EventBus calls this on the main thread once the fragment is registered; it redraws from
        // the cached lists without sending a new query.
        initOrderProductView();
    }
}
