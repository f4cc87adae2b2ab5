package com.nornezo.sdk.req;

/**
 * Outcome of a request as carried in Message.arg1. valueOf(int) never returns null: an unknown
 * value (including an unset arg1 of 0) reads as FAILURE.
 */
public enum ResponseResult {

    SUCCESS(1),

    FAILURE(2),

    NOTNEWWORK(3);

    private final int value;

    ResponseResult(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ResponseResult valueOf(int value) {
        for (ResponseResult result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        return FAILURE;
    }
}
