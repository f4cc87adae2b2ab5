/*
 * Order record that Android can pass between components as a Parcelable, with getters, setters and
 * a debug toString. writeToParcel, the Parcel constructor and readFromParcel follow one fixed
 * field sequence. A Parcel carries no field names, so all three must change together, or values
 * shift into the wrong fields. The Parcel constructor builds a new object through CREATOR, while
 * readFromParcel refills an existing one.
 */
package com.nornezo.promotionapp.changshi;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoModel implements Parcelable{

    public OrderInfoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, isOpen as a byte, six strings,
     * orderStatus as an int, phoneNum, then alert_freevip as a byte.
     */
    protected OrderInfoModel(Parcel in) {
        imei = in.readString();
        pncode = in.readString();
        ordertime = in.readString();
        endtime = in.readString();
        openId = in.readString();
        membertime = in.readString();
        // Any non-zero byte reads back as true; writeToParcel emits only 1 or 0.
        isOpen = in.readByte() != 0;
        ip = in.readString();
        province = in.readString();
        phoneModel = in.readString();
        systemVersion = in.readString();
        simNubmer = in.readString();
        appVersion = in.readString();
        orderStatus = in.readInt();
        phoneNum = in.readString();
        alert_freevip = in.readByte() != 0;
    }

    /**
     * Android unparcels through a static field with this name; newArray builds typed arrays, so
     * size 3 yields three null slots.
     */
    public static final Creator<OrderInfoModel> CREATOR = new Creator<OrderInfoModel>() {
        @Override
        public OrderInfoModel createFromParcel(Parcel in) {
            return new OrderInfoModel(in);
        }

        @Override
        public OrderInfoModel[] newArray(int size) {
            return new OrderInfoModel[size];
        }
    };

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The parcel order follows this declaration order, but only the write and read methods define
     * it, so reordering these declarations alone changes nothing.
     */
    public String imei;
    public String pncode;
    public String ordertime;
    public String endtime;
    public String openId;
    public String membertime;
    public boolean isOpen;
    public String ip;
    public String province;
    public String phoneModel;
    public String systemVersion;
    public String simNubmer;
    public String appVersion;
    public int orderStatus;
    public String phoneNum;
    public boolean alert_freevip;

    public String getPncode() {
        return pncode;
    }

    public void setPncode(String pncode) {
        this.pncode = pncode;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMembertime() {
        return membertime;
    }

    public void setMembertime(String membertime) {
        this.membertime = membertime;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSimNubmer() {
        return simNubmer;
    }

    public void setSimNubmer(String simNubmer) {
        this.simNubmer = simNubmer;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isAlert_freevip() {
        return alert_freevip;
    }

    public void setAlert_freevip(boolean alert_freevip) {
        this.alert_freevip = alert_freevip;
    }

    /**
     * Prints all sixteen fields in parcel order; strings are quoted, while isOpen, orderStatus and
     * alert_freevip are not.
     */
    @Override
    public String toString() {
        return "OrderInfoModel{" +
                "imei='" + imei + '\'' +
                ", pncode='" + pncode + '\'' +
                ", ordertime='" + ordertime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", openId='" + openId + '\'' +
                ", membertime='" + membertime + '\'' +
                ", isOpen=" + isOpen +
                ", ip='" + ip + '\'' +
                ", province='" + province + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", simNubmer='" + simNubmer + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", orderStatus=" + orderStatus +
                ", phoneNum='" + phoneNum + '\'' +
                ", alert_freevip=" + alert_freevip +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors, which matches the writes: strings, bytes
     * and one int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not read; the sequence written here is the contract that the Parcel constructor and
     * readFromParcel mirror.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(pncode);
        dest.writeString(ordertime);
        dest.writeString(endtime);
        dest.writeString(openId);
        dest.writeString(membertime);
        // Stored as byte 1 or 0, so true writes 1 and the reader's check 1 != 0 gives back true.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeString(ip);
        dest.writeString(province);
        dest.writeString(phoneModel);
        dest.writeString(systemVersion);
        dest.writeString(simNubmer);
        dest.writeString(appVersion);
        // Written with writeInt to match readInt on the reading side; changing either width alone
        // misaligns every later field.
        dest.writeInt(orderStatus);
        dest.writeString(phoneNum);
        dest.writeByte((byte) (alert_freevip ? 1 : 0));
    }

    /**
     * Refills this instance in place, in the same order as the Parcel constructor; the Parcel must
     * be positioned at the start of a record written by writeToParcel.
     */
    public void readFromParcel(Parcel dest) {
        imei = dest.readString();
        pncode = dest.readString();
        ordertime = dest.readString();
        endtime = dest.readString();
        openId = dest.readString();
        membertime = dest.readString();
        isOpen = dest.readByte() != 0;
        ip = dest.readString();
        province = dest.readString();
        phoneModel = dest.readString();
        systemVersion = dest.readString();
        simNubmer = dest.readString();
        appVersion = dest.readString();
        orderStatus = dest.readInt();
        phoneNum = dest.readString();
        alert_freevip = dest.readByte() != 0;
    }
}
