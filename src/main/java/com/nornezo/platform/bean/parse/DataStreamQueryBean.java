/*
 * Holds the traffic query's single result string; toString prints it, and a null result shows as
 * "null".
 */
package com.nornezo.platform.bean.parse;

/**
 * The answer to the data traffic query.
 */
public class DataStreamQueryBean {

    private String stream_query_result;

    public String getStream_query_result() {
        return stream_query_result;
    }

    @Override
    public String toString() {
        return "DataStreamQueryBean [stream_query_result=" + stream_query_result + "]";
    }
}
