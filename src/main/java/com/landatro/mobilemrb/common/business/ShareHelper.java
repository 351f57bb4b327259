/*
 * Parses the report parameters from JSON with Gson, builds a share link with a fresh random UUID,
 * and offers the report name plus the link to the system chooser as plain text.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.content.Intent;

import com.dorredor.baseframe.utils.ToastUtils;
import com.google.gson.Gson;
import com.landatro.mociremrb.bean.ShareParams;
import com.landatro.mociremrb.common.share.ShareUrlBuilder;

import java.util.UUID;

/**
 * 报告分享：由报告参数生成分享链接，交给系统分享
 */
public class ShareHelper {

    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareReport(Activity activity, String json) {
        ShareParams params = new Gson().fromJson(json, ShareParams.class);
        String url = params == null ? "" : ShareUrlBuilder.buildShareLink(params, UUID.randomUUID().toString());
        // A null parse result and an empty link from the builder both end here with a toast, so
        // params is non-null below.
        if (url.isEmpty()) {
            ToastUtils.show("分享链接生成失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The report name and the link are joined by one space into a single text.
        intent.putExtra(Intent.EXTRA_TEXT, params.getReportName() + " " + url);
        activity.startActivity(Intent.createChooser(intent, "分享报告"));
    }
}
