/*
 * Plain holder for the server replies handled by HttpCallBack. Its public fields can be read and
 * written directly, and the matching getters and setters use the same storage. HttpCallBack reads
 * only resultcode, errorinfo and the toString text. The numeric fields are boxed Integers, so they
 * stay null when never set, and unboxing such a null throws NullPointerException.
 */
package com.nornezo.promotionapp.changshi;

public class HttpResponse {
    /**
     * HttpCallBack does not consult this field; success depends on resultcode alone.
     */
    public String status;
    public String activatetime;     //激活时间
    public String changshi_all_definition_mode;

    public String getActivatetime() {
        return activatetime;
    }

    public void setActivatetime(String activatetime) {
        this.activatetime = activatetime;
    }

    /**
     * HttpCallBack treats exactly "0" as success; any other value, null included, routes to
     * onFailure with errorinfo.
     */
    public String resultcode;
    /**
     * Passed as the failure message whenever resultcode is not "0"; it stays null unless set.
     */
    public String errorinfo;
    public String userid;
    public String flowwarn;
    /**
     * Boxed like overstep and isvideo, so callers that unbox it need a null check first.
     */
    public Integer remaintime;
    public String endtime;
    public String channel;
    public String videoid;
    public Integer overstep;
    public Integer isvideo;
    public String url;

    public String ordertime;
    public String ordertype;
    /**
     * toString prints six asterisks in place of this value, so the body that HttpCallBack logs
     * does not show it; a null pwd still prints as null.
     */
    public String pwd;
    public String numcode;
    public String membertime;
    /**
     * Kept separate from resultcode; HttpCallBack never reads it when choosing between success and
     * failure.
     */
    public String errorcode;



    /**
     * Read by HttpCallBack.onResponse to choose between onSuccess and onFailure.
     */
    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFlowwarn() {
        return flowwarn;
    }

    public void setFlowwarn(String flowwarn) {
        this.flowwarn = flowwarn;
    }

    public Integer getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(Integer remaintime) {
        this.remaintime = remaintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public Integer getOverstep() {
        return overstep;
    }

    public void setOverstep(Integer overstep) {
        this.overstep = overstep;
    }

    public Integer getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(Integer isvideo) {
        this.isvideo = isvideo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNumcode() {
        return numcode;
    }

    public void setNumcode(String numcode) {
        this.numcode = numcode;
    }

    public String getMembertime() {
        return membertime;
    }

    public void setMembertime(String membertime) {
        this.membertime = membertime;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangshi_all_definition_mode() {
        return changshi_all_definition_mode;
    }

    public void setChangshi_all_definition_mode(String changshi_all_definition_mode) {
        this.changshi_all_definition_mode = changshi_all_definition_mode;
    }

    /**
     * String fields are quoted and Integer fields are not. For example, resultcode "0" and
     * remaintime 30 render as resultcode='0', remaintime=30, and unset fields render as 'null' or
     * null.
     */
    @Override
    public String toString() {
        return "HttpResponse{" +
                "status='" + status + '\'' +
                ", activatetime='" + activatetime + '\'' +
                ", resultcode='" + resultcode + '\'' +
                ", errorinfo='" + errorinfo + '\'' +
                ", userid='" + userid + '\'' +
                ", flowwarn='" + flowwarn + '\'' +
                ", remaintime=" + remaintime +
                ", endtime='" + endtime + '\'' +
                ", channel='" + channel + '\'' +
                ", videoid='" + videoid + '\'' +
                ", overstep=" + overstep +
                ", isvideo=" + isvideo +
                ", url='" + url + '\'' +
                ", ordertime='" + ordertime + '\'' +
                ", ordertype='" + ordertype + '\'' +
                ", pwd='" + (pwd == null ? null : "******") + '\'' +
                ", numcode='" + numcode + '\'' +
                ", membertime='" + membertime + '\'' +
                ", errorcode='" + errorcode + '\'' +
                ", changshi_all_definition_mode='" + changshi_all_definition_mode + '\'' +
                '}';
    }
}
