/*
 * Builds the requests that talk to the free-flow service and hands them to ApiService or to a
 * Retrofit BaseApi. The map-based GET calls send a cp id plus either an MD5Crypt signature or a
 * DES-encrypted phone. The POST calls pair a VerificationModel header, signed as md5(APP_KEY +
 * APP_SECRET + timestamp), with a body that is the Gson JSON of a model encrypted by SecurityUtil
 * using that same timestamp. The activation calls return RxJava Observables from a Retrofit client
 * built for each call, and the pncode passed to queryIp, getOpenId and the activation calls is
 * DES-decrypted with the shared key before use.
 */
package com.nornezo.promotionapp.changshi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import it.sauronsoftware.DESUtil;
import it.sauronsoftware.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

import org.teleal.common.util.MD5Crypt;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreeFlowNetUtil {
    /**
     * Shared Gson instance that turns request models into JSON before they are encrypted.
     */
    private static Gson mGson = new Gson();

    /**
     * 获取pncode
     *
     * @param httpCallBack
     */
    public static Call getPNCodeWithNet(HttpCallBack httpCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        long timestamp = System.currentTimeMillis();
        // The signature is the MD5Crypt hash of cp id, millisecond timestamp and DES key joined in
        // that order. The same timestamp is also sent as its own parameter.
        String signSource = "YOUR_CP_ID" + String.valueOf(timestamp) + "YOUR_DES_KEY";
        String response = MD5Crypt.crypt(signSource);
        paramsMap.put("cpid", "YOUR_CP_ID");
        paramsMap.put("timestamp", timestamp + "");
        paramsMap.put("response", response);
        paramsMap.put("apptype", "2");
        return ApiService.getCall(UrlConstants.NET_NUMBER_URL, paramsMap, httpCallBack);
    }


    /**
     * 定制类接口
     *
     * @param model
     * @param iCallBack
     */
    public static Call getCacheOperation(CacheModel model, ICallBack<OrderInfoModel> iCallBack) {
        long time = System.currentTimeMillis();
        String timestamp = String.valueOf(time);
        // One clock reading feeds the signature, the header time and the encryption call. All
        // three must agree, so they must not come from separate readings.
        String sign = SecurityUtil.md5(ParamsConstants.APP_KEY + ParamsConstants.APP_SECRET + timestamp);
        VerificationModel header = new VerificationModel(ParamsConstants.APP_KEY, sign, null, time, null);
        String paramsJson = mGson.toJson(model);
        String params = "";
        // If encryption throws, the request still goes out with an empty params string instead of
        // failing here.
        try {
            params = SecurityUtil.encrypt(time, paramsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestModel requestModel = new RequestModel("getClientCache", header, params);
        return ApiService.postCall(UrlConstants.USER_CONTENT_URL, requestModel, iCallBack);
    }


    /**
     * Builds a new Retrofit client for every call, with Gson conversion and the RxJava2 adapter,
     * so BaseApi methods can return Observables.
     */
    private static BaseApi createBaseApi(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseApi.class);
    }

    /**
     * 订购
     *
     * @param pnCode       唯一识别码
     * @param phone        电话号码
     * @param httpCallBack
     */
    public static Call order(String pnCode, String phone, HttpCallBack httpCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cpid", "YOUR_CP_ID");
        paramsMap.put("spid", "977");
        paramsMap.put("ordertype", "0");
        paramsMap.put("userid", pnCode);
        paramsMap.put("apptype", "2");
        // payuserid is added only for a non-empty phone, DES-encrypted with the same key used for
        // pncodes. If encryption throws, an empty payuserid is sent.
        if (!android.text.TextUtils.isEmpty(phone)) {
            String encode = "";
            try {
                encode = DESUtil.encrypt(phone, "YOUR_DES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramsMap.put("payuserid", encode);
        }
        return ApiService.getCall(UrlConstants.ORDER_977_URL, paramsMap, httpCallBack);
    }

    /**
     * Ip号段查询
     *
     * @param pnCode       加密的pncode
     * @param iCallBack    回调接口
     */
    public static Call queryIp(String pnCode, ICallBack<IPQueryResultModel> iCallBack) {
        long time = System.currentTimeMillis();
        String timestamp = String.valueOf(time);
        String sign = SecurityUtil.md5(ParamsConstants.APP_KEY + ParamsConstants.APP_SECRET + timestamp);
        // Unlike the other POST calls, the third header field here is an empty string rather than
        // null.
        VerificationModel header = new VerificationModel(ParamsConstants.APP_KEY, sign, "", time, null);
        String userPhone = "";
        // Any decrypt or encrypt failure is rethrown unchecked, so a bad pncode fails in the
        // caller's thread and no request is built.
        try {
            String txid = DESUtil.decrypt(pnCode, "YOUR_DES_KEY");
            PNCodeLoginModel loginModel = new PNCodeLoginModel(txid);
            String paramsJson = mGson.toJson(loginModel);
            userPhone = SecurityUtil.encrypt(time, paramsJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        RequestModel requestModel = new RequestModel("spIpQuery", header, userPhone);
        return ApiService.postCall("http://user.example/user_base/http/Server.do", requestModel, iCallBack);
    }

    /**
     * 通过pncode获取openid
     *
     * @param pnCode
     * @param iCallBack
     */
    public static Call getOpenId(String pnCode, String phone, ICallBack<VerificationModel> iCallBack) {
        long time = System.currentTimeMillis();
        String timestamp = String.valueOf(time);
        String sign = SecurityUtil.md5(ParamsConstants.APP_KEY + ParamsConstants.APP_SECRET + timestamp);
        VerificationModel header = new VerificationModel(ParamsConstants.APP_KEY, sign, null, time, null);
        String userPhone = "";
        try {
            String txid = DESUtil.decrypt(pnCode, "YOUR_DES_KEY");
            // The login body carries the decrypted txid together with the caller's phone and the
            // cp id.
            PNCodeLoginModel loginModel = new PNCodeLoginModel(txid, phone, "YOUR_CP_ID");
            String paramsJson = mGson.toJson(loginModel);
            userPhone = SecurityUtil.encrypt(time, paramsJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        RequestModel requestModel = new RequestModel("phonePNcodeLogin", header, userPhone);
        return ApiService.postCall(UrlConstants.USER_BASE_URL, requestModel, iCallBack);
    }

    /**
     * 激活
     *
     * @param pncode
     * @param spid
     */
    public static Observable<HttpResponse> getActivieAscy(String pncode, String spid) {
        // An empty pncode returns an Observable that completes without emitting, so no request is
        // made.
        if (android.text.TextUtils.isEmpty(pncode)) {
            return Observable.empty();
        }
        ActiveModel activeModel = null;
        try {
            // phone_pn_code is the raw id obtained by DES-decrypting the pncode.
            String decode = DESUtil.decrypt(pncode, "YOUR_DES_KEY");
            activeModel = new ActiveModel();
            activeModel.phone_pn_code = decode;
            activeModel.cpid = "YOUR_CP_ID";
            activeModel.spid = spid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return createBaseApi(UrlConstants.ACTIVE_URL).postActivieAscy(activeModel);
    }

    /**
     * 查询激活状态
     *
     * @param pncode
     * @param spid
     */
    public static Observable<HttpResponse> getQueryActive(String pncode, String spid) {
        ActiveModel activeModel = new ActiveModel();
        activeModel.cpid = "YOUR_CP_ID";
        activeModel.spid = spid;
        // This decrypt has no try block and no empty check, so any exception it throws reaches the
        // caller before an Observable is returned.
        activeModel.phone_pn_code = DESUtil.decrypt(pncode, "YOUR_DES_KEY");
        return createBaseApi(UrlConstants.ACTIVE_URL).postQueryActive(activeModel);
    }

    /**
     * The pncode is sent exactly as given, with no decryption, to the main host base URL.
     */
    public static Observable<JsonObject> orderNotify(String phonePnCode, String spId, String operType) {
        OrderNotifyBean orderNotifyBean = new OrderNotifyBean();
        orderNotifyBean.phone_pn_code = phonePnCode;
        orderNotifyBean.sp_id = spId;
        orderNotifyBean.oper_type = operType;
        return createBaseApi(UrlConstants.HOST).orderNotifyUrl(orderNotifyBean);
    }
}
