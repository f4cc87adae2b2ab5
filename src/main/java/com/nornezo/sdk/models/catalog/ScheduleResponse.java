package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to a channel schedule request: &lt;body&gt;&lt;schedules&gt;&lt;schedule&gt;...&lt;/schedule&gt;&lt;/schedules&gt;&lt;/body&gt;,
 * ordered by date and time.
 */
@Root(name = "body")
public class ScheduleResponse extends BaseResponse {
    @ElementList(name = "schedules", entry = "schedule", required = false)
    public ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();

    /**
     * Never returns null.
     */
    public ArrayList<ScheduleItem> getScheduleItems() {
        return scheduleItems != null ? scheduleItems : new ArrayList<ScheduleItem>();
    }
}
