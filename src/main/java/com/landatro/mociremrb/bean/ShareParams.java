/*
 * Carries the parameters for sharing a report or document: hospital number, resource and file
 * type, document row key, data source, report and physical type, test item group, report URL,
 * visit and patient ids, report number, share document fields, doctor user id, an exists flag and
 * the report name. Only hospitalNo and patientId have setters, so every other field is read-only
 * through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 分享参数
 */
public class ShareParams implements Serializable {
    private String hospitalNo;
    private String resourceFlag;
    private String fileType;
    private String docRowkey;
    private String dataResource;
    private String reportType;
    private String physicalType;
    private String testItemGroupName;
    /**
     * reportUrl and shareDocUrl are separate fields, so a report link and a shared document link
     * can both be present at once.
     */
    private String reportUrl;
    private String visitId;
    private String patientId;
    private String reportNo;
    private String shareDoc;
    private String docId;
    private String doctorUserId;
    private String shareDocUrl;
    /**
     * existFlag is a string rather than a boolean, so it reads null when never filled.
     */
    private String existFlag;
    private String reportName;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getResourceFlag() {
        return resourceFlag;
    }

    public String getFileType() {
        return fileType;
    }

    public String getDocRowkey() {
        return docRowkey;
    }

    public String getDataResource() {
        return dataResource;
    }

    public String getReportType() {
        return reportType;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public String getTestItemGroupName() {
        return testItemGroupName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getShareDoc() {
        return shareDoc;
    }

    public String getDocId() {
        return docId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getShareDocUrl() {
        return shareDocUrl;
    }

    public String getExistFlag() {
        return existFlag;
    }

    public String getReportName() {
        return reportName;
    }
}
