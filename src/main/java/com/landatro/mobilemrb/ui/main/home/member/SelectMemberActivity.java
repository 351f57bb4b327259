/*
 * Lists the signed-in user's patients, then opens the service passed in PUB_SERVICE for the tapped
 * patient. initData asks SelectMemberPresenter to load patients, which come back through
 * showMembers. A tap passes the patient and service to the presenter's choose. The presenter
 * answers with openWithVisit, openWithToken, openCloudImages or showError. openWithVisit starts
 * the React Native flow for the service code. The other two open HtmlActivity. Every open path
 * closes this screen afterwards.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredor.baseframe.utils.ToastUtils;
import com.google.gson.Gson;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择就诊人，再进入首页点选的服务（PUB_SERVICE）
 */
public class SelectMemberActivity extends BaseAppMvpActivity<SelectMemberView, MemberModel, SelectMemberPresenter>
        implements SelectMemberView {

    /** 要进入的服务（AisAppPubService） */
    public static final String PUB_SERVICE = "pubService";
    /** 首页已取得的最近就诊记录（ArrayList<VisitRecordL>） */
    public static final String VISIT_RECORD_LAST = "visitRecordLast";

    /**
     * Read from the intent in initView. Every open path uses its service code or target URL.
     */
    private AisAppPubService service;
    /**
     * ListView positions match this list because names are built from it in the same order.
     */
    private final List<Patient> members = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_member;
    }

    @Override
    public SelectMemberPresenter createPresenter() {
        return new SelectMemberPresenter(this);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择就诊人");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        service = (AisAppPubService) getIntent().getSerializableExtra(PUB_SERVICE);
        listView = findViewById(R.id.lv_member);
        emptyView = findViewById(R.id.tv_no_member);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.choose(members.get(position), service);
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.loadMembers();
    }

    @Override
    public void showMembers(List<Patient> patients) {
        // Cleared and refilled so a reload replaces the list. A null result is treated as empty
        // and shows the empty view.
        members.clear();
        if (patients != null) {
            members.addAll(patients);
        }
        List<String> names = new ArrayList<>();
        for (Patient patient : members) {
            names.add(patient.getName());
        }
        // A new adapter each time, holding names only; the Patient objects stay in members.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openWithVisit(Patient patient, VisitRecordL record) {
        // The patient and the JSON form of the visit record are placed in static fields on
        // ReactNativeActivity before turn2RN starts the flow.
        ReactNativeActivity.CURRENT_PATIENT = patient;
        ReactNativeActivity.VISITE_DIC = new Gson().toJson(record);
        BusinessUtil.turn2RN(this, service.getServiceCode());
        finish();
    }

    @Override
    public void openWithToken(String token) {
        // Replaces every occurrence of the placeholder in the target URL. A null token becomes an
        // empty string.
        openHtml(service.getTargetUrl().replace("$patientInfoToken", token == null ? "" : token));
    }

    @Override
    public void openCloudImages(String url) {
        openHtml(url);
    }

    private void openHtml(String url) {
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("webUrl", url);
        // The service code travels as "specialTag" with the URL.
        intent.putExtra("specialTag", service.getServiceCode());
        startActivity(intent);
        // Finishes after starting the next screen, so going back skips the picker.
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }
}
