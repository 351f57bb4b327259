/*
 * Checks that WeChat is installed, parses the JSON string for a serviceCode, and asks ServiceApi
 * for the matching service. When that request succeeds, it launches a mini program. The mini
 * program id is cut from the service's target URL, and the path is the target's base URL followed
 * by every JSON field as a query parameter. getInstance lazily creates one shared instance, and
 * the URL helpers split on '?', '#', '&' and '=' and return "" for empty input.
 */
package com.landatro.mociremrb.common;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.wechat.WechatApi;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.net.ServiceApi;
import com.landatro.mociremrb.net.callback.ServiceCallback;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 微信小程序跳转助手类
 */

public class WechatMiniProgramHelper {
	private static WechatMiniProgramHelper instance;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static WechatMiniProgramHelper getInstance() {
		if (instance == null) {
			synchronized (WechatMiniProgramHelper.class) {
				if (instance == null) {
					instance = new WechatMiniProgramHelper();
				}
			}
		}
		return instance;
	}

	/*
	 * 跳转微信小程序
	 */
	public void openMiniProgram(final Context context, String jsonString) {

		WechatApi.register(context);
		if (!WechatApi.isWechatInstalled()) {
			ToastUtils.showToast("未检测到微信");
			return;
		}

		// An empty string, or JSON without serviceCode, ends here silently with no toast and no
		// request.
		if (!StringUtil.isEmpty(jsonString)) {
			final JSONObject json = JSONObject.parseObject(jsonString);
			// 获取serviceCode。
			if (json != null && json.containsKey("serviceCode")) {
				String serviceCode = json.getString("serviceCode");
				// The launch happens only in onSuccess, after the service lookup returns; no other
				// outcome is handled here.
				ServiceApi.getInstance().requestService(context, serviceCode, new ServiceCallback() {

					@Override
					public void onSuccess(AisAppPubService service) {
						String miniProId = getOriginId(service.getTargetUrl());
						String miniPath = buildUrlWithParams(service, json);
						WechatApi.launchMiniProgram(context, miniProId, miniPath);
					}
				});
			}

		}
	}

	/**
	 * Works on the text after the first '?': with '#', returns the value of the first pair before
	 * it; with '&', the value of the first pair containing "originId" (e.g. "x?a=1&originId=g1"
	 * gives "g1"); otherwise the single pair's value, and "" when nothing matches.
	 */
	public String getOriginId(String url) {
		if (!StringUtil.isEmpty(url)) {
			String query = url.split("\\?")[1];
			if (query.contains("#")) {
				return query.split("#")[0].split("=")[1];
			} else {
				if (query.contains("&")) {
					// 说明有多个参数
					String[] params = query.split("&");
					for (int i = 0; i < params.length; i++) {
						if (params[i].contains("originId")) {
							return params[i].split("=")[1];
						}
					}
				} else {
					return query.split("=")[1];
				}
			}
		}
		return "";
	}

	/**
	 * Returns the value of the first key=value pair after the first '#', e.g. "p#k=v" gives "v".
	 */
	public String getHashParam(String url) {
		if (!StringUtil.isEmpty(url)) {
			return url.split("\\#")[1].split("=")[1];
		}
		return "";
	}

	/**
	 * Returns the whole URL when it contains no '#'.
	 */
	public String getPathBeforeHash(String url) {
		if (!StringUtil.isEmpty(url)) {
			return url.split("\\#")[0];
		}
		return "";
	}

	/**
	 * Takes the service's target URL up to its first '?'.
	 */
	public String getBaseUrl(AisAppPubService service) {
		if (service != null) {
			return service.getTargetUrl().split("\\?")[0];
		}
		return "";
	}

	private String buildUrlWithParams(AisAppPubService service, JSONObject urlParams) {
		if (urlParams != null) {
			String baseUrl = getBaseUrl(service);
			if (!StringUtil.isEmpty(baseUrl)) {
				Set<Map.Entry<String, Object>> entries = urlParams.entrySet();
				if (entries != null) {
					Iterator<Map.Entry<String, Object>> itr = entries.iterator();
					// An empty JSON object still yields "base?" with a trailing '?'.
					StringBuilder urlBuilder = new StringBuilder(baseUrl + "?");
					boolean isFirstParam = true; // 标志位：是否为第一个参数
					while (itr.hasNext()) {
						Map.Entry<String, Object> entry = itr.next();
						if (isFirstParam) {
							urlBuilder.append(entry.getKey());
							urlBuilder.append("=");
							// Keys and values are appended without URL encoding.
							urlBuilder.append(String.valueOf(entry.getValue())); // 数字、布尔值按其文本拼接
							isFirstParam = false; // 第一个参数后修改标志位
						} else {
							urlBuilder.append("&");
							urlBuilder.append(entry.getKey());
							urlBuilder.append("=");
							urlBuilder.append(String.valueOf(entry.getValue()));
						}
					}
					return urlBuilder.toString();
				}
			}
		}
		return "";
	}

	/**
	 * The dialog cannot be cancelled from outside, so it closes only through its buttons; any
	 * exception while building or showing it is caught and dropped.
	 */
	public static <T> void showMiniProgramDialog(final Context context) {
		try {
			new MaterialDialog.Builder(context).title("")
					.content("" + ""
							+ "\"微信小程序进行操作")
					.positiveText("").negativeText("")
					.theme(BusinessApplication.getDialogTheme()).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {

					WechatApi.launchMiniProgram(context, "", "");

				}
			}).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
				}
			}).cancelable(false).show();

		} catch (Exception e) {
		}
	}

}
