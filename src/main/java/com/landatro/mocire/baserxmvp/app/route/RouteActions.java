/*
 * Holds a single static mapping from a route name to an action string, taking the package name
 * from BaseApplication's context.
 */
package com.landatro.mocire.baserxmvp.app.route;

import com.dorredor.baseframe.BaseApplication;

/**
 * 页面路由：把路由名解析为隐式 Intent 的 action（完整 action 原样返回，短名加上应用包名前缀）
 */
public class RouteActions {

    public static String resolveAction(String name) {
        // For example, "login" becomes "<package>.action.login", while "a.b.Login" and null are
        // returned unchanged.
        if (name == null || name.contains(".")) {
            return name;
        }
        return BaseApplication.getContext().getPackageName() + ".action." + name;
    }
}
