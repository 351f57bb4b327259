/*
 * Singleton over PreferenceHelper where each value is a Gson JSON string under a key and an empty
 * string means nothing stored. getUser fills the in-memory user lazily from preferences;
 * getServices and its two aliases read the list ServiceApi writes with putList under the same key.
 */
package com.landatro.mociremrb.store;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置与登录用户：以 JSON 存在偏好设置里（退出登录清空偏好设置即清空这里），
 * 当前用户另在内存中保留一份。服务列表存于键 "appServices"，页面配置存于 "staticPage"。
 */
public class AppConfigStore {
    private static final String KEY_USER = "user";
    private static final String KEY_SERVICES = "appServices";
    private static AppConfigStore instance;
    private final Gson gson = new Gson();
    private User user;

    public static synchronized AppConfigStore getInstance() {
        if (instance == null) {
            instance = new AppConfigStore();
        }
        return instance;
    }

    public void saveUser(User user) {
        this.user = user;
        // null is stored as an empty string, which get then reads back as null.
        PreferenceHelper.getInstance().put(KEY_USER, user == null ? "" : gson.toJson(user));
    }

    public User getUser() {
        // While the cached user is null, each call reads preferences again, so with nothing stored
        // every call does a lookup.
        if (user == null) {
            user = get(KEY_USER, User.class);
        }
        return user;
    }

    public List<AisAppPubService> getServices() {
        return getList(KEY_SERVICES, AisAppPubService.class);
    }

    public List<AisAppPubService> getAppServices() {
        return getServices();
    }

    public List<AisAppPubService> getServiceList() {
        return getServices();
    }

    public <T> T get(String key, Class<T> clazz) {
        String json = PreferenceHelper.getInstance().getString(key, "");
        return json.isEmpty() ? null : gson.fromJson(json, clazz);
    }

    /** 没有存过时返回空列表 */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = PreferenceHelper.getInstance().getString(key, "");
        List<T> list = json.isEmpty() ? null
                : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        // A missing key and stored JSON "null" both become a new empty list, so callers never
        // receive null.
        return list == null ? new ArrayList<T>() : list;
    }

    public void putList(String key, List<?> list) {
        PreferenceHelper.getInstance().put(key, list == null ? "" : gson.toJson(list));
    }
}
