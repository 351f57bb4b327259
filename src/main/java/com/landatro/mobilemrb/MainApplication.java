/*
 * Static access to the logged-in user, which is stored and read through AppConfigStore, plus a
 * process-wide list of page configs. setUser saves through the store, and every getter reads the
 * store again, so all callers see the latest saved user.
 */
package com.landatro.mobilemrb;

import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.store.AppConfigStore;

import java.util.List;

/**
 * 静态入口：当前登录用户（AppConfigStore 中的那一份）与页面配置
 */
public class MainApplication {
    private static final MainApplication INSTANCE = new MainApplication();
    /**
     * Static, so the list lives for the whole process; each setPageConfs call replaces it.
     */
    private static List<PageConf> pageConfs;

    public static MainApplication getInstance() {
        return INSTANCE;
    }

    public static User getUser() {
        return AppConfigStore.getInstance().getUser();
    }

    /**
     * 调用方直接取其字段，所以总有一个对象：未登录（访客）时是空的用户
     */
    public static User getCurrentUser() {
        // A guest gets a fresh empty User on every call, so changes made to that object are never
        // saved.
        User user = getUser();
        return user == null ? new User() : user;
    }

    public static User getUserInfo() {
        return getUser();
    }

    /**
     * Saving goes through the store, so the next getUser call returns this user.
     */
    public static void setUser(User user) {
        AppConfigStore.getInstance().saveUser(user);
    }

    public static void setPageConfs(List<PageConf> confs) {
        pageConfs = confs;
    }

    /**
     * Instance method, unlike the others; it returns null when no user is stored.
     */
    public String getUserId() {
        User user = getUser();
        return user == null ? null : user.getUserId();
    }
}
