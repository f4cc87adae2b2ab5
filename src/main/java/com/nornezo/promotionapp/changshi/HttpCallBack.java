/*
 * Turns Retrofit results for HttpResponse calls into two outcomes that subclasses implement:
 * onSuccess with the parsed body, or onFailure with a message. A 2xx reply succeeds only when its
 * resultcode is "0". An empty body, any other code, an error status or a transport exception all
 * go to onFailure. Every path then calls onFinish, so cleanup shared by both outcomes belongs
 * there.
 */
package com.nornezo.promotionapp.changshi;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallBack implements Callback<HttpResponse> {


    @Override
    public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
        if(response.isSuccessful()){
            if(response.body()==null){
                onFailure("返回结果解析异常");
            }else{
                String code = response.body().getResultcode();
                String result = response.body().toString();
                // The body is logged through HttpResponse.toString, which masks pwd.
                Log.e(HttpCallBack.this.getClass().getSimpleName(), "" + result);
                //标准的返回值结构
                if("0".equals(code)){
                    onSuccess(response.body());
                }else{
                    onFailure(response.body().errorinfo);
                }
            }
            onFinish();
            return;
        }


        // Error statuses start from the HTTP status message. If the error body parses as JSON
        // holding both code and error, its error text replaces that message; for example, a 500
        // with {"code":5001,"error":"busy"} reports "busy". An unreadable body leaves str empty,
        // JSON parsing fails and the status message is kept.
        int errorCode = response.raw().code();
        String errorMsg  = response.raw().message();
        String str = "";
        try {
            str = response.errorBody().string();
            str = TextUtils.convertUnicode(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(str);
            if(object !=null && object.has("code") && object.has("error")) {
                errorCode = object.getInt("code");
                errorMsg = object.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onFailure(errorMsg);
        onFinish();
    }

    @Override
    public void onFailure(Call<HttpResponse> call, Throwable t) {
        t.printStackTrace();
        String temp = t.getMessage();
        String errorMsg = "获取数据失败[Def-eor]"+temp;
        // Branches are tried in order and the first matching type picks the message; an unmatched
        // throwable keeps the default prefix plus its own message.
        if (t instanceof SocketTimeoutException) {
            errorMsg = "服务器响应超时";
        } else if (t instanceof ConnectException) {
            errorMsg = "网络连接异常";
        } else if (t instanceof RuntimeException) {
            errorMsg = "运行时错误";
        } else if (t instanceof UnknownHostException) {
            errorMsg = "无法解析主机";
        } else if (t instanceof UnknownServiceException) {
            errorMsg = "未知的服务器错误";
        }
        onFailure(errorMsg);
        onFinish();
    }

    public void onStart(){}

    public void onFinish(){}

    public abstract void onFailure(String error);

    public abstract void onSuccess(HttpResponse response);
}
