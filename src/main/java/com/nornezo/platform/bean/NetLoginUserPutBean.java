/*
 * Holds the six strings of one request to the user centre, each with a plain getter and setter and
 * no checks or encoding, so a caller fills the fields it needs and the rest stay null.
 */
package com.nornezo.platform.bean;

/**
 * A request to the user centre (login, registration or a new password) as it is posted.
 */
public class NetLoginUserPutBean {

    private String action;
    private String tel;
    /**
     * The password is kept as the plain string passed to setPwd; nothing here hides or clears it.
     */
    private String pwd;
    private String age;
    private String rember;
    private String jsonCallBack;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRember() {
        return rember;
    }

    public void setRember(String rember) {
        this.rember = rember;
    }

    public String getJsonCallBack() {
        return jsonCallBack;
    }

    public void setJsonCallBack(String jsonCallBack) {
        this.jsonCallBack = jsonCallBack;
    }
}
