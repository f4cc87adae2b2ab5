/*
 * Maps a channels element to its list of channel entries.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channels")
public class Channels extends BaseBean {
    /**
     * Inline entries: each channel element sits directly inside channels, with no wrapper of its
     * own.
     */
    @ElementList(inline = true, entry = "channel", required = false)
    public ArrayList<Channel> channelList = new ArrayList<>();
}
