/*
 * Shows one product as a card. A ProductInfo gives an order card, and a SubInfo gives a
 * subscribed-item card whose unsubscribe button may be hidden. The constructor keeps whichever of
 * the two it receives, and initView picks the layout, fills the texts and wires the button. A
 * click opens a login prompt when Constants.needLogin is set, or else a confirmation dialog.
 * Confirming calls the OnOrderListener with true and the ProductInfo for an order, or with false
 * and the SubInfo for a cancel. The listener is read when the click happens, so setOnOrderListener
 * can be called after construction.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.listener.OnOrderListener;
import com.nornezo.promotionapp.utils.ExtraDialog;
import com.nornezo.sdk.models.product.ProductInfo;
import com.nornezo.sdk.models.product.SubInfo;

public class OrderProductView extends RelativeLayout {

    private Context context;

    private OnOrderListener mListener;

    private TextView titleTxt;
    private TextView titleContent;
    private TextView titleMsg;
    private TextView proPrice;
    private TextView btnOrder;

    /**
     * The constructor fills whichever of these matches the passed object's type. The rest of the
     * class treats productInfo != null as order mode and otherwise reads subInfo.
     */
    private ProductInfo productInfo = null;
    private SubInfo subInfo = null;

    public OrderProductView(Context context, Object object) {
        super(context);
        this.context = context;
        if (object instanceof ProductInfo) {
            productInfo = (ProductInfo) object;
        }
        if (object instanceof SubInfo) {
            subInfo = (SubInfo) object;
        }
        initView();
    }

    private void initView() {
        View view;

        // Passing this as the inflate root attaches the layout's children to this view. Both
        // branches then look up the same five ids, so either layout has to provide all of them.
        if (productInfo != null) {
            view = View.inflate(context, R.layout.layout_product_view, this);

            titleTxt = (TextView) view.findViewById(R.id.order_tv_name);
            titleContent = (TextView) view.findViewById(R.id.order_tv_desc);
            titleMsg = (TextView) view.findViewById(R.id.order_tv_msg);
            proPrice = (TextView) view.findViewById(R.id.order_tv_price);
            btnOrder = (TextView) view.findViewById(R.id.order_btn_order);
        } else {
            view = View.inflate(context, R.layout.layout_product1_view, this);

            titleTxt = (TextView) view.findViewById(R.id.order_tv_name);
            titleContent = (TextView) view.findViewById(R.id.order_tv_desc);
            titleMsg = (TextView) view.findViewById(R.id.order_tv_msg);
            proPrice = (TextView) view.findViewById(R.id.order_tv_price);
            btnOrder = (TextView) view.findViewById(R.id.order_btn_order);
        }

        // Each text comes from subInfo when it is set and from productInfo otherwise; for example,
        // a SubInfo card shows subInfo.productName.
        titleTxt.setText(subInfo == null ? productInfo.productName : subInfo.productName);
        titleContent.setText(subInfo == null ? productInfo.productDesc : subInfo.productDesc);
        titleMsg.setText(subInfo == null ? productInfo.unsubMethod : subInfo.unsubMethod);

        // Order cards show the description and hide the unsubscribe-method text, and subscription
        // cards do the reverse, so only one of the two lines is visible.
        if (productInfo != null) {
            titleMsg.setVisibility(GONE);
            titleContent.setVisibility(VISIBLE);
        } else {
            titleMsg.setVisibility(VISIBLE);
            titleContent.setVisibility(GONE);
        }

        proPrice.setText(subInfo == null ? productInfo.price : subInfo.price);

        if (productInfo != null) {
            btnOrder.setText("订购");
            btnOrder.setVisibility(VISIBLE);
        } else {
            // The unsubscribe button appears only when unsubscribe is 1 (allowed). Any other value
            // hides it, so no cancel dialog can be opened.
            if (subInfo.unsubscribe == 1) {
                btnOrder.setText("退订");
                btnOrder.setVisibility(VISIBLE);
            } else {
                btnOrder.setVisibility(GONE);
            }
        }
        // 设置监听
        btnOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login check comes first, so while Constants.needLogin is true neither
                // confirmation dialog opens. The flag is read on each click. Otherwise subInfo
                // decides: null means order, and a set value means cancel.
                if (Constants.needLogin) {
                    showLoginDialog();
                } else if (subInfo == null) {
                    showOrderDialog();
                } else {
                    showCancelOrderDialog();
                }
            }

        });

    }

    /**
     * Asks the user to log in. Confirming pushes a view through PanelManage and then dismisses the
     * dialog, and declining only dismisses it.
     */
    private void showLoginDialog() {
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage(//
                R.string.login_message).setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PanelManage.getInstance().PushView(5, null);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        // Back presses and outside taps are turned off, so this dialog and the two below close
        // only through one of their two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirms an order by product name. It is reached only when subInfo is null, so proName comes
     * from productInfo here. The positive button calls doOrder before dismissing.
     */
    private void showOrderDialog() {
        String proName = subInfo == null ? productInfo.productName : subInfo.productName;
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage(//
                "确定订购" + proName + "吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doOrder();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Counterpart of the order dialog for cancelling a subscription. It is reached only with
     * subInfo set, and its positive button calls doCancelOrder.
     */
    private void showCancelOrderDialog() {
        String proName = subInfo == null ? productInfo.productName : subInfo.productName;
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage(//
                "是否取消" + proName + "订购").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doCancelOrder();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reports an order as (true, productInfo). With no listener set, confirming only closes the
     * dialog.
     */
    private void doOrder() {
        if (mListener != null) {
            mListener.onClick(true, productInfo);
        }
    }

    /**
     * Reports a cancel as (false, subInfo), so the listener tells the two actions apart by the
     * boolean.
     */
    private void doCancelOrder() {
        if (mListener != null) {
            mListener.onClick(false, subInfo);
        }
    }

    public void setOnOrderListener(OnOrderListener mListener) {
        this.mListener = mListener;
    }
}
