/*
 * Plain bean holding the four ids that an H5 page sends for a remote visit, filled and read
 * through its accessors.
 */
package com.landatro.mobilemrb.rcloud.model;

/**
 * H5 页面发来的远程面诊信息（"remote_visit_api"）
 */
public class RemoteH5Info {

    private String hospitalNo;
    private String remoteOrderId;
    private String medicalId;
    private String dUserId;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getRemoteOrderId() {
        return remoteOrderId;
    }

    public void setRemoteOrderId(String remoteOrderId) {
        this.remoteOrderId = remoteOrderId;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    /**
     * The accessor keeps the field's lowercase d right after get and set, so bean tools see the
     * property spelled dUserId as written.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }
}
