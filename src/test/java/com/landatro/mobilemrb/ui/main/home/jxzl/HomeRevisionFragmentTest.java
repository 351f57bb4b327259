package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.User;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.AisAppPubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeRevisionFragmentTest {

    /** 本院首页（MainActivity 中）切换到爱心模式：服务改用简易宫格 */
    @Test
    public void simpleModelShowsServicesInSimpleGrid() {
        User user = new User();
        user.setUserId("u1");
        MainApplication.setUser(user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeRevisionFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeRevisionFragment) {
                fragment = (HomeRevisionFragment) f;
            }
        }

        fragment.onActivityResult(HomeRevisionFragment.REQUEST_CODE_CHANGE_MODEL, Activity.RESULT_OK,
                new Intent().putExtra(HomeRevisionFragment.CHOOSE_NORMAL_MODEL, false));
        assertTrue(PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false));
        assertEquals(activity.getString(R.string.txt_home_simple_model), fragment.mCtvChangeModel.getText().toString());

        fragment.updateAppSer(Arrays.asList(service("10024", "预约挂号"), service("10068", "门诊缴费")));
        assertEquals(View.GONE, fragment.servicesDetail.getVisibility());
        assertEquals(View.VISIBLE, fragment.mRcvBusiness.getVisibility());
        assertEquals(2, fragment.mRcvBusiness.getAdapter().getItemCount());
    }

    private static AisAppPubService service(String code, String name) {
        AisAppPubService service = new AisAppPubService();
        service.setServiceCode(code);
        service.setServiceName(name);
        service.setStatus("1");
        return service;
    }
}
