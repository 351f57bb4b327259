package com.landatro.mociremrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScratchWxTest {
    @Test
    public void t() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Robolectric.setupContentProvider(MiniProgramAndShareTest.WechatProvider.class, "com.tencent.mm.sdk.comm.provider");
        IWXAPI api = WXAPIFactory.createWXAPI(app, "wx1", true);
        api.registerApp("wx1");
        assertTrue(api.isWXAppInstalled());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_1"; req.path = "p?a=1"; req.miniprogramType = 0;
        assertTrue(api.sendReq(req));
        assertEquals("gh_1", MiniProgramAndShareTest.WechatProvider.lastArgs[1]);
        assertEquals("p?a=1", MiniProgramAndShareTest.WechatProvider.lastArgs[2]);
    }
}
