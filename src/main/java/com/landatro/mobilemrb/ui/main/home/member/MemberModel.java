/*
 * Builds the member-screen network calls as RxJava Observables. Each public query posts to an
 * endpoint whose path and "api-version" header come from a two-element ApiEndpoints array, and
 * turns the response into a typed BaseModel with ResponseConverter. The returned stream runs on
 * the io scheduler, delivers on the Android main thread and passes through the base class's
 * applyTransformer last. The private builders supply request parameters, two of them reading the
 * current user id from MainApplication at call time. The only state outside a single call is the
 * OkGo cache entry used by the latest-visit query.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.home.member.bean.CloudImgDto;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.baseframe.utils.VersionUtils;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BaseMvpModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberModel extends BaseMvpModel {
    /**
     * The activity is handed straight to BaseMvpModel; this class keeps no reference of its own.
     */
    public MemberModel(BaseMvpActivity baseMvpActivity) {
        super(baseMvpActivity);
    }

    public Observable<BaseModel<List<Patient>>> queryPatients() {
        // Index 0 of the endpoint array is the path given to resolveUrl. Index 1 is the version
        // string, which is sent as the api-version header and also decides the body format.
        String[] endpoint = ApiEndpoints.PATIENT_LIST;
        String path = endpoint[0];
        String version = endpoint[1];
        // When isAtLeast("4.0.0", version) holds, the JSON body from buildPatientParams (appCode,
        // userId, hospitalNo) is sent; otherwise the formBody from buildUserParams (app, userId)
        // is sent. The empty anonymous ResponseConverter subclass records BaseModel<List<Patient>>
        // as a generic superclass argument that reflection can read at runtime.
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.resolveUrl(path)).headers("api-version", version).upJson(
                VersionUtils.getInstance().isAtLeast("4.0.0", version) ? RequestBodies.jsonBody(buildPatientParams()) : RequestBodies.formBody(buildUserParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(applyTransformer());
    }

    /**
     * Parameters for the JSON body. hospitalNo comes from ConfigUtils rather than from a caller,
     * and the user id is read when the request is built.
     */
    private Map<String, Object> buildPatientParams() {
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("appCode", "YOUR_APP_CODE");
        hashMap.put("userId", MainApplication.getUser().getUserId());
        hashMap.put("hospitalNo", ConfigUtils.getHospitalNo());
        return hashMap;
    }

    public Observable<BaseModel<VisitRecordL>> queryLatestVisitRecord(String userId, String hospitalNo, String patientId) {
        // With cache key GET_LATEST_RECORD_MEMBER_ plus the ids (HomePresenter keeps a list under GET_LATEST_RECORD_ plus the user id) and REQUEST_FAILED_READ_CACHE, the network is tried
        // first and the stored response is returned only if the request fails. cacheTime -1 keeps
        // that entry without expiry. Each user, hospital and patient asked for has its own entry.
        return OkGo.<BaseModel<VisitRecordL>>post(ApiEndpoints.resolveUrl(ApiEndpoints.LATEST_RECORD[0])).headers("api-version", ApiEndpoints.LATEST_RECORD[1]).cacheKey("GET_LATEST_RECORD_MEMBER_" + userId + "_" + hospitalNo + "_" + patientId).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1).upJson(RequestBodies.formBody(buildVisitParams(userId, hospitalNo, patientId)))
                .converter(new ResponseConverter<BaseModel<VisitRecordL>>() {
                })
                .adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(applyTransformer());
    }

    /**
     * Form parameters for the latest-visit request. The key names are app and pid, which differ
     * from the appCode key used by buildPatientParams.
     */
    private Map<String, Object> buildVisitParams(String userId, String hospitalNo, String patientId) {
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("app", "YOUR_APP_CODE");
        hashMap.put("userId", userId);
        hashMap.put("hospitalNo", hospitalNo);
        hashMap.put("pid", patientId);
        return hashMap;
    }

    /**
     * Parameters for queryPatients when the version check fails; unlike buildPatientParams, this
     * map carries no hospital number.
     */
    private Map<String, Object> buildUserParams() {
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("app", "YOUR_APP_CODE");
        hashMap.put("userId", MainApplication.getUser().getUserId());
        return hashMap;
    }

    /**
     * Posts the caller's map as JSON unchanged, so the caller owns the parameter names. No cache
     * mode is set here, unlike queryLatestVisitRecord.
     */
    public Observable<BaseModel<InHospitalToken>> queryInHospitalToken(HashMap<String, Object> hashMap) {
        return OkGo.<BaseModel<InHospitalToken>>post(ApiEndpoints.resolveUrl(ApiEndpoints.IN_HOSPITAL_TOKEN[0])).headers("api-version", ApiEndpoints.IN_HOSPITAL_TOKEN[1]).upJson(RequestBodies.jsonBody(hashMap))
                .converter(new ResponseConverter<BaseModel<InHospitalToken>>() {
                })
                .adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(applyTransformer());
    }

    /**
     * Same request shape as queryInHospitalToken, differing only in endpoint and result type.
     */
    public Observable<BaseModel<CloudImgDto>> queryCloudImages(HashMap<String, Object> hashMap) {
        return OkGo.<BaseModel<CloudImgDto>>post(ApiEndpoints.resolveUrl(ApiEndpoints.CLOUD_IMAGES[0])).headers("api-version", ApiEndpoints.CLOUD_IMAGES[1]).upJson(RequestBodies.jsonBody(hashMap))
                .converter(new ResponseConverter<BaseModel<CloudImgDto>>() {
                })
                .adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(applyTransformer());
    }
}
