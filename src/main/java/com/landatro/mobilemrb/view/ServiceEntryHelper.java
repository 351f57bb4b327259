/*
 * Picks where a service tap goes. A target page type of "6" goes to ModuleRouter with the page
 * type fixed to "1" and every other argument passed on; otherwise the service code picks a page
 * through BusinessUtil.turn2RN. The page-type check runs first, so a "6" service never reaches the
 * service-code branches.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;

import com.landatro.mobilemrb.common.business.BusinessUtil;

/**
 * 从首页卡片等处直接进入一项服务：目标类型 "6" 为混合页面，其余进入对应的 RN 页面（"000001" 为绑卡）
 */
public class ServiceEntryHelper {

    private static ServiceEntryHelper instance;

    /**
     * Creates one shared instance on the first call. The helper has no other fields, so the
     * instance only serves as a common entry point.
     */
    public static ServiceEntryHelper getInstance() {
        if (instance == null) {
            instance = new ServiceEntryHelper();
        }
        return instance;
    }

    public void openService(Context context, String serviceCode, String targetPageType, String serviceTag,
                            Object data, String url, String token) {
        if ("6".equals(targetPageType)) {
            ModuleRouter.getInstance().route(context, serviceCode, "1", serviceTag, data, url, token);
        } else if ("000001".equals(serviceCode)) {
            BusinessUtil.turn2RN(context, "bindCard");
        } else {
            BusinessUtil.turn2RN(context, serviceCode);
        }
    }
}
