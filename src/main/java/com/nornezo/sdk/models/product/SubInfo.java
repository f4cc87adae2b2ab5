/*
 * Holds one subscription record keyed by productId and networkId, with its subscribe, effective,
 * expire, suspend and resume times kept as unparsed strings, and passes it between Android
 * components as a Parcelable. Values go out through writeToParcel and come back through
 * createFromParcel in the same order, since a Parcel stores only values, so both methods must
 * change together when a field is added. toString lists every field.
 */
package com.nornezo.sdk.models.product;

import android.os.Parcel;
import android.os.Parcelable;

public class SubInfo implements Parcelable {
    public String productId; //产品包ID
    public String networkId; //网络ID
    public String subscribeTime; //订购时间
    public String effectiveTime; //生效时间
    public String expireTime; //失效时间
    public String suspendTime; //暂停时间
    public String resumeTime; //恢复订购时间
    public String productName; //产品包名称
    public String productDesc; //产品包描述信息
    public String orderMethod; //订购方法
    public String unsubMethod; //退订方法

    //产品包类型；(0 点播 1 直播 2 直点播)
    public int productType;

    public String productTypeName; //产品包类型名称
    public String price; //价格
    //订购关系状态
    public int status;
    public String remark; //备注
    //终端主动退订权限；0:不允许退订；1:允许退订；
    public int unsubscribe;
    public String orderTips; //产品包订购提示

    /**
     * Zero flags: no field needs special marshalling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes status before remark, unlike ProductInfo, which writes remark first; the reader
        // below follows this class's own order, so code copied between the two classes must keep
        // each order intact.
        dest.writeString(productId);
        dest.writeString(networkId);
        dest.writeString(subscribeTime);
        dest.writeString(effectiveTime);
        dest.writeString(expireTime);
        dest.writeString(suspendTime);
        dest.writeString(resumeTime);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(orderMethod);
        dest.writeString(unsubMethod);
        dest.writeInt(productType);
        dest.writeString(productTypeName);
        dest.writeString(price);
        dest.writeInt(status);
        dest.writeString(remark);
        dest.writeInt(unsubscribe);
        dest.writeString(orderTips);
    }

    /**
     * Android finds this field by its exact name when rebuilding a SubInfo, so the name and the
     * public static final modifiers must stay.
     */
    public static final Parcelable.Creator<SubInfo> CREATOR = new Parcelable.Creator<SubInfo>() {
        @Override
        public SubInfo createFromParcel(Parcel source) {
            // Reads back eighteen values, fifteen strings and three ints, in exact write order;
            // reading one too few or in a different order assigns every later value to the wrong
            // field.
            SubInfo subInfo = new SubInfo();
            subInfo.productId = source.readString();
            subInfo.networkId = source.readString();
            subInfo.subscribeTime = source.readString();
            subInfo.effectiveTime = source.readString();
            subInfo.expireTime = source.readString();
            subInfo.suspendTime = source.readString();
            subInfo.resumeTime = source.readString();
            subInfo.productName = source.readString();
            subInfo.productDesc = source.readString();
            subInfo.orderMethod = source.readString();
            subInfo.unsubMethod = source.readString();
            subInfo.productType = source.readInt();
            subInfo.productTypeName = source.readString();
            subInfo.price = source.readString();
            subInfo.status = source.readInt();
            subInfo.remark = source.readString();
            subInfo.unsubscribe = source.readInt();
            subInfo.orderTips = source.readString();
            return subInfo;
        }

        @Override
        public SubInfo[] newArray(int size) {
            return new SubInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SubInfo{" +
                "productId='" + productId + '\'' +
                ", networkId='" + networkId + '\'' +
                ", subscribeTime='" + subscribeTime + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", suspendTime='" + suspendTime + '\'' +
                ", resumeTime='" + resumeTime + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderMethod='" + orderMethod + '\'' +
                ", unsubMethod='" + unsubMethod + '\'' +
                ", productType=" + productType +
                ", productTypeName='" + productTypeName + '\'' +
                ", price='" + price + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                ", unsubscribe=" + unsubscribe +
                ", orderTips='" + orderTips + '\'' +
                '}';
    }
}
