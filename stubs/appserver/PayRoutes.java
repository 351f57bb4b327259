// Stand-in for the app's server: payment orders, which stay unpaid (no payment can be made here).
package appserver;

import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.util.UUID;

/**
 * The pay-info endpoints open an order (table payOrders) and answer its pay parameters; the result endpoints
 * answer the order's state, which is "UNPAID" (the payment stand-ins never pay).
 */
class PayRoutes {

    static void register(AppServer server) {
        final Store db = server.store();
        String[][] payInfo = {ApiEndpoints.WX_PAY_INFO, ApiEndpoints.WX_PAY_INFO_ALT, ApiEndpoints.VERSIONED_PAY_INFO,
                ApiEndpoints.PAY_INFO_DIRECT, ApiEndpoints.HOSPITAL_PAY_INFO, ApiEndpoints.HOSPITAL_PAY_INFO_ALT,
                ApiEndpoints.APP_PAY_INFO, ApiEndpoints.APP_PAY_INFO_ALT, ApiEndpoints.ORDER_INFO,
                ApiEndpoints.REGISTER_INFO, ApiEndpoints.BILL_INFO, ApiEndpoints.PAYMENT_DETAIL,
                ApiEndpoints.PAYMENT_DETAIL_ALT, ApiEndpoints.ORDER_PAY_INFO, ApiEndpoints.PAY_INFO_EXTRA};
        for (String[] endpoint : payInfo) {
            server.route(endpoint[0], r -> {
                JsonObject order = new JsonObject();
                String orderId = r.str("orderId").isEmpty() ? UUID.randomUUID().toString() : r.str("orderId");
                order.addProperty("requestOrderId", orderId);
                order.addProperty("payId", UUID.randomUUID().toString());
                order.addProperty("payOrderChannelId", r.str("payway"));
                order.addProperty("orderInfo", r.params.toString());
                order.addProperty("status", "UNPAID");
                db.table("payOrders").add(order);
                return order;
            });
        }
        for (String[] endpoint : new String[][]{ApiEndpoints.PAY_RESULT, ApiEndpoints.USER_PAY_RESULT}) {
            server.route(endpoint[0], r -> {
                // fetchUserPayResult sends the order id under "userId"
                String orderId = r.str("orderId").isEmpty() ? r.str("userId") : r.str("orderId");
                JsonObject order = db.first("payOrders", "requestOrderId", orderId);
                if (order == null) {
                    throw new AppServer.ApiError("1", "订单不存在");
                }
                return order.get("status").getAsString();
            });
        }
    }
}
