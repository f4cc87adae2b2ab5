package com.nornezo.platform.bean;

import java.util.List;

/**
 * A page of the partner's video list (JSON): its head (the total count) and its videos.
 */
public class IFengTotalBean {

    private Head head;
    private List<IFengSingleBean> iFengSingleBeanoList;

    public Head getHead() {
        return head;
    }

    public List<IFengSingleBean> getiFengSingleBeanoList() {
        return iFengSingleBeanoList;
    }

    @Override
    public String toString() {
        return "IFengTotalBean [count=" + (head == null ? null : head.getCount()) + ", videos="
                + (iFengSingleBeanoList == null ? 0 : iFengSingleBeanoList.size()) + "]";
    }

    /** The head of the list: how many videos it has in all. */
    public static class Head {

        private String count;

        public String getCount() {
            return count;
        }
    }
}
