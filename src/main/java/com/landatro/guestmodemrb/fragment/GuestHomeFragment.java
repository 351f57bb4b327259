/*
 * Builds the guest home screen, which needs no login and shows an ad banner, a grid of service
 * entries, a rotating one-line notice and a short notice list. Every initial load or
 * pull-to-refresh calls updateHomepage, which fires five presenter requests. The update* view
 * callbacks then fill each section. The banner adapter is created in initData and the service grid
 * is rebuilt on every updateAppSer, so a refresh replaces the grid's layout manager, snap helper
 * and adapter. mCurrentNotice is shared between the TextSwitcher timer, which sets it, and the
 * switcher's click listener, which reads it.
 */
package com.landatro.guestmodemrb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BannerAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.transform.GridDataTransform;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.common.ConfigUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hessian.jxzlyy.R;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.hhl.recyclerviewindicator.LinePageIndicator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorredor.baseframe.utils.DensityUtil;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.json.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 无需登录的首页,包括轮播Banner,新闻广告
 *
 */
public class GuestHomeFragment extends BaseAppMvpFragment<GuestHomeView, GuestHomePresenter, GuestHomeFragmentPresenter> implements GuestHomeView {
    /**
     * Set in onAttach and used as the Context for every view, adapter and Intent built here.
     */
    private GuestModeActivity mActivity;
    /**
     * Seconds between notice titles; passed to Observable.interval together with TimeUnit.SECONDS.
     */
    private static final long TS_INTERVAL = 6; // textSwitcher切换时间

    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;

    /**
     * Timer subscription that rotates the notice titles; resetTs disposes it before a new list is
     * shown, and it ends when the fragment is destroyed.
     */
    private Disposable mTsDisposable;


    /**
     * Written by updateNotes and read by the TextSwitcher click listener, so a tap opens whichever
     * notice is on screen at that moment.
     */
    private AisNotice mCurrentNotice; // 保存当前通知,点击后查看完整正文
    private BannerAdapter mBannerAdapter;
    private BusinessAdapter mBusinessAdapter;


    @Override
    public GuestHomeFragmentPresenter createPresenter() {
        return new GuestHomeFragmentPresenter(this);
    }

    /**
     * Throws ClassCastException if the host Activity is not a GuestModeActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (GuestModeActivity) activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gusthome;
    }

    /**
     * Starts the first data load, then wires pull-to-refresh to run the same load. The spinner is
     * hidden straight after the requests are fired, not when their results arrive; updateAppSer
     * also hides it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_title.setText(R.string.app_name_mocire);
        updateHomepage();
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GuestHomeFragment.this.updateHomepage();
                hideRefresh();
            }
        });
    }

    /**
     * Sets the banner up as a horizontal list that snaps one page at a time. updateAds needs
     * mBannerAdapter from here, so it must run after this method.
     */
    @Override
    protected void initData() {
        mRcvBanner.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRcvBanner.setLayoutManager(linearLayoutManager);
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
        // already has an OnFlingListener, so any existing one is cleared first.
        mRcvBanner.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(mRcvBanner);
        mBannerAdapter = new BannerAdapter(mActivity);
        mRcvBanner.setAdapter(mBannerAdapter);
        mRcvBanner.bindSnapHelper(pagerSnapHelper, 4L);
        mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(int position, Advert data, boolean longClick) {
                String targetUrl = data.getTargetUrl();
                if (!StringUtil.isEmpty(targetUrl)) {
                    if (targetUrl.startsWith("http") || targetUrl.startsWith("https")) {
                        turn2H5(data.getTargetUrl());
                    }
                }
            }
        });
    }

    /**
     * Fires all five home-page requests together. No order between them is enforced.
     */
    public void updateHomepage() {
        mPresenter.requestAds();
        mPresenter.requestAppServices();
        mPresenter.requestNotes();
        mPresenter.requestNoticeRecords();
        mPresenter.requestPageConfs();
    }

    /**
     * Only switches the spinner off when it is showing, so it is harmless when called from both
     * onRefresh and updateAppSer.
     */
    private void hideRefresh() {
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    @Override
    protected void createdChange2Visible() {

    }

    private void turn2H5(String url) {
        Intent intent = new Intent(mActivity, HtmlActivity.class);
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    @Override
    public void updateAds(List<Advert> ads) {
        initData();
        mBannerAdapter.addData(ads);
    }

    /**
     * Builds the grid in a posted Runnable because initBusiness sizes items from
     * mRcvBusiness.getWidth(). The width is 0 until the view has been laid out.
     */
    @Override
    public void updateAppSer(final List<AisAppPubService> appServices) {
        hideRefresh();
        mRcvBusiness.setVisibility(View.VISIBLE);
        mRcvBusiness.post(new Runnable() {
            @Override
            public void run() {
                // The row count comes from the number of services; the column count is fixed at 4.
                int rows = BusinessManager.getInstance().getRowCount(appServices.size());
                initBusiness(appServices, rows, 4);
            }
        });
    }

    /**
     * Hides the notice block for an empty result. Otherwise it builds a fresh RecyclerView with a
     * "more" link, a 1dp divider and a tap handler, and shows at most three records.
     */
    @Override
    public void updateNoticeRecord(List<NoticeBean> dataRecords) {
        if (ConfigUtils.isEmpty(dataRecords)) {
            layout_notice.setVisibility(View.GONE);
        } else {
            layout_notice.setVisibility(View.VISIBLE);
            layout_notice.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, NoticeListActivity.class);
                    startActivity(intent);
                }
            });
            RecyclerView rv_notice = new RecyclerView(mActivity);
            rv_notice.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_notice.addItemDecoration(CommItemDecoration.createVertical(mActivity, ResourceUtils.getColor(R.color.bg_home), DensityUtil.dp2px(1f)));
            final HomeNoticeAdapter noticeAdapter = new HomeNoticeAdapter(mActivity, R.layout.item_home_notice);
            rv_notice.setAdapter(noticeAdapter);
            noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped record is passed to the detail screen as a JSON string under the
                    // "data" extra.
                    NoticeBean data = (NoticeBean) adapter.getItem(position);
                    Intent intent = new Intent(mActivity, NoticeDetailHtmlActivity.class);
                    intent.putExtra("data", JsonUtil.toJson(data));
                    startActivity(intent);
                }
            });
            layout_notice.addContentView(rv_notice);
            List<NoticeBean> newList = new ArrayList<>();//展示最多3则通知,不管返回多少条
            // Example: with 5 records, newList receives indexes 0, 1 and 2. The local reference is
            // then pointed at it, so the caller's list is left unchanged.
            if (dataRecords.size() > 3) {
                newList.add(dataRecords.get(0));
                newList.add(dataRecords.get(1));
                newList.add(dataRecords.get(2));
                dataRecords = newList;
            }
            noticeAdapter.setNewData(dataRecords);
        }
    }

    @Override
    public void updateNotes(final List<AisNotice> aisNotices) {
        mTsNotice.setVisibility(View.VISIBLE);
        // Clears the old views and stops any running timer before the new list is shown, so two
        // timers never write to the switcher.
        resetTs();
        if (aisNotices.size() > 1) {
            //确保单例
            if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                // interval(0, ...) emits at once and then every 6 seconds. Ticks arrive on the
                // main thread because the switcher is changed inside accept.
                mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long tick) throws Exception {
                                // The tick count wraps around the list. With 3 notices, ticks 0,
                                // 1, 2, 3, 4 pick indexes 0, 1, 2, 0, 1.
                                int index = (int) (tick % aisNotices.size());
                                mCurrentNotice = aisNotices.get(index);
                                String noticeTitle = mCurrentNotice.getTitle();
                                // Notices with an empty title still become the current notice, but
                                // the switcher keeps showing the previous text.
                                if (mTsNotice != null && !TextUtils.isEmpty(noticeTitle)) {
                                    mTsNotice.setText(noticeTitle);
                                }
                            }
                        });
            }
        } else {
            mCurrentNotice = aisNotices.get(0);
            mTsNotice.setText(mCurrentNotice.getTitle());
        }
    }

    /**
     * The horizontal GridLayoutManager uses rows as its span count, so items fill a column of
     * `rows` cells and the grid scrolls sideways. Each item is one column wide.
     */
    private void initBusiness(List<AisAppPubService> appServices, final int rows, int columns) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, rows, GridLayoutManager.HORIZONTAL, false);
        mRcvBusiness.setLayoutManager(gridLayoutManager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        //设置行列数
        gridPagerSnapHelper.setRow(rows).setColumn(columns);
        // Clears the fling listener left by a snap helper attached on an earlier refresh before
        // the new one is attached.
        mRcvBusiness.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(mRcvBusiness);
        // Example: a width of 1080px with 20px padding on each side leaves 1040px, which gives
        // 260px per item over 4 columns. The division is integer, so any remainder is dropped.
        int rcvWidth = mRcvBusiness.getWidth() - mRcvBusiness.getPaddingLeft() - mRcvBusiness.getPaddingRight();
        //分组填充数据
        GridDataTransform<AisAppPubService> transform = new GridDataTransform<>(rows, columns);
        List<AisAppPubService> groupList = com.hhl.gridpagersnaphelper.GridPagerUtils.transformAndFillEmptyData(transform, appServices);
        //设置数据
        mBusinessAdapter = new BusinessAdapter(mActivity, rcvWidth / columns);
        mRcvBusiness.setAdapter(mBusinessAdapter);
        mRcvBusiness.initPagerSize2Scroll();
        mBusinessAdapter.addData(groupList);
        // In guest mode, every service tap leads to the login screen, whatever the service is.
        mBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int index, AisAppPubService appService, boolean isLongClick) {
                startLogin();
            }
        });
        // The page indicator appears only when the grouped list holds more than one page. Example:
        // with 2 rows × 4 columns, 9 or more entries show it.
        if (groupList.size() > rows * columns) {
            mLineIndicator.setVisibility(View.VISIBLE);
            mLineIndicator.setRecyclerView(mRcvBusiness);
            mLineIndicator.setPageColumn(columns);
        } else {
            mLineIndicator.setVisibility(View.GONE);
        }
    }

    private void startLogin() {
        //跳回登录
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // The "is_guest_type" extra is sent as the string "0", not as a number.
        intent.putExtra("is_guest_type", "0");
        this.startActivity(intent);
    }

    /**
     * Stops the rotation timer and reinstalls the view factory on every call. TextSwitcher needs a
     * factory to create the views its setText calls fill.
     */
    private void resetTs() {
        mTsNotice.removeAllViews();
        ConfigUtils.dispose(mTsDisposable);
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mActivity);
                // The text size is applied in raw pixels because ResourceUtils.getDimension
                // supplies a pixel value.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.txt_43pt));
                textView.setTextColor(ResourceUtils.getColor(R.color.gray));
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens on a tap before any notice has been set. Otherwise the
                        // title and HTML body are passed to HtmlActivity as extras.
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(mActivity, HtmlActivity.class);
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
}
