/*
 * Shows the logged-in user's discharge follow-up records and opens a web questionnaire page for
 * the record the user taps. initData creates an empty list and adapter, wires the list's refresh
 * listener and asks the server for the records. Each successful response goes through
 * showFollowUpList, which either swaps in a new list and adapter or shows the empty-state text. A
 * swipe on the refresh layout, a pull-down on the list and a "REFRESH_FOLLOW_UP" event-bus message
 * all send the same request. initData uses views that initView looks up, so initView must already
 * have run when the base class calls initData.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientForBJZLFollowsVo;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.dorredor.baseframe.refresh.PullToRefreshBase;
import com.dorredor.baseframe.refresh.PullToRefreshListView;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUpListForBJZLActivity extends BaseAppActivity {

  /**
   * Assigned by FollowUpListForBJZLActivity_ViewBinding, not by findViewById.
   */
  @BindView(R.id.status_bar)
  View mStatusBar;
  @BindView(R.id.srf_home)
  SwipeRefreshLayout mSrfHome;

  private ToolbarHelper mToolbarHelper;

  /**
   * Looked up by hand in initView; initData and showFollowUpList dereference it, so they depend
   * on initView having run first.
   */
  private PullToRefreshListView mPullToRefreshListView;
  private PatientFollowsAdapter followUpAdapter;
  /**
   * Backs the current adapter and is indexed by item clicks; showFollowUpList replaces the whole
   * reference with each non-empty response.
   */
  private List<PatientForBJZLFollowsVo> patientFollowsVos;
  private int pageSize = 20;
  private int currentPage = 1;
  /**
   * Empty-state text, shown in place of the list when a response carries no records.
   */
  private TextView tv_no_shared_report;
  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before the base class runs initData because the adapter and the ObserverSubscriber are
    // both built with this context.
    mContext = this;
    super.onCreate(savedInstanceState);
    // Registration lets onEventChange receive refresh messages; onDestroy undoes it.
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
    StatusBarHelper.setColor(this, mStatusBar, R.color.white);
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

    mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
    mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Emptying the backing list first means that a reload returning no records leaves no stale
        // rows behind once the empty-state text is shown.
        patientFollowsVos.clear();
        followUpAdapter.notifyDataSetChanged();
        getFollowUpListByServer();
      }
    });
    // Final so the anonymous click and scroll listeners below can read it.
    final ListView listView = mPullToRefreshListView.getRefreshableView();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreferenceHelper.getInstance().put("push_launcher", false);
        String url;
        // Online and gray environments use the production host; every other environment uses the
        // test host.
        if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
          url = "https://api.medrecord.example/patienthtml/40068980X4_1/1.0.0/html/BZoutpatient_screening.html";
        } else {
          url = "https://apitest.medrecord.example/patienthtml/40068980X4_1/1.0.0/html/BZoutpatient_screening.html";
        }
        // List positions run one ahead of patientFollowsVos indices, so position 1 reads index 0.
        PatientForBJZLFollowsVo patientFollowsVo = patientFollowsVos.get(position-1);
        // Identifies the tapped record and the current user; it is serialized to JSON and handed
        // to the page as a single bizContent parameter.
        Map<String, Object> data = new HashMap<>();
        data.put("appCode", "YOUR_APP_CODE");
        data.put("hospitalNo", patientFollowsVo.getHospitalNo());
        data.put("pid", patientFollowsVo.getPid());
        data.put("serviceCode", "10075");
        data.put("userId", MainApplication.getInstance().getUserId());
        data.put("plat", "AD");
        data.put("patientId", patientFollowsVo.getPatientId());
        data.put("visitDate", patientFollowsVo.getEndDateTime());
        data.put("visitId", patientFollowsVo.getVisitId());

        String bizContent = JsonUtils.toJson(data);
        try {
          if (!TextUtils.isEmpty(url)) {
            // The JSON is URL-encoded as UTF-8, and those bytes are Base64-encoded with NO_WRAP so
            // that no line break lands in the query. Both URLs above end in ".html", so the result
            // has the form "...BZoutpatient_screening.html?bizContent=<base64>". The
            // "bizContent=...&" form is used only when the URL already ends with '?'.
            url = url
                + (url.endsWith("?") ? ("bizContent=" + Base64
                .encodeToString(URLEncoder.encode(bizContent, "utf-8").getBytes(),
                    android.util.Base64.NO_WRAP)
                + "&") : ("?bizContent=" + Base64.encodeToString(
                URLEncoder.encode(bizContent, "utf-8").getBytes(),
                Base64.NO_WRAP)));
            Intent intent = new Intent(FollowUpListForBJZLActivity.this, HtmlActivity.class);
            intent.putExtra("serviceCode", "10075");
            intent.putExtra("webUrl", url);
            startActivity(intent);

          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

      }
    });

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      // Swipe-to-refresh is enabled only when the first row is at position 0 and its top edge sits
      // at 0, so a downward drag in the middle of the list scrolls the list instead of starting a
      // reload. While the list has no child views, refresh stays disabled.
      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        boolean enable = false;
        if (listView != null && listView.getChildCount() > 0) {
          boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
          boolean topOfFirstItemVisible =
              listView.getChildAt(0).getTop() == 0;
          enable = firstItemVisible && topOfFirstItemVisible;
        }
        mSrfHome.setEnabled(enable);
      }
    });
  }

  @Override
  public void initData() {
    patientFollowsVos = new ArrayList<>();
    followUpAdapter = new PatientFollowsAdapter(mContext, patientFollowsVos);
    // With the list's own pull gestures disabled, refreshing from the user comes only from the
    // SwipeRefreshLayout.
    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    // 设置上拉加载的文字
    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    mPullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(null);
    // The adapter starts on the empty list; the first server response replaces both of them.
    mPullToRefreshListView.setAdapter(followUpAdapter);
    // 设置监听器
    initListener();
    getFollowUpListByServer();
  }

  private void initListener() {
    // 刷新事件
    mPullToRefreshListView.setOnRefreshListener(
        new PullToRefreshBase.OnRefreshListener2<ListView>() {
          @Override
          public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads the whole list; pull-up does nothing, so no further pages are ever
            // fetched.
            getFollowUpListByServer();

          }

          @Override
          public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

          }
        });
  }


  /**
   * Posts the app code, the configured hospital number and the current user id as a JSON body.
   * FOLLOW_UP_LIST supplies the path at index 0 and the api-version header at index 1. The request
   * runs on the io scheduler and is observed on the main thread so the handlers can touch views.
   * No page number or size is sent, so each call returns the full set.
   */
  private void getFollowUpListByServer() {
    String userId = MainApplication.getInstance().getUserId();
    Map<String, Object> data = new HashMap<>();
    data.put("appCode", "YOUR_APP_CODE");
    data.put("hospitalNo", ConfigUtils.getHospitalNo());
    data.put("userId", userId);

    OkGo.<BaseModel<List<PatientForBJZLFollowsVo>>>post(ApiEndpoints.buildUrl(ApiEndpoints.FOLLOW_UP_LIST[0]))
        .headers("api-version", ApiEndpoints.FOLLOW_UP_LIST[1])
        .upJson(RequestBodies.build(data))
        .converter(new ResponseConverter<BaseModel<List<PatientForBJZLFollowsVo>>>() {
        })
        .adapt(new com.lzy.okrx2.adapter.ObservableBody<BaseModel<List<PatientForBJZLFollowsVo>>>() {
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverSubscriber(mContext) {
          @Override
          public void onNext(Object o) {
            // The subscriber is untyped, so the model is cast back to its list type here.
            handleModel((BaseModel<List<PatientForBJZLFollowsVo>>) o);
          }

          public void handleModel(BaseModel<List<PatientForBJZLFollowsVo>> o) {
            super.onNext(o);
            // Both refresh indicators are stopped, whichever gesture started the request.
            mSrfHome.setRefreshing(false);
            mPullToRefreshListView.onRefreshComplete();
            // A null or empty data list leads to the empty-state view in showFollowUpList.
            showFollowUpList(o.getData());
          }

          @Override
          public void onError(Throwable e) {
            // Only the swipe indicator is stopped; the list keeps whatever it showed before.
            super.onError(e);
            mSrfHome.setRefreshing(false);
          }
        });


  }

  /**
   * 展示随访记录
   */
  private void showFollowUpList(List<PatientForBJZLFollowsVo> vos) {
    // Non-empty: the field is pointed at the response list and a new adapter is built over it,
    // because the old adapter still holds the old list. Null or empty: the list is hidden and the
    // empty-state text is shown, and the list's contents are left as they were.
    if (vos != null && vos.size() > 0) {
      patientFollowsVos.clear();
      tv_no_shared_report.setVisibility(View.GONE);
      mPullToRefreshListView.setVisibility(View.VISIBLE);
      patientFollowsVos = vos;
      followUpAdapter = new PatientFollowsAdapter(mContext, patientFollowsVos);
      mPullToRefreshListView.setAdapter(followUpAdapter);
    } else {
      tv_no_shared_report.setVisibility(View.VISIBLE);
      mPullToRefreshListView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Matches the register call in onCreate, so the bus keeps no reference to the destroyed
    // activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * 收到刷新随访的事件时重新加载列表
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventChange(MessageEvent event) {
    // Runs on the main thread; messages with an empty flag, and flags other than
    // "REFRESH_FOLLOW_UP", are ignored.
    if (!TextUtils.isEmpty(event.getEventFlag())) {
      switch (event.getEventFlag()) {
        case "REFRESH_FOLLOW_UP":
          getFollowUpListByServer();
          break;
        default:
          break;
      }
    }
  }
}
