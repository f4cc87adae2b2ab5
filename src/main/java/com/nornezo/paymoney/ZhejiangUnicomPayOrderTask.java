package com.nornezo.paymoney;

import android.content.Context;
import android.os.Handler;

import com.nornezo.platform.httpconnect.WasuWebUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends an order for a number to Zhejiang Unicom's billing, off the main thread, and tells the
 * handler ZHEJIANG_UNICOM_ORDER_SUCESS when the billing took the request, else
 * ZHEJIANG_UNICOM_ORDER_FAIL. The order itself is confirmed later by the billing.
 */
public class ZhejiangUnicomPayOrderTask {

    private static final String ORDER_URL = "http://order.example/zjunicom/order";

    /** The message codes the handler gets; the caller sets its own. */
    public static int ZHEJIANG_UNICOM_ORDER_SUCESS = 1;
    public static int ZHEJIANG_UNICOM_ORDER_FAIL = 0;

    private final Handler mHandler;
    private final Map<String, String> mParams = new HashMap<String, String>();

    public ZhejiangUnicomPayOrderTask(Context context, Handler handler, int productType, String productId,
            String productName, String phone) {
        mHandler = handler;
        mParams.put("type", String.valueOf(productType));
        mParams.put("productId", productId == null ? "" : productId);
        mParams.put("productName", productName == null ? "" : productName);
        mParams.put("phone", phone == null ? "" : phone);
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream reply = WasuWebUtils.doPostReturnAsStream(ORDER_URL, mParams, 10000, 10000);
                WasuWebUtils.release();
                mHandler.sendEmptyMessage(reply != null ? ZHEJIANG_UNICOM_ORDER_SUCESS : ZHEJIANG_UNICOM_ORDER_FAIL);
            }
        }, "zj-unicom-order").start();
    }
}
