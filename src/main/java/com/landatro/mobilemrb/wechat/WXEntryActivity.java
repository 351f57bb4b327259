/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent both hand the launching intent to the
 * shared IWXAPI, which calls back onResp. For a payment, the RxEvent code is chosen from the pay
 * kind carried in extData, and the activity then finishes. The activity is registered in
 * AppManager from creation until destruction.
 */
package com.landatro.mobilemrb.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxBusEvent;
import com.landatro.mvplib.rx.bus.RxEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调（登录授权与支付结果；清单里以 wxapi.WXEntryActivity / wxapi.WXPayEntryActivity 别名指向这里）。
 * 支付结果按发起时的种类发出 RxBus 事件；授权成功时授权码以 9821 发给登录页，由登录页关闭本页，取消或失败时本页关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        WechatApi.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newer callback rather than
        // the one the activity first started with.
        setIntent(intent);
        WechatApi.getApi(this).handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Payment responses are matched by command type before the auth branch, and the cast to
        // PayResp relies on that check.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // extData holds the pay kind set by WechatApi.sendPay. For example, "payNurse" with
            // errCode -2 posts RxEvent(8, "-2"), and with ERR_OK it posts code 14.
            int[] codes = WechatApi.resultCodes(((PayResp) resp).extData);
            RxBus.getInstance().post(new RxEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? codes[0] : codes[1],
                    String.valueOf(resp.errCode)));
            finish();
        } else if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JSONObject json = new JSONObject();
            json.put("errCode", resp.errCode);
            json.put("code", ((SendAuth.Resp) resp).code);
            // Sent as an RxBusEvent, not an RxEvent, carrying a JSON string with errCode and the
            // auth code.
            RxBus.getInstance().post(new RxBusEvent(9821, json.toJSONString()));
        } else {
            // Reached by a failed or cancelled auth and by any other response type.
            finish();
        }
    }
}
