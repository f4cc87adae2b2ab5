/*
 * Enumerates response codes, each pairing a numeric code with a Chinese message, grouped by
 * leading digit: 1xxx for overall outcome, 2xxx for authentication and key checks, 3xxx for
 * parameter checks, 5xxx for data and interface errors, 6000 for request frequency and 9999 for
 * system errors. getResultCodeInfo turns a numeric code back into its constant.
 */
package com.nornezo.promotionapp.changshi;

/**
 * 枚举:结果返回码
 */
public enum ResultCode {
    /** 成功 */
    SUCCESS(1000, "操作成功"),

    /** 失败 */
    FAILURE(1001, "操作失败"),

    /** 安全验证未通过 */
    SECURE_INVALIDATE(2000, "安全验证未通过"),

    /** IP未通过 */
    IP_INVALIDATE(2001, "IP未通过"),

    /** app_key或app_secret无效 */
    APP_KEY_SECRET_INVALIDATE(2002, "app_key或app_secret无效"),

    /** openId未携带 */
    OPENID_NOT_USE(2003, "openId未携带"),

    /** openId无效 */
    OPENID_INVALIDATE(2004, "openId无效"),

    /** app_key停用或未激活 */
    APP_KEY_NOT_ACTIVE(2005, "app_key停用或未激活"),

    /** 接口无权限 */
    INTERFACE_NOT_AUTHORITY(2050, "接口无权限"),

    /** 必填参数为空 */
    PARAMS_EMPTY(3001, "必填参数为空"),

    /** 参数长度溢出 */
    PARAMS_TOO_LONG(3002, "参数长度溢出"),

    /** 参数格式错误 */
    PARAMS_FORMAT_ERROR(3003, "参数格式错误"),

    /** 取值范围不对 */
    OUT_RANGE(3004, "取值范围不对"),

    /** 数据格式有误 */
    DATA_FORMAT_ERROR(5000, "数据格式有误"),

    /** 数据解密出错 */
    DATA_DECODE_ERROR(5001, "数据解密出错"),

    /** 接口名称为空 */
    INTERFACE_NAME_EMPTY(5003, "接口名称为空"),

    /** 接口不存在 */
    INTERFACE_NOT_EXIST(5004, "接口不存在"),

    /** timestamp不对 */
    TIMESTAMP_WRONG(5005, "timestamp不对"),

    /** hashcode不对 */
    HASHCODE_WRONG(5006, "hashcode不对"),

    /** 接口请求频繁 */
    INTERFACE_REQUEST_FREQUENTLY(6000, "接口请求频繁"),


    /** 系统异常 */
    SYSTEM_ERROR(9999, "系统异常");

    private Integer code;
    private String errorMsg;

    ResultCode(Integer code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Each enum constant is a single process-wide instance, so changing its code here also changes
     * what every caller and getResultCodeInfo sees.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Scans values() in declaration order and returns the first match; an unknown code falls back
     * to FAILURE, so 1234 yields FAILURE (1001). A null argument throws NullPointerException when
     * it is unboxed.
     */
    public static ResultCode getResultCodeInfo(Integer code){
        for (ResultCode resultCode : ResultCode.values()){
            // Comparing intValue() avoids reference equality between two Integer objects, which
            // would not match equal codes reliably.
            if (resultCode.getCode().intValue() == code.intValue()){
                return resultCode;
            }
        }
        return ResultCode.FAILURE;
    }

}
