package com.nornezo.sdk.models.catalog;

/**
 * Base of the catalog replies, which all arrive as a &lt;body&gt; element. It declares no fields, so a
 * subclass can map the body's code and description attributes itself.
 */
public class BaseResponse extends BaseBean {
}
