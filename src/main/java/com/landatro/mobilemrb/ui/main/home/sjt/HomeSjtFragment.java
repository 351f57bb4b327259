/*
 * Drives the home tab: it loads services, notices, banners and the patient's visit-process count
 * through the presenter, then routes each tapped service to a native screen, React Native page, H5
 * page, mini program or hybrid module. The route depends on the service code and the target page
 * type. A tap stores the tapped item in appPubSer before any request starts, because presenter
 * callbacks such as updateMemberList, resoleAppToken and ybindVerifiy read it back to choose where
 * to go. Payments start from EventBus flags that set ali_pay_type and similar markers; the commit*
 * callbacks keep the returned order info. SDK results come back as RxBus codes, EventBus flags or
 * Alipay handler messages and are reported to the presenter, and the upData* callbacks emit the
 * outcome to React Native. EventBus is registered in initView and RxBus subscribed in onCreate;
 * onDestroy releases both.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.amap.LocationHelper;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.CommonDialogUtil;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.UpdateChecker;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.business.PatientServiceUtil;
import com.landatro.mobilemrb.common.business.navigation.NavigationHelper;
import com.landatro.mobilemrb.common.pay.PayInfoHolder;
import com.landatro.mobilemrb.rcloud.model.RemoteH5Info;
import com.landatro.mobilemrb.rcloud.util.RongSpUtils;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.HtmlPayActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleHelathReciptTypeEmrActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleReportTypeEmrActivity;
import com.landatro.mobilemrb.ui.main.home.ChangeModelActivity;
import com.landatro.mobilemrb.ui.main.home.HomePresenter;
import com.landatro.mobilemrb.ui.main.home.HomePresenter2;
import com.landatro.mobilemrb.ui.main.home.HomeView;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BannerAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessItemAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.SimpleModelBusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.jxzl.HomeServicesDetail;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.medical.bind.InterMedicalActivity;
import com.landatro.mobilemrb.ui.main.selectHospital.SelectHospitalActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListForBJZLActivity;
import com.landatro.mobilemrb.ui.main.shijitan.HealthEducationActivity;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.BottomStyleDialog;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ModuleRouter;
import com.landatro.mobilemrb.view.ServiceEntryHelper;
import com.landatro.mobilemrb.view.SelectDialog;
import com.landatro.mobilemrb.wechat.WechatApi;
import com.landatro.mociremrb.PayResult;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.Extra;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.Messages;
import com.landatro.mociremrb.bean.MyConsult;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.PaySingle;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.ServiceApi;
import com.landatro.mociremrb.net.callback.ServiceCallback;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mociremrb.store.CacheStore;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.event.EventMessage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hessian.jxzlyy.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.galritia.idcardcamera.camera.IdCardCameraActivity;
import com.galritia.idcardcamera.camera.ImageUtils;
import com.galritia.idcardcamera.util.FileUtils;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.AppInfoUtil;
import com.dorredor.baseframe.utils.DensityUtil;
import com.dorredor.baseframe.utils.LogUtils;
import com.dorredor.baseframe.utils.NetworkUtils;
import com.dorredor.baseframe.utils.OverlayPermissionUtils;
import com.dorredor.baseframe.utils.PermissionUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.ResponseDecryptor;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;
import com.dorredor.baseframe.utils.json.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 首页
 */
public class HomeSjtFragment extends BaseAppMvpFragment<HomeView, HomePresenter, HomePresenter2> implements View.OnClickListener, HomeView {

    /**
     * Request code for ChangeModelActivity; onActivityResult matches it and then reads the
     * CHOOSE_NORMAL_MODEL boolean extra, which defaults to true (normal model) when absent.
     */
    public static final int REQUEST_CODE_CHANGE_MODEL = 10;
    public static final String CHOOSE_NORMAL_MODEL = "chooseNormalModel";
    /**
     * Seconds between notice ticker steps; updateNotes passes it to Observable.interval with
     * TimeUnit.SECONDS.
     */
    private static final long TS_INTERVAL = 6L;
    /**
     * Request code checked in onActivityResult; whatever the overlay permission result is, that
     * branch still opens the InternetHospital React Native page.
     */
    private static final int REQUEST_OVERLAY = 2000;
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    /**
     * Service grid shown only in the simple (love) model; updateAppSer hides it and shows
     * servicesDetail in the normal model.
     */
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    /**
     * Single-line notice ticker; resetTs installs its view factory, and updateNotes drives its
     * text.
     */
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;
    /**
     * The checked state is the model flag: checked means the normal model, unchecked means the
     * simple model. checkIsNormalModel reads it directly.
     */
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    /**
     * Pull-to-refresh container; a refresh calls updateHomepage, and updateAppSer clears the
     * spinner when services arrive.
     */
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    private BannerAdapter mBannerAdapter;
    private BusinessAdapter mBusinessAdapter;
    private boolean needRefreshPatientEvent = false;
    /**
     * Set by the updateHomePage event while the fragment is not visible, so that
     * checkNeedUpdateHomepage can run the reload later; that method resets it to false before
     * reloading.
     */
    public boolean needUpdateHomepageEvent = false;
    /**
     * Set by the updateHomePage event; onResume uses it to decide whether to re-check the RongIM
     * connection.
     */
    private boolean needRefreshHomeMsg = false;

    /**
     * Notice currently shown by the ticker; the ticker's click listener opens its title and
     * content in HtmlActivity, so it must be kept in step with the displayed text.
     */
    private AisNotice mCurrentNotice;
    /**
     * Subscription of the notice ticker interval; it is disposed in resetTs before a new one
     * starts and again in onDestroy.
     */
    private Disposable mTsDisposable;

    /**
     * Latest visit records, passed unchanged to SelectHospitalActivity, SelectMemberActivity and
     * the mini-program and patient helpers; turn2SelectMemberCheckPatientId refuses to continue
     * when it is empty.
     */
    private ArrayList<VisitRecordL> mVisitRecordLastS;

    /**
     * Cached in onAttach and used as the context for dialogs, permission requests and activity
     * starts throughout the fragment.
     */
    private FragmentActivity mActivity;

    /**
     * wxPaySucInfo holds the order info from the last WeChat, prescription or Alipay-channel order
     * creation, and wxSubPaySucInfo holds the info from the last surgery-fee order. The RxBus and
     * UNIONPAY result handlers read them to build the result report, and they skip reporting while
     * the fields are null.
     */
    private WxPayInfo wxPaySucInfo, wxSubPaySucInfo;
    /**
     * Nurse-order info kept by commitNurseWxPay; RxBus codes 8 and 14 report against it.
     */
    private WxPayInfo wxNursePaySucInfo;
    /**
     * Created empty in initView and read by the SDK_PAY_FLAG branch of mHandler when it builds the
     * result report.
     */
    private WxPayInfo aliPayInfo;
    /**
     * Nurse Alipay order info kept by commitNurAliPay before the pay thread starts, so that the
     * SDK_NUR_FLAG branch can report against it.
     */
    private WxPayInfo aliPayNurInfo;
    /**
     * Default patient chosen in isPatientInfo; the tv_patient_pro click treats null or an empty
     * pid as having no card bound.
     */
    private Patient patientLoginInfo;
    private List<Patient> patientLoginList;
    /**
     * Service currently being handled. serviceClick and serviceIssue set it first, and the
     * asynchronous callbacks (updateMemberList, resoleAppToken, bindVerifiy, ybindVerifiy,
     * updateNurseService) dereference it, so those callbacks assume a service was tapped first.
     */
    private AisAppPubService appPubSer;
    /**
     * Call dialog created lazily on the first granted phone permission and reused on later taps.
     */
    private BottomStyleDialog bottomStyleDialog;

    /**
     * Message codes for mHandler: SDK_NUR_FLAG is sent by commitNurAliPay's pay thread, and
     * SDK_PAY_FLAG selects the general order branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_NUR_FLAG = 2;

    /**
     * "1" routes result reports to updatePayResult and "0" to updateOrderPayResult; the EventBus
     * pay flags set it before each order is created, so it must match the order being paid.
     */
    private String ali_pay_type = "";
    private String ali_pay_nurse_type = "";
    private String ali_pay_sub_type = "";

    @BindView(R.id.patient_detail)
    HomeSjtPatientDetail patientDetail;
    //就诊流程
    private QueryAntcount queryInfocount;
    @BindView(R.id.tv_patient_number)
    TextView tvPatientNumber;
    @BindView(R.id.tv_patient_pro)
    TextView tvPatientPro;
    @BindView(R.id.tv_procedure_bot)
    TextView tvProcedureBot;
    @BindView(R.id.services_detail)
    HomeServicesDetail servicesDetail;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    @BindView(R.id.ll_home_phone)
    LinearLayout llHomePhone;
    @BindView(R.id.rl_home_search)
    RelativeLayout rlHomeSearch;

    //支付宝支付结果回调
    private Handler mHandler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that builds the fragment, so
        // Alipay results produced on the background pay thread are handled there and can touch the
        // presenter and React Native.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw result map from PayTask.payV2; only the status string is used
                    // to pick a branch.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" takes the path that sets paytype to "1", which upDataWxPay
                    // later turns into result "1" for React Native; ali_pay_type then picks the
                    // prescription or order report.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paytype = "1";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayResult(getWxSucPay(aliPayInfo, "1", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateOrderPayResult(getWxSucPay(aliPayInfo, "1", ""));
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShort("已取消");
                        // A cancel skips the server report and tells React Native directly with
                        // result "2"; it also leaves paytype at its previous value.
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap map = Arguments.createMap();
                            map.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
                        }
                    } else {
                        // Any other status is reported as payStatus "2", which upDataWxPay maps to
                        // result "0".
                        paytype = "2";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayResult(getWxSucPay(aliPayInfo, "2", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateOrderPayResult(getWxSucPay(aliPayInfo, "2", ""));
                        }
                    }
                    break;
                }
                // Nurse branch: the same three-way status split, but the result goes to
                // updateNursePayResult with the nurse cost type that getWxNurSucPay reads from
                // preferences.
                case SDK_NUR_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payNurtype = "1";
                        mPresenter.updateNursePayResult(getWxNurSucPay(aliPayNurInfo, "1", ""));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShort("已取消");
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap map = Arguments.createMap();
                            map.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
                        }
                    } else {
                        payNurtype = "2";
                        mPresenter.updateNursePayResult(getWxNurSucPay(aliPayNurInfo, "2", ""));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Last payment outcome for general orders: "0" before any result, "1" on the success path and
     * "2" on failure. The upDataWxPay and upDataSingleWxPay callbacks read it.
     */
    private String paytype = "0";
    /**
     * Same outcome markers for nurse orders (upDataNurWxPay) and surgery-fee orders
     * (upDataSubWxPay).
     */
    private String payNurtype = "0", paySubtype = "0";

    /**
     * Supplies the presenter that every mPresenter call in this fragment goes to.
     */
    @Override
    public HomePresenter2 createPresenter() {
        return new HomePresenter2(this);
    }

    /**
     * Caches the host activity early, so that click handlers and callbacks have a context before
     * and after view creation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sjtrevisionhome;
    }

    /**
     * Wires the click listeners and refresh callbacks, registers for EventBus and applies the
     * model-switch UI. It also fills aliPayInfo, which mHandler needs.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        llNavigation.setOnClickListener(this);
        llHomePhone.setOnClickListener(this);
        rlHomeSearch.setOnClickListener(this);
        tvPatientPro.setOnClickListener(this);
        // Without a saved ticket the patient button offers login, and the home page is loaded at
        // once in logged-out form.
        if (hasNoTicket()) {
            tvPatientPro.setText("去登录");
            updateHomepage();
        }
        // Registration matches the unregister in onDestroy; the two onEventChange subscribers
        // receive events only while registered.
        EventBus.getDefault().register(this);
        aliPayInfo = new WxPayInfo();
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));

        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateHomepage();
            }
        });
        // When the model switch is enabled, the saved model choice is restored before
        // updateModelView reads the checked state, so the order of these calls matters.
        if (BusinessManager.getInstance().isModelSwitchEnabled()) {
            mCtvChangeModel.setVisibility(View.VISIBLE);
            updateHistoryModelChoose();
            updateModelView();

            showChangeModelGuide();
        }

        if (BusinessUtil.isHospital("bj_yyel")) {
            tv_title.setText("样例诊所");
        } else {
            tv_title.setText(R.string.app_name_mocire);
        }
        // Service taps from the normal-model panel record the service and then go through
        // serviceIssue, just like grid taps.
        servicesDetail.setFurthervisitListener(new HomeServicesDetail.OnServiceClickListener() {
            @Override
            public void onServiceClick(AisAppPubService service) {
                appPubSer = service;
                serviceIssue(service);
            }
        });

        // Switching the patient in the header re-queries that patient's visit-process count, which
        // setMedicalProcedure then renders.
        patientDetail.setPatientRefrshListener(new HomeSjtPatientDetail.PatientRefreshListener() {
            @Override
            public void onPatientChanged(Patient patient) {
                mPresenter.queryAntCount(getAntCount(patient));
            }
        });
    }

    private void initHomeMsgs() {
    }

    private void initNotice() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void createdChange2Visible() {
    }

    /**
     * Adds banner items to the adapter built by isHomePage; both updateHomepage paths create that
     * adapter before loadAds is issued.
     */
    @Override
    public void updateAds(List<Advert> list) {
        mBannerAdapter.addData(list);
    }


    /**
     * Always stops the refresh spinner first, even for a null list. It then shows either the
     * two-column simple grid or the normal services panel, depending on the model switch and the
     * checked state.
     */
    @Override
    public void updateAppSer(List<AisAppPubService> list) {
        hideRefresh();
        if (list == null) {
            return;
        }
        // 爱心模式时以简易宫格展示服务
        boolean simpleModel = BusinessManager.getInstance().isModelSwitchEnabled() && !checkIsNormalModel();
        servicesDetail.setVisibility(simpleModel ? View.GONE : View.VISIBLE);
        mRcvBusiness.setVisibility(simpleModel ? View.VISIBLE : View.GONE);
        if (simpleModel) {
            showSimpleModel(list);
        } else {
            servicesDetail.setServices(list);
        }
    }

    /**
     * Reloads the services and notice records, then branches on login state. Logged out, it builds
     * the banner and loads ads. Logged in, it asks for the bind mode, may initialise chat, and
     * connects RongIM.
     */
    public void updateHomepage() {
        Log.e("测试-00000000000", "" + System.currentTimeMillis());
        mPresenter.loadAppServices();
        mPresenter.loadNoticeRecords();

        if (hasNoTicket()) {
            isHomePage("1");
            mPresenter.loadAds();
        } else {
            // The logged-in path does not build the banner here; isBindmode does that before
            // requesting patients and ads.
            mPresenter.queryBindMode();
            if (BusinessManager.getInstance().isRongImNeeded()) {
                BusinessManager.getInstance().initChat(getActivity());
            }
            connectRongIm();
        }
    }

    /**
     * Entry point for a tapped service: a status other than "1" shows a not-yet-open toast,
     * forced-update and folder items are consumed by verifyUpdateAndFolder, and everything else
     * reaches serviceClick.
     */
    private void serviceIssue(AisAppPubService service) {
        if (service.getStatus().equals("1")) {
            if (verifyUpdateAndFolder(service)) {
                return;
            }
            //当前点击的消息 把对应消息Id删掉
            try {
                // Stores the message history id under the service code key, so the badge can be
                // tied to what was opened. Any exception in this lookup is ignored, so a malformed
                // extra still lets the service open.
                Extra extra = service.getExtra();
                if (extra != null) {
                    Messages message = extra.getMessages();
                    if (message != null) {
                        String messageHistoryId = message.getMessageHistoryId();
                        if (!StringUtil.isEmpty(messageHistoryId)) {
                            PreferenceHelper.getInstance().putString(service.getServiceCode(), messageHistoryId);
                        }
                    }
                }
            } catch (Exception e) {
            }
            serviceClick(service, mActivity);
        } else {
            ToastUtils.showLong("该服务暂未开通，敬请期待");
        }
    }

    /**
     * 检查是否强制更新以及判断文件夹
     */
    private boolean verifyUpdateAndFolder(AisAppPubService item) {
        //2 普通更新 不强制更新  1 强制
        if ("1".equals(item.getForcedUpgradeState())) {
            // Forced-upgrade state "1" builds an AppVersion carrying only the service's update URL
            // and shows the forced dialog; returning true stops the service from opening.
            UpdateChecker updateChecker = new UpdateChecker((RxAppCompatActivity) getActivity());
            AppVersion appVersion = new AppVersion();
            appVersion.setForceUpdate(0);
            appVersion.setUrl(item.getUpdateUrl());
            //强制更新  传递更新地址
            updateChecker.showForceUpgradeDialog(appVersion);
            return true;
        }
        //文件夹点击
        if ("2".equals(item.getClassifyType())) {
            // Classify type "2" marks a folder; an empty child list shows a toast and consumes the
            // tap.
            if (ConfigUtils.isEmpty(item.getAisAppPublicServicesVos())) {
                ToastUtils.showShort("该文件夹下无子服务");
                return true;
            }

            SelectDialog.Builder<AisAppPubService> builder = new SelectDialog.Builder<>(getActivity());
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            double width = wm.getDefaultDisplay().getWidth();
            // Item width is 80% of the screen minus 60 px, split into three columns; for example,
            // a width of 1080 gives (864 − 60) / 3 = 268 px.
            final int itemW = (int) ((width * 0.8 - 60.0) / 3.0);

            List<AisAppPubService> list = item.getAisAppPublicServicesVos();

            // Sorts the child list in place with the presenter's service-order comparator before
            // it is shown, so the dialog lists children in service order.
            Collections.sort(list, new HomePresenter2.ServiceOrderComparator());

            builder.setTitle(item.getServiceName())
                    .setItems(list)
                    .setOnItemSelectListener(new SelectDialog.OnItemSelectListener<AisAppPubService>() {
                        @Override
                        public void onItemSelected(AisAppPubService aisAppPubService) {
                            // Choosing a child goes back through serviceIssue, so a child that is
                            // itself a folder opens another dialog and a child that needs an
                            // update is blocked the same way.
                            serviceIssue(aisAppPubService);
                        }
                    })
                    .setAdapter(new BusinessItemAdapter(getActivity(), itemW))
                    .build()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Records the service in appPubSer and in preferences, then dispatches on service code. Codes
     * not listed fall to a default switch on target page type: "1" opens H5, "3" opens React
     * Native, "4" loads members, "5" opens a mini program, and "6" opens a hybrid module. Any
     * other type asks the user to upgrade.
     */
    public void serviceClick(final AisAppPubService item, Context context) {
        appPubSer = item;
        // Stores the code and name in preferences so pages opened next can read which service
        // launched them.
        PreferenceHelper.getInstance().putString("servemodule", appPubSer.getServiceCode());
        PreferenceHelper.getInstance().putString("servemodulename", appPubSer.getServiceName());
        switch (item.getServiceCode()) {
            case "10195":
                BusinessUtil.turn2RN(getContext(), "Mine_OnlinePayment");
                break;
            //绑定院内就诊卡
            case "000001":
                // For "000001", target page type "6" first requests an app token; resoleAppToken
                // then opens the hybrid page with it. Other types open the React Native bindCard
                // page.
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.requestAppToken(getActivity());
                } else {
                    BusinessUtil.turn2RN(getContext(), "bindCard");
                }
                break;
            case "10186":
            case "10011":
                // Type "6" goes through the token request, type "5" opens a mini program (loading
                // members first when the service needs patient parameters), and other types save
                // HealthServiceCode and load members for updateMemberList to route.
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.requestAppToken(getActivity());
                } else if (appPubSer.getTargetPageType().equals("5")) { // 跳转小程序
                    if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                        mPresenter.loadMemberList();
                    } else {
                        BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, null);
                    }
                } else {
                    PreferenceHelper.getInstance().putString("HealthServiceCode", appPubSer.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                    mPresenter.loadMemberList();
                }
                break;
            case "10120":
            case "10049":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.requestAppToken(getActivity());
                } else if (appPubSer.getTargetPageType().equals("5")) { // 跳转小程序
                    BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, null);
                } else {
                    // A hospital selector comes first for the chaoyang build unless the service
                    // opts out with IsSelectHospital "0"; otherwise the revisit code is stored and
                    // camera and microphone permission is requested before the consultation page
                    // opens.
                    if (BusinessUtil.isHospital("chaoyang") && !appPubSer.getIsSelectHospital().equals("0")) {
                        Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        intent.putExtra("serviceCode", appPubSer.getServiceCode());
                        startActivity(intent);
                    } else {
                        PreferenceHelper.getInstance().putString("fromHomeReport", "");
                        PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                        BusinessManager.getInstance().resetServiceState();
                        //在线复诊
                        check2MicalPhonePermission(appPubSer, context);
                    }

                }
                break;
            case "10234":
                // Same token path as the other hybrid services; otherwise it stores the revisit
                // code and goes through the camera and microphone permission check.
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.requestAppToken(getActivity());
                } else {
                    PreferenceHelper.getInstance().putString("fromHomeReport", "");
                    PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                    check2MicalPhonePermission(appPubSer, mActivity);
                    break;
                }
                break;

            case "10201":
                //视频接诊
                ModuleRouter.getInstance().openModule(mActivity, "11", appPubSer.getTargetUrl(), "10201");
                break;

            case "10256":
                Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                mActivity.startActivity(intent);
                break;

            case "000008":
                // Sends the target URL to the hybrid bridge with consult type "1" and no token.
                setHybirdParams("1", "", item.getTargetUrl());
                break;
            case "000003":
                turn2SelectMember(item);
                break;
            case "000009":
                if (item.getTargetPageType().equals("1")) {  // h5
                    turn2H5(appPubSer.getTargetUrl());
                } else { //原生
                    BusinessUtil.turn2HospitalIntroduce(getContext());
                }
                break;
            //在线自助挂号
            case "10016":
                intent = new Intent(mActivity, SelectHospitalActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
                break;
            case "10022":
                // Hybrid items open module "9"; native items need at least one visit record before
                // the member list loads.
                if (isHybird(appPubSer)) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(appPubSer);
                }

                break;
            //就诊记录查询
            case "10041":
                // Type "4" loads members, "6" opens hybrid module "9", "1" opens H5, and any other
                // type switches MainActivity to its records tab.
                String medicalDireling = item.getTargetPageType();
                switch (medicalDireling) {
                    case "1":   //h5
                        turn2H5(appPubSer.getTargetUrl());
                        break;
                    case "4":

                        mPresenter.loadMemberList();

                        break;
                    case "6":   //混合开发
                        ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                        break;
                    default: //默认走已有原生模块
                        turn2Emr();
                        break;
                }
                break;
            case "10045": //费用查询
                // Type "6" opens module "12" under service code "10074", the same module the
                // online pharmacy entry uses.
                if (appPubSer.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", appPubSer.getTargetUrl(), "10074");
                } else {
                    BusinessUtil.turn2RN(getContext(), "QueryPrice");
                }
                break;
            //就医助手
            case "10105":
                BusinessUtil.turn2RN(getContext(), "10105");
                break;
            //入院须知
            case "10046":
                BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10028":
                BusinessUtil.turn2RN(getContext(), "KnowledgeMedical");
                break;
            case "10150":
                // Hands the service to ReactNativeActivity through a static field before
                // navigation, because the React Native page reads it from there.
                ReactNativeActivity.aisAppPubService = appPubSer;
                BusinessUtil.turn2RN(getContext(), "10150");
                break;
            case "10070":
                BusinessManager.getInstance().resetServiceState();
                BusinessUtil.turn2RN(getContext(), "10070");
                break;
            //在线药店
            case "10074":
                if (appPubSer.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", appPubSer.getTargetUrl(), "10074");
                } else {
                    BusinessUtil.turn2RN(getContext(), "10074");
                }

                break;
            case "10054":
            case "10185":
                // Non-hybrid items ask the presenter for the hospitals that offer the service;
                // updateNurseService then chooses between the hospital list and the NurseService
                // page.
                if (appPubSer.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    mPresenter.queryServiceHospitals(appPubSer.getServiceCode());
                }
                break;
            case "10090":
                startActivity(new Intent(getContext(), FollowUpListActivity.class));
                break;
            case "10127":
                BusinessUtil.turn2RN(getContext(), "10127");
                break;
            case "10156":
                BusinessUtil.turn2RN(getContext(), "BjcyNurseConsult");
                break;
            case "10075":
                // Type "6" goes to the hybrid bridge; otherwise the follow-up list opens with the
                // service code as an extra.
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    Intent intent1 = new Intent(getContext(), FollowUpListForBJZLActivity.class);
                    intent1.putExtra("serviceCode", item.getServiceCode());
                    startActivity(intent1);
                }
                break;
            case "10091":
                startActivity(new Intent(getContext(), HealthEducationActivity.class));
                break;
            case "10205":
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    ToastUtils.showLong("暂不支持服务");
                }
                break;
            case "10142":
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    ToastUtils.showLong("暂不支持服务");
                }
                break;
            case "10204":
                // The calendar permission is requested first; once it is granted, members are
                // loaded and updateMemberList handles "10204" with the counseling codes.
                checkCalendarPermission();
                break;
            case "10068":
            case "000006":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.requestAppToken(mActivity);
                } else {
                    //预约挂号
                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                }
                break;
            case "05":
                BusinessUtil.turn2RN(getContext(), "HospitalGuidance");
                break;
            case "10107":
                BusinessUtil.turn2RN(getContext(), "StopDiaNotice");
                break;
            case "10125":
                //乳腺自助咨询
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    // Hybrid breast consultation needs storage permission before the bridge call.
                    // The native path stores the revisit code and opens the React Native
                    // consultation with entry "breast_service".
                    checkExternalStoragePermission(appPubSer.getTargetUrl());
                } else {
                    PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                    bzBreastConsult("breast_service");
                }
                break;
            case "10141":
                //胸部肿瘤外科自助咨询
                PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                // Resets service state before the surgical oncology page opens, in the same way
                // the other consultation entries do.
                BusinessManager.getInstance().resetServiceState();
                bzBreastSurgicalOncology("breast_service");
                break;
            case "10164":
                PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                PreferenceHelper.getInstance().putString("revistSeviceName", appPubSer.getServiceName());
                PreferenceHelper.getInstance().putString("revistSeviceUrl", appPubSer.getTargetUrl());
                BusinessUtil.turn2RN(getContext(), "10164");
                break;
            case "10270":
                // Passes the service's config params and a flag through ReactNativeActivity's
                // static fields, then requests camera and microphone access before the
                // InternetHospital page.
                ReactNativeActivity.ConfigParams = item.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;
            case "10271":
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceHelper.getInstance().putString("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;
            case "10167":
                BusinessUtil.turn2RN(getContext(), "10167");
                break;
            case "10191":
            case "10192":
            case "10193":
                ReactNativeActivity.ConfigParams = item.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                break;
            case "10140": //儿科自助咨询
            case "10136": //复杂罕见病自助咨询
                // Target page type "4" loads members; any other type asks the presenter to verify
                // binding for the current user, whose result reaches bindVerifiy or ybindVerifiy.
                String ybTargetPageType = appPubSer.getTargetPageType();
                switch (ybTargetPageType) {
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    default:
                        mPresenter.verifyBinding(getUser().getUserId());
                }
                break;
            case "10135":
            case "10134":
                // Binding check only; ybindVerifiy decides by appPubSer which page follows.
                mPresenter.verifyBinding(getUser().getUserId());
                break;
            case "10099":
            case "10024":
            case "10118":
            case "10106":
            case "10110":
            case "10119":
            case "10189":
                // These codes always go through the member list; updateMemberList then handles
                // each one by code.
                mPresenter.loadMemberList();
                break;
            case "10117":
            case "10126":
            case "10181":
            case "10180":
                // Type "5" opens the mini program directly; other types save HealthServiceCode and
                // load members.
                if (appPubSer.getTargetPageType().equals("5")) { // 跳转小程序
                    BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, null);
                } else {
                    PreferenceHelper.getInstance().putString("HealthServiceCode", appPubSer.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                    mPresenter.loadMemberList();
                }
                break;
            case "10040":
                //中医智能诊疗
                BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, null);
                break;
            case "000002":
            case "10038":
            case "10015":
            case "10017":
            case "10035":
            case "10036":
            case "10043":
            case "10042":
            case "10044":
            case "10048":
            case "10085":
            case "10088":
            case "10129":
                // Hybrid items go to the bridge; native items pass through checkPatient4Service,
                // which requires at least one patient on the account.
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else { //原生
                    checkPatient4Service(appPubSer);
                }
                break;
            case "10219":
                // Only type "6" does anything here; it calls the bridge with consult type "13".
                // Other types leave the tap without effect.
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    setHybirdParams("13", "", item.getTargetUrl());
                }
                break;
            case "10222":
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    setHybirdParams("2", "", item.getTargetUrl());
                }
                break;
            case "10221":
                PreferenceHelper.getInstance().putString("BzCASign", "0");
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                break;
            case "10257":
                // Requests a hospital token with the app code, service code and user id;
                // beHospitalToken then opens the mini program with the returned domain.
                mPresenter.requestHospitalToken(setInpatParams(appPubSer.getServiceCode()), appPubSer);
                break;
            case "10076": //一键入院

                // Type "6" goes to the bridge, type "3" marks the push flag as "0" and opens the
                // React Native admission page, and other types do nothing.
                if (appPubSer.getTargetPageType().equals("6")) { // 跳转混合模式
                    setHybirdParams("1", "", item.getTargetUrl());
                } else if (appPubSer.getTargetPageType().equals("3")) {
                    ReactNativeActivity.aisAppPubService = appPubSer;
                    PreferenceHelper.getInstance().putString("ISPUSHAutoInHospital", "0");
                    BusinessUtil.turn2RN(getContext(), "10076");
                }

                break;
            case "10023":
            case "10037":
                // The same hybrid versus visit-record check as "10022".
                if (isHybird(appPubSer)) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(appPubSer);
                }
                break;
            case "10148":
                //缴费
                if (BusinessUtil.isHospital("chaoyang")) {
                    // The chaoyang build picks a hospital first; otherwise hybrid goes to the
                    // bridge and native goes through the patient check.
                    intent = new Intent(mActivity, SelectHospitalActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);

                } else if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else { //原生
                    checkPatient4Service(appPubSer);
                }
                break;
            case "10026":
                //用药指导
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else { //原生
                    turn2SelectMember(appPubSer);
                }
                break;
            default:
                // Unknown codes are resolved by their target page type alone.
                String targetPageType = appPubSer.getTargetPageType();
                switch (targetPageType) {
                    case "1":   //H5
                        turn2H5(appPubSer.getTargetUrl());
                        break;
                    case "3":   //RN
                        BusinessUtil.turn2RN(getContext(), "10109");
                        break;
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    case "5":
                        if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                            mPresenter.loadMemberList();
                        } else {
                            BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, null);
                        }
                        break;
                    case "6":   //混合开发
                        ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                        break;
                    default:
                        ToastUtils.showLong("请升级新版后使用");
                        break;
                }
                break;
        }

    }

    /**
     * Builds the hospital-token request from the app code, the given service code and the current
     * user's id.
     */
    private HashMap<String, Object> setInpatParams(String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("serviceCode", code);
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        return map;
    }

    //跳转到混合开发
    private boolean isHybird(AisAppPubService service) {
        // Target page type "6" marks a hybrid module.
        return "6".equals(service.getTargetPageType());
    }

    //跳转到乳腺自助咨询
    private void bzBreastConsult(String enterFrom) {
        // The entry source is stored before navigation so the React Native page can tell a grid
        // tap ("breast_service") from a message tap ("breast_home").
        PreferenceHelper.getInstance().putString("breast_enter", enterFrom);
        BusinessUtil.turn2RN(getContext(), "BreastConsult");
    }

    //跳转到胸部肿瘤外科自助咨询
    private void bzBreastSurgicalOncology(String enterFrom) {
        PreferenceHelper.getInstance().putString("breast_enter", enterFrom);
        BusinessUtil.turn2RN(getContext(), "10141");
    }

    /**
     * Switches MainActivity to tab index 1; the cast is inside the try, so a different host
     * activity is only logged.
     */
    private void turn2Emr() {
        try {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setSelectTab(1);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    //校验患者
    private void checkPatient4Service(AisAppPubService item) {

        // A missing user stops with a re-login toast; a user without patients gets a dialog
        // offering to add one; otherwise the code picks the page.
        if (getUser() == null) {
            ToastUtils.showLong("用户异常,请重新登录尝试");
            return;
        }
        if (getUser().isExitsPatient()) {
            switch (item.getServiceCode()) {
                case "10129":
                    BusinessUtil.turn2RN(getContext(), "10129");
                    break;
                //费用查询
                case "10015":
                    BusinessUtil.turn2RN(getContext(), "QueryCost");
                    break;
                case "000002":
                    BusinessUtil.turn2RN(getContext(), "SelfCreateMedRecord");
                    break;
                case "10038":
                    BusinessUtil.turn2RN(getContext(), "HealthRecord");
                    break;
                case "10017":
                    //等候服务
                    BusinessUtil.turn2RN(getContext(), "WaitingService");
                    break;
                case "10035":
                    turn2SelectMember(item);
                    break;
                //检查预约
                case "10036":
                    BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                    break;
                case "10043":
                    // Report types "1", "2" and "5" each open the single-report screen filtered to
                    // that type code.
                    turn2singleReport("1");
                    break;
                case "10042":
                    turn2singleReport("2");
                    break;
                case "10044":
                    turn2singleReport("5");
                    break;
                //出院带药
                case "10048":
                    PreferenceHelper.getInstance().putString("MED_INSTRUCTION_NAME", "");
                    PreferenceHelper.getInstance().putString("MED_INSTRUCTION_PID", "");
                    PreferenceHelper.getInstance().putString("isFromNativeList", "0");
                    BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
                    break;
                case "10085":
                    startActivity(new Intent(getActivity(), SingleHelathReciptTypeEmrActivity.class));
                    break;
                //复查预约
                case "10088":
                    BusinessUtil.turn2RN(getContext(), "ReexamAppointment");
                    break;
                case "10148":
                    //缴费
                    if (BusinessUtil.isHospital("chaoyang")) {
                        Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        intent.putExtra("serviceCode", appPubSer.getServiceCode());
                        startActivity(intent);
                    } else {
                        PreferenceHelper.getInstance().putString("IS_SJTINPAY", "0");
                        BusinessUtil.turn2RN(getActivity(), "10148");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The positive button opens member management in React Native; the negative button has
            // no callback and just closes.
            CommonDialogUtil.showConfirmDialog(getContext(), R.string.txt_service_dialog_title, R.string.txt_home_service_nopatient, R.string.txt_add_patient, R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        }
                    }, null);
        }
    }

    /**
     * Shows the notice bar and restarts the ticker. Two or more notices rotate, one notice is
     * shown statically, and an empty list shows a padded placeholder text.
     */
    @Override
    public void updateNotes(List<AisNotice> notices) {
        //广播
        mTsNotice.setVisibility(View.VISIBLE);
        //取消轮询
        resetTs();
        if (notices.size() > 1) {
            if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                // interval(0, 6, SECONDS) emits its first tick immediately, so the first title
                // appears without a six-second wait; ticks are moved to the main thread before the
                // text is set.
                mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long o) throws Exception {
                                // The index cycles through the list: with 3 notices, ticks 0, 1,
                                // 2, 3, 4 give 0, 1, 2, 0, 1.
                                int index = (int) (o % notices.size());
                                mCurrentNotice = notices.get(index);
                                String title = mCurrentNotice.getTitle();
                                if (mTsNotice != null && !TextUtils.isEmpty(title)) {
                                    mTsNotice.setText(title);
                                }
                            }
                        });
            }
        } else if (notices.size() == 1) {
            mCurrentNotice = notices.get(0);
            mTsNotice.setText(mCurrentNotice.getTitle());
        } else {
            mTsNotice.setText("暂无公告                                         ");
        }

    }

    /**
     * Opens the page for a dynamic record chosen by its service code, unpacking the record's JSON
     * extra where needed; codes not listed are ignored.
     */
    @Override
    public void isCheckService(DynamicRecord dynamicE) {


        // Sets the push-launch flag and passes idNo, pid and the optional name from the extra as
        // JSON under "pushMsg" for the React Native page.
        if ("10036".equals(dynamicE.getServiceCode())) {//跳转到检查预约
            PreferenceHelper.getInstance().putBoolean("push_launcher", true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("idNo", dynamicE.getObjectId());

            if (!TextUtils.isEmpty(dynamicE.getDynamicExtra())) {
                // The extra is parsed into a string map; keys that are absent are simply not
                // copied.
                LinkedTreeMap<String, String> info = JsonUtil.fromJson(dynamicE.getDynamicExtra(), LinkedTreeMap.class);
                if (info.containsKey("name")) {
                    String name = info.get("name");
                    map.put("currentName", name);
                }
            }
            map.put("pid", dynamicE.getPid());
            PreferenceHelper.getInstance().putString("pushMsg", JsonUtil.toJson(map));
            BusinessUtil.turn2RN(getContext(), "CheckAppointment");
        } else if ("10053".equals(dynamicE.getServiceCode())) {
            // The object id travels to React Native through a static field.
            ReactNativeActivity.objectId = dynamicE.getObjectId();
            BusinessUtil.turn2RN(getContext(), "CYNPS");
        } else if ("10123".equals(dynamicE.getServiceCode())) {
            // Stores the service code and, when present, the patient id from the extra, then opens
            // the appointment page.
            PreferenceHelper.getInstance().putString("orderHospitalCode", dynamicE.getServiceCode());
            if (!TextUtils.isEmpty(dynamicE.getDynamicExtra())) {
                LinkedTreeMap<String, String> info = JsonUtil.fromJson(dynamicE.getDynamicExtra(), LinkedTreeMap.class);
                if (info.containsKey("patientId")) {
                    String patientId = info.get("patientId");
                    PreferenceHelper.getInstance().putString("orderHospitalNotice", patientId);
                }
            }
            BusinessUtil.turn2RN(getContext(), "AppointHospital");
        } else if ("10098".equals(dynamicE.getServiceCode())) {
            // The discharge screen receives the raw extra JSON; an empty extra shows a toast
            // instead.
            if (!TextUtils.isEmpty(dynamicE.getDynamicExtra())) {
                Intent intent = new Intent(mActivity, LeaveHospitalActivity.class);
                intent.putExtra("data", dynamicE.getDynamicExtra());
                startActivity(intent);
            } else {
                ToastUtils.showLong("未查询到出院结算数据");
            }
        } else if ("10025".equals(dynamicE.getServiceCode())) {  // 门诊预问诊
            BusinessUtil.openPreCounsation(getActivity(), dynamicE.getDynamicExtra());
        } else if ("10135".equals(dynamicE.getServiceCode())) {
            //国际医疗
            PreferenceHelper.getInstance().putString("InternationalServices", "0");
            // Records that are not yet marked successful get their status updated on the server
            // before the page opens.
            if (!dynamicE.isSuccessFlag()) {
                mPresenter.updateDynamicStatus(dynamicE.getDynamicId());
            }

            String orderId = "";
            if (!TextUtils.isEmpty(dynamicE.getDynamicExtra())) {
                LinkedTreeMap<String, String> info = JsonUtil.fromJson(dynamicE.getDynamicExtra(), LinkedTreeMap.class);
                if (info.containsKey("appointOrderId")) {
                    orderId = info.get("appointOrderId");
                    PreferenceHelper.getInstance().putString("InterAppointOrderId", orderId);
                }
            }
            // Navigation needs an appointOrderId in the extra; a missing or empty one shows an
            // order-id toast.
            if (!TextUtils.isEmpty(orderId)) {
                BusinessUtil.turn2RN(mActivity, "10135");
            } else {
                ToastUtils.showShort("订单ID异常");
            }
        }
    }

    /**
     * Shows the presenter's error message as a long toast.
     */
    @Override
    public void isCheckError(String erroMsg) {
        ToastUtils.showLong(erroMsg);
    }

    /**
     * Chooses the header patient: the last patient in the list whose DefaultIs is "1" (the loop
     * does not stop at the first), else the first patient. It then queries that patient's
     * visit-process count.
     */
    @Override
    public void isPatientInfo(List<Patient> list) {

        if (list.size() > 0) {
            patientLoginInfo = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDefaultIs().equals("1")) {
                    patientLoginInfo = list.get(i);
                }
            }
            if (patientLoginInfo == null) {
                patientLoginInfo = list.get(0);
            }
            // The count request's result reaches setMedicalProcedure, which sets queryInfocount
            // for the patient button.
            mPresenter.queryAntCount(getAntCount(patientLoginInfo));
        } else {
            tvPatientPro.setText("添加就诊人");
        }
        // The header widget gets the whole list, including an empty one.
        patientDetail.setData(list);
    }


    /**
     * Re-checks the RongIM login only after an updateHomePage event has set needRefreshHomeMsg.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BusinessManager.getInstance().isHomeMsgEnabled()) {
            if (needRefreshHomeMsg) {
                initHomeMsgs();
            }
        }
        if (needRefreshHomeMsg) {
            //刷新首页校验融云连接
            User user = AppConfigStore.getInstance().getUser();
            // Logs in again when RongIM is not connected and a user exists, or when the activity
            // is usable and the user has an id. A logged-in user with an id therefore passes the
            // check even while connected.
            if ((!BusinessManager.getInstance().isRongImConnected() && user != null)
                    || (!ConfigUtils.isActivityUnavailable(getActivity()) && user != null && !StringUtil.isEmpty(user.getUserId()))) {
                BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
            }
        }
    }

    /**
     * Opens the conversation for a home message. When WeChat pay is enabled, only "10049" is
     * handled, and the method does nothing for other codes. Otherwise "10125" opens a hybrid
     * conversation, and every other code builds a chat JSON. Any exception shows a data-error
     * toast.
     */
    @Override
    public void isMsgService(IndexMsgVo msgVo) {
        try {
            String msgServiceCode = msgVo.getServiceCode();
            // Activity type sent to the chat room: "2" by default, "5" for "10049" messages not
            // routed to InternetHospital, "1" for the breast and surgical oncology codes, and
            // empty when the message has no code.
            String msgType = "2";
            if (BusinessManager.getInstance().isWechatPayEnabled()) {
                if (msgServiceCode.equals("10049")) {
                    List<AisAppPubService> services = AppConfigStore.getInstance().getAppServices();
                    String h5Url = "";
                    // Searches the top-level services and one level of folder children for a type
                    // "6" entry with this code; there is no break, so the last match wins.
                    for (int i = 0; i < services.size(); i++) {
                        if (services.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> publicServices = services.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < publicServices.size(); j++) {
                                if (publicServices.get(j).getServiceCode().equals(msgServiceCode) && publicServices.get(j).getTargetPageType().equals("6")) {
                                    h5Url = publicServices.get(j).getTargetUrl();
                                }
                            }
                        } else {
                            if (services.get(i).getServiceCode().equals(msgServiceCode) && services.get(i).getTargetPageType().equals("6")) {
                                h5Url = services.get(i).getTargetUrl();
                            }
                        }
                    }
                    // Without a hybrid URL the service counts as not opened; with one, the
                    // conversation opens with consult type "2".
                    if (!TextUtils.isEmpty(h5Url)) {
                        setHybirdTencentParams("2", "", h5Url, msgVo);
                    } else {
                        ToastUtils.showLong("该服务暂未开通");
                    }
                }
            } else if ("10125".equals(msgServiceCode)) {
                // The same top-level and folder search, with null-safe classify type checks.
                List<AisAppPubService> services = AppConfigStore.getInstance().getAppServices();
                String h5Url = "";
                for (int i = 0; i < services.size(); i++) {
                    if ("2".equals(services.get(i).getClassifyType())) {
                        List<AisAppPubService> publicServices = services.get(i).getAisAppPublicServicesVos();
                        for (int j = 0; j < publicServices.size(); j++) {
                            if (publicServices.get(j).getServiceCode().equals(msgServiceCode)
                                    && publicServices.get(j).getTargetPageType().equals("6")) {
                                h5Url = publicServices.get(j).getTargetUrl();
                            }
                        }
                    } else {
                        if (services.get(i).getServiceCode().equals(msgServiceCode) && services.get(i).getTargetPageType().equals("6")) {
                            h5Url = services.get(i).getTargetUrl();
                        }
                    }
                }
                if (!TextUtils.isEmpty(h5Url)) {
                    setHybirdTencentParams("2", "", h5Url, msgVo);
                } else {
                    ToastUtils.showLong("该服务暂未开通");
                }
            } else {
                String fromType;
                if (!StringUtil.isEmpty(msgServiceCode)) {
                    if ("10049".equals(msgServiceCode)) {
                        String sourceType = msgVo.getSourceType();
                        // Source type "4" saves the report flag and, for chaoyang, the message's
                        // hospital number, then opens InternetHospital and returns. Chaoyang
                        // messages without a hospital number stop with a toast.
                        if (!StringUtil.isEmpty(sourceType) && "4".equals(sourceType)) {
                            PreferenceHelper.getInstance().putString("fromHomeReport", "1");
                            if (BusinessUtil.isHospital("chaoyang")) {
                                if (StringUtil.isEmpty(msgVo.getHospitalNo())) {
                                    ToastUtils.showShort("消息数据未返回医院编码，无法区分院区！");
                                    return;
                                }
                                PreferenceHelper.getInstance().putString("hospitalNo", msgVo.getHospitalNo());
                            }
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                            return;
                        }
                        msgType = "5";
                    }

                    //护士
                    if ("10070".equals(msgServiceCode)) {
                        // fromType tells the chat room which kind of consultation this is;
                        // unlisted codes send an empty string.
                        fromType = "nurse";
                    } else if ("10113".equals(msgServiceCode)) { //药师
                        fromType = "pharmacist";
                    } else if ("10125".equals(msgServiceCode)) {
                        msgVo.setDoctorUserName("乳腺肿瘤初诊咨询");
                        fromType = "breast";
                        msgType = "1";
                    } else if ("10141".equals(msgServiceCode)) {
                        fromType = "surgicalOncology";
                        msgVo.setDoctorUserName("胸部肿瘤外科初诊咨询");
                        msgType = "1";
                    } else {
                        fromType = "";
                    }
                } else {
                    fromType = "";
                    msgType = "";
                }
                // Status "10" with statusOther "0" or "1", or status "200" with statusOther "11",
                // opens the self-service consultation page instead of chat. "breast" goes to the
                // breast page, and every other fromType, including empty, goes to surgical
                // oncology.
                if (!StringUtil.isEmpty(msgVo.getStatus()) && !StringUtil.isEmpty(msgVo.getStatusOther())
                        && ((msgVo.getStatus().equals("10") && (msgVo.getStatusOther().equals("0") || msgVo.getStatusOther().equals("1")))
                        || (msgVo.getStatus().equals("200") && msgVo.getStatusOther().equals("11")))) {

                    PreferenceHelper.getInstance().putString("breast_consultbuildid", msgVo.getObjectId());
                    if (!StringUtil.isEmpty(fromType) && fromType.equals("breast")) {
                        bzBreastConsult("breast_home");
                    } else {
                        bzBreastSurgicalOncology("breast_home");
                    }
                    return;
                }

                // Null or empty statuses are sent as empty strings so the JSON always carries both
                // keys.
                String status = "";
                if (!StringUtil.isEmpty(msgVo.getStatus())) {
                    status = msgVo.getStatus();
                }


                String statusOther = "";
                if (!StringUtil.isEmpty(msgVo.getStatusOther())) {
                    statusOther = msgVo.getStatusOther();
                }

                // Builds the consult info the chat room expects; doctorUserId and dUserId carry
                // the same value, and "where" marks the home page as the origin.
                JSONObject obj = new JSONObject();
                obj.put("doctorUserId", msgVo.getdUserId());
                obj.put("statusOther", statusOther);
                obj.put("status", status);
                obj.put("consultBillId", msgVo.getObjectId());
                obj.put("patientName", msgVo.getPatientName());
                obj.put("pid", msgVo.getPid());
                obj.put("userId", msgVo.getpUserId());
                obj.put("deptName", msgVo.getDeptName());
                obj.put("profession", msgVo.getProfession());
                obj.put("sex", msgVo.getSex());
                obj.put("doctorUserName", msgVo.getDoctorUserName());
                obj.put("dUserId", msgVo.getdUserId());
                obj.put("activityType", msgType);
                obj.put("age", msgVo.getAge());
                obj.put("hospitalNo", msgVo.getHospitalNo());
                obj.put("appCode", "YOUR_APP_CODE");
                obj.put("fromType", fromType);
                obj.put("serviceTime", msgVo.getScheduleStartTime());
                obj.put("where", "home");
                String consultInfo = obj.toString();

                BusinessManager.getInstance().openChatRoom(getActivity(), consultInfo);
            }
        } catch (Exception e) {
            // Any exception while reading the message, such as a null code in the service search,
            // ends here with a toast.
            ToastUtils.showShort("数据异常");
            e.printStackTrace();
        }
    }

    /**
     * Runs a deferred reload once; the flag is cleared before updateHomepage, so a nested event
     * does not loop.
     */
    private void checkNeedUpdateHomepage() {
        if (needUpdateHomepageEvent) {
            needUpdateHomepageEvent = false;
            updateHomepage();
        }
    }

    /**
     * Resets the ticker before new notices are shown: it disposes the running interval and
     * rebuilds the child views.
     */
    private void resetTs() {
        // Removing the children is needed because ViewSwitcher accepts at most two children, and
        // setFactory immediately adds two new views.
        mTsNotice.removeAllViews();
        ConfigUtils.dispose(mTsDisposable);
        // Each generated view is a single-line marquee; selected and focusable state are what make
        // the marquee scroll.
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_43pt));
                textView.setTextColor(ResourceUtils.getColor(R.color.C_white));
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setHorizontallyScrolling(true);
                textView.setFocusableInTouchMode(true);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setLines(1);
                textView.setMarqueeRepeatLimit(-1);
                textView.setFocusable(true);
                textView.setSelected(true);
                // Every generated view opens whichever notice is current at click time, not the
                // notice it first showed.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开公告详情
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(getContext(), HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });
                return textView;
            }
        });
    }


    //turn
    private void turn2SelectMember(AisAppPubService item) {
        // The item argument is not used; the member list result is routed by appPubSer in
        // updateMemberList.
        mPresenter.loadMemberList();
    }


    /**
     * Without any latest visit record the user is told no card is bound, and no member list is
     * requested.
     */
    private void turn2SelectMemberCheckPatientId(AisAppPubService item) {
        if (ConfigUtils.isEmpty(mVisitRecordLastS)) {
            ToastUtils.showLong(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
        } else {
            mPresenter.loadMemberList();
        }

    }


    /**
     * Opens member selection directly with the service and visit records as extras, without
     * checking visit records.
     */
    private void turn2SelectMemberForNoCheckPatientId(AisAppPubService item) {
        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
        //去选择就诊人
        intent.putExtra(SelectMemberActivity.PUB_SERVICE, item);
        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
        startActivity(intent);
    }

    /**
     * Opens a URL in HtmlActivity, tagged with the last service's code when one was tapped; banner
     * clicks also pass through here and carry that tag.
     */
    private void turn2H5(String webUrl) {
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", webUrl);
        if (appPubSer != null) {
            intent.putExtra("specialTag", appPubSer.getServiceCode());
        }
        startActivity(intent);
    }


    /**
     * Opens the report screen filtered by the given report type code.
     */
    private void turn2singleReport(String reportType) {
        Intent intent = new Intent(getContext(), SingleReportTypeEmrActivity.class);
        intent.putExtra(SingleReportTypeEmrActivity.REPORT_TYPE_CODE, reportType);
        startActivity(intent);
    }

    /**
     * Handles navigation, search, call and patient-process taps; the other clickable views are
     * wired in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //导航
            case R.id.ll_navigation:
                new NavigationHelper(mActivity).startNavigation(mActivity);
                break;
            case R.id.rl_home_search:
                // Opens the fixed search page in HtmlActivity with a title.
                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                intent.putExtra("webUrl", "https://search.example/#/main/search");
                intent.putExtra("title", "搜索查询");
                startActivity(intent);
                break;
            case R.id.ll_home_phone:
                // The phone permission request is posted to the UI thread. Only a full grant shows
                // the call dialog, which cannot be cancelled by touching outside it.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shared description map is cleared so that only the call
                            // permission text is shown in the request prompt.
                            PermissionUtils.descriptions.clear();
                            PermissionUtils.descriptions.put(mActivity.getString(R.string.call_permission), mActivity.getString(R.string.call_permission_desc));
                            PermissionUtils.request(mActivity, new String[]{"android.permission.CALL_PHONE"}, (isAllGranted, grantedList, deniedList) -> {
                                if (isAllGranted) {
                                    if (bottomStyleDialog == null) {
                                        bottomStyleDialog = new BottomStyleDialog("010-55550100", mActivity);
                                    }
                                    bottomStyleDialog.setCancelable(false);
                                    bottomStyleDialog.show();
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.tv_patient_pro:
                // Logged out, the button prompts login; logged in, it opens a service code chosen
                // from the patient and the process count.
                if (hasNoTicket()) {
                    PermissionDialogs.showLoginPrompt(mActivity);
                } else {
                    String code = "";
                    Patient patient = patientLoginInfo;

                    // No patient or no pid means no card is bound, so the card-binding service
                    // "000001" opens.
                    if (patient == null || TextUtils.isEmpty(patient.getPid())) {
                        code = "000001";
                    } else {

                        //判空
                        if (queryInfocount == null || TextUtils.isEmpty(queryInfocount.getCount())) {
                            // A missing count falls back to registration, "10068".
                            code = "10068";
                        } else {
                            // A count of 0 with flag "0" opens "10068", and flag "1" with any
                            // count of 0 or more opens "10314". A positive count with flag "0"
                            // leaves the code empty.
                            int count = Integer.parseInt(queryInfocount.getCount());
                            //判断服务
                            if (count == 0 && queryInfocount.getHaveProcessFlag().equals("0")) {
                                code = "10068"; //预约挂号
                            } else if (count == 0 && queryInfocount.getHaveProcessFlag().equals("1")) { //就医助理
                                code = "10314";
                            } else if (count > 0 && queryInfocount.getHaveProcessFlag().equals("1")) { //就医助理
                                code = "10314";
                            }
                        }

                    }
                    // The code chosen above is opened through ServiceEntryHelper with fixed
                    // arguments.
                    ServiceEntryHelper.getInstance().openService(getContext(), code, "1", "", null, "", "0");
                }
                break;
            default:
                break;
        }
    }

    //未保存ticket时返回true
    private boolean hasNoTicket() {
        // An empty or missing "ticket" preference is treated as logged out throughout the
        // fragment.
        return TextUtils.isEmpty(PreferenceHelper.getInstance().getString("ticket"));
    }

    /**
     * Returns an empty string whatever state it reads; smart triage receives this value as its
     * registry URL.
     */
    private String getRegistryUrl() {
        AppConfigStore.getInstance().getAppServices();
        appPubSer.getServiceCode().equals("10024");
        return "";
    }


    /**
     * Handles EventBus flags on the main thread: remote video chat, pay pages, React Native
     * navigation, union pay channels and member reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(EventMessage event) {
        // Events without a flag are ignored.
        if (TextUtils.isEmpty(event.getFlag())) {
            return;
        }
        switch (event.getFlag()) {
            case "remote_visit_api":
                AppConfigStore.getInstance().getUser();
                if (!TextUtils.isEmpty(event.getData())) {
                    // Builds a MyConsult with activity type 11 from the remote visit info, saves
                    // it as JSON for the chat screens, and starts a private RongIM conversation
                    // with the doctor.
                    RemoteH5Info remoteInfo = JSONObject.parseObject(event.getData(), RemoteH5Info.class);
                    MyConsult myConsult = new MyConsult();
                    myConsult.setServiceCode("10201");
                    myConsult.setActivityType(11);
                    myConsult.setHospitalNo(remoteInfo.getHospitalNo());
                    myConsult.setRemoteOrderId(remoteInfo.getRemoteOrderId());
                    myConsult.setMedicalId(remoteInfo.getMedicalId());
                    myConsult.setdUserId(remoteInfo.getdUserId());
                    myConsult.setFromType("remoteVisitType");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myConsult", myConsult);
                    String myConsultStr = JSON.toJSONString(myConsult);
                    RongSpUtils.putString(mActivity, "MyConsult", myConsultStr);
                    RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, remoteInfo.getdUserId(), "探诊视", bundle);
                }
                break;
            case "SNWXDEBRISPAY":
                BusinessManager.getInstance().openPaySuccess(getActivity(), event.getData());
                break;
            case "wxPayResultTest":
                // Copies resultCode and resultInfo into a map and emits its string form to React
                // Native as "payTestResult"; unparseable data emits an empty map.
                String info = event.getData();
                ReactContext reactec = MocireApp.getReactContext();
                WritableMap testResult = Arguments.createMap();
                JSONObject obj = JSON.parseObject(info);
                if (obj != null) {
                    String resultCode = obj.getString("resultCode");
                    String resultInfo = obj.getString("resultInfo");
                    testResult.putString("resultCode", resultCode);
                    testResult.putString("resultInfo", resultInfo);
                }
                if (reactec != null) {
                    reactec.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payTestResult", testResult.toString());
                }
                break;
            case "WebPayH5":
                // WebPayH5 loads a payment URL; AliPayH5 below passes HTML content instead, and
                // each sets its own marker extra.
                Intent intent = new Intent(mActivity, HtmlPayActivity.class);
                intent.putExtra("webUrl", event.getData());
                intent.putExtra("webh5", "0");
                mActivity.startActivity(intent);
                break;

            case "AliPayH5":
                //阿里支付H5
                intent = new Intent(mActivity, HtmlPayActivity.class);
                intent.putExtra("htmlBody", event.getData());
                intent.putExtra("alih5", "0");
                mActivity.startActivity(intent);
                break;
            case "CustomerServiceBack":
                //客服
                BusinessUtil.turn2RN(getContext(), "MyFeedBack");
                break;
            case "PayCostHospital":
                //缴费
                BusinessUtil.turn2RN(getContext(), "10148");
                break;
            case "BindCard":
                // The parsed patient's pid is passed through a static field and the patient is
                // cached under "currentPatient" before bindCard opens; a null parse is still
                // cached.
                Patient patient = JsonUtil.fromJson(event.getData(), Patient.class);
                if (patient != null) {
                    ReactNativeActivity.CURRENT_PID = patient.getPid();
                }
                CacheStore.getInstance().put("currentPatient", patient);
                BusinessUtil.turn2RN(getContext(), "bindCard");
                break;
            case "CreateNewMember":
                PreferenceHelper.getInstance().putString("isCreateNewMember", "1");
                BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                break;
            case "UMSWechat":
                // UMS payments use channel 1 for WeChat and 2 for Alipay, with the "singleUMS"
                // tag.
                BusinessManager.getInstance().payByChannel(getActivity(), 1, event.getData(), "singleUMS");
                break;
            case "UMSAlipay":
                BusinessManager.getInstance().payByChannel(getActivity(), 2, event.getData(), "singleUMS");
                break;
            case "updateMemberList":
                // Reloads patients so that isPatientInfo refreshes the header and the process
                // count.
                mPresenter.loadPatients();
                break;
            default:
                break;
        }
    }

    /**
     * Handles MessageEvent flags on the main thread: home reloads, payment order creation per
     * channel, union pay results, location requests and React Native relays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent msgs) {
        if (TextUtils.isEmpty(msgs.getEventFlag())) {
            return;
        }
        switch (msgs.getEventFlag()) {
            case "updateHomePage":
                // A visible fragment reloads at once; a hidden one defers through
                // needUpdateHomepageEvent. In both cases onResume is marked to re-check RongIM.
                if (isFragmentVisible()) {
                    updateHomepage();
                } else {
                    needUpdateHomepageEvent = true;
                }
                needRefreshHomeMsg = true;
                break;
            case "wxPayImxpai":
                // Registers the WeChat API before the order request, so the later commit callback
                // can start payment; ali_pay_type "1" routes the result to updatePayResult.
                WechatApi.register(mActivity);
                ali_pay_type = "1";
                mPresenter.createWxPayOrder(getWxPay(msgs.getMsg()));
                break;
            case "wxPaySinglexpai":
                //处方微信支付
                ali_pay_type = "1";
                WechatApi.register(mActivity);
                mPresenter.createSinglePayOrder(getWxSinglePay(msgs.getMsg()), "wxpay");
                break;
            case "wxPayNursexpai":
                //微信护理支付
                WechatApi.register(mActivity);
                ali_pay_nurse_type = "1";
                // Nurse orders use payway "2" for WeChat and "1" for Alipay in getNursePay; that
                // call also stores the nurse cost type used when the result is reported.
                mPresenter.createNursePayOrder(getNursePay("2", msgs.getMsg()), "2");
                break;
            case "wxPaySubxpai":
                ToastUtils.showLong("微信支付");
                WechatApi.register(mActivity);
                ali_pay_sub_type = "1";
                mPresenter.createSubWxPayOrder(getSubWxPay(msgs.getMsg()));
                break;
            case "order_wxPayImxpai":
                //微信支付
                WechatApi.register(mActivity);
                ali_pay_type = "0";
                mPresenter.createOrderWxPay(getWxPay(msgs.getMsg()));
                break;
            case "aliPayImxpai":
                //阿里支付
                ali_pay_type = "1";
                // The Alipay order reuses ali_pay_type "1", so its result is reported through
                // updatePayResult just as WeChat is.
                mPresenter.createAliPayOrder(msgs.getMsg());
                break;
            case "aliPaySingelpai":
                //处方阿里支付
                ali_pay_type = "1";
                mPresenter.createSinglePayOrder(getWxSinglePay(msgs.getMsg()), "alipay");
                break;
            case "aliPayNursexpai":
                //阿里护理支付
                ali_pay_nurse_type = "1";
                mPresenter.createNursePayOrder(getNursePay("1", msgs.getMsg()), "1");
                break;
            case "aliPaySubxpai":
                ToastUtils.showLong("支付宝支付");
                ali_pay_sub_type = "1";
                break;
            case "order_aliPayImxpai":
                //阿里支付
                ali_pay_type = "0";
                mPresenter.createOrderAliPay(msgs.getMsg());
                break;
            //获取邮寄信息
            case "PRESCRI_PTION_EXPRESS":
                // Requests location permission and sends the location to React Native as
                // "getLocationInfo".
                getLocationPress();
                break;
            case "FS_ORDER_PERSION":
                updateHomepage();
                break;
            case "UNIONPAY_FAILE":
                // Union pay failure: with union pay enabled the held PayInfoHolder info and its
                // payType pick the report; otherwise wxPaySucInfo and ali_pay_type do. With no
                // info held, nothing is reported.
                paytype = "2";
                if (BusinessManager.getInstance().isUnionPayEnabled()) {
                    if (PayInfoHolder.payInfo != null) {
                        if (PayInfoHolder.payType.equals("1")) {
                            mPresenter.updatePayResult(getWxSucPay(PayInfoHolder.payInfo, paytype, msgs.getMsg()));
                        } else if (PayInfoHolder.payType.equals("0")) {
                            mPresenter.updateOrderPayResult(getWxSucPay(PayInfoHolder.payInfo, paytype, msgs.getMsg()));
                        }
                    }
                } else {
                    if (wxPaySucInfo != null) {
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayResult(getWxSucPay(wxPaySucInfo, paytype, msgs.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateOrderPayResult(getWxSucPay(wxPaySucInfo, paytype, msgs.getMsg()));
                        }
                    }
                }
                break;
            case "UNIONPAY":
                paytype = "1";
                if (BusinessManager.getInstance().isUnionPayEnabled()) {
                    if (PayInfoHolder.payInfo != null) {
                        Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (PayInfoHolder.payType.equals("1")) {
                            Log.e("TAG", "支付成功123====处方微信支付");
                            mPresenter.updatePayResult(getWxSucPay(PayInfoHolder.payInfo, paytype, msgs.getMsg()));
                        } else if (PayInfoHolder.payType.equals("0")) {
                            Log.e("TAG", "支付成功123====订单微信支付");
                            mPresenter.updateOrderPayResult(getWxSucPay(PayInfoHolder.payInfo, paytype, msgs.getMsg()));
                        }
                    }
                } else {
                    if (wxPaySucInfo != null) {
                        Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (ali_pay_type.equals("1")) {
                            Log.e("TAG", "支付成功123====处方微信支付");
                            mPresenter.updatePayResult(getWxSucPay(wxPaySucInfo, paytype, msgs.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            Log.e("TAG", "支付成功123====订单微信支付");
                            mPresenter.updateOrderPayResult(getWxSucPay(wxPaySucInfo, paytype, msgs.getMsg()));
                        }
                    }
                }
                break;
            case "UNIONPAY_SINGLEFAILE":
                paytype = "2";
                // Prescription union-pay results always use PayInfoHolder. Pay type "1" reports
                // through updateSinglePayResult, pay type "0" through updateOrderPayResult.
                WxPayInfo singlePayinfo = PayInfoHolder.payInfo;
                String singlePayflag = PayInfoHolder.payType;
                if (singlePayinfo != null) {
                    if (singlePayflag.equals("1")) {
                        mPresenter.updateSinglePayResult(getWxSucPay(singlePayinfo, paytype, msgs.getMsg()));
                    } else if (singlePayflag.equals("0")) {
                        mPresenter.updateOrderPayResult(getWxSucPay(singlePayinfo, paytype, msgs.getMsg()));
                    }

                }

                break;
            case "finishnetreexcounsultagain":
                ReactContext mreactContext = MocireApp.getReactContext();
                if (mreactContext != null) {
                    WritableMap mmap = Arguments.createMap();
                    mmap.putBoolean("popViewControllerAnimated", true);
                    mreactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToDoctorList", mmap);
                }
                break;
            case "UNIONPAYSINGLE":
                paytype = "1";
                WxPayInfo singlePayinfoPer = PayInfoHolder.payInfo;
                String singlePayflagPer = PayInfoHolder.payType;
                if (singlePayinfoPer != null) {
                    if (singlePayflagPer.equals("1")) {
                        mPresenter.updateSinglePayResult(getWxSucPay(singlePayinfoPer, paytype, msgs.getMsg()));
                    } else if (singlePayflagPer.equals("0")) {
                        mPresenter.updateOrderPayResult(getWxSucPay(singlePayinfoPer, paytype, msgs.getMsg()));
                    }
                }

                break;
            case "speech_result":
                Log.e("EventBusFlag", "=================");
                Log.e("EventBusFlag", "=================" + msgs.getMsg());
                // A voice result carries a service as JSON and is opened exactly like a tapped
                // service, skipping the status and folder checks in serviceIssue.
                AisAppPubService spAppPub = JSON.parseObject(msgs.getMsg(), AisAppPubService.class);
                serviceClick(spAppPub, mActivity);
                break;
            case "H5BackRefreshRN":
                ReactContext mReactContext = MocireApp.getReactContext();
                if (mReactContext != null) {
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("finishCurrentH5Pages", msgs.getMsg());
                }
                break;
            case "toAnotherService":
                //需要前往其他服务了
                ServiceApi.getInstance().requestService(getActivity(), msgs.getMsg(), new ServiceCallback() {
                    @Override
                    public void onSuccess(AisAppPubService subService) {
                        serviceClick(subService, mActivity);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Forwards a prescription payment error to React Native as "paySingleRefresh".
     */
    @Override
    public void updateSingle(String singleError) {
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            map.putString("errmsg", singleError);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("paySingleRefresh", map);
        }
    }

    /**
     * Opens the international medical screen for the current service code; the bind result string
     * is not used.
     */
    @Override
    public void bindVerifiy(String bindResult) {
        Intent intent = new Intent(getContext(), InterMedicalActivity.class);
        intent.putExtra("serviceCode", appPubSer.getServiceCode());
        startActivity(intent);
    }

    /**
     * Picks the page by appPubSer's code after a successful binding check: "10135" sets the
     * international flag to "1", "10140" loads members, and unknown codes show a not-opened toast.
     */
    @Override
    public void ybindVerifiy(String bindResultyb) {
        String serviceCode = appPubSer.getServiceCode();
        switch (serviceCode) {
            case "10135": //国际医学部
                PreferenceHelper.getInstance().putString("InternationalServices", "1");
                BusinessUtil.turn2RN(mActivity, "10135");
                break;
            case "10136": //复杂罕见病自助咨询
                BusinessUtil.turn2RN(mActivity, "10136");
                break;
            case "10140": //儿科自助咨询
                PreferenceHelper.getInstance().putString("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
                mPresenter.loadMemberList();
                break;
            default:
                ToastUtils.showShort("暂未开通该服务");
                break;
        }
    }

    /**
     * Uses the returned token to open the hybrid page. Consult type "1" is used for "10180",
     * "10181", "10011" and unlisted codes, "2" for "10049" and "5" for "10186".
     */
    @Override
    public void resoleAppToken(String token) {
        String h5Url = appPubSer.getTargetUrl();
        if (appPubSer.getServiceCode().equals("10180") ||
                appPubSer.getServiceCode().equals("10181") ||
                appPubSer.getServiceCode().equals("10011")) {
            setHybirdParams("1", token, h5Url);
        } else if (appPubSer.getServiceCode().equals("10049")) {
            setHybirdParams("2", token, h5Url);
        } else if (appPubSer.getServiceCode().equals("10186")) {
            setHybirdParams("5", token, h5Url);
        } else {
            setHybirdParams("1", token, h5Url);
        }

    }

    /**
     * Picks a base URL by hospital build, then switches to consult type "2" with a
     * hospital-specific URL for "10049", and passes the argument to the bridge as the token.
     */
    public void setConsultParams(String type) {
        String targetUrl = BusinessUtil.isHospital("sjzfyyy") ? "https://hybrid-h5.example/consult-a/" :
                BusinessUtil.isHospital("jxzlyy") ? "https://hybrid-h5.example/consult-b/" : "https://test-hybrid-h5.example/consult-b/";
        String consultType = "1";
        if (appPubSer.getServiceCode().equals("10049")) {
            consultType = "2";

            if (BusinessUtil.isHospital("jxzlyy")) {
                targetUrl = ApiEndpoints.getBaseUrl("_online");
                //在线
                targetUrl = ApiEndpoints.getBaseUrl("_online");
            } else if (BusinessUtil.isHospital("hnyxyyy")) {
                targetUrl = "http://192.168.106.96:10019/";
            }

        }
        setHybirdParams(consultType, type, targetUrl);
    }

    //设置参数并调用混合开发模块
    private void setHybirdParams(String consultType, String token, String targetUrl) {
        // The same URL is sent as both healthConversationUrl and commonUrl; the token is an empty
        // string on paths that skip the token request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", appPubSer.getServiceCode());
        params.put("consultType", consultType);
        params.put("healthConversationUrl", targetUrl);
        params.put("commonUrl", targetUrl);

        params.put("token", token);
        H5Bridge.getInstance().sendToH5(params);
    }

    /**
     * Builds the JSON the consultation module opens with: app, hospital, service and user fields,
     * the conversation class, the ticket and the bridge key values. This method uses the message's
     * service code, not appPubSer.
     */
    private void setHybirdTencentParams(String consultType, String token, String targetUrl, IndexMsgVo msgVo) {
        // Consult type "2" picks the revisit conversation class and other types the health one;
        // "10125" overrides both with the breast conversation class.
        String healthConversationClassName = "2".equals(consultType) ? "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity" : "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        if ("10125".equals(msgVo.getServiceCode())) {
            healthConversationClassName = "com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity";
        }

        Map<String, String> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        map.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("serviceCode", msgVo.getServiceCode());
        map.put("consultType", consultType);
        map.put("healthConversationUrl", targetUrl);
        map.put("commonUrl", targetUrl);

        map.put("token", token);

        map.put("healthConversationClass", healthConversationClassName);

        // The current user is embedded twice, as full JSON in userInfo and as separate userId and
        // mobile fields.
        Gson gson = new Gson();
        String userInfo = gson.toJson(MainApplication.getCurrentUser());
        map.put("userInfo", userInfo);
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        map.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        map.put("consultBillId", msgVo.getObjectId());
        map.put("mobile", MainApplication.getCurrentUser().getMobile());
        map.put("appVersion", AppInfoUtil.getVersionName());
        //添加ticket
        map.put("ticket", PreferenceHelper.getInstance().getString("ticket"));

        String appAesKey = H5Bridge.getAesKey();
        String privateKey = H5Bridge.getPrivateKey();
        map.put("appAesKey", appAesKey);
        map.put("privateKey", privateKey);

        // The map is sent as one JSON string to the consultation opener.
        BusinessManager.getInstance().openConsultation(getActivity(), new Gson().toJson(map));

    }


    /**
     * Hides the notice panel for an empty list; otherwise wires "more" to the notice list and
     * builds a new RecyclerView that shows at most the first three records.
     */
    @Override
    public void updateNoticeRecord(List<NoticeBean> list) {
        if (ConfigUtils.isEmpty(list)) {
            layout_notice.setVisibility(View.GONE);
        } else {
            layout_notice.setVisibility(View.VISIBLE);
            layout_notice.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                    startActivity(intent);
                }
            });

            // A fresh list and adapter are created on each call and handed to the panel's
            // addContentView.
            RecyclerView rv = new RecyclerView(getContext());
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home), DensityUtil.dp2px(1f)));
            HomeNoticeAdapter adapter = new HomeNoticeAdapter(getContext(), R.layout.item_home_notice);
            rv.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NoticeBean bean = (NoticeBean) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), NoticeDetailHtmlActivity.class);
                    intent.putExtra("data", JsonUtil.toJson(bean));
                    startActivity(intent);
                }
            });

            layout_notice.addContentView(rv);
            List<NoticeBean> temp = new ArrayList<>();
            // Lists longer than three are cut to their first three entries before display; shorter
            // lists are shown whole.
            if (list.size() > 3) {
                temp.add(list.get(0));
                temp.add(list.get(1));
                temp.add(list.get(2));

                list = temp;
            }
            adapter.setNewData(list);
        }
    }


    /**
     * Stops the notice ticker and releases both buses. RxBus unregisterAll clears every
     * registration on the shared bus, not just this fragment's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigUtils.dispose(mTsDisposable);
        RxBus.getInstance().unregisterAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the banner carousel on each call: horizontal layout, page snapping, a new adapter
     * and an H5 click handler. The type argument is not used.
     */
    private void isHomePage(String type) {
        mRcvBanner.setVisibility(View.VISIBLE);
        //滚动模式
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvBanner.setLayoutManager(layoutManager3);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Clearing the fling listener is required, because PagerSnapHelper.attachToRecyclerView
        // throws when the view already has one set; this method runs again on each reload.
        mRcvBanner.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(mRcvBanner);

        // updateAds adds to this adapter, so the banner must be built before the ad result
        // arrives.
        mBannerAdapter = new BannerAdapter(getContext());
        mRcvBanner.setAdapter(mBannerAdapter);

        mRcvBanner.bindSnapHelper(pagerSnapHelper, 4L);

        //点击跳转
        mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(int position, Advert data, boolean result) {
                //跳转连接
                String url = data.getTargetUrl();
                if (!StringUtil.isEmpty(url)) {
                    // Only http-style URLs open; the "https" test is already covered by the "http"
                    // prefix.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        //h5跳转
                        turn2H5(data.getTargetUrl());
                    }
                }

            }
        });

    }

    //获取定位信息并回传给RN
    private void getLocationPress() {

        // Requests location permission on the UI thread against the current activity. After a full
        // grant it asks the Tencent location helper for a fix and emits it to React Native; a
        // denial sends nothing.
        com.lzy.okgo.utils.HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.descriptions.clear();
                PermissionUtils.descriptions.put(BaseApplication.currentActivity.getString(R.string.location_permission), BaseApplication.currentActivity.getString(R.string.location_permission_desc));
                PermissionUtils.request((FragmentActivity) BaseApplication.currentActivity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, new PermissionUtils.Callback() {
                    @Override
                    public void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
                        if (isAllGranted) {
                            LocationHelper.getInstance().requestLocation(BaseApplication.currentActivity, new TencentLocationListener() {
                                @Override
                                public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {

                                    WritableMap map = Arguments.createMap();
                                    String lg = "";
                                    String la = "";
                                    String cityName = "";
                                    String province = "";
                                    // Error code 0 fills the coordinates, city and province; any
                                    // other code leaves the coordinates empty and sets the failure
                                    // text as the city.
                                    if (errorCode == 0) {
                                        double longitude_ = tencentLocation.getLongitude();
                                        la = String.valueOf(tencentLocation.getLatitude());
                                        lg = String.valueOf(longitude_);
                                        cityName = tencentLocation.getCity();
                                        province = tencentLocation.getProvince();
                                    } else {
                                        cityName = "定位失败";
                                    }

                                    MapLocation locationInfo = new MapLocation();
                                    locationInfo.setCity(cityName);
                                    locationInfo.setProvince(province);
                                    locationInfo.setLatitude(la);
                                    locationInfo.setLongitude(lg);

                                    HashMap<String, String> mapInfo = new HashMap<>();
                                    String mapInfoStr = JsonUtil.toJson(locationInfo);
                                    mapInfo.put("regeocodeDic", mapInfoStr);
                                    mapInfo.put("latitude", la);
                                    mapInfo.put("longitude", lg);

                                    // Fills the new WritableMap with the JSON location under
                                    // "regeocodeDic" plus flat latitude and longitude strings.
                                    WritableMap cc = hash2Writable(map, mapInfo);

                                    ReactContext reactContext = MocireApp.getReactContext();
                                    if (reactContext != null) {
                                        Log.e("GaodeUtils : ", "腾讯地图定位务：" + " longitude: " + lg + "  latitude: " + la + " city: " + cityName + " province: " + province);
                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getLocationInfo", cc);
                                    }
                                }

                                @Override
                                public void onStatusUpdate(String s, int i, String s1) {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies each key and string value into the given WritableMap and returns that same map.
     */
    private WritableMap hash2Writable(WritableMap writableMap, HashMap<String, String> hashMap) {
        List<String> keys = new ArrayList<>(hashMap.keySet());
        for (String key : keys) {
            writableMap.putString(key, hashMap.get(key));
        }
        return writableMap;
    }


    /**
     * Called with the bind mode: builds the banner first, then loads patients and ads, so that
     * updateAds finds the adapter.
     */
    @Override
    public void isBindmode(String type) {
        isHomePage(type);
        mPresenter.loadPatients();
        mPresenter.loadAds();
    }

    /**
     * Opens the mini program with the hospital domain returned by the token request.
     */
    @Override
    public void beHospitalToken(String domain, AisAppPubService item) {
        BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, domain);
    }


    /**
     * No hospitals, several hospitals, or one hospital that has not opened the service all go to
     * the hospital selector. A single hospital with the service opened goes straight to the
     * NurseService page.
     */
    @Override
    public void updateNurseService(List<HospitalInfoVo> list) {
        if (list == null || list.size() <= 0) {
            //列表为空 跳转到列表页
            Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
            intent.putExtra("serviceCode", appPubSer.getServiceCode());
            startActivity(intent);
        } else {
            if (list.size() > 1) {
                //如果列表有多条数据 也是先跳转到列表页
                Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
            } else {
                HospitalInfoVo info = list.get(0);
                //列表只有一条数据 先判断是否已经开通此服务
                String isOpenService = info.getIsOpenService(); //1 已经开通 0未开通
                // An empty or missing IsOpenService counts as opened; only "0" sends the user to
                // the selector.
                if (!StringUtil.isEmpty(isOpenService) && "0".equals(isOpenService)) {
                    Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                } else {
                    // The hospital number and agreements JSON travel to React Native through
                    // static fields.
                    ReactNativeActivity.nurseServiceHospitalNo = info.getHospitalNo();
                    ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(info.getAgreements());
                    BusinessUtil.turn2RN(getContext(), "NurseService");
                }
            }
        }
    }

    /**
     * 连接融云服务器
     */
    private void connectRongIm() {
        // Needs a usable activity and a stored user. A ready client only connects the user id;
        // otherwise a full login with the patient role is run.
        User user = AppConfigStore.getInstance().getUser();
        if (!ConfigUtils.isActivityUnavailable(getActivity()) && getActivity() != null && user != null) {
            if (BusinessManager.getInstance().isRongImReady()) {
                String userId = user.getUserId();
                BusinessManager.getInstance().connectRongImUser(userId);
            } else {
                BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
            }
        }
    }


    /**
     * Opens the model picker; onActivityResult applies the choice.
     */
    @OnClick({R.id.ctv_change_model})
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), ChangeModelActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_MODEL);
    }

    /**
     * Handles the overlay permission return and the model-picker result; results without data are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without overlay permission a tip is shown, and the consultation page opens either way.
        if (requestCode == REQUEST_OVERLAY) {
            if (!OverlayPermissionUtils.hasOverlayPermission(getActivity())) {
                ToastUtils.showLong(OverlayPermissionUtils.getPermissionTip());
            }

            BusinessUtil.turn2RN(getContext(), "InternetHospital");

        } else if (requestCode == REQUEST_CODE_CHANGE_MODEL && data != null) {
            // A missing extra counts as the normal model.
            boolean isNormalModel = data.getBooleanExtra(CHOOSE_NORMAL_MODEL, true);
            if (isNormalModel) {
                //普通模式
                if (checkIsNormalModel()) {
                    // Choosing the model already active returns early, so nothing reloads.
                    return;
                }
                mCtvChangeModel.setChecked(true);
                mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
                // The stored preference is true for the simple model and false for the normal one,
                // the inverse of the checked state.
                PreferenceHelper.getInstance().putBoolean("jxzlyycurrentViewModel", false);
            } else {
                if (!checkIsNormalModel()) {
                    return;
                }
                mCtvChangeModel.setChecked(false);
                mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
                PreferenceHelper.getInstance().putBoolean("jxzlyycurrentViewModel", true);
            }

            // Refreshes the bottom bar for the new model when the host is MainActivity.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                BusinessUtil.setModelBottomItem(mainActivity.mBottomBar, 0);
            }

            // Shows the spinner, applies the padding for the new model and reloads; updateAppSer
            // hides the spinner when services arrive.
            showRefresh();
            updateModelView();
            updateHomepage();
        }
    }


    /**
     * The checked state of the model toggle is the model flag: true means the normal model.
     */
    private boolean checkIsNormalModel() {
        return mCtvChangeModel.isChecked();
    }

    /**
     * Normal model: vertical padding only. Simple model: the notice ticker is hidden and side
     * padding added, with the right side 25pt narrower than the left 46pt.
     */
    private void updateModelView() {
        if (checkIsNormalModel()) {
            int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(0, paddingTop, 0, paddingBottom);
        } else {
            mTsNotice.setVisibility(View.GONE);
            int paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt);
            int paddingRight = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_25pt);
            int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Restores the toggle from the saved preference. Missing or false means the normal model,
     * which is checked.
     */
    private void updateHistoryModelChoose() {
        boolean isCurrentSimpleModel = PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false);
        if (isCurrentSimpleModel) {
            mCtvChangeModel.setChecked(false);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        } else {
            mCtvChangeModel.setChecked(true);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
        }
    }


    /**
     * Shows the "changeModel" guide, which highlights the model toggle; the label lets the guide
     * library track whether it was already shown.
     */
    private void showChangeModelGuide() {
        NewbieGuide.with(this)
                .setLabel("changeModel")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mCtvChangeModel)
                        .setLayoutRes(R.layout.layout_change_model_guide, R.id.tv_close)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                View dashline = view.findViewById(R.id.dashline);
                                // Position is read after layout via post, so the dashed line is
                                // placed right under the toggle's screen position.
                                mCtvChangeModel.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] location = new int[2];
                                        mCtvChangeModel.getLocationOnScreen(location);
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dashline.getLayoutParams();
                                        params.topMargin = location[1] + mCtvChangeModel.getHeight();
                                        dashline.setLayoutParams(params);
                                    }
                                });
                                TextView tv = view.findViewById(io.rong.imkit.R.id.tv_content);
                                String textStr = "点击可以切换到爱心模式, \n快来试试吧！";
                                SpannableString ss = new SpannableString(textStr);
                                String hightlight = "点击可以切换到爱心模式";
                                // The highlight string starts at index 0 and is 11 characters
                                // long, so start = 0 + 11 − 4 = 7 and end = 11; the span colours
                                // and enlarges its last four characters.
                                int start = textStr.indexOf(hightlight) + String.valueOf("点击可以切换到爱心模式").length() - 4;
                                int end = start + 4;
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(18f)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tv.setText(ss);
                            }
                        }))
                .show();
    }

    /**
     * Simple model: hides the page indicator and shows every service in a two-column grid. Taps go
     * through serviceIssue, so folder and update checks still apply.
     */
    private void showSimpleModel(List<AisAppPubService> list) {
        mLineIndicator.setVisibility(View.GONE);
        GridLayoutManager gridLayoutLayoutManager = new GridLayoutManager(getContext(), 2);
        mRcvBusiness.setLayoutManager(gridLayoutLayoutManager);
        SimpleModelBusinessAdapter mModelBusinessAdapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(mModelBusinessAdapter);

        mModelBusinessAdapter.setNewData(list);

        mModelBusinessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AisAppPubService service = (AisAppPubService) adapter.getItem(position);
                serviceIssue(service);
            }
        });
    }

    /**
     * Storage permission is needed before the hybrid breast consultation opens; a denial shows a
     * dialog that leads to settings.
     */
    private void checkExternalStoragePermission(String url) {
        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.write_external_storage_permission), getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.request(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (isAllGranted, grantedList, deniedList) -> {
            if (!isAllGranted) {
                alertSetPermission();
            } else {
                setHybirdParams("1", "", url);
            }
        });
    }


    /**
     * A dialog that cannot be dismissed by tapping outside; the settings button opens this app's
     * details page.
     */
    private void alertSetPermission() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("获取存储空间")//设定对话框标题
                .setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->样例诊所->权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {//设定取消按钮的显示内容和监听
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {//去设置按钮的显示内容和监听
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 the app details action with a package URI is used; the legacy
                // settings component is only set at or below API 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction("android.intent.action.VIEW");
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                    }
                }
                startActivity(intent);
            }
        }).show();

    }

    /**
     * Posting defers setRefreshing until the view's queued work has run, so the spinner also
     * appears when called before layout.
     */
    private void showRefresh() {
        mSrfHome.post(new Runnable() {
            @Override
            public void run() {
                mSrfHome.setRefreshing(true);
            }
        });
    }

    /**
     * Stops the spinner only while it is showing.
     */
    private void hideRefresh() {
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    /**
     * Calendar access is requested first. A grant loads members, which updateMemberList routes for
     * "10204"; a denial shows a reminder warning instead.
     */
    public void checkCalendarPermission() {
        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.calendar_permission), getString(R.string.calendar_permission_desc));
        PermissionUtils.request(getActivity(), new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, (isAllGranted, grantedList, deniedList) -> {
            if (!isAllGranted) {
                ToastUtils.showShort("您没有日历读写权限,可能会接收不到系统提醒!");
            } else {
                mPresenter.loadMemberList();
            }
        });
    }

    /**
     * Requests camera and microphone with matching descriptions. The callback goes on to the
     * overlay check or the consultation page whether or not the permissions were granted.
     */
    private void check2MicalPhonePermission(AisAppPubService service, Context context) {
        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.descriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        // The context is cast to FragmentActivity, so callers must pass an activity.
        PermissionUtils.request((FragmentActivity) context, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, (isAllGranted, grantedList, deniedList) -> {
            if (BusinessManager.getInstance().isOverlayRequired()) {
                check2AlertWindow(service, context);
            } else {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            }
        });
    }

    //悬浮窗权限一天内最多申请一次
    private void check2AlertWindow(AisAppPubService service, Context context) {
        // Already granted overlay permission opens the page at once; otherwise the prompt is
        // limited to once per day.
        FragmentActivity activity = (FragmentActivity) context;
        if (!OverlayPermissionUtils.hasOverlayPermission(activity)) {
            long lastRequestTime = PreferenceHelper.getInstance().getLong("permission_overfloat_request_time");
            long currentTimeMillis = System.currentTimeMillis();
            // 86,400,000 ms is one day. A request stored less than a day ago skips the prompt and
            // opens the page; otherwise the new time is saved and the overlay dialog shown.
            if (lastRequestTime >= 0L && currentTimeMillis - lastRequestTime <= 86400000L) {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            } else {
                PreferenceHelper.getInstance().put("permission_overfloat_request_time", currentTimeMillis);
                BusinessManager.getInstance().showOverlayPermissionDialog(service, activity);
            }
        } else {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        }
    }

    /**
     * Routes the member list by appPubSer. An empty list offers to add a member. Counseling codes
     * use the first patient. Other codes act per code when there is exactly one patient, or open
     * member selection when there are several.
     */
    @Override
    public void updateMemberList(List<Patient> list) {
        //这里校验
        if (list == null || list.size() <= 0) {
            CommonDialogUtil.showConfirmDialog(getContext(), R.string.txt_service_dialog_title, R.string.txt_home_service_nopatient_no_card, R.string.txt_add_patient, R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                            dialog.dismiss();
                        }
                    }, null);
        } else {
            // For these codes type "6" requests an app token for the hybrid page; other types pass
            // the first patient to the counseling page through a static field.
            if (appPubSer.getServiceCode().equals("10011") || appPubSer.getServiceCode().equals("10181")
                    || appPubSer.getServiceCode().equals("10180") || appPubSer.getServiceCode().equals("10204")) {
                if (list != null && list.size() > 0) {
                    if (appPubSer.getTargetPageType().equals("6")) {
                        mPresenter.requestAppToken(getActivity());
                    } else {
                        // The first patient in the list is used, even when the list has several.
                        ReactNativeActivity.patient = list.get(0);
                        BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                    }
                }
            } else if (appPubSer.getServiceCode().equals("10119")) {
                BusinessUtil.turn2RN(getContext(), "10119");
            } else if (appPubSer.getServiceCode().equals("10117")) {
                //快速随访
                if (list != null && list.size() > 0) {
                    ReactNativeActivity.patient = list.get(0);
                    BusinessUtil.turn2RN(getContext(), "QuickPatientCounseling");
                }
            } else if (appPubSer.getServiceCode().equals("10126")) {
                //日常管理咨询
                if (list != null && list.size() > 0) {
                    ReactNativeActivity.patient = list.get(0);
                    BusinessUtil.turn2RN(getContext(), "10126");
                }
            } else if (appPubSer.getServiceCode().equals("10140")) {
                //儿科自助问诊
                if (list != null && list.size() > 0) {
                    ReactNativeActivity.patient = list.get(0);
                    BusinessUtil.turn2RN(mActivity, "PatientCounseling");
                }
            } else {
                // With exactly one patient the selection step is skipped; type "5" opens a mini
                // program with that patient, and other types act per code.
                if (list.size() == 1) {
                    Patient selectPatient = list.get(0);
                    String serviceCode = appPubSer.getServiceCode();
                    // Type "5" passes the single patient into the mini-program call.
                    if (!StringUtil.isEmpty(appPubSer.getTargetPageType()) && appPubSer.getTargetPageType().equals("5")) { // 跳转小程序
                        BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, selectPatient);
                    } else { //原生
                        switch (serviceCode) {
                            case "10189":
                                //校验手机号与就诊人pid，返回url地址
                                String enMapInfo = ResponseDecryptor.encrypt(getUser().getMobile() + "|" + selectPatient.getPid());
                                String targetUrlPatiend = appPubSer.getTargetUrl() + "patient/getauth?param=" + enMapInfo;
                                Intent intentPatiend = new Intent(getActivity(), HtmlActivity.class);
                                intentPatiend.putExtra("webUrl", targetUrlPatiend);
                                intentPatiend.putExtra("specialTag", "10189");
                                intentPatiend.putExtra("title", "康复管理");
                                startActivity(intentPatiend);
                                break;
                            case "10106":
                                BusinessUtil.turn2RN(getContext(), "10106");
                                break;
                            //绑定就诊人
                            case "000003":
                                // Hands the patient and service to the shared patient helper.
                                PatientServiceUtil.handlePatient(getActivity(), selectPatient, appPubSer);
                                break;
                            case "10026":
                                //用药指导
                                ReactNativeActivity.CURRENT_PID = selectPatient.getPid();
                                ReactNativeActivity.CURRENT_PATIENT_NAME = selectPatient.getName();
                                BusinessUtil.turn2RN(getActivity(), "MedicationGuide");
                                break;
                            case "10035":
                                BusinessManager.getInstance().bindPatient(getActivity(), selectPatient);
                                break;
                            case "000008":
                                //判空住院号
                                if (PatientServiceUtil.isPatientBound(selectPatient)) {
                                    // These codes need a bound card. A bound patient is set as the
                                    // React Native current patient; an unbound one gets the
                                    // not-bound toast.
                                    ReactNativeActivity.CURRENT_PATIENT = selectPatient;
                                    BusinessUtil.turn2RN(getActivity(), "OperationState");
                                } else {
                                    ToastUtils.showLong(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "000006":
                                if (PatientServiceUtil.isPatientBound(selectPatient)) {
                                    ReactNativeActivity.CURRENT_PATIENT = selectPatient;
                                    BusinessUtil.turn2RN(getActivity(), "MRPrint");
                                } else {
                                    ToastUtils.showLong(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10068":
                                if (PatientServiceUtil.isPatientBound(selectPatient)) {
                                    ReactNativeActivity.CURRENT_PATIENT = selectPatient;
                                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                                } else {
                                    ToastUtils.showLong(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10023":
                            case "10037":
                            case "10022":
                            case "10110":
                                // The shared helper also receives the visit records and the full
                                // list, so it can work out the card binding itself.
                                PatientServiceUtil.handlePatient(getActivity(), selectPatient, appPubSer, mVisitRecordLastS, list);
                                break;
                            case "10118":
                            case "10099":
                            case "10024":
                                //根据身份证号计算性别和年龄
                                String idCard = selectPatient.getPatientSn();
                                // Gender and age come from the patient's ID number; an empty
                                // number leaves both empty strings, and triage still opens.
                                String gender = "";
                                String age = "";
                                String name = selectPatient.getName();
                                if (TextUtils.isEmpty(idCard)) {

                                } else {
                                    // For 18 digits, the birth year is at 6–9, the month at 10–11
                                    // and the sex digit at 16; an even digit means female, an odd
                                    // one male.
                                    if (idCard.length() == 18) {
                                        String year = idCard.substring(6).substring(0, 4);
                                        String month = idCard.substring(10, 12);
                                        int sex = Integer.parseInt(idCard.substring(16).substring(0, 1)) % 2;
                                        if (sex == 0) {
                                            gender = "女";
                                        } else {
                                            gender = "男";
                                        }
                                        Date date = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        String nowYear = format.format(date).substring(0, 4);
                                        String nowMonth = format.format(date).substring(5, 7);
                                        int calculateAge = 0;
                                        // The age is the year difference, minus one when the birth
                                        // month is later than the current month; for example,
                                        // birth month 5 in current month 3 gives the difference
                                        // minus one. The day of the month is not considered.
                                        calculateAge = Integer.parseInt(nowYear) - Integer.parseInt(year) - (Integer.parseInt(month) > Integer.parseInt(nowMonth) ? 1 : 0);
                                        age = calculateAge + "";
                                    } else {
                                        // Any length other than 18 is read as the 15-digit layout:
                                        // the two-digit year at 6–7 gets the prefix "19", the
                                        // month is at 8–9 and the sex digit at 14.
                                        String year = "19" + idCard.substring(6, 8);
                                        String month = idCard.substring(8, 10);
                                        int sex = Integer.parseInt(idCard.substring(14, 15)) % 2;
                                        if (sex == 0) {
                                            gender = "女";
                                        } else {
                                            gender = "男";
                                        }
                                        Date date = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        String nowYear = format.format(date).substring(0, 4);
                                        String nowMonth = format.format(date).substring(5, 7);
                                        int calculateAge = 0;
                                        // Same rule as the 18-digit path: a month at or before the
                                        // current month keeps the full year difference.
                                        if (Integer.parseInt(month) <= Integer.parseInt(nowMonth)) {
                                            calculateAge = Integer.parseInt(nowYear) - Integer.parseInt(year);
                                        } else {
                                            calculateAge = Integer.parseInt(nowYear) - Integer.parseInt(year) - 1;
                                        }
                                        age = calculateAge + "";
                                    }
                                }
                                // Opens smart triage with the derived gender and age, the
                                // patient's pid and name, and the registry URL from
                                // getRegistryUrl.
                                BusinessUtil.turn2smartTriage(mActivity, appPubSer, gender, age, selectPatient.getPid(), name, getRegistryUrl());
                                break;
                            default:
                                // Unlisted codes act only for type "4", through the generic HTML
                                // helper.
                                if (appPubSer.getTargetPageType().equals("4")) {
                                    BusinessUtil.dealWithNewHtml(getActivity(), appPubSer, selectPatient, mVisitRecordLastS, list);
                                }
                                break;

                        }
                    }
                } else {
                    // With several patients, "10106" still goes straight to React Native; every
                    // other code opens member selection with the service and visit records.
                    if ("10106".equals(appPubSer.getServiceCode())) {
                        BusinessUtil.turn2RN(getContext(), "10106");
                    } else {
                        Intent intent_ = new Intent(getContext(), SelectMemberActivity.class);
                        //去选择就诊人
                        intent_.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent_.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        appPubSer.getServiceCode().equals("10024");
                        startActivity(intent_);
                    }
                }
            }
        }
    }

    /**
     * Keeps the order info for the later result report. Native WeChat pay uses WechatApi;
     * otherwise the channel payer runs with channel 1 and React Native is told the channel order
     * id.
     */
    @Override
    public void commitWxPay(WxPayInfo sucInfo) {

        wxPaySucInfo = sucInfo;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.pay(getContext(), sucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, sucInfo.getOrderInfo(), "");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap map = Arguments.createMap();
                map.putString("payOrderChannelId", sucInfo.getPayOrderChannelId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
            }
        }
    }

    /**
     * Keeps the nurse order info that RxBus codes 8 and 14 report against, then starts WeChat
     * nurse payment.
     */
    @Override
    public void commitNurseWxPay(WxPayInfo sucInfo) {
        wxNursePaySucInfo = sucInfo;

        WechatApi.payNurse(getContext(), sucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    /**
     * Keeps the surgery-fee order info for RxBus codes 18001–19002, then starts WeChat payment.
     */
    @Override
    public void commitSubWxPay(WxPayInfo sucInfo) {
        wxSubPaySucInfo = sucInfo;
        WechatApi.paySub(getContext(), sucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    /**
     * Alipay orders go through the channel payer with channel 2, and React Native gets the channel
     * order id. The info is not kept here, so result reports rely on wxPaySucInfo from earlier.
     */
    @Override
    public void commitAliPay(WxPayInfo sucInfo) {
        BusinessManager.getInstance().payByChannel(getActivity(), 2, sucInfo.getOrderInfo(), "");
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            map.putString("payOrderChannelId", sucInfo.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
        }
    }

    /**
     * Keeps the info before starting payment, so the handler can build the report when the result
     * returns.
     */
    @Override
    public void commitNurAliPay(WxPayInfo sucInfo) {
        aliPayNurInfo = sucInfo;

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result
        // map is posted to mHandler as SDK_NUR_FLAG.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(sucInfo.getOrderInfo(), true);
                Message msg = new Message();
                msg.what = SDK_NUR_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Subscribes to RxBus once per fragment creation, before the view exists; onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxbus();
    }


    /**
     * Emits the general payment outcome to React Native as "alipayResult_ios": paytype "1" gives
     * result "1", "2" gives "0", and any other value sends a map without a result.
     */
    @Override
    public void upDataWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();
        // With union pay enabled, the held payment info is cleared once the outcome is known.
        if (BusinessManager.getInstance().isUnionPayEnabled()) {
            PayInfoHolder.getInstance().clear();
        }
        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            if (paytype.equals("1")) {
                map.putString("result", "1");
            } else if (paytype.equals("2")) {
                map.putString("result", "0");

            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }
    }



    /**
     * Same mapping for nurse orders, based on payNurtype.
     */
    @Override
    public void upDataNurWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();

        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            if (payNurtype.equals("1")) {
                map.putString("result", "1");
            } else if (payNurtype.equals("2")) {
                map.putString("result", "0");
            }

            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }

    }



    /**
     * Same mapping for surgery-fee orders, sent as "PreRegistry_PayResult".
     */
    @Override
    public void upDataSubWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();

        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            if (paySubtype.equals("1")) {
                map.putString("result", "1");
            } else if (paySubtype.equals("2")) {
                map.putString("result", "0");
            }

            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PreRegistry_PayResult", map);
        }
    }


    //处方
    @Override
    public void commitSingelWxPay(WxPayInfo sucInfo) {
        // Prescription WeChat orders reuse wxPaySucInfo, so a result report uses whichever order
        // info was stored last.
        wxPaySucInfo = sucInfo;

        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.paySingle(getContext(), sucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, sucInfo.getOrderInfo(), "single");
        }
    }

    /**
     * On the native WeChat flag this method also goes through WechatApi.paySingle; otherwise it
     * pays through channel 2 and sends the channel order id and pay id to React Native.
     */
    @Override
    public void commitSingelAliPay(WxPayInfo sucInfo) {
        wxPaySucInfo = sucInfo;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.paySingle(getContext(), sucInfo.getOrderInfo(), getContext().getClass().getSimpleName());

        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 2, sucInfo.getOrderInfo(), "single");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap map = Arguments.createMap();
                map.putString("payOrderChannelId", sucInfo.getPayOrderChannelId());
                map.putString("payId", sucInfo.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
            }
        }

    }

    /**
     * Reads the pay id from the held info before clearing it, then emits result "1" or "0" with
     * that id; a null holder sends an empty id.
     */
    @Override
    public void upDataSingleWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();
        String payId = "";
        if (PayInfoHolder.payInfo != null) {
            payId = PayInfoHolder.payInfo.getPayId();
            PayInfoHolder.getInstance().clear();
        }
        if (reactContext != null) {
            WritableMap map = Arguments.createMap();
            if (paytype.equals("1")) {
                map.putString("result", "1");
                map.putString("payId", payId);

            } else if (paytype.equals("2")) {
                map.putString("result", "0");
                map.putString("payId", payId);
            }

            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }
    }

    /**
     * Subscribes to RxBus events and acts by code: service reloads, nurse, general and surgery-fee
     * payment results, React Native relays and ID card photos. The subscriber requests unbounded
     * demand, and errors are ignored.
     */
    private void rxbus() {
        RxBus.getInstance().toFlowable(RxEvent.class).subscribe(new Subscriber<RxEvent>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requesting Long.MAX_VALUE turns off back-pressure, so every event is delivered
                // as it arrives.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(RxEvent event) {
                Log.e("TAG", "支付成功====" + event.getCode() + "：：：：：：" + event);
                String msg = event.getData();
                // Handlers set the outcome marker before reporting, so the later upData* callback
                // reads the matching value.
                switch (event.getCode()) {
                    case 1:
                        mPresenter.loadAppServices();
                        break;
                    // Codes 8 and 14 report nurse results with markers "2" and "1" when a nurse
                    // order is held.
                    case 8:
                        payNurtype = "2";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.updateNursePayResult(getWxNurSucPay(wxNursePaySucInfo, payNurtype, msg));
                        }
                        break;
                    case 14:
                        payNurtype = "1";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.updateNursePayResult(getWxNurSucPay(wxNursePaySucInfo, payNurtype, msg));
                        }
                        break;
                    // Parses the notification JSON and reads its fields without using them.
                    case 1019: {
                        JSONObject notify = JSON.parseObject(msg);
                        notify.getString("notifyTitle");
                        notify.getString("notifyMsg");
                        notify.getIntValue("iconId");
                        break;
                    }
                    // Forwards the consultation payment result and order id from the JSON to the
                    // React Native helper.
                    case 1108: {
                        Log.e("更新支付----", "是否发送成功");
                        JSONObject payResult = JSON.parseObject(msg);
                        MocireApp.couselingPayReSultDeal(payResult.getString("resultToRN"), payResult.getString("requestOrderId"));
                        break;
                    }
                    // The "flag" field in the JSON selects the React Native Bluetooth callback:
                    // "1" for the device and "2" for blood data. Any other flag does nothing.
                    case 10038:
                        if (!StringUtil.isEmpty(msg)) {
                            String flag = JSON.parseObject(msg).getString("flag");
                            if (!StringUtil.isEmpty(flag)) {
                                if ("1".equals(flag)) {
                                    MocireApp.commonHeahBack("Bluetooth", msg);
                                } else if ("2".equals(flag)) {
                                    MocireApp.commonHeahBack("BluetoothBlood", msg);
                                }
                            }
                        }
                        break;
                    //咨询再次
                    case 11090:
                        ReactContext myrctContext = MocireApp.getReactContext();
                        if (myrctContext != null) {
                            WritableMap mymap = Arguments.createMap();
                            mymap.putString("doctorUserId", msg);
                            mymap.putString("consultTypeId", event.getExtra());
                            myrctContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("consultAgain", mymap);
                        }
                        break;
                    // Opens the check appointment page and then falls through to the
                    // payment-success handler below with the same data.
                    case 19801:
                        event.getData();
                        ReactNativeActivity.isFromDocMapGuide = true;
                        BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                        // 继续交给下面的碎片化支付处理
                    case 15:
                    // Opens the payment success view with the event data.
                    case 16001:
                        Log.e("wxpay_fs", "homefragment");
                        BusinessManager.getInstance().openPaySuccess(getActivity(), msg);
                        break;
                    // Codes 10 and 20203 report success ("1"), and 11 and 20204 report failure
                    // ("2"). Both use wxPaySucInfo, with ali_pay_type picking the prescription or
                    // order report.
                    case 10:
                    case 20203:
                        Log.e("TAG", "支付成功====" + event.getCode() + "：：：：：：" + event);
                        paytype = "1";
                        if (wxPaySucInfo != null) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayResult(getWxSucPay(wxPaySucInfo, paytype, msg));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateOrderPayResult(getWxSucPay(wxPaySucInfo, paytype, msg));
                            }
                        }
                        break;
                    // Failure codes report with marker "2".
                    case 11:
                    case 20204:
                        paytype = "2";
                        if (wxPaySucInfo != null) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayResult(getWxSucPay(wxPaySucInfo, paytype, msg));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateOrderPayResult(getWxSucPay(wxPaySucInfo, paytype, msg));
                            }
                        }
                        break;
                    case 12: {
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToChatList", "");
                        }
                        break;
                    }
                    case 13: {
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nativeRefreshConsultList", "");
                        }
                        break;
                    }
                    // Codes 18001 and 18002 report surgery-fee success ("1") and 19001 and 19002
                    // failure ("2"), built with the nurse report helper.
                    case 18001:
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 18002:
                        Log.e("TAG", "支付成功123====18001");
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 19001:
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 19002:
                        Log.e("TAG", "支付成功123====19001");
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    // Converts the captured ID image to base64, clears the camera cache and sends
                    // a JPEG data URI with the stored ID type to React Native; an empty path sends
                    // nothing.
                    case IdCardCameraActivity.EVENT_CODE: {
                        //证件拍照结果回传给RN
                        String idType = PreferenceHelper.getInstance().getString("PatientCameraIdCard");
                        if (!TextUtils.isEmpty(msg)) {
                            // The base64 is taken before the cache is cleared, because clearing
                            // may remove the file it reads.
                            String base64 = ImageUtils.toBase64(msg);
                            FileUtils.clearCache(getActivity());
                            ReactContext reactContext = MocireApp.getReactContext();
                            if (reactContext != null) {
                                WritableMap map = Arguments.createMap();
                                map.putString("creambase", "data:image/jpeg;base64," + base64);
                                map.putString("creamIdType", idType);
                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fristVisitBase", map);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the WeChat order request for the given order id and the device IP.
     */
    private HashMap<String, Object> getWxPay(String orderId) {
        String ipAddress = NetworkUtils.getIPAddress(true);
        HashMap<String, Object> map = new HashMap<>();

        // The native WeChat flag selects the WeChat field names; otherwise the channel payer's
        // fields are used, including payway and an empty openId.
        if (BusinessManager.getInstance().isWxPayNative()) {
            map.put("orderId", orderId);
            map.put("payOrigin", "1");
            map.put("spbillCreateIp", ipAddress);
            map.put("wechatTradeType", "APP");
            map.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        } else {
            map.put("openId", "");
            map.put("orderId", orderId);
            map.put("payAppid", "YOUR_WECHAT_APP_ID");
            // Here payOrigin is the number 1, while the native branch sends the string "1".
            map.put("payOrigin", 1);
            map.put("payway", "97");
            map.put("qrtype", "app");
            map.put("spbillCreateIp", ipAddress);
            map.put("wechatTradeType", "APP");
        }


        return map;
    }

    /**
     * Maps the prescription JSON into the order request, adding the app id, the device IP and
     * fixed origin and QR type; the payway and trade type come from the JSON.
     */
    private HashMap<String, Object> getWxSinglePay(String str) {
        String ipAddress = NetworkUtils.getIPAddress(true);
        PaySingle paySingle = JsonUtil.fromJson(str, PaySingle.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("deliveryType", paySingle.getDeliveryType());
        map.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
        map.put("getDrugWay", paySingle.getGetDrugWay());
        map.put("hisRegNo", paySingle.getHisRegNo());
        map.put("payAppid", "YOUR_WECHAT_APP_ID");
        map.put("payOrigin", "1");
        map.put("payway", paySingle.getPayway());
        map.put("qrtype", "app");
        map.put("receiveAddressId", paySingle.getReceiveAddressId());
        map.put("spbillCreateIp", ipAddress);
        map.put("hospitalNo", paySingle.getHospitalNo());
        map.put("pUserId", paySingle.getpUserId());
        map.put("wechatTradeType", paySingle.getWechatTradeType());
        map.put("patientId", paySingle.getPatientId());

        return map;
    }

    /**
     * 手术费支付
     *
     * @return
     */
    private HashMap<String, Object> getSubWxPay(String type) {
        // The argument is JSON; only its orderId is used, alongside the device IP and the fixed
        // WeChat fields.
        String orderId = JSON.parseObject(type).getString("orderId");

        String ipAddress = NetworkUtils.getIPAddress(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payOrigin", "1");
        map.put("spbillCreateIp", ipAddress);
        map.put("wechatTradeType", "APP");
        map.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        return map;
    }


    /**
     * 获取就医流程
     *
     * @param patient
     * @return
     */
    private HashMap<String, Object> getAntCount(Patient patient) {

        // Queries the visit-process count under service "10314" for the given patient; type and
        // visitId are sent empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("patientId", patient.getPatientId());
        map.put("pid", patient.getPid());
        map.put("serviceCode", "10314");
        map.put("type", "");
        map.put("visitId", "");

        return map;
    }


    /**
     * Builds the nurse order request from the JSON message and stores the cost type in
     * preferences, where getWxNurSucPay reads it when reporting the result.
     */
    private HashMap<String, Object> getNursePay(String payway, String msgs) {
        JSONObject obj = JSON.parseObject(msgs);
        String costType = obj.getString("costType");
        // This write must happen before the result report, or the report carries an older cost
        // type.
        PreferenceHelper.getInstance().putString("nurseCostType", costType);
        String orderId = obj.getString("orderId");
        String payServicecode = obj.getString("serviceCode");
        String payAmount = obj.getString("payAmount");

        String ipAddress = NetworkUtils.getIPAddress(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("costType", costType);
        map.put("orderId", orderId);
        map.put("payOrigin", "1");
        map.put("spbillCreateIp", ipAddress);
        map.put("appCode", "YOUR_APP_CODE");
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("serviceCode", payServicecode);
        map.put("userId", getUser().getUserId());
        map.put("payAmount", payAmount);


        // payway "1" adds the Alipay fields and "2" the WeChat fields; any other value sends only
        // the common fields.
        if ("1".equals(payway)) {
            map.put("channelType", "12");
            map.put("payway", "98");
            map.put("qrtype", "app");
            map.put("app", "app");
            map.put("payAppId", "YOUR_ALIPAY_APP_ID");

        } else if ("2".equals(payway)) {
            map.put("channelType", "12");
            map.put("payway", "97");
            map.put("qrtype", "app");
            map.put("app", "app");
            map.put("payAppId", "YOUR_WECHAT_APP_ID");
            map.put("wechatTradeType", "APP");

        }

        return map;
    }

    //支付结果参数
    private HashMap<String, Object> getWxSucPay(WxPayInfo sucInfo, String paytype, String msg) {
        // Result report for general orders: order id, channel order id, status marker and raw SDK
        // message.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", sucInfo.getRequestOrderId());
        map.put("payOrderChannelId", sucInfo.getPayOrderChannelId());
        map.put("payStatus", paytype);
        map.put("receiveInfoApp", msg);
        return map;
    }

    //护理支付结果参数
    private HashMap<String, Object> getWxNurSucPay(WxPayInfo sucInfo, String paytype, String msg) {
        // Uses the cost type stored by getNursePay for this nurse order.
        String costType = PreferenceHelper.getInstance().getString("nurseCostType");
        HashMap<String, Object> map = new HashMap<>();
        map.put("costType", costType);
        map.put("orderId", sucInfo.getRequestOrderId());
        map.put("payOrderChannelId", sucInfo.getPayOrderChannelId());
        map.put("payStatus", paytype);
        map.put("receiveInfoApp", msg);
        return map;
    }

    //检测导航栏是否存在
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the system config_showNavigationBar resource, then lets the qemu.hw.mainkeys
        // property override it ("1" means no bar, "0" means a bar). A failed resource lookup
        // returns false.
        boolean hasNavigationBar;
        try {
            Resources rs = context.getResources();
            // A missing resource id gives 0, which counts as no bar.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            hasNavigationBar = id > 0 ? rs.getBoolean(id) : false;
        } catch (Exception e) {
            return false;
        }

        try {
            // SystemProperties is reached through reflection; any reflection failure keeps the
            // resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                return false;
            }
            if ("0".equals(navBarOverride)) {
                return true;
            }
        } catch (Exception e) {
        }

        return hasNavigationBar;
    }

    /**
     * Returns the system navigation_bar_height in pixels, or 0 when the dimension is missing or
     * checkHasNavigationBar finds no bar.
     */
    public static int getVirtualBarHeight(Activity activity) {
        int vh = 0;
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && checkHasNavigationBar(activity)) {
            vh = res.getDimensionPixelSize(id);
        }
        return vh;
    }

    /**
     * Compares real display metrics with app metrics; any extra width or height is taken as a
     * navigation bar.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 17 the real metrics are not filled and stay at zero, so the differences are
        // not positive and the result is false.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
        return hasNavigationBar;
    }

    /**
     * Device location off shows the service dialog. Otherwise both app-op checks must not be
     * MODE_IGNORED before the location is fetched; if either is ignored, a permission dialog
     * appears.
     */
    public void checkLocationPermission() {
        if (!PermissionUtils.isLocationEnabled(mActivity)) {
            PermissionDialogs.showLocationServiceDialog(mActivity);
        } else {
            // Both results must differ from MODE_IGNORED for the location request to run.
            int flag1 = PermissionUtils.checkOp(mActivity, 2, "android:fine_location");
            int flag2 = PermissionUtils.checkOp(mActivity, 1, "android:fine_location");
            if (AppOpsManager.MODE_IGNORED != flag1 && AppOpsManager.MODE_IGNORED != flag2) {
                getLocationPress();
            } else {
                PermissionDialogs.showLocationPermissionDialog(mActivity);
            }
        }
    }

    /**
     * Stores the count for the patient-button click and sets the button text and tip. An empty
     * count shows the registration text, count 0 shows registration or assistant by flag, and a
     * positive count with flag "1" shows the badge.
     */
    @Override
    public void setMedicalProcedure(QueryAntcount queryInfo) {


        queryInfocount = queryInfo;
        String proconst = "去挂号";
        String friendlyTips = "暂无就诊流程";
        // An empty count hides the badge and shows the registration defaults.
        if (TextUtils.isEmpty(queryInfo.getCount())) {
            tvPatientNumber.setVisibility(View.GONE);
            tvPatientPro.setText("去挂号");
            tvProcedureBot.setText("暂无就诊流程");
        } else {
            int count = Integer.parseInt(queryInfo.getCount());
            // A positive count with flag "0" matches no branch, so the registration defaults are
            // applied and the badge visibility stays as it was.
            if (count == 0 && queryInfo.getHaveProcessFlag().equals("0")) {
                tvPatientNumber.setVisibility(View.GONE);
                proconst = "去挂号";
                friendlyTips = "暂无就诊流程";
            } else if (count == 0 && queryInfo.getHaveProcessFlag().equals("1")) {
                tvPatientNumber.setVisibility(View.GONE);
                proconst = "就医助理";
                friendlyTips = "暂无就诊流程";
            } else if (count > 0 && queryInfo.getHaveProcessFlag().equals("1")) {
                // Only this case shows the number badge, and the tip includes the count.
                tvPatientNumber.setVisibility(View.VISIBLE);
                proconst = "去处理";
                friendlyTips = "您有" + count + "个就诊流程待处理";
                tvPatientNumber.setText(queryInfo.getCount());
            }
            tvPatientPro.setText(proconst);
            tvProcedureBot.setText(friendlyTips);
        }
    }

    /**
     * Patient load errors leave the header and process views as they are.
     */
    @Override
    public void isPatientError() {
    }

    @Override
    public void showErrorDynamicRecord() {
    }

    @Override
    public void showErrorLatestRecord() {
    }

    @Override
    public void showNoLatestRecord() {
    }

    /**
     * Dynamic and latest record results are ignored on this screen, so mVisitRecordLastS is not
     * filled here.
     */
    @Override
    public void updateDynamicRecord(List<DynamicRecord> list) {
    }

    @Override
    public void updateLatestRecord(List<VisitRecordL> list) {
    }

    @Override
    public void updateMsgView(List<IndexMsgVo> list) {
    }
}
