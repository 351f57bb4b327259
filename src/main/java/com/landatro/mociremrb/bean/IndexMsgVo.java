/*
 * Carries one home-page message: service and chat type, jump flag, source type, two status fields,
 * the target object id, doctor and patient user ids, patient details, department, profession,
 * hospital number, schedule start time and doctor name. Setters exist only for serviceCode,
 * status, dUserId, pid, hospitalNo and doctorUserName, so these are the only fields callers can
 * adjust after the object is built.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 首页消息
 */
public class IndexMsgVo implements Serializable {
    private String orderChatType;
    private String serviceCode;
    private String jumpAppletFlag;
    private String sourceType;
    private String status;
    private String statusOther;
    private String objectId;
    private String dUserId;
    private String pUserId;
    private String patientName;
    private String pid;
    private String deptName;
    private String profession;
    private String sex;
    /**
     * Age is kept as text, like sex, so it reads null rather than 0 when never filled.
     */
    private String age;
    private String hospitalNo;
    /**
     * The schedule start time is a plain string; no date parsing happens in this class.
     */
    private String scheduleStartTime;
    private String doctorUserName;

    public String getOrderChatType() {
        return orderChatType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getJumpAppletFlag() {
        return jumpAppletFlag;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusOther() {
        return statusOther;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * The accessor keeps the lower-case d after get/set, matching the field dUserId; renaming it
     * to getDUserId would change the JavaBeans property name from dUserId to DUserId for
     * reflection-based tools.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getpUserId() {
        return pUserId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getProfession() {
        return profession;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    public void setDoctorUserName(String doctorUserName) {
        this.doctorUserName = doctorUserName;
    }
}
