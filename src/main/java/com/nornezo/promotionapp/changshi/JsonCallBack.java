/*
 * Same flow as HttpCallBack, but for raw Gson JsonObject replies, with three outcomes and no
 * onFinish. A 2xx body needs both code and result. Code 1000 passes result on as JSON text, other
 * codes become onFailure with isHttpFailure false, and error statuses become onFailure with true.
 * Transport exceptions go to onError.
 */
package com.nornezo.promotionapp.changshi;

import com.google.gson.JsonObject;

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

public abstract class JsonCallBack implements Callback<JsonObject> {


    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            // A reply missing code or result counts as unparseable and goes to onError, not
            // onFailure.
            if(response.body() == null || !response.body().has("code") || !response.body().has("result")){
                onError("返回结果解析异常");
            }else{
                int code = response.body().get("code").getAsInt();
                //标准的返回值结构
                if(code == 1000){
                    // toString on the Gson element yields JSON text, so
                    // {"code":1000,"result":{"a":1}} delivers {"a":1}, and a string result keeps
                    // its quotes.
                    onSuccess(response.body().get("result").toString());
                }else{
                    // The message comes from ResultCode's lookup for this code, not from the body.
                    ResultCode resultCode = ResultCode.getResultCodeInfo(code);
                    onFailure(code,resultCode.getErrorMsg(),false);
                }
            }
            return;
        }

        // errorCode starts as the HTTP status and is replaced by the body's code when the body is
        // JSON holding both code and error. An unreadable body leaves str empty, parsing fails and
        // both status values are kept.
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
            if(object.has("code") && object.has("error")) {
                errorCode = object.getInt("code");
                errorMsg = object.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onFailure(errorCode,errorMsg,true);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A throwable without a message adds an empty suffix, so the default text ends at the
        // prefix.
        String temp = "";
        if(t.getMessage()!=null){
            temp = t.getMessage();
        }
        String errorMsg = "获取数据失败[Def-eor]"+temp;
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
        onError(errorMsg);
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(Integer code, String error, boolean isHttpFailure);

    public abstract void onError(String error);

}
