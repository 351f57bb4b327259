/*
 * Extends PatientFollowsVo with the string fields hospitalNo, pid, patientId and visitId, so one
 * object carries both the display fields and these keys. As a subclass, it can sit in a
 * List<PatientFollowsVo> such as the paged list.
 */
package com.landatro.mobilemrb.ui.main.shijitan.bean;

/**
 * 随访（10075）
 */
public class PatientForBJZLFollowsVo extends PatientFollowsVo {
    private String hospitalNo;
    private String pid;
    private String patientId;
    private String visitId;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }
}
