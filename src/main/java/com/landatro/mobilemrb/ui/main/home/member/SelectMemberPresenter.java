/*
 * Routes a chosen patient to a service in one of three ways. A target URL containing
 * "$patientInfoToken" first fetches a token. Service codes "10042" and "10256" fetch a cloud image
 * URL. Everything else fetches the patient's latest visit record. Each route calls one view method
 * on success. It calls showError when the response data is null, and the shared onError covers
 * request failures. The model is created lazily from the view, which must also be a
 * BaseMvpActivity.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.home.member.bean.CloudImgDto;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.MvpPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * 选择就诊人后按服务进入：带 $patientInfoToken 的服务先取 token，检查报告（10042/10256）看云影像，其余取最近就诊记录
 */
public class SelectMemberPresenter extends MvpPresenter<SelectMemberView, MemberModel> {

    private final SelectMemberView view;
    /**
     * Created on first use by model(), not in the constructor.
     */
    private MemberModel model;

    public SelectMemberPresenter(SelectMemberView view) {
        super(view);
        this.view = view;
    }

    private MemberModel model() {
        if (model == null) {
            // The cast requires the view to be a BaseMvpActivity.
            model = new MemberModel((BaseMvpActivity) view);
        }
        return model;
    }

    /**
     * Shared by every request, so any failure shows the same network message.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            view.showError("网络异常，请稍后重试");
        }
    };

    public void loadMembers() {
        model().queryPatients().subscribe(new Consumer<BaseModel<List<Patient>>>() {
            @Override
            public void accept(BaseModel<List<Patient>> model) {
                // Passes the data through as is; showMembers handles null.
                view.showMembers(model.getData());
            }
        }, onError);
    }

    public void choose(final Patient patient, AisAppPubService service) {
        // A null target URL is treated as empty, so it falls through to the service-code checks.
        String url = service.getTargetUrl() == null ? "" : service.getTargetUrl();
        // Requires a signed-in user; getUser() must return non-null here.
        String userId = MainApplication.getUser().getUserId();
        // Checked first, so a token URL wins even for services with code 10042 or 10256.
        if (url.contains("$patientInfoToken")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("appCode", "YOUR_APP_CODE");
            params.put("serviceCode", service.getServiceCode());
            params.put("userId", userId);
            params.put("pid", patient.getPid());
            model().queryInHospitalToken(params).subscribe(new Consumer<BaseModel<InHospitalToken>>() {
                @Override
                public void accept(BaseModel<InHospitalToken> model) {
                    if (model.getData() == null) {
                        view.showError("获取授权失败");
                    } else {
                        // Only the appToken field is handed on. The view substitutes it into the
                        // target URL.
                        view.openWithToken(model.getData().getAppToken());
                    }
                }
            }, onError);
        } else if ("10042".equals(service.getServiceCode()) || "10256".equals(service.getServiceCode())) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("appCode", "YOUR_APP_CODE");
            params.put("hospitalNo", ConfigUtils.getHospitalNo());
            params.put("pid", patient.getPid());
            model().queryCloudImages(params).subscribe(new Consumer<BaseModel<CloudImgDto>>() {
                @Override
                public void accept(BaseModel<CloudImgDto> model) {
                    if (model.getData() == null) {
                        view.showError("暂无影像");
                    } else {
                        view.openCloudImages(model.getData().getUrl());
                    }
                }
            }, onError);
        } else {
            // Default route for any other service: the latest visit for this user, hospital and
            // patient pid.
            model().queryLatestVisitRecord(userId, ConfigUtils.getHospitalNo(), patient.getPid()).subscribe(new Consumer<BaseModel<VisitRecordL>>() {
                @Override
                public void accept(BaseModel<VisitRecordL> model) {
                    if (model.getData() == null) {
                        view.showError("该就诊人暂无就诊记录");
                    } else {
                        // The patient is captured from the outer call, so the view gets the same
                        // Patient that was tapped.
                        view.openWithVisit(patient, model.getData());
                    }
                }
            }, onError);
        }
    }
}
