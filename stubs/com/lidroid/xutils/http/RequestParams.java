/*
 * Stand-in for xUtils 2's RequestParams, written from this project's callers: headers, query
 * string parameters and a body entity for HttpUtils.send.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addQueryStringParameter(NameValuePair pair) {
        queryParams.add(pair);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Used by HttpUtils. */
    public List<NameValuePair> getHeaders() {
        return headers;
    }

    /** Used by HttpUtils. */
    public List<NameValuePair> getQueryStringParams() {
        return queryParams;
    }

    /** Used by HttpUtils. */
    public HttpEntity getEntity() {
        return bodyEntity;
    }
}
