/*
 * Holds one follow-up entry as plain strings, including end time and questionnaire state, which
 * are not parsed or checked here. PatientForBJZLFollowsVo extends it with identifier fields.
 */
package com.landatro.mobilemrb.ui.main.shijitan.bean;

/**
 * 出院随访
 */
public class PatientFollowsVo {
    /**
     * An opaque string. Nothing in this class reads or interprets it.
     */
    private String param;
    private String endDateTime;
    private String eventName;
    private String patientName;
    /**
     * The state is text, so compare its values as strings.
     */
    private String questionnaireState;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getQuestionnaireState() {
        return questionnaireState;
    }

    public void setQuestionnaireState(String questionnaireState) {
        this.questionnaireState = questionnaireState;
    }
}
