package com.nornezo.platform.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.PlayLabelBean;
import com.nornezo.platform.httpconnect.WasuWebUtils;

import java.io.IOException;
import java.net.URL;

/**
 * The partner's video pages: where their play address is found.
 */
public class IFengColumnInterface {

    /** The catalogue's interface that gives the play label as JSON. */
    private static final String PLAY_LABEL_COLUMN = "凤凰播放标签";

    /** The play label the interface gives, or null when it has none. */
    public PlayLabelBean playLabelByJson(WasuColumn wasuColumn, Context context) {
        Column column = wasuColumn.getColumnByName(PLAY_LABEL_COLUMN);
        if (column == null) {
            return null;
        }
        try {
            return new Gson().fromJson(WasuWebUtils.read(new URL(column.getColumn_url()).openStream(), "UTF-8"),
                    PlayLabelBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
