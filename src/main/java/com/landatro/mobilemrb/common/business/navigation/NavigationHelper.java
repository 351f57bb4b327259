/*
 * Reads the hospital name from string resources once, at construction, and later hands it to
 * MapNavigator.navigate so a map app can route to that place.
 */
package com.landatro.mobilemrb.common.business.navigation;

import androidx.fragment.app.FragmentActivity;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.common.business.map.MapNavigator;

/**
 * 来院导航：用地图应用导航到本院
 */
public class NavigationHelper {

    private final String hospitalName;

    public NavigationHelper(FragmentActivity activity) {
        hospitalName = activity.getString(R.string.hospital_name);
    }

    public void startNavigation(FragmentActivity activity) {
        MapNavigator.navigate(activity, hospitalName);
    }
}
