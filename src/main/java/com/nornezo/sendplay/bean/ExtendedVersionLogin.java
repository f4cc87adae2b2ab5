package com.nornezo.sendplay.bean;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The install report of a client: the device, the SIM, when, and the client's channels and
 * versions. Device and SIM codes start as zeros until the caller reads the real ones.
 */
public class ExtendedVersionLogin {

    private static final String NO_CODE = "000000000000000";

    private String deviceCode = NO_CODE;
    private String simCode = NO_CODE;
    private String timeStamp;
    private String model;
    private String uniqueId;
    private String mainChannel;
    private String secondChannel;
    private String softwareVersion;
    private String reserveFieldOne;
    private String reserveFieldTwo;

    /** A report made now; the context is the client's. */
    public ExtendedVersionLogin(Context context) {
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getSimCode() {
        return simCode;
    }

    public void setSimCode(String simCode) {
        this.simCode = simCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setReserveFieldOne(String reserveFieldOne) {
        this.reserveFieldOne = reserveFieldOne;
    }

    public void setReserveFieldTwo(String reserveFieldTwo) {
        this.reserveFieldTwo = reserveFieldTwo;
    }
}
