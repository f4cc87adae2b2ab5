/*
 * Each update reads the stored order information, changes one field, and hands the whole object
 * back to putOrderInfo, so the other stored fields go back with it.
 */
package com.nornezo.promotionapp.changshi;

import android.content.Context;

/**
 * Updates single fields of the stored order information (SharedPreferencesUtils.getOrderInfo),
 * starting an empty one when none is stored.
 */
public class FreeFlowDataUtil {

    public static void updatePnCode(Context context, String pnCode) {
        OrderInfoModel orderInfo = orderInfo(context);
        orderInfo.setPncode(pnCode);
        SharedPreferencesUtils.getInstance(context).putOrderInfo(orderInfo);
    }

    public static void updatePhoneNum(Context context, String phoneNum) {
        OrderInfoModel orderInfo = orderInfo(context);
        orderInfo.setPhoneNum(phoneNum);
        SharedPreferencesUtils.getInstance(context).putOrderInfo(orderInfo);
    }

    private static OrderInfoModel orderInfo(Context context) {
        OrderInfoModel orderInfo = SharedPreferencesUtils.getInstance(context).getOrderInfo();
        return orderInfo != null ? orderInfo : new OrderInfoModel();
    }
}
