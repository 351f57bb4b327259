/*
 * Puts a chosen patient into the static fields of ReactNativeActivity and opens the service's
 * React Native page, whose name is the service code. The overload that takes visit records first
 * finds the patient's record by pid, stores it as Gson JSON in VISITE_DIC and then does the same.
 * When no record matches, it shows a toast and opens nothing.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;

import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;
import com.google.gson.Gson;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;

import java.util.ArrayList;
import java.util.List;

/**
 * 选定就诊人后进入服务
 */
public class PatientServiceUtil {

    /** 就诊人已绑定就诊卡 */
    public static boolean isPatientBound(Patient patient) {
        // A null patient or an empty card number counts as not bound.
        return patient != null && !StringUtil.isEmpty(patient.getCardNo());
    }

    /** 以该就诊人进入服务对应的 RN 页面 */
    public static void handlePatient(Activity activity, Patient patient, AisAppPubService service) {
        ReactNativeActivity.CURRENT_PATIENT = patient;
        ReactNativeActivity.CURRENT_PID = patient.getPid();
        ReactNativeActivity.CURRENT_PATIENT_NAME = patient.getName();
        BusinessUtil.turn2RN(activity, service.getServiceCode());
    }

    /** 需要该就诊人最近就诊记录的服务：没有记录时提示未绑卡 */
    public static void handlePatient(Activity activity, Patient patient, AisAppPubService service,
                                     ArrayList<VisitRecordL> records, List<Patient> patients) {
        VisitRecordL record = null;
        if (records != null) {
            for (VisitRecordL r : records) {
                // The first record with the same pid wins; records with a null pid are skipped.
                if (r.getPid() != null && r.getPid().equals(patient.getPid())) {
                    record = r;
                    break;
                }
            }
        }
        if (record == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
            return;
        }
        // Set before the shared handlePatient so the record is in place when the page opens.
        ReactNativeActivity.VISITE_DIC = new Gson().toJson(record);
        handlePatient(activity, patient, service);
    }
}
