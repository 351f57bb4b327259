/*
 * Defines the callbacks SelectMemberPresenter uses: showMembers for the loaded list, one of three
 * open methods once a route returns data, and showError for empty data or failed requests.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;

import java.util.List;

/**
 * 选择就诊人
 */
public interface SelectMemberView {

    /**
     * May receive null when the response carries no data.
     */
    void showMembers(List<Patient> patients);

    /** 以该就诊人最近一次就诊进入服务 */
    void openWithVisit(Patient patient, VisitRecordL record);

    /** 服务地址的 $patientInfoToken 换成取得的 token */
    void openWithToken(String token);

    /** 打开该就诊人的云影像 */
    void openCloudImages(String url);

    void showError(String message);
}
