/*
 * Drives the home screen: a banner, a service area shown as the normal view or a two-column simple
 * grid, rotating notices, and the notice, visit, dynamic-record and order-message sections. It
 * also sends each tapped service to React Native, H5, native screens or presenter calls.
 * updateHomepage branches on the stored "ticket" preference, and the HomeView callbacks rebuild
 * each section from their data. A tap runs serviceIssue, verifyUpdateAndFolder, then serviceClick,
 * which keeps the service in appPubSer for later callbacks. Payment events from EventBus, RxBus
 * and the Alipay Handler record route and outcome fields that the upData callbacks forward to
 * React Native, and refreshes requested while hidden are replayed in onResume.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import android.Manifest;
import android.app.Activity;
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.landatro.mobilemrb.ui.main.home.adapter.DynamicRecordAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeMsgAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.LatestRecordAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.SimpleModelBusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.medical.bind.InterMedicalActivity;
import com.landatro.mobilemrb.ui.main.selectHospital.SelectHospitalActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListForBJZLActivity;
import com.landatro.mobilemrb.ui.main.shijitan.HealthEducationActivity;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.landatro.mobilemrb.view.ModuleRouter;
import com.landatro.mobilemrb.view.PlaceholderLayout;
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
public class HomeRevisionFragment extends BaseAppMvpFragment<HomeView, HomePresenter, HomePresenter2>
        implements HomeView {

    /**
     * Horizontal banner list. Its layout manager, snap helper and adapter are set up only in
     * isHomePage when the bind mode is not "2", so updateAds relies on that call having happened
     * first.
     */
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    /**
     * Service grid used only in simple mode. updateAppSer makes it visible exactly when
     * servicesDetail is hidden, and updateModelView sets its padding for each mode.
     */
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    /**
     * Page indicator next to the service grid; showSimpleModel hides it whenever the simple grid
     * is shown.
     */
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    /**
     * One-line rotating notice display. resetTs clears it and installs its TextView factory before
     * each update, and the timer in updateNotes calls setText on it.
     */
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;
    /**
     * Container for the latest-visit section. updateLatestRecord, showNoLatestRecord,
     * showErrorLatestRecord and initLatestRecord each pass it a freshly built child through
     * addContentView.
     */
    @BindView(R.id.layout_latest_record)
    ItemHomeRecordLayout mLayoutLatestRecord;
    /**
     * Container for the dynamic-record section. It is hidden when there is nothing to show and in
     * simple mode, and is otherwise filled by updateDynamicRecord or a placeholder.
     */
    @BindView(R.id.layout_dynamic_record)
    ItemHomeRecordLayout mLayoutDynamicRecord;
    /**
     * Pull-to-refresh wrapper. Pulling calls updateHomepage, and hideRefresh is called from the
     * section callbacks to stop the spinner.
     */
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    /**
     * Mode toggle whose checked state is the only record of the current mode: checked means normal
     * mode and unchecked means simple mode. checkIsNormalModel reads it, and
     * updateHistoryModelChoose and onActivityResult write it.
     */
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    /**
     * Notice list section. updateNoticeRecord shows at most three entries here plus a link to the
     * full notice list.
     */
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    /**
     * Order-message section filled by updateMsgView and hidden when the message list is empty.
     */
    @BindView(R.id.layout_orders)
    ItemHomeRecordLayout layout_orders;

    /**
     * Message.what values for mHandler. SDK_PAY_FLAG results are submitted as hospital or register
     * payments, and SDK_NUR_FLAG carries the nurse-service Alipay result that commitNurAliPay
     * posts from its worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_NUR_FLAG = 2;
    /**
     * Request code and result extra for ChangeModelActivity. onActivityResult matches the code and
     * reads CHOOSE_NORMAL_MODEL as a boolean that defaults to true when absent.
     */
    public static final int REQUEST_CODE_CHANGE_MODEL = 10;
    public static final String CHOOSE_NORMAL_MODEL = "chooseNormalModel";
    /**
     * Title view; initView picks a fixed text for one hospital code and the app name resource for
     * all others.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Seconds between notice rotations, used as the period of the Observable.interval in
     * updateNotes. The first notice appears at once because the initial delay is 0.
     */
    private static final long TS_INTERVAL = 6;

    /**
     * Latest visit records from the last updateLatestRecord call, null until then. They are
     * forwarded unchanged to mini-program launches and member or hospital selection screens, and
     * turn2SelectMemberCheckPatientId treats a null or empty list as no bound card.
     */
    private ArrayList<VisitRecordL> mVisitRecordLastS;

    /**
     * Banner adapter, recreated by each isHomePage call for a non-"2" mode. updateAds appends to
     * whichever instance is current.
     */
    private BannerAdapter mBannerAdapter;
    private BusinessAdapter mBusinessAdapter;
    /**
     * Normal-mode service area; the click listener set in initView feeds its taps into
     * serviceIssue.
     */
    @BindView(R.id.services_detail)
    HomeServicesDetail servicesDetail;
    /**
     * Patient summary, shown by isPatientInfo and hidden by isPatientError or by bind mode "2".
     */
    @BindView(R.id.patient_detail)
    HomePatientDetail patientDetail;

    /**
     * Notice the switcher last displayed. The click listener created in resetTs opens this
     * notice's title and content, so it is updated in step with each setText.
     */
    private AisNotice mCurrentNotice;
    /**
     * Subscription of the notice rotation timer. resetTs disposes it before every notice update
     * and onDestroy disposes it at the end, so at most one timer drives the switcher.
     */
    private Disposable mTsDisposable;
    /**
     * Deferred-refresh flags set by event handlers while the fragment is not visible. onResume
     * clears needRefreshPatientEvent and needRefreshDynamicRecordEvent before their reloads,
     * checkNeedUpdateHomepage clears needUpdateHomepageEvent, and needRefreshHomeMsg is set by the
     * updateHomePage event and read in onResume.
     */
    private boolean needRefreshPatientEvent = false;
    public boolean needUpdateHomepageEvent = false;
    private boolean needRefreshDynamicRecordEvent = false;
    private boolean needRefreshHomeMsg = false;
    /**
     * Payment route markers set by the MessageEvent handlers just before each payment starts. For
     * ali_pay_type, "1" sends the later result to submitHospitalPay and "0" sends it to
     * submitRegisterPay; any other value submits nothing.
     */
    private String ali_pay_type = "";
    private String ali_pay_nurse_type = "";
    private String ali_pay_sub_type = "";

    /**
     * Payment info for the pending WeChat payment of each kind, stored by the commit callbacks.
     * The asynchronous success or failure event uses it to build the result request with the order
     * id and channel id.
     */
    private WxPayInfo wxPaySucInfo;
    private WxPayInfo wxNursePaySucInfo;
    private WxPayInfo wxSubPaySucInfo;

    /**
     * Last known outcome for each payment kind: "0" before any result, "1" for success and "2" for
     * failure. The Handler, RxBus and EventBus paths set it before submitting, and the upData
     * callbacks read it to emit result "1" or "0" to React Native.
     */
    private String paytype = "0";
    private String payNurtype = "0";
    private String paySubtype = "0";

    /**
     * 支付宝支付结果回调
     */
    private Handler mHandler = new Handler() {
        // Handles the Alipay SDK result map posted by a payment worker thread. Because it runs on
        // the thread that owns mHandler, the toasts, React Native events and presenter calls below
        // never run on the worker thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2; PayResult pulls out the status
                    // string that picks the branch below.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" takes the success branch. paytype becomes "1" and the result
                    // goes to the submit method chosen by ali_pay_type, with aliPayInfo supplying
                    // the order and channel ids.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paytype = "1";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.submitHospitalPay(getWxSucPay(aliPayInfo, "1", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.submitRegisterPay(getWxSucPay(aliPayInfo, "1", ""));
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status "6001" shows a cancelled toast and emits result "2" to React
                        // Native directly. Nothing is submitted, and paytype keeps its previous
                        // value.
                        ToastUtils.showError("已取消");
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap mData = Arguments.createMap();
                            mData.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("alipayResult_ios", mData);
                        }
                    } else {
                        // Every other status counts as failure: paytype becomes "2" and the result
                        // is submitted through the same route as a success, with status "2".
                        paytype = "2";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.submitHospitalPay(getWxSucPay(aliPayInfo, "2", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.submitRegisterPay(getWxSucPay(aliPayInfo, "2", ""));
                        }
                    }
                }
                break;
                // Nurse-service result posted by commitNurAliPay. It uses the same three-way split
                // as above, but records the outcome in payNurtype and submits it through
                // submitNursePayResult with aliPayNurInfo and the cached nurse cost type.
                case SDK_NUR_FLAG: {
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payNurtype = "1";
                        mPresenter.submitNursePayResult(getWxNurSucPay(aliPayNurInfo, "1", ""));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showError("已取消");
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap mData = Arguments.createMap();
                            mData.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("alipayResult_ios", mData);
                        }
                    } else {
                        payNurtype = "2";
                        mPresenter.submitNursePayResult(getWxNurSucPay(aliPayNurInfo, "2", ""));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void createdChange2Visible() {

    }

    /**
     * Every mPresenter call in this fragment goes to the HomePresenter2 created here, which
     * receives this fragment as its view.
     */
    @Override
    public HomePresenter2 createPresenter() {
        return new HomePresenter2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_revisionhome;
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets up listeners and the mode UI once the views are bound. aliPayInfo must exist before any
     * Alipay result reaches mHandler, and the toggle state is restored before updateModelView
     * reads it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without a stored ticket, the logged-out branch of updateHomepage runs at once. With a
        // ticket, loading is left to pull-to-refresh and the events that call updateHomepage.
        if (TextUtils.isEmpty(PreferenceHelper.getInstance().getString("ticket"))) {
            updateHomepage();
        }
        // Registers the two @Subscribe handlers; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // An empty WxPayInfo means getWxSucPay in the SDK_PAY_FLAG branch never receives a null
        // info object.
        aliPayInfo = new WxPayInfo();
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateHomepage();
            }
        });

        // Only when the model switch feature is enabled: the toggle is shown, its saved state is
        // restored, the simple or normal layout is applied, and the guide page is offered.
        if (BusinessManager.getInstance().isModelSwitchEnabled()) {
            mCtvChangeModel.setVisibility(View.VISIBLE);
            updateHistoryModelChoose();
            updateModelView();
            showChangeModelGuide();
        }
        // The title is a fixed string for isHospital("bj_yyel") and the app name resource for
        // every other hospital.
        if (BusinessUtil.isHospital("bj_yyel")) {
            tv_title.setText("示例互联网医院");
        } else {
            tv_title.setText(R.string.app_name_mocire);
        }
        // A tap in the normal services view stores the service in appPubSer and then runs the same
        // serviceIssue path as the simple grid.
        servicesDetail.setFurthervisitListener(new HomeServicesDetail.OnServiceClickListener() {
            @Override
            public void onServiceClick(AisAppPubService aisAppPubService) {
                appPubSer = aisAppPubService;
                serviceIssue(aisAppPubService);
            }

        });

    }

    /**
     * 首页服务展示切换
     *
     * @param type "2" 时隐藏就诊人与轮播图
     */
    private void isHomePage(String type) {
        // Bind mode "2" hides the patient summary and the banner. Any other value shows the banner
        // and rebuilds its layout manager, snap helper and adapter from scratch.
        if (type.equals("2")) {
            patientDetail.setVisibility(View.GONE);
            mRcvBanner.setVisibility(View.GONE);
        } else {
            mRcvBanner.setVisibility(View.VISIBLE);
            // The banner scrolls horizontally, and the snap helper stops each fling on a single
            // banner page.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRcvBanner.setLayoutManager(manager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws when the list already has a fling
            // listener. Clearing it first lets this setup run again on every refresh of the
            // banner.
            mRcvBanner.setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView(mRcvBanner);
            // A new adapter per call drops the previous banner items, so ads delivered after this
            // call start from an empty list instead of piling onto old ones.
            mBannerAdapter = new BannerAdapter(getContext());
            mRcvBanner.setAdapter(mBannerAdapter);
            mRcvBanner.bindSnapHelper(pagerSnapHelper, 4);
            mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
                @Override
                public void onItemClick(int position, final Advert advert, boolean isLongClick) {
                    // Only URLs starting with "http" open a web page; "https" URLs pass the same
                    // prefix test. An empty URL or any other scheme makes the tap do nothing.
                    String url = advert.getTargetUrl();
                    if (StringUtil.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
                        return;
                    }
                    turn2H5(advert.getTargetUrl());
                }
            });

        }

    }


    /**
     * Appends to the adapter built by isHomePage. isBindmode calls isHomePage before loadAds, so
     * the adapter exists before ads are requested on that path.
     */
    @Override
    public void updateAds(List<Advert> ads) {
        mBannerAdapter.addData(ads);
    }

    /**
     * Stops the refresh spinner even when the list is null, then chooses between the two service
     * views.
     */
    @Override
    public void updateAppSer(List<AisAppPubService> aisAppPublicServicesVos) {
        hideRefresh();
        if (aisAppPublicServicesVos == null) {
            return;
        }
        // 爱心模式时以简易宫格展示服务
        boolean simpleModel = BusinessManager.getInstance().isModelSwitchEnabled() && !checkIsNormalModel();
        // Exactly one of servicesDetail and mRcvBusiness is visible after these two lines.
        servicesDetail.setVisibility(simpleModel ? View.GONE : View.VISIBLE);
        mRcvBusiness.setVisibility(simpleModel ? View.VISIBLE : View.GONE);
        if (simpleModel) {
            showSimpleModel(aisAppPublicServicesVos);
        } else {
            servicesDetail.setServices(aisAppPublicServicesVos);
        }
    }

    /**
     * 刷新首页
     */
    public void updateHomepage() {
        Log.e("测试-00000000000", "" + System.currentTimeMillis());
        // The ticket preference chooses between the logged-out and logged-in loads. Hospital
        // patients, the bind-mode config and notices are requested in both cases.
        String value = PreferenceHelper.getInstance().getString("ticket", "");
        mPresenter.loadHospitalPatients();
        mPresenter.loadBindModeConfig();
        // initNotice requests notices only for the hospital codes it lists.
        initNotice();

        // Logged out: force the banner layout and load patients. Logged in: load user data, the
        // latest-visit and dynamic-record sections, optional home messages and chat setup, then
        // connect chat.
        if (StringUtil.isEmpty(value)) {
            isHomePage("1");
            mPresenter.loadPatients();
        } else {
            mPresenter.loadUserHomeData();
            initLatestRecord();
            initDynamicRecord();
            if (BusinessManager.getInstance().isHomeMsgEnabled()) {
                initHomeMsgs();
            }
            if (BusinessManager.getInstance().isRongImNeeded()) {
                BusinessManager.getInstance().initChat(getActivity());
            }
            connectRongIm();
        }
    }

    /**
     * Service currently being opened. initView's listener and serviceClick set it, and later
     * callbacks read it: updateMemberList, resoleAppToken, bindVerifiy, ybindVerifiy,
     * updateNurseService, setHybirdParams and turn2H5. Replacing it while one of those flows is
     * pending changes which service that flow continues.
     */
    private AisAppPubService appPubSer;

    /**
     * Entry point for any tapped service. Only status "1" services go on; others show a
     * not-yet-available toast. Forced-upgrade and folder services are handled completely by
     * verifyUpdateAndFolder and stop here.
     */
    private void serviceIssue(AisAppPubService item) {
        if (item.getStatus().equals("1")) {
            if (verifyUpdateAndFolder(item)) return;
            // Saves the service's message history id in preferences under its service code. Any
            // exception from the extra data is swallowed, so bad data never blocks opening the
            // service.
            try {
                Extra attribute = item.getExtra();
                if (attribute != null) {
                    Messages messages = attribute.getMessages();
                    if (messages != null) {
                        String id = messages.getMessageHistoryId();
                        if (!StringUtil.isEmpty(id)) {
                            PreferenceHelper.getInstance().put(item.getServiceCode(), id);
                        }
                    }
                }

            } catch (Exception e) {

            }

            serviceClick(item, mActivity);
        } else {
            ToastUtils.show("该服务暂未开通，敬请期待");
        }

    }

    /**
     * Returns true when it has handled the tap itself, which tells serviceIssue to stop. A
     * forced-upgrade service shows the upgrade dialog, and a folder (classify type "2") shows its
     * sub-services or an empty-folder toast. Ordinary services return false.
     */
    private boolean verifyUpdateAndFolder(AisAppPubService item) {
        if ("1".equals(item.getForcedUpgradeState())) {
            // 强制更新
            UpdateChecker updateChecker = new UpdateChecker((RxAppCompatActivity) getActivity());
            AppVersion appVersion = new AppVersion();
            appVersion.setForceUpdate(0);
            appVersion.setUrl(item.getUpdateUrl());
            updateChecker.showForceUpgradeDialog(appVersion);

            return true;
        } else if ("2".equals(item.getClassifyType())) {
            // A folder with no sub-services, null or empty by ConfigUtils.isEmpty, shows a toast
            // and still counts as handled.
            if (ConfigUtils.isEmpty(item.getAisAppPublicServicesVos())) {
                ToastUtils.showError("该文件夹下无子服务");
                return true;
            }
            // 文件夹
            SelectDialog.Builder builder = new SelectDialog.Builder<>(getActivity());
            Display defaultDisplay = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Item width for the dialog grid is 80% of the screen width minus 60 px, split across
            // three columns. On a 1080 px display, (1080 × 0.8 − 60) / 3 = 804 / 3 = 268 px.
            int width = defaultDisplay.getWidth();
            List subServices = item.getAisAppPublicServicesVos();
            // Sorts the folder's own sub-service list in place, so the sorted order stays on the
            // service object for later opens.
            Collections.sort(subServices, new HomePresenter2.ServiceSortComparator());
            builder.setTitle(item.getServiceName())
                    .setItems(subServices)
                    .setOnItemSelectListener(new SelectDialog.OnItemSelectListener<AisAppPubService>() {
                        @Override
                        public void onItemSelected(AisAppPubService item) {
                            // Choosing a sub-service re-enters serviceIssue, so the status check,
                            // forced upgrade and nested folders apply to it just as to top-level
                            // services.
                            serviceIssue(item);
                        }
                    })
                    .setAdapter(new BusinessItemAdapter(getActivity(), (int) ((width * 0.8 - 60) / 3)))
                    .create()
                    .show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Central dispatch by service code, where targetPageType often picks the target: "6" hybrid,
     * "5" mini program, "4" presenter flow, "1" web page, otherwise a React Native or native
     * screen. Codes not listed fall back to the page-type rules in the default branch.
     */
    public void serviceClick(final AisAppPubService item, Context context) {
        // Stored first because many branches, and the later presenter callbacks, read appPubSer
        // instead of item.
        appPubSer = item;

        PreferenceHelper.getInstance().put("servemodule", item.getServiceCode());
        PreferenceHelper.getInstance().put("servemodulename", item.getServiceName());

        switch (item.getServiceCode()) {
            case "10195":
                // Codes that map to a single React Native screen ignore the page type entirely.
                BusinessUtil.turn2RN(getContext(), "Mine_OnlinePayment");
                break;
            case "000001":
                // Hybrid services go through the presenter's openHybridService; every other page
                // type opens the card-binding React Native screen.
                if (item.getTargetPageType().equals("6")) {
                    mPresenter.openHybridService(getActivity());
                } else {
                    BusinessUtil.turn2RN(getContext(), "bindCard");
                }
                break;
            case "10186":
            case "10011":
                if (item.getTargetPageType().equals("6")) {
                    mPresenter.openHybridService(getActivity());
                } else if (item.getTargetPageType().equals("5")) {
                    // When BusinessUtil.isShouldWithPatientParams accepts the item, the presenter
                    // flow runs. Otherwise the mini program opens at once with the latest visit
                    // records and no patient.
                    if (BusinessUtil.isShouldWithPatientParams(item)) {
                        mPresenter.proceedWithService();
                    } else {
                        //微信小程序
                        BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, null);
                    }
                } else {
                    // The remaining path stores the code as HealthServiceCode and resets service
                    // state before the presenter flow continues.
                    PreferenceHelper.getInstance().put("HealthServiceCode", item.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();// 重置服务状态
                    mPresenter.proceedWithService();
                }
                break;
            case "10120":
            case "10049":
                // 10120 and 10049 check for a hybrid page first, then a mini program, then the
                // chaoyang hospital picker. Only after those does the permission path to
                // InternetHospital run.
                if (item.getTargetPageType().equals("6")) {
                    mPresenter.openHybridService(getActivity());
                } else if (item.getTargetPageType().equals("5")) {
                    //微信小程序
                    BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, null);
                } else if (BusinessUtil.isHospital("chaoyang") && !appPubSer.getIsSelectHospital().equals("0")) {
                    // appPubSer is the same object as item here because it was assigned at the top
                    // of serviceClick. A service whose isSelectHospital is not "0" starts at
                    // hospital selection.
                    Intent intent_chaoyang = new Intent(mActivity, SelectHospitalActivity.class);
                    intent_chaoyang.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent_chaoyang.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent_chaoyang.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent_chaoyang);
                } else {
                    PreferenceHelper.getInstance().put("fromHomeReport", "");
                    PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();// 重置服务状态
                    // Camera and microphone permissions are requested next. Whatever the answer,
                    // the flow goes on to the overlay check or straight to the InternetHospital
                    // screen.
                    check2MicalPhonePermission(item, context);
                }
                break;
            case "10234":
                if (item.getTargetPageType().equals("6")) {
                    mPresenter.openHybridService(getActivity());
                } else {
                    PreferenceHelper.getInstance().put("fromHomeReport", "");
                    // 10234 clears fromHomeReport and stores the code, then takes the same
                    // permission path with mActivity as the context.
                    PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();// 重置服务状态
                    check2MicalPhonePermission(item, mActivity);
                }
                break;
            case "10201":
                // Opens through ModuleRouter with the fixed module type "11" and the code "10201".
                ModuleRouter.getInstance().openModule(mActivity, "11", item.getTargetUrl(), "10201");
                break;
            case "10256": {
                Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, item);
                mActivity.startActivity(intent);
            }
            break;
            case "000008":
                setHybirdParams("1", "", item.getTargetUrl());
                break;
            case "000003":
                // The item is not passed on; later steps rely on appPubSer, which is already set.
                turn2SelectMember(item);
                break;
            case "000009":
                // 000009 with page type "1" opens its URL; every other type shows the built-in
                // hospital introduction.
                if (item.getTargetPageType().equals("1")) {
                    turn2H5(item.getTargetUrl());
                } else {
                    BusinessUtil.turn2HospitalIntroduce(getContext());
                }
                break;
            case "10016": {
                Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
            }
            break;
            case "10022":
                // Hybrid services open through ModuleRouter. Others need at least one latest visit
                // record before the presenter flow starts.
                if (isHybird(item)) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(item);
                }
                break;
            case "10041": {
                // 10041 branches only on page type. Anything other than "1", "4" or "6" switches
                // MainActivity to tab index 1.
                switch (item.getTargetPageType()) {
                    case "1":
                        turn2H5(item.getTargetUrl());
                        break;
                    case "4":
                        mPresenter.proceedWithService();
                        break;
                    case "6":
                        ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                        break;
                    default:
                        turn2Emr();
                        break;
                }
            }
            break;
            case "10045":
                if (item.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", item.getTargetUrl(), "10074");
                } else {
                    // Hybrid 10045 opens through ModuleRouter under the fixed code "10074", not
                    // its own code.
                    BusinessUtil.turn2RN(getContext(), "QueryPrice");
                }
                break;
            case "10105":
                BusinessUtil.turn2RN(getContext(), "10105");
                break;
            case "10046":
                BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10028":
                BusinessUtil.turn2RN(getContext(), "KnowledgeMedical");
                break;
            case "10150":
                // The service reaches the React Native activity through a static field, which has
                // to be set before turn2RN starts the screen.
                ReactNativeActivity.aisAppPubService = item;
                BusinessUtil.turn2RN(getContext(), "10150");
                break;
            case "10070":
                BusinessManager.getInstance().resetServiceState();// 重置服务状态
                BusinessUtil.turn2RN(getContext(), "10070");
                break;
            case "10074":
                if (item.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", item.getTargetUrl(), "10074");
                } else {
                    BusinessUtil.turn2RN(getContext(), "10074");
                }
                break;
            case "10185":
            case "10054":
                if (item.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    // Non-hybrid 10185 and 10054 ask the presenter for the hospitals offering this
                    // code. updateNurseService later picks between a hospital picker and the
                    // NurseService screen using appPubSer.
                    mPresenter.queryServiceHospitals(item.getServiceCode());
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
                // Hybrid 10075 goes through the H5 bridge; otherwise the follow-up list opens with
                // the service code as an extra.
                if (item.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    Intent intent = new Intent(getContext(), FollowUpListForBJZLActivity.class);
                    intent.putExtra("serviceCode", item.getServiceCode());
                    startActivity(intent);
                }
                break;
            case "10091":
                startActivity(new Intent(getContext(), HealthEducationActivity.class));
                break;
            case "10142":
            case "10205":
                if (item.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    ToastUtils.showLong("暂不支持服务");
                }
                break;
            case "10204":
                // Nothing opens here directly. checkCalendarPermission starts the presenter flow
                // only after both calendar permissions are granted.
                checkCalendarPermission();
                break;
            case "000006":
            case "10068":
                if (item.getTargetPageType().equals("6")) {
                    mPresenter.openHybridService(mActivity);
                } else {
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
                if (item.getTargetPageType().equals("6")) {
                    // Hybrid 10125 needs storage permission before the H5 bridge call. Non-hybrid
                    // 10125 stores the code, resets service state and opens the consult screen
                    // with the entry tag "breast_service".
                    checkExternalStoragePermission(item.getTargetUrl());
                } else {
                    PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();// 重置服务状态
                    bzBreastConsult("breast_service");
                }
                break;
            case "10141":
                PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                BusinessManager.getInstance().resetServiceState();// 重置服务状态
                bzBreastSurgicalOncology("breast_service");
                break;
            case "10164":
                PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                PreferenceHelper.getInstance().put("revistSeviceName", item.getServiceName());
                PreferenceHelper.getInstance().put("revistSeviceUrl", item.getTargetUrl());
                BusinessUtil.turn2RN(getContext(), "10164");
                break;
            case "10270":
                // The static ConfigParams and ISShouldChangeServiceCode are set before the
                // permission flow, which ends at the InternetHospital React Native screen.
                ReactNativeActivity.ConfigParams = item.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                BusinessManager.getInstance().resetServiceState();// 重置服务状态
                check2MicalPhonePermission(item, mActivity);
                break;
            case "10271":
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceHelper.getInstance().put("revistSeviceCode", item.getServiceCode());
                BusinessManager.getInstance().resetServiceState();// 重置服务状态
                check2MicalPhonePermission(item, mActivity);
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
            case "10140":
            case "10136":
                // 10140 and 10136 with page type "4" use the presenter flow; other types verify
                // binding for the logged-in user first.
                if (item.getTargetPageType().equals("4")) {
                    mPresenter.proceedWithService();
                } else {
                    // bindVerifiy and ybindVerifiy both read appPubSer to decide what opens next,
                    // so it must still hold this service when they run.
                    mPresenter.verifyBinding(getUser().getUserId());
                }
                break;
            case "10135":
            case "10134":
                mPresenter.verifyBinding(getUser().getUserId());
                break;
            case "10099":
            case "10024":
            case "10118":
            case "10106":
            case "10110":
            case "10119":
            case "10189":
                mPresenter.proceedWithService();
                break;
            case "10181":
            case "10180":
            case "10117":
            case "10126":
                // For these four codes, page type "5" opens a mini program directly. Other types
                // store HealthServiceCode, reset service state and run the presenter flow.
                if (item.getTargetPageType().equals("5")) {
                    //微信小程序
                    BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, null);
                } else {
                    PreferenceHelper.getInstance().put("HealthServiceCode", item.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();// 重置服务状态
                    mPresenter.proceedWithService();
                }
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
                // This group uses the H5 bridge when hybrid. Otherwise checkPatient4Service checks
                // for a logged-in user with patients before opening the screen for each code.
                if (isHybird(item)) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    checkPatient4Service(item);
                }
                break;
            case "10219":
                if (item.getTargetPageType().equals("6")) {
                    // Only the hybrid form of 10219 and 10222 takes an action; other page types
                    // leave the tap without effect.
                    setHybirdParams("13", "", item.getTargetUrl());
                }
                break;
            case "10222":
                if (item.getTargetPageType().equals("6")) {
                    setHybirdParams("2", "", item.getTargetUrl());
                }
                break;
            case "10040":
                BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, null);
                break;
            case "10221":
                // BzCASign is reset to "0" before the InternetHospital screen opens.
                PreferenceHelper.getInstance().put("BzCASign", "0");
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                break;
            case "10257":
                // setInpatParams builds the request from the code and the current user; the
                // presenter also receives the item.
                mPresenter.submitInpatRequest(setInpatParams(item.getServiceCode()), item);
                break;
            case "10076":
                if (item.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else if (item.getTargetPageType().equals("3")) {
                    // Page type "3" sets ISPUSHAutoInHospital to "0" and hands the service over in
                    // a static field before the 10076 screen. Page types other than "6" and "3" do
                    // nothing.
                    ReactNativeActivity.aisAppPubService = item;
                    PreferenceHelper.getInstance().put("ISPUSHAutoInHospital", "0");
                    BusinessUtil.turn2RN(getContext(), "10076");
                }
                break;
            case "10023":
            case "10037":
                if (isHybird(item)) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(item);
                }
                break;
            case "10148":
                // Under isHospital("chaoyang"), 10148 always starts at hospital selection.
                // Elsewhere it takes the same hybrid-or-patient-check route as the group above.
                if (BusinessUtil.isHospital("chaoyang")) {
                    Intent intent_chaoyang = new Intent(mActivity, SelectHospitalActivity.class);
                    intent_chaoyang.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent_chaoyang.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent_chaoyang.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent_chaoyang);
                } else {
                    if (isHybird(item)) {
                        setHybirdParams("1", "", item.getTargetUrl());
                    } else {
                        checkPatient4Service(item);
                    }
                }
                break;
            case "10026":
                if (isHybird(item)) {
                    setHybirdParams("1", "", item.getTargetUrl());
                } else {
                    turn2SelectMember(item);
                }
                break;

            // Unlisted codes are routed only by page type. "1" opens a web page, "6" uses
            // ModuleRouter type "9", "4" runs the presenter flow, "5" opens a mini program or the
            // presenter flow, and "3" opens a fixed React Native screen. Any other type asks the
            // user to upgrade.
            default:
                String targetPager = item.getTargetPageType();
                switch (targetPager) {
                    case "1":
                        turn2H5(item.getTargetUrl());
                        break;
                    case "6":
                        //本地或三方H5
                        ModuleRouter.getInstance().openModule(mActivity, "9", item.getTargetUrl(), item.getServiceCode());
                        break;
                    case "4":
                        mPresenter.proceedWithService();
                        break;
                    case "5":
                        if (BusinessUtil.isShouldWithPatientParams(item)) {
                            mPresenter.proceedWithService();
                        } else {
                            //微信小程序
                            BusinessUtil.operateMiniProgram(getActivity(), item, mVisitRecordLastS, null);
                        }
                        break;
                    case "3":
                        //RN
                        BusinessUtil.turn2RN(getContext(), "10109");
                        break;
                    default:
                        ToastUtils.show("请升级新版后使用");
                }
        }

    }

    /**
     * Request body for the 10257 presenter call: the app code, the service code and the logged-in
     * user's id. MainApplication.getUserInfo() must not be null here.
     */
    private HashMap<String, Object> setInpatParams(String serviceCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("serviceCode", serviceCode);
        map.put("userId", MainApplication.getUserInfo().getUserId());

        return map;
    }

    /**
     * A service is hybrid exactly when its targetPageType is "6"; a null type counts as not hybrid
     * because the constant is on the left of equals.
     */
    private boolean isHybird(AisAppPubService item) {
        return "6".equals(item.getTargetPageType());
    }

    /**
     * Both helpers store the entry tag under "breast_enter" before opening their React Native
     * screen. Service taps pass "breast_service" and home messages pass "breast_home".
     */
    private void bzBreastConsult(String tag) {
        PreferenceHelper.getInstance().put("breast_enter", tag);
        BusinessUtil.turn2RN(getContext(), "BreastConsult");
    }

    private void bzBreastSurgicalOncology(String tag) {
        PreferenceHelper.getInstance().put("breast_enter", tag);
        BusinessUtil.turn2RN(getContext(), "10141");
    }

    /**
     * Switches the hosting MainActivity to tab index 1. A missing activity is skipped, and a
     * failed cast is logged rather than thrown.
     */
    private void turn2Emr() {
        // 切换到电子病历
        try {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setSelectTab(1);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * 检查当前用户，默认就诊人
     *
     * @param item
     */
    private void checkPatient4Service(AisAppPubService item) {
        // Routes a fixed list of codes only when a user exists and has at least one patient; codes
        // outside the switch do nothing. Without a user a re-login toast is shown.
        User user = getUser();
        if (user == null) {
            ToastUtils.show("用户异常,请重新登录尝试");
            return;
        }
        // isExitsPatient decides the branch. When the user has no patient, the dialog that offers
        // member management is the only outcome.
        if (user.isExitsPatient()) {
            String serviceCode = item.getServiceCode();
            switch (serviceCode) {
                case "10129": {
                    BusinessUtil.turn2RN(getContext(), "10129");
                }
                break;
                case "10015": {
                    BusinessUtil.turn2RN(getContext(), "QueryCost");
                }
                break;
                case "000002":
                    BusinessUtil.turn2RN(getContext(), "SelfCreateMedRecord");
                    break;
                case "10038": {
                    BusinessUtil.turn2RN(getContext(), "HealthRecord");
                }
                break;
                case "10017": {
                    BusinessUtil.turn2RN(getContext(), "WaitingService");
                }
                break;
                case "10035":
                    turn2SelectMember(item);
                    break;
                case "10036":
                    BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                    break;
                case "10043": {
                    turn2singleReport("1");
                }
                break;
                case "10042": {
                    turn2singleReport("2");
                }
                break;
                case "10044": {
                    turn2singleReport("5");
                }
                break;
                case "10048":
                    PreferenceHelper.getInstance().put("MED_INSTRUCTION_NAME", "");
                    PreferenceHelper.getInstance().put("MED_INSTRUCTION_PID", "");
                    PreferenceHelper.getInstance().put("isFromNativeList", "0");
                    BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
                    break;
                case "10085":
                    startActivity(new Intent(getActivity(), SingleHelathReciptTypeEmrActivity.class));
                    break;
                case "10088":
                    BusinessUtil.turn2RN(getContext(), "ReexamAppointment");
                    break;
                // Same chaoyang split as in serviceClick; other hospitals set IS_SJTINPAY to "0"
                // before the 10148 screen.
                case "10148": {
                    if (BusinessUtil.isHospital("chaoyang")) {
                        Intent intent_chaoyang = new Intent(mActivity, SelectHospitalActivity.class);
                        intent_chaoyang.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent_chaoyang.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        intent_chaoyang.putExtra("serviceCode", appPubSer.getServiceCode());
                        startActivity(intent_chaoyang);
                    } else {
                        PreferenceHelper.getInstance().put("IS_SJTINPAY", "0");
                        BusinessUtil.turn2RN(getActivity(), "10148");
                    }
                }
                break;
                default:
                    break;
            }


        } else {
            CommonDialogUtil.showConfirmDialog(getContext(),
                    R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient,
                    R.string.txt_add_patient,
                    R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        }
                    },
                    null);
        }
    }

    /**
     * Order data for the Alipay results handled by mHandler. aliPayInfo is the empty object
     * created in initView, and aliPayNurInfo is set by commitNurAliPay before its payment thread
     * starts.
     */
    private WxPayInfo aliPayInfo;
    private WxPayInfo aliPayNurInfo;

    /**
     * Shows the notice switcher and restarts rotation; the list must not be empty. A single notice
     * is shown without a timer, while two or more start a timer that cycles through them every
     * TS_INTERVAL seconds.
     */
    @Override
    public void updateNotes(final List<AisNotice> notices) {
        mTsNotice.setVisibility(View.VISIBLE);
        // resetTs disposes the old timer first, so the null-or-disposed check below always lets a
        // new timer start, and a stale list stops rotating.
        resetTs();
        if (notices.size() > 1) {
            if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                // The timer ticks on an io scheduler, but each tick is observed on the main
                // thread, where setText must run.
                mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The tick number modulo the list size picks the notice. With
                                // three notices, ticks 0, 1, 2, 3, 4 show indices 0, 1, 2, 0, 1.
                                int index = (int) (aLong % notices.size());
                                mCurrentNotice = notices.get(index);
                                String title = mCurrentNotice.getTitle();
                                // The view may already be unbound when a late tick arrives. An
                                // empty title keeps the previous text on screen while
                                // mCurrentNotice still moves on.
                                if (mTsNotice != null && !TextUtils.isEmpty(title)) {
                                    mTsNotice.setText(title);
                                }
                            }
                        });
            }
        } else {
            // One notice: no timer runs, but mCurrentNotice is still set so that the click handler
            // opens it.
            mCurrentNotice = notices.get(0);
            String title = mCurrentNotice.getTitle();
            mTsNotice.setText(title);
        }
    }


    /**
     * Keeps the records for later service flows and builds a new horizontally paged list on every
     * call. The cast requires the list passed in to be an ArrayList.
     */
    @Override
    public void updateLatestRecord(List<VisitRecordL> visitRecordLastS) {
        mVisitRecordLastS = (ArrayList<VisitRecordL>) visitRecordLastS;
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Same clearing step as in isHomePage before the snap helper is attached.
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // A new adapter is built per call, and it receives its data only after the list has been
        // placed with addContentView.
        LatestRecordAdapter bannerAdapter = new LatestRecordAdapter(R.layout.item_home_latest_record);
        recyclerView.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener((new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap makes the visit's patient current, serialises the record into a static
                // field and opens the visit React Native screen. A null item leaves the patient
                // unchanged and puts Gson's "null" text in the field.
                VisitRecordL visitRecordL = (VisitRecordL) adapter.getItem(position);
                if (visitRecordL != null) {
                    ConfigUtils.setCurrentPatient(visitRecordL.getPid(), visitRecordL.getPatientName());
                }

                ReactNativeActivity.VISITE_DIC = new Gson().toJson(visitRecordL);
                BusinessUtil.turn2RN(getContext(), "Med_VisitRecord");
            }
        }));
        mLayoutLatestRecord.addContentView(recyclerView);
        bannerAdapter.setNewData(visitRecordLastS);
        hideRefresh();
    }

    /**
     * Shows a hint instead of the visit list. Only for isHospital("bj_yyel"), a medicalViewTime
     * config with viewTimeType "2" or "3" and a non-empty viewTime replaces the default hint with
     * one of two formatted strings. Any parse error keeps the default.
     */
    @Override
    public void showNoLatestRecord() {
        PlaceholderLayout phLayout = new PlaceholderLayout(getContext());
        String noticeText = ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card);
        if (BusinessUtil.isHospital("bj_yyel")) {
            try {
                String timeStamp = ConfigUtils.getConfig("medicalViewTime");
                JSONObject jsonObject = JSONObject.parseObject(timeStamp);
                if (jsonObject != null) {
                    String viewTimeType = jsonObject.getString("viewTimeType");
                    String viewTime = jsonObject.getString("viewTime");
                    if (!StringUtil.isEmpty(viewTimeType) && !StringUtil.isEmpty(viewTime)) {

                        if ("2".equals(viewTimeType)) {
                            noticeText = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_01), viewTime);
                        } else if ("3".equals(viewTimeType)) {
                            noticeText = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_02), viewTime);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        phLayout.setHint(noticeText);
        mLayoutLatestRecord.addContentView(phLayout);
        hideRefresh();
    }

    /**
     * Error placeholder whose tap simply runs initLatestRecord again.
     */
    @Override
    public void showErrorLatestRecord() {
        PlaceholderLayout phLayout = new PlaceholderLayout(getContext());
        phLayout.setHint(ResourceUtils.getString(R.string.txt_load_error))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initLatestRecord();
                    }
                });
        mLayoutLatestRecord.addContentView(phLayout);
        hideRefresh();
    }


    /**
     * A null or empty list hides the section. Otherwise a new vertical list with dividers is built
     * and filled on each call.
     */
    @Override
    public void updateDynamicRecord(List<DynamicRecord> dynamicRecords) {
        if (ConfigUtils.isEmpty(dynamicRecords)) {
            mLayoutDynamicRecord.setVisibility(View.GONE);
        } else {
            mLayoutDynamicRecord.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            int color = ResourceUtils.getColor(R.color.bg_home);
            // The divider is 1 dp converted to pixels, drawn in the home background colour.
            int height = DensityUtil.dp2px(1.0F);
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(getContext(),
                    color, height));

            DynamicRecordAdapter dynamicRecordAdapter = new DynamicRecordAdapter(getContext(),
                    R.layout.item_home_dynamic_record);
            recyclerView.setAdapter(dynamicRecordAdapter);
            dynamicRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DynamicRecord dynamicRecord = (DynamicRecord) adapter.getItem(position);
                    // Order-chat type "2", together with a hospital accepted by isHosTencent and a
                    // code accepted by isTencentService, opens a mini program or the H5 bridge
                    // locally. Every other record goes to handleRecordClick with type "0".
                    if (!TextUtils.isEmpty(dynamicRecord.getOrderChatType()) && dynamicRecord.getOrderChatType().equals("2") && BusinessUtil.isHosTencent()) {
                        if (ConfigUtils.isTencentService(dynamicRecord.getServiceCode())) {
                            if (BusinessUtil.isSmallProgram(dynamicRecord.getServiceCode(), dynamicRecord.getJumpAppletFlag())) {
                                BusinessUtil.operVisitProgram(mActivity);
                            } else {
                                BusinessUtil.setHybirdParams(dynamicRecord.getServiceCode());
                            }
                        } else {
                            mPresenter.handleRecordClick(dynamicRecord, "0", null);
                        }
                    } else {
                        mPresenter.handleRecordClick(dynamicRecord, "0", null);
                    }
                }
            });
            mLayoutDynamicRecord.addContentView(recyclerView);
            dynamicRecordAdapter.setNewData(dynamicRecords);
        }
    }

    /**
     * Opens the screen for a dynamic record according to its service code; codes not in this chain
     * do nothing.
     */
    @Override
    public void isCheckService(DynamicRecord dynamicRecord) {
        if ("10036".equals(dynamicRecord.getServiceCode())) {
            // For 10036, push_launcher is set to true and a "pushMsg" preference is built as JSON.
            // It holds idNo, pid and, when dynamicExtra has a "name" key, currentName.
            PreferenceHelper.getInstance().put("push_launcher", true);
            // 检查预约
            Map<String, String> pushParams = new HashMap<>();
            pushParams.put("idNo", dynamicRecord.getObjectId());
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())) {
                String dynamicExtra = dynamicRecord.getDynamicExtra();
                LinkedTreeMap linkedTreeMap = JsonUtil.fromJson(dynamicExtra, LinkedTreeMap.class);
                if (linkedTreeMap.containsKey("name")) {
                    String name = (String) linkedTreeMap.get("name");
                    pushParams.put("currentName", name);
                }
            }
            pushParams.put("pid", dynamicRecord.getPid());
            PreferenceHelper.getInstance().put("pushMsg", JsonUtil.toJson(pushParams));
            BusinessUtil.turn2RN(getContext(), "CheckAppointment");
        } else if ("10053".equals(dynamicRecord.getServiceCode())) {
            // 10053 hands the objectId to the CYNPS screen through a static field.
            ReactNativeActivity.objectId = dynamicRecord.getObjectId();
            BusinessUtil.turn2RN(getContext(), "CYNPS");
        } else if ("10123".equals(dynamicRecord.getServiceCode())) {
            // 10123 stores the code as orderHospitalCode and, when present, the patientId from
            // dynamicExtra as orderHospitalNotice before AppointHospital opens.
            PreferenceHelper.getInstance().put("orderHospitalCode", dynamicRecord.getServiceCode());
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())) {
                String dynamicExtra = dynamicRecord.getDynamicExtra();
                LinkedTreeMap linkedTreeMap = JsonUtil.fromJson(dynamicExtra, LinkedTreeMap.class);
                if (linkedTreeMap.containsKey("patientId")) {
                    String patientId = (String) linkedTreeMap.get("patientId");
                    PreferenceHelper.getInstance().put("orderHospitalNotice", patientId);
                }
            }
            BusinessUtil.turn2RN(getContext(), "AppointHospital");
        } else if ("10098".equals(dynamicRecord.getServiceCode())) {
            String dynamicExtra = dynamicRecord.getDynamicExtra();
            // 10098 needs dynamicExtra, which is passed unparsed to LeaveHospitalActivity; an
            // empty value shows a no-data toast instead.
            if (!TextUtils.isEmpty(dynamicExtra)) {
                Intent intent = new Intent(mActivity, LeaveHospitalActivity.class);
                intent.putExtra("data", dynamicRecord.getDynamicExtra());
                startActivity(intent);
            } else {
                ToastUtils.showLong("未查询到出院结算数据");
            }
        } else if ("10025".equals(dynamicRecord.getServiceCode())) {
            // 10025 passes the raw dynamicExtra to openPreCounsation.
            BusinessUtil.openPreCounsation(getActivity(), dynamicRecord.getDynamicExtra());
        } else if ("10135".equals(dynamicRecord.getServiceCode())) {
            PreferenceHelper.getInstance().put("InternationalServices", "0");
            // Asks the presenter to update the dynamic's status only while its success flag is
            // false. An appointOrderId from dynamicExtra is required before the screen opens;
            // without it an order-id error toast is shown.
            if (!dynamicRecord.isSuccessFlag()) {
                mPresenter.updateDynamicStatus(dynamicRecord.getDynamicId());
            }
            String appointOrderId = "";
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())) {
                String dynamicExtra = dynamicRecord.getDynamicExtra();
                LinkedTreeMap linkedTreeMap = JsonUtil.fromJson(dynamicExtra, LinkedTreeMap.class);
                if (linkedTreeMap.containsKey("appointOrderId")) {
                    appointOrderId = (String) linkedTreeMap.get("appointOrderId");
                    PreferenceHelper.getInstance().put("InterAppointOrderId", appointOrderId);
                }
            }
            if (!TextUtils.isEmpty(appointOrderId)) {
                BusinessUtil.turn2RN(mActivity, "10135");
            } else {
                ToastUtils.showError("订单ID异常");
            }
        }
    }

    @Override
    public void isCheckError(String code) {
        ToastUtils.showLong(code);
    }

    @Override
    public void isPatientInfo(List<Patient> p) {
        patientDetail.setVisibility(View.VISIBLE);
        patientDetail.setData(p);
    }

    @Override
    public void isPatientError() {
        patientDetail.setVisibility(View.GONE);
    }

    /**
     * Makes the section visible even if updateDynamicRecord hid it, so that the retry placeholder
     * can be seen.
     */
    @Override
    public void showErrorDynamicRecord() {
        mLayoutDynamicRecord.setVisibility(View.VISIBLE);
        PlaceholderLayout phLayout = new PlaceholderLayout(getContext());
        phLayout.setHint(ResourceUtils.getString(R.string.txt_load_error))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initDynamicRecord();
                    }
                });
        mLayoutDynamicRecord.addContentView(phLayout);
    }

    /**
     * Replays refreshes that were postponed while the fragment was hidden. needRefreshHomeMsg is
     * not cleared here, so once the updateHomePage event sets it, the home-message reload and chat
     * login check run on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshPatientEvent) {
            // Cleared before the reload, so each deferred event triggers exactly one reload on
            // resume.
            needRefreshPatientEvent = false;
            initLatestRecord();
        }

        if (needRefreshDynamicRecordEvent) {
            needRefreshDynamicRecordEvent = false;
            initDynamicRecord();
        }
        if (BusinessManager.getInstance().isHomeMsgEnabled()) {
            // Home messages reload on resume only when the feature is enabled and the
            // updateHomePage event has set the flag.
            if (needRefreshHomeMsg) {
                initHomeMsgs();
            }
        }
        if (needRefreshHomeMsg) {
            User user = AppConfigStore.getInstance().getUser();
            // Chat login is tried when chat is not connected and a user exists. It is also tried
            // when the activity is available and the user has a non-empty id, even if already
            // connected.
            if ((!BusinessManager.getInstance().isRongImConnected() && user != null) || (!ConfigUtils.isActivityUnavailable(getActivity()) && user != null && !StringUtil.isEmpty(user.getUserId()))) {
                BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
            }
        }
    }

    /**
     * 初始化我的订单
     */
    private void initHomeMsgs() {
        // Loads order messages only for a user with a non-empty id.
        String pUserId = MainApplication.getUserInfo().getUserId();
        if (!TextUtils.isEmpty(pUserId)) {
            mPresenter.loadHomeMessages(pUserId);
        }
    }

    /**
     * Same hide-or-build pattern as the dynamic records, here with a vertical list and a snap
     * helper.
     */
    @Override
    public void updateMsgView(List<IndexMsgVo> msgs) {
        if (ConfigUtils.isEmpty(msgs)) {
            layout_orders.setVisibility(View.GONE);
        } else {
            layout_orders.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = new RecyclerView(getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            recyclerView.setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView(recyclerView);

            HomeMsgAdapter bannerAdapter = new HomeMsgAdapter(R.layout.item_home_msg);
            recyclerView.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener((new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped item comes from the captured msgs list by position rather than
                    // from the adapter, so that list must stay in step with what the adapter
                    // shows.
                    IndexMsgVo vo = msgs.get(position);
                    if (!TextUtils.isEmpty(vo.getOrderChatType()) && vo.getOrderChatType().equals("2") && BusinessUtil.isHosTencent()) {
                        if (ConfigUtils.isTencentService(vo.getServiceCode())) {
                            if (BusinessUtil.isSmallProgram(vo.getServiceCode(), vo.getJumpAppletFlag())) {
                                BusinessUtil.operVisitProgram(mActivity);
                            } else {
                                BusinessUtil.setHybirdParams(vo.getServiceCode());
                            }
                        } else {
                            mPresenter.handleRecordClick(null, "1", vo);
                        }
                    } else {
                        mPresenter.handleRecordClick(null, "1", vo);
                    }
                }
            }));
            layout_orders.addContentView(recyclerView);
            bannerAdapter.setNewData(msgs);
        }
    }

    /**
     * Opens the conversation for a home message. With WeChat pay enabled only 10049 is handled,
     * through a hybrid URL lookup. Otherwise 10125 uses the same lookup and other codes open
     * InternetHospital, a breast consult screen or a chat room; any exception ends in a data-error
     * toast.
     */
    @Override
    public void isMsgService(IndexMsgVo indexMsgVo) {
        try {
            String serviceCode = indexMsgVo.getServiceCode();
            String serviceLine = "2";
            String defaultStatusOther = "";
            if (BusinessManager.getInstance().isWechatPayEnabled()) {
                switch (serviceCode) {
                    case "10049":
                        List<AisAppPubService> services = AppConfigStore.getInstance().getServices();
                        String targetUrl = "";
                        // 取出当前互联网医院的url
                        for (int i = 0; i < services.size(); i++) {
                            if (services.get(i).getClassifyType().equals("2")) {
                                List<AisAppPubService> aisAppPublicServicesVos = services.get(i).getAisAppPublicServicesVos();
                                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                        targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                    }
                                }
                            } else {
                                if (services.get(i).getServiceCode().equals(serviceCode) && services.get(i).getTargetPageType().equals("6")) {
                                    targetUrl = services.get(i).getTargetUrl();
                                }

                            }
                        }
                        if (!TextUtils.isEmpty(targetUrl)) {
                            setHybirdTencentParams("2", "", targetUrl, indexMsgVo);
                        } else {
                            ToastUtils.showLong("该服务暂未开通");
                        }

                        break;
                }
            } else {
                if ("10125".equals(serviceCode)) {
                    List<AisAppPubService> services = AppConfigStore.getInstance().getServices();
                    String targetUrl = "";
                    for (int i = 0; i < services.size(); i++) {
                        if ("2".equals(services.get(i).getClassifyType())) {
                            List<AisAppPubService> aisAppPublicServicesVos = services.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                    targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                }
                            }
                        } else {
                            if (services.get(i).getServiceCode().equals(serviceCode) && services.get(i).getTargetPageType().equals("6")) {
                                targetUrl = services.get(i).getTargetUrl();
                            }

                        }
                    }
                    if (!TextUtils.isEmpty(targetUrl)) {
                        setHybirdTencentParams("2", "", targetUrl, indexMsgVo);
                    } else {
                        ToastUtils.showLong("该服务暂未开通");
                    }
                } else {
                    String doctorType;
                    if (!StringUtil.isEmpty(serviceCode)) {
                        if ("10049".equals(serviceCode)) {
                            // A 10049 message with sourceType "4" skips the chat room and opens
                            // InternetHospital. For isHospital("chaoyang") the message must carry
                            // a hospitalNo, which is saved first.
                            if (!StringUtil.isEmpty(indexMsgVo.getSourceType()) && "4".equals(indexMsgVo.getSourceType())) {
                                PreferenceHelper.getInstance().put("fromHomeReport", "1");
                                if (BusinessUtil.isHospital("chaoyang")) {
                                    if (StringUtil.isEmpty(indexMsgVo.getHospitalNo())) {
                                        ToastUtils.showError("消息数据未返回医院编码，无法区分院区！");
                                        return;
                                    }
                                    PreferenceHelper.getInstance().put("hospitalNo", indexMsgVo.getHospitalNo());
                                }
                                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                                return;
                            }
                            // Any other 10049 message uses activityType "5". The default is "2",
                            // 10125 and 10141 use "1", and an empty service code sends an empty
                            // activityType and fromType.
                            serviceLine = "5";
                        }
                        if ("10070".equals(serviceCode)) {
                            doctorType = "nurse";
                        } else if ("10113".equals(serviceCode)) {
                            doctorType = "pharmacist";
                        } else if ("10125".equals(serviceCode)) {
                            // 10125 and 10141 overwrite the message's doctor name with a fixed
                            // label before it goes into the chat parameters.
                            indexMsgVo.setDoctorUserName("乳腺肿瘤初诊咨询");
                            doctorType = "breast";
                            serviceLine = "1";
                        } else if ("10141".equals(serviceCode)) {
                            doctorType = "surgicalOncology";
                            indexMsgVo.setDoctorUserName("胸部肿瘤外科初诊咨询");
                            serviceLine = "1";
                        } else {
                            doctorType = "";
                        }
                    } else {
                        doctorType = "";
                        serviceLine = "";
                    }

                    // Status "10" with statusOther "0" or "1", or status "200" with statusOther
                    // "11", opens a consult screen keyed by the message's objectId instead of the
                    // chat room. Only doctorType "breast" opens BreastConsult; every other case
                    // here goes to the 10141 screen.
                    if ((!StringUtil.isEmpty(indexMsgVo.getStatus()) && !StringUtil.isEmpty(indexMsgVo.getStatusOther()) && ((indexMsgVo.getStatus().equals("10") && (indexMsgVo.getStatusOther().equals("0") || indexMsgVo.getStatusOther().equals("1"))) ||
                            (indexMsgVo.getStatus().equals("200") && indexMsgVo.getStatusOther().equals("11"))))) {
                        PreferenceHelper.getInstance().put("breast_consultbuildid", indexMsgVo.getObjectId());
                        if (!StringUtil.isEmpty(doctorType) && doctorType.equals("breast")) {
                            bzBreastConsult("breast_home");
                        } else {
                            bzBreastSurgicalOncology("breast_home");
                        }
                        return;
                    } else {
                        // A missing status or statusOther becomes an empty string, so the chat
                        // JSON always carries both keys.
                        String status = "";
                        if (!StringUtil.isEmpty(indexMsgVo.getStatus())) {
                            status = indexMsgVo.getStatus();
                        }

                        String statusOther = defaultStatusOther;
                        if (!StringUtil.isEmpty(indexMsgVo.getStatusOther())) {
                            statusOther = indexMsgVo.getStatusOther();
                        }

                        // Chat room parameters. doctorUserId and dUserId carry the same doctor id,
                        // and fromType carries the doctorType chosen above.
                        JSONObject obj = new JSONObject();
                        obj.put("doctorUserId", indexMsgVo.getdUserId());
                        obj.put("statusOther", statusOther);
                        obj.put("status", status);
                        obj.put("consultBillId", indexMsgVo.getObjectId());
                        obj.put("patientName", indexMsgVo.getPatientName());
                        obj.put("pid", indexMsgVo.getPid());
                        obj.put("userId", indexMsgVo.getpUserId());
                        obj.put("deptName", indexMsgVo.getDeptName());
                        obj.put("profession", indexMsgVo.getProfession());
                        obj.put("sex", indexMsgVo.getSex());
                        obj.put("doctorUserName", indexMsgVo.getDoctorUserName());
                        obj.put("dUserId", indexMsgVo.getdUserId());
                        obj.put("activityType", serviceLine);
                        obj.put("age", indexMsgVo.getAge());
                        obj.put("hospitalNo", indexMsgVo.getHospitalNo());
                        obj.put("appCode", "YOUR_APP_CODE");
                        obj.put("fromType", doctorType);
                        obj.put("serviceTime", indexMsgVo.getScheduleStartTime());
                        obj.put("where", "home");
                        final String paramsJson = obj.toString();

                        // The finished JSON text goes to openChatRoom together with the fragment's
                        // activity.
                        BusinessManager.getInstance().openChatRoom(getActivity(), paramsJson);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showError("数据异常");
            e.printStackTrace();
            return;
        }
    }

    /**
     * Forwards the given code to React Native as the "paySingleRefresh" event when a React context
     * exists; otherwise nothing happens.
     */
    @Override
    public void updateSingle(String err_code) {
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap eventData = Arguments.createMap();
            eventData.putString("errmsg", err_code);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("paySingleRefresh", eventData);
        }
    }

    /**
     * Opens the binding screen for the service held in appPubSer.
     */
    @Override
    public void bindVerifiy(String verifiy) {
        Intent intent = new Intent(getContext(), InterMedicalActivity.class);
        intent.putExtra("serviceCode", appPubSer.getServiceCode());
        startActivity(intent);
    }

    /**
     * Continues the service held in appPubSer. 10140 goes back to the presenter flow and 10135
     * sets InternationalServices to "1"; any other code shows a not-open toast.
     */
    @Override
    public void ybindVerifiy(String verifiy) {
        switch (appPubSer.getServiceCode()) {
            case "10140":
                PreferenceHelper.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().resetServiceState();// 重置服务状态
                mPresenter.proceedWithService();
                break;
            case "10135":
                PreferenceHelper.getInstance().put("InternationalServices", "1");
                BusinessUtil.turn2RN(mActivity, "10135");
                break;
            case "10136":
                BusinessUtil.turn2RN(mActivity, "10136");
                break;
            default:
                ToastUtils.showError("暂未开通该服务");
                break;
        }
    }

    @Override
    public void resoleAppToken(String getApptoken) {
        // Sends the app token and the service's own target URL to the H5 bridge. consultType is
        // "2" for 10049, "5" for 10186 and "1" for everything else, including the explicitly
        // listed 10180, 10181 and 10011.
        String url = appPubSer.getTargetUrl();
        if (appPubSer.getServiceCode().equals("10180") || appPubSer.getServiceCode().equals("10181") || appPubSer.getServiceCode().equals("10011")) {
            setHybirdParams("1", getApptoken, url);
        } else if (appPubSer.getServiceCode().equals("10049")) {
            setHybirdParams("2", getApptoken, url);
        } else if (appPubSer.getServiceCode().equals("10186")) {
            setHybirdParams("5", getApptoken, url);
        } else {
            setHybirdParams("1", getApptoken, url);
        }
    }

    /**
     * 不同医院进入不同的互联网医院地址
     */
    public void setConsultParams(String getApptoken) {
        // Chooses the consult base URL by hospital code, with a third URL as the fallback. 10049
        // keeps consultType "2" and may take a different URL for two hospitals; every other
        // service uses consultType "1".
        String mHospitalUrl = BusinessUtil.isHospital("sjzfyyy") ? "https://h5.example/consult-a/"
                : BusinessUtil.isHospital("jxzlyy") ? "https://h5.example/consult-b/"
                : "https://test-h5.example/consult-b/";
        boolean isInternetHospital = appPubSer.getServiceCode().equals("10049");
        String consultType = "2";
        if (isInternetHospital) {
            if (BusinessUtil.isHospital("jxzlyy")) {
                // jxzlyy takes its 10049 URL from ApiEndpoints under the "_online" key.
                mHospitalUrl = ApiEndpoints.getBaseUrl("_online");
                ApiEndpoints.getBaseUrl("_online");
            } else if (BusinessUtil.isHospital("hnyxyyy")) {
                mHospitalUrl = "http://192.168.106.96:10019/";
            }
        } else {
            consultType = "1";
        }

        setHybirdParams(consultType, getApptoken, mHospitalUrl);
    }

    /**
     * Every bridge call here uses appPubSer's service code, so appPubSer must be set before the
     * call. The same URL is sent as both healthConversationUrl and commonUrl.
     */
    private void setHybirdParams(String params, String token, String netReexUrl) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", appPubSer.getServiceCode());
        map.put("consultType", params);
        map.put("healthConversationUrl", netReexUrl);
        map.put("commonUrl", netReexUrl);
        map.put("token", token);
        // The map goes to H5Bridge.sendToH5; this method returns nothing and does not navigate
        // itself.
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * Picks the conversation activity class: type "2" selects NetReexConversationActivity, and
     * code 10125 overrides either choice with BreastConversationActivity. The map, serialised with
     * Gson, carries app, hospital, user, token and key fields to openConsultation.
     */
    private void setHybirdTencentParams(String type, String token, String url, IndexMsgVo vo) {
        String className = "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        if ("2".equals(type)) {
            className = "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity";
        }
        if ("10125".equals(vo.getServiceCode())) {
            className = "com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity";
        }
        Map map = new HashMap();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        map.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("serviceCode", vo.getServiceCode());
        map.put("consultType", type);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("token", token);
        map.put("healthConversationClass", className);
        map.put("userInfo", new Gson().toJson(MainApplication.getUserInfo()));
        map.put("userId", MainApplication.getUserInfo().getUserId());
        map.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        map.put("consultBillId", vo.getObjectId());
        map.put("mobile", MainApplication.getUserInfo().getMobile());
        map.put("appVersion", AppInfoUtil.getVersionName());
        map.put("ticket", PreferenceHelper.getInstance().getString("ticket"));
        map.put("appAesKey", H5Bridge.getAesKey());
        map.put("privateKey", H5Bridge.getPrivateKey());
        BusinessManager.getInstance().openConsultation(getActivity(), new Gson().toJson(map));
    }

    /**
     * Disposes the notice timer, clears the RxBus registrations and unregisters from EventBus,
     * matching the subscriptions made in onCreate and initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigUtils.dispose(mTsDisposable);
        RxBus.getInstance().unregisterAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles EventMessage posts on the main thread, keyed by flag; unknown flags do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(EventMessage eventData) {
        // An empty or null flag returns before the switch, because a switch on a null String would
        // throw a NullPointerException.
        if (TextUtils.isEmpty(eventData.getFlag())) {
            return;
        }
        switch (eventData.getFlag()) {
            // Builds a MyConsult for a remote visit from the JSON data and opens a private RongIM
            // conversation with the doctor. The consult is passed in the bundle and also saved as
            // JSON under "MyConsult" through RongSpUtils.
            case "remote_visit_api": {//跳转远程面诊详情
                AppConfigStore.getInstance().getUser();
                if (!TextUtils.isEmpty(eventData.getData())) {
                    RemoteH5Info myRemoteVisit = JSONObject.parseObject(eventData.getData(), RemoteH5Info.class);
                    MyConsult mc = new MyConsult();
                    mc.setServiceCode("10201");
                    mc.setActivityType(11);
                    mc.setHospitalNo(myRemoteVisit.getHospitalNo());
                    mc.setRemoteOrderId(myRemoteVisit.getRemoteOrderId());
                    mc.setMedicalId(myRemoteVisit.getMedicalId());
                    mc.setdUserId(myRemoteVisit.getdUserId());
                    mc.setFromType("remoteVisitType");

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myConsult", mc);
                    String remoteconsultjosnString = JSON.toJSONString(mc);
                    RongSpUtils.putString(mActivity, "MyConsult", remoteconsultjosnString);

                    RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, myRemoteVisit.getdUserId(), "探诊视", bundle);
                }
            }
            break;
            case "SNWXDEBRISPAY":
                // Pay-success data is passed unchanged to openPaySuccess.
                BusinessManager.getInstance().openPaySuccess(getActivity(), eventData.getData());
                break;
            // Copies resultCode and resultInfo from the JSON payload and emits the map's
            // toString() text as "payTestResult". With null JSON both keys are absent.
            case "wxPayResultTest": {
                String userInfoJson = eventData.getData();

                ReactContext reactContext = MocireApp.getReactContext();
                WritableMap mData = Arguments.createMap();
                JSONObject jsonObject = JSON.parseObject(userInfoJson);
                if (jsonObject != null) {
                    String resultCode = jsonObject.getString("resultCode");
                    String resultInfo = jsonObject.getString("resultInfo");
                    mData.putString("resultCode", resultCode);
                    mData.putString("resultInfo", resultInfo);
                }
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("payTestResult", mData.toString());
                }
            }
            break;

            // Both H5 pay flags open HtmlPayActivity. WebPayH5 passes the data as a URL and
            // AliPayH5 passes it as an HTML body, each with its own marker extra set to "0".
            case "WebPayH5": {
                String JsonString = eventData.getData();
                Intent intent = new Intent(mActivity, HtmlPayActivity.class);
                intent.putExtra("webUrl", JsonString);
                intent.putExtra("webh5", "0");
                mActivity.startActivity(intent);
            }
            break;
            case "AliPayH5": {
                String JsonString = eventData.getData();
                Intent intent = new Intent(mActivity, HtmlPayActivity.class);
                intent.putExtra("htmlBody", JsonString);
                intent.putExtra("alih5", "0");
                mActivity.startActivity(intent);
            }
            break;

            case "CustomerServiceBack": {
                BusinessUtil.turn2RN(getContext(), "MyFeedBack");
            }
            break;
            case "PayCostHospital": {
                BusinessUtil.turn2RN(getContext(), "10148");
            }
            break;
            // Sets the current patient id when the JSON parses, caches the parsed patient as
            // currentPatient even when it is null, then opens card binding.
            case "BindCard":
                Patient patient = JsonUtil.fromJson(eventData.getData(), Patient.class);
                if (patient != null) {
                    ReactNativeActivity.CURRENT_PID = patient.getPid();
                }
                CacheStore.getInstance().put("currentPatient", patient);
                BusinessUtil.turn2RN(getContext(), "bindCard");
                break;
            case "CreateNewMember":
                PreferenceHelper.getInstance().put("isCreateNewMember", "1");
                BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");

                break;
            // UMS payments go straight to payByChannel with channel 1 or 2 and the tag
            // "singleUMS"; none of this fragment's pay state changes.
            case "UMSWechat":
                BusinessManager.getInstance().payByChannel(getActivity(), 1, eventData.getData(), "singleUMS");
                break;
            case "UMSAlipay":
                BusinessManager.getInstance().payByChannel(getActivity(), 2, eventData.getData(), "singleUMS");
                break;
            case "updateMemberList":
                // Reloads the member list, the same call isBindmode makes for bind mode "2".
                mPresenter.refreshMemberList();
                break;
            default:
                break;
        }
    }

    /**
     * Handles MessageEvent posts on the main thread. Payment flags set the matching route marker
     * before calling the presenter, because the result handlers read that marker later to choose
     * the submit method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent eventData) {
        // Same null-or-empty guard as in the other handler, needed before switching on a String.
        if (TextUtils.isEmpty(eventData.getEventFlag())) {
            return;
        }
        switch (eventData.getEventFlag()) {
            // Refreshes now when visible and otherwise defers through needUpdateHomepageEvent.
            // Either way, home messages are marked to reload on resume.
            case "updateHomePage":
                if (isFragmentVisible()) {
                    updateHomepage();
                } else {
                    needUpdateHomepageEvent = true;
                }

                needRefreshHomeMsg = true;
                break;
            // Card and member changes reload the latest visits now or on the next resume.
            // changeMemberInfoList first passes the message and the host MainActivity to
            // handleAddDefaultPatient.
            case "addOrDeleteCard":
                observeFragmentStatus4LR();
                break;
            case "changeMemberInfoList":
                BusinessUtil.handleAddDefaultPatient(eventData.getMsg(), (MainActivity) getActivity());
                observeFragmentStatus4LR();
                break;
            case "reloadMyDynamicList":
                observeFragmentStatus4DR();
                break;
            case "UPDATE_NPS":
                initDynamicRecord();
                break;
            // WeChat pay starters register the WeChat API with the activity and set the route
            // marker: "1" for hospital pay, "0" for the order_ variants, which go to register pay.
            // They then ask the presenter to create the payment.
            case "wxPayImxpai":
                WechatApi.register(mActivity);
                ali_pay_type = "1";
                mPresenter.submitWxPay(getWxPay(eventData.getMsg()));
                break;

            case "wxPaySinglexpai":
                ali_pay_type = "1";
                WechatApi.register(mActivity);
                mPresenter.submitSinglePay(getWxSinglePay(eventData.getMsg()), "wxpay");
                break;

            case "wxPayNursexpai":
                WechatApi.register(mActivity);
                ali_pay_nurse_type = "1";
                // Nurse WeChat payment asks getNursePay for the WeChat fields ("2"); the Alipay
                // variant below passes "1".
                mPresenter.submitNursePay(getNursePay("2", eventData.getMsg()), "2");
                break;
            case "wxPaySubxpai":
                ToastUtils.showLong("微信支付");
                WechatApi.register(mActivity);
                ali_pay_sub_type = "1";
                mPresenter.submitSubPay(getSubWxPay(eventData.getMsg()));
                break;
            case "order_wxPayImxpai":
                WechatApi.register(mActivity);
                ali_pay_type = "0";
                mPresenter.submitPayInfo(getWxPay(eventData.getMsg()));
                break;

            // Alipay starters set the same markers; aliPaySubxpai only sets its marker and shows a
            // toast.
            case "aliPayImxpai":
                ali_pay_type = "1";
                mPresenter.loadOrderPayInfo(eventData.getMsg());
                break;

            case "aliPaySingelpai":
                ali_pay_type = "1";
                mPresenter.submitSinglePay(getWxSinglePay(eventData.getMsg()), "alipay");
                break;

            case "aliPayNursexpai":
                ali_pay_nurse_type = "1";
                mPresenter.submitNursePay(getNursePay("1", eventData.getMsg()), "1");
                break;
            case "aliPaySubxpai":
                ToastUtils.showLong("支付宝支付");
                ali_pay_sub_type = "1";
                break;
            case "order_aliPayImxpai":
                ali_pay_type = "0";
                mPresenter.createOrderAliPay(eventData.getMsg());
                break;
            case "PRESCRI_PTION_EXPRESS": {
                // This event requests location directly, without the location-service check in
                // checkLocationPermission.
                getLocationPress();
            }
            break;
            case "FS_ORDER_PERSION":
                updateHomepage();
                break;
            // Union-pay failure sets paytype to "2". With union pay enabled, the order comes from
            // PayInfoHolder and its payType picks the submit method; otherwise wxPaySucInfo and
            // ali_pay_type decide. Nothing is submitted when the chosen info is null.
            case "UNIONPAY_FAILE":
                paytype = "2";
                if (BusinessManager.getInstance().isUnionPayEnabled()) {
                    if (PayInfoHolder.payInfo != null) {
                        if (PayInfoHolder.payType.equals("1")) {
                            mPresenter.submitHospitalPay(getWxSucPay(PayInfoHolder.payInfo, paytype, eventData.getMsg()));
                        } else if (PayInfoHolder.payType.equals("0")) {
                            mPresenter.submitRegisterPay(getWxSucPay(PayInfoHolder.payInfo, paytype, eventData.getMsg()));
                        }
                    }
                } else {
                    if (wxPaySucInfo != null) {
                        if (ali_pay_type.equals("1")) {
                            mPresenter.submitHospitalPay(getWxSucPay(wxPaySucInfo, paytype, eventData.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.submitRegisterPay(getWxSucPay(wxPaySucInfo, paytype, eventData.getMsg()));
                        }
                    }
                }

                break;
            // Success counterpart of UNIONPAY_FAILE; it behaves the same except that paytype
            // becomes "1".
            case "UNIONPAY":
                //微信支付成功返回
                paytype = "1";
                if (BusinessManager.getInstance().isUnionPayEnabled()) {
                    if (PayInfoHolder.payInfo != null) {
                        Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (PayInfoHolder.payType.equals("1")) {
                            Log.e("TAG", "支付成功123====处方微信支付");
                            mPresenter.submitHospitalPay(getWxSucPay(PayInfoHolder.payInfo, paytype, eventData.getMsg()));
                        } else if (PayInfoHolder.payType.equals("0")) {
                            Log.e("TAG", "支付成功123====订单微信支付");
                            mPresenter.submitRegisterPay(getWxSucPay(PayInfoHolder.payInfo, paytype, eventData.getMsg()));
                        }
                    }
                } else {
                    if (wxPaySucInfo != null) {
                        Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (ali_pay_type.equals("1")) {
                            Log.e("TAG", "支付成功123====处方微信支付");
                            mPresenter.submitHospitalPay(getWxSucPay(wxPaySucInfo, paytype, eventData.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            Log.e("TAG", "支付成功123====订单微信支付");
                            mPresenter.submitRegisterPay(getWxSucPay(wxPaySucInfo, paytype, eventData.getMsg()));
                        }
                    }
                }
                break;

            // Single-payment results always read PayInfoHolder. payType "1" goes to submitAppPay
            // rather than submitHospitalPay, and "0" goes to submitRegisterPay.
            case "UNIONPAY_SINGLEFAILE": {
                paytype = "2";

                WxPayInfo payInfo = PayInfoHolder.payInfo;
                String payType = PayInfoHolder.payType;
                if (payInfo != null) {
                    if (payType.equals("1")) {
                        mPresenter.submitAppPay(getWxSucPay(payInfo, paytype, eventData.getMsg()));
                    } else if (payType.equals("0")) {
                        mPresenter.submitRegisterPay(getWxSucPay(payInfo, paytype, eventData.getMsg()));
                    }
                }
            }
            break;

            // Tells React Native to pop back to the doctor list with animation.
            case "finishnetreexcounsultagain": {
                ReactContext reactContext = MocireApp.getReactContext();
                if (reactContext != null) {
                    WritableMap eventDataMap = Arguments.createMap();
                    eventDataMap.putBoolean("popViewControllerAnimated", true);
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToDoctorList", eventDataMap);
                }
            }
            break;
            case "UNIONPAYSINGLE": {
                //微信支付成功返回
                paytype = "1";

                WxPayInfo payInfo = PayInfoHolder.payInfo;
                String payType = PayInfoHolder.payType;
                if (payInfo != null) {
                    if (payType.equals("1")) {
                        mPresenter.submitAppPay(getWxSucPay(payInfo, paytype, eventData.getMsg()));
                    } else if (payType.equals("0")) {
                        mPresenter.submitRegisterPay(getWxSucPay(payInfo, paytype, eventData.getMsg()));
                    }
                }
            }
            break;
            // Parses the message as a service and opens it with serviceClick directly, skipping
            // the status, upgrade and folder checks in serviceIssue.
            case "speech_result":
                Log.e("EventBusFlag", "=================");
                Log.e("EventBusFlag", "=================" + eventData.getMsg());
                AisAppPubService pubservice = JSON.parseObject(eventData.getMsg(), AisAppPubService.class);
                serviceClick(pubservice, mActivity);

                break;
            // Forwards the message to React Native as "finishCurrentH5Pages".
            case "H5BackRefreshRN": {
                ReactContext reactContext2 = MocireApp.getReactContext();
                if (reactContext2 != null) {
                    reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("finishCurrentH5Pages", eventData.getMsg());
                }
            }
            break;
            // Looks the service up through ServiceApi and opens it with serviceClick on success,
            // also without serviceIssue's checks.
            case "toAnotherService":
                ServiceApi.getInstance().requestService(getActivity(), eventData.getMsg(), new ServiceCallback() {
                    @Override
                    public void onSuccess(AisAppPubService service) {
                        serviceClick(service, mActivity);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Shows up to three notices with a link to the full list; a null or empty list hides the
     * section.
     */
    @Override
    public void updateNoticeRecord(List<NoticeBean> dynamicRecords) {
        if (ConfigUtils.isEmpty(dynamicRecords)) {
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
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            int color = ResourceUtils.getColor(R.color.bg_home);
            int height = DensityUtil.dp2px(1.0F);
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(getContext(),
                    color, height));

            HomeNoticeAdapter homeNoticeAdapter = new HomeNoticeAdapter(getContext(),
                    R.layout.item_home_notice);
            recyclerView.setAdapter(homeNoticeAdapter);
            homeNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NoticeBean noticeBean = (NoticeBean) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), NoticeDetailHtmlActivity.class);
                    intent.putExtra("data", JsonUtil.toJson(noticeBean));
                    startActivity(intent);
                }
            });
            layout_notice.addContentView(recyclerView);
            List<NoticeBean> newData = new ArrayList<>();
            // Truncation to the first three: with five notices, only indices 0, 1 and 2 reach the
            // adapter.
            if (dynamicRecords.size() > 3) {
                newData.add(dynamicRecords.get(0));
                newData.add(dynamicRecords.get(1));
                newData.add(dynamicRecords.get(2));
                dynamicRecords = newData;
            }

            homeNoticeAdapter.setNewData(dynamicRecords);
        }
    }

    /**
     * Reloads latest visits now when visible; otherwise sets the flag that onResume consumes.
     */
    private void observeFragmentStatus4LR() {
        if (isFragmentVisible()) {
            initLatestRecord();
        } else {
            needRefreshPatientEvent = true;
        }
    }

    /**
     * Same pattern for dynamic records.
     */
    private void observeFragmentStatus4DR() {
        if (isFragmentVisible()) {
            initDynamicRecord();
        } else {
            needRefreshDynamicRecordEvent = true;
        }
    }

    /**
     * Clears the flag before refreshing, so each deferred updateHomePage event leads to one
     * refresh.
     */
    private void checkNeedUpdateHomepage() {
        if (needUpdateHomepageEvent) {
            needUpdateHomepageEvent = false;
            updateHomepage();
        }
    }

    /**
     * With no user nothing happens. A user without patients gets a no-patient placeholder instead
     * of a request.
     */
    private void initLatestRecord() {
        User user = getUser();
        if (user != null) {
            // Visit records are requested only when the user has at least one patient.
            if (user.isExitsPatient()) {
                mPresenter.loadLatestVisitRecord(user.getUserId());
            } else {
                PlaceholderLayout phLayout = new PlaceholderLayout(getContext());
                phLayout.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
                mLayoutLatestRecord.addContentView(phLayout);
            }
        }
    }

    /**
     * Runs only for the four listed hospital codes and otherwise leaves the section untouched.
     * With no user the section is hidden, and an unavailable activity stops the request.
     */
    private void initDynamicRecord() {
        if (BusinessUtil.isHospital("shijitan") || BusinessUtil.isHospital("beizhong")
                || BusinessUtil.isHospital("bj_hryy") || BusinessUtil.isHospital("chaoyang")) {
            User user = getUser();
            if (user != null) {
                if (user.isExitsPatient()) {
                    if (ConfigUtils.isActivityUnavailable(getActivity())) {
                        return;
                    }

                    mPresenter.loadDynamicRecords(user.getUserId());
                } else {
                    PlaceholderLayout phLayout = new PlaceholderLayout(getContext());
                    phLayout.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
                    mLayoutDynamicRecord.addContentView(phLayout);
                }
            } else {
                mLayoutDynamicRecord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notices are requested only for the eleven listed hospital codes.
     */
    private void initNotice() {
        if (BusinessUtil.isHospital("chaoyang") || BusinessUtil.isHospital("bj_hryy") ||
                BusinessUtil.isHospital("bj_yyel") || BusinessUtil.isHospital("tongliao") ||
                BusinessUtil.isHospital("lgyy") || BusinessUtil.isHospital("xiehe")
                || BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("sjzfyyy")
                || BusinessUtil.isHospital("jxzlyy") || BusinessUtil.isHospital("hnyxyyy") || BusinessUtil.isHospital("hbyy")) {
            ConfigUtils.getConfig("10052");
            mPresenter.loadNotices();
        }
    }


    /**
     * Must run before each notice update. It removes old child views, stops the old timer and
     * installs a fresh factory for the views the switcher creates.
     */
    private void resetTs() {
        mTsNotice.removeAllViews();
        ConfigUtils.dispose(mTsDisposable);
        // Each created view fills the switcher, uses gray text and is centred vertically. Its
        // click opens mCurrentNotice in HtmlActivity and does nothing before any notice has been
        // shown.
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView tvNotice = new TextView(getContext());
                // The dimension is read in pixels, so COMPLEX_UNIT_PX applies it without further
                // scaling.
                tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_43pt));
                tvNotice.setTextColor(ResourceUtils.getColor(R.color.gray));
                tvNotice.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                tvNotice.setGravity(Gravity.CENTER_VERTICAL);
                tvNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(getContext(), HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });

                return tvNotice;
            }
        });
    }

    /**
     * The item is not forwarded; later steps of the presenter flow rely on appPubSer, which
     * serviceClick has already set.
     */
    private void turn2SelectMember(AisAppPubService item) {
        mPresenter.proceedWithService();
    }

    /**
     * Requires at least one latest visit record; otherwise a not-bound-card toast is shown.
     */
    private void turn2SelectMemberCheckPatientId(AisAppPubService item) {
        if (ConfigUtils.isEmpty(mVisitRecordLastS)) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
        } else {
            mPresenter.proceedWithService();
        }
    }

    /**
     * Opens member selection with the service and the latest records as extras, without going
     * through the presenter.
     */
    private void turn2SelectMemberForNoCheckPatientId(AisAppPubService item) {
        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.PUB_SERVICE, item);
        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
        startActivity(intent);
    }


    /**
     * Opens a web page. The current service code goes along as specialTag whenever a service has
     * been chosen.
     */
    private void turn2H5(String url) {
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", url);
        if (appPubSer != null) {
            intent.putExtra("specialTag", appPubSer.getServiceCode());
        }
        startActivity(intent);
    }

    /**
     * Opens the report screen for the given type code; checkPatient4Service passes "1", "2" or
     * "5".
     */
    private void turn2singleReport(String code) {
        Intent intent = new Intent(getContext(), SingleReportTypeEmrActivity.class);
        intent.putExtra(SingleReportTypeEmrActivity.REPORT_TYPE_CODE, code);
        startActivity(intent);
    }


    /**
     * 显示刷新view
     */
    private void showRefresh() {
        // setRefreshing is posted so that it runs on the view's message queue after pending
        // layout; onActivityResult calls this before reloading.
        mSrfHome.post(new Runnable() {
            @Override
            public void run() {
                mSrfHome.setRefreshing(true);
            }
        });
    }

    /**
     * 隐藏刷新view
     */
    private void hideRefresh() {
        // Turns the spinner off only when it is currently on.
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    /**
     * Continues the service in appPubSer with the member list; a null or empty list offers to add
     * a member. 10011, 10181, 10180 and 10204 open counseling for the first patient, or the hybrid
     * service for page type "6". Other codes act directly with exactly one patient and open member
     * selection when there are several.
     */
    @Override
    public void updateMemberList(List<Patient> pList) {
        if (pList != null && pList.size() > 0) {
            if (appPubSer.getServiceCode().equals("10011") || appPubSer.getServiceCode().equals("10181") ||
                    appPubSer.getServiceCode().equals("10180") || appPubSer.getServiceCode().equals("10204")) {
                if (pList != null && pList.size() > 0) {
                    if (appPubSer.getTargetPageType().equals("6")) {
                        mPresenter.openHybridService(getActivity());
                    } else {
                        ReactNativeActivity.patient = pList.get(0);
                        BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                    }
                }
            } else if (appPubSer.getServiceCode().equals("10119")) {
                BusinessUtil.turn2RN(getContext(), "10119");
            } else if (appPubSer.getServiceCode().equals("10117")) {
                if (pList != null && pList.size() > 0) {
                    ReactNativeActivity.patient = pList.get(0);
                    BusinessUtil.turn2RN(getContext(), "QuickPatientCounseling");
                }
            } else if (appPubSer.getServiceCode().equals("10126")) {
                if (pList != null && pList.size() > 0) {
                    ReactNativeActivity.patient = pList.get(0);
                    BusinessUtil.turn2RN(getContext(), "10126");
                }
            } else if (appPubSer.getServiceCode().equals("10140")) {
                if (pList != null && pList.size() > 0) {
                    ReactNativeActivity.patient = pList.get(0);
                    BusinessUtil.turn2RN(mActivity, "PatientCounseling");
                }
            } else {
                // Exactly one patient: act on it without asking. Mini-program services launch with
                // it, and other codes pick their screen below.
                if (pList.size() == 1) {
                    //直接进行下一步操作
                    Patient p = pList.get(0);

                    String serviceCode = appPubSer.getServiceCode();
                    if (!StringUtil.isEmpty(appPubSer.getTargetPageType()) && appPubSer.getTargetPageType().equals("5")) {
                        //微信小程序
                        BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, p);
                    } else {
                        switch (serviceCode) {
                            case "10189": {
                                // The link parameter is the encrypted "mobile|pid" pair, appended
                                // after the service URL's patient/getauth path.
                                String memberCardStr = ResponseDecryptor.encrypt(getUser().getMobile() + "|" + p.getPid());
                                String url = appPubSer.getTargetUrl() + "patient/getauth?param=" + memberCardStr;
                                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                                intent.putExtra("webUrl", url);
                                intent.putExtra("specialTag", "10189");
                                intent.putExtra("title", "康复管理");
                                startActivity(intent);
                            }
                            break;
                            case "10106":
                                BusinessUtil.turn2RN(getContext(), "10106");
                                break;
                            case "000003":
                                // 000003 hands the single patient and the service to
                                // PatientServiceUtil.handlePatient.
                                PatientServiceUtil.handlePatient(getActivity(), p, appPubSer);
                                break;
                            case "10026":
                                // 10026 passes the patient's id and name to React Native through
                                // static fields before opening MedicationGuide.
                                ReactNativeActivity.CURRENT_PID = p.getPid();
                                ReactNativeActivity.CURRENT_PATIENT_NAME = p.getName();
                                BusinessUtil.turn2RN(getActivity(), "MedicationGuide");
                                break;
                            case "10035":
                                BusinessManager.getInstance().bindPatient(getActivity(), p);
                                break;
                            case "000008":
                                // These three codes need a patient accepted by
                                // PatientServiceUtil.isPatientBound; otherwise a not-bound toast
                                // is shown.
                                if (PatientServiceUtil.isPatientBound(p)) {
                                    ReactNativeActivity.CURRENT_PATIENT = p;
                                    BusinessUtil.turn2RN(getActivity(), "OperationState");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "000006":
                                if (PatientServiceUtil.isPatientBound(p)) {
                                    ReactNativeActivity.CURRENT_PATIENT = p;
                                    BusinessUtil.turn2RN(getActivity(), "MRPrint");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10068":
                                if (PatientServiceUtil.isPatientBound(p)) {
                                    ReactNativeActivity.CURRENT_PATIENT = p;
                                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10023":
                            case "10037":
                            case "10022":
                            case "10110":
                                // These four codes also receive the latest records and the full
                                // one-element patient list.
                                PatientServiceUtil.handlePatient(getActivity(), p, appPubSer, mVisitRecordLastS, pList);
                                break;
                            case "10118":
                            case "10099":
                            // Derives sex and age from the patient's ID number for triage. An
                            // empty number leaves both empty; length 18 uses the 18-digit layout
                            // and every other length uses the 15-digit one.
                            case "10024": {
                                // 根据身份证号计算性别和年龄
                                String sex = "";
                                String age = "";
                                String patientSn = p.getPatientSn();
                                String patientName = p.getName();
                                if (TextUtils.isEmpty(patientSn)) {

                                } else {
                                    int lengthP = patientSn.length();
                                    if (lengthP == 18) {
                                        //18位身份证，先截取出年份
                                        String temp = patientSn.substring(6);
                                        // In the 18-digit layout the birth year is characters 6 to
                                        // 9, the birth month characters 10 and 11, and the sex
                                        // digit character 16; an odd digit gives male, an even one
                                        // female.
                                        String Birthyear = temp.substring(0, 4);
                                        //截取出月份
                                        String temp2 = patientSn.substring(10);
                                        String Birthmonth = temp2.substring(0, 2);

                                        //截取出性别
                                        String temp4 = patientSn.substring(16);
                                        String sex4 = temp4.substring(0, 1);

                                        if (Integer.parseInt(sex4) % 2 != 0) {
                                            sex = "男";
                                        } else {
                                            sex = "女";
                                        }

                                        Date date = new Date();
                                        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
                                        String temp3 = dft.format(date);
                                        String nowyear = temp3.substring(0, 4);
                                        String nowmonth = dft.format(date).substring(5, 7);
                                        // Age is the current year minus the birth year, minus one
                                        // more when the birth month is later than the current
                                        // month; days are ignored. A birth year 30 years back with
                                        // birth month 9 and current month 4 gives 30 − 1 = 29.
                                        int year = Integer.parseInt(nowyear) - Integer.parseInt(Birthyear) - (Integer.parseInt(Birthmonth) > Integer.parseInt(nowmonth) ? 1 : 0);
                                        age = year + "";
                                    } else {
                                        //15位的身份证处理
                                        String temp = patientSn.substring(6);
                                        //判断年份
                                        String Birthyear = "19" + temp.substring(0, 2);
                                        //判断月份
                                        String Birthmonth = temp.substring(2, 4);

                                        //截取出性别
                                        String sex4 = temp.substring(8, 9);

                                        // In the 15-digit layout, the text after position 6 gives
                                        // a two-digit year with "19" put in front, the next two
                                        // digits as the month, and the sex digit at its offset 8,
                                        // which is character 14.
                                        if (Integer.parseInt(sex4) % 2 != 0) {
                                            sex = "男";
                                        } else {
                                            sex = "女";
                                        }


                                        Date date = new Date();
                                        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
                                        String temp3 = dft.format(date);
                                        String nowyear = temp3.substring(0, 4);
                                        String nowmonth = dft.format(date).substring(5, 7);
                                        int year = 0;
                                        // Same age rule written out: an equal month counts as a
                                        // completed year, and a later birth month subtracts one.
                                        if (Integer.parseInt(Birthmonth) <= Integer.parseInt(nowmonth)) {
                                            year = Integer.parseInt(nowyear) - Integer.parseInt(Birthyear);
                                        } else {
                                            year = Integer.parseInt(nowyear) - Integer.parseInt(Birthyear) - 1;
                                        }
                                        age = year + "";

                                    }
                                }
                                //分诊
                                BusinessUtil.turn2smartTriage(mActivity, appPubSer, sex, age, p.getPid(), patientName, getRegistryUrl());
                            }
                            break;
                            default:
                                // Codes without a case act only for page type "4", through
                                // dealWithNewHtml; other page types do nothing.
                                if (appPubSer.getTargetPageType().equals("4")) {
                                    BusinessUtil.dealWithNewHtml(getActivity(), appPubSer, p, mVisitRecordLastS, pList);
                                }
                                break;
                        }

                    }
                } else {
                    // Several patients: 10106 still opens its screen directly, and other services
                    // open member selection with the service and the latest records.
                    if ("10106".equals(appPubSer.getServiceCode())) {
                        BusinessUtil.turn2RN(getContext(), "10106");
                    } else {
                        //选择就诊人
                        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        appPubSer.getServiceCode().equals("10024");
                        startActivity(intent);
                    }
                }
            }
        } else {
            //跳转到创建就诊人
            CommonDialogUtil.showConfirmDialog(getContext(),
                    R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient_no_card,
                    R.string.txt_add_patient,
                    R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // The add-member action opens member management and dismisses the
                            // dialog; the negative button has no callback.
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                            materialDialog.dismiss();
                        }
                    },
                    null);
        }
    }

    private String getRegistryUrl() {
        AppConfigStore.getInstance().getServices();
        appPubSer.getServiceCode().equals("10024");
        return "";
    }

    /**
     * Keeps the payment info for the asynchronous result events, then launches WeChat natively or
     * through payByChannel. Only the non-native path sends the payOrderChannelId to React Native.
     */
    @Override
    public void commitWxPay(WxPayInfo wxPayInfo) {
        wxPaySucInfo = wxPayInfo;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.pay(getContext(), wxPayInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, wxPayInfo.getOrderInfo(), "");
            ReactContext reactContext2 = MocireApp.getReactContext();
            if (reactContext2 != null) {
                WritableMap mData = Arguments.createMap();
                mData.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", mData);
            }
        }
    }

    /**
     * Nurse and sub payments always use the native WeChat launch and keep their own info for the
     * matching RxBus results.
     */
    @Override
    public void commitNurseWxPay(WxPayInfo wxPayInfo) {
        wxNursePaySucInfo = wxPayInfo;
        WechatApi.payNurse(getContext(), wxPayInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    @Override
    public void commitSubWxPay(WxPayInfo wxPayInfo) {
        wxSubPaySucInfo = wxPayInfo;
        WechatApi.paySub(getContext(), wxPayInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    /**
     * Alipay through payByChannel with channel 2. Unlike the nurse path, it stores no info and
     * does not use mHandler.
     */
    @Override
    public void commitAliPay(WxPayInfo wxPayInfo) {
        BusinessManager.getInstance().payByChannel(getActivity(), 2, wxPayInfo.getOrderInfo(), "");
        ReactContext reactContext2 = MocireApp.getReactContext();
        if (reactContext2 != null) {
            WritableMap mData = Arguments.createMap();
            mData.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("payOrderChannelId", mData);
        }
    }

    @Override
    public void commitNurAliPay(WxPayInfo wxPayInfo) {
        aliPayNurInfo = wxPayInfo;
        // 支付宝支付需在子线程中调用
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread
                // and passes the result map to mHandler as an SDK_NUR_FLAG message.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(wxPayInfo.getOrderInfo(), true);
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
     * The RxBus subscription is made here in onCreate, before initView runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxbus();
    }

    /**
     * Tells React Native the outcome stored in paytype as result "1" or "0"; while paytype is
     * still "0", the event has no result key. When union pay is enabled, PayInfoHolder is cleared
     * first.
     */
    @Override
    public void upDataWxPay() {
        ReactContext reactContext2 = MocireApp.getReactContext();
        if (BusinessManager.getInstance().isUnionPayEnabled()) {
            PayInfoHolder.getInstance().clear();
        }
        if (reactContext2 != null) {
            WritableMap mData = Arguments.createMap();
            if (paytype.equals("1")) {
                //支付成功
                mData.putString("result", "1");
            } else if (paytype.equals("2")) {
                //支付失败
                mData.putString("result", "0");
            }

            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("alipayResult_ios", mData);
        }
    }

    /**
     * Nurse counterpart of upDataWxPay, reading payNurtype.
     */
    @Override
    public void upDataNurWxPay() {
        ReactContext reactContext2 = MocireApp.getReactContext();
        if (reactContext2 != null) {
            WritableMap mData = Arguments.createMap();
            if (payNurtype.equals("1")) {
                //支付成功
                mData.putString("result", "1");
            } else if (payNurtype.equals("2")) {
                //支付失败
                mData.putString("result", "0");
            }
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("alipayResult_ios", mData);
        }
    }

    /**
     * Sub-payment counterpart, reading paySubtype and emitting "PreRegistry_PayResult".
     */
    @Override
    public void upDataSubWxPay() {
        ReactContext reactContext2 = MocireApp.getReactContext();
        if (reactContext2 != null) {
            WritableMap mData = Arguments.createMap();
            if (paySubtype.equals("1")) {
                //支付成功
                mData.putString("result", "1");
            } else if (paySubtype.equals("2")) {
                //支付失败
                mData.putString("result", "0");
            }
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PreRegistry_PayResult", mData);
        }
    }

    /**
     * Single payments also store their info in wxPaySucInfo, the field shared with the other
     * WeChat payments, before launching.
     */
    @Override
    public void commitSingelWxPay(WxPayInfo wxPayInfo) {
        wxPaySucInfo = wxPayInfo;
        if (BusinessManager.getInstance().isWxPayNative()) {
            //表示单独支付
            WechatApi.paySingle(getContext(), wxPayInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, wxPayInfo.getOrderInfo(), "single");
        }
    }

    /**
     * On the non-native path the payment goes through payByChannel with channel 2, and React
     * Native receives both the channel id and the pay id.
     */
    @Override
    public void commitSingelAliPay(WxPayInfo wxPayInfo) {
        wxPaySucInfo = wxPayInfo;
        if (BusinessManager.getInstance().isWxPayNative()) {
            //表示单独支付
            WechatApi.paySingle(getContext(), wxPayInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 2, wxPayInfo.getOrderInfo(), "single");
            ReactContext reactContext2 = MocireApp.getReactContext();
            if (reactContext2 != null) {
                WritableMap mData = Arguments.createMap();
                mData.putString("payOrderChannelId", wxPayInfo.getPayOrderChannelId());
                mData.putString("payId", wxPayInfo.getPayId());
                reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payOrderChannelId", mData);
            }
        }
    }

    /**
     * Reads the payId from PayInfoHolder before clearing it, so the event can still report which
     * payment finished. Without stored info, payId stays empty.
     */
    @Override
    public void upDataSingleWxPay() {
        ReactContext reactContext2 = MocireApp.getReactContext();
        String payId = "";
        if (PayInfoHolder.payInfo != null) {
            payId = PayInfoHolder.payInfo.getPayId();
            PayInfoHolder.getInstance().clear();
        }
        if (reactContext2 != null) {
            WritableMap mData = Arguments.createMap();
            if (paytype.equals("1")) {
                //支付成功
                mData.putString("result", "1");
                mData.putString("payId", payId);
            } else if (paytype.equals("2")) {
                //支付失败
                mData.putString("result", "0");
                mData.putString("payId", payId);
            }
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("alipayResult_ios", mData);
        }
    }

    /**
     * 基于rxjava 封装的RxBus
     */
    private void rxbus() {
        // Subscribes with unbounded demand (Long.MAX_VALUE), so every RxEvent is passed on to
        // handleBusEvent; errors and completion are ignored.
        RxBus.getInstance()
                .toFlowable(RxEvent.class)
                .subscribe(new Subscriber<RxEvent>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(RxEvent o) {
                        handleBusEvent(o);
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
     * Dispatches RxBus events by integer code. Payment codes set the matching outcome field before
     * submitting, and they submit nothing when the matching pay info was never stored.
     */
    private void handleBusEvent(RxEvent busEvent) {
        Log.e("TAG", "支付成功====" + busEvent.getCode() + "：：：：：：" + busEvent);
        String eventDataW = busEvent.getData();
        switch (busEvent.getCode()) {
            // Code 1 reloads the hospital patients.
            case 1:
                mPresenter.loadHospitalPatients();
                break;
            // Code 8 takes the nurse failure path: payNurtype becomes "2" and the stored nurse
            // payment is submitted.
            case 8:
                payNurtype = "2";
                if (wxNursePaySucInfo != null) {
                    mPresenter.submitNursePayResult(getWxNurSucPay(wxNursePaySucInfo, payNurtype, eventDataW));
                }
                break;
            case 1019:
                JSONObject jsonMapL = JSON.parseObject(eventDataW);
                String notifyTitle = jsonMapL.getString("notifyTitle");
                String notifyMsg = jsonMapL.getString("notifyMsg");
                int iconId = jsonMapL.getIntValue("iconId");
                break;
            // Passes resultToRN and requestOrderId from the JSON payload to
            // MocireApp.couselingPayReSultDeal.
            case 1108:
                Log.e("更新支付----", "是否发送成功");
                JSONObject jsonMap = JSON.parseObject(eventDataW);
                MocireApp.couselingPayReSultDeal(jsonMap.getString("resultToRN"), jsonMap.getString("requestOrderId"));
                break;
            // An empty payload or a missing flag ends here. Flags "1" and "2" go to MocireApp
            // under two different labels, and other flags are ignored.
            case 10038:
                if (StringUtil.isEmpty(eventDataW)) return;
                JSONObject object = JSON.parseObject(eventDataW);
                String flag10038 = object.getString("flag");
                if (StringUtil.isEmpty(flag10038)) {
                    return;
                }
                switch (flag10038) {
                    case "1":
                        MocireApp.commonHeahBack("Bluetooth", eventDataW);
                        break;
                    case "2":
                        MocireApp.commonHeahBack("BluetoothBlood", eventDataW);
                        break;
                }
                break;
            // Emits "consultAgain" with the doctor id from the data and the consult type from the
            // extra.
            case 11090: {
                ReactContext reactContext = MocireApp.getReactContext();
                if (reactContext != null) {
                    WritableMap map = Arguments.createMap();
                    map.putString("doctorUserId", eventDataW);
                    map.putString("consultTypeId", busEvent.getExtra());
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("consultAgain", map);
                }
            }
            break;
            // Code 19801 opens the appointment screen and then falls through into codes 15 and
            // 16001, so openPaySuccess runs as well.
            case 19801:
                busEvent.getData();
                ReactNativeActivity.isFromDocMapGuide = true;
                BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                // 继续执行碎石支付
            case 15:
            case 16001:
                Log.e("wxpay_fs", "homefragment");
                BusinessManager.getInstance().openPaySuccess(getActivity(), eventDataW);
                break;
            // 18001 and 18002 both record sub-payment success, and 19001 and 19002 record failure,
            // using the info kept by commitSubWxPay.
            case 18001:
                paySubtype = "1";
                if (wxSubPaySucInfo != null) {
                    mPresenter.submitSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, eventDataW));
                }
                break;
            case 18002:
                Log.e("TAG", "支付成功123====" + "18001");
                paySubtype = "1";
                if (wxSubPaySucInfo != null) {
                    mPresenter.submitSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, eventDataW));
                }
                break;
            // 10 and 20203 mark success for the shared WeChat info, and 11 and 20204 mark failure;
            // ali_pay_type chooses between hospital and register submission.
            case 10:
            case 20203:
                Log.e("TAG", "支付成功====" + busEvent.getCode() + "：：：：：：" + busEvent);
                paytype = "1";
                if (wxPaySucInfo != null) {
                    if (ali_pay_type.equals("1")) {
                        mPresenter.submitHospitalPay(getWxSucPay(wxPaySucInfo, paytype, eventDataW));
                    } else if (ali_pay_type.equals("0")) {
                        mPresenter.submitRegisterPay(getWxSucPay(wxPaySucInfo, paytype, eventDataW));
                    }
                }
                break;
            case 11:
            case 20204:
                paytype = "2";
                if (wxPaySucInfo != null) {
                    if (ali_pay_type.equals("1")) {
                        mPresenter.submitHospitalPay(getWxSucPay(wxPaySucInfo, paytype, eventDataW));
                    } else if (ali_pay_type.equals("0")) {
                        mPresenter.submitRegisterPay(getWxSucPay(wxPaySucInfo, paytype, eventDataW));
                    }
                }
                break;
            // Codes 12 and 13 only emit "popToChatList" and "nativeRefreshConsultList" to React
            // Native with an empty payload.
            case 12: {
                ReactContext reactContext2 = MocireApp.getReactContext();
                if (reactContext2 != null) {
                    reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("popToChatList", "");
                }
            }
            break;
            case 13: {
                ReactContext reactContext3 = MocireApp.getReactContext();
                if (reactContext3 != null) {
                    reactContext3.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("nativeRefreshConsultList", "");
                }
            }
            break;
            // Code 14 is the nurse success path.
            case 14:
                payNurtype = "1";
                if (wxNursePaySucInfo != null) {
                    mPresenter.submitNursePayResult(getWxNurSucPay(wxNursePaySucInfo, payNurtype, eventDataW));
                }
                break;
            case 19001:
                paySubtype = "2";
                if (wxSubPaySucInfo != null) {
                    mPresenter.submitSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, eventDataW));
                }
                break;
            case 19002:
                Log.e("TAG", "支付成功123====" + "19001");
                paySubtype = "2";
                if (wxSubPaySucInfo != null) {
                    mPresenter.submitSubPayResult(getWxNurSucPay(wxSubPaySucInfo, paySubtype, eventDataW));
                }
                break;
            // ID camera result. ImageUtils turns the data into base64, which is sent to React
            // Native as a JPEG data URI together with the saved id type, and the camera cache is
            // cleared right after encoding.
            case com.galritia.idcardcamera.camera.IdCardCameraActivity.EVENT_CODE: {
                String creamIdType = PreferenceHelper.getInstance().getString("PatientCameraIdCard");
                if (!TextUtils.isEmpty(eventDataW)) {
                    String base = com.galritia.idcardcamera.camera.ImageUtils.toBase64(eventDataW);
                    com.galritia.idcardcamera.util.FileUtils.clearCache(getActivity());
                    ReactContext reactContext = MocireApp.getReactContext();
                    if (reactContext != null) {
                        WritableMap map = Arguments.createMap();
                        map.putString("creambase", "data:image/jpeg;base64," + base);
                        map.putString("creamIdType", creamIdType);
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("fristVisitBase", map);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Request body for creating a WeChat order payment. The native path sends wechatpayAppid with
     * string payOrigin "1". The channel path sends payAppid, numeric payOrigin 1, payway "97",
     * qrtype "app" and an empty openId, and both include the device IP.
     */
    private HashMap<String, Object> getWxPay(String orderId) {
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> map = new HashMap<>();
        if (BusinessManager.getInstance().isWxPayNative()) {
            map.put("orderId", orderId);
            map.put("payOrigin", "1");
            map.put("spbillCreateIp", ip);
            map.put("wechatTradeType", "APP");
            map.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        } else {
            map.put("openId", "");
            map.put("orderId", orderId);
            map.put("payAppid", "YOUR_WECHAT_APP_ID");
            map.put("payOrigin", 1);
            map.put("payway", "97");
            map.put("qrtype", "app");
            map.put("spbillCreateIp", ip);
            map.put("wechatTradeType", "APP");
        }
        return map;
    }

    /**
     * Copies the single-pay fields parsed from the JSON into the request, adding the device IP and
     * fixed app fields.
     */
    private HashMap<String, Object> getWxSinglePay(String json) {
        String ip = NetworkUtils.getIpAddress(true);
        PaySingle paySingle = JsonUtil.fromJson(json, PaySingle.class);
        HashMap<String, Object> map = new HashMap<>();
        // Values go in as parsed, so a field missing from the JSON becomes a null map entry.
        map.put("deliveryType", paySingle.getDeliveryType());
        map.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
        map.put("getDrugWay", paySingle.getGetDrugWay());
        map.put("hisRegNo", paySingle.getHisRegNo());
        map.put("payAppid", "YOUR_WECHAT_APP_ID");
        map.put("payOrigin", "1");
        map.put("payway", paySingle.getPayway());
        map.put("qrtype", "app");
        map.put("receiveAddressId", paySingle.getReceiveAddressId());
        map.put("spbillCreateIp", ip);
        map.put("hospitalNo", paySingle.getHospitalNo());
        map.put("pUserId", paySingle.getpUserId());
        map.put("wechatTradeType", paySingle.getWechatTradeType());
        map.put("patientId", paySingle.getPatientId());
        return map;
    }

    /**
     * Sub-payment request: only orderId comes from the JSON, plus fixed native WeChat fields.
     */
    private HashMap<String, Object> getSubWxPay(String json) {
        String orderId = JSON.parseObject(json).getString("orderId");
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payOrigin", "1");
        map.put("spbillCreateIp", ip);
        map.put("wechatTradeType", "APP");
        map.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        return map;
    }

    /**
     * @param payType "1" 支付宝，"2" 微信
     */
    private HashMap<String, Object> getNursePay(String payType, String json) {
        // costType is also saved to preferences because getWxNurSucPay reads it from there later.
        // payType "1" adds Alipay channel fields and "2" adds WeChat ones; any other value adds
        // neither.
        JSONObject jsonObject = JSON.parseObject(json);
        String costType = jsonObject.getString("costType");
        PreferenceHelper.getInstance().put("nurseCostType", costType);
        String orderId = jsonObject.getString("orderId");
        String serviceCode = jsonObject.getString("serviceCode");
        String payAmount = jsonObject.getString("payAmount");
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("costType", costType);
        map.put("orderId", orderId);
        map.put("payOrigin", "1");
        map.put("spbillCreateIp", ip);
        map.put("appCode", "YOUR_APP_CODE");
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("serviceCode", serviceCode);
        map.put("userId", getUser().getUserId());
        map.put("payAmount", payAmount);
        if ("1".equals(payType)) {
            map.put("channelType", "12");
            map.put("payway", "98");
            map.put("qrtype", "app");
            map.put("app", "app");
            map.put("payAppId", "YOUR_ALIPAY_APP_ID");
        } else if ("2".equals(payType)) {
            map.put("channelType", "12");
            map.put("payway", "97");
            map.put("qrtype", "app");
            map.put("app", "app");
            map.put("payAppId", "YOUR_WECHAT_APP_ID");
            map.put("wechatTradeType", "APP");
        }
        return map;
    }

    /**
     * Result request for every non-nurse submission; receiveInfo is the raw event payload, and the
     * Handler path passes an empty string.
     */
    private HashMap<String, Object> getWxSucPay(WxPayInfo payInfo, String payStatus, String receiveInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", payInfo.getRequestOrderId());
        map.put("payOrderChannelId", payInfo.getPayOrderChannelId());
        map.put("payStatus", payStatus);
        map.put("receiveInfoApp", receiveInfo);
        return map;
    }

    /**
     * Same as getWxSucPay plus the costType saved by getNursePay. Sub-payment results use it too,
     * so they carry whichever nurse cost type was stored last.
     */
    private HashMap<String, Object> getWxNurSucPay(WxPayInfo payInfo, String payStatus, String receiveInfo) {
        String costType = PreferenceHelper.getInstance().getString("nurseCostType");
        HashMap<String, Object> map = new HashMap<>();
        map.put("costType", costType);
        map.put("orderId", payInfo.getRequestOrderId());
        map.put("payOrderChannelId", payInfo.getPayOrderChannelId());
        map.put("payStatus", payStatus);
        map.put("receiveInfoApp", receiveInfo);
        return map;
    }

    /**
     * Combines the framework flag config_showNavigationBar with the qemu.hw.mainkeys system
     * property, which is read by reflection. "1" means no bar and "0" means a bar; any other
     * value, or a reflection failure, falls back to the config flag. A failure reading the config
     * returns false.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        boolean configShow;
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            // Identifier 0 means the resource was not found, which counts as false.
            configShow = id > 0 ? resources.getBoolean(id) : false;
        } catch (Exception e) {
            return hasNavigationBar;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemPropertiesClass.getMethod("get", String.class)
                    .invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                return hasNavigationBar;
            }
            if ("0".equals(navBarOverride)) {
                return true;
            }
        } catch (Exception e) {
        }
        hasNavigationBar = configShow;
        return hasNavigationBar;
    }

    /**
     * Navigation bar height in pixels, or 0 when the dimension resource is missing or
     * checkHasNavigationBar finds no bar.
     */
    public static int getVirtualBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 && checkHasNavigationBar(activity) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Detects a bar by comparing the real display size with the usable size; any difference in
     * width or height counts. Below API 17 the real metrics stay at zero, so the result is always
     * false.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealMetrics(realMetrics);
        }
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        // For example, a real height of 2340 px and a usable height of 2214 px differ by 126, so
        // the method returns true.
        return realWidth - displayMetrics.widthPixels > 0 || realHeight - displayHeight > 0;
    }

    /**
     * 获取定位权限
     */
    public void checkLocationPermission() {
        // With location services off, the settings dialog is shown; otherwise both location op
        // checks must differ from 1 before locating.
        if (!PermissionUtils.isLocationEnabled(mActivity)) {
            PermissionDialogs.showLocationServiceDialog(mActivity);
        } else {
            int locationOp = PermissionUtils.checkOp(mActivity, 2, "android:fine_location");
            int coarseLocaOp = PermissionUtils.checkOp(mActivity, 1, "android:fine_location");
            // 1 表示权限被忽略
            if (1 != locationOp && 1 != coarseLocaOp) {
                getLocationPress();
            } else {
                PermissionDialogs.showLocationPermissionDialog(mActivity);
            }
        }


    }

    /**
     * 获取定位并回传给RN
     */
    private void getLocationPress() {
        // Runs on the UI thread and uses BaseApplication.currentActivity, not this fragment's
        // activity, for the permission request and the location call.
        com.lzy.okgo.utils.HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static descriptions map is shared by every permission request, so each
                // caller clears and refills it first.
                PermissionUtils.descriptions.clear();
                PermissionUtils.descriptions.put(BaseApplication.currentActivity.getString(R.string.location_permission), BaseApplication.currentActivity.getString(R.string.location_permission_desc));
                PermissionUtils.requestPermissions((FragmentActivity) BaseApplication.currentActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedLis) {
                        // Locates only when both location permissions are granted; a denial sends
                        // nothing to React Native.
                        if (allGranted) {
                            LocationHelper.getInstance().requestLocation(BaseApplication.currentActivity, new TencentLocationListener() {

                                @Override
                                public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

                                    WritableMap map = Arguments.createMap();
                                    String longitude = "";
                                    String latitude = "";
                                    String city = "";
                                    String province = "";
                                    // On failure the coordinates and province stay empty and the
                                    // city becomes a failure label, so React Native still receives
                                    // a "getLocationInfo" event.
                                    if (error == TencentLocation.ERROR_OK) {
                                        longitude = String.valueOf(tencentLocation.getLongitude());
                                        latitude = String.valueOf(tencentLocation.getLatitude());
                                        city = tencentLocation.getCity();
                                        province = tencentLocation.getProvince();
                                    } else {
                                        city = "定位失败";
                                    }
                                    MapLocation location = new MapLocation();
                                    location.setCity(city);
                                    location.setProvince(province);
                                    location.setLatitude(latitude);
                                    location.setLongitude(longitude);
                                    HashMap<String, String> geMap = new HashMap<>();
                                    geMap.put("regeocodeDic", JsonUtil.toJson(location));
                                    geMap.put("latitude", latitude);
                                    geMap.put("longitude", longitude);
                                    //将HashMap转化为WritableMap
                                    WritableMap writableMap = hash2Writable(map, geMap);
                                    ReactContext reactContext = MocireApp.getReactContext();
                                    if (reactContext != null) {
                                        Log.e("GaodeUtils : ", "腾讯地图定位务： " + "longitude: " + longitude + "  latitude: " + latitude + " city: " + city + " province: " + province);
                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                .emit("getLocationInfo", writableMap);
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
     * hashMap 转为 WritableMap
     */
    private WritableMap hash2Writable(WritableMap data, HashMap<String, String> dic) {
        // Copies every entry as a string into the given map and returns that same map.
        ArrayList<String> keys = new ArrayList<>(dic.keySet());
        for (String key : keys) {
            data.putString(key, dic.get(key));
        }
        return data;
    }

    /**
     * 申请日历读写权限
     */
    public void checkCalendarPermission() {
        // Requests calendar read and write. Granting both continues with the presenter flow; a
        // denial only shows a toast warning that reminders may be missed.
        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.calendar_permission), getString(R.string.calendar_permission_desc));
        PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, (allGranted, grantedList, deniedList) -> {
            if (!allGranted) {
                ToastUtils.showError("您没有日历读写权限,可能会接收不到系统提醒!");
            } else {
                mPresenter.proceedWithService();
            }
        });
    }

    /**
     * mActivity is taken from getActivity() after the base attach and is used by many navigation
     * calls; before attach it is null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = getActivity();
    }

    /**
     * Host activity captured in onAttach.
     */
    private FragmentActivity mActivity;

    /**
     * Sets the rationale texts for camera and microphone, then requests both. The callback does
     * not look at the grant result and always continues, to the overlay check when required and
     * otherwise to the InternetHospital screen.
     */
    private void check2MicalPhonePermission(AisAppPubService item, Context context) {

        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.descriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        PermissionUtils.requestPermissions((FragmentActivity) context, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        }, (allGranted, grantedList, deniedList) -> {
            if (BusinessManager.getInstance().isOverlayRequired()) {
                //需要判断悬浮窗权限
                check2AlertWindow(item, context);
            } else {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            }
        });
    }

    /**
     * Request code that onActivityResult treats as the return from the overlay settings screen.
     */
    private static final int REQUEST_OVERLAY = 2000;

    private void check2AlertWindow(AisAppPubService item, Context context) {
        FragmentActivity mActivity = (FragmentActivity) context;
        boolean drawOverlays = OverlayPermissionUtils.hasOverlayPermission(mActivity);
        if (!drawOverlays) {
            long time = PreferenceHelper.getInstance().getLong("permission_overfloat_request_time");
            long curTime = System.currentTimeMillis();
            // 一天内只申请一次
            if (time < 0 || curTime - time > 24 * 60 * 60 * 1000) {
                PreferenceHelper.getInstance().put("permission_overfloat_request_time", curTime);
                BusinessManager.getInstance().showOverlayPermissionDialog(item, mActivity);
            } else {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            }
        } else {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        }
    }

    @Override
    public void updateNurseService(List<HospitalInfoVo> listHospital) {
        if (listHospital != null && listHospital.size() > 0) {
            // More than one hospital, a single hospital whose isOpenService is "0", or no
            // hospitals at all send the user to the hospital picker with the service code.
            if (listHospital.size() > 1) {
                Intent intent_Nurse = new Intent(getContext(), SelectHospitalActivity.class);
                intent_Nurse.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent_Nurse);
            } else {
                //只有一家医院
                HospitalInfoVo infoVo = listHospital.get(0);
                String isOpenServices = infoVo.getIsOpenService();
                if (!StringUtil.isEmpty(isOpenServices) && "0".equals(isOpenServices)) {
                    Intent intent_Nurse = new Intent(getContext(), SelectHospitalActivity.class);
                    intent_Nurse.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent_Nurse);
                } else {
                    // With a single open hospital, its number and its agreements as JSON go into
                    // static fields, and NurseService opens directly.
                    ReactNativeActivity.nurseServiceHospitalNo = infoVo.getHospitalNo();
                    ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(infoVo.getAgreements());
                    BusinessUtil.turn2RN(getContext(), "NurseService");
                }
            }
        } else {
            Intent intent_Nurse = new Intent(getContext(), SelectHospitalActivity.class);
            intent_Nurse.putExtra("serviceCode", appPubSer.getServiceCode());
            startActivity(intent_Nurse);
        }

    }

    /**
     * Connects chat for the stored user, skipping when the activity is unavailable or no user is
     * stored. If the chat client is ready, only the user connection is made; otherwise a full
     * login with the patient label runs.
     */
    private void connectRongIm() {
        User user = AppConfigStore.getInstance().getUser();
        if ((ConfigUtils.isActivityUnavailable(getActivity())) || getActivity() == null || user == null) {
            return;
        }

        if (BusinessManager.getInstance().isRongImReady()) {
            BusinessManager.getInstance().connectRongImUser(user.getUserId());
        } else {
            BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(),
                    user.getUserId(), "患者",
                    "", true);
        }
    }


    /**
     * Opens the mode picker; its result comes back to onActivityResult under
     * REQUEST_CODE_CHANGE_MODEL.
     */
    @OnClick(R.id.ctv_change_model)
    public void onViewClicked() {
        startActivityForResult(new Intent(getActivity(), ChangeModelActivity.class), REQUEST_CODE_CHANGE_MODEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the overlay settings screen, the flow always continues to InternetHospital; a tip
        // is shown only when the permission is still missing.
        if (requestCode == REQUEST_OVERLAY) {
            //悬浮窗权限设置回调
            if (!OverlayPermissionUtils.hasOverlayPermission(getActivity())) {
                ToastUtils.show(OverlayPermissionUtils.getPermissionTip());
            }
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        } else if (requestCode == REQUEST_CODE_CHANGE_MODEL) {
            if (data != null) {
                // A missing extra counts as choosing normal mode.
                boolean chooseNormalModel = data.getBooleanExtra(CHOOSE_NORMAL_MODEL, true);
                if (chooseNormalModel) {
                    //点击的是普通模式
                    if (checkIsNormalModel()) {
                        return;
                    }
                    mCtvChangeModel.setChecked(true);
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
                    // The preference stores false for normal mode and true for simple mode, the
                    // opposite of the toggle's checked state. Picking the mode already active
                    // returned early above, so this write and the reload below run only on a real
                    // change.
                    PreferenceHelper.getInstance().put("jxzlyycurrentViewModel", false);
                } else {
                    //点击的是简单模式
                    if (!checkIsNormalModel()) {
                        return;
                    }
                    mCtvChangeModel.setChecked(false);
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
                    PreferenceHelper.getInstance().put("jxzlyycurrentViewModel", true);
                }
                //刷新底部条目简单/普通模式
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    BusinessUtil.setModelBottomItem(mainActivity.mBottomBar, 0);
                }
                // The spinner is shown before the layout and data reload so that hideRefresh in
                // the callbacks can turn it off again.
                showRefresh();
                updateModelView();
                updateHomepage();
            }

        }
    }

    /**
     * Checked means normal mode.
     */
    private boolean checkIsNormalModel() {
        return mCtvChangeModel.isChecked();
    }

    /**
     * 处理简单/普通模式界面元素
     */
    private void updateModelView() {
        // Simple mode hides the notice line and both record sections and indents the service grid.
        // Normal mode shows the latest-visit section again and leaves the others to their own
        // loaders.
        if (!checkIsNormalModel()) {
            // 简单模式
            mTsNotice.setVisibility(View.GONE);
            mLayoutLatestRecord.setVisibility(View.GONE);
            mLayoutDynamicRecord.setVisibility(View.GONE);
            int paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt);
            // Right padding is margin_46pt minus margin_25pt, so the grid has less space on the
            // right than on the left.
            int paddingRight = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_25pt);
            int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            // Normal mode removes the side padding and keeps the top and bottom padding.
            mRcvBusiness.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            mLayoutLatestRecord.setVisibility(View.VISIBLE);
            int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(0, paddingTop, 0, paddingBottom);
        }

    }

    /**
     * 初次进入简单/普通模式记录
     */
    private void updateHistoryModelChoose() {
        // Restores the mode saved by onActivityResult: true means simple mode (unchecked), and
        // false or unset means normal mode (checked).
        if (PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false)) {
            mCtvChangeModel.setChecked(false);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        } else {
            mCtvChangeModel.setChecked(true);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
        }
    }

    /**
     * 简单/普通模式指引页显示
     */
    private void showChangeModelGuide() {
        // Highlights the toggle with a guide page under the label "changeModel"; its close control
        // is tv_close.
        NewbieGuide.with(this)
                .setLabel("changeModel")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mCtvChangeModel)
                        .setLayoutRes(R.layout.layout_change_model_guide, R.id.tv_close)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                View dashline = view.findViewById(R.id.dashline);
                                // Posted so the toggle has been laid out first. The dashed line's
                                // top margin becomes the toggle's on-screen y position plus its
                                // height, which places the line just under the toggle.
                                mCtvChangeModel.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] location = new int[2];
                                        mCtvChangeModel.getLocationOnScreen(location);
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dashline.getLayoutParams();
                                        layoutParams.topMargin = location[1] + mCtvChangeModel.getHeight();
                                        dashline.setLayoutParams(layoutParams);
                                    }
                                });

                                TextView tvContent = view.findViewById(R.id.tv_content);
                                SpannableString sString = new SpannableString("点击可以切换到爱心模式, \n快来试试吧！");
                                // Characters 7 to 10 of the text, the four-character mode name,
                                // are coloured #F5A623 and sized to 18 dp.
                                sString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                sString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(18.0F)), 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                tvContent.setText(sString);
                            }
                        })
                )
                .show();
    }

    /**
     * 简易模式展示简易模式服务
     */
    private void showSimpleModel(List<AisAppPubService> publicServices) {
        // Two columns of simple-mode services with a new adapter on each call; taps go through
        // serviceIssue like the normal view.
        mLineIndicator.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        mRcvBusiness.setLayoutManager(gridLayoutManager);
        SimpleModelBusinessAdapter simpleModelBusinessAdapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(simpleModelBusinessAdapter);
        simpleModelBusinessAdapter.setNewData(publicServices);
        simpleModelBusinessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AisAppPubService pubSer = (AisAppPubService) adapter.getItem(position);
                serviceIssue(pubSer);
            }
        });


    }


    /**
     * Storage permission for hybrid 10125. If granted, the URL goes to the H5 bridge; if denied, a
     * dialog points the user to the app's settings.
     */
    private void checkExternalStoragePermission(String targetUrl) {
        PermissionUtils.descriptions.clear();
        PermissionUtils.descriptions.put(getString(R.string.write_external_storage_permission), getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.requestPermissions(mActivity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, (allGranted, grantedList, deniedList) -> {
            if (!allGranted) {
                // 拒绝权限
                alertSetPermission();
            } else {
                setHybirdParams("1", "", targetUrl);
            }
        });
    }

    private void alertSetPermission() {
        // The dialog cannot be dismissed with back or an outside tap; the user must choose cancel
        // or settings.
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("获取存储空间")
                .setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->示例医院->权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Opens the app's system details page; the SDK 8 branch builds an explicit
                        // settings component instead.
                        if (android.os.Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                            intent.setData(uri);
                        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                        }
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Applies the bind mode to the layout, then loads the member list for "2" and banner ads
     * otherwise.
     */
    @Override
    public void isBindmode(String bind) {
        isHomePage(bind);
        if (bind.equals("2")) {
            mPresenter.refreshMemberList();
        } else {
            mPresenter.loadAds();
        }
    }

    @Override
    public void setMedicalProcedure(QueryAntcount antcount) {

    }

    /**
     * Launches the mini program for the given service, passing the result string and the latest
     * visit records.
     */
    @Override
    public void beHospitalToken(String result, AisAppPubService appPubSer) {
        BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, result);
    }
}
