/*
 * Holds one product package's details and carries it between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must handle the same fields in the same order
 * with matching read and write types, because a Parcel stores values without field names, so
 * adding a field means changing both in step. toString prints every field.
 */
package com.nornezo.sdk.models.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductInfo implements Parcelable {
    @SuppressWarnings("unused")
    public String productId; //产品包ID

    @SuppressWarnings("unused")
    public String productName; //产品包名称

    @SuppressWarnings("unused")
    public String productDesc; //产品包描述信息

    @SuppressWarnings("unused")
    public String orderMethod; //订购方法

    @SuppressWarnings("unused")
    public String unsubMethod; //退订方法

    //产品包类型；(0 点播 1 直播 2 直点播)
    @SuppressWarnings("unused")
    public int productType;

    @SuppressWarnings("unused")
    public String productTypeName; //产品包类型名称

    @SuppressWarnings("unused")
    public String price; //价格

    @SuppressWarnings("unused")
    public String remark; //备注

    //产品包状态；(1:正常 0:禁用)
    public int status;

    //产品包是否能退订 (1:可以 0:不可以)
    public int unsubscribe;

    @SuppressWarnings("unused")
    public String noOrderTips; //产品包未订购情况下提示信息

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes productId through noOrderTips, with productType, status and unsubscribe as ints;
        // a reordered or skipped write shifts every later read onto the wrong field.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(orderMethod);
        dest.writeString(unsubMethod);
        dest.writeInt(productType);
        dest.writeString(productTypeName);
        dest.writeString(price);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeInt(unsubscribe);
        dest.writeString(noOrderTips);
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            // Starts from the default constructor and fills fields in exactly the write order;
            // readString gives back the nulls that writeString stored.
            ProductInfo productInfo = new ProductInfo();
            productInfo.productId = source.readString();
            productInfo.productName = source.readString();
            productInfo.productDesc = source.readString();
            productInfo.orderMethod = source.readString();
            productInfo.unsubMethod = source.readString();
            productInfo.productType = source.readInt();
            productInfo.productTypeName = source.readString();
            productInfo.price = source.readString();
            productInfo.remark = source.readString();
            productInfo.status = source.readInt();
            productInfo.unsubscribe = source.readInt();
            productInfo.noOrderTips = source.readString();
            return productInfo;
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ProductInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderMethod='" + orderMethod + '\'' +
                ", unsubMethod='" + unsubMethod + '\'' +
                ", productType=" + productType +
                ", productTypeName='" + productTypeName + '\'' +
                ", price='" + price + '\'' +
                ", remark='" + remark + '\'' +
                ", status=" + status +
                ", unsubscribe=" + unsubscribe +
                ", noOrderTips='" + noOrderTips + '\'' +
                '}';
    }
}
