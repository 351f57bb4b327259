/*
 * Shows a pull-to-refresh, scroll-paged list of hospitals for the service code passed in the
 * intent. Opening a hospital stores its number and agreements in static fields of
 * ReactNativeActivity and then starts the "NurseService" React Native screen.
 * getHospitalListByServer posts the current page and sets loading. Its callback clears loading and
 * stops the spinner, and then either replaces the list, appends to it, shows the empty view or
 * shows a toast. The refresh listener, the scroll listener and the error handler change
 * currentPage before or after each request, so the page number and the loading flag are the shared
 * state that keeps paging in order.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.selectHospital.adapter.HospitalAdapter;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mociremrb.net.ApiConfig;
import com.landatro.mociremrb.net.RequestParams;
import com.landatro.mociremrb.net.convert.JsonConvert;
import com.landatro.mociremrb.common.rx.ResponseSubscriber;
import com.landatro.mociremrb.net.model.BaseModel;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class SelectHospitalActivity extends BaseAppActivity {
    /**
     * Created in initView and held so the toolbar helper lasts as long as the activity.
     */
    ToolbarHelper mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rcv_news)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Built once in initView. Later pages are appended to this same adapter.
     */
    private HospitalAdapter mHospitalAdapter;

    /**
     * Pages are 1-based. pageCount holds the total page count as text from the server and stays
     * empty until the first response.
     */
    private int pageSize = 20;//每页条数
    private int currentPage = 1;//当前页
    private String pageCount;//总页数
    private boolean loading;//有一页正在请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_hospital;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("选择医院");
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        // A pull resets paging to page 1, so the response replaces the list instead of appending
        // to it. The loading flag is not checked here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getHospitalListByServer();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(CommItemDecoration.createVertical(mContext, ResourceUtils.getColor(R.color.translate),
                ResourceUtils.getDimensionPixelSize(R.dimen.margin_top_emr_classify_detail_rcv)));


        // The row layout is passed in, and click handling goes through the adapter's own
        // OnItemClickListener, not BaseQuickAdapter's.
        mHospitalAdapter = new HospitalAdapter(R.layout.item_hospital);

        recyclerView.setAdapter(mHospitalAdapter);
        mHospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HospitalInfoVo hospital) {

                // These static fields carry the selection to the React Native screen, so they must
                // be set before turn2RN is called.
                ReactNativeActivity.nurseServiceHospitalNo = hospital.getHospitalNo();
                ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(hospital.getAgreements());
                BusinessUtil.turn2RN(mContext, "NurseService");
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both positions are refreshed on every scroll and again when the scroll state
            // changes. Only lastVisibleItem feeds the paging check.
            int lastVisibleItem, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // The next page is requested only when scrolling stops with the last item visible
                // and no page request is in flight. For example, with 20 items and last visible
                // position 19, 19 + 1 == 20, so page 2 is fetched. currentPage is incremented
                // before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && linearLayoutManager.getItemCount() > 0 && lastVisibleItem + 1 == linearLayoutManager.getItemCount()) {
                    currentPage++;
                    getHospitalListByServer();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });

    }

    @Override
    public void initData() {
        // Loads page 1 on start, because currentPage starts at 1.
        getHospitalListByServer();
    }

    private void getHospitalListByServer() {

        // Read again on every request, so refreshes and later pages all use the service code the
        // activity was started with.
        String serviceCode = getIntent().getStringExtra("serviceCode");
        // Set before the request is built so that a scroll stop during the request does not start
        // a second page. The callback clears it on both success and error.
        loading = true;
        // For example, the second page is sent as pageNum 2 and pageSize 20, together with the
        // fixed appCode and the serviceCode.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("pageNum", currentPage);
        params.put("pageSize", pageSize);
        params.put("serviceCode", serviceCode);
        // PATIENT_HOSPITAL_PAGE[0] resolves the URL, and PATIENT_HOSPITAL_PAGE[1] is sent as the api-version header.
        Observable<BaseModel<PageInfoOfpatientHospital>> observable = OkGo.<BaseModel<PageInfoOfpatientHospital>>post(

                ApiConfig.resolveUrl(ApiConfig.PATIENT_HOSPITAL_PAGE[0]))

                .headers("api-version", ApiConfig.PATIENT_HOSPITAL_PAGE[1])

                .upJson(RequestParams.toJsonBody(params))


                .converter(new JsonConvert<BaseModel<PageInfoOfpatientHospital>>() {
                })

                .adapt(new ObservableBody<BaseModel<PageInfoOfpatientHospital>>() {
                });

        // The request runs on the IO scheduler and the result is handled on the main thread, which
        // allows the callback to touch the views and adapter directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber receives Object, so the body is cast back to the type
                        // produced by the converter above.
                        handleModel((BaseModel<PageInfoOfpatientHospital>) o);
                    }

                    public void handleModel(BaseModel<PageInfoOfpatientHospital> o) {
                        // The base subscriber's onNext runs first, before the list is updated.
                        super.onNext(o);
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                        // pageCount comes from the previous response. For example, if pages was
                        // "3" and the scroll moved currentPage to 4, this returns without showing
                        // or storing the response. currentPage stays at 4, so later scrolls ask
                        // for page 5 and are stopped the same way.
                        if (!StringUtil.isEmpty(pageCount)) {
                            int pageCountInt = Integer.parseInt(pageCount);
                            if (pageCountInt > 0 && currentPage > pageCountInt) {
                                mHospitalAdapter.loadMoreComplete();
                                return;
                            }

                        }
                        // The total is refreshed from each response that gets past the check
                        // above, and the next response is compared against it.
                        pageCount = o.getData().getPages();

                        List<HospitalInfoVo> listBean = o.getData().getList();

                        showHospitalList(listBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the refresh spinner is stopped and a failed next page is
                        // stepped back, so the next scroll asks for it again; the list keeps its
                        // current contents.
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    private void showHospitalList(List<HospitalInfoVo> listBean) {
        // Called on every response, before the data is applied, so the adapter's load-more footer
        // is ended and hidden.
        mHospitalAdapter.loadMoreEnd(true);

        if (listBean != null && listBean.size() > 0) {

            // Page 1, from the first load or a refresh, replaces the list. Any later page is
            // appended.
            if (currentPage == 1) {
                mHospitalAdapter.setNewData(listBean);
            } else {
                mHospitalAdapter.addData(listBean);
            }
            tv_no_shared_report.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A full redraw follows the setNewData or addData call.
            mHospitalAdapter.notifyDataSetChanged();

        } else {
            // An empty or null first page hides the list and shows the no-data text. An empty
            // later page leaves the list as it is.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ToastUtils.show("没有更多数据了");
            }
        }

    }

}
