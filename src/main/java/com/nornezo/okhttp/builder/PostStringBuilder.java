/*
 * Gathers url, tag, media type and text through chained setters, then build() wraps them in a POST
 * RequestCall.
 */
package com.nornezo.okhttp.builder;

import com.nornezo.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST request whose body is the given text with the given media type. */
public class PostStringBuilder {

    private String url;
    private Object tag;
    private MediaType mediaType;
    private String content;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        // The body is made at build time from the last content and mediaType set;
        // RequestBody.create encodes the text in the media type's charset, UTF-8 when it names
        // none.
        RequestBody body = RequestBody.create(mediaType, content);
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body).build());
    }
}
