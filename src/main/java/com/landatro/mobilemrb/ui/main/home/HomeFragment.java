/*
 * Drives the home tab: it builds the service grid, banner, notice ticker and the record, message
 * and notice panels from presenter callbacks, routes each tapped service by its service code and
 * target page type, and relays payment, location and camera results to the React Native layer.
 * updateHomepage starts presenter requests whose results come back through the HomeView methods
 * below. appPubSer holds the last routed service so that later callbacks know which flow to
 * finish. Events arrive on EventBus, registered in initView and released in onDestroy, and on an
 * RxBus subscription made in onCreate. Payment flags such as ali_pay_type and paytype are set when
 * a payment starts and read when its result event arrives.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.Settings;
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
import com.landatro.mobilemrb.common.CustomDialog;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.UpdateChecker;
import com.landatro.mobilemrb.common.config.AppConfig;
import com.landatro.mobilemrb.common.config.PayInfoHolder;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.business.PatientServiceUtil;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.HtmlPayActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleHelathReciptTypeEmrActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleReportTypeEmrActivity;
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
import com.landatro.mobilemrb.ui.main.selectHospital.SelectHospitalActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.medical.bind.InterMedicalActivity;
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
import com.landatro.mobilemrb.view.grid.GridPageConfig;
import com.landatro.mobilemrb.wechat.WechatApi;
import com.landatro.mociremrb.PayResult;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mociremrb.store.CacheStore;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.Extra;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.Messages;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hessian.jxzlyy.R;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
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
import com.event.EventMessage;
import com.galritia.hybrid.launcher.HybridNavigator;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
 * Implements HomeView so that the HomePresenter2 made in createPresenter can push results back.
 * Every mPresenter call here is a request, and its answer comes back later through one of the
 * overridden view methods, never as a return value.
 */
public class HomeFragment extends BaseAppMvpFragment<HomeView, HomePresenter, HomePresenter2> implements HomeView {
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    @BindView(R.id.layout_latest_record)
    ItemHomeRecordLayout mLayoutLatestRecord;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    @BindView(R.id.layout_dynamic_record)
    ItemHomeRecordLayout mLayoutDynamicRecord;
    @BindView(R.id.layout_orders)
    ItemHomeRecordLayout layout_orders;
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    @BindView(R.id.patient_detail)
    HomePatientDetail patientDetail;
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    /**
     * Holds the notice ticker's timer. resetTs and onDestroy dispose it, and updateNotes starts a new one only
     * when it is null or disposed, so at most one ticker updates mTsNotice at a time.
     */
    private Disposable mTsDisposable;
    private BannerAdapter mBannerAdapter;
    private BusinessAdapter mBusinessAdapter;
    /**
     * Deferred refresh flags. The event handlers set them when the fragment is not visible, and
     * onResume acts on them. The patient and dynamic record flags are cleared as soon as they are
     * used, but no shown code clears needRefreshHomeMsg, so once it is set every later resume
     * repeats the message fetch and the chat login steps.
     */
    private boolean needRefreshPatientEvent = false;
    public boolean needUpdateHomepageEvent = false;
    private boolean needRefreshDynamicRecordEvent = false;
    private boolean needRefreshHomeMsg = false;
    /**
     * Seconds between notice titles in updateNotes. With three notices, each title comes back
     * every 18 seconds.
     */
    private static final long TS_INTERVAL = 6;
    /**
     * Latest visit records stored by updateLatestRecord. It is null until the first load and is
     * passed on to the mini program, smart triage and member selection routes. An empty value
     * makes turn2SelectMemberCheckPatientId stop with a toast.
     */
    private ArrayList<VisitRecordL> mVisitRecordLastS;
    /**
     * The service most recently passed to serviceClick. The later callbacks (updateMemberList,
     * resoleAppToken, bindVerifiy, ybindVerifiy, updateNurseService, setHybirdParams) read it
     * without a null check, so they depend on a service having been routed first.
     */
    private AisAppPubService appPubSer;
    private MainActivity mActivity;
    /**
     * The notice whose title is on screen. The click handler that resetTs installs opens this
     * notice's content, so a tap always opens whatever the ticker showed last.
     */
    private AisNotice mCurrentNotice;
    /**
     * Request code checked in onActivityResult. When it returns, the user gets a tip if the
     * overlay permission is still missing and then goes on to InternetHospital whatever the
     * outcome.
     */
    private static final int REQUEST_OVERLAY = 2000;
    /**
     * wxPaySucInfo keeps the order of the latest WeChat or single payment. The result events
     * combine it with the outcome through getWxSucPay. aliPayInfo starts as an empty object in
     * initView and is what the SDK_PAY_FLAG branch of mHandler confirms.
     */
    private WxPayInfo wxPaySucInfo,aliPayInfo;
    /**
     * Nurse payment orders. wxNursePaySucInfo is confirmed by RxBus codes 8 and 14, and
     * aliPayNurInfo by the SDK_NUR_FLAG branch of mHandler once the Alipay SDK returns.
     */
    private WxPayInfo wxNursePaySucInfo,aliPayNurInfo;
    /**
     * Order stored by commitSubWxPay. RxBus codes 18001, 18002, 19001 and 19002 confirm it through
     * fetchOrderInfo.
     */
    private WxPayInfo wxSubPaySucInfo;
    /**
     * Boolean extra read from the mode-change result. A missing extra counts as normal mode
     * because onActivityResult reads it with a default of true.
     */
    public static final String CHOOSE_NORMAL_MODEL = "chooseNormalModel";
    /**
     * Request code used to start ChangeModelActivity. onActivityResult uses it to tell that result
     * apart from REQUEST_OVERLAY.
     */
    public static final int REQUEST_CODE_CHANGE_MODEL = 10;
    public CustomDialog setNotifyDialog;
    /**
     * Tells a payment result where to go: "1" sends the confirmation to fetchHospitalPayInfo and
     * "0" to fetchRegisterInfo. The event that starts the payment sets it, so a result that
     * arrives for an older payment uses whichever value was set last.
     */
    private String ali_pay_type = "";
    private String ali_pay_nurse_type = "";
    private String ali_pay_sub_type = "";



    /**
     * Builds the presenter with this fragment as its view. The HomeView methods below are the
     * presenter's only way back to the UI.
     */
    @Override
    public HomePresenter2 createPresenter() {
        return new HomePresenter2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void createdChange2Visible() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Registers this fragment with EventBus. EventBus throws if the same subscriber registers
     * twice, so this must run only once per instance, and onDestroy is its matching unregister.
     */
    @Override
    protected void initView(View root) {
        super.initView(root);
        EventBus.getDefault().register(this);
        // Gives the Alipay success path a non-null object. The SDK_PAY_FLAG branch passes
        // aliPayInfo to getWxSucPay, which would throw on null.
        aliPayInfo=new WxPayInfo();
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        // A pull-to-refresh reloads everything through updateHomepage. The spinner is stopped
        // later by hideRefresh in the data callbacks, not here.
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateHomepage();
            }
        });
        // Mode-switch setup must run in this order. updateHistoryModelChoose restores the checked
        // state from preferences, and then updateModelView reads that state to set the visible
        // panels and the padding.
        if (BusinessManager.getInstance().isModelSwitchEnabled()) {
            mCtvChangeModel.setVisibility(View.VISIBLE);
            updateHistoryModelChoose();
            updateModelView();
            showChangeModelGuide();
        }
        // The toolbar title depends on the hospital key. Only "bj_yyel" gets a fixed text, and
        // every other hospital shows the app name resource.
        if (BusinessUtil.isHospital("bj_yyel")){
            tv_title.setText("样例健康中心在线门诊");
        }else {
            tv_title.setText(R.string.app_name_mocire);
        }



    }
    /**
     * Sets up the banner for the bind mode. Mode "2" hides the patient card and the banner unless
     * the hospital is "shijitan". Any other case builds a new banner adapter each time it is
     * called, so updateAds fills the adapter from the most recent call.
     */
    private void isHomePage(String bindmode){
        if (bindmode.equals("2") && !BusinessUtil.isHospital("shijitan")){
            patientDetail.setVisibility(View.GONE);
            mRcvBanner.setVisibility(View.GONE);
        }else {
            mRcvBanner.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRcvBanner.setLayoutManager(manager);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener.
            // Clearing it first lets the same view get a new snap helper on each call.
            mRcvBanner.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mRcvBanner);
            mBannerAdapter = new BannerAdapter(getContext());
            mRcvBanner.setAdapter(mBannerAdapter);
            mRcvBanner.bindSnapHelper(snapHelper, 4);
            mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
                @Override
                public void onItemClick(int position, Advert entity, boolean longClick) {
                    String strUrl = entity.getTargetUrl();
                    if (!StringUtil.isEmpty(strUrl) && (strUrl.startsWith("http") || strUrl.startsWith("https"))) {
                        turn2H5(entity.getTargetUrl());
                    }
                }
            });
        }
    }


    /**
     * Appends the adverts to the banner adapter that isHomePage created. Because this is an
     * append, repeated calls grow the list unless isHomePage has built a new adapter in between.
     */
    @Override
    public void updateAds(List<Advert> list) {
        mBannerAdapter.addData(list);
    }
    @Override
    public void updateAppSer(List<AisAppPubService> list) {
        hideRefresh();
        if (list == null) return;
        mRcvBusiness.setVisibility(View.VISIBLE);
        // Posted to the view so it runs after layout. initBusiness divides mRcvBusiness.getWidth()
        // by the column count, and that width is zero before the first layout pass.
        mRcvBusiness.post(new Runnable() {
            @Override
            public void run() {
                // The simple model is used only when model switching is enabled and the toggle is
                // unchecked. An unchecked CheckedTextView means simple mode, and checked means
                // normal.
                if (BusinessManager.getInstance().isModelSwitchEnabled() && !checkIsNormalModel()) {
                    // 老人模式
                    showSimpleModel(list);
                } else {
                    // 普通模式
                    int itemNumPerColumn = BusinessManager.getInstance().calcBusinessRows(list.size());
                    // calcBusinessRows turns the service count into the number of grid rows. The
                    // column count is fixed at four for the paged grid.
                    int row = itemNumPerColumn, column = 4;
                    initBusiness(list, row, column);
                }
            }
        });
    }

    /**
     * Reloads the whole home page. Calls that need a login run only when a "ticket" is stored,
     * while the patient, notice, record and chat steps always run. Each result comes back later
     * through a view callback such as updateLatestRecord or updateAppSer.
     */
    public void updateHomepage() {
        Log.e("测试-00000000000", "" + System.currentTimeMillis());
        if (!StringUtil.isEmpty(PreferenceHelper.getInstance().getString("ticket", ""))) {
            mPresenter.loadAppServices();
            mPresenter.fetchHospitalPatients();
            mPresenter.fetchHospBindModeConf();
        }
        // initStaticPage only asks the presenter to load the page configuration. The page content
        // arrives afterwards through the callbacks.
        initStaticPage();
        initNotice();
        initLatestRecord();
        initDynamicRecord();
        if (BusinessManager.getInstance().isHomeMsgEnabled()) {
            initHomeMsgs();
        }
        if (BusinessManager.getInstance().isRongImNeeded()) {
            BusinessManager.getInstance().initChat(getActivity());
        }
        // Connects to the chat service on every refresh. connectRongIm returns early when there is
        // no user or no usable activity.
        connectRongIm();
    }

    private void initStaticPage() {
        mPresenter.loadPageConfs();
    }

    /**
     * Builds the paged service grid. A horizontal GridLayoutManager with `row` rows lays the items
     * out in columns, and GridPagerSnapHelper snaps one row-by-column page at a time.
     */
    private void initBusiness(List<AisAppPubService> list, int row, int column) {
        GridLayoutManager glm = new GridLayoutManager(getContext(), row, LinearLayoutManager.HORIZONTAL, false);
        mRcvBusiness.setLayoutManager(glm);
        GridPagerSnapHelper helper = new GridPagerSnapHelper();
        helper.setRow(row).setColumn(column);
        // Clears the old fling listener because GridPagerSnapHelper.attachToRecyclerView would
        // throw if one were still set from an earlier call.
        mRcvBusiness.setOnFlingListener(null);
        helper.attachToRecyclerView(mRcvBusiness);
        // Item width is the inner width divided by the column count. For example, a 1000px view
        // with 40px padding on each side gives 920 / 4 = 230px per item.
        int rcvWidth = mRcvBusiness.getWidth() - mRcvBusiness.getPaddingLeft() - mRcvBusiness.getPaddingRight();
        GridPageConfig<AisAppPubService> config = new GridPageConfig<>(row, column);
        // The adapter receives the list that transformAndFillEmptyData returns for this row and column config, not the
        // input list. That returned list's size is also what decides the page indicator below.
        List sortedList = com.hhl.gridpagersnaphelper.GridPagerUtils.transformAndFillEmptyData(config, list);
        mBusinessAdapter = new BusinessAdapter(getContext(), rcvWidth / column);
        mRcvBusiness.setAdapter(mBusinessAdapter);
        mRcvBusiness.initPagerSize2Scroll();
        mBusinessAdapter.addData(sortedList);
        // A tap on a service with a code first sends the audit map from setAuditlog through
        // fetchVersionedPayInfo, then routes the service through serviceIssue. Services without a
        // code are routed without that call.
        mBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService entity, boolean longClick) {
                if (!TextUtils.isEmpty(entity.getServiceCode())){
                    mPresenter.fetchVersionedPayInfo(setAuditlog(entity));
                }
                serviceIssue(entity);
            }
        });
        // Shows the line indicator only when the items fill more than one page. With 2 rows and 4
        // columns, 9 items show it and 8 hide it.
        if (sortedList.size() > (row * column)) {
            mLineIndicator.setVisibility(View.VISIBLE);
            mLineIndicator.setRecyclerView(mRcvBusiness);
            mLineIndicator.setPageColumn(column);
        } else {
            mLineIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point for a tapped service. Status "1" is the only enabled state, and any other status
     * shows a "not yet available" toast. getStatus must not be null, because equals is called on
     * it.
     */
    private void serviceIssue(AisAppPubService s) {
        if (s.getStatus().equals("1")) {
            // verifyUpdateAndFolder gets the first chance to handle the tap. When it shows a
            // forced-upgrade dialog or a folder picker, the service itself is not opened.
            if (verifyUpdateAndFolder(s)) return;
            // Stores the service's message history id under its service code in preferences. Any
            // failure in the nested getters is swallowed so that routing still goes ahead.
            try {
                Extra extra = s.getExtra();
                if (extra != null) {
                    Messages messages = extra.getMessages();
                    if (messages != null) {
                        String messageHistoryId = messages.getMessageHistoryId();
                        if (!StringUtil.isEmpty(messageHistoryId)) {
                            PreferenceHelper.getInstance().put(s.getServiceCode(), messageHistoryId);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Routes the service first and then asks for the hospital patients again, so every
            // enabled tap also refreshes the patient data.
            serviceClick(s);
            mPresenter.fetchHospitalPatients();
        } else {
            ToastUtils.show("该服务暂未开通，敬请期待");
        }
    }

    /**
     * Returns true when it has handled the tap itself. Upgrade state "1" shows the forced-upgrade
     * dialog. Classify type "2" is a folder: an empty folder shows a toast, and a non-empty one
     * opens a picker.
     */
    private boolean verifyUpdateAndFolder(AisAppPubService s) {
        if ("1".equals(s.getForcedUpgradeState())) {
            UpdateChecker updateChecker = new UpdateChecker((RxAppCompatActivity) getActivity());
            // The dialog gets a new AppVersion whose force-update value is 0 and whose URL is the
            // service's own update URL, not a version from the server.
            AppVersion appVersion = new AppVersion();
            appVersion.setForceUpdate(0);
            appVersion.setUrl(s.getUpdateUrl());
            updateChecker.showForceUpgradeDialog(appVersion);
            return true;
        } else if ("2".equals(s.getClassifyType())) {
            if (ConfigUtils.isEmpty(s.getAisAppPublicServicesVos())) {
                ToastUtils.showShort("该文件夹下无子服务");
                return true;
            }
            SelectDialog.Builder builder = new SelectDialog.Builder<AisAppPubService>(getActivity());
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // Item width in the folder dialog is (screen width × 0.8 − 60) / 3. A 1080px screen
            // gives (864 − 60) / 3 = 268px per item.
            double sw = windowManager.getDefaultDisplay().getWidth();
            List<AisAppPubService> folderSubList = s.getAisAppPublicServicesVos();
            // Sorts the list returned by getAisAppPublicServicesVos with ServiceOrderComparator
            // before showing it, so the picker lists the entries in that comparator's order.
            Collections.sort(folderSubList, new HomePresenter2.ServiceOrderComparator());
            builder.setTitle(s.getServiceName())
                    .setItems(folderSubList)
                    .setOnItemSelectListener(new SelectDialog.OnItemSelectListener<AisAppPubService>() {
                        @Override
                        public void onItemSelected(AisAppPubService entity) {
                            if (!TextUtils.isEmpty(entity.getServiceCode())){
                                mPresenter.fetchVersionedPayInfo(setAuditlog(entity));
                            }
                            serviceIssue(entity);
                        }
                    })
                    .setAdapter(new BusinessItemAdapter(getActivity(), (int) ((sw * 0.8 - 60.0) / 3.0)))
                    .build()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Routes a service by its code, then by its targetPageType. The service is saved in appPubSer
     * and in preferences first, because several routes finish later in callbacks that read it. A
     * switch on a null String throws, so getServiceCode must not be null, and most branches also
     * call equals on getTargetPageType.
     */
    public void serviceClick(AisAppPubService s) {
        appPubSer = s;
        Log.e("tag_appPubService==aa=", s.getServiceCode());
        PreferenceHelper.getInstance().put("servemodule", s.getServiceCode());
        PreferenceHelper.getInstance().put("servemodulename", s.getServiceName());
        switch (s.getServiceCode()) {
            case "10195":
                // 在线支付
                BusinessUtil.turn2RN(getContext(), "Mine_OnlinePayment");
                break;
            // Target type "6" opens the hospital service through the presenter. Any other type
            // goes to the card-binding screen.
            case "000001":
                if (s.getTargetPageType().equals("6")) {
                    mPresenter.openHospitalService(getActivity());
                } else {
                    BusinessUtil.turn2RN(getContext(), "bindCard");
                }
                break;
            // Type "6" opens the hospital service. Type "5" opens a mini program, first fetching
            // patients when isShouldWithPatientParams says the program needs them. Other types
            // store HealthServiceCode and reset the service state before the patient request, and
            // updateMemberList then reads that code.
            case "10011":
            case "10186":
                if (s.getTargetPageType().equals("6")) {
                    mPresenter.openHospitalService(getActivity());
                }else {
                    if (s.getTargetPageType().equals("5")) {
                        if (BusinessUtil.isShouldWithPatientParams(s)){
                            // 小程序先获取patient
                           mPresenter.loadMemberList();
                        } else {
                            BusinessUtil.operateMiniProgram(getActivity(), s, mVisitRecordLastS, null);
                        }
                    } else {
                        PreferenceHelper.getInstance().put("HealthServiceCode",s.getServiceCode());
                        BusinessManager.getInstance().resetServiceState();
                       mPresenter.loadMemberList();
                    }
                }
                break;
            case "10049":
                // 在线复诊
                if (s.getTargetPageType().equals("6")) {
                    mPresenter.openHospitalService(getActivity());
                } else if (s.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(getActivity(), s, mVisitRecordLastS, null);
                } else {
                    PreferenceHelper.getInstance().put("fromHomeReport","");
                    PreferenceHelper.getInstance().put("revistSeviceCode", s.getServiceCode());
                    // Inside the native path, a target URL equal to "100274" goes to
                    // SelfApplyBilling. Every other URL resets the service state and goes through
                    // the camera and audio permission flow.
                    if (s.getTargetUrl().equals("100274")){
                        BusinessUtil.turn2RN(getContext(), "SelfApplyBilling");
                    }else {
                        BusinessManager.getInstance().resetServiceState();
                        check2MicalPhonePermission(s);
                    }
                }
                break;
            case "10117":
            case "10181":
            case "10180":
            case "10126":
                if (s.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(getActivity(), s, mVisitRecordLastS, null);
                }else {
                    PreferenceHelper.getInstance().put("HealthServiceCode",s.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                   mPresenter.loadMemberList();
                }
                break;
            // For these codes, type "6" sends the target URL over H5Bridge. Other types need a
            // patient on the account, and checkPatient4Service does the per-code routing, so a
            // code added here also needs a case in that method's switch.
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
            case "10148":
            case "10256":
                if (isHybird(s)) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else {
                    checkPatient4Service(s);
                }
                break;
            // Type "6" sends the URL over H5Bridge. Otherwise the patient request is made, and
            // updateMemberList finishes the route once the member list arrives.
            case "10026":
            case "000008":
                if (isHybird(s)) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else {
                    turn2SelectMember(s);
                }
                break;
            case "000003":
                turn2SelectMember(s);
                break;
            case "000009":
                if (s.getTargetPageType().equals("1")) {
                    turn2H5(s.getTargetUrl());
                } else {
                    BusinessUtil.turn2HospitalIntroduce(getContext());
                }
                break;
            case "10016":
                BusinessManager.getInstance().openHospitalGuide(getActivity());
                break;
            // Type "6" opens module "9" with the service's own code. Other types need visit
            // records to be loaded, and an empty mVisitRecordLastS stops the route with a toast.
            case "10023":
            case "10037":
            case "10022":
                if (isHybird(s)) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", s.getTargetUrl(), s.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(s);
                }
                break;
            case "10041":
                // Routing for this code depends only on the target type. Type "1" opens a web
                // page, "4" requests patients, and "6" opens module "9". Any other type switches
                // MainActivity to tab index 1.
                switch (s.getTargetPageType()) {
                    case "1":
                        turn2H5(s.getTargetUrl());
                        break;
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    case "6":
                        ModuleRouter.getInstance().openModule(mActivity, "9", s.getTargetUrl(), s.getServiceCode());
                        break;
                    default:
                        turn2Emr();
                        break;
                }
                break;
            case "10045":
                // Both this code and "10074" open module "12" under the service code "10074", so
                // the module cannot tell the two apart.
                if (s.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", s.getTargetUrl(), "10074");
                } else {
                    BusinessUtil.turn2RN(getContext(), "QueryPrice");
                }
                break;
            case "10046":
               BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10047":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else if (s.getTargetPageType().equals("3")) {
                    BusinessUtil.turn2RN(getContext(), "VisitInfo");
                }
                break;
            case "10028":
                BusinessUtil.turn2RN(getContext(), "KnowledgeMedical");
                break;
            case "10076":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else if (s.getTargetPageType().equals("3")) {
                    // The RN screen reads the static ReactNativeActivity.aisAppPubService. It must
                    // be set before turn2RN, or the screen would read an older service.
                    ReactNativeActivity.aisAppPubService = s;
                    PreferenceHelper.getInstance().put("ISPUSHAutoInHospital", "0");
                    BusinessUtil.turn2RN(getContext(), "10076");
                } else if (s.getTargetPageType().equals("4")) {
                    mPresenter.loadMemberList();
                }
                break;
            case "10150":
                ReactNativeActivity.aisAppPubService = s;
                BusinessUtil.turn2RN(getContext(), "10150");
                break;
            case "10070":
                BusinessManager.getInstance().resetServiceState();
               BusinessUtil.turn2RN(getContext(), "10070");
                break;
            case "10074":
                if (s.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "12", s.getTargetUrl(), "10074");
                } else {
                    BusinessUtil.turn2RN(getContext(), "10074");
                }
                break;
            // These codes ask the presenter for the hospital order payment information. The
            // service code is passed on so the presenter's result can be told apart.
            case "10054":
            case "10185":
                mPresenter.queryServiceHospitals(s.getServiceCode());
                break;
            case "10090":
                // 随诊
                startActivity(new Intent(getContext(), FollowUpListActivity.class));
                break;
            case "10075":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else {
                    Intent intent = new Intent(getContext(), FollowUpListForBJZLActivity.class);
                    intent.putExtra("serviceCode", s.getServiceCode());
                    startActivity(intent);
                }
                break;
            case "10091":
                // 健康宣教
                startActivity(new Intent(getContext(), HealthEducationActivity.class));
                break;
            case "10142":
            case "10205":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", s.getTargetUrl());
                } else {
                    ToastUtils.showLong("暂不支持服务");
                }
                break;
            case "10204":
                // Asks for calendar access first. Only when it is granted does the patient request
                // run, and its member list is then routed by the counseling branch of
                // updateMemberList.
                checkCalendarPermission();
                break;
            case "000006":
            case "10068":
                if (s.getTargetPageType().equals("6")) {
                    mPresenter.openHospitalService(mActivity);
                } else {
                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                }
                break;
            case "05":
                // 院内导航
                BusinessUtil.turn2RN(getContext(), "HospitalGuidance");
                break;
            case "10107":
                BusinessUtil.turn2RN(getContext(), "StopDiaNotice");
                break;
            case "10109":
                if (s.getTargetPageType().equals("6")) {
                    ModuleRouter.getInstance().openModule(mActivity, "9", s.getTargetUrl(), s.getServiceCode());
                }else {
                    BusinessUtil.turn2RN(getContext(), "10109");
                }
                break;
            case "10125":
                if (s.getTargetPageType().equals("6")) {
                    // Type "6" requests storage permission before the hybrid page opens. Other
                    // types record the service code, reset the service state and open the consult
                    // screen with the "breast_service" entry source.
                    checkExternalStoragePermission(s.getTargetUrl());
                } else {
                    PreferenceHelper.getInstance().put("revistSeviceCode", s.getServiceCode());
                    BusinessManager.getInstance().resetServiceState();
                    bzBreastConsult("breast_service");
                }
                break;
            case "10141":
                PreferenceHelper.getInstance().put("revistSeviceCode", s.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
                bzBreastSurgicalOncology("breast_service");
                break;
            case "10164":
                PreferenceHelper.getInstance().put("revistSeviceCode", s.getServiceCode());
                PreferenceHelper.getInstance().put("revistSeviceName", s.getServiceName());
                PreferenceHelper.getInstance().put("revistSeviceUrl", s.getTargetUrl());
                BusinessUtil.turn2RN(getContext(), "10164");
                break;
            case "10271":
                // Sets the static ISShouldChangeServiceCode flag before the same permission flow
                // that the native online-consult branch uses. Only this code sets that flag in
                // this class.
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceHelper.getInstance().put("revistSeviceCode", s.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
                check2MicalPhonePermission(s);
                break;
            case "10167":
                BusinessUtil.turn2RN(getContext(), "10167");
                break;
            // These codes only request patients. updateMemberList picks the actual screen by
            // appPubSer's code once the member list arrives.
            case "10110":
            case "10024":
            case "10106":
            case "10189":
            case "10119":
            case "10099":
               mPresenter.loadMemberList();
                break;
            case "10134":
            // These codes fetch index messages for the current user. getUser must not be null
            // here, since getUserId is called on it directly.
            case "10140":
            case "10135":
               mPresenter.verifyBinding(getUser().getUserId());
                break;
            case "10136":
                if (s.getTargetPageType().equals("4")){
                    // For type "4", the target URL's placeholder decides the flow. "$token"
                    // fetches an internet-hospital token, and "$patientInfoToken" opens member
                    // selection. contains is case-sensitive, so "$patientInfoToken" never matches
                    // "$token". Any other type fetches index messages.
                    if (s.getTargetUrl().contains("$") && s.getTargetUrl().contains("$token")) {
                        mPresenter.fetchInpatService(setInpatParams(s.getServiceCode()),s);
                    } else if (s.getTargetUrl().contains("$") && s.getTargetUrl().contains("$patientInfoToken")) {
                        Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, s);
                        mActivity.startActivity(intent);
                    }
                }else {
                    mPresenter.verifyBinding(getUser().getUserId());
                }
                break;
            case "10219":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("13", "", s.getTargetUrl());
                }
                break;
            case "10222":
                if (s.getTargetPageType().equals("6")) {
                    setHybirdParams("2", "", s.getTargetUrl());
                }
                break;
            case "10040":
                BusinessUtil.operateMiniProgram(getActivity(), s, mVisitRecordLastS, null);
                break;
            case "10221":
                PreferenceHelper.getInstance().put("BzCASign", "0");
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                break;
            case "10257":
                mPresenter.fetchInpatService(setInpatParams(s.getServiceCode()),s);
                break;
            default:
                // Fallback for codes without their own case, routed only by target type. A type
                // that is not listed here shows the "please upgrade" toast.
                switch (s.getTargetPageType()) {
                    case "1":
                        turn2H5(s.getTargetUrl());
                        break;
                    case "5":
                        if (BusinessUtil.isShouldWithPatientParams(s)){
                            // 小程序先获取patient
                           mPresenter.loadMemberList();
                        } else {
                            BusinessUtil.operateMiniProgram(getActivity(), s, mVisitRecordLastS, null);
                        }
                        break;
                    case "4":
                        // The lowercase "token" test is case-sensitive. A URL with only
                        // "$patientInfoToken" therefore fails it and reaches the member-selection
                        // branch, and a URL with neither marker requests patients.
                        if (s.getTargetUrl().contains("$") && s.getTargetUrl().contains("token")) {
                            // 互联网医院服务
                            mPresenter.fetchInpatService(setInpatParams(s.getServiceCode()),s);
                        }else if (s.getTargetUrl().contains("$") && s.getTargetUrl().contains("patientInfoToken")) {
                                Intent intent2 = new Intent(mActivity, SelectMemberActivity.class);
                                intent2.putExtra(SelectMemberActivity.PUB_SERVICE, s);
                                mActivity.startActivity(intent2);
                        } else{
                            mPresenter.loadMemberList();
                        }
                        break;
                    case "6":
                        ModuleRouter.getInstance().openModule(mActivity, "9", s.getTargetUrl(),s.getServiceCode());
                        break;
                    default:
                        ToastUtils.show("请升级新版后使用");
                }
        }
    }

    /**
     * Builds the request map for fetchInpatService. MainApplication.getUserInfo must not be null,
     * because its user id is read directly.
     */
    private HashMap<String, Object> setInpatParams(String serviceCode){
        HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("appCode", "YOUR_APP_CODE");
            hashMap.put("serviceCode",serviceCode);
            hashMap.put("userId",MainApplication.getUserInfo().getUserId());
         return hashMap;
    }

    /**
     * Target type "6" marks a service that opens through H5Bridge or ModuleRouter instead of a
     * native or RN screen.
     */
    private boolean isHybird(AisAppPubService s) {
        return "6".equals(s.getTargetPageType());
    }

    /**
     * Records the entry source under "breast_enter" before opening the RN screen, so the screen
     * can tell a tile tap ("breast_service") from a message tap ("breast_home").
     */
    private void bzBreastConsult(String source) {
        PreferenceHelper.getInstance().put("breast_enter", source);
        BusinessUtil.turn2RN(getContext(), "BreastConsult");
    }

    private void bzBreastSurgicalOncology(String source) {
        PreferenceHelper.getInstance().put("breast_enter", source);
        BusinessUtil.turn2RN(getContext(), "10141");
    }

    /**
     * Switches the host to tab index 1. The cast and the call are guarded, so a host that is not a
     * MainActivity only logs the exception.
     */
    private void turn2Emr() {
        try {
            if (getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                activity.setSelectTab(1);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Needs a logged-in user who has at least one patient. With no user it shows a toast, and with
     * no patient it offers a dialog to add one. Codes that pass these checks but are missing from
     * the inner switch do nothing.
     */
    private void checkPatient4Service(AisAppPubService s) {
        if (getUser() == null) {
            ToastUtils.show("用户异常,请重新登录尝试");
        } else if (getUser().isExitsPatient()) {
            switch (s.getServiceCode()) {
                case "10036":
                    BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                    break;
                case "10038":
                    BusinessUtil.turn2RN(getContext(), "HealthRecord");
                    break;
                case "10015":
                    BusinessUtil.turn2RN(getContext(), "QueryCost");
                    break;
                case "10048":
                    PreferenceHelper.getInstance().put("MED_INSTRUCTION_NAME", "");
                    PreferenceHelper.getInstance().put("MED_INSTRUCTION_PID", "");
                    PreferenceHelper.getInstance().put("isFromNativeList", "0");
                    BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
                    break;
                case "10043":
                    turn2singleReport("1");
                    break;
                case "10042":
                    // In multi-member mode the user picks a patient in SelectMemberActivity.
                    // Otherwise report type "2" opens directly. Code "10256" below behaves the
                    // same way.
                    if (AppConfig.isMultiMemberMode()) {
                        Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, s);
                        mActivity.startActivity(intent);
                    } else {
                        turn2singleReport("2");
                    }
                    break;
                case "10044":
                    turn2singleReport("5");
                    break;
                case "10017":
                    BusinessUtil.turn2RN(getContext(), "WaitingService");
                    break;
                case "10035":
                    turn2SelectMember(s);
                    break;
                case "10085":
                    // 化验单
                    startActivity(new Intent(getActivity(), SingleHelathReciptTypeEmrActivity.class));
                    break;
                case "000002":
                    BusinessUtil.turn2RN(getContext(), "SelfCreateMedRecord");
                    break;
                case "10088":
                    BusinessUtil.turn2RN(getContext(), "ReexamAppointment");
                    break;
                case "10256":
                    if (AppConfig.isMultiMemberMode()) {
                        Intent intent2 = new Intent(mActivity, SelectMemberActivity.class);
                        intent2.putExtra(SelectMemberActivity.PUB_SERVICE, s);
                        mActivity.startActivity(intent2);
                    } else {
                        turn2singleReport("2");
                    }
                    break;
                case "10129":
                    BusinessUtil.turn2RN(getContext(), "10129");
                    break;
                case "10148":
                    PreferenceHelper.getInstance().put("IS_SJTINPAY","0");
                    BusinessUtil.turn2RN(getActivity(), "10148");
                    break;
            }
        } else {
            // The positive button opens member management. The negative callback is null, so it
            // only closes the dialog.
            CommonDialogUtil.showConfirmDialog(getContext(), R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient, R.string.txt_add_patient, R.string.txt_home_service_later, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        }
                    }, null);
        }
    }


    @Override
    public void updateNotes(final List<AisNotice> nl) {
        mTsNotice.setVisibility(View.VISIBLE);
        resetTs();
        if (nl.size() > 1) {
            if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                // Ticks at 0s and then every TS_INTERVAL seconds. Counting happens on the io
                // scheduler and the updates on the main thread, because setText touches the view.
                // The title shown is tick % size: with three notices, ticks 0, 1, 2, 3 show
                // notices 0, 1, 2, 0.
                mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int index = (int) (aLong % nl.size());
                                mCurrentNotice = nl.get(index);
                                String title = mCurrentNotice.getTitle();
                                // Skips blank titles, which leaves the previous text showing.
                                // mCurrentNotice still moves on, so a tap then opens the notice
                                // whose title is hidden.
                                if (mTsNotice != null && !TextUtils.isEmpty(title)) {
                                    mTsNotice.setText(title);
                                }
                            }
                        });
            }
        } else {
            mCurrentNotice = nl.get(0);
            mTsNotice.setText(mCurrentNotice.getTitle());
        }
    }

    @Override
    public void updateLatestRecord(List<VisitRecordL> records) {
        mVisitRecordLastS = (ArrayList<VisitRecordL>) records;
        // Each call builds a new horizontal paging list and hands it to addContentView, so a
        // refresh rebuilds the panel's content view instead of updating an old adapter.
        RecyclerView rcvRecord = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvRecord.setLayoutManager(manager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        rcvRecord.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(rcvRecord);
        LatestRecordAdapter adapter = new LatestRecordAdapter(R.layout.item_home_latest_record);
        rcvRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitRecordL vl = (VisitRecordL) adapter.getItem(position);
                // Sets the current patient and serializes the record into
                // ReactNativeActivity.VISITE_DIC for the visit-record screen. A null item still
                // opens it, and Gson writes the text "null".
                if (vl != null){
                    ConfigUtils.setCurrentPatient(vl.getPid(),vl.getPatientName());
                }

                ReactNativeActivity.VISITE_DIC = new Gson().toJson(vl);
                BusinessUtil.turn2RN(getContext(), "Med_VisitRecord");
            }
        });
        mLayoutLatestRecord.addContentView(rcvRecord);
        adapter.setNewData(records);
        hideRefresh();
    }

    @Override
    public void showNoLatestRecord() {
        PlaceholderLayout phl = new PlaceholderLayout(getContext());
        String record = ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card);
        if (BusinessUtil.isHospital("bj_yyel")){
            try {
                JSONObject jsonObject = JSONObject.parseObject(ConfigUtils.getConfig("medicalViewTime"));
                if (jsonObject != null){
                    String viewTimeType = jsonObject.getString("viewTimeType");
                    String viewTime = jsonObject.getString("viewTime");
                    if (!StringUtil.isEmpty(viewTimeType) && !StringUtil.isEmpty(viewTime)){
                        if ("2".equals(viewTimeType)){
                            record = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_01),viewTime);
                        }else if ("3".equals(viewTimeType)){
                            record = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_02),viewTime);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        phl.setHint(record);
        mLayoutLatestRecord.addContentView(phl);
        hideRefresh();
    }

    @Override
    public void showErrorLatestRecord() {
        PlaceholderLayout phl = new PlaceholderLayout(getContext());
        phl.setHint(ResourceUtils.getString(R.string.txt_load_error)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLatestRecord();
            }
        });
        mLayoutLatestRecord.addContentView(phl);
        hideRefresh();
    }

    @Override
    public void updateDynamicRecord(List<DynamicRecord> records) {
        if (ConfigUtils.isEmpty(records)) {
            mLayoutDynamicRecord.setVisibility(View.GONE);
        } else {
            mLayoutDynamicRecord.setVisibility(View.VISIBLE);
            RecyclerView rcvRecord = new RecyclerView(getContext());
            rcvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvRecord.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home), DensityUtil.dp2px(1.0F)));
            DynamicRecordAdapter adapter = new DynamicRecordAdapter(getContext(), R.layout.item_home_dynamic_record);
            rcvRecord.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DynamicRecord dr = (DynamicRecord) adapter.getItem(position);
                    // Order chat type "2" for a service enabled under the Tencent-backed hospital
                    // flag opens a mini program or the hybrid page directly. Every other record
                    // goes to openDynamicRecord with source "0".
                    if (!TextUtils.isEmpty(dr.getOrderChatType()) && dr.getOrderChatType().equals("2")) {
                        if (BusinessUtil.isHosTencent() && ConfigUtils.isServiceEnabled(dr.getServiceCode())){
                            if (BusinessUtil.isSmallProgram(dr.getServiceCode(),dr.getJumpAppletFlag())){
                                BusinessUtil.operVisitProgram(mActivity);
                            } else {
                                BusinessUtil.setHybirdParams(dr.getServiceCode());
                            }
                        } else {
                            mPresenter.openDynamicRecord(dr, "0", null);
                        }
                    } else {
                        mPresenter.openDynamicRecord(dr, "0", null);
                    }
                }
            });
            mLayoutDynamicRecord.addContentView(rcvRecord);
            adapter.setNewData(records);
        }
    }

    @Override
    public void isCheckService(DynamicRecord dynamicRecord) {
        if ("10036".equals(dynamicRecord.getServiceCode())) {
            // 检验服务
            PreferenceHelper.getInstance().put("push_launcher", true);
            Map<String, String> pushMsgMap = new HashMap<>();
            pushMsgMap.put("idNo", dynamicRecord.getObjectId());
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())) {
                LinkedTreeMap dynamicMap = JsonUtil.parse(dynamicRecord.getDynamicExtra(), LinkedTreeMap.class);
                if (dynamicMap.containsKey("name")) {
                    String currentName = (String) dynamicMap.get("name");
                    pushMsgMap.put("currentName", currentName);
                }
            }
            pushMsgMap.put("pid", dynamicRecord.getPid());
            PreferenceHelper.getInstance().put("pushMsg", JsonUtil.toJson(pushMsgMap));
            BusinessUtil.turn2RN(getContext(), "CheckAppointment");
        }else if ("10098".equals(dynamicRecord.getServiceCode())){
            // 出院结算
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())){
                // Passes the raw dynamic extra string as the "data" extra. An empty extra shows a
                // toast instead of opening the discharge screen.
                Intent intent = new Intent(mActivity, LeaveHospitalActivity.class);
                intent.putExtra("data",dynamicRecord.getDynamicExtra());
                startActivity(intent);
            }else {
                ToastUtils.showLong("未查询到出院结算数据");
            }
        }else if ("10135".equals(dynamicRecord.getServiceCode())) {
            // 跳转RN
            PreferenceHelper.getInstance().put("InternationalServices","0");
            // A record without the success flag also triggers a detail fetch, but navigation below
            // does not wait for it. It depends only on whether the extra holds an appointOrderId.
            if (!dynamicRecord.isSuccessFlag()) {
                mPresenter.fetchDynamicDetail(dynamicRecord.getDynamicId());
            }
            String appointOrderId = "";
            if (!TextUtils.isEmpty(dynamicRecord.getDynamicExtra())){
                LinkedTreeMap dynamicMap = JsonUtil.parse(dynamicRecord.getDynamicExtra(), LinkedTreeMap.class);
                if (dynamicMap.containsKey("appointOrderId")) {
                    appointOrderId = (String) dynamicMap.get("appointOrderId");
                    PreferenceHelper.getInstance().put("InterAppointOrderId", appointOrderId);
                }
            }
            if (!TextUtils.isEmpty(appointOrderId)){
                BusinessUtil.turn2RN(mActivity, "10135");
            }else {
                ToastUtils.showShort("订单ID异常");
            }
        }
    }

    @Override
    public void isCheckError(String error) {
        ToastUtils.showLong(error);
    }

    @Override
    public void isPatientInfo(List<Patient> list) {
        if (!BusinessUtil.isHospital("shijitan")) {
            patientDetail.setVisibility(View.VISIBLE);
        }
        patientDetail.setData(list);

    }

    @Override
    public void isPatientError() {
        patientDetail.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDynamicRecord() {
        mLayoutDynamicRecord.setVisibility(View.VISIBLE);
        PlaceholderLayout phl = new PlaceholderLayout(getContext());
        phl.setHint(ResourceUtils.getString(R.string.txt_load_error)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDynamicRecord();
            }
        });
        mLayoutDynamicRecord.addContentView(phl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshPatientEvent) {
            needRefreshPatientEvent = false;
            initLatestRecord();
        }
        if (needRefreshDynamicRecordEvent) {
            needRefreshDynamicRecordEvent = false;
            initDynamicRecord();
        }
        if (BusinessManager.getInstance().isHomeMsgEnabled()) {
            if (needRefreshHomeMsg) {
                initHomeMsgs();
            }
        }
        // Repeats the chat login on resume while needRefreshHomeMsg is set: once when the chat is
        // not connected, or otherwise when the activity is usable and the user id is not empty.
        if (needRefreshHomeMsg) {
            User user = AppConfigStore.getInstance().getUser();
            if (!BusinessManager.getInstance().isRongImConnected() && user != null) {
                BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
            } else if (!ConfigUtils.isActivityUnavailable(getActivity())) {
                if (user != null && !StringUtil.isEmpty(user.getUserId())) {
                    BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
                }
            }
        }
    }

    private void initHomeMsgs() {
        // MainApplication.getUserInfo must not be null here. An empty user id skips the request
        // and leaves the messages panel as it was.
        String userId = MainApplication.getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            mPresenter.loadHomeMessages(userId);
        }
    }

    @Override
    public void updateMsgView(final List<IndexMsgVo> msgs) {
        if (ConfigUtils.isEmpty(msgs)) {
            layout_orders.setVisibility(View.GONE);
        } else {
            layout_orders.setVisibility(View.VISIBLE);
            RecyclerView rcvRecord = new RecyclerView(getContext());
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvRecord.setLayoutManager(manager);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            rcvRecord.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rcvRecord);
            HomeMsgAdapter adapter = new HomeMsgAdapter(R.layout.item_home_msg);
            rcvRecord.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the item from the msgs list captured when this panel was built, not
                    // from the adapter. It then applies the same chat-type and hospital test as
                    // the dynamic records, with source "1".
                    IndexMsgVo dr = msgs.get(position);
                    if (!TextUtils.isEmpty(dr.getOrderChatType()) && dr.getOrderChatType().equals("2")) {
                        if (BusinessUtil.isHosTencent() && ConfigUtils.isServiceEnabled(dr.getServiceCode())){
                            if (BusinessUtil.isSmallProgram(dr.getServiceCode(),dr.getJumpAppletFlag())){
                                BusinessUtil.operVisitProgram(mActivity);
                            } else {
                                BusinessUtil.setHybirdParams(dr.getServiceCode());
                            }
                        } else {
                            mPresenter.openDynamicRecord(null, "1", dr);
                        }
                    } else {
                        mPresenter.openDynamicRecord(null, "1", dr);
                    }
                }
            });
            layout_orders.addContentView(rcvRecord);
            adapter.setNewData(msgs);
        }
    }

    @Override
    public void isMsgService(IndexMsgVo dr) {
        try {
            String serviceCode = dr.getServiceCode();
            if (BusinessManager.getInstance().isWechatPayEnabled()) {
                // With WeChat pay enabled, only code "10049" is handled. It looks for a type "6"
                // target URL among the configured services and opens the Tencent conversation. No
                // match gives a "not yet available" toast.
                switch (serviceCode) {
                    case "10049":
                        List<AisAppPubService> list = AppConfigStore.getInstance().getServices();
                        String targetUrl = "";
                        // Scans top-level services, and looks inside folders (classify type "2")
                        // at their sub-services. The loop never stops early, so when two entries
                        // match, the URL of the last one wins.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getClassifyType().equals("2")) {
                                // 为在线服务服务项
                                List<AisAppPubService> aisAppPublicServicesVos = list.get(i).getAisAppPublicServicesVos();
                                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                        targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                    }
                                }
                            } else {
                                // 不为在线服务
                                if (list.get(i).getServiceCode().equals(serviceCode) && list.get(i).getTargetPageType().equals("6")) {
                                    targetUrl = list.get(i).getTargetUrl();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(targetUrl)) {
                            setHybirdTencentParams("2", "", targetUrl, dr);
                        } else {
                            ToastUtils.showLong("该服务暂未开通");
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // Code "10125" uses the same target URL search as above but compares the classify
                // type in a null-safe way, and opens the Tencent conversation when it finds a URL.
                if ("10125".equals(serviceCode)) {
                    List<AisAppPubService> list = AppConfigStore.getInstance().getServices();
                    String targetUrl = "";
                    for (int i = 0; i < list.size(); i++) {
                        if ("2".equals(list.get(i).getClassifyType())) {
                            // 为在线服务服务项
                            List<AisAppPubService> aisAppPublicServicesVos = list.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                    targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                }
                            }
                        } else {
                            // 不为在线服务
                            if (list.get(i).getServiceCode().equals(serviceCode) && list.get(i).getTargetPageType().equals("6")) {
                                targetUrl = list.get(i).getTargetUrl();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(targetUrl)) {
                        setHybirdTencentParams("2", "", targetUrl, dr);
                    } else {
                        ToastUtils.showLong("该服务暂未开通");
                    }
                } else {
                    // Consult type defaults to "2". "10049" uses "5", and the two breast codes use
                    // "1". A message with no service code sends both consultType and fromType as
                    // empty strings.
                    String consultType = "2";
                    String fromType;
                    if (!StringUtil.isEmpty(serviceCode)) {
                        if ("10049".equals(serviceCode) ){
                            // A "10049" message whose source type is "4" skips the chat room and
                            // opens the internet hospital screen, with the fromHomeReport flag set
                            // to "1".
                            if (!StringUtil.isEmpty(dr.getSourceType()) && "4".equals(dr.getSourceType())){
                                PreferenceHelper.getInstance().put("fromHomeReport","1");
                                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                                return;
                            }
                            consultType = "5";
                        }
                        if (("10070").equals(serviceCode)) {
                            fromType = "nurse";
                        } else if (("10113").equals(serviceCode)) {
                            fromType = "pharmacist";
                        } else if (("10125").equals(serviceCode)) {
                            dr.setDoctorUserName("乳腺肿瘤初诊咨询");
                            fromType = "breast";
                            consultType = "1";
                        } else if (("10141").equals(serviceCode)) {
                            fromType = "surgicalOncology";
                            dr.setDoctorUserName("胸部肿瘤外科初诊咨询");
                            consultType = "1";
                        } else {
                            fromType = "";
                        }
                    } else {
                        fromType = "";
                        consultType = "";
                    }
                    // Status "10" with statusOther "0" or "1", or status "200" with statusOther
                    // "11", reopens the breast consult flow instead of the chat room. For example,
                    // status "200" with statusOther "11" stores the object id and, unless fromType
                    // is "breast", opens the surgical oncology screen.
                    if ((!StringUtil.isEmpty(dr.getStatus()) && !StringUtil.isEmpty(dr.getStatusOther())) && (dr.getStatus().equals("10") && (dr.getStatusOther().equals("0") || dr.getStatusOther().equals("1")) || (dr.getStatus().equals("200") && dr.getStatusOther().equals("11")))) {
                        PreferenceHelper.getInstance().put("breast_consultbuildid", dr.getObjectId());
                        if (!StringUtil.isEmpty(fromType) && fromType.equals("breast")) {
                            bzBreastConsult("breast_home");
                        } else {
                            bzBreastSurgicalOncology("breast_home");
                        }
                    } else {
                        // Builds the chat room payload. Missing status values are sent as empty
                        // strings, and doctorUserId and dUserId both carry the same doctor id.
                        String status = "", statusOther = "";
                        if (!StringUtil.isEmpty(dr.getStatus())) {
                            status = dr.getStatus();
                        }
                        if (!StringUtil.isEmpty(dr.getStatusOther())) {
                            statusOther = dr.getStatusOther();
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("doctorUserId", dr.getdUserId());
                        jsonObject.put("statusOther", statusOther);
                        jsonObject.put("status", status);
                        jsonObject.put("consultBillId", dr.getObjectId());
                        jsonObject.put("patientName", dr.getPatientName());
                        jsonObject.put("pid", dr.getPid());
                        jsonObject.put("userId", dr.getpUserId());
                        jsonObject.put("deptName", dr.getDeptName());
                        jsonObject.put("profession", dr.getProfession());
                        jsonObject.put("sex", dr.getSex());
                        jsonObject.put("doctorUserName", dr.getDoctorUserName());
                        jsonObject.put("dUserId", dr.getdUserId());
                        jsonObject.put("activityType", consultType);
                        jsonObject.put("age", dr.getAge());
                        jsonObject.put("hospitalNo", dr.getHospitalNo());
                        jsonObject.put("appCode", "YOUR_APP_CODE");
                        jsonObject.put("fromType", fromType);
                        jsonObject.put("serviceTime", dr.getScheduleStartTime());
                        jsonObject.put("where", "home");
                        String ext1 = jsonObject.toString();
                        // Only code "10049" asks for the camera and audio permissions before
                        // opening the chat room, and only when AppConfig says phone state is
                        // needed.
                        if (serviceCode.equals("10049") && AppConfig.needPhoneStatePermission()) {
                            checkPhoneStatePermission(ext1);
                        } else {
                            BusinessManager.getInstance().openChatRoom(getActivity(), ext1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.show("数据异常");
            e.printStackTrace();
        }
    }

    @Override
    public void updateSingle(String error) {
        // 返回结算弹窗消息，弹出去RN
        ReactContext ctx = MocireApp.getReactContext();
        if (ctx != null) {
            WritableMap params = Arguments.createMap();
            params.putString("errmsg", error);
            ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("paySingleRefresh", params);
        }
    }

    @Override
    public void setMedicalProcedure(QueryAntcount antCount) {
    }

    @Override
    public void bindVerifiy(String bindVerifiy) {
        Intent intent = new Intent(getContext(), InterMedicalActivity.class);
        intent.putExtra("serviceCode", appPubSer.getServiceCode());
        startActivity(intent);
    }

    @Override
    public void ybindVerifiy(String ybindVerifiy) {
        switch (appPubSer.getServiceCode()){
            case "10135":
                PreferenceHelper.getInstance().put("InternationalServices","1");
                // 跳转RN
                BusinessUtil.turn2RN(mActivity, "10135");
                break;
            case "10136":
                BusinessUtil.turn2RN(mActivity, "10136");
                break;
            case "10140":
                PreferenceHelper.getInstance().put("HealthServiceCode",appPubSer.getServiceCode());
                BusinessManager.getInstance().resetServiceState();
               mPresenter.loadMemberList();
                break;
            default:
                ToastUtils.showShort("暂未开通该服务");
        }
    }


    @Override
    public void resoleAppToken(String getAppToken) {
        String targetUrl = appPubSer.getTargetUrl();
        if (appPubSer.getServiceCode().equals("10180") || appPubSer.getServiceCode().equals("10181") || appPubSer.getServiceCode().equals("10011")) {
            setHybirdParams("1", getAppToken, targetUrl);
        } else if (appPubSer.getServiceCode().equals("10049")) {
            setHybirdParams("2", getAppToken, targetUrl);
        } else if (appPubSer.getServiceCode().equals("10186")) {
            setHybirdParams("5", getAppToken, targetUrl);
        } else {
            setHybirdParams("1", getAppToken, targetUrl);
        }
    }

    /**
     * @discription 复诊直接打开H5
     */
    public void setConsultParams(String getAppToken) {
        // Picks a base URL by hospital key, with one default for all other hospitals. "10049" then
        // sets consult type "2" and may override the URL for two hospitals, while every other code
        // gets "1".
        String targeUrl = "https://h5.vendor.example/consult-site-a/", consultType = "";
        if (BusinessUtil.isHospital("sjzfyyy")) {
            targeUrl = "https://h5.vendor.example/consult-site-a/";
        } else if (BusinessUtil.isHospital("jxzlyy")) {
            targeUrl = "https://h5.vendor.example/consult-site-b/";
        } else {
            targeUrl = "https://test-h5.vendor.example/consult-site-b/";
        }
        if (appPubSer.getServiceCode().equals("10049")) {
            consultType = "2";
            if (BusinessUtil.isHospital("jxzlyy")) {
                targeUrl = ApiEndpoints.getBaseUrl("_online");
                String ythUrl = ApiEndpoints.getBaseUrl("_online");
            } else if (BusinessUtil.isHospital("hnyxyyy")) {
                targeUrl = "http://192.168.106.96:10019/";
            }
        } else {
            consultType = "1";
        }
        setHybirdParams(consultType, getAppToken, targeUrl);
    }

    private void setHybirdParams(String consultType, String appToken, String targeUrl) {
        // Sends a hybrid launch request over H5Bridge. The service code always comes from
        // appPubSer, not from the caller, and both URL keys carry the same target. Callers without
        // a token send an empty string.
        HashMap<String, Object> hybirdMap = new HashMap<>();
        hybirdMap.put("serviceCode", appPubSer.getServiceCode());
        hybirdMap.put("consultType", consultType);
        hybirdMap.put("healthConversationUrl", targeUrl);
        hybirdMap.put("commonUrl", targeUrl);
        hybirdMap.put("token", appToken);
        H5Bridge.getInstance().sendToH5(hybirdMap);
    }

    private void setHybirdTencentParams(String consultType, String appToken, String targeUrl, IndexMsgVo dr) {
        // Picks the native conversation activity class by name. Consult type "2" selects the net
        // re-exam class, and code "10125" overrides either choice. AppConfigStore's user must not
        // be null, because accountInfo reads it directly.
        String healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        if ("2".equals(consultType)) {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity";
        }
        if ("10125".equals(dr.getServiceCode())) {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity";
        }
        // The parameter map bundles the user, the hospital, the ticket and the H5Bridge key
        // material with the message's order id, and BusinessManager receives all of it as one JSON
        // string.
        User user = AppConfigStore.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        params.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("serviceCode", dr.getServiceCode());
        params.put("consultType", consultType);
        params.put("healthConversationUrl", targeUrl);
        params.put("commonUrl", targeUrl);
        params.put("token", appToken);
        params.put("healthConversationClass", healthConversationClass);
        params.put("userInfo", new Gson().toJson(MainApplication.getUserInfo()));
        params.put("userId", MainApplication.getUserInfo().getUserId());
        params.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        params.put("consultBillId", dr.getObjectId());
        params.put("mobile", MainApplication.getUserInfo().getMobile());
        params.put("appVersion", AppInfoUtil.getVersionName());
        params.put("ticket", PreferenceHelper.getInstance().getString("ticket"));
        params.put("appAesKey", H5Bridge.getAesKey());
        params.put("privateKey", H5Bridge.getPrivateKey());
        HashMap<String, String> accountInfo = new HashMap<>();
        accountInfo.put("userId", user.getUserId());
        accountInfo.put("mobile", user.getMobile());
        params.put("accountInfo", accountInfo);
        BusinessManager.getInstance().openConsultation(getActivity(), new Gson().toJson(params));
    }

    /**
     * @discription 事件操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(EventMessage message) {

            if (!TextUtils.isEmpty(message.getFlag())) {
                switch (message.getFlag()) {
                    case "SNWXDEBRISPAY":
                        BusinessManager.getInstance().openPaySuccess(getActivity(), message.getData());
                        break;
                    case "wxPayResultTest": {
                        // The parsed result goes to React Native as the map's toString text, not
                        // as a map. A message that fails to parse still emits an empty map.
                        String msg = message.getData();
                        ReactContext ctx = MocireApp.getReactContext();
                        WritableMap params2 = Arguments.createMap();
                        JSONObject jsonObject2 = JSON.parseObject(msg);
                        if (jsonObject2 != null) {
                            params2.putString("resultCode", jsonObject2.getString("resultCode"));
                            params2.putString("resultInfo", jsonObject2.getString("resultInfo"));
                        }
                        if (ctx != null) {
                            ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payTestResult", params2.toString());
                        }
                        break;
                    }
                    case "WebPayH5": {
                        Intent intentWebPayh5=new Intent(mActivity, HtmlPayActivity.class);
                        intentWebPayh5.putExtra("webUrl",message.getData());
                        intentWebPayh5.putExtra("webh5","0");
                        mActivity.startActivity(intentWebPayh5);
                        break;
                    }
                    case "AliPayH5": {
                        Intent intentAliPayh5=new Intent(mActivity, HtmlPayActivity.class);
                        intentAliPayh5.putExtra("htmlBody",message.getData());
                        intentAliPayh5.putExtra("alih5","0");
                        mActivity.startActivity(intentAliPayh5);
                        break;
                    }
                    case "CustomerServiceBack":
                        BusinessUtil.turn2RN(getContext(), "MyFeedBack");
                        break;
                    case "PayCostHospital":
                        // 跳转住院缴费
                        BusinessUtil.turn2RN(getContext(), "10148");
                        break;
                    case "BindCard": {
                        // 新增就诊人传值
                        Patient p = JsonUtil.parse(message.getData(), Patient.class);
                        if (p != null){
                            ReactNativeActivity.CURRENT_PID = p.getPid();
                        }
                        CacheStore.getInstance().put("currentPatient", p);
                        BusinessUtil.turn2RN(getContext(), "bindCard");
                        break;
                    }
                    case "CreateNewMember":
                        // 新建就诊人
                        PreferenceHelper.getInstance().put("isCreateNewMember","1");
                        BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        break;
                    // Both UMS flags pay through the same channel call, with channel 1 for WeChat
                    // and 2 for Alipay, and tag it "singleUMS".
                    case "UMSWechat":
                            BusinessManager.getInstance().payByChannel(getActivity(), 1, message.getData(), "singleUMS");
                        break;
                    case "UMSAlipay":
                            BusinessManager.getInstance().payByChannel(getActivity(), 2, message.getData(), "singleUMS");
                        break;
                    case "updateMemberList":
                       mPresenter.loadPatients();
                        break;
                    default:
                        break;
                }
            }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent message) {
        if (!TextUtils.isEmpty(message.getEventFlag())) {

            switch (message.getEventFlag()) {
                // needRefreshHomeMsg is set whether or not the page reloads now, so the next
                // onResume repeats the message fetch and the chat login.
                case "updateHomePage":
                    if (isFragmentVisible()) {
                        updateHomepage();
                    } else {
                        needUpdateHomepageEvent = true;
                    }
                    needRefreshHomeMsg = true;
                    break;

                case "addOrDeleteCard":
                    observeFragmentStatus4LR();
                    break;
                case "changeMemberInfoList":
                    // The cast expects the host to be MainActivity. The new default patient is
                    // handled before the latest records are refreshed.
                    BusinessUtil.handleAddDefaultPatient(message.getMsg(),(MainActivity)getActivity());
                    observeFragmentStatus4LR();
                    break;
                case "reloadMyDynamicList":
                    observeFragmentStatus4DR();
                    break;

                // Payment starts set ali_pay_type before the request, so the WeChat result (RxBus
                // code 10 or 11) or the union-pay event later knows which confirmation call to
                // make. The WeChat app is registered just before payment.
                case "wxPayImxpai":
                    //处方微信支付imxpai
                    WechatApi.register(mActivity);
                    ali_pay_type="1";
                    mPresenter.fetchWxPayInfo(getWxPay(message.getMsg()));
                    break;
                case "wxPaySinglexpai":
                    // 微信支付
                    ali_pay_type = "1";
                    WechatApi.register(mActivity);
                    mPresenter.fetchSinglePay(getWxSinglePay(message.getMsg()), "wxpay");
                    break;
                case "wxPayNursexpai":
                    // 护士长微信支付
                    WechatApi.register(mActivity);
                    ali_pay_nurse_type="1";
                    mPresenter.fetchNursePay(getNursePay("2", message.getMsg()), "2");
                    break;
                case "wxPaySubxpai":
                    //复诊微信支付imxpai
                    ToastUtils.showLong("微信支付");
                    WechatApi.register(mActivity);
                    ali_pay_sub_type="1";
                    mPresenter.createSubWxPayOrder(getSubWxPay(message.getMsg()));
                    break;
                case "order_wxPayImxpai":
                    // 订单微信支付imxpai
                    WechatApi.register(mActivity);
                    ali_pay_type="0";
                   mPresenter.fetchPayInfoDirect(getWxPay(message.getMsg()));
                    break;
                case "aliPayImxpai":
                    //处方支付宝支付imxpai
                    ali_pay_type="1";
                     // Alipay starts set ali_pay_type the same way. The presenter's order call
                     // gets the raw message string, not a map built here.
                     mPresenter.fetchOrderPayInfo(message.getMsg());
                    break;
                case "aliPaySingelpai":
                    //处方支付宝支付imxpai
                    ali_pay_type="1";
                    mPresenter.fetchSinglePay(getWxSinglePay(message.getMsg()), "alipay");
                    break;
                case "aliPayNursexpai":
                    //护士长支付宝支付imxpai
                    ali_pay_nurse_type="1";
                    mPresenter.fetchNursePay(getNursePay("1", message.getMsg()), "1");
                    break;
                // Sets the sub-payment type and shows a toast, but sends no request.
                case "aliPaySubxpai":
                    ToastUtils.showLong("支付宝支付");
                    ali_pay_sub_type="1";
                    break;
                case "order_aliPayImxpai":
                    // 订单支付宝支付imxpai
                    ali_pay_type="0";
                   mPresenter.createOrderAliPay(message.getMsg());
                    break;
                case "PRESCRI_PTION_EXPRESS":
                    // 处方配送（定位数据）
                    getLocationPress();
                    break;
                case "FS_ORDER_PERSION":
                    updateHomepage();
                    break;
                // A union-pay failure sets paytype "2" and confirms the order. When union pay is
                // enabled, the stored PayInfoHolder order and its type decide the call. Otherwise
                // wxPaySucInfo and ali_pay_type do. With no stored order, nothing is confirmed.
                case "UNIONPAY_FAILE":
                    paytype = "2";
                    if (BusinessManager.getInstance().isUnionPayEnabled()) {
                        if (PayInfoHolder.payInfo != null) {
                            if (PayInfoHolder.payType.equals("1")) {
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(PayInfoHolder.payInfo, paytype, message.getMsg()));
                            } else if (PayInfoHolder.payType.equals("0")) {
                                mPresenter.fetchRegisterInfo(getWxSucPay(PayInfoHolder.payInfo, paytype, message.getMsg()));
                            }
                        }
                    } else {
                        if (wxPaySucInfo != null) {
                            if (ali_pay_type.equals("1")) {
                                //  处方
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(wxPaySucInfo, paytype, message.getMsg()));
                            } else if (ali_pay_type.equals("0")) {
                                // 挂号
                                mPresenter.fetchRegisterInfo(getWxSucPay(wxPaySucInfo, paytype, message.getMsg()));
                            }
                        }
                    }
                    break;
                // The union-pay success mirror of the failure case above, with paytype "1". The
                // upData callbacks later turn paytype into the result sent to React Native.
                case "UNIONPAY":
                    paytype = "1";
                    if (BusinessManager.getInstance().isUnionPayEnabled()) {
                        if (PayInfoHolder.payInfo != null) {
                            Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                            if (PayInfoHolder.payType.equals("1")) {
                                Log.e("TAG", "支付成功123====处方微信支付");
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(PayInfoHolder.payInfo, paytype, message.getMsg()));
                            } else if (PayInfoHolder.payType.equals("0")) {
                                Log.e("TAG", "支付成功123====订单微信支付");
                                mPresenter.fetchRegisterInfo(getWxSucPay(PayInfoHolder.payInfo, paytype, message.getMsg()));
                            }
                        }
                    } else {
                        if (wxPaySucInfo != null) {
                            Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                            if (ali_pay_type.equals("1")) {
                                Log.e("TAG", "支付成功123====处方微信支付");
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(wxPaySucInfo, paytype, message.getMsg()));
                            } else if (ali_pay_type.equals("0")) {
                                Log.e("TAG", "支付成功123====订单微信支付");
                                mPresenter.fetchRegisterInfo(getWxSucPay(wxPaySucInfo, paytype, message.getMsg()));
                            }
                        }
                    }
                    break;
                // Single-payment union results always read PayInfoHolder, and payType "1" confirms
                // through fetchAppPayInfo instead of fetchHospitalPayInfo. PayInfoHolder.payType
                // must not be null once payInfo is set.
                case "UNIONPAY_SINGLEFAILE": {
                    paytype = "2";
                    WxPayInfo payInfo = PayInfoHolder.payInfo;
                    String payType = PayInfoHolder.payType;
                    if (payInfo != null){
                        if (payType.equals("1")) {
                            mPresenter.fetchAppPayInfo(getWxSucPay(payInfo, paytype, message.getMsg()));
                        } else if (payType.equals("0")) {
                            mPresenter.fetchRegisterInfo(getWxSucPay(payInfo, paytype, message.getMsg()));
                        }
                    }
                    break;
                }
                case "finishnetreexcounsultagain": {
                    // 重新问一次
                    ReactContext ctx = MocireApp.getReactContext();
                    if (ctx != null) {
                        WritableMap params = Arguments.createMap();
                        params.putBoolean("popViewControllerAnimated", true);
                        ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToDoctorList",params);
                    }
                    break;
                }
                case "UNIONPAYSINGLE": {
                    paytype = "1";
                    WxPayInfo payInfo = PayInfoHolder.payInfo;
                    String payType = PayInfoHolder.payType;
                    if (payInfo != null){
                        Log.e("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (payType.equals("1")) {
                            Log.e("TAG", "支付成功123====处方微信支付");
                            mPresenter.fetchAppPayInfo(getWxSucPay(payInfo, paytype, message.getMsg()));
                        } else if (payType.equals("0")) {
                            Log.e("TAG", "支付成功123====订单微信支付");
                            mPresenter.fetchRegisterInfo(getWxSucPay(payInfo, paytype, message.getMsg()));
                        }
                    }
                    break;
                }
                case "speech_result":
                    // 语音交互返回原生
                    Log.e("EventBusFlag", "=================");
                    Log.e("EventBusFlag", "=================" + message.getMsg());
                    // A speech result is parsed straight into a service and routed as if it had
                    // been tapped, skipping serviceIssue's status, upgrade and folder checks.
                    serviceClick(JSON.parseObject(message.getMsg(),AisAppPubService.class));
                    break;
                case "H5BackRefreshRN": {
                    // h5返回给RN
                    ReactContext reactContext = MocireApp.getReactContext();
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("finishCurrentH5Pages", message.getMsg());
                    }
                    break;
                }
                case "toAnotherService":
                    // Lets ServiceApi resolve another service from the message, then routes the
                    // selected one through serviceClick.
                    ServiceApi.getInstance().requestService(getActivity(), message.getMsg(), new ServiceCallback() {
                        @Override
                        public void onSuccess(AisAppPubService service) {
                            serviceClick(service);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateNoticeRecord(List<NoticeBean> noticeBeans) {
        if (ConfigUtils.isEmpty(noticeBeans)) {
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
            RecyclerView rcvRecord = new RecyclerView(getContext());
            rcvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvRecord.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home), DensityUtil.dp2px(1.0F)));
            HomeNoticeAdapter adapter = new HomeNoticeAdapter(getContext(), R.layout.item_home_notice);
            rcvRecord.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NoticeBean dr = (NoticeBean) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), NoticeDetailHtmlActivity.class);
                    intent.putExtra("data",JsonUtil.toJson(dr));
                    startActivity(intent);
                }
            });
            layout_notice.addContentView(rcvRecord);
            List<NoticeBean> dataList = new ArrayList<>();
            if(noticeBeans.size()>3){
                dataList.add(noticeBeans.get(0));
                dataList.add(noticeBeans.get(1));
                dataList.add(noticeBeans.get(2));
                adapter.setNewData(dataList);
            }else {
                adapter.setNewData(noticeBeans);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigUtils.dispose(mTsDisposable);
        RxBus.getInstance().unregisterAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes latest records now when visible, otherwise marks them for onResume.
     */
    private void observeFragmentStatus4LR() {
        if (isFragmentVisible()) {
            initLatestRecord();
        } else {
            needRefreshPatientEvent = true;
        }
    }

    private void observeFragmentStatus4DR() {
        if (isFragmentVisible()) {
            initDynamicRecord();
        } else {
            needRefreshDynamicRecordEvent = true;
        }
    }

    /**
     * Runs a queued homepage reload once and clears the flag first, so a reload that triggers
     * another event cannot loop back through here.
     */
    private void checkNeedUpdateHomepage() {
        if (needUpdateHomepageEvent) {
            needUpdateHomepageEvent = false;
            updateHomepage();
        }
    }

    /**
     * A null user does nothing. A user without patients gets the "no patient" placeholder instead
     * of a request.
     */
    private void initLatestRecord() {
        if (getUser() != null) {
            if (getUser().isExitsPatient()) {
                // 如果已经有就诊人
                mPresenter.fetchLatestVisitRecord(getUser().getUserId());
            } else {
                // 如果还没有就诊人
                PlaceholderLayout phl = new PlaceholderLayout(getContext());
                phl.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
                mLayoutLatestRecord.addContentView(phl);
            }
        }
    }

    private void initDynamicRecord() {
        // Dynamic records exist only for three hospital keys. For them a null user hides the
        // panel, and an unusable activity skips the fetch.
        if (BusinessUtil.isHospital("shijitan") || BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("bj_hryy")) {
            if (getUser() != null) {
                if (getUser().isExitsPatient()) {
                    if (ConfigUtils.isActivityUnavailable(getActivity())){
                        return;
                    }
                    // 如果已经有就诊人
                    mPresenter.fetchDynamicRecords(getUser().getUserId());
                } else {
                    // 如果还没有就诊人
                    PlaceholderLayout phl = new PlaceholderLayout(getContext());
                    phl.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
                    mLayoutDynamicRecord.addContentView(phl);
                }
            } else {
                mLayoutDynamicRecord.setVisibility(View.GONE);
            }
        }
    }

    private void initNotice() {
        // Only the listed hospital keys fetch the notice list. For any other hospital the notice
        // panel keeps its layout state.
        if (BusinessUtil.isHospital("chaoyang") || BusinessUtil.isHospital("bj_hryy") || BusinessUtil.isHospital("bj_yyel") || BusinessUtil.isHospital("tongliao") || BusinessUtil.isHospital("lgyy")  || BusinessUtil.isHospital("xiehe") || BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("sjzfyyy") || BusinessUtil.isHospital("jxzlyy") || BusinessUtil.isHospital("hnyxyyy") || BusinessUtil.isHospital("hbyy")) {
            ConfigUtils.getConfig("10052");
            mPresenter.fetchNoticeList();
        }
    }

    private void resetTs() {
        // A ViewSwitcher holds at most two children and setFactory adds two new views, so the old
        // ones must be removed first or a second call would throw.
        mTsNotice.removeAllViews();
        ConfigUtils.dispose(mTsDisposable);
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                // Each generated TextView opens mCurrentNotice in HtmlActivity when tapped.
                // Because the notice is read at click time, the tap follows the ticker's current
                // item.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_43pt));
                tv.setTextColor(ResourceUtils.getColor(R.color.gray));
                tv.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(getContext(), HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });
                return tv;
            }
        });
    }

    /**
     * The argument is ignored. The patient request runs, and updateMemberList routes by appPubSer.
     */
    private void turn2SelectMember(AisAppPubService s) {
        // 一个用户可能有多条就诊人数据，因此要首先选定就诊人
        mPresenter.loadMemberList();
    }

    /**
     * Needs loaded visit records. An empty or null list shows the "card not bound" toast instead
     * of the patient request.
     */
    private void turn2SelectMemberCheckPatientId(AisAppPubService s) {
        if (ConfigUtils.isEmpty(mVisitRecordLastS)) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
        } else {
            mPresenter.loadMemberList();
        }
    }

    /**
     * Opens member selection directly with the service and the current visit records, without
     * checking for patients first.
     */
    private void turn2SelectMemberForNoCheckPatientId(AisAppPubService s) {
        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.PUB_SERVICE, s);
        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
        startActivity(intent);
    }

    /**
     * Opens a web page. The special tag comes from appPubSer, so a banner tap, which does not set
     * appPubSer, carries the tag of the last routed service, or none at all.
     */
    private void turn2H5(String url) {
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", url);
        if (appPubSer != null) {
            intent.putExtra("specialTag", appPubSer.getServiceCode());
        }
        startActivity(intent);
    }

    private void turn2singleReport(String code) {
        Intent intent = new Intent(getContext(), SingleReportTypeEmrActivity.class);
        intent.putExtra(SingleReportTypeEmrActivity.REPORT_TYPE_CODE, code);
        startActivity(intent);
    }

    private void showRefresh() {
        // Posted so that it runs after pending layout on the view's queue. Setting the refreshing
        // state on an unlaid-out SwipeRefreshLayout may not show the spinner.
        mSrfHome.post(new Runnable() {
            @Override
            public void run() {
                mSrfHome.setRefreshing(true);
            }
        });
    }

    private void hideRefresh() {
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    @Override
    public void updateMemberList(List<Patient> memberList) {
        if (memberList != null && memberList.size() > 0) {
            if (appPubSer.getServiceCode().equals("10011") || appPubSer.getServiceCode().equals("10181") || appPubSer.getServiceCode().equals("10180")|| appPubSer.getServiceCode().equals("10204")) {
                if (memberList == null || memberList.size() <= 0) {
                    return;
                }
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.openHospitalService(getActivity());
                } else {
                    ReactNativeActivity.patient = memberList.get(0);
                    BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                }
            } else if (appPubSer.getServiceCode().equals("10119")) {
                BusinessUtil.turn2RN(getContext(), "10119");
            } else if (appPubSer.getServiceCode().equals("10117")) {
                if (memberList == null || memberList.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = memberList.get(0);
                BusinessUtil.turn2RN(getContext(), "QuickPatientCounseling");
            } else if (appPubSer.getServiceCode().equals("10126")) {
                if (memberList == null || memberList.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = memberList.get(0);
                BusinessUtil.turn2RN(getContext(), "10126");
            } else if (appPubSer.getServiceCode().equals("10140")) {
                if (memberList == null || memberList.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = memberList.get(0);
                BusinessUtil.turn2RN(mActivity, "PatientCounseling");
            } else if (memberList.size() == 1) {
                Patient p = memberList.get(0);
                String serCode = appPubSer.getServiceCode();
                if (!StringUtil.isEmpty(appPubSer.getTargetPageType()) && appPubSer.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(getActivity(), appPubSer, mVisitRecordLastS, p);
                } else {
                    switch (serCode) {
                        case "10023":
                        case "10037":
                        case "10110":
                        case "10022":
                            PatientServiceUtil.handlePatient(getActivity(), p, appPubSer, mVisitRecordLastS, memberList);
                            break;
                        case "10099":
                        // Derives gender and age from an ID number. Eighteen characters: birth
                        // year at index 6 to 9, month at 10 to 11, sex digit at 16, odd meaning 男.
                        // Otherwise: year "19" plus index 6 to 7, month at 8 to 9, sex at 14. Age is
                        // the current year minus the birth year, one less while the birth month is
                        // still to come this year.
                        case "10024": {
                            String cardNo = p.getPatientSn();
                            String patientName = p.getName();
                            String age = "";
                            String gender = "";
                            if (TextUtils.isEmpty(cardNo)) {
                                age = "";
                                gender = "";
                            } else {
                                if (cardNo.length() == 18) {//说明是个二代的身份证号
                                    String idCardBorn = cardNo.substring(6).substring(0, 4);
                                    String idCardMonth = cardNo.substring(10).substring(0, 2);
                                    String idCardSex = cardNo.substring(16).substring(0, 1);
                                    int sex = Integer.parseInt(idCardSex);
                                    if (sex % 2 != 0) {
                                        gender = "男";
                                    } else {
                                        gender = "女";
                                    }
                                    Date myDate = new Date();
                                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                                    String currentYear = myFmt.format(myDate).substring(0, 4);
                                    String currentMonth = myFmt.format(myDate).substring(5, 7);
                                        age=(Integer.parseInt(currentYear) - Integer.parseInt(idCardBorn) - (Integer.parseInt(idCardMonth) > Integer.parseInt(currentMonth) ? 1 : 0)) + "";
                                } else {
                                    //本地身份证号的出生日期
                                    String idCardBorn = "19" + cardNo.substring(6, 8);
                                    String idCardMonth = cardNo.substring(8, 10);
                                    String idCardSex = cardNo.substring(14, 15);
                                    int sex = Integer.parseInt(idCardSex);
                                    if (sex % 2 != 0) {
                                        gender = "男";
                                    } else {
                                        gender = "女";
                                    }
                                    Date myDate = new Date();
                                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                                    String currentYear = myFmt.format(myDate).substring(0, 4);
                                    String currentMonth = myFmt.format(myDate).substring(5, 7);
                                    if (Integer.parseInt(idCardMonth) <= Integer.parseInt(currentMonth)) {
                                        age=(Integer.parseInt(currentYear) - Integer.parseInt(idCardBorn))+"";
                                    } else {
                                        age=(Integer.parseInt(currentYear) - Integer.parseInt(idCardBorn)-1)+"";
                                    }
                                }
                            }
                            // Smart triage receives the derived gender and age, which are empty
                            // for a blank card number, together with the patient id, the name and
                            // getRegistryUrl's result.
                            BusinessUtil.turn2smartTriage(mActivity, appPubSer, gender, age, p.getPid(), patientName, getRegistryUrl());
                            break;
                        }
                        case "000008":
                            // These RN screens read the static CURRENT_PATIENT, so it is set only
                            // for a bound patient. Otherwise the "not bound" toast shows.
                            if (PatientServiceUtil.isPatientBound(p)) {
                                ReactNativeActivity.CURRENT_PATIENT = p;
                                BusinessUtil.turn2RN(getActivity(), "OperationState");
                            } else {
                                ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                            }
                            break;
                        case "000003":
                            PatientServiceUtil.handlePatient(getActivity(), p, appPubSer);
                            break;
                        case "10035":
                            BusinessManager.getInstance().bindPatient(getActivity(), p);
                            break;
                        case "10026":
                            ReactNativeActivity.CURRENT_PID = p.getPid();
                            ReactNativeActivity.CURRENT_PATIENT_NAME = p.getName();
                            BusinessUtil.turn2RN(getActivity(), "MedicationGuide");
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
                        case "10106":
                            BusinessUtil.turn2RN(getContext(), "10106");
                            break;
                        case "10189": {
                            // Encrypts "mobile|pid" with ResponseDecryptor and appends it as the
                            // param query value to the service's target URL before opening it in
                            // HtmlActivity.
                            String param = ResponseDecryptor.encrypt(getUser().getMobile() + "|" + p.getPid());
                            String url = appPubSer.getTargetUrl() + "patient/getauth?param=" + param;
                            Intent intent = new Intent(getActivity(), HtmlActivity.class);
                            intent.putExtra("webUrl", url);
                            intent.putExtra("specialTag", "10189");
                            intent.putExtra("title","康复管理");
                            startActivity(intent);
                            break;
                        }
                        default:
                            // Codes without their own case only continue when the target type is
                            // "4", by handing the patient and lists to dealWithNewHtml.
                            if (appPubSer.getTargetPageType().equals("4")) {
                                BusinessUtil.dealWithNewHtml(getActivity(), appPubSer, p, mVisitRecordLastS, memberList);
                            }
                            break;
                    }
                }
            }else if ("10106".equals(appPubSer.getServiceCode())){
                BusinessUtil.turn2RN(getContext(), "10106");
            } else {
                // 跳转SelectMember
                Intent intent = new Intent(getContext(), SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                appPubSer.getServiceCode().equals("10024");
                startActivity(intent);
            }
        } else {
            CommonDialogUtil.showConfirmDialog(getContext(), R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient_no_card, R.string.txt_add_patient, R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                            materialDialog.dismiss();
                        }
                    }, null);
        }
    }

    /**
     * Returns an empty string, so smart triage always receives an empty registry URL from here.
     */
    private String getRegistryUrl() {
        AppConfigStore.getInstance().getServices();
        appPubSer.getServiceCode().equals("10024");
        return "";
    }


    @Override
    public void commitWxPay(WxPayInfo info) {
        wxPaySucInfo=info;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.pay(getContext(), info.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, info.getOrderInfo(), "");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params2 = Arguments.createMap();
                params2.putString("payOrderChannelId", info.getPayOrderChannelId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", params2);
            }
        }
    }




    @Override
    public void commitNurseWxPay(WxPayInfo info) {
        wxNursePaySucInfo=info;
        WechatApi.payNurse(getContext(), info.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    @Override
    public void commitSubWxPay(WxPayInfo info) {
        wxSubPaySucInfo=info;
        WechatApi.paySub(getContext(), info.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    @Override
    public void commitAliPay(WxPayInfo info) {
        BusinessManager.getInstance().payByChannel(getActivity(), 2, info.getOrderInfo(), "");
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap params = Arguments.createMap();
            params.putString("payOrderChannelId", info.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", params);
        }
    }

    @Override
    public void commitNurAliPay(final WxPayInfo info) {
        aliPayNurInfo=info;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info.getOrderInfo(), true);
                Message msg = new Message();
                msg.what = SDK_NUR_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxbus();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paytype = "1";
                        if (ali_pay_type.equals("1")){
                            //  处方
                            mPresenter.fetchHospitalPayInfo(getWxSucPay(aliPayInfo, "1", ""));
                        }else if (ali_pay_type.equals("0")){
                            // 挂号
                            mPresenter.fetchRegisterInfo(getWxSucPay(aliPayInfo, "1", ""));
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShort("已取消");
                        ReactContext finalCtx = MocireApp.getReactContext();
                        if (finalCtx != null) {
                            WritableMap params = Arguments.createMap();
                            params.putString("result", "2");
                            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", params);
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        paytype = "2";
                        if (ali_pay_type.equals("1")){
                            //  处方
                            mPresenter.fetchHospitalPayInfo(getWxSucPay(aliPayInfo, "2", ""));
                        }else if (ali_pay_type.equals("0")){
                            // 挂号
                            mPresenter.fetchRegisterInfo(getWxSucPay(aliPayInfo, "2", ""));
                        }

                    }
                    break;
                }

                case SDK_NUR_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payNurtype = "1";
                        mPresenter.fetchNurePayInfo(getWxNurSucPay(aliPayNurInfo, "1", ""));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShort("已取消");
                        ReactContext finalCtx = MocireApp.getReactContext();
                        if (finalCtx != null) {
                            WritableMap params = Arguments.createMap();
                            params.putString("result", "2");
                            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", params);
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payNurtype = "2";
                        mPresenter.fetchNurePayInfo(getWxNurSucPay(aliPayNurInfo, "2", ""));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void upDataWxPay() {

        ReactContext finalCtx = MocireApp.getReactContext();
        if (BusinessManager.getInstance().isUnionPayEnabled()) {
            PayInfoHolder.getInstance().clear();
        }
        if (finalCtx != null) {
            WritableMap params = Arguments.createMap();
            if (paytype.equals("1")){
                params.putString("result", "1");
            } else if (paytype.equals("2")){
                params.putString("result", "0");
            }
            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", params);
        }
    }

    @Override
    public void upDataNurWxPay() {

        ReactContext finalCtx = MocireApp.getReactContext();
        if (finalCtx != null) {
            WritableMap params = Arguments.createMap();
            if (payNurtype.equals("1")){
                params.putString("result", "1");
            } else if (payNurtype.equals("2")){
                params.putString("result", "0");
            }
            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", params);
        }

    }

    @Override
    public void upDataSubWxPay() {
        ReactContext finalCtx = MocireApp.getReactContext();
        if (finalCtx != null) {
            WritableMap params = Arguments.createMap();
            if (paySubtype.equals("1")){
                params.putString("result", "1");
            } else if (paySubtype.equals("2")){
                params.putString("result", "0");
            }
            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PreRegistry_PayResult", params);
        }

    }

    @Override
    public void commitSingelWxPay(WxPayInfo info) {
        wxPaySucInfo=info;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.paySingle(getContext(), info.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 1, info.getOrderInfo(), "single");
        }
    }

    @Override
    public void commitSingelAliPay(WxPayInfo info) {
        wxPaySucInfo=info;
        if (BusinessManager.getInstance().isWxPayNative()) {
            WechatApi.paySingle(getContext(), info.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().payByChannel(getActivity(), 2, info.getOrderInfo(), "single");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap params = Arguments.createMap();
                params.putString("payOrderChannelId", info.getPayOrderChannelId());
                params.putString("payId", info.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", params);
            }
        }
    }

    @Override
    public void upDataSingleWxPay() {

        ReactContext finalCtx = MocireApp.getReactContext();
        String payId = "";
        if (PayInfoHolder.payInfo != null){
            payId = PayInfoHolder.payInfo.getPayId();
            PayInfoHolder.getInstance().clear();
        }
        if (finalCtx != null) {
            WritableMap params = Arguments.createMap();
            if (paytype.equals("1")){
                params.putString("result", "1");
                params.putString("payId", payId);
            } else if (paytype.equals("2")){
                params.putString("result", "0");
                params.putString("payId", payId);
            }
            finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", params);
        }
    }

    private void rxbus() {
        // Requesting Long.MAX_VALUE removes back-pressure limits, so every RxBus event is
        // delivered. No scheduler is set, so handleRxEvent runs on the thread that posted the
        // event, which is why the 19005 case switches to the UI thread itself.
        RxBus.getInstance().toFlowable(RxEvent.class).subscribe(new Subscriber() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object o) {
                RxEvent rxEvent = (RxEvent) o;
                handleRxEvent(rxEvent);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            public void handleRxEvent(RxEvent rxEvent) {
                Log.e("TAG", "支付成功====" + rxEvent.getCode() + "：：：：：：" + rxEvent);
                String msg = rxEvent.getData();
                switch (rxEvent.getCode()) {
                    case 1:
                        mPresenter.fetchHospitalPatients();
                        break;
                    // Nurse WeChat results: code 8 marks failure and 14 success. The order saved
                    // in commitNurseWxPay is confirmed only if it exists.
                    case 8:
                        payNurtype = "2";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.fetchNurePayInfo(getWxNurSucPay(wxNursePaySucInfo, payNurtype, msg));
                        }
                        break;
                    case 14:
                        payNurtype = "1";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.fetchNurePayInfo(getWxNurSucPay(wxNursePaySucInfo, payNurtype, msg));
                        }
                        break;
                    // Sub-payment results: 19001 and 19002 mark failure, and 18001 and 18002
                    // success. Each confirms wxSubPaySucInfo through fetchOrderInfo with the
                    // event's message.
                    case 19001:
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.fetchOrderInfo(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 19002:
                        Log.e("TAG", "支付成功123====19001");
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.fetchOrderInfo(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 18001:
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.fetchOrderInfo(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;

                    case 18002:
                        Log.e("TAG", "支付成功123====18001");
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.fetchOrderInfo(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case com.galritia.idcardcamera.camera.IdCardCameraActivity.EVENT_CODE: {
                        // Turns the camera result message into base64 through ImageUtils.toBase64, prefixes it
                        // as a JPEG data URI and sends it to React Native with the card type
                        // stored in preferences.
                        String cardType = PreferenceHelper.getInstance().getString("PatientCameraIdCard");
                        if (!TextUtils.isEmpty(msg)) {
                            String base64Result = com.galritia.idcardcamera.camera.ImageUtils.toBase64(msg);
                            com.galritia.idcardcamera.util.FileUtils.clearCache(getActivity());
                            ReactContext finalCtx = MocireApp.getReactContext();
                            if (finalCtx != null) {
                                WritableMap params = Arguments.createMap();
                                params.putString("creambase", "data:image/jpeg;base64," + base64Result);
                                params.putString("creamIdType", cardType);
                                finalCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fristVisitBase", params);
                            }
                        }
                        break;
                    }
                    case 19801:
                        rxEvent.getData();
                        ReactNativeActivity.isFromDocMapGuide = true;
                        BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                        Log.e("wxpay_fs", "homefragment");
                        BusinessManager.getInstance().openPaySuccess(getActivity(), msg);
                        break;
                    case 19005: {
                        // Builds a scene "4" launch with a fresh transaction id. Pay channel type
                        // "15" launches "aliPay" and any other value "wechat". The parsed JSON and
                        // its payChannelType must not be null.
                        JSONObject json = JSON.parseObject(msg);
                        String pageAuthCode = json.getString("pageAuthCode");
                        String payChannelType = json.getString("payChannelType");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("sceneId", "4");
                        params.put("pageAuthCode", pageAuthCode);
                        params.put("transId", ConfigUtils.newTransId());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HybridNavigator.openMedicalInsurance(getActivity(), "4", payChannelType.equals("15") ? "aliPay" : "wechat", new Gson().toJson(params));
                            }
                        });
                        break;
                    }
                    case 15:
                    case 16001:
                        Log.e("wxpay_fs", "homefragment");
                        BusinessManager.getInstance().openPaySuccess(getActivity(), msg);
                        break;
                    // WeChat result for ordinary payments: 10 marks success and 11 failure.
                    // ali_pay_type, set when the payment started, picks the hospital or register
                    // confirmation for wxPaySucInfo.
                    case 10:
                        Log.e("TAG", "支付成功====" + rxEvent.getCode() + "：：：：：：" + rxEvent);
                        paytype = "1";
                        if (wxPaySucInfo != null) {
                            if (ali_pay_type.equals("1")) {
                                //  处方
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(wxPaySucInfo, paytype, msg));
                            } else if (ali_pay_type.equals("0")) {
                                // 挂号
                                mPresenter.fetchRegisterInfo(getWxSucPay(wxPaySucInfo, paytype, msg));
                            }
                        }
                        break;
                    case 11:
                        paytype = "2";
                        if (wxPaySucInfo != null) {
                            if (ali_pay_type.equals("1")) {
                                //  处方
                                mPresenter.fetchHospitalPayInfo(getWxSucPay(wxPaySucInfo, paytype, msg));
                            } else if (ali_pay_type.equals("0")) {
                                // 挂号
                                mPresenter.fetchRegisterInfo(getWxSucPay(wxPaySucInfo, paytype, msg));
                            }
                        }
                        break;
                    case 12: {
                        ReactContext finalCtx2 = MocireApp.getReactContext();
                        if (finalCtx2 != null) {
                            finalCtx2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToChatList", "");
                        }
                        break;
                    }
                    case 13: {
                        ReactContext finalCtx3 = MocireApp.getReactContext();
                        if (finalCtx3 != null) {
                            finalCtx3.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nativeRefreshConsultList", "");
                        }
                        break;
                    }
                    case 11090: {
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap params3 = Arguments.createMap();
                            params3.putString("doctorUserId", msg);
                            params3.putString("consultTypeId", rxEvent.getExtra());
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("consultAgain", params3);
                        }
                        break;
                    }
                    case 10038:
                        // Forwards a non-empty message by its flag: "1" and "2" go to two
                        // different RN callbacks, and any other flag is dropped.
                        if (!StringUtil.isEmpty(msg)) {
                            JSONObject json = JSON.parseObject(msg);
                            String flag = json.getString("flag");
                            if (!StringUtil.isEmpty(flag)) {
                                switch (flag) {
                                    case "1"://体温
                                        MocireApp.commonHeahBack("Bluetooth", msg);
                                        break;
                                    case "2"://血压
                                        MocireApp.commonHeahBack("BluetoothBlood", msg);
                                        break;
                                }
                            }
                        }
                        break;
                    case 1108: {
                        Log.e("更新支付----", "是否发送成功");
                        // Passes the "resultToRN" and "requestOrderId" fields of the message to
                        // the counseling payment handler in MocireApp. The message must parse to a
                        // non-null object.
                        JSONObject jsonResult = JSON.parseObject(msg);
                        MocireApp.couselingPayReSultDeal(jsonResult.getString("resultToRN"), jsonResult.getString("requestOrderId"));
                        break;
                    }
                    case 1019: {
                        JSONObject json = JSON.parseObject(msg);

                        String title = json.getString("notifyTitle");
                        String content = json.getString("notifyMsg");
                        int resource = json.getIntValue("iconId");
                        break;
                    }
                    default:
                        break;
                }
            }
        });

    }

    private HashMap<String, Object> getWxPay(String orderId) {
        // Builds the WeChat order request in one of two shapes. The native SDK path sends the
        // wechatpayAppid key. The channel path adds payway, qrtype and an empty openId, and sends
        // payOrigin as the number 1 instead of the string "1".
        String ipaddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (BusinessManager.getInstance().isWxPayNative()) {
            hashMap.put("orderId", orderId);
            hashMap.put("payOrigin", "1");
            hashMap.put("spbillCreateIp", ipaddress);
            hashMap.put("wechatTradeType", "APP");
            hashMap.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        } else {
            hashMap.put("openId", "");
            hashMap.put("orderId", orderId);
            hashMap.put("payAppid", "YOUR_WECHAT_APP_ID");
            hashMap.put("payOrigin", 1);
            hashMap.put("payway", "97");
            hashMap.put("qrtype", "app");
            hashMap.put("spbillCreateIp", ipaddress);
            hashMap.put("wechatTradeType", "APP");
        }
        return hashMap;
    }

    private HashMap<String, Object> getWxSinglePay(String msg) {
        // Copies the fields of the parsed PaySingle into the request and adds the device IP. A
        // message that fails to parse leaves paySingle null, and the first getter call then
        // throws.
        String ipaddress = NetworkUtils.getIpAddress(true);
        PaySingle paySingle = JsonUtil.parse(msg, PaySingle.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("deliveryType", paySingle.getDeliveryType());
        hashMap.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
        hashMap.put("getDrugWay", paySingle.getGetDrugWay());
        hashMap.put("hisRegNo", paySingle.getHisRegNo());
        hashMap.put("payAppid", "YOUR_WECHAT_APP_ID");
        hashMap.put("payOrigin", "1");
        hashMap.put("payway", paySingle.getPayway());
        hashMap.put("qrtype", "app");
        hashMap.put("receiveAddressId", paySingle.getReceiveAddressId());
        hashMap.put("spbillCreateIp", ipaddress);
        hashMap.put("hospitalNo", paySingle.getHospitalNo());
        hashMap.put("pUserId", paySingle.getpUserId());
        hashMap.put("wechatTradeType", paySingle.getWechatTradeType());
        hashMap.put("patientId", paySingle.getPatientId());


        return hashMap;
    }

    private HashMap<String, Object> getSubWxPay(String msg) {
        // Reads only orderId from the JSON message. The rest of the request is fixed WeChat app
        // fields plus the device IP.
        JSONObject jsonObject = JSON.parseObject(msg);
        String orderId = jsonObject.getString("orderId");
        String ipaddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        hashMap.put("payOrigin", "1");
        hashMap.put("spbillCreateIp", ipaddress);
        hashMap.put("wechatTradeType", "APP");
        hashMap.put("wechatpayAppid", "YOUR_WECHAT_APP_ID");
        return hashMap;
    }

    private HashMap<String, Object> getNursePay(String paytype, String msg) {
        // Stores costType in preferences so that getWxNurSucPay can send the same value when the
        // payment is confirmed. The paytype parameter hides the field of the same name: "1" builds
        // the Alipay variant and "2" the WeChat one.
        JSONObject jsonObject = JSON.parseObject(msg);
        String costType = jsonObject.getString("costType");
        PreferenceHelper.getInstance().put("nurseCostType", costType);
        String parentOrderId = jsonObject.getString("orderId");
        String serviceCode = jsonObject.getString("serviceCode");
        String payAmount = jsonObject.getString("payAmount");
        String ipaddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("costType", costType);
        hashMap.put("orderId", parentOrderId);
        hashMap.put("payOrigin", "1");
        hashMap.put("spbillCreateIp", ipaddress);
        hashMap.put("appCode", "YOUR_APP_CODE");
        hashMap.put("hospitalNo", ConfigUtils.getHospitalNo());
        hashMap.put("serviceCode", serviceCode);
        hashMap.put("userId", getUser().getUserId());
        hashMap.put("payAmount", payAmount);

        if ("1".equals(paytype)) {
            hashMap.put("channelType", "12");
            hashMap.put("payway", "98");
            hashMap.put("qrtype", "app");
            hashMap.put("app", "app");
            hashMap.put("payAppId", "YOUR_ALIPAY_APP_ID");
        } else if ("2".equals(paytype)) {
            hashMap.put("channelType", "12");
            hashMap.put("payway", "97");
            hashMap.put("qrtype", "app");
            hashMap.put("app", "app");
            hashMap.put("payAppId", "YOUR_WECHAT_APP_ID");
            hashMap.put("wechatTradeType", "APP");
        }
        return hashMap;
    }

    private HashMap<String, Object> getWxSucPay(WxPayInfo info, String paytype, String msg) {
        // Builds the confirmation request from the saved order. payStatus is "1" or "2" from the
        // callers, and receiveInfoApp carries the raw result message, or an empty string for the
        // Alipay SDK path.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", info.getRequestOrderId());
        hashMap.put("payOrderChannelId", info.getPayOrderChannelId());
        hashMap.put("payStatus", paytype);
        hashMap.put("receiveInfoApp", msg);
        return hashMap;
    }

    private HashMap<String, Object> setAuditlog(AisAppPubService entity) {
        // Audit request sent with each tap on a service that has a code. getUser must not be null,
        // because its mobile and id are read directly.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appCode", "YOUR_APP_CODE");
        hashMap.put("hospitalNo", ConfigUtils.getHospitalNo());
        hashMap.put("mobile", getUser().getMobile());
        hashMap.put("serviceCode", entity.getServiceCode());
        hashMap.put("serviceName", entity.getServiceName());
        hashMap.put("userId", getUser().getUserId());
        return hashMap;
    }

    private HashMap<String, Object> getWxNurSucPay(WxPayInfo info, String paytype, String msg) {
        // Like getWxSucPay but adds the costType that getNursePay stored. If that key was never
        // written, the value is whatever PreferenceHelper returns for a missing key.
        String costType = PreferenceHelper.getInstance().getString("nurseCostType");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("costType", costType);
        hashMap.put("orderId", info.getRequestOrderId());
        hashMap.put("payOrderChannelId", info.getPayOrderChannelId());
        hashMap.put("payStatus", paytype);
        hashMap.put("receiveInfoApp", msg);
        return hashMap;
    }

    /**
     * Outcome of the latest payment of each kind: "1" is success, "2" failure, and "0" means no
     * result yet. The upData callbacks map "1" to result "1" and "2" to "0".
     */
    private String paytype = "0";
    private String payNurtype = "0";
    private String paySubtype = "0";
    /**
     * Message codes for mHandler. Only SDK_NUR_FLAG is posted by code in this class, from
     * commitNurAliPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_NUR_FLAG = 2;

    /**
     * Reads the system "config_showNavigationBar" resource first. The "qemu.hw.mainkeys" system
     * property, read by reflection, then overrides it: "1" means no bar and "0" means a bar. Any
     * reflection failure keeps the resource value.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = activity.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Returns the system navigation bar height in pixels, or 0 when the dimen resource is missing
     * or checkHasNavigationBar finds no bar.
     */
    public static int getVirtualBarHeight(Activity context) {
        int vh = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && checkHasNavigationBar(context)) {
            vh = res.getDimensionPixelSize(resourceId);

        }
        return vh;
    }

    /**
     * Detects a bar by comparing the real display size with the usable size. For example, a real
     * height of 2340 against a usable 2210 returns true. A bar on the side shows up as a width
     * difference instead.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        //获取设备实际宽高
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        }

        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        dm = new DisplayMetrics();
        display.getMetrics(dm);
        //屏幕可用宽高是屏幕的实际宽高减去底部虚拟键的宽高
        int usableHeight = dm.heightPixels;
        int usableWidth = dm.widthPixels;
        if (realWidth - usableWidth > 0) {
            return true;
        }
        if (realHeight - usableHeight > 0) {
            return true;
        }
        return false;
    }


    /**
     * @Description 处方配送定位
     */
    private void getLocationPress() {
        // Requests location permission with a description and, once granted, one location update.
        // The result goes to React Native as "getLocationInfo". Denial sends nothing.
        com.lzy.okgo.utils.HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.permissionDescs.clear();
                PermissionUtils.permissionDescs.put(BaseApplication.application.getString(R.string.location_permission), BaseApplication.application.getString(R.string.location_permission_desc));
                PermissionUtils.requestPermissions(
                        getActivity(),
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean isOpen, List<String> permissionDenied, List<String> unAskPermission) {
                                if (isOpen) {
                                    LocationHelper.getInstance().requestLocation(BaseApplication.application, new TencentLocationListener() {
                                        @Override
                                        public void onLocationChanged(TencentLocation locationInfo, int error, String reason) {
                                            WritableMap params = Arguments.createMap();
                                            String longitude;
                                            String latitude;
                                            String city;
                                            String province = "";
                                            // Error 0 fills the coordinates, city and province.
                                            // Any other error sends empty coordinates, a failure
                                            // text as the city and an empty province, so React
                                            // Native always gets the same three keys.
                                            if (0 == error) {
                                                //定位成功回调信息，设置相关消息
                                                double lon = locationInfo.getLongitude();
                                                latitude = String.valueOf(locationInfo.getLatitude());
                                                longitude = String.valueOf(lon);
                                                city = locationInfo.getCity();
                                                province = locationInfo.getProvince();
                                            } else {
                                                city = "定位失败";
                                                longitude = "";
                                                latitude = "";
                                            }
                                            MapLocation mapLocation = new MapLocation();
                                            mapLocation.setCity(city);
                                            mapLocation.setProvince(province);
                                            mapLocation.setLatitude(latitude);
                                            mapLocation.setLongitude(longitude);
                                            HashMap<String, String> mapLocationModel = new HashMap<>();
                                            mapLocationModel.put("regeocodeDic", JsonUtil.toJson(mapLocation));
                                            mapLocationModel.put("latitude", latitude);
                                            mapLocationModel.put("longitude", longitude);
                                            params = hash2Writable(params, mapLocationModel);
                                            ReactContext ctx = MocireApp.getReactContext();
                                            if (ctx != null) {
                                                Log.e("GaodeUtils : ", "腾讯地图定位务： longitude: " + longitude + "  latitude: " + latitude + " city: " + city + " province: " + province);
                                                ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getLocationInfo", params);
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
     * Copies each entry of the map into the WritableMap as a string and returns the same map that
     * was passed in.
     */
    private WritableMap hash2Writable(WritableMap params, HashMap<String, String> hash) {

        List<String> allKeys = new ArrayList<>(hash.keySet());
        for (String key : allKeys) {
            params.putString(key, hash.get(key));
        }
        return params;
    }

    public void checkLocationPermission() {
        // With location services off, it shows the service dialog. Otherwise it reads the state of
        // the fine-location op twice with codes 2 and 1. A state of 1 from either read shows the
        // permission dialog instead of starting the location request.
        if (!PermissionUtils.isLocationEnabled(mActivity)) {
            PermissionDialogs.showLocationServiceDialog(mActivity);
        } else {
            int lacState = PermissionUtils.getPermissionState(mActivity, 2, "android:fine_location");
            int cacState = PermissionUtils.getPermissionState(mActivity, 1, "android:fine_location");
            if (1 != lacState && 1 != cacState) {
                getLocationPress();
            } else {
                PermissionDialogs.showLocationPermissionDialog(mActivity);
            }
        }
    }

    public void checkCalendarPermission() {
        // Clears the shared permissionDescs first so that descriptions from an earlier request do
        // not show in this dialog. Only a full grant continues to the patient request.
        PermissionUtils.permissionDescs.clear();
        PermissionUtils.permissionDescs.put(getString(R.string.calendar_permission), getString(R.string.calendar_permission_desc));
        PermissionUtils.requestPermissions(
                getActivity(),
                new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                },
                (isOpen, permissionDenied, unAskPermission) -> {
                    if (!isOpen){
                        ToastUtils.showShort("您没有日历读写权限,可能会接收不到系统提醒!");
                    } else {
                        mPresenter.loadMemberList();
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }


    /**
     * Asks for camera and audio access, plus phone state when AppConfig needs it. If phone state
     * is needed and was refused with "don't ask again", it offers the settings dialog. Any other
     * outcome, even a refusal, continues to the overlay check or straight into InternetHospital.
     */
    private void check2MicalPhonePermission(AisAppPubService s) {
        PermissionUtils.permissionDescs.clear();
        PermissionUtils.permissionDescs.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescs.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        if (AppConfig.needReadPhoneState()) {
            PermissionUtils.permissionDescs.put(getString(R.string.read_phone_stte_permission), getString(R.string.read_phone_state_desc));
        }
        String[] permission = AppConfig.needReadPhoneState() ? new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        } : new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        PermissionUtils.requestPermissions(
                getActivity(),
                permission, (isOpen, permissionDenied, unAskPermission) -> {
                    if (AppConfig.needReadPhoneState() && !isOpen && unAskPermission != null && unAskPermission.contains(Manifest.permission.READ_PHONE_STATE)) {
                        alertSetOfReadPhoneState();

                    } else {
                        if (BusinessManager.getInstance().isOverlayRequired()) {
                            check2AlertWindow(s);
                        } else {
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                        }
                    }
                });
    }

    private void checkPhoneStatePermission(String extra) {
        // Same permission set and refusal handling as check2MicalPhonePermission, but the success
        // path opens the chat room with the prepared extra.
        PermissionUtils.permissionDescs.clear();
        PermissionUtils.permissionDescs.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescs.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        if (AppConfig.needReadPhoneState()) {
            PermissionUtils.permissionDescs.put(getString(R.string.read_phone_stte_permission), getString(R.string.read_phone_state_desc));
        }
        String[] permission = AppConfig.needReadPhoneState() ? new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        } : new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        PermissionUtils.requestPermissions(
                getActivity(),
                permission, (isOpen, permissionDenied, unAskPermission) -> {
                    if (AppConfig.needReadPhoneState() && !isOpen && unAskPermission != null && unAskPermission.contains(Manifest.permission.READ_PHONE_STATE)) {
                        alertSetOfReadPhoneState();

                    } else {
                        BusinessManager.getInstance().openChatRoom(getActivity(), extra);
                    }
                });
    }

    private void check2AlertWindow(AisAppPubService s) {
        // Without overlay permission it asks at most once a day. If the stored last request time
        // is within 86,400,000ms (24 × 60 × 60 × 1000) of now, it goes straight to
        // InternetHospital. Otherwise it saves the current time and shows the overlay dialog.
        if (!OverlayPermissionUtils.hasOverlayPermission(getActivity())) {
            // 权限不足，检查上次请求时间和当前时间差
            long lastRequestTime = PreferenceHelper.getInstance().getLong("permission_overfloat_request_time");
            long currentTime = System.currentTimeMillis();
            if (lastRequestTime >= 0 && (currentTime - lastRequestTime) <= 24 * 60 * 60 * 1000) {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                return;
            }
            PreferenceHelper.getInstance().put("permission_overfloat_request_time", currentTime);
            BusinessManager.getInstance().showOverlayPermissionDialog(s, getActivity());
        } else {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        }
    }

    @Override
    public void updateNurseService(List<HospitalInfoVo> list) {
        if (list != null && list.size() > 0) {
            if (list.size() > 1) {
                Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
            } else {
                HospitalInfoVo hospitalInfoVo = list.get(0);
                String isOpenService = hospitalInfoVo.getIsOpenService();
                if (!StringUtil.isEmpty(isOpenService) && ("0").equals(isOpenService)) {
                    Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                } else {
                    ReactNativeActivity.nurseServiceHospitalNo = hospitalInfoVo.getHospitalNo();
                    ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(hospitalInfoVo.getAgreements());
                    BusinessUtil.turn2RN(getContext(), "NurseService");
                }
            }
        } else {
            Intent intent = new Intent(getContext(), SelectHospitalActivity.class);
            intent.putExtra("serviceCode", appPubSer.getServiceCode());
            startActivity(intent);
        }
    }

    private void connectRongIm() {
        // Does nothing without a usable activity or a user. When the chat is ready it connects the
        // user directly, and otherwise it runs the full login.
        User user = AppConfigStore.getInstance().getUser();
        if (ConfigUtils.isActivityUnavailable(getActivity()) || getActivity() == null || user == null) {
            return;
        }
        if (BusinessManager.getInstance().isRongImReady()) {
                BusinessManager.getInstance().connectRongImUser(user.getUserId());
        } else {
            BusinessManager.getInstance().loginRongIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
        }
    }

    @OnClick(R.id.ctv_change_model)
    public void onViewClicked() {
        startActivityForResult(new Intent(getActivity(), ChangeModelActivity.class), REQUEST_CODE_CHANGE_MODEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OVERLAY) {
            if (!OverlayPermissionUtils.hasOverlayPermission(getActivity())) {
                ToastUtils.show(OverlayPermissionUtils.getPermissionTip());
            }
            // 进去会诊
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        } else if (requestCode == REQUEST_CODE_CHANGE_MODEL) {
            // 更换模式
            if (data != null) {
                boolean toNormal = data.getBooleanExtra(CHOOSE_NORMAL_MODEL, true);
                if (toNormal) {
                    if (checkIsNormalModel()) {
                        return;
                    }
                    mCtvChangeModel.setChecked(true);
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
                    // The stored preference is the reverse of the toggle: true means simple mode
                    // and false means normal. updateHistoryModelChoose reads it back the same way.
                    PreferenceHelper.getInstance().put("jxzlyycurrentViewModel", false);
                } else {
                    if (!checkIsNormalModel()) {
                        return;
                    }
                    mCtvChangeModel.setChecked(false);
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
                    PreferenceHelper.getInstance().put("jxzlyycurrentViewModel", true);
                }
                MainActivity activity = ((MainActivity) getActivity());
                if (activity != null) {
                    BusinessUtil.setModelBottomItem(activity.mBottomBar, 0);
                }
                showRefresh();
                updateModelView();
                updateHomepage();
            }
        }
    }

    private boolean checkIsNormalModel() {
        // The toggle's checked state is the source of truth for the mode: checked is normal and
        // unchecked is simple.
        return mCtvChangeModel.isChecked();
    }

    private void updateModelView() {
        // Simple mode hides the notice ticker and both record panels and pads the grid. The value
        // named top (46pt minus 25pt) is passed as the right padding. Normal mode shows only the
        // latest records again and pads just top and bottom.
        if (!checkIsNormalModel()) {
            mTsNotice.setVisibility(View.GONE);
            mLayoutLatestRecord.setVisibility(View.GONE);
            mLayoutDynamicRecord.setVisibility(View.GONE);
            int left = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt), top = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_25pt);
            int top2 = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt), bottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(left, top2, top, bottom);
        } else {
            mLayoutLatestRecord.setVisibility(View.VISIBLE);
            int top = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt), bottom = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(0, top, 0, bottom);
        }
    }

    private void updateHistoryModelChoose() {
        // Restores the last chosen mode from preferences. A value never saved reads as false,
        // which gives the checked, normal mode.
        if (PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false)) {
            mCtvChangeModel.setChecked(false);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        } else {
            mCtvChangeModel.setChecked(true);
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
        }
    }

    private void showChangeModelGuide() {
        // Shows a guide that highlights the mode toggle. Its layout closes on the tv_close view.
        NewbieGuide.with(this)
                .setLabel("changeModel")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mCtvChangeModel)
                        .setLayoutRes(R.layout.layout_change_model_guide, R.id.tv_close)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                final View dashline = view.findViewById(R.id.dashline);
                                // Posted so that the toggle's screen position and height are known
                                // after layout. The dashed line's top margin is set to the
                                // toggle's screen y plus its height, which places the line just
                                // below it.
                                mCtvChangeModel.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] location = new int[2];
                                        mCtvChangeModel.getLocationOnScreen(location);
                                        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) dashline.getLayoutParams();
                                        params2.topMargin = location[1] + mCtvChangeModel.getHeight();
                                        dashline.setLayoutParams(params2);
                                    }
                                });

                                TextView tvContent = (TextView) view.findViewById(io.rong.imkit.R.id.tv_content);
                                String content = "点击可以切换到爱心模式, \n快来试试吧！";
                                SpannableString sp = new SpannableString(content);
                                // 34: SPAN_EXCLUSIVE_INCLUSIVE, 18: SPAN_INCLUSIVE_INCLUSIVE
                                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), 7, 11, 34);
                                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(18.0F)), 7, 11, 18);
                                tvContent.setText(sp);
                            }
                        }))
                .show();
    }

    private void showSimpleModel(List<AisAppPubService> list) {
        // Simple mode uses a plain two-column grid with no paging, so the indicator is hidden.
        // Taps go straight to serviceIssue, without the audit call that initBusiness makes.
        mLineIndicator.setVisibility(View.GONE);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        mRcvBusiness.setLayoutManager(glm);
        SimpleModelBusinessAdapter adapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AisAppPubService s = (AisAppPubService) adapter.getItem(position);
                serviceIssue(s);
            }
        });
    }
    private void checkExternalStoragePermission(String url) {
        // Asks only for external storage. A refusal offers the settings dialog, and a grant sends
        // the target URL to H5Bridge as consult type "1".
        PermissionUtils.permissionDescs.clear();
        PermissionUtils.permissionDescs.put(getString(R.string.write_external_storage_permission), getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.requestPermissions(
                mActivity,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                (isOpen, permissionDenied, unAskPermission) -> {
                    if (!isOpen) {
                        alertSetPermission();
                    } else {
                        setHybirdParams("1", "", url);
                    }
                });
    }


    /**
     * Non-cancelable dialog. "Go to settings" opens this app's detail page, using the settings
     * action on API 9 and up and the InstalledAppDetails activity on older versions.
     */
    private void alertSetPermission() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("获取存储空间")
                .setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->示范专科诊所->权限")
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
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Same dialog structure for phone state, with the app name from the resource formatted into
     * the settings path.
     */
    private void alertSetOfReadPhoneState() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("获取电话权限")
                .setMessage(String.format("我们需要获取电话权限，以保证您能正常与医生进行视频通话；\r\n设置路径：设置->应用->%s->权限", ResourceUtils.getString(com.igexin.push.R.string.app_name)))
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
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void isBindmode(String bindmode) {
        isHomePage(bindmode);
        if (bindmode.equals("2") && !BusinessUtil.isHospital("shijitan")){
            mPresenter.loadPatients();
        }else {
            mPresenter.loadAds();
        }
    }

    @Override
    public void beHospitalToken(String appToken, AisAppPubService aisAppPubService) {
        if (aisAppPubService.getServiceCode().equals("10257")){
            BusinessUtil.operateMiniProgram(getActivity(), aisAppPubService, mVisitRecordLastS,appToken);
        }else {
            BusinessUtil.openHybridArgument(mActivity,appToken,aisAppPubService,"0");
        }
    }
}
