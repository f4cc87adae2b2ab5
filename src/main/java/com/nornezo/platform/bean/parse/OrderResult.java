package com.nornezo.platform.bean.parse;

/**
 * The answer to an order: its type (1 order, 2 cancel) and result (0 done, 1 failed), with the
 * text to show.
 */
public class OrderResult {

    private int orderType;
    private int resultType;
    private String operateName;
    private String operateDes;

    public int getOrderType() {
        return orderType;
    }

    public int getResultType() {
        return resultType;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOperateDes() {
        return operateDes;
    }
}
