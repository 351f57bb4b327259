/*
 * Hosts an RN screen named by CommonParams.rnPage and keeps a process-wide ReactApplicationContext
 * in step with the Activity lifecycle. The first onCreate builds that context from the application
 * context and creates MocirePackage's modules against it; later instances reuse both. The public
 * static fields are shared by every instance and every caller that writes them.
 */
package com.landatro.mobilemrb.rn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.CommonParams;

import java.util.List;

/**
 * RN页面容器：打开 CommonParams.rnPage 指定的RN页面，原生模块由 MocirePackage 注册
 */
public class ReactNativeActivity extends AppCompatActivity {

    // 原生传给RN页面的数据
    public static String BjcyPharmacistConsult_Patient_info;
    public static String nurseServiceHospitalNo;
    public static String nurseServiceAgreements;
    public static AisAppPubService aisAppPubService;
    public static String ConfigParams;
    public static boolean ISShouldChangeServiceCode;
    public static String VISITE_DIC;
    public static String objectId;
    public static String CURRENT_PID;
    public static String CURRENT_PATIENT_NAME;
    public static Patient patient;
    public static Patient CURRENT_PATIENT;
    public static boolean isFromDocMapGuide;
    public static String pushNewsData;
    public static int CURRENT_INDEX;
    public static int DATA_COUNT;
    public static String SICK_MODEL_ARRAY;
    public static String InHospitalRegisterParam;
    public static String firstVisitRegistrationPushInfo;
    public static String SJTAPPIONMENT_PATIENT;

    /**
     * Static and built from the application context, so it outlives each Activity and all
     * instances share its host state.
     */
    private static ReactApplicationContext sReactContext;
    private static List<NativeModule> sNativeModules;
    private String mMainComponentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sReactContext == null) {
            sReactContext = new ReactApplicationContext(getApplicationContext());
            sNativeModules = new MocirePackage().createNativeModules(sReactContext);
        }
        // Read once at creation, so rnPage must be set before this Activity starts.
        mMainComponentName = CommonParams.rnPage;
        setContentView(new FrameLayout(this));
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the context that this Activity is now the host, so modules see it as current.
        sReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sReactContext.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current host tears the context down; an older instance that finishes after a
        // newer one has resumed leaves the newer host alone.
        if (sReactContext.getCurrentActivity() == this) {
            sReactContext.onHostDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the context so native modules listening for activity results receive
        // them.
        sReactContext.onActivityResult(this, requestCode, resultCode, data);
    }
}
