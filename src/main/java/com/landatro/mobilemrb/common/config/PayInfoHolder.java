/*
 * Holds the in-flight payment in static fields, so the getInstance singleton, any other instance
 * and the subclass in common.pay all read and clear one shared record.
 */
package com.landatro.mobilemrb.common.config;

import com.landatro.mociremrb.bean.WxPayInfo;

/**
 * 聚合支付（银联渠道）进行中的订单与类型（"1" 处方/结算单、"0" 挂号/订单），结果回来后据此上报
 */
public class PayInfoHolder {

    public static WxPayInfo payInfo;
    public static String payType;

    private static PayInfoHolder instance;

    public static PayInfoHolder getInstance() {
        if (instance == null) {
            instance = new PayInfoHolder();
        }
        return instance;
    }

    /**
     * Nulls both statics for every holder at once, since they are not per-instance.
     */
    public void clear() {
        payInfo = null;
        payType = null;
    }
}
