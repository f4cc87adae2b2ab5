package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One programme of a channel. begin_date is yyyyMMdd, begin_time HHmmss, duration in seconds.
 */
@Root(name = "schedule")
public class ScheduleItem extends BaseBean {
    @Element(name = "begin-date", required = false)
    public String begin_date;

    @Element(name = "begin-time", required = false)
    public String begin_time;

    @Element(name = "name", required = false)
    public String name;

    @Element(name = "duration", required = false)
    public String duration;

    /**
     * The field keeps its misspelt name; the element is "description".
     */
    @Element(name = "description", required = false)
    public String descrition;
}
