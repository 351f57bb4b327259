/*
 * Holds the result of placing a payment order: the order info, the pay-order channel id, the pay
 * id and the request order id, all read-only through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 支付下单结果
 */
public class WxPayInfo implements Serializable {
    private String orderInfo;
    private String payOrderChannelId;
    private String payId;
    private String requestOrderId;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayOrderChannelId() {
        return payOrderChannelId;
    }

    public String getPayId() {
        return payId;
    }

    public String getRequestOrderId() {
        return requestOrderId;
    }
}
