// Stand-in for the app's server: payment orders, which stay unpaid (no payment can be made here).
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.crypto.AesCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Table payOrders: {requestOrderId, payId, payOrderChannelId, orderInfo, status, payStatus, receiveInfoApp}.
 * A pay-info request {orderId, payway ("97" WeChat, "98" Alipay; none with wechatpayAppid: WeChat's own SDK)...}
 * opens the order (or renews the pay parameters of the unpaid order with that id) and answers it; orderInfo is what
 * the app hands to the payment SDK: for WeChat a JSON of appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign; for Alipay an order string. A confirmation (the same endpoints with payStatus "1" paid / "2"
 * not paid, orderId = requestOrderId) sets the latest order's status. pay/versioned/info is the service-tap audit
 * (table serviceTaps). The result endpoints answer the order's status ("UNPAID" until confirmed).
 */
class PayRoutes {

    /** This server's merchant number at WeChat Pay */
    private static final String PARTNER_ID = "1900000109";

    static void register(AppServer server) {
        final Store db = server.store();
        String[][] payInfo = {ApiEndpoints.WX_PAY_INFO, ApiEndpoints.WX_PAY_INFO_ALT,
                ApiEndpoints.PAY_INFO_DIRECT, ApiEndpoints.HOSPITAL_PAY_INFO, ApiEndpoints.HOSPITAL_PAY_INFO_ALT,
                ApiEndpoints.APP_PAY_INFO, ApiEndpoints.APP_PAY_INFO_ALT, ApiEndpoints.ORDER_INFO,
                ApiEndpoints.REGISTER_INFO, ApiEndpoints.BILL_INFO, ApiEndpoints.PAYMENT_DETAIL,
                ApiEndpoints.PAYMENT_DETAIL_ALT, ApiEndpoints.ORDER_PAY_INFO, ApiEndpoints.PAY_INFO_EXTRA};
        for (String[] endpoint : payInfo) {
            server.route(endpoint[0], r -> r.params.has("payStatus") ? confirm(db, r) : open(db, r));
        }
        server.route(ApiEndpoints.VERSIONED_PAY_INFO[0], r -> {
            db.table("serviceTaps").add(r.params);
            return null;
        });
        for (String[] endpoint : new String[][]{ApiEndpoints.PAY_RESULT, ApiEndpoints.USER_PAY_RESULT}) {
            server.route(endpoint[0], r -> {
                if (r.params.has("payStatus")) {
                    return confirm(db, r).get("status").getAsString();
                }
                // fetchUserPayResult sends the order id under "userId"
                String orderId = r.str("orderId").isEmpty() ? r.str("userId") : r.str("orderId");
                return order(db, orderId).get("status").getAsString();
            });
        }
    }

    private static JsonObject open(Store db, AppServer.Request r) {
        String orderId = r.str("orderId").isEmpty() ? UUID.randomUUID().toString() : r.str("orderId");
        JsonObject order = latest(db, orderId);
        if (order == null || !"UNPAID".equals(order.get("status").getAsString())) {
            order = new JsonObject();
            order.addProperty("requestOrderId", orderId);
            order.addProperty("status", "UNPAID");
            db.table("payOrders").add(order);
        }
        String payId = UUID.randomUUID().toString().replace("-", "");
        order.addProperty("payId", payId);
        order.addProperty("payOrderChannelId", r.str("payway"));
        Map<String, String> pay = new HashMap<>();
        if ("97".equals(r.str("payway")) || r.params.has("wechatpayAppid")) {
            pay.put("appid", r.params.has("wechatpayAppid") ? r.str("wechatpayAppid") : r.str("payAppid"));
            pay.put("partnerid", PARTNER_ID);
            pay.put("prepayid", "wx" + payId);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", AesCipher.sign(pay));
            order.addProperty("orderInfo", new Gson().toJson(pay));
        } else {
            pay.put("app_id", r.params.has("payAppId") ? r.str("payAppId") : r.str("payAppid"));
            pay.put("out_trade_no", payId);
            order.addProperty("orderInfo", "app_id=" + pay.get("app_id") + "&out_trade_no=" + payId + "&sign=" + AesCipher.sign(pay));
        }
        return order;
    }

    private static JsonObject confirm(Store db, AppServer.Request r) throws AppServer.ApiError {
        JsonObject order = order(db, r.str("orderId"));
        order.addProperty("status", "1".equals(r.str("payStatus")) ? "PAID" : "FAILED");
        order.addProperty("payStatus", r.str("payStatus"));
        order.addProperty("receiveInfoApp", r.str("receiveInfoApp"));
        return order;
    }

    private static JsonObject latest(Store db, String orderId) {
        List<JsonObject> orders = db.where("payOrders", "requestOrderId", orderId);
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    private static JsonObject order(Store db, String orderId) throws AppServer.ApiError {
        JsonObject order = latest(db, orderId);
        if (order == null) {
            throw new AppServer.ApiError("1", "订单不存在");
        }
        return order;
    }
}
