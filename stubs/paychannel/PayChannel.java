// Stand-in for the aggregate pay channel's SDK (UnionPay; not to be had here): a payment stand-in with no channel
// behind it. Every payment answers unpaid, on the main thread after the order has been handed over.
package paychannel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayChannel {

    public interface Listener {
        void onResult(boolean paid, String message);
    }

    /** channel 1 WeChat, 2 Alipay; orderInfo: the order's pay parameters from the app's server */
    public static void pay(Activity activity, int channel, String orderInfo, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(false, "支付未完成");
            }
        });
    }
}
