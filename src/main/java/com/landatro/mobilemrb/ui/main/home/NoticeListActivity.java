/*
 * Shows a list of notices fetched from the server and opens a detail screen for the notice that is
 * tapped. initView sets up the status bar and toolbar title. initData sends one GET request tagged
 * with the activity, and only on success builds the adapter, layout manager and divider and
 * attaches them to the RecyclerView. A tap serializes the tapped NoticeBean to JSON and passes it
 * to NoticeDetailHtmlActivity as the "data" extra. onDestroy cancels the tagged request.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.landatro.mociremrb.bean.NoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.DensityUtil;
import com.dorredor.baseframe.utils.JsonUtils;

import java.util.List;

public class NoticeListActivity extends BaseAppActivity {


    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Kept for the activity's lifetime after initView creates it. It is not bound by ButterKnife.
     */
    ToolbarHelper mToolbarHelper;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Adds nothing beyond the base class's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only the status bar and title are set here. The list itself is wired up in the response
     * callback in initData.
     */
    @Override
    public void initView() {

        StatusBarHelper.setStatusBarColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("通知公告");
    }

    @Override
    public void initData() {


        // The adapter, layout manager and divider are created only after the response arrives, so
        // the list stays empty until then. Only onSuccess is overridden, so a failed request
        // leaves the list empty. The request is tagged with this screen and cancelled when it is
        // destroyed.
        OkGo.<String>get(ApiEndpoints.buildUrl("weobt/YOUR_APP_CODE/spider/"))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole body is parsed as a JSON array of NoticeBean. The result goes
                        // straight into the adapter.
                        List<NoticeBean> noticeList = JSON.parseArray(response.body(),NoticeBean.class);
                        // A new adapter is built for each successful response and passed this
                        // layout for its rows.
                        HomeNoticeAdapter homeNoticeAdapter = new HomeNoticeAdapter(NoticeListActivity.this,R.layout.item_home_notice);
                        homeNoticeAdapter.setNewData(noticeList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoticeListActivity.this);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        // Draws a 1dp divider in the bg_home colour between rows. Each call to
                        // addItemDecoration adds one more divider, so this block should run once
                        // per RecyclerView.
                        recyclerView.addItemDecoration(
                                CommItemDecoration.createVertical(NoticeListActivity.this, ResourceUtils.getColor(R.color.bg_home),
                                        DensityUtil.dp2px(1.0F)));
                        recyclerView.setAdapter(homeNoticeAdapter);
                        homeNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The item is read back from the adapter by position, so it is the
                                // bean at that row of the parsed list.
                                NoticeBean noticeBean = (NoticeBean) adapter.getItem(position);
                                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailHtmlActivity.class);
                                // The detail screen receives the notice as a JSON string under
                                // "data", not as a Parcelable.
                                intent.putExtra("data", JsonUtils.toJson(noticeBean));
                                startActivity(intent);
                            }
                        });
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // The same activity instance used in .tag(this) identifies the requests to cancel, so the
        // two calls must pass the same object.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_notice_list;
    }
}
