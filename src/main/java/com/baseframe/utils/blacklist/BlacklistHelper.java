/*
 * Shows a dialog with the message given by the server. It offers "send SMS" only when a number is
 * present. Choosing it opens the SMS editor with the given number and body. All content comes from
 * the SendReMsg passed in, and missing fields fall back to defaults.
 */
package com.baseframe.utils.blacklist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.baseframe.utils.blacklist.bean.SendReMsg;

/**
 * 账号被列入黑名单时的提示，以及按服务端给出的号码与正文发送短信（打开短信编辑页）
 */
public class BlacklistHelper {

    public static void showBlacklist(final Context context, final SendReMsg info) {
        // The context must be able to show a dialog window, for example an Activity.
        if (info == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(info.getMsg() == null ? "当前账号暂无法获取验证码" : info.getMsg())
                .setNegativeButton("取消", null);
        // An empty or null number leaves only the cancel button.
        if (info.getMobile() != null && !info.getMobile().isEmpty()) {
            builder.setPositiveButton("发送短信", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMessage(context, info);
                }
            });
        }
        builder.show();
    }

    public static void sendMessage(Context context, SendReMsg info) {
        if (context == null || info == null || info.getMobile() == null) {
            return;
        }
        // ACTION_SENDTO with an "smsto:" uri opens an SMS editor and does not send by itself. The
        // body extra pre-fills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + info.getMobile()));
        intent.putExtra("sms_body", info.getContent() == null ? "" : info.getContent());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
