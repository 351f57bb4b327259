/*
 * Builds the main tab bar in initView and, in the same order, mTabs. Each tab maps either to an
 * index into mFragments, shown in a ViewPager with swiping disabled, or to an RN page name.
 * Selecting an RN tab opens that page and snaps the bar back to the last native tab. initData
 * restores the user from the "user" extra when the application has none, runs AppInitializer, and
 * fetches messages to set the unread dot on the news tab. mBottomBar is static, so each new
 * MainActivity overwrites it.
 */
package com.landatro.mobilemrb.ui.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.AppInitializer;
import com.landatro.mobilemrb.common.business.BusinessConfig;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.main.home.HomeFragment;
import com.landatro.mobilemrb.ui.main.home.HomeView;
import com.landatro.mobilemrb.ui.main.home.jxzl.HomeRevisionFragment;
import com.landatro.mobilemrb.ui.main.home.sjt.HomeSjtFragment;
import com.landatro.mobilemrb.ui.main.news.NewsFragment;
import com.landatro.mobilemrb.ui.main.news.classify.NewsClassifyFragment;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.view.NoScrollViewPager;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页框架：底部页签按 BusinessConfig 的开关（首页、病历、消息、我的），首页按所配医院；
 * 没有原生页面的页签打开对应的 RN 页面。连按两次返回键退出。
 */
public class MainActivity extends BaseAppMvpActivity<Object, MvpModel, MvpPresenter<Object, MvpModel>> {

    /**
     * Static, so it holds the bar of the most recently created MainActivity and stays reachable
     * after that activity is destroyed.
     */
    public static BottomNavigationBar mBottomBar;

    private NoScrollViewPager mVpHome;

    /** 原生页面 */
    private final List<Fragment> mFragments = new ArrayList<>();
    /** 每个页签：原生页面的下标，或 RN 页面名 */
    private final List<Object> mTabs = new ArrayList<>();
    /**
     * Created before the tabs so the news item can carry it; refreshMessageBadge toggles it.
     */
    private ShapeBadgeItem badgeMessageShape;
    /**
     * Bar position of the last native tab shown; starts at 0, the home tab, and is where the bar
     * returns after an RN tab is tapped.
     */
    private int currentTab;
    /**
     * Time of the last hint-showing back press; starting at 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;

    @Override
    public MvpPresenter<Object, MvpModel> createPresenter() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mVpHome = findViewById(R.id.vp_home);
        mBottomBar = findViewById(R.id.bottom_bar);
        BusinessConfig config = BusinessConfig.getInstance();
        // Starts hidden; only refreshMessageBadge shows it.
        badgeMessageShape = new ShapeBadgeItem().setShape(0)
                .setSizeInDp(this, 10, 10)
                .setShapeColorResource(R.color.bg_news_item_circle)
                .setGravity(Gravity.END | Gravity.TOP)
                .setEdgeMarginInDp(this, 3)
                .hide();
        // Home is always added first, so it is native page 0 at bar position 0, which matches
        // setFirstSelectedPosition(0).
        addTab(new BottomNavigationItem(R.drawable.ic_main_tab_home, getString(R.string.txt_home)), homeFragment(config.getHospital()));
        if (!config.isEmrHidden()) {
            addTab(new BottomNavigationItem(R.drawable.ic_main_tab_emr, getString(R.string.txt_emr)), "Med_VisitRecord");
        }
        if (config.hasNews()) {
            addTab(new BottomNavigationItem(R.drawable.ic_main_tab_news, getString(R.string.txt_news)).setBadgeItem(badgeMessageShape),
                    config.hasNewsClassify() ? new NewsClassifyFragment() : new NewsFragment());
        }
        // Example: with EMR shown and news enabled, bar positions 0 to 3 map to mTabs [0,
        // "Med_VisitRecord", 1, "Mine"].
        addTab(new BottomNavigationItem(R.drawable.ic_main_tab_mine, getString(R.string.txt_mine)), "Mine");
        // The adapter reads mFragments, so every addTab call must come before this.
        mVpHome.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mVpHome.setNoScroll(true);
        mBottomBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // initialise builds the bar from the items added so far, so it comes after every addTab.
        mBottomBar.setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.txt_main_tab)
                .setFirstSelectedPosition(0)
                .initialise();
        // 首页不自行发起首次加载：它的视图建好后由这里调用一次 updateHomepage
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The callback unregisters itself before calling updateHomepage, so only the first
                // HomeView whose view is created triggers it. The false flag limits it to
                // fragments of this manager, not nested child fragments.
                if (f instanceof HomeView) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    ((HomeView) f).updateHomepage();
                }
            }
        }, false);
        mBottomBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // position is a bar position; mTabs turns it into either a native page index or an
                // RN page name.
                Object tab = mTabs.get(position);
                if (tab instanceof Integer) {
                    currentTab = position;
                    // The page index differs from the bar position once an RN tab comes before a
                    // native one: news at bar position 2 is page 1.
                    mVpHome.setCurrentItem((Integer) tab, false);
                } else {
                    BusinessUtil.turn2RN(MainActivity.this, (String) tab);
                    // false re-highlights the previous native tab without firing this listener
                    // again.
                    mBottomBar.selectTab(currentTab, false);
                }
            }
        });
    }

    private void addTab(BottomNavigationItem item, Object page) {
        mBottomBar.addItem(item);
        if (page instanceof Fragment) {
            // The index is read before the add, so it equals the fragment's position in
            // mFragments.
            mTabs.add(mFragments.size());
            mFragments.add((Fragment) page);
        } else {
            mTabs.add(page);
        }
    }

    private static Fragment homeFragment(String hospital) {
        // Any other value, null included, falls back to HomeFragment.
        if ("jxzlyy".equals(hospital)) {
            return new HomeRevisionFragment();
        } else if ("shijitan".equals(hospital)) {
            return new HomeSjtFragment();
        }
        return new HomeFragment();
    }

    @Override
    public void initData() {
        // A user already set in the application is not replaced by the extra.
        if (MainApplication.getUser() == null && getIntent().getSerializableExtra("user") != null) {
            MainApplication.setUser((com.landatro.mociremrb.bean.User) getIntent().getSerializableExtra("user"));
        }
        new AppInitializer(this).init(true);
        getClassifyMessage();
    }

    /**
     * This goes through the tab listener, so the position of an RN tab opens that RN page instead
     * of switching pages.
     */
    public void setSelectTab(int position) {
        mBottomBar.selectTab(position);
    }

    /** 消息页签的红点：有未读消息时显示 */
    public void refreshMessageBadge(List<MessageVo> messages) {
        // One message whose isRead is not "1" is enough to show the dot, and a null isRead counts
        // as unread. A null or empty list hides the dot.
        boolean unread = false;
        if (messages != null) {
            for (MessageVo message : messages) {
                unread |= !"1".equals(message.getIsRead());
            }
        }
        if (unread) {
            badgeMessageShape.show();
        } else {
            badgeMessageShape.hide();
        }
    }

    /** 取各类消息，刷新消息页签的红点 */
    public void getClassifyMessage() {
        // Without a user there is no userId to send, so the badge is left as it is.
        if (MainApplication.getUser() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "491005905_1");
        params.put("userId", MainApplication.getUser().getUserId());
        // Errors are swallowed and the badge stays unchanged. bindUntilEvent drops the result if
        // the activity is destroyed first, and null data in a response hides the dot.
        OkGo.<BaseModel<List<MessageVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.MESSAGE_LIST_API[0]))
                .headers("api-version", ApiEndpoints.MESSAGE_LIST_API[1])
                .upJson(RequestBodies.create(params))
                .converter(new ResponseConverter<BaseModel<List<MessageVo>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<MessageVo>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<List<MessageVo>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(data -> refreshMessageBadge(data.getData()), e -> { });
    }

    /**
     * Pages only the native fragments; RN tabs have no page here.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses more than 2000 ms apart only show the hint and restart the window. For
            // example, a first press at t=10000 shows the hint, a press at 11500 exits, and a
            // press at 12500 instead would show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exitApp();
            }
            // Back is always consumed, so the default back handling never finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
