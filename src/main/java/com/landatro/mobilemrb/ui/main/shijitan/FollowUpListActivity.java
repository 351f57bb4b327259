/*
 * Shows the user's discharge follow-ups as a paged list and opens a questionnaire web page for a
 * tapped entry. initView wires the views and listeners, then initData builds the adapter over the
 * shared patientFollowsVos list and asks for the first page. Every fetch goes through
 * getFollowUpListByServer, which posts currentPage and pageSize and passes the returned rows to
 * showFollowUpList. A pull-down at the top, onPullDownToRefresh and a REFRESH_FOLLOW_UP EventBus
 * message all restart at page 1, while onPullUpToRefresh moves on one page. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.constant.UrlConstants;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PageInfoOfpatientFollowsVo;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientFollowsVo;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.dorredor.baseframe.refresh.PullToRefreshBase;
import com.dorredor.baseframe.refresh.PullToRefreshListView;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUpListActivity extends BaseAppActivity {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;

    private PullToRefreshListView mPullToRefreshListView;
    private PatientFollowsAdapter followUpAdapter;
    private List<PatientFollowsVo> patientFollowsVos;
    private TextView tv_no_shared_report;
    private ToolbarHelper mToolbarHelper;
    private Context mContext;
    /**
     * Total page count from the last handled response, kept as a string; null until the first
     * response, then compared with currentPage to drop responses past the last page.
     */
    private String pageCount;
    private int pageSize = 20;
    /**
     * Page 1 replaces the list contents; any higher page appends to them.
     */
    private int currentPage = 1; // 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base class runs initData because the adapter and the request subscriber
        // are both built with it.
        mContext = this;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_follow_up;
    }

    @Override
    public void initView() {
        //设置在沉浸式模式下状态栏占位
        StatusBarHelper.setStatusBarColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("出院随访");
        mToolbarHelper.setOnBackClickListener(new ToolbarHelper.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        mPullToRefreshListView = findViewById(R.id.ptr_expandableListview);
        tv_no_shared_report = findViewById(R.id.tv_no_shared_report);
        //设置下拉刷新按钮的颜色
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes showFollowUpList clear the old rows before adding
                // the new ones.
                currentPage = 1;
                getFollowUpListByServer();
            }
        });
        final ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.getInstance().putBoolean("push_launcher", false);
                String sh_patient_health_url = UrlConstants.TEST_QUESTIONNAIRE_URL;
                // Online and gray environments use the fixed address; every other environment
                // keeps TEST_QUESTIONNAIRE_URL.
                if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
                    sh_patient_health_url = "https://bigdata.provider.example/self-service/followup/wenjuan/";
                }
                Intent intent = new Intent(getApplicationContext(), HtmlActivity.class);
                intent.putExtra("webUrl", sh_patient_health_url);
                intent.putExtra("serviceCode", "10090");
                // The item position is one more than the index into patientFollowsVos, so position
                // 1 maps to element 0; that entry's param goes to the web page.
                intent.putExtra("param", patientFollowsVos.get(position-1).getParam());
                User user = MainApplication.getUser();
                if (user != null) {
                    intent.putExtra("patientId", user.getUserId());
                }
                startActivity(intent);
            }
        });
        // 监听ListView的滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // firstVisibleItem 表示在当前屏幕显示的第一个listitem的index
            // visibleItemCount 表示在当前屏幕可以见到的item的个数
            // totalItemCount   表示已经加载到内存的item的数量
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // listview的子view数量大于0，即listview不为空
                boolean enable = false;
                if(listView != null && listView.getChildCount() > 0){
                    // 第一项listview是否滑到了顶端
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // listview中第一项的顶端是否为0即对齐listview顶端
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // True only when the first row is showing and its top is flush with the list's
                    // top.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Swipe refresh is enabled only at the very top, so a downward drag mid-list
                // scrolls instead of reloading page 1; with no child views it stays disabled.
                mSrfHome.setEnabled(enable);
            }
        });
    }

    @Override
    public void initData() {
        patientFollowsVos = new ArrayList<>();
        followUpAdapter = new PatientFollowsAdapter(mContext, patientFollowsVos);

        // Pulling is allowed only from the list's end; pulling down at the top is handled by
        // mSrfHome.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        mPullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(null);

        mPullToRefreshListView.setAdapter(followUpAdapter);
        initListener();
        getFollowUpListByServer();
    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                getFollowUpListByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty result for the advanced page shows the no-more-data toast and
                // currentPage keeps its advanced value.
                currentPage ++;
                getFollowUpListByServer();
            }
        });
    }

    private void getFollowUpListByServer() {
        // getUser() is dereferenced directly, so every fetch needs a logged-in user.
        String userId = MainApplication.getUser().getUserId();
        final int page = currentPage;
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");//固定云平台id
        map.put("hospitalNo", ConfigUtils.getHospitalNo());
        map.put("pageNo", currentPage);
        map.put("pageSize", pageSize);
        map.put("userId", userId);

        OkGo.<BaseModel<PageInfoOfpatientFollowsVo>>post(ApiEndpoints.buildUrl(ApiEndpoints.FOLLOW_UP_PAGE[0]))
                .headers("api-version", ApiEndpoints.FOLLOW_UP_PAGE[1])
                .upJson(RequestBodies.build(map))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientFollowsVo>>() {})
                .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<PageInfoOfpatientFollowsVo>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber(mContext) {
                    @Override
                    public void onNext(Object data) {
                        handleSuccess((BaseModel<PageInfoOfpatientFollowsVo>) data);
                    }
                    public void handleSuccess(BaseModel<PageInfoOfpatientFollowsVo> data) {
                        super.onNext(data);
                        // The spinner stops before the page check, so it ends even when the
                        // response is dropped.
                        mSrfHome.setRefreshing(false);
                        mPullToRefreshListView.onRefreshComplete();
                        if (page != currentPage) {     // 请求后列表已从第一页重新加载，这一页不再处理
                            return;
                        }
                        if(!StringUtil.isEmpty(pageCount)) {
                            int pageAll = Integer.parseInt(pageCount);
                            // Example: a stored page count of "2" with currentPage advanced to 3
                            // returns here, leaving both pageCount and the list unchanged.
                            if (currentPage > pageAll) {     // 当前页超过总页数时不再处理
                                return ;
                            }
                        }
                        // getData() is used without a null check, so a successful response must
                        // carry a page object.
                        pageCount = data.getData().getPages();
                        showFollowUpList(data.getData().getList());     //显示页面
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the spinners stop and the shown rows stay; a failed later
                        // page is asked for again by the next pull-up.
                        mSrfHome.setRefreshing(false);
                        mPullToRefreshListView.onRefreshComplete();
                        if (page > 1 && page == currentPage) {
                            currentPage--;
                        }
                    }
                });
    }



    private void showFollowUpList(List<PatientFollowsVo> patientFollowsVoList) {
        // A null list and an empty list take the same branch.
        if ((null != patientFollowsVoList) && (patientFollowsVoList.size() > 0)) {
            if (currentPage == 1) {
                patientFollowsVos.clear();
            }
            tv_no_shared_report.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            patientFollowsVos.addAll(patientFollowsVoList);
            // The adapter holds this same list object, so notifying it is enough to show the
            // change.
            followUpAdapter.notifyDataSetChanged();
        } else {
            if (currentPage == 1) {     // 第一次请求无数据显示内容为空
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
            } else {                   // 非第一次请求无数据提示没有更多
                ToastUtils.show("没有更多数据了");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent messageEvent) {
        // Only REFRESH_FOLLOW_UP is acted on; empty or other flags do nothing.
        if (!TextUtils.isEmpty(messageEvent.getEventFlag())) {
            switch (messageEvent.getEventFlag()) {
                case "REFRESH_FOLLOW_UP":
                    currentPage = 1;
                    getFollowUpListByServer();
                    break;
            }
        }
    }
}
