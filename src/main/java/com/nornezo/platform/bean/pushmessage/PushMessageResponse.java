package com.nornezo.platform.bean.pushmessage;

import java.io.Serializable;

/**
 * A pushed message as the client keeps it: its text and the column it leads to.
 */
public class PushMessageResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String column_name;

    public String getContent() {
        return content;
    }

    public String getColumn_name() {
        return column_name;
    }
}
