/*
 * Describes the logged-in user: id, mobile, user name, ticket, whether a patient exists, and the
 * default patient. ConfigUtils.isNotLoggedIn treats a null or empty userId as not logged in, and
 * showReLogin hands the mobile on to the login page.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {
    private String userId;
    private String mobile;
    private String userName;
    private String ticket;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean exitsPatient;
    private Patient defaultPatient;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isExitsPatient() {
        return exitsPatient;
    }

    public void setExitsPatient(boolean exitsPatient) {
        this.exitsPatient = exitsPatient;
    }

    public void setDefaultPatient(Patient defaultPatient) {
        this.defaultPatient = defaultPatient;
    }
}
