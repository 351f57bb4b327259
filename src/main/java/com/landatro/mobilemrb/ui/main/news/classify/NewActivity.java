/*
 * Shows a paged list of the user's messages filtered by a title passed in the intent, lets the
 * user mark them read, select and delete them, and opens the service behind a tapped message.
 * initView wires the pull-to-refresh, scroll paging, row selection and long-press listeners, and
 * initData reads the title and loads page 1. getNewsListByServer posts currentPage and pageSize,
 * and showNewsList either replaces or appends the adapter's rows while keeping messageVos as a
 * parallel list of every loaded row. A tapped row goes to the presenter's checkService, and the
 * isCheckService callback posts the read flag, then dispatches on the message's extra JSON and
 * service code to React Native screens, web pages, hybrid pages or chat screens. Selection lives
 * in selectDeleteVos, which the adapter callbacks, the select-all box and the cancel and delete
 * buttons replace or edit, and deleteMessageForServer drops those rows locally before it posts
 * their ids.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.bean.PageInfoOfpatientNews;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.ModuleRouter;
import com.landatro.mociremrb.config.AppConfigStore;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mociremrb.bean.MyConsult;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.dorredor.baseframe.utils.AppInfoUtil;
import com.dorredor.baseframe.utils.DensityUtil;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.ScreenUtil;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;
import com.dorredor.baseframe.utils.json.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view of the news-classify MVP trio; besides the presenter round trip for tapped
 * messages, it sends its own list, read and delete requests directly through OkGo.
 */
public class NewActivity  extends BaseAppMvpActivity<NewsClassifyView,NewsClassifyPresenter,NewsClassifyModel> implements NewsClassifyView{


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rcv_news)
    RecyclerView mRcvNews;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;
    @BindView(R.id.status_bar)
    View mStatusBar;


    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.layout_delete)
    RelativeLayout mLayoutDelete;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;

    /**
     * Holds the rows on screen; every change made here is mirrored into messageVos so that
     * select-all and delete can work from the full loaded list.
     */
    private NewsAdapter mNewsAdapter;
    /**
     * Built the first time the add icon is tapped, then reused, so its listeners are attached only
     * once.
     */
    private PopupWindow mNewsPopupWindow;
    /**
     * Messages currently checked for deletion. It stays null until initData runs, and it is
     * swapped for a fresh list when select mode opens, when select-all toggles and on cancel, so
     * no reference to it should be kept elsewhere.
     */
    private List<MessageVo> selectDeleteVos;
    /**
     * Every message loaded so far across all pages, in display order; it is cleared when page 1
     * arrives and appended for later pages.
     */
    private List<MessageVo> messageVos;
    /**
     * Total page count as text from the last response; it stays null until the first response with
     * data, so the first load is never cut off by the page check.
     */
    private String pageCount;
    /**
     * 分页信息
     */
    private int pageSize = 20;
    /**
     * One-based page sent as pageNum; a refresh resets it to 1 and each scroll that stops on the
     * last row raises it by one.
     */
    private int currentPage = 1;
    /**
     * Read from the intent in initData; it is both the heading text and the filter sent with the
     * list and mark-all-read requests.
     */
    private String messageTitle;

    @Override
    public int getContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    public NewsClassifyModel createPresenter() {
        return new NewsClassifyModel(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The listeners set up here read and replace messageVos and selectDeleteVos, which initData
     * creates.
     */
    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        // Tints the back arrow with the dark text color, so the icon matches the white status bar
        // set just above.
        ivBack.setColorFilter(getResources().getColor(R.color.txt_home_dark));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        // A refresh goes back to page 1 so that showNewsList replaces the rows instead of
        // appending them.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getNewsListByServer();
            }
        });


        // Kept in a local variable because the scroll listener below asks it for the visible
        // positions and the item count.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRcvNews.setLayoutManager(linearLayoutManager);
        mRcvNews.addItemDecoration(CommItemDecoration.createVertical(this, ResourceUtils.getColor(R.color.translate),
                ResourceUtils.getDimen(R.dimen.margin_news_item_new_tag)));
        mNewsAdapter = new NewsAdapter(R.layout.item_news);
        mRcvNews.setAdapter(mNewsAdapter);
        // The presenter decides whether the service is available and answers through
        // isCheckService or isCheckError.
        mNewsAdapter.setOnItemClickListener(new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MessageVo messageVo) {
                mPresenter.checkService(messageVo);
            }
        });

        // The adapter reports each checkbox change; a checked message is appended to the selection
        // and an unchecked one is removed if it is present.
        mNewsAdapter.setOnSelectDeleteListener(new NewsAdapter.SelectDeleteListener() {
            @Override
            public void onSelectDelete(MessageVo messageVo) {
                if (messageVo.isSelectDelete()) {
                    selectDeleteVos.add(messageVo);
                } else {
                    if (selectDeleteVos.contains(messageVo))
                        selectDeleteVos.remove(messageVo);
                }
            }
        });

        // A long press opens select mode, which also starts an empty selection.
        mNewsAdapter.setOnItemLongClickListener(new NewsAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                showSelectLayout(true);
            }
        });

        // Marks every row in the adapter and, when checked, copies all loaded messages (every
        // page, not just the visible rows) into the selection; unchecking starts an empty
        // selection.
        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNewsAdapter.setSelectAll(isChecked);
                if (isChecked) {
                    selectDeleteVos = new ArrayList<>(messageVos);
                } else {
                    selectDeleteVos = new ArrayList<>();
                }
            }
        });

        // Loads the next page once the user scrolls to the bottom and stops.
        mRcvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Only an idle list whose last visible position is the final item asks for more;
                // with 20 rows loaded, last visible index 19 gives 19 + 1 == 20, so page 2 is
                // requested. Each such stop raises currentPage again, and the response handler
                // drops pages beyond pageCount.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (linearLayoutManager.getItemCount() > 0 && (lastVisibleItem + 1) == linearLayoutManager.getItemCount()) {
                        currentPage++;
                        getNewsListByServer();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    public void isCheckService(MessageVo messageVo) {
        updateIsread(messageVo);
        JSONObject jsonObject = JSON.parseObject(messageVo.getExtraParams());
        // When the extras parse to null, an empty object is used so the getString calls below
        // return null instead of failing.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Any non-empty haisenCode ends routing here; a failure while reading it is ignored and
        // routing continues.
        try {
            String haisenCode = jsonObject.getString("haisenCode");
            if(!TextUtils.isEmpty(haisenCode)){
                return;
            }
        }catch (Exception e){

        }


        // For chat type "2" on a hospital where BusinessUtil.isHosTencent holds and a service that
        // ConfigUtils lists as a Tencent chat service, either the applet visit opens or code 10049
        // goes to the hybrid page with consult type "6"; every other case, and any exception here,
        // falls through to the switch.
        try {
            String chatType = jsonObject.getString("chatType");
            String jumpAppletFlag = jsonObject.getString("jumpAppletFlag");
            if (!TextUtils.isEmpty(chatType) && !TextUtils.isEmpty(messageVo.getServiceCode())) {
                if (chatType.equals("2") && BusinessUtil.isHosTencent()) {
                    if (ConfigUtils.isTencentChatService(messageVo.getServiceCode())) {
                        if (BusinessUtil.isSmallProgram(messageVo.getServiceCode(), jumpAppletFlag)) {
                            BusinessUtil.operVisitProgram(this);
                            return;
                        } else {
                            if (messageVo.getServiceCode().equals("10049")) {
                                setHomeService("6", "", "commonUrl", messageVo.getServiceCode(), messageVo);
                                return;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }


        String pid = "";
        String name = "";
        String targetPageType = "";
        String url;
        // getServiceCode must be non-null here, because a switch on a null String throws
        // NullPointerException. Locals declared in one case, such as json and type, share the
        // whole switch scope, so the later cases assign them before use.
        switch (messageVo.getServiceCode()) {
            case "10049":

                // A hybrid consult setup sends 10049 to the H5 page; otherwise the consult record
                // in the extras decides the screen through its type field.
                if(BusinessManager.getInstance().isHybridConsult()){
                    setHomeService("6", "", "commonUrl", "10049", messageVo);
                }else {
                    if (!StringUtil.isEmpty(messageVo.getExtraParams())) {
                        MyConsult myConsult = JsonUtil.fromJson(messageVo.getExtraParams(), MyConsult.class);
                        myConsult.setIsFromNews("1");
                        JSONObject json = JSONObject.parseObject(messageVo.getExtraParams());
                        String furthConsultOrderId = json.getString("furthConsultOrderId");
                        String type = json.getString("type");
                        // The type field must be present, since a null string in this switch
                        // throws. Types 70, 84 and 85 do nothing.
                        switch (type) {
                            case "70":
                            case "84":
                            case "85":
                                break;
                            // On the beizhong hospital the offline return visit needs hisRegNo and
                            // a server check before anything opens; other hospitals flag
                            // fromHomeReport and open InternetHospital straight away.
                            case "81":
                                if (BusinessUtil.isHospital("beizhong")) {
                                    //去线下网络复诊
                                    if (StringUtil.isEmpty(json.getString("hisRegNo"))) {
                                        return;
                                    }
                                    offlineNetReex(myConsult, json.getString("hisRegNo"));
                                } else {
                                    PreferenceHelper.getInstance().put("fromHomeReport", "1");
                                    BusinessUtil.turn2RN(this, "InternetHospital");
                                }
                                break;
                            // Types 99 and 101 open the prescription page: the React Native page
                            // name is set and the order id is stored in preferences before the
                            // activity starts, and jump_type is cleared.
                            case "99":
                            case "101":
                                CommonParams.rnPage = "Prescription";
                                PreferenceHelper.getInstance().put("slip_furthConsultOrderId", furthConsultOrderId);
                                PreferenceHelper.getInstance().put("jump_type", "");
                                startActivity(new Intent(NewActivity.this, ReactNativeActivity.class));
                                break;

                            case "110":
                                PreferenceHelper.getInstance().put("fromHomeReport", "1");
                                BusinessUtil.turn2RN(this, "InternetHospital");
                                break;
                            // Any other consult type opens the chat conversation for this order,
                            // with servemodule stored as 10049.
                            default:
                                PreferenceHelper.getInstance().put("servemodule", "10049");
                                turn2Conversation(myConsult, furthConsultOrderId);
                                break;
                        }
                    }
                }
                break;
            // The parsed extras get type "20" added and are stored as pushMsg together with
            // push_launcher true before NurseService opens.
            case "10054":
                JSONObject json = (JSONObject) JSONObject.parse(messageVo.getExtraParams());
                json.put("type", "20");
                PreferenceHelper.getInstance().put("push_launcher", true);
                PreferenceHelper.getInstance().put("pushMsg", json.toJSONString());
                BusinessUtil.turn2RN(this, "NurseService");
                break;
            case "10036":
                // The raw extras go through a static field of ReactNativeActivity together with
                // the IS_APPOINMENT flag, so they must be set before turn2RN.
                PreferenceHelper.getInstance().put("IS_APPOINMENT", "1");
                ReactNativeActivity.SJTAPPIONMENT_PATIENT = messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "CheckAppointment");
                break;
            // Url and type come from the extras, and the service code is passed both as the module
            // code and as the service code.
            case "10068":
                json = JSON.parseObject(messageVo.getExtraParams());
                url = json.getString("url");
                String type = json.getString("type");
                ModuleRouter.getInstance().route(mContext, messageVo.getServiceCode(), type, messageVo.getServiceCode(), messageVo, url, "0");
                break;
            case "10105":
                // The raw extras are handed over through a static field before the React Native
                // screen with the same code opens.
                ReactNativeActivity.pushNewsData = messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "10105");
                break;
            case "10041":
                // Sets the report viewer to a single record at index 0; messages whose messageType
                // is "10041_1" stop here after those two fields are set.
                ReactNativeActivity.CURRENT_INDEX = 0;
                ReactNativeActivity.DATA_COUNT = 1;
                JSONArray accountArray = new JSONArray();
                String messageType = jsonObject.getString("messageType");
                if (!TextUtils.isEmpty(messageType) && messageType.equals("10041_1")) {
                    return;
                }
                // Uses the jsonObject parsed at the top, which may be the empty placeholder; the
                // patient name and pid are kept in preferences and resourceFlag defaults to "1"
                // when missing.
                String patientName = jsonObject.getString("patientName");
                String sharePid = jsonObject.getString("pid");
                PreferenceHelper.getInstance().put("reportPushSharePatientName",patientName );
                PreferenceHelper.getInstance().put("reportPushSharePid", sharePid);
                if(StringUtil.isEmpty(jsonObject.getString("resourceFlag"))){
                    jsonObject.put("resourceFlag","1");
                }
                // The report screen expects an array, so the single record is wrapped in a
                // one-element JSON array.
                accountArray.add(jsonObject);
                ReactNativeActivity.SICK_MODEL_ARRAY = accountArray.toString();
                BusinessUtil.turn2RN(this, "Scan_reports");
                break;
            // Stores the service code as orderHospitalCode and the extras' patientId as
            // orderHospitalNotice before the screen opens.
            case "10123":
                //预约挂号
                PreferenceHelper.getInstance().put("orderHospitalCode", messageVo.getServiceCode());
                JSONObject jsonObject2 = JSON.parseObject(messageVo.getExtraParams());
                String orderId = jsonObject2.getString("patientId");
                PreferenceHelper.getInstance().put("orderHospitalNotice", orderId);
                BusinessUtil.turn2RN(this, "AppointHospital");
                break;
            case "10074":
                json = (JSONObject) JSONObject.parse(messageVo.getExtraParams());
                // The raw extras string, not the parsed json, is what the 10074 screen receives
                // through the static field.
                ReactNativeActivity.firstVisitRegistrationPushInfo = messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "10074");
                break;
            case "10076":
                // Parsing and serializing again stores the extras as compact JSON text in pushMsg,
                // with push_launcher set, before the 10076 screen opens.
                json = JSON.parseObject(messageVo.getExtraParams());
                PreferenceHelper.getInstance().put("push_launcher", true);
                PreferenceHelper.getInstance().put("pushMsg", json.toJSONString());
                BusinessUtil.turn2RN(this, "10076");
                break;
            // Searches the cached service config for this code: entries with classifyType "2" are
            // groups whose child services are searched, other entries are compared directly.
            // targetPageType only becomes "6" when a matching entry has that page type. An empty
            // cache does nothing, without any toast.
            case "10148":
                List<AisAppPubService> list = AppConfigStore.getInstance().getAppServices();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> groupServices = list.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < groupServices.size(); j++) {
                                if (groupServices.get(j).getServiceCode().equals(messageVo.getServiceCode())) {
                                    if (groupServices.get(j).getTargetPageType().equals("6")) {
                                        targetPageType = groupServices.get(j).getTargetPageType();
                                    }
                                }
                            }
                        } else {
                            if (list.get(i).getServiceCode().equals(messageVo.getServiceCode())) {
                                if (list.get(i).getTargetPageType().equals("6")) {
                                    targetPageType = list.get(i).getTargetPageType();
                                }
                            }
                        }
                    }

                    // Page type "6" routes to the configured module with url and type from the
                    // extras; otherwise orderType "2" stores the order id with IS_SJTINPAY "1",
                    // and anything else stores pid and patient name with IS_SJTINPAY "2" before
                    // the 10148 screen opens.
                    if (targetPageType.equals("6")) {
                        json = JSON.parseObject(messageVo.getExtraParams());
                        String urls = json.getString("url");
                        String types = json.getString("type");
                        ModuleRouter.getInstance().route(this, messageVo.getServiceCode(), types, messageVo.getServiceCode(), messageVo, urls, "0");
                    } else {
                        json = JSON.parseObject(messageVo.getExtraParams());
                        String orderType = json.getString("orderType");

                        if (orderType != null && orderType.equals("2")) {
                            String orderId1 = json.getString("orderId");
                            PreferenceHelper.getInstance().put("IS_SJTINPAY", "1");
                            PreferenceHelper.getInstance().put("IS_SJTINPAY_ORDERID", orderId1);
                        } else {
                            pid = json.getString("pid");
                            name = json.getString("patientName");
                            PreferenceHelper.getInstance().put("IS_SJTINPAY_PIDID", pid);
                            PreferenceHelper.getInstance().put("IS_SJTINPAY_PATIENTNAME", name);
                            PreferenceHelper.getInstance().put("IS_SJTINPAY", "2");
                        }
                        BusinessUtil.turn2RN(this, "10148");
                    }
                }
                break;
            case "10098":
                // The discharge screen gets the raw extras string under the "data" key.
                Intent intent = new Intent(this, LeaveHospitalActivity.class);
                intent.putExtra("data", messageVo.getExtraParams());
                startActivity(intent);
                break;
            case "10129":
                // Opens the 10129 screen with initPage set to "1" in its parameter map.
                HashMap<String, String> map = new HashMap<>();
                map.put("initPage", "1");
                BusinessUtil.turn2RN(this, "10129", map);
                break;
            case "10244":
                // Routes 10244 with a fixed type, the message itself and an empty url.
                ModuleRouter.getInstance().route(mContext, "10244", "119",  messageVo.getServiceCode(), messageVo, "", "0");
                break;
            case "10249":
                // When the extras carry no type, the url picks it: exactly "diningServiceervice"
                // gives "123" and any other url gives "124", so url must be present whenever type
                // is absent.
                json = JSON.parseObject(messageVo.getExtraParams());
                url = json.getString("url");
                type = json.getString("type");
                if (TextUtils.isEmpty(type)) {
                    if (url.equals("diningServiceervice")) {
                        type = "123";
                    } else {
                        type = "124";
                    }
                }
                ModuleRouter.getInstance().route(mContext, "10249", type, "10249", messageVo, url, "0");
                break;

            case "10150":
                // Any exception while passing the extras or opening the screen is swallowed, so
                // the tap then does nothing.
                try {
                    ReactNativeActivity.InHospitalRegisterParam = messageVo.getExtraParams();
                    BusinessUtil.turn2RN(this, "10150");
                } catch (Exception e) {
                }
                break;
            case "10186":
                // Routes 10186 with a fixed type and an empty url, the same way 10244 is routed.
                ModuleRouter.getInstance().route(mContext, "10186", "104",  messageVo.getServiceCode(), messageVo, "", "0");
                break;
            case "10110":
                // Builds a patientInfo query value from four extras fields: the field map is
                // turned into JSON, Base64 encoded with NO_WRAP so the output is one line, then
                // URL-encoded because Base64 can contain +, / and =.
                JSONObject patientObj = JSON.parseObject(messageVo.getExtraParams());
                String idNo = patientObj.getString("patientSn");
                String userId = patientObj.getString("pid");
                String userName = patientObj.getString("name");
                String patientId = patientObj.getString("patientId");
                String orgUrl = patientObj.getString("targetUrl");

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("idNo", idNo);
                data.put("pid", userId);
                data.put("name", userName);
                data.put("patientId", patientId);

                String dataStr = JsonUtil.toJson(data);
                String dataStr64 = Base64.encodeToString(dataStr.getBytes(), Base64.NO_WRAP);

                String dataStr64Encode = null;
                try {
                    dataStr64Encode = URLEncoder.encode(dataStr64, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A targetUrl that already ends in "?" only gets "patientInfo=" appended; any
                // other url gets "?patientInfo=". targetUrl must be present, or endsWith throws.
                String webUrl = orgUrl + (orgUrl.endsWith("?") ? "patientInfo=" : "?patientInfo=") + dataStr64Encode;
                Intent webIntent = new Intent(this, HtmlActivity.class);
                webIntent.putExtra("webUrl", webUrl);
                webIntent.putExtra("serviceCode", "10110");
                startActivity(webIntent);
                break;
            case "10167":
                // The extras are sent to customer service with serviceCode and fromType added to
                // them.
                json = JSON.parseObject(messageVo.getExtraParams());
                json.put("serviceCode", "10167");
                json.put("fromType", "BZCustomerService");
                BusinessManager.getInstance().openCustomerService(this, json.toJSONString());
                break;
            default:
                // Unknown service codes only show a toast.
                ToastUtils.show("此服务暂未开通");
        }
    }


    @Override
    public void isCheckError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void initData() {
        messageVos = new ArrayList<>();
        selectDeleteVos = new ArrayList<>();
        messageTitle = getIntent().getStringExtra("messageTitle");
        tvTitle.setText(messageTitle);
        getNewsListByServer();
    }

    @Override
    public void updateAppSer(List<AisAppPubService> availDatas, String consultType, String type, String url, String serviceCode, String furthConsultOrderId) {
        if (availDatas.size() > 0) {
            String targetUrl=url;
            String targetPageType="";
            for(int i=0;i<availDatas.size();i++){
                if (availDatas.get(i).getServiceCode().equals(serviceCode)){
                    if(availDatas.get(i).getTargetPageType().equals("6")) {
                        targetUrl=availDatas.get(i).getTargetUrl();
                        targetPageType=availDatas.get(i).getTargetPageType();
                    }
                }
            }

            if(targetPageType.equals("6")){
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Code 10068 goes to the plain H5 page with fixed consult type "6" and type
                    // "201"; other codes open the Tencent chat page with the consult type that was
                    // passed in.
                    if(serviceCode.equals("10068")){
                        setHybirdParams("6","201",targetUrl,serviceCode,furthConsultOrderId);
                    }else {
                        setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
                    }
                } else {
                    ToastUtils.show("暂不支持详情");
                }
            }else {
                ToastUtils.show("暂不支持详情");
            }
        } else {
            ToastUtils.show("暂未配置服务");
        }
    }

    private void turn2Conversation(MyConsult consult, String consultBillId) {
        // Stamps the bill id and a fixed activity type onto the consult before it is handed over
        // as JSON.
        consult.setConsultBillId(consultBillId);
        consult.setActivityType(5);
        BusinessManager.getInstance().openConversation(this,JSON.toJSONString(consult));
    }

    private void setHomeService(String consultType, String type, String url, String serviceCode, MessageVo messageVo) {
        // Empty extras do nothing; otherwise the follow-up order id in the extras goes on to
        // setTransitH5 with type "2".
        if (!StringUtil.isEmpty(messageVo.getExtraParams())) {
            MyConsult consult = JsonUtil.fromJson(messageVo.getExtraParams(), MyConsult.class);
            consult.setIsFromNews("1");
            JSONObject json = JSONObject.parseObject(messageVo.getExtraParams());
            String furthConsultOrderId = json.getString("furthConsultOrderId");
            setTransitH5(consultType, "2", url, serviceCode, furthConsultOrderId);
        }
    }

    private void setAppointment(MessageVo messageVo) {
        // Resolves the configured H5 url for the message's service the same way as case 10148, but
        // also takes the target url from the match. With an empty cache it asks the presenter to
        // load services with consult type "1", and the answer comes back through updateAppSer.
        JSONObject json = JSONObject.parseObject(messageVo.getExtraParams());
        String furthConsultOrderId = json.getString("furthConsultOrderId");

        List<AisAppPubService> list = AppConfigStore.getInstance().getAppServices();
        if (list.size() > 0) {
            String targetPageType = "";
            String targetUrl = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> groupServices = list.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < groupServices.size(); j++) {
                        if (groupServices.get(j).getServiceCode().equals(messageVo.getServiceCode())
                                && groupServices.get(j).getTargetPageType().equals("6")) {
                            targetPageType = groupServices.get(j).getTargetPageType();
                            targetUrl = groupServices.get(j).getTargetUrl();
                        }
                    }
                } else {
                    if (list.get(i).getServiceCode().equals(messageVo.getServiceCode())
                            && list.get(i).getTargetPageType().equals("6")) {
                        targetUrl = list.get(i).getTargetUrl();
                        targetPageType = list.get(i).getTargetPageType();
                    }
                }
            }

            if (targetPageType.equals("6")) {
                setHybirdParams("6", "201", targetUrl, messageVo.getServiceCode(), furthConsultOrderId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }
        } else {
            mPresenter.loadAppServices("1", "", "", messageVo.getServiceCode(), furthConsultOrderId);
        }


    }

    private void setTransitH5(String consultType, String type, String url, String serviceCode, String furthConsultOrderId) {
        // targetUrl starts as the url argument and is replaced only by a matching entry with page
        // type "6"; from setHomeService the starting value is "commonUrl", so an unmatched code
        // still opens with that text. It must be non-empty to go on.
        List<AisAppPubService> list = AppConfigStore.getInstance().getAppServices();
        if (list.size() > 0) {
            String targetUrl = url;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> groupServices = list.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < groupServices.size(); j++) {
                        if (groupServices.get(j).getServiceCode().equals(serviceCode)) {
                            if (groupServices.get(j).getTargetPageType().equals("6")) {
                                targetUrl = groupServices.get(j).getTargetUrl();
                            }
                        }
                    }
                } else {
                    if (list.get(i).getServiceCode().equals(serviceCode)) {
                        if (list.get(i).getTargetPageType().equals("6")) {
                            targetUrl = list.get(i).getTargetUrl();
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }
        } else {
            // With no cached services the arguments go to the presenter, whose result returns
            // through updateAppSer.
            mPresenter.loadAppServices(consultType, type, url, serviceCode, furthConsultOrderId);
        }
    }

    private void setHybirdTencentParams(String consultType, String token, String conversationUrl, String serviceCode, String consultBillOrderId) {
        // Consult type "2" selects the return-visit conversation class; every other type selects
        // the health conversation class. The class name travels as a string inside the parameters.
        String healthConversationClass = "";
        if ("2".equals(consultType)) {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity";
        } else {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        }
        // All values are serialized with Gson into one JSON string; MainApplication.getUser() must
        // be non-null, because its id and mobile are read directly.
        Map<String, Object> params = new HashMap<>();
        String appCode = "491005905_1";

        params.put("appCode", appCode);

        params.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        params.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("serviceCode", serviceCode);
        params.put("consultType", consultType);

        // The same url is sent under both healthConversationUrl and commonUrl.
        params.put("healthConversationUrl", conversationUrl);
        params.put("commonUrl", conversationUrl);
        params.put("token", token);
        params.put("healthConversationClass", healthConversationClass);

        params.put("userInfo", new Gson().toJson(MainApplication.getUser()));

        params.put("userId", MainApplication.getUser().getUserId());
        params.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        params.put("consultBillId", consultBillOrderId);
        params.put("mobile", MainApplication.getUser().getMobile());
        params.put("appVersion", AppInfoUtil.getVersionName());
        // The session ticket is read from preferences and the keys from H5Bridge, so both are sent
        // in the parameter JSON.
        params.put("ticket", PreferenceHelper.getInstance().getString("ticket"));

        params.put("appAesKey", H5Bridge.getAesKey());
        params.put("privateKey", H5Bridge.getPrivateKey());
        BusinessManager.getInstance().openTencentConversation(this, new Gson().toJson(params));
    }

    private void setHybirdParams(String consultType, String type, String conversationUrl, String serviceCode, String consultBillOrderId) {
        // Wraps the order id in a HybridData payload whose type is the given type, and sends it as
        // the postData string with the page url through H5Bridge; unlike the Tencent path, no user
        // or session values are added.
        HybridData hybridData = new HybridData();
        hybridData.setType(type);
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setFurthConsultOrderId(consultBillOrderId);
        hybridData.setData(parameter);

        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", serviceCode);
        params.put("consultType", consultType);
        params.put("healthConversationUrl", conversationUrl);
        params.put("commonUrl", conversationUrl);
        params.put("postData", new Gson().toJson(hybridData));
        H5Bridge.getInstance().sendToH5(params);

    }

    private void offlineNetReex(MyConsult consult, String hisRegNo) {

        // Without a logged-in user id no request is sent and nothing opens.
        if (StringUtil.isEmpty(MainApplication.getUser().getUserId())) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("hisRegNo", hisRegNo);
        params.put("userId", MainApplication.getUser().getUserId());
        params.put("hospitalNo", ConfigUtils.getHospitalNo());

        // Each endpoint array holds the path at index 0 and the api-version header value at index
        // 1. The request runs on the io scheduler and the reply is observed on the main thread, so
        // the callbacks can open screens and show toasts.
        PostRequest request = OkGo.post(ApiEndpoints.buildUrl(ApiEndpoints.OFFLINE_NET_REEX[0]))
                .headers("api-version", ApiEndpoints.OFFLINE_NET_REEX[1])
                .upJson(RequestBodies.toJson(params));
        ((Observable) request.converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new ObservableBody<BaseModel<Boolean>>() {
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseModel<Boolean> data) {
                        super.onNext(data);
                        if (data.isDataRight()) {
                            PreferenceHelper.getInstance().put("fromHomeReport", "1");
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                        } else {
                            // A rejected reply shows its error text only when there is some;
                            // otherwise the tap ends silently.
                            if (!StringUtil.isEmpty(data.getErrMsg())) {
                                ToastUtils.showLong(data.getErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @OnClick({R.id.iv_add, R.id.btn_delete, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                selectDeleteVos = new ArrayList<>();
                mCbSelectAll.setChecked(false);
                showSelectLayout(false);
                break;
            case R.id.btn_delete:
                // Leaving select mode does not clear selectDeleteVos, so the delete that follows
                // still sees the checked messages.
                showSelectLayout(false);
                deleteMessageForServer();
                break;
            case R.id.iv_add:
                showNewsEditPop();
                break;
        }
    }

    private void showNewsEditPop() {
        // The popup and its two listeners are built only once; the position below is worked out
        // again on every show.
        if (mNewsPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_news_layout, null);
            View tv_mark_read = view.findViewById(R.id.tv_mark_read);
            tv_mark_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item dismisses the popup first; delete only opens select mode, and the
                    // real removal waits for the delete button.
                    mNewsPopupWindow.dismiss();
                    updateAllIsread();
                }
            });

            View tv_delete = view.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNewsPopupWindow.dismiss();
                    showSelectLayout(true);
                }
            });

            mNewsPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mNewsPopupWindow.setAnimationStyle(R.style.anim_news_pop);
            mNewsPopupWindow.update();

            // ConfigUtils applies the shared popup settings once, right after creation.
            ConfigUtils.configPopupWindow(mNewsPopupWindow);
        }

        int[] position = new int[2];
        mIvAdd.getLocationOnScreen(position);

        // Right-aligns the popup with a margin and drops it 5 dp under the add icon; on a 1080 px
        // screen with a 300 px popup and an 80 px margin, x = 1080 - 300 - 80 = 700.
        int x = ScreenUtil.getScreenWidth() - ResourceUtils.getDimen(R.dimen.width_pop_news) - ResourceUtils.getDimen(R.dimen.margin_40pt);
        int y = position[1] + mIvAdd.getHeight() + DensityUtil.dp2px(5.0F);
        mNewsPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, x, y);
    }

    private void showSelectLayout(boolean visible) {
        // Opening select mode always starts an empty selection; closing only hides the bar, so the
        // selection stays for deleteMessageForServer.
        mNewsAdapter.showSelect(visible);
        if (visible) {
            selectDeleteVos = new ArrayList<>();
            mLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }
    }

    private void getNewsListByServer() {
        // Offline, nothing is requested and currentPage keeps whatever value the caller gave it.
        if (ConfigUtils.isNetworkUnavailable(this)) {
            return;
        }

        String userId = MainApplication.getUser().getUserId();

        HashMap<String, Object> params = new HashMap<>();
        // The page number and size come from the paging fields, and messageTitle limits the list
        // to this category.
        params.put("appCode", "491005905_1");
        params.put("pageNum", currentPage);
        params.put("pageSize", pageSize);
        params.put("messageTitle", messageTitle);
        params.put("userId", userId);
        PostRequest request = OkGo.post(ApiEndpoints.buildUrl(ApiEndpoints.PATIENT_NEWS_LIST[0]))
                .headers("api-version", ApiEndpoints.PATIENT_NEWS_LIST[1])
                .upJson(RequestBodies.toJson(params));
        ((Observable) request.converter(new ResponseConverter<BaseModel<PageInfoOfpatientNews>>() {
        }).adapt(new ObservableBody<BaseModel<PageInfoOfpatientNews>>() {
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<PageInfoOfpatientNews>>(this) {
                    @Override
                    public void onNext(@NonNull BaseModel<PageInfoOfpatientNews> data) {
                        super.onNext(data);

                        swipeRefresh.setRefreshing(false);
                        // pageCount comes from the previous response. When currentPage is past it,
                        // say page 4 of 3 pages, the data is dropped and only load-more is
                        // completed; the scroll listener keeps counting up, so later pages are
                        // dropped as well.
                        if (!StringUtil.isEmpty(pageCount)) {
                            int pageAll = Integer.parseInt(pageCount);
                            if (pageAll > 0) {
                                if (currentPage > pageAll) {
                                    mNewsAdapter.loadMoreComplete();
                                    return;
                                }
                            }
                        }

                        // A reply without data leaves the list and pageCount as they were.
                        if (data.getData() == null) {
                            return;
                        }
                        pageCount = data.getData().getPages();
                        showNewsList(data.getData().getList());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void showNewsList(List<MessageVo> messageVoList) {
        // Ends load-more first, so the adapter's footer shows no more pages on both the filled and
        // the empty branch.
        mNewsAdapter.loadMoreEnd(true);

        if (messageVoList != null && messageVoList.size() > 0) {
            // Page 1 replaces the adapter rows and clears the mirror; later pages are appended to
            // both. Either way messageVos gets the same items right after.
            if (currentPage == 1) {
                messageVos.clear();
                mNewsAdapter.setNewData(messageVoList);
            } else
                mNewsAdapter.addData(messageVoList);

            tv_no_shared_report.setVisibility(View.GONE);
            mRcvNews.setVisibility(View.VISIBLE);

            messageVos.addAll(messageVoList);
            mNewsAdapter.notifyDataSetChanged();
        } else {
            // An empty first page swaps the list for the empty-state text; an empty later page
            // only shows a toast.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);
            } else {
                ToastUtils.showShort("没有更多数据了");
            }
        }
    }

    private void updateIsread(MessageVo messageVo) {
        // Sends the read flag for one message and, once any reply arrives, marks it read locally
        // and posts MsgListRefresh so other screens can refresh their counts.
        String userId = MainApplication.getUser().getUserId();

        HashMap<String, Object> params = new HashMap<>();
        params.put("messageId", messageVo.getMessageId());
        params.put("lastEditBy", userId);
        PostRequest request = OkGo.post(ApiEndpoints.buildUrl(ApiEndpoints.UPDATE_NEWS_READ[0]))
                .headers("api-version", ApiEndpoints.UPDATE_NEWS_READ[1])
                .upJson(RequestBodies.toJson(params));
        ((Observable) request.converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new ObservableBody<BaseModel<Boolean>>() {
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseModel<Boolean> data) {
                        super.onNext(data);

                        // The local flag is set in onNext whatever the reply says, so a rejected
                        // reply still shows the message as read.
                        messageVo.setIsRead("1");
                        EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 设置全部已读
     */
    private void updateAllIsread() {
        // Marks the loaded rows read and refreshes the adapter with a new list before the request
        // goes out; the request is sent even when nothing is loaded. The adapter gets a copy, so
        // it and messageVos are separate list objects.
        if (messageVos != null && messageVos.size() > 0) {
            for (int i = 0; i < messageVos.size(); i++) {
                messageVos.get(i).setIsRead("1");
            }
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));
        }

        // The server marks every message of this title and user as read, not only the pages loaded
        // here.
        String userId = MainApplication.getUser().getUserId();

        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "491005905_1");
        params.put("lastEditBy", userId);
        params.put("messageTitle", messageTitle);
        params.put("userId", userId);
        PostRequest request = OkGo.post(ApiEndpoints.buildUrl(ApiEndpoints.UPDATE_ALL_NEWS_READ[0]))
                .headers("api-version", ApiEndpoints.UPDATE_ALL_NEWS_READ[1])
                .upJson(RequestBodies.toJson(params));
        ((Observable) request.converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new ObservableBody<BaseModel<Boolean>>() {
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseModel<Boolean> data) {
                        super.onNext(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private void deleteMessageForServer() {
        // Removes the selected messages from the screen before the server call, and sends nothing
        // when the selection is empty.
        String userId = MainApplication.getUser().getUserId();

        List<String> messageIdList = new ArrayList<>();
        if (selectDeleteVos != null && selectDeleteVos.size() > 0) {
            for (MessageVo messageVo : selectDeleteVos) {
                messageIdList.add(messageVo.getMessageId());
            }
            // messageVos loses the selected objects and the selection is emptied; the adapter then
            // gets a copy of what remains and MsgListRefresh is posted.
            messageVos.removeAll(selectDeleteVos);
            selectDeleteVos.clear();
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));
        } else {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The ids are collected before the selection is cleared and sent as a JSON array together
        // with the current user as lastEditBy.
        params.put("ids", messageIdList);
        params.put("lastEditBy", userId);
        PostRequest request = OkGo.post(ApiEndpoints.buildUrl(ApiEndpoints.DELETE_NEWS[0]))
                .headers("api-version", ApiEndpoints.DELETE_NEWS[1])
                .upJson(RequestBodies.toJson(params));
        ((Observable) request.converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new ObservableBody<BaseModel<Boolean>>() {
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseModel<Boolean> data) {
                        super.onNext(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
