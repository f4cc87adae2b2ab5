/*
 * Serializable holder for the verification fields sent with a request: app key, hashcode, openId,
 * timestamp, the caller's user info and a user id. Fields are public and also have getters and
 * setters, so either way of access reads the same value. The argument constructor fills all of
 * them except user_id and sets srouce to 1, while the no-argument constructor leaves every field
 * null.
 */
package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes user_info, so that object's class must be
 * Serializable too, or NotSerializableException is thrown.
 */
public class VerificationModel implements Serializable{

    /** 授权码 */
    public String app_key;

    /** hashcode */
    public String hashcode;

    /** 来源，带参构造时为1 */
    public Integer srouce;

    /** openId */
    public String openId;

    /** 时间戳 */
    public Long timestamp;

    /** 接口调用方携带的用户参数 */
    public UserInfoModel user_info;

    /** wasu 用户id */
    public Long user_id;

    public VerificationModel() {
    }

    /**
     * user_id is not a parameter here and stays null until setUser_id is called.
     */
    public VerificationModel(String app_key, String hashcode, String openId, Long timestamp, UserInfoModel user_info) {
        this.app_key = app_key;
        this.hashcode = hashcode;
        this.openId = openId;
        this.timestamp = timestamp;
        this.user_info = user_info;
        srouce = 1;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getHashcode() {
        return hashcode;
    }

    public void setHashcode(String hashcode) {
        this.hashcode = hashcode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Integer getSrouce() {
        return srouce;
    }

    public void setSrouce(Integer srouce) {
        this.srouce = srouce;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
