/*
 * Builds share and report links as strings. Most builders join key=value pairs into a query,
 * encrypt it with CipherUtil under a fixed key, URL-encode the ciphertext and attach it as one
 * parameter to the report URL from ShareParams. buildEncryptedAppUrl and buildParamsUrl instead
 * turn a map into JSON and encrypt it with AesCipher under the class's static keys. getIpServer
 * supplies a host taken from a stored preference URL. On an exception the builders return an empty
 * string, except buildShareUrl, which returns what it had appended so far.
 */
package com.landatro.mociremrb.common.share;

import android.text.TextUtils;

import com.landatro.mociremrb.bean.ShareParams;
import com.landatro.mociremrb.common.CipherUtil;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.crypto.AesCipher;
import com.google.gson.Gson;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享H5页面链接拼装
 */
public class ShareUrlBuilder {
    /**
     * bodyKey is used by buildEncryptedAppUrl and paramsKey by buildParamsUrl as the AesCipher
     * keys.
     */
    private static String bodyKey = "";
    private static String paramsKey = "";

    /**
     * 分享后台url重定向脚本
     *
     * @return
     */
    public static String getShareBaseUrl() {
        // The address ends in '?', so buildShareUrl can append its first pair directly.
        return new StringBuffer("https://api.shareservice.example/share/share_api.php").append("?").toString();
    }


    /**
     * 拼接分享基础链接与参数
     *
     * @return
     */
    public static String buildShareUrl(String[] mapKey, String[] mapValue) {
        StringBuffer url = new StringBuffer(getShareBaseUrl());
        try {
            if (mapKey != null && mapKey.length > 0) {
                for (int i = 0; i < mapKey.length; i++) {
                    // '&' goes only before pairs after the first; keys stay raw while values are
                    // UTF-8 URL-encoded, so keys {"a","b"} with values {"x y","1"} give
                    // "...php?a=x+y&b=1". A values array shorter than the keys, or a null value,
                    // throws, and the partial URL is returned.
                    url.append((i > 0 ? "&" : "") + mapKey[i] + "=");
                    url.append(URLEncoder.encode(mapValue[i], "utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toString();
    }


    /**
     * 构建分享文件数据加密服务接口
     *
     * @param params
     * @param shareId
     * @return
     */
    public static String buildSignedShareUrl(ShareParams params, String shareId) {
        // A null params throws inside the try and the method returns an empty string.
        try {
            String hospitalNo = params.getHospitalNo();
            String resourceFlag = params.getResourceFlag();
            String fileType = params.getFileType();
            String docrowkey = params.getDocRowkey();
            String dataResource = params.getDataResource();
            String reportType = params.getReportType();

            StringBuilder queryStringBuilder = new StringBuilder();
            // ip_server carries the host[:port] that getIpServer extracts from preferences.
            queryStringBuilder.append("ip_server=").append(getIpServer());
            queryStringBuilder.append("&hospitalNo=").append(hospitalNo);
            queryStringBuilder.append("&resourceFlag=").append(resourceFlag);
            queryStringBuilder.append("&docrowkey=").append(docrowkey);
            queryStringBuilder.append("&fileType=").append(fileType);
            queryStringBuilder.append("&partner=").append("jh100000");
            queryStringBuilder.append("&dataResource=").append(dataResource);
            queryStringBuilder.append("&reportType=").append(reportType);
            queryStringBuilder.append("&share_id=").append(shareId);
            queryStringBuilder.append("&pageVersion=").append("1.0.0");
            queryStringBuilder.append("&app=").append("YOUR_APP_ID");
            String params64 = CipherUtil.encrypt(queryStringBuilder.toString(), "YOUR_CIPHER_KEY");

            return buildShareUrl(new String[]{}, new String[]{});
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * APP中调用h5的链接分享功能进行分享
     */
    public static String buildShareLink(ShareParams params, String originId) {
        // Empty or null values default to "", so the query carries "physicalType=" rather than the
        // text "null".
        String physicalType = "";
        String testItemGroupName = "";
        if (!TextUtils.isEmpty(params.getPhysicalType())) {
            physicalType = params.getPhysicalType();
        }
        if (!TextUtils.isEmpty(params.getTestItemGroupName())) {
            testItemGroupName = params.getTestItemGroupName();
        }

        // With a report URL the encrypted report link is built; without one, a document link is
        // built only when shareDoc equals "1"; every other case returns "".
        String reportUrl = params.getReportUrl();  //H5页面链接
        if (!TextUtils.isEmpty(reportUrl)) {
            try {
                String visitId = params.getVisitId();
                String patientId = params.getPatientId();
                String hospitalNo = params.getHospitalNo();
                String reportNo = params.getReportNo();
                StringBuilder paramsBuilder = new StringBuilder();
                // visitId, patientId, hospitalNo and reportNo are appended as they are, so a null
                // getter result appears as the text "null".
                paramsBuilder.append("visitId=").append(visitId);
                paramsBuilder.append("&patientId=").append(patientId);
                paramsBuilder.append("&hospitalNo=").append(hospitalNo);
                paramsBuilder.append("&app=").append("YOUR_APP_ID");
                paramsBuilder.append("&pageVersion=1.0.0");
                paramsBuilder.append("&hpData=").append("0");
                paramsBuilder.append("&reportNo=").append(reportNo);
                paramsBuilder.append("&share_id=").append(originId);
                paramsBuilder.append("&physicalType=").append(physicalType);
                paramsBuilder.append("&testItemGroupName=").append(testItemGroupName);
                String params64 = CipherUtil.encrypt(paramsBuilder.toString(), "YOUR_CIPHER_KEY");
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(reportUrl);
                // The ciphertext is URL-encoded so any reserved characters in it stay inside the
                // single parameter value.
                urlBuilder.append("?parameter=").append(URLEncoder.encode(params64, "UTF-8"));
                return urlBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            if (!TextUtils.isEmpty(params.getShareDoc()) && params.getShareDoc().equals("1")) {
                try {
                    String docId = params.getDocId();
                    String doctorUserId = params.getDoctorUserId();
                    String hospitalNo = params.getHospitalNo();
                    StringBuilder paramsBuilder = new StringBuilder();
                    paramsBuilder.append("docId=").append(docId);
                    paramsBuilder.append("&hospitalNo=").append(hospitalNo);
                    paramsBuilder.append("&doctorUserId=").append(doctorUserId);
                    paramsBuilder.append("&app=").append("YOUR_APP_ID");
                    String params64 = CipherUtil.encrypt(paramsBuilder.toString(), "YOUR_CIPHER_KEY");
                    StringBuilder urlBuilder = new StringBuilder();
                    // The document link is getShareDocUrl, then '?', then the query text built
                    // above.
                    String baseUrl = params.getShareDocUrl();
                    urlBuilder.append(baseUrl);
                    urlBuilder.append("?");
                    urlBuilder.append(paramsBuilder.toString());
                    return urlBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    public static String getIpServer() {
        String originUrl = PreferenceHelper.getInstance().getString("sharePicUrlIpServer");
        if (!TextUtils.isEmpty(originUrl)) {
            if (originUrl.contains("://")) {
                String[] splits = originUrl.split("://");
                if (splits.length > 1) {
                    int pathStart = splits[1].indexOf("/");
                    // 无路径时整段即为主机
                    if (pathStart < 0) {
                        return splits[1];
                    }
                    return splits[1].substring(0, pathStart);
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * 构建文件数据加密服务接口
     *
     * @param params
     * @param originId
     * @return
     */
    public static String buildEncryptedReportUrl(ShareParams params, String originId) {
        // The pairs appended below are the same, in the same order, as those buildQueryString
        // produces.
        String reportUrl = params.getReportUrl();  //H5页面链接
        if (!TextUtils.isEmpty(reportUrl)) {
            try {
                String visitId = params.getVisitId();
                String patientId = params.getPatientId();
                String hospitalNo = params.getHospitalNo();
                String reportNo = params.getReportNo();
                StringBuilder paramsBuilder = new StringBuilder();
                paramsBuilder.append("visitId=").append(visitId);
                paramsBuilder.append("&patientId=").append(patientId);
                paramsBuilder.append("&hospitalNo=").append(hospitalNo);
                paramsBuilder.append("&hpData=").append("0");
                paramsBuilder.append("&reportNo=").append(reportNo);
                paramsBuilder.append("&isApp=").append("1");
                paramsBuilder.append("&htmlVersion=").append("1");
                paramsBuilder.append("&share_id=").append(originId);
                paramsBuilder.append("&pageVersion=").append("1.0.0");
                paramsBuilder.append("&app=").append("YOUR_APP_ID");

                String params64 = CipherUtil.encrypt(paramsBuilder.toString(), "YOUR_CIPHER_KEY");
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(reportUrl);
                urlBuilder.append("?parameter=").append(URLEncoder.encode(params64, "UTF-8"));
                return urlBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 构建文件数据加密服务接口（附带检验组名与体检类型）
     *
     * @param params
     * @param originId
     * @return
     */
    public static String buildReportUrlWithGroup(ShareParams params, String originId) {
        String reportUrl = params.getReportUrl();  //H5页面链接
        if (!TextUtils.isEmpty(reportUrl)) {
            try {
                StringBuilder paramsBuilder = new StringBuilder(buildQueryString(params, originId));
                // physicalType is always appended, after testItemGroupName when that is non-empty,
                // and becomes "null" when the getter returns null.
                if (!TextUtils.isEmpty(params.getTestItemGroupName())) {
                    paramsBuilder.append("&testItemGroupName=").append(params.getTestItemGroupName());
                    paramsBuilder.append("&physicalType=").append(params.getPhysicalType());
                } else {
                    paramsBuilder.append("&physicalType=").append(params.getPhysicalType());
                }

                String params64 = CipherUtil.encrypt(paramsBuilder.toString(), "YOUR_CIPHER_KEY");

                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(reportUrl);
                urlBuilder.append("?parameter=").append(URLEncoder.encode(params64, "UTF-8"));

                return urlBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Builds the shared base query that buildReportUrlWithGroup extends with further pairs before
     * encrypting.
     */
    private static String buildQueryString(ShareParams params, String originId) {
        String visitId = params.getVisitId();
        String patientId = params.getPatientId();
        String hospitalNo = params.getHospitalNo();
        String reportNo = params.getReportNo();
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("visitId=").append(visitId);
        paramsBuilder.append("&patientId=").append(patientId);
        paramsBuilder.append("&hospitalNo=").append(hospitalNo);
        paramsBuilder.append("&hpData=").append("0");
        paramsBuilder.append("&reportNo=").append(reportNo);
        paramsBuilder.append("&isApp=").append("1");
        paramsBuilder.append("&htmlVersion=").append("1");
        paramsBuilder.append("&share_id=").append(originId);
        paramsBuilder.append("&pageVersion=").append("1.0.0");
        paramsBuilder.append("&app=").append("YOUR_APP_ID");
        return paramsBuilder.toString();
    }

    /**
     * 启动app应用链接传参
     *
     * @return
     */
    public static String buildEncryptedAppUrl(ShareParams params, String originId, int isShare) {
        String visitId = params.getVisitId();
        String patientId = params.getPatientId();
        String hospitalNo = params.getHospitalNo();
        String reportNo = params.getReportNo();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("hospitalNo", hospitalNo);
        paramsMap.put("hpData", "0");
        paramsMap.put("patientId", patientId);
        paramsMap.put("", "0");
        paramsMap.put("reportNo", reportNo);
        paramsMap.put("fileType", params.getFileType());
        paramsMap.put("resourceFlag", params.getResourceFlag());
        paramsMap.put("docId", params.getDocId());
        paramsMap.put("existFlag", params.getExistFlag());
        paramsMap.put("reportType", params.getReportType());
        paramsMap.put("docrowkey", params.getDocRowkey());
        paramsMap.put("physicalType", params.getPhysicalType());
        Gson gson = new Gson();

        // The HashMap copy constructor copies the entries, so the puts below leave the map
        // returned by CommonParams.getParams unchanged.
        HashMap<String, String> commParamsMap = new HashMap<>(CommonParams.getParams());
        commParamsMap.put("app", "");
        // bizContent holds the report fields above serialized by Gson as a JSON string nested
        // inside the outer JSON.
        commParamsMap.put("bizContent", gson.toJson(paramsMap));
        commParamsMap.put("shareId", originId);
        // isShare is stored as decimal text, e.g. 1 becomes "1".
        commParamsMap.put("isShare", isShare + "");
        String encryptedParams = "";
        JSONObject requestJson = null;
        requestJson = new JSONObject(commParamsMap);

        try {
            String type = params.getReportType(); // 报告类型，决定链接中是否带apiVersion
            // The whole outer map goes to AesCipher as JSON bytes, and every '+' is removed from
            // the ciphertext before it is URL-encoded below.
            encryptedParams = AesCipher.encrypt(requestJson.toString().getBytes(), bodyKey).replace("+", "");

            // A null report name throws here, and the method returns "".
            String encodedReportName = URLEncoder.encode(params.getReportName(), "UTF-8");
            String fullUrl = params.getReportUrl();
            // Only reportType "7" adds apiVersion=2.0.1; any other type, and an empty type,
            // produce the same link without it. visitId and testItemGroupName are appended
            // unencoded.
            if (!StringUtil.isEmpty(type)) {
                if ("7".equals(type)) {
                    fullUrl += "?app=" + "YOUR_APP_ID" + "&visitId=" + visitId + "&reportName=" + encodedReportName
                            + "&testItemGroupName=" + params.getTestItemGroupName() + "&apiVersion=" + "2.0.1"
                            + "&params=" + URLEncoder.encode(encryptedParams, "UTF-8");
                } else {
                    fullUrl += "?app=" + "YOUR_APP_ID" + "&visitId=" + visitId + "&reportName=" + encodedReportName
                            + "&testItemGroupName=" + params.getTestItemGroupName()
                            + "&params=" + URLEncoder.encode(encryptedParams, "UTF-8");
                }
            } else {
                fullUrl += "?app=" + "YOUR_APP_ID" + "&visitId=" + visitId + "&reportName=" + encodedReportName
                        + "&testItemGroupName=" + params.getTestItemGroupName()
                        + "&params=" + URLEncoder.encode(encryptedParams, "UTF-8");
            }
            // A null report URL is concatenated as the text "null", giving "null?app=...".
            return fullUrl;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 参数转为Json后加密，拼接到链接的parameters参数中
     */
    public static String buildParamsUrl(HashMap params, String url) {
        // The map is serialized to JSON by org.json, encrypted with paramsKey, and has every '+'
        // removed. The result is appended as "parameters" without URL encoding, and any exception
        // leaves the result as "".
        JSONObject jsonObject = new JSONObject(params);
        String paramsUrl = "";
        try {
            paramsUrl = url + "?parameters=" + AesCipher.encrypt(jsonObject.toString().getBytes(), paramsKey).replace("+", "");
        } catch (Exception e) {
        }
        return paramsUrl;
    }

}
