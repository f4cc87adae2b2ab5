/*
 * Generic three-outcome callback: typed success data, a coded failure with a flag, or an error
 * message.
 */
package com.nornezo.promotionapp.changshi;

public abstract class ICallBack<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(Integer code, String error, boolean isHssp);

    public abstract void onError(String error);

}
