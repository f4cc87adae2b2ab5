package com.nornezo.promotionapp.changshi;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit calls of the free-flow services. The activation calls are relative to
 * UrlConstants.ACTIVE_URL, the order notice to UrlConstants.HOST; get and post take a full URL.
 */
public interface BaseApi {

    @POST(UrlConstants.SP_ACTIVATE_DO)
    Observable<HttpResponse> postActivieAscy(@Body ActiveModel activeModel);

    @POST(UrlConstants.QUERY_SP_ACTIVATE)
    Observable<HttpResponse> postQueryActive(@Body ActiveModel activeModel);

    @POST(UrlConstants.SP_ORDER_NOTIFY_URL)
    Observable<JsonObject> orderNotifyUrl(@Body OrderNotifyBean orderNotifyBean);

    @GET
    Call<HttpResponse> get(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<JsonObject> post(@Url String url, @Body RequestModel requestModel);
}
