/*
 * Declares the callbacks a home screen implements to receive results. List-valued methods refill
 * one section each: adverts, services, notices, visit and dynamic records, messages, patients and
 * nurse-service hospitals. Show and error methods report an empty or failed section, and
 * single-value methods hand over a token, bind mode or verification string. The commit methods
 * each deliver a WxPayInfo for one payment flow.
 */
package com.landatro.mobilemrb.ui.main.home;

import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;

import java.util.List;

/**
 * 首页视图：HomePresenter2 把每个请求的结果交回这里（HomeFragment、HomeRevisionFragment、HomeSjtFragment 共用）
 */
public interface HomeView {

    /** 重新加载整个首页；首次加载由宿主 MainActivity 在首页视图建好后调用 */
    void updateHomepage();

    void updateAds(List<Advert> list);

    void updateAppSer(List<AisAppPubService> list);

    void updateNotes(List<AisNotice> list);

    /** 传入的是 ArrayList，HomeFragment 会把它转回 ArrayList 保存 */
    void updateLatestRecord(List<VisitRecordL> list);

    /**
     * Kept apart from showErrorLatestRecord so that an empty result and a failed request can be
     * shown differently.
     */
    void showNoLatestRecord();

    void showErrorLatestRecord();

    void updateDynamicRecord(List<DynamicRecord> list);

    void showErrorDynamicRecord();

    void isCheckService(DynamicRecord dynamicRecord);

    void isCheckError(String error);

    void isPatientInfo(List<Patient> list);

    void isPatientError();

    void updateMsgView(List<IndexMsgVo> list);

    void isMsgService(IndexMsgVo vo);

    void updateSingle(String error);

    void setMedicalProcedure(QueryAntcount antCount);

    void bindVerifiy(String bindVerifiy);

    void ybindVerifiy(String ybindVerifiy);

    /**
     * Receives only the token; beHospitalToken also passes the AisAppPubService that goes with it.
     */
    void resoleAppToken(String appToken);

    void updateNoticeRecord(List<NoticeBean> list);

    /**
     * Takes the same List<Patient> as isPatientInfo but is a separate callback, so each result can
     * be handled on its own.
     */
    void updateMemberList(List<Patient> list);

    void commitWxPay(WxPayInfo info);

    void commitNurseWxPay(WxPayInfo info);

    void commitSubWxPay(WxPayInfo info);

    void commitAliPay(WxPayInfo info);

    void commitNurAliPay(WxPayInfo info);

    void commitSingelWxPay(WxPayInfo info);

    void commitSingelAliPay(WxPayInfo info);

    /**
     * Takes no data, unlike the commit methods; there are four such methods for seven commit
     * methods, and none for the AliPay flows.
     */
    void upDataWxPay();

    void upDataNurWxPay();

    void upDataSubWxPay();

    void upDataSingleWxPay();

    void updateNurseService(List<HospitalInfoVo> list);

    void isBindmode(String bindMode);

    void beHospitalToken(String appToken, AisAppPubService service);
}
