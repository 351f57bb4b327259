/*
 * Runs the guest-mode main screen: a pager of fragments under a bottom navigation bar whose pages
 * and tabs depend on BusinessConfig flags (news, EMR hidden, speech). initView first puts the
 * pages into mFragments, then builds the matching tab list, then records lastTab. The tab listener
 * and the page listener translate between tab and page positions, because the bar can have fewer
 * tabs than the pager has pages. Only the first and last tabs change pages, and any other tab
 * opens LoginActivity. Two back presses within two seconds exit the app, and each visible stretch
 * is reported to analytics.
 */
package com.landatro.guestmodemrb;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.landatro.guestmodemrb.fragment.GuestHomeFragment;
import com.landatro.guestmodemrb.fragment.mine.GuestMineFragment;
import com.landatro.guestmodemrb.fragment.other.GuestOtherFragment;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.AppInitializer;
import com.landatro.mobilemrb.common.business.BusinessConfig;
import com.landatro.mobilemrb.common.permission.PermissionManager;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.view.NoScrollViewPager;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.hessian.jxzlyy.R;

public class GuestModeActivity extends BaseAppMvpActivity<Object, GuestModeView, GuestModePresenter> {

    @BindView(R.id.vp_home)
    NoScrollViewPager mVpHome;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar mBottomBar;
    @BindView(R.id.status_bar)
    View mStatusBar;
    /**
     * Time of the last back press that showed the exit prompt. It is 0 until then, so the first
     * press always prompts.
     */
    private long exitTime = 0;
    /**
     * Set by the adapter's setPrimaryItem to the page the pager is currently showing.
     */
    private BaseAppMvpFragment currentFragment;  //当前显示页签
    private String bombarColor = "#999999";
    private String activeColor = String.valueOf(R.color.colorPrimary);
    private ShapeBadgeItem badgeMessageShape;
    /**
     * Position of the bar's last tab, the mine tab. Where the speech page has no tab of its own (EMR
     * hidden, or no news) it is one below the last page's position.
     */
    private int lastTab;

    /**
     * Pages keyed by pager position. initView fills the keys from 0 with no gaps, so size() is
     * also the last position plus one, which the listeners rely on to find the last page.
     */
    private SparseArray<BaseAppMvpFragment> mFragments = new SparseArray<>(4);

    @Override
    public GuestModePresenter createPresenter() {
        return new GuestModePresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_guestmode;
    }

    @Override
    public void initView() {
        PermissionManager mPermissionManager = PermissionManager.getInstance();
        if (!mPermissionManager.isGranted()) {
            mPermissionManager.requestPermission(this, 3);
        }
        StatusBarHelper.setStatusBarColor(this, mStatusBar, R.color.white);
        // Page counts: with news and the EMR shown there are 4 pages, or 5 with speech; otherwise
        // there are 3 pages, or 4 with speech. In every case the mine page takes the highest key.
        mFragments.put(0, new GuestHomeFragment());
        if (BusinessConfig.getInstance().hasNews()) {
            if (BusinessConfig.getInstance().isEmrHidden()) {
                if (BusinessConfig.getInstance().hasExtraTab()) {
                    mFragments.put(1, new GuestOtherFragment());
                } else {
                    mFragments.put(1, new GuestOtherFragment());
                }
                if (BusinessConfig.getInstance().hasSpeechTab()) {
                    mFragments.put(2, new GuestOtherFragment());
                    mFragments.put(3, new GuestMineFragment());
                } else {
                    mFragments.put(2, new GuestMineFragment());
                }
            } else {
                mFragments.put(1, new GuestOtherFragment());
                if (BusinessConfig.getInstance().hasExtraTab()) {
                    if (BusinessConfig.getInstance().hasSpeechTab()) {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestOtherFragment());
                        mFragments.put(4, new GuestMineFragment());
                    } else {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestMineFragment());
                    }
                } else {
                    if (BusinessConfig.getInstance().hasSpeechTab()) {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestOtherFragment());
                        mFragments.put(4, new GuestMineFragment());
                    } else {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestMineFragment());
                    }
                }
            }
        } else {
            mFragments.put(1, new GuestOtherFragment());
            if (BusinessConfig.getInstance().hasSpeechTab()) {
                mFragments.put(2, new GuestOtherFragment());
                mFragments.put(3, new GuestMineFragment());
            } else {
                mFragments.put(2, new GuestMineFragment());
            }
        }
        // The adapter reads mFragments, so it is set only after every page has been put.
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        mVpHome.setAdapter(adapter);
        mVpHome.addOnPageChangeListener(mPageChangeListener);
        mVpHome.setNoScroll(false);
        mBottomBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // A single badge object attached to the news tab. It starts hidden.
        badgeMessageShape = new ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setSizeInDp(this, 10, 10)
                .setShapeColorResource(R.color.bg_news_item_circle)
                .setGravity(Gravity.END | Gravity.TOP)
                .setEdgeMarginInDp(this, 3)
                .hide();
        // Each tab list here lines up position for position with the fragments put above, except
        // that with the EMR hidden or without news the speech page has no tab. The last tab moves
        // the pager to the last page.
        if (BusinessConfig.getInstance().hasNews()) {
            if (BusinessConfig.getInstance().isEmrHidden()) {
                // Three tabs, so lastTab is 2, while the pager has 3 pages, or 4 with speech; with
                // 4 pages, page 2 has no tab of its own.
                mBottomBar.addItem(new BottomNavigationItem(R.drawable.ic_main_tab_home, getString(R.string.txt_home))).
                        addItem(new BottomNavigationItem(R.drawable.ic_main_tab_news, getString(R.string.txt_news)).setBadgeItem(badgeMessageShape)).
                        addItem(new BottomNavigationItem(R.drawable.ic_main_tab_mine, getString(R.string.txt_mine))).
                        setActiveColor(R.color.colorPrimary).
                        setInActiveColor(R.color.txt_main_tab).
                        setFirstSelectedPosition(0).
                        initialise();
            } else {
                if (BusinessConfig.getInstance().hasSpeechTab()) {
                    // Five tabs over five pages, so lastTab is 4.
                    mBottomBar.addItem(new BottomNavigationItem(R.drawable.ic_main_tab_home, getString(R.string.txt_home))).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_emr, getString(R.string.txt_emr))).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_table_speech, "语音")).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_news, getString(R.string.txt_news)).setBadgeItem(badgeMessageShape)).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_mine, getString(R.string.txt_mine))).
                            setActiveColor(R.color.colorPrimary).
                            setInActiveColor(R.color.txt_main_tab).
                            setFirstSelectedPosition(0).
                            initialise();
                } else {
                    // Four tabs over four pages, so lastTab is 3.
                    mBottomBar.addItem(new BottomNavigationItem(R.drawable.ic_main_tab_home, getString(R.string.txt_home))).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_emr, getString(R.string.txt_emr))).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_news, getString(R.string.txt_news)).setBadgeItem(badgeMessageShape)).
                            addItem(new BottomNavigationItem(R.drawable.ic_main_tab_mine, getString(R.string.txt_mine))).
                            setActiveColor(R.color.colorPrimary).
                            setInActiveColor(R.color.txt_main_tab).
                            setFirstSelectedPosition(0).
                            initialise();
                }
            }
        } else {
            // Without news there are three tabs (home, EMR, mine) over 3 pages, or over 4 with
            // speech, where page 2 has no tab.
            mBottomBar.addItem(new BottomNavigationItem(R.drawable.ic_main_tab_home, getString(R.string.txt_home))).
                    addItem(new BottomNavigationItem(R.drawable.ic_main_tab_emr, getString(R.string.txt_emr))).
                    addItem(new BottomNavigationItem(R.drawable.ic_main_tab_mine, getString(R.string.txt_mine))).
                    setActiveColor(R.color.colorPrimary).
                    setInActiveColor(R.color.txt_main_tab).
                    setFirstSelectedPosition(0).
                    initialise();
        }
        // Counted from the bar's item container after initialise() has filled it, so lastTab
        // matches whichever tab list was built above.
        lastTab = ((ViewGroup) mBottomBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount() - 1;
        mBottomBar.setTabSelectedListener(mTabSelectedListener);
    }

    @Override
    public void initData() {
        new AppInitializer(this).init(false);
    }

    /**
     * 适配器
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast holds because every page comes from mFragments, which is typed
            // BaseAppMvpFragment.
            currentFragment = (BaseAppMvpFragment) object;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment it has not yet
            // attached. The keys are contiguous, so no position below getCount() returns null.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size() == 0 ? 0 : mFragments.size();
        }
    }


    /**
     * Tab and page counts can differ, so tab positions are mapped here rather than passed straight
     * to the pager.
     */
    BottomNavigationBar.SimpleOnTabSelectedListener mTabSelectedListener = new BottomNavigationBar.SimpleOnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            super.onTabSelected(position);
            // Only the first and last tabs switch pages. For example, with 4 tabs, positions 0 and
            // 3 switch and positions 1 and 2 start login.
            if (position == 0 || position == lastTab) {
                // The last tab maps to the last page, not to its own index. For example, with the
                // EMR hidden and speech on, tab 2 shows page 3.
                mVpHome.setCurrentItem(position == 0 ? 0 : mFragments.size() - 1, true);
            } else {
                // The pager is left where it was; a middle tab only opens login.
                startLogin();
            }
        }

        @Override
        public void onTabReselected(int position) {
            super.onTabReselected(position);
            // Reselecting the first or last tab does nothing, while reselecting a middle tab opens
            // login again.
            if (position == 0 || position == lastTab) {
            } else {
                startLogin();
            }
        }

    };

    ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // For example, with 4 pages and 3 tabs (lastTab 2): page 3 selects tab 2, pages 2 and
            // 1 both select tab 1, and page 0 selects tab 0.
            super.onPageSelected(position);
            // Keeps the bottom bar in step when the page changes by any route other than a tab
            // click; the last page has the last tab, a page without a tab a middle one.
            mBottomBar.selectTab(position == mFragments.size() - 1 ? lastTab : Math.min(position, lastTab - 1));
        }
    };

    private void startLogin() {
        Intent intent = new Intent(GuestModeActivity.this, LoginActivity.class);
        // The value is the String "0", so it must be read back as a string extra, not an int
        // extra.
        intent.putExtra("is_guest_type", "0");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计
        AnalyticsHelper.pageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计
        AnalyticsHelper.pageEnd(this.getClass().getSimpleName());
    }


    /**
     * 监听物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // More than 2000 ms since the last prompt, or no prompt yet, shows the toast, stores
            // the time and consumes the key. For example, presses at 10000 and 11500 ms exit, but
            // presses at 10000 and 12500 ms prompt a second time.
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = currentTimeMillis;
                return true;
            } else {
                // After exitApp the event still falls through to super.onKeyDown.
                AppManager.getInstance().exitApp();
            }
        }
        // Other keys, and a back press that exits, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
