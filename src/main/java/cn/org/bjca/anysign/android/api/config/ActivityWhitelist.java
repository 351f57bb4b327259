/*
 * Holds an activity-name list set at run time and the fixed, empty activities array that
 * getMissingActivities checks.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * 活动白名单
 */
public class ActivityWhitelist {
    private static ArrayList<String> names;
    public static void setNames(ArrayList<String> names) {
        ActivityWhitelist.names = names;
    }

    public static final String[] activities = {};
}
