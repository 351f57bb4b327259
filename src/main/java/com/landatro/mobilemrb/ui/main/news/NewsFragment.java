/*
 * Shows the signed-in user's messages in a pull-to-refresh RecyclerView and turns a tapped message
 * into navigation chosen by its service code. Pages of twenty come from getNewsListByServer and
 * pass through showNewsList. That method fills both the adapter and the messageVos mirror, which
 * the mark-all-read and delete flows edit locally before posting the change to the server. A tap
 * hands the message to the presenter's checkService, and the NewsView callback isCheckService does
 * the routing. It marks the message read, then opens React Native screens, web pages, H5 bridge
 * messages or conversation screens based on the extraParams JSON. Many routes look up
 * targetPageType in AppConfigStore's service list, and many hand values to the next screen through
 * PreferenceHelper keys or static fields on ReactNativeActivity.
 */
package com.landatro.mobilemrb.ui.main.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.config.AppConfig;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.bean.PageInfoOfpatientNews;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.ModuleRouter;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mociremrb.bean.MyConsult;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.config.AppConfigStore;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorredor.baseframe.utils.AppInfoUtil;
import com.dorredor.baseframe.utils.DensityUtil;
import com.dorredor.baseframe.utils.json.JsonUtil;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.ScreenUtil;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;
import com.dorredor.baseframe.utils.UrlUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NewsView, so the presenter built in createPresenter has this fragment as its view.
 * The list, read-state, delete and supplement requests are made directly here with OkGo. Each of
 * these builds a JSON body from a HashMap, posts it, converts the reply into a BaseModel, and
 * handles it on the main thread.
 */
public class NewsFragment extends BaseAppMvpFragment<NewsView, NewsModel, NewsPresenter> implements NewsView {

    Unbinder unbinder;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_lastnews)
    TextView tvLastnews;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;
    @BindView(R.id.rcv_news)
    RecyclerView mRcvNews;
    private NewsAdapter mNewsAdapter;
    /**
     * Sent as pageSize with every list request; it also decides how many rows one load-more adds
     * at most.
     */
    private int pageSize = 20; //每页显示条数
    /**
     * One-based page index sent as pageNum. The refresh listener and a successful supplement reset
     * it to 1, and the scroll listener increments it. showNewsList replaces the data when it is 1
     * and appends otherwise.
     */
    private int currentPage = 1;//当前页
    /**
     * Total page count as text, taken from the previous successful list response. It stays null
     * until the first page arrives, so the page-limit check in handleResult is skipped on the
     * first load.
     */
    private String pageCount;
    /**
     * Mirror of every message loaded so far, kept in the same order as the adapter. Select-all
     * copies it, updateAllIsread marks it, and deleteMessageForServer removes from it before
     * rebuilding the adapter data from it.
     */
    private List<MessageVo> messageVos;

    /**
     * Built lazily on the first tap of mIvAdd and reused afterwards, so its click listeners are
     * attached only once.
     */
    private PopupWindow mNewsPopupWindow;

    @BindView(R.id.layout_delete)
    RelativeLayout mLayoutDelete;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    /**
     * Toggling this replaces the whole selection list rather than editing it; see its listener in
     * initView.
     */
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    //选择删除的集合
    private List<MessageVo> selectDeleteVos;

    /**
     * Passes this fragment to the presenter, which is reachable as mPresenter for checkService,
     * checkBindCard and requestService.
     */
    @Override
    public NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    protected void createdChange2Visible() {

    }

    /**
     * Wires refresh, optional supplement, list adapter, selection, long-press and load-more
     * listeners. None of them fetch data here; initData makes the first request.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        //刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showNewsList clear the mirror and replace the adapter
                // data instead of appending.
                currentPage = 1;
                getNewsListByServer();
            }
        });

        // The supplement entry is made visible and clickable only when AppConfig enables it;
        // otherwise it keeps the visibility from the layout.
        if (AppConfig.isLastNewsEnabled()) {
            tvLastnews.setVisibility(View.VISIBLE);
            tvLastnews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSupplementOffline();
                }
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mRcvNews.setLayoutManager(linearLayoutManager);
        // Adds vertical gaps between rows, with the translate color and the news-item margin as
        // the divider size.
        mRcvNews.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.translate), ResourceUtils.getDimensionPixelSize(R.dimen.margin_news_item_new_tag)));
        mNewsAdapter = new NewsAdapter(R.layout.item_news);
        mRcvNews.setAdapter(mNewsAdapter);

        //点击跳转详情
        mNewsAdapter.setOnItemClickListener(new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MessageVo vo) {
                // Remembers the tapped message before the service check starts.
                itemListmessage = vo;
                // Messages for 10314 and 10089 go no further: the presenter is not called, so they
                // are not marked read either. isCheckService also lists them as a case that does
                // nothing.
                if (!"10314".equals(vo.getServiceCode()) && !"10089".equals(vo.getServiceCode())) {
                    mPresenter.checkService(vo);
                }
            }
        });
        //选择删除
        mNewsAdapter.setOnSelectDeleteListener(new NewsAdapter.SelectDeleteListener() {
            @Override
            public void onSelectDelete(MessageVo vo) {
                // The adapter has already flipped the row's isSelectDelete flag, so the flag tells
                // whether to add or remove. Removing only when the message is present keeps an
                // unselect of a row that is not in the list harmless.
                if (vo.isSelectDelete()) {
                    selectDeleteVos.add(vo);
                } else {
                    if (selectDeleteVos.contains(vo)) {
                        selectDeleteVos.remove(vo);
                    }
                }
            }
        });

        mNewsAdapter.setOnItemLongClickListener(new NewsAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                // A long press enters selection mode. showSelectLayout(true) also starts a fresh,
                // empty selection list.
                showSelectLayout(true);
            }
        });

        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every loaded message by copying messageVos into a new list, and
                // unchecking drops the selection. Because the list is replaced, later single-row
                // toggles edit the copy and not messageVos.
                mNewsAdapter.setSelectAll(isChecked);
                if (isChecked) {
                    selectDeleteVos = new ArrayList<>(messageVos);
                } else {
                    selectDeleteVos = new ArrayList<>();
                }
            }
        });

        mRcvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are recomputed here rather than trusting the values from the last
                // onScrolled call.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Load-more fires only when scrolling has stopped and the last visible row is the
                // final item. With 20 items and the last visible index 19, 19 + 1 == 20, so page 2
                // is requested. The count > 0 test matters for an empty list: there the last
                // visible index is -1, and -1 + 1 would equal the count of 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.getItemCount() > 0
                        && lastVisibleItem + 1 == linearLayoutManager.getItemCount()) {
                    //加载更多
                    currentPage++;
                    getNewsListByServer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only tracks positions; the load-more decision is taken in onScrollStateChanged.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            }
        });
    }

    /**
     * Most recently tapped message, set in the item click listener before the presenter's service
     * check.
     */
    private MessageVo itemListmessage;

    /**
     * 判断查询点击的消息的是哪一个服务
     *
     * @param vo
     */
    @Override
    public void isCheckService(final MessageVo vo) {
        //标记该消息为已读
        updateIsread(vo);

        // Routing reads extraParams as a fastjson object. A null parse result is replaced by an
        // empty object so that the getString lookups below return null instead of throwing. The
        // read-mark request has already been sent at this point, so even messages that are routed
        // nowhere become read once it succeeds.
        JSONObject obj = JSON.parseObject(vo.getExtraParams());
        if (obj == null) {
            obj = new JSONObject();
        }
        // A message carrying a non-empty haisenCode ends routing here. Any exception from the
        // lookup is swallowed so routing continues to the next step.
        try {
            String haisenCode = obj.getString("haisenCode");
            if (!TextUtils.isEmpty(haisenCode)) {
                //带haisenCode的消息不处理
                return;
            }
        } catch (Exception e) {
        }
        try {
            String chatType = obj.getString("chatType");
            String jumpAppletFlag = obj.getString("jumpAppletFlag");//跳转小程序标识
            // This early branch needs all of the following: chatType "2", a non-empty service
            // code, the BusinessUtil hospital flag, and ConfigUtils accepting the service code. It
            // either opens the mini-program through operVisitProgram or, for 10049, the type-6
            // conversation. Any other match, or any exception, falls through to the switch below.
            if (!TextUtils.isEmpty(chatType)
                    && !TextUtils.isEmpty(vo.getServiceCode())
                    && chatType.equals("2")
                    && BusinessUtil.isHosTencent()
                    && ConfigUtils.isTencentService(vo.getServiceCode())) {
                //点击小程序消息打开微信小程序处理
                if (BusinessUtil.isSmallProgram(vo.getServiceCode(), jumpAppletFlag)) {
                    BusinessUtil.operVisitProgram(getContext());
                    return;
                } else {
                    if (vo.getServiceCode().equals("10049")) {
                        // Returning here keeps the 10049 case of the switch from handling the same
                        // message a second time.
                        setHomeService("6", "", "commonUrl", vo.getServiceCode(), vo);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Both are filled only in the report case below.
        String messageType;
        String sharePatientName;

        // Each case hands the message to a different screen. Cases that set a static field or
        // preference do so before launching, because the launched screen reads it on start.
        switch (vo.getServiceCode()) {
            case "10098": {
                //离院证
                Intent out = new Intent(getContext(), LeaveHospitalActivity.class);
                // The leave-hospital screen receives the raw extraParams JSON string unchanged
                // under the key data.
                out.putExtra("data", vo.getExtraParams());
                startActivity(out);
                break;
            }
            case "10105":
                // The React Native screen for these two codes reads the message from the static
                // pushNewsData, so it is set before turn2RN.
                ReactNativeActivity.pushNewsData = vo.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "10105");
                break;
            case "10106":
                ReactNativeActivity.pushNewsData = vo.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "10106");
                break;
            case "10041":
            case "10026": {
                //报告单
                ReactNativeActivity.CURRENT_INDEX = 0;
                ReactNativeActivity.DATA_COUNT = 1;
                JSONArray jsonArray = new JSONArray();
                messageType = obj.getString("messageType");
                // A messageType of 10041_1 leaves the switch without opening anything.
                if (!TextUtils.isEmpty(messageType) && messageType.equals("10041_1")) {
                    break;
                }
                sharePatientName = obj.getString("patientName");
                String pid = obj.getString("pid");
                // Patient name and pid are stored for the report screen to read.
                PreferenceHelper.getInstance().putString("reportPushSharePatientName", sharePatientName);
                PreferenceHelper.getInstance().putString("reportPushSharePid", pid);
                // A missing or empty resourceFlag defaults to "1" on the parsed object itself,
                // which is then wrapped in a one-element array. For example, {"pid":"7"} becomes
                // [{"pid":"7","resourceFlag":"1"}] in SICK_MODEL_ARRAY.
                if (StringUtil.isEmpty(obj.getString("resourceFlag"))) {
                    obj.put("resourceFlag", "1");
                }
                jsonArray.add(obj);
                ReactNativeActivity.SICK_MODEL_ARRAY = jsonArray.toString();
                BusinessUtil.turn2RN(getContext(), "Scan_reports");
                break;
            }
            case "10123": {
                // orderHospitalCode receives the message's own service code, 10123.
                // orderHospitalNotice receives the patientId from extraParams.
                PreferenceHelper.getInstance().putString("orderHospitalCode", vo.getServiceCode());
                String patientId = JSON.parseObject(vo.getExtraParams()).getString("patientId");
                PreferenceHelper.getInstance().putString("orderHospitalNotice", patientId);
                BusinessUtil.turn2RN(getContext(), "AppointHospital");
                break;
            }
            case "10049":
                // With hybrid mode enabled the consultation opens through the type-6 path.
                // Otherwise extraParams is read as a MyConsult and its type field picks the
                // target.
                if (BusinessManager.getInstance().isHybridEnabled()) {
                    setHomeService("6", "", "commonUrl", "10049", vo);
                } else {
                    if (!StringUtil.isEmpty(vo.getExtraParams())) {
                        MyConsult consult = JsonUtil.fromJson(vo.getExtraParams(), MyConsult.class);
                        // Flags the consultation as opened from the message list before it is
                        // handed on.
                        consult.setIsFromNews("1");
                        JSONObject jsonObj = JSONObject.parseObject(vo.getExtraParams());
                        String chatId = jsonObj.getString("furthConsultOrderId");
                        // A message without type skips the sub-switch and opens the conversation
                        // directly.
                        if (!StringUtil.isEmpty(jsonObj.getString("type"))) {
                            String pushType = jsonObj.getString("type");
                            switch (pushType) {
                                // Types 70, 84 and 85 are matched only to do nothing.
                                case "70":
                                    break;
                                case "81":
                                    // For this hospital, type 81 first verifies the registration
                                    // number through offlineNetReex. That method opens the
                                    // internet-hospital screen only when the server accepts the
                                    // number, and an empty number does nothing. The inner break
                                    // keeps the code below from also running.
                                    if (BusinessUtil.isHospital("beizhong")) {
                                        String bookId = jsonObj.getString("hisRegNo");
                                        if (!StringUtil.isEmpty(bookId)) {
                                            offlineNetReex(consult, bookId);
                                        }
                                        break;
                                    }
                                    if (BusinessUtil.isHospital("chaoyang")) {
                                        // This hospital needs the consultation's hospital number
                                        // to tell its campuses apart. Without it the user gets a
                                        // toast and routing stops; with it the number is stored
                                        // before navigating.
                                        if (StringUtil.isEmpty(consult.getHospitalNo())) {
                                            ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                            return;
                                        }
                                        PreferenceHelper.getInstance().putString("hospitalNo", consult.getHospitalNo());
                                    }
                                    // fromHomeReport "1" is stored before the internet-hospital
                                    // screen opens; the same key is set in offlineNetReex.
                                    PreferenceHelper.getInstance().putString("fromHomeReport", "1");
                                    BusinessUtil.turn2RN(getActivity(), "InternetHospital");
                                    break;
                                case "84":
                                case "85":
                                    break;
                                case "99":
                                case "101":
                                    if (BusinessUtil.isHospital("chaoyang")) {
                                        if (StringUtil.isEmpty(consult.getHospitalNo())) {
                                            ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                            return;
                                        }
                                        PreferenceHelper.getInstance().putString("hospitalNo", consult.getHospitalNo());
                                    }
                                    // The prescription page is chosen through the static rnPage,
                                    // and ReactNativeActivity is started directly instead of
                                    // through turn2RN. jump_type is emptied so an earlier value
                                    // does not redirect the page.
                                    CommonParams.rnPage = "Prescription";
                                    PreferenceHelper.getInstance().putString("slip_furthConsultOrderId", chatId);
                                    PreferenceHelper.getInstance().putString("jump_type", ""); //清空跳转类型
                                    Intent intent = new Intent(getActivity(), ReactNativeActivity.class);
                                    getActivity().startActivity(intent);
                                    break;
                                case "150":
                                    // Type 150 opens the internet-hospital screen switched to
                                    // service 10234, landing on the revisit page named in
                                    // fromNewsToTargetPage.
                                    PreferenceHelper.getInstance().putString("revistSeviceCode", "10234");
                                    ReactNativeActivity.ISShouldChangeServiceCode = true;
                                    PreferenceHelper.getInstance().putString("fromNewsToTargetPage", "MyRevisitPage");//进入我的复查
                                    BusinessUtil.turn2RN(getContext(), "InternetHospital");
                                    break;
                                default:
                                    // Any other type opens the revisit conversation with the order
                                    // id taken from furthConsultOrderId.
                                    turn2ConversationOfNetRevisit(consult, chatId);
                                    break;
                            }
                        } else {
                            turn2ConversationOfNetRevisit(consult, jsonObj.getString("furthConsultOrderId"));
                        }
                    }
                }
                break;
            case "10129": {
                HashMap<String, Object> map = new HashMap<>();
                // The 10129 screen receives initPage "1" as a launch parameter.
                map.put("initPage", "1");
                BusinessUtil.turn2RN(getContext(), "10129", map);
                break;
            }
            case "10036":
                //预约列表
                PreferenceHelper.getInstance().putString("IS_APPOINMENT", "1");
                ReactNativeActivity.SJTAPPIONMENT_PATIENT = vo.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                break;
            case "10110": {
                // Builds a four-field patient object from extraParams, keyed idNo, pid, name and
                // patientId, with idNo taken from patientSn.
                JSONObject patientObj = JSON.parseObject(vo.getExtraParams());
                String idNo = patientObj.getString("patientSn");
                String pid = patientObj.getString("pid");
                String name = patientObj.getString("name");
                String patientId = patientObj.getString("patientId");
                String targetUrl = patientObj.getString("targetUrl");
                HashMap<String, Object> patientInfoMap = new HashMap<>();
                patientInfoMap.put("idNo", idNo);
                patientInfoMap.put("pid", pid);
                patientInfoMap.put("name", name);
                patientInfoMap.put("patientId", patientId);
                //患者信息转JSON后Base64编码，再URL编码拼接到地址上
                String patientInfo = Base64.encodeToString(JsonUtil.toJson(patientInfoMap).getBytes(), Base64.NO_WRAP);
                String encodedInfo;
                try {
                    encodedInfo = URLEncoder.encode(patientInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If UTF-8 were unsupported the parameter value would become the text null.
                    encodedInfo = null;
                }
                // A URL ending in ? gets patientInfo= appended directly; any other URL gets
                // ?patientInfo=. For example, page? becomes page?patientInfo=abc and page becomes
                // page?patientInfo=abc.
                String webUrl = targetUrl + (targetUrl.endsWith("?") ? "patientInfo=" : "?patientInfo=") + encodedInfo;
                Intent webIntent = new Intent(getContext(), HtmlActivity.class);
                webIntent.putExtra("webUrl", webUrl);
                webIntent.putExtra("serviceCode", "10110");
                startActivity(webIntent);
                break;
            }
            case "10148": {
                // The outcome depends on how service 10068 is configured. Entries with
                // classifyType "2" are groups whose sub-services are searched; other entries are
                // matched directly. With an empty service list nothing happens at all.
                List<AisAppPubService> applist = AppConfigStore.getInstance().getAppServices();
                if (applist.size() > 0) {
                    String targetPageType = "";
                    for (int i = 0; i < applist.size(); i++) {
                        if (applist.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> AisAppPublicServicesVos = applist.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < AisAppPublicServicesVos.size(); j++) {
                                if (AisAppPublicServicesVos.get(j).getServiceCode().equals("10068")) {
                                    if (AisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                        // A later match overwrites an earlier one, but only type
                                        // "6" is ever stored, so any match leaves the same value.
                                        targetPageType = AisAppPublicServicesVos.get(j).getTargetPageType();
                                    }
                                }
                            }
                        } else {
                            if (applist.get(i).getServiceCode().equals("10068")) {
                                if (applist.get(i).getTargetPageType().equals("6")) {
                                    targetPageType = applist.get(i).getTargetPageType();
                                }
                            }
                        }
                    }
                    // If 10068 is a type-6 service, the message routes through ModuleRouter with
                    // the url and type from extraParams. Otherwise the native 10148 screen opens,
                    // told through IS_SJTINPAY which mode to use.
                    if (targetPageType.equals("6")) {
                        JSONObject extraParams = JSON.parseObject(vo.getExtraParams());
                        String url = extraParams.getString("url");
                        String type = extraParams.getString("type");
                        ModuleRouter.getInstance().route(getActivity(), vo.getServiceCode(), type, vo.getServiceCode(), vo, url, "0");
                    } else {
                        JSONObject inPayObj = JSON.parseObject(vo.getExtraParams());
                        String orderType = inPayObj.getString("orderType");
                        // orderType "2" passes an order id with flag "1"; any other value passes
                        // the patient's pid and name with flag "2".
                        if (orderType != null && orderType.equals("2")) {
                            String orderId = inPayObj.getString("orderId");
                            PreferenceHelper.getInstance().putString("IS_SJTINPAY", "1");
                            PreferenceHelper.getInstance().putString("IS_SJTINPAY_ORDERID", orderId);
                        } else {
                            String p_id = inPayObj.getString("pid");
                            String patientName = inPayObj.getString("patientName");

                            PreferenceHelper.getInstance().putString("IS_SJTINPAY_PIDID", p_id);
                            PreferenceHelper.getInstance().putString("IS_SJTINPAY_PATIENTNAME", patientName);
                            PreferenceHelper.getInstance().putString("IS_SJTINPAY", "2");
                        }
                        BusinessUtil.turn2RN(getActivity(), "10148");
                    }
                }
                break;
            }
            case "10186":
                // Service 10186 always routes with type 104 and an empty URL.
                ModuleRouter.getInstance().route(getActivity(), "10186", "104", "10186", vo, "", "0");
                break;
            case "10150"://入院登记
                // Exceptions while handing over the registration data are swallowed, so a failure
                // just leaves the user on this list.
                try {
                    ReactNativeActivity.InHospitalRegisterParam = vo.getExtraParams();
                    BusinessUtil.turn2RN(getActivity(), "10150");
                } catch (Exception e) {
                }
                break;
            case "10167": {
                // The customer-service screen receives extraParams with serviceCode and fromType
                // added to it.
                JSONObject json = JSONObject.parseObject(vo.getExtraParams());
                json.put("serviceCode", "10167");
                json.put("fromType", "BZCustomerService");
                BusinessManager.getInstance().openCustomerService(getActivity(), json.toJSONString());
                break;
            }
            case "10054": {
                // The nurse-service screen reads the message from pushMsg, with type forced to
                // "20", and push_launcher marks that it was opened from a push.
                JSONObject nurseObj = (JSONObject) JSONObject.parse(vo.getExtraParams());
                nurseObj.put("type", "20");
                PreferenceHelper.getInstance().putBoolean("push_launcher", true);
                PreferenceHelper.getInstance().putString("pushMsg", nurseObj.toJSONString());
                BusinessUtil.turn2RN(getContext(), "NurseService");
                break;
            }
            case "10074": {
                JSONObject firstObj = (JSONObject) JSONObject.parse(vo.getExtraParams());
                // The screen reads the raw extraParams from this static field, so it is set before
                // turn2RN.
                ReactNativeActivity.firstVisitRegistrationPushInfo = vo.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "10074");
                break;
            }
            case "10068":
                // Registration messages go through setAppointment, which checks whether the
                // service is configured as type 6.
                setAppointment(vo);
                break;
            case "10046":
                BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10142": {
                // serviceCode, title and url all come from extraParams, not from the message
                // itself.
                JSONObject object = JSON.parseObject(vo.getExtraParams());
                String serviceCode = object.getString("serviceCode");
                String title = object.getString("title");
                String url = object.getString("url");
                Intent htmlActivity = new Intent(getActivity(), HtmlActivity.class);
                htmlActivity.putExtra("webUrl", UrlUtil.formatUrl(url));
                htmlActivity.putExtra("title", title);
                htmlActivity.putExtra("serviceCode", serviceCode);
                startActivity(htmlActivity);
                break;
            }
            case "10033": {
                JSONObject jsonObject = JSON.parseObject(vo.getExtraParams());
                // The H5 page URL is taken from h5Url and normalised with UrlUtil.formatUrl before
                // the web screen opens.
                String h5Url = jsonObject.getString("h5Url");
                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                intent.putExtra("webUrl", UrlUtil.formatUrl(h5Url));
                startActivity(intent);
                break;
            }
            case "10076": {
                JSONObject jsonobject = JSON.parseObject(vo.getExtraParams());
                // Only types 115, 116 and 17 send parameters to H5 through pushGoHtml; any other
                // type, or none, does nothing.
                String type = jsonobject.getString("type");
                if (!StringUtil.isEmpty(type)) {
                    switch (type) {
                        case "115":
                        case "116":
                        case "17":
                            pushGoHtml(jsonobject);
                            break;
                    }
                }
                break;
            }
            case "10048":
                // The bind-card check is left to the presenter. isCheckBindCard and
                // isBindCardError below are the NewsView callbacks that finish this route; both
                // take the message back.
                mPresenter.checkBindCard(vo);
                break;
            // Matched only so that these codes do not reach the default lookup.
            case "10314":
            case "10089":
                break;
            // Any other code looks up its own configuration, accepting target type "6" or "4". The
            // Patient built here uses the message objectId as both patient id and card number,
            // with name and userId from extraParams.
            default: {
                //默认跳转详情页
                List<AisAppPubService> aisAppPubServices = AppConfigStore.getInstance().getAppServices();

                if (aisAppPubServices.size() > 0) {
                    String targetPageType = "";
                    AisAppPubService currentTypeService = null;
                    Patient patient = new Patient();
                    JSONObject oc = JSON.parseObject(vo.getExtraParams());
                    String patientName = oc.getString("patientName");
                    oc.getString("pid");
                    String userId = oc.getString("userId");
                    patient.setPatientId(vo.getObjectId());
                    patient.setCardNo(vo.getObjectId());
                    patient.setUserId(userId);
                    patient.setName(patientName);
                    if (aisAppPubServices.size() > 0) {
                        // The scan covers both group and top-level entries, and a later type-6 or
                        // type-4 match overwrites an earlier one. For example, a group entry of
                        // type 4 followed by a top-level entry of type 6 routes as type 6.
                        for (int i = 0; i < aisAppPubServices.size(); i++) {
                            if (aisAppPubServices.get(i).getClassifyType().equals("2")) {
                                List<AisAppPubService> AisAppPublicServicesVos = aisAppPubServices.get(i).getAisAppPublicServicesVos();
                                for (int j = 0; j < AisAppPublicServicesVos.size(); j++) {
                                    if (AisAppPublicServicesVos.get(j).getServiceCode().equals(vo.getServiceCode())) {
                                        if (AisAppPublicServicesVos.get(j).getTargetPageType().equals("6") || AisAppPublicServicesVos.get(j).getTargetPageType().equals("4")) {
                                            targetPageType = AisAppPublicServicesVos.get(j).getTargetPageType();
                                            currentTypeService = AisAppPublicServicesVos.get(j);
                                        }
                                    }
                                }
                            } else {
                                if (aisAppPubServices.get(i).getServiceCode().equals(vo.getServiceCode())) {
                                    if (aisAppPubServices.get(i).getTargetPageType().equals("6") || aisAppPubServices.get(i).getTargetPageType().equals("4")) {
                                        targetPageType = aisAppPubServices.get(i).getTargetPageType();
                                        currentTypeService = aisAppPubServices.get(i);
                                    }
                                }
                            }
                        }
                        //跳转URL的服务
                        if (targetPageType.equals("6")) {
                            // Type 6 routes through ModuleRouter with url and type from
                            // extraParams, as in the 10148 case.
                            JSONObject objectH = JSON.parseObject(vo.getExtraParams());
                            String url = objectH.getString("url");
                            String type = objectH.getString("type");
                            ModuleRouter.getInstance().route(getActivity(), vo.getServiceCode(), type, vo.getServiceCode(), vo, url, "0");
                        }
                        else if (targetPageType.equals("4")) {
                            // Type 4 opens the configured page for the matched service, with the
                            // patient built above.
                            BusinessUtil.dealWithNewHtml(getActivity(), currentTypeService, patient,  null, null);
                        } else {
                            // The code exists in configuration but as neither type, so only a
                            // toast is shown.
                            ToastUtils.show("服务暂不支持详情展示");
                        }
                    }
                } else {
                    // With no service configuration loaded, the default route cannot resolve
                    // anything.
                    ToastUtils.show("请配置首页服务");
                }
                break;
            }
        }
    }

    /*
     * 网络复诊处理
     ***/
    private void turn2ConversationOfNetRevisit(MyConsult consult, String chatId) {
        // Uses the same campus check as the type-81 and 99/101 routes: the hospital number is
        // stored, or routing stops with a toast. servemodule is then set to 10049 before the
        // conversation opens.
        if (BusinessUtil.isHospital("chaoyang")) {
            if (StringUtil.isEmpty(consult.getHospitalNo())) {
                ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                return;
            }
            PreferenceHelper.getInstance().putString("hospitalNo", consult.getHospitalNo());
        }
        PreferenceHelper.getInstance().putString("servemodule", "10049");
        turn2Conversation(consult, chatId);
    }

    @Override
    public void isCheckError(String s) {
        // Shows the presenter's error text as an error toast.
        ToastUtils.showError(s);
    }

    @Override
    public void isCheckBindCard(List<Patient> patients, MessageVo vo) {
        // Stores the patient name and pid for the medication screen, plus isFromNativeList "0".
        // The screen then opens with the bind-card flag of the matching patient.
        JSONObject obj = JSON.parseObject(vo.getExtraParams());
        String patientName = obj.getString("patientName");
        String pid = obj.getString("pid");
        PreferenceHelper.getInstance().putString("MED_INSTRUCTION_NAME", patientName);
        PreferenceHelper.getInstance().putString("MED_INSTRUCTION_PID", pid);
        PreferenceHelper.getInstance().putString("isFromNativeList", "0");
        String bindCardFlag = "";
        // The last patient whose pid matches wins, and no match leaves the flag empty. For
        // example, pid A2 against [A1 with flag 1, A2 with flag 0] stores 0.
        for (int i = 0; i < patients.size(); i++) {
            if (pid.equals(patients.get(i).getPid())) {
                bindCardFlag = patients.get(i).getBindCardFlag();
            }
        }

        PreferenceHelper.getInstance().putString("bindCardFlag", bindCardFlag);
        BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
    }

    @Override
    public void isBindCardError(MessageVo vo) {
        // Same hand-over as isCheckBindCard, but the bind-card flag is fixed at "0" because no
        // patient list is available.
        JSONObject obj = JSON.parseObject(vo.getExtraParams());
        String patientName = obj.getString("patientName");
        String pid = obj.getString("pid");
        PreferenceHelper.getInstance().putString("MED_INSTRUCTION_NAME", patientName);
        PreferenceHelper.getInstance().putString("MED_INSTRUCTION_PID", pid);
        PreferenceHelper.getInstance().putString("isFromNativeList", "0");

        PreferenceHelper.getInstance().putString("bindCardFlag", "0");
        BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
    }

    /**
     * 跳详情
     *
     * @param consult 咨询信息
     * @param chatId  复诊订单号
     */
    private void turn2Conversation(MyConsult consult, String chatId) {
        // The conversation screen receives the consultation as fastjson text, with the order id as
        // consultBillId and activity type 5.
        consult.setConsultBillId(chatId);
        consult.setActivityType(5);
        BusinessManager.getInstance().openConsultation(getActivity(), JSON.toJSONString(consult));
    }

    @Override
    protected void initData() {
        // Both lists must exist before showNewsList or the selection listeners touch them. The
        // first request then loads page 1, since currentPage starts at 1.
        messageVos = new ArrayList<>();
        selectDeleteVos = new ArrayList<>();
        //消息中心
        getNewsListByServer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }


    @OnClick({R.id.iv_add, R.id.btn_cancel, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                showNewsEditPop();
                break;
            case R.id.btn_cancel:
                // Cancel drops the selection and unchecks select-all. The checkbox listener runs
                // only if the state actually changes, and it also clears the adapter's selection.
                selectDeleteVos = new ArrayList<>();
                mCbSelectAll.setChecked(false);
                showSelectLayout(false);
                break;
            case R.id.btn_delete:
                // Hiding the layout with false does not reset selectDeleteVos (only showing does),
                // so the selection is still intact when the delete runs.
                showSelectLayout(false);
                deleteMessageForServer();
                break;
        }
    }

    /**
     * 未读消息编辑弹出层
     */
    private void showNewsEditPop() {
        // The popup and its listeners are built once; later taps only reposition and show it.
        if (mNewsPopupWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.pop_news_layout, null);
            popView.findViewById(R.id.tv_mark_read).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action dismisses the popup before it acts.
                    mNewsPopupWindow.dismiss();
                    updateAllIsread();
                }
            });
            popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNewsPopupWindow.dismiss();
                    showSelectLayout(true);
                }
            });
            mNewsPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mNewsPopupWindow.setAnimationStyle(R.style.anim_news_pop);
            mNewsPopupWindow.update();
            ConfigUtils.initPopupWindow(mNewsPopupWindow);
        }
        // Fills position with the icon's on-screen x and y.
        int[] position = new int[2];
        mIvAdd.getLocationOnScreen(position);
        //设置popwindow显示的X坐标和Y坐标
        int locationX = ScreenUtil.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.width_pop_news) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
        int locationY = position[1] + mIvAdd.getHeight() + DensityUtil.dp2px(5.0f);
        mNewsPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, locationX, locationY);
    }

    /**
     * 展示选择框和删除按钮的布局显示
     *
     * @param isShow
     */
    private void showSelectLayout(boolean isShow) {
        // The adapter shows or hides the row checkboxes. Entering selection mode always starts
        // from an empty selection list.
        mNewsAdapter.showSelect(isShow);
        if (isShow) {
            selectDeleteVos = new ArrayList<>();
            mLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 获取账号下最新数据
     */
    private void getSupplementOffline() {
        // Nothing is requested when no user is logged in.
        if (ConfigUtils.isNotLoggedIn(getActivity())) {
            return;
        }
        final String userId = MainApplication.getUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("userId", userId);

        // Each endpoint entry holds the path at index 0 and the api-version header value at index
        // 1. Binding until DESTROY_VIEW disposes the request once the view is gone, so the
        // callbacks do not touch views that no longer exist.
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.SUPPLEMENT_OFFLINE[0]))
                .headers("api-version", ApiEndpoints.SUPPLEMENT_OFFLINE[1])
                .upJson(RequestBodies.toJsonBody(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<Boolean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<Boolean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ObserverSubscriber(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the value is cast back to the requested
                        // BaseModel type.
                        handleResult((BaseModel<Boolean>) o);
                    }

                    public void handleResult(BaseModel<Boolean> booleanBaseModel) {
                        // The base class handles the reply first, before the result is read.
                        super.onNext(booleanBaseModel);
                        // Only an explicit true reloads from page 1; a false or null result shows
                        // a retry hint instead.
                        if (Boolean.TRUE.equals(booleanBaseModel.getData())) {
                            ToastUtils.show("获取信息成功");
                            currentPage = 1;
                            getNewsListByServer();
                        } else {
                            ToastUtils.show("暂未获取到最新信息，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops any running refresh spinner when the request fails.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 获取分页消息列表数据
     */
    private void getNewsListByServer() {
        // Requests the page in currentPage; showNewsList decides whether it replaces or extends
        // the list.
        if (ConfigUtils.isNotLoggedIn(getActivity())) {
            return;
        }
        final String userId = MainApplication.getUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        // The body carries appCode, page number, page size and user id.
        map.put("appCode", "APP_CODE_PLACEHOLDER");
        map.put("pageNum", currentPage);
        map.put("pageSize", pageSize);
        map.put("userId", userId);
        OkGo.<BaseModel<PageInfoOfpatientNews>>post(ApiEndpoints.buildUrl(ApiEndpoints.NEWS_LIST[0]))
                .headers("api-version", ApiEndpoints.NEWS_LIST[1])
                .upJson(RequestBodies.toJsonBody(map))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientNews>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<PageInfoOfpatientNews>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<PageInfoOfpatientNews>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ObserverSubscriber(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<PageInfoOfpatientNews>) o);
                    }

                    public void handleResult(BaseModel<PageInfoOfpatientNews> data) {
                        super.onNext(data);
                        // The spinner stops on every reply, including the early returns below.
                        swipeRefresh.setRefreshing(false);
                        // The limit check uses the page count from the previous reply. For
                        // example, with 3 pages known and currentPage at 4, only loadMoreComplete
                        // is called and the list is left as it is.
                        if (!StringUtil.isEmpty(pageCount)) {
                            int pageAll = Integer.parseInt(pageCount);
                            if (pageAll > 0 && currentPage > pageAll) {
                                mNewsAdapter.loadMoreComplete();
                                return;
                            }
                        }
                        // A reply without data keeps both the list and the known page count
                        // unchanged.
                        if (data.getData() == null) {
                            return;
                        }
                        // The page total is saved for the next request's limit check.
                        pageCount = data.getData().getPages();
                        showNewsList(data.getData().getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 处理解析的数据集合
     *
     * @param models
     */
    private void showNewsList(List<MessageVo> models) {
        // The adapter's load-more is ended first, whatever the page contains.
        mNewsAdapter.loadMoreEnd(true);
        if (models != null && models.size() > 0) {
            // Page 1 clears the mirror and replaces the adapter data; later pages are appended. In
            // both cases the mirror gets the same models afterwards, so it stays in the adapter's
            // order.
            if (currentPage == 1) {
                messageVos.clear();
                mNewsAdapter.setNewData(models);
            } else {
                mNewsAdapter.addData(models);
            }
            tv_no_shared_report.setVisibility(View.GONE);
            mRcvNews.setVisibility(View.VISIBLE);
            messageVos.addAll(models);
            mNewsAdapter.notifyDataSetChanged();
            // The activity recomputes the unread badge from the full adapter list after each
            // successful page.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.refreshMessageBadge(mNewsAdapter.getData());
            }
        } else {
            // An empty first page shows the empty-state text; an empty later page only shows a
            // no-more-data toast.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);
            } else {
                ToastUtils.showShort("没有更多数据了");
            }
        }
    }

    /**
     * 修改是否已读
     */
    private void updateIsread(final MessageVo vo) {
        // Posts the message id with the user as lastEditBy. Only on a successful reply is the same
        // MessageVo set to read, and the badge is recomputed from the adapter data. A failure
        // leaves the message unread.
        final String userId = MainApplication.getUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", vo.getMessageId());
        map.put("lastEditBy", userId);

        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.UPDATE_NEWS_READ[0]))
                .headers("api-version", ApiEndpoints.UPDATE_NEWS_READ[1])
                .upJson(RequestBodies.toJsonBody(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<Boolean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<Boolean>) o);
                    }

                    public void handleResult(BaseModel<Boolean> booleanBaseModel) {
                        super.onNext(booleanBaseModel);
                        vo.setIsRead("1");

                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.refreshMessageBadge(mNewsAdapter.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 按挂号号校验后进入互联网医院
     */
    private void offlineNetReex(final MyConsult consult, String hisRegNo) {
        // Without a user id the check is skipped and nothing opens.
        if (StringUtil.isEmpty(MainApplication.getUser().getUserId())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("hisRegNo", hisRegNo);
        params.put("userId", MainApplication.getUser().getUserId());
        params.put("hospitalNo", ConfigUtils.getHospitalNo());

        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.OFFLINE_NET_REEX[0]))
                .headers("api-version", ApiEndpoints.OFFLINE_NET_REEX[1])
                .upJson(RequestBodies.toJsonBody(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<Boolean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<Boolean>) o);
                    }

                    public void handleResult(BaseModel<Boolean> data) {
                        super.onNext(data);
                        // The internet-hospital screen opens only when the server accepts the
                        // registration number; otherwise any error message is shown.
                        if (data.isDataRight()) {
                            PreferenceHelper.getInstance().putString("fromHomeReport", "1");
                            BusinessUtil.turn2RN(getActivity(), "InternetHospital");
                        } else {
                            if (!StringUtil.isEmpty(data.getErrMsg())) {
                                ToastUtils.show(data.getErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 修改全部消息已读
     */
    private void updateAllIsread() {
        // All loaded messages are marked read locally, and the badge refreshed, before the server
        // request. The server reply does not change the local state.
        if (messageVos != null && messageVos.size() > 0) {
            for (int i = 0; i < messageVos.size(); i++) {
                messageVos.get(i).setIsRead("1");
            }
            // The adapter gets a new list instance, so later edits to messageVos do not change its
            // data directly.
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.refreshMessageBadge(mNewsAdapter.getData());
            }
        }
        // The server request is sent even when no messages are loaded, marking the user's messages
        // read by appCode and userId.
        final String userId = MainApplication.getUser().getUserId();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "APP_CODE_PLACEHOLDER");
        map.put("lastEditBy", userId);
        map.put("userId", userId);
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.UPDATE_ALL_NEWS_READ[0]))
                .headers("api-version", ApiEndpoints.UPDATE_ALL_NEWS_READ[1])
                .upJson(RequestBodies.toJsonBody(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<Boolean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<Boolean>) o);
                    }

                    public void handleResult(BaseModel<Boolean> data) {
                        super.onNext(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * 删除选中的消息
     */
    private void deleteMessageForServer() {
        // With an empty selection nothing happens: no local change and no request.
        final String userId = MainApplication.getUser().getUserId();
        List<Object> ids = new ArrayList<>();
        if (selectDeleteVos != null && selectDeleteVos.size() > 0) {
            for (MessageVo messageVo : selectDeleteVos) {
                ids.add(messageVo.getMessageId());
            }
            // The selected messages are removed locally, the selection is cleared, and the adapter
            // is rebuilt from the mirror before the server call. The posted ids are those
            // collected just above.
            messageVos.removeAll(selectDeleteVos);
            selectDeleteVos.clear();
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.refreshMessageBadge(mNewsAdapter.getData());
            }
            final HashMap<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            map.put("lastEditBy", userId);
            OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.DELETE_NEWS[0]))
                    .headers("api-version", ApiEndpoints.DELETE_NEWS[1])
                    .upJson(RequestBodies.toJsonBody(map))
                    .converter(new ResponseConverter<BaseModel<Boolean>>() {
                    })
                    .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<Boolean>>() {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverSubscriber(getContext()) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((BaseModel<Boolean>) o);
                        }

                        public void handleResult(BaseModel<Boolean> data) {
                            super.onNext(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views right after the base class inflates the layout, so the @BindView fields
        // are ready for initView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings once the base class has torn down the view.
        unbinder.unbind();

    }

    /**
     * 跳转类型6的展示方法
     *
     * @param module      咨询类型
     * @param token       token 目前不需要
     * @param url         跳转URL
     * @param serviceCode 跳转服务编码
     * @param messageVo   消息类VO
     */
    private void setHomeService(final String module, String token, String url, final String serviceCode, MessageVo messageVo) {
        // Nothing happens when extraParams is empty. A missing order id falls back to the message
        // objectId. The module becomes the consult type, and the request continues with type "2".
        if (!StringUtil.isEmpty(messageVo.getExtraParams())) {
            MyConsult consult = JsonUtil.fromJson(messageVo.getExtraParams(), MyConsult.class);
            if (TextUtils.isEmpty(consult.getFurthConsultOrderId())) {
                consult.setFurthConsultOrderId(messageVo.getObjectId());
            }
            consult.setIsFromNews("1");
            String chatId = consult.getFurthConsultOrderId();
            setTransitH5(module, "2", url, serviceCode, chatId);
        }
    }

    /**
     * 消息-挂号
     */
    private void setAppointment(final MessageVo messageVo) {
        // The order id comes from furthConsultOrderId. The route is then decided by whether the
        // message's service is configured as type 6.
        String chatId = JSONObject.parseObject(messageVo.getExtraParams()).getString("furthConsultOrderId");


        List<AisAppPubService> aisAppPubServices = AppConfigStore.getInstance().getAppServices();
        if (aisAppPubServices.size() > 0) {
            String targetPageType = "";
            String targetUrl = "";
            for (int i = 0; i < aisAppPubServices.size(); i++) {
                if (aisAppPubServices.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> AisAppPublicServicesVos = aisAppPubServices.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < AisAppPublicServicesVos.size(); j++) {
                        if (AisAppPublicServicesVos.get(j).getServiceCode().equals(messageVo.getServiceCode())) {
                            if (AisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                targetPageType = AisAppPublicServicesVos.get(j).getTargetPageType();
                                targetUrl = AisAppPublicServicesVos.get(j).getTargetUrl();
                            }
                        }
                    }
                } else {
                    if (aisAppPubServices.get(i).getServiceCode().equals(messageVo.getServiceCode())) {
                        if (aisAppPubServices.get(i).getTargetPageType().equals("6")) {
                            targetUrl = aisAppPubServices.get(i).getTargetUrl();
                            targetPageType = aisAppPubServices.get(i).getTargetPageType();
                        }
                    }
                }
            }
            // A configured type-6 service sends the registration parameters to H5 with type 201;
            // otherwise the service is reported as not open.
            if (targetPageType.equals("6")) {
                setHybirdParams("6", "201", targetUrl, messageVo.getServiceCode(), chatId);
            } else {
                ToastUtils.showError("该服务暂未开通");
            }
        } else {
            // With no local configuration the presenter asks the server. It passes consultType "1"
            // and empty type and URL, and updateAppSer is the NewsView callback that takes such a
            // result.
            mPresenter.requestService("1", "", "", messageVo.getServiceCode(), chatId);
        }
    }


    /**
     * 跳转类型6，会话页面展示方法
     *
     * @param consultType          consultType： 为2时使用NetReexConversationActivity，否则使用HealthConversationActivity
     * @param token                token
     * @param url                  跳转URL
     * @param serviceCode          跳转服务编码
     * @param furthConsultOrderId  网络复诊订单号
     */
    private void setHybirdTencentParams(final String consultType, String token, String url, final String serviceCode, final String furthConsultOrderId) {
        // Collects app, hospital and user details with the conversation URL into one map,
        // serialized with Gson for openTencentConversation.
        String AppCode = "APP_CODE_PLACEHOLDER";
        String appName = ResourceUtils.getString(R.string.app_name_mocire);
        String hospitalName = ResourceUtils.getString(R.string.hospital_name);
        String hospitalNo = ConfigUtils.getHospitalNo();

        String wx_AppID = "WECHAT_APP_ID_PLACEHOLDER";
        //腾讯云
        String healthConversationClass = "2".equals(consultType) ?
                "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity" : "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", AppCode);
        map.put("appName", appName);
        map.put("hospitalName", hospitalName);
        map.put("hospitalNo", hospitalNo);
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("token", token);
        map.put("healthConversationClass", healthConversationClass);
        map.put("userInfo", new Gson().toJson(MainApplication.getUser()));
        map.put("userId", MainApplication.getUser().getUserId());
        map.put("wechat_app_id", wx_AppID);
        map.put("consultBillId", furthConsultOrderId);
        map.put("mobile", MainApplication.getUser().getMobile());
        map.put("appVersion", AppInfoUtil.getVersionName());
        // The stored ticket and the key values from H5Bridge are passed along with the user data.
        map.put("ticket", PreferenceHelper.getInstance().getString("ticket"));

        map.put("appAesKey", H5Bridge.getAesKey());
        map.put("privateKey", H5Bridge.getPrivateKey());

        BusinessManager.getInstance().openTencentConversation(getActivity(), new Gson().toJson(map));
    }


    /**
     * 向H5发送类型6的跳转参数
     *
     * @param consultType               consultType
     * @param type                      发送给H5的数据类型
     * @param url                       跳转URL
     * @param serviceCode               跳转服务编码
     * @param furthConsultOrderId       网络复诊订单号
     */
    private void setHybirdParams(final String consultType, final String type, final String url, final String serviceCode, final String furthConsultOrderId) {
        // Sends H5 two messages built on one map: first the routing fields alone, then the same
        // fields plus postData. postData holds the type and the order id.
        HybridData data = new HybridData();
        data.setType(type);
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setFurthConsultOrderId(furthConsultOrderId);
        data.setData(parameter);
        //先发送url
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        H5Bridge.getInstance().sendToH5(map);
        //再发送数据
        map.put("postData", new Gson().toJson(data));
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * 先查本地的服务配置，有则直接跳转，无则向服务端请求配置
     *
     * @param consultType          consultType
     * @param type                 跳转类型
     * @param url                  默认的跳转URL（平台配置了则用平台返回的）
     * @param serviceCode          跳转服务编码
     * @param furthConsultOrderId  网络复诊订单号
     */

    private void setTransitH5(String consultType, String type, String url, String serviceCode, String furthConsultOrderId) {
        // targetUrl starts as the URL passed in and is overwritten by the URL of any type-6 match.
        // So from setHomeService, with no match, the text commonUrl is what reaches
        // setHybirdTencentParams.
        List<AisAppPubService> aisAppPubServices = AppConfigStore.getInstance().getAppServices();
        if (aisAppPubServices.size() > 0) {
            String targetUrl = url;
            for (int i = 0; i < aisAppPubServices.size(); i++) {
                if (aisAppPubServices.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> AisAppPublicServicesVos = aisAppPubServices.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < AisAppPublicServicesVos.size(); j++) {
                        if (AisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode)) {
                            if (AisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                targetUrl = AisAppPublicServicesVos.get(j).getTargetUrl();
                            }
                        }
                    }
                } else {
                    if (aisAppPubServices.get(i).getServiceCode().equals(serviceCode)) {
                        if (aisAppPubServices.get(i).getTargetPageType().equals("6")) {
                            targetUrl = aisAppPubServices.get(i).getTargetUrl();
                        }
                    }
                }
            }
            // An empty configured URL overwrites the default and leads to the not-open toast.
            if (!TextUtils.isEmpty(targetUrl)) {
                setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
            } else {
                ToastUtils.showError("该服务暂未开通");
            }
        } else {
            // With no local configuration, all arguments go to the presenter so updateAppSer can
            // finish the same decision.
            mPresenter.requestService(consultType, type, url, serviceCode, furthConsultOrderId);
        }
    }

    /**
     * @param models
     * @param consultType          consultType
     * @param type                 跳转类型
     * @param url                  默认的跳转URL（平台配置了则用平台返回的）
     * @param serviceCode          跳转服务编码
     * @param furthConsultOrderId  网络复诊订单号
     */
    @Override
    public void updateAppSer(List<AisAppPubService> models, String consultType, String type, String url, String serviceCode, String furthConsultOrderId) {

        // Unlike the local lookups, this scans only the top-level entries of the returned list. An
        // empty list gets its own toast.
        if (models.size() > 0) {
            String targetPageType = "";
            String targetUrl = url;
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getServiceCode().equals(serviceCode)) {
                    if (models.get(i).getTargetPageType().equals("6")) {
                        targetUrl = models.get(i).getTargetUrl();
                        targetPageType = models.get(i).getTargetPageType();
                    }
                }

            }
            if (targetPageType.equals("6")) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Registration 10068 always goes to H5 with consult type 6 and data type 201;
                    // every other service opens the conversation screen with the caller's consult
                    // type.
                    if (serviceCode.equals("10068")) {//挂号
                        setHybirdParams("6", "201", targetUrl, serviceCode, furthConsultOrderId);
                    } else {
                        setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
                    }
                } else {
                    ToastUtils.showError("暂不支持详情");
                }
            } else {
                ToastUtils.showError("暂不支持详情");
            }
        } else {
            ToastUtils.showError("暂未配置服务");
        }
    }

    /**
     * 按服务配置的H5地址向H5发送跳转参数
     */
    private void pushGoHtml(JSONObject jsonObject) {
        // The serviceCode, objectId and msgType forwarded to H5 come from the message's
        // extraParams.
        String serviceCode = jsonObject.getString("serviceCode");
        String objectId = jsonObject.getString("objectId");
        String msgType = jsonObject.getString("msgType");
        List<AisAppPubService> aisAppPubServices = AppConfigStore.getInstance().getAppServices();

        String targetUrl = "";

        for (int i = 0; i < aisAppPubServices.size(); i++) {
            if (aisAppPubServices.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> AisAppPublicServicesVos = aisAppPubServices.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < AisAppPublicServicesVos.size(); j++) {
                    if (AisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode)) {
                        if (AisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                            targetUrl = AisAppPublicServicesVos.get(j).getTargetUrl();
                        }
                    }
                }
            } else {
                if (aisAppPubServices.get(i).getServiceCode().equals(serviceCode)) {
                    if (aisAppPubServices.get(i).getTargetPageType().equals("6")) {
                        targetUrl = aisAppPubServices.get(i).getTargetUrl();
                    }
                }
            }
        }
        // With no type-6 URL configured for the service, the message is dropped without any
        // feedback.
        if (StringUtil.isEmpty(targetUrl)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", serviceCode);
        map.put("healthConversationUrl", targetUrl);
        map.put("commonUrl", targetUrl);
        map.put("msgType", msgType);
        map.put("objectId", objectId);
        H5Bridge.getInstance().sendToH5(map);
    }
}
