package com.nornezo.promotionapp.changshi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Starts the free-flow HTTP calls; every callback runs on the main thread.
 */
public class ApiService {

    private static BaseApi api;

    private static synchronized BaseApi api() {
        if (api == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(UrlConstants.HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(BaseApi.class);
        }
        return api;
    }

    /**
     * GET of the url with the parameters as its query; the reply (an HttpResponse) goes to the
     * callback, whose onStart runs first.
     */
    public static Call getCall(String url, Map<String, String> params, HttpCallBack callBack) {
        Call<HttpResponse> call = api().get(url, params);
        callBack.onStart();
        call.enqueue(callBack);
        return call;
    }

    /**
     * GET of a url that carries its parameters already.
     */
    public static Call simpleGetCall(String url, HttpCallBack callBack) {
        return getCall(url, new HashMap<String, String>(), callBack);
    }

    /**
     * POST of the request envelope as JSON. A reply with code 1000 hands its "result" to
     * onSuccess, read as the type argument of the callback's class (an ICallBack<T> subclass).
     */
    public static <T> Call postCall(String url, RequestModel requestModel, final ICallBack<T> callBack) {
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Call<JsonObject> call = api().post(url, requestModel);
        call.enqueue(new JsonCallBack() {
            @Override
            public void onSuccess(String result) {
                T data = new Gson().fromJson(result, type);
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(Integer code, String error, boolean isHttpFailure) {
                callBack.onFailure(code, error, isHttpFailure);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
        return call;
    }
}
