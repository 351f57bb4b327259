/*
 * Flat holder of 33 string properties, each with a plain getter and setter and no logic, so a JSON
 * object with the same key names maps onto it field by field and back. Nothing is validated or
 * defaulted: a key missing from the input leaves its field null.
 */
package com.galritia.hybrid.bean;

/**
 * 打开 H5 混合页面的公共参数（JSON 数据载体）
 */
public class PublicParams {
    private String msgType;
    private String commonUrl;
    /**
     * Text, so any type check on it must compare strings, not numbers.
     */
    private String consultType;
    private String serviceCode;
    private String consultBillId;
    private String doctorId;
    private String fromTypeId;
    /**
     * A single string; any structured payload has to be serialized by whoever sets it and parsed
     * again by whoever reads it.
     */
    private String postData;
    private String bedReservateId;
    private String surveyHistoryId;
    /**
     * Ids and numbers such as hospitalNo, idNo, reportNo and cardNo are strings, so leading zeros
     * and long digit runs survive without numeric overflow.
     */
    private String hospitalNo;
    private String patientId;
    private String idNo;
    private String reportNo;
    private String userId;
    private String cardNo;
    private String idType;
    /**
     * Like postData, one opaque string; this class never splits or parses it.
     */
    private String extraParams;
    private String urlEndStr;
    private String platformType;
    private String newRules;
    private String ticket;
    private String accountInfo;
    private String token;
    private String appCode;
    private String appVersion;
    private String appAesKey;
    private String privateKey;
    private String healthConversationUrl;
    /**
     * Also kept as raw text; readers parse it themselves.
     */
    private String configData;
    private String mobile;
    private String objectId;
    /**
     * A string rather than a boolean, so callers compare text values instead of testing a flag.
     */
    private String success;

    /**
     * Getters return fields exactly as stored, with no trimming or defaults; when serialized
     * through JsonUtil, Gson leaves null fields out of the output by default.
     */
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getCommonUrl() { return commonUrl; }
    public void setCommonUrl(String commonUrl) { this.commonUrl = commonUrl; }
    public String getConsultType() { return consultType; }
    public void setConsultType(String consultType) { this.consultType = consultType; }
    public String getServiceCode() { return serviceCode; }
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    public String getConsultBillId() { return consultBillId; }
    public void setConsultBillId(String consultBillId) { this.consultBillId = consultBillId; }
    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getFromTypeId() { return fromTypeId; }
    public void setFromTypeId(String fromTypeId) { this.fromTypeId = fromTypeId; }
    public String getPostData() { return postData; }
    public void setPostData(String postData) { this.postData = postData; }
    public String getBedReservateId() { return bedReservateId; }
    public void setBedReservateId(String bedReservateId) { this.bedReservateId = bedReservateId; }
    public String getSurveyHistoryId() { return surveyHistoryId; }
    public void setSurveyHistoryId(String surveyHistoryId) { this.surveyHistoryId = surveyHistoryId; }
    public String getHospitalNo() { return hospitalNo; }
    public void setHospitalNo(String hospitalNo) { this.hospitalNo = hospitalNo; }
    public String getPatientId() { return patientId; }
    public void setPatientId(String patientId) { this.patientId = patientId; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public String getReportNo() { return reportNo; }
    public void setReportNo(String reportNo) { this.reportNo = reportNo; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getIdType() { return idType; }
    public void setIdType(String idType) { this.idType = idType; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
    public String getUrlEndStr() { return urlEndStr; }
    public void setUrlEndStr(String urlEndStr) { this.urlEndStr = urlEndStr; }
    public String getPlatformType() { return platformType; }
    public void setPlatformType(String platformType) { this.platformType = platformType; }
    public String getNewRules() { return newRules; }
    public void setNewRules(String newRules) { this.newRules = newRules; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getAccountInfo() { return accountInfo; }
    public void setAccountInfo(String accountInfo) { this.accountInfo = accountInfo; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAppCode() { return appCode; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppAesKey() { return appAesKey; }
    public void setAppAesKey(String appAesKey) { this.appAesKey = appAesKey; }
    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
    public String getHealthConversationUrl() { return healthConversationUrl; }
    public void setHealthConversationUrl(String healthConversationUrl) { this.healthConversationUrl = healthConversationUrl; }
    public String getConfigData() { return configData; }
    public void setConfigData(String configData) { this.configData = configData; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getSuccess() { return success; }
    public void setSuccess(String success) { this.success = success; }
}
