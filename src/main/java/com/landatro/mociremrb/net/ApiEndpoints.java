/*
 * Central table of server endpoints: each constant is a two-element array whose index 0 is a path
 * appended to the base URL and index 1 the value sent in the api-version header, as ServiceApi
 * does with APP_SERVICE_LIST. Alias constants point at the same array object, not a copy, so
 * writing to an element through one name changes it for every name. All URL helpers reduce to base
 * URL plus path.
 */
package com.landatro.mociremrb.net;

/**
 * 服务端接口：每项为 {路径, api-version}。api-version 不低于 4.0.0 的接口收签名封装的请求体
 * （RequestBodies.toJsonWrapped），其余收普通 JSON。
 * 服务地址取系统属性 app.server.url，缺省为本机 http://127.0.0.1:18080/。
 */
public class ApiEndpoints {
    /**
     * Read on every getBaseUrl call, so setting this system property before a request redirects
     * that request without a restart.
     */
    public static final String BASE_URL_PROPERTY = "app.server.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    // 账号
    public static final String[] LOGIN = {"user/login", "2.0.0"};
    public static final String[] SEND_SMS_CODE = {"user/sms/send", "2.0.0"};
    public static final String[] APP_VERSION = {"app/version", "2.0.0"};
    // 首页
    public static final String[] PATIENT_LIST = {"patient/list", "2.0.0"};
    /**
     * Six entries here carry 4.0.0 (this one, HOSP_BIND_MODE_CONF, QUERY_ANTCOUNT,
     * IN_HOSPITAL_TOKEN, CLOUD_IMAGES and PAY_RESULT); their callers must build the body with
     * toJsonWrapped, all others with plain toJson.
     */
    public static final String[] HOSPITAL_PATIENT_LIST = {"patient/hospital/list", "4.0.0"};
    public static final String[] ADVERT_LIST = {"advert/list", "2.0.0"};
    public static final String[] APP_SERVICE_LIST = {"service/list", "2.0.0"};
    public static final String[] NOTICE_LIST = {"notice/list", "2.0.0"};
    public static final String[] PAGE_CONF = {"conf/page", "2.0.0"};
    public static final String[] LATEST_VISIT_RECORD = {"visit/latest/list", "2.0.0"};
    public static final String[] LATEST_RECORD = {"visit/latest", "2.0.0"};
    public static final String[] DYNAMIC_RECORD_LIST = {"dynamic/list", "2.0.0"};
    public static final String[] DYNAMIC_DETAIL = {"dynamic/detail", "2.0.0"};
    public static final String[] INDEX_MESSAGES = {"message/index", "2.0.0"};
    public static final String[] SERVICE_ENABLED = {"service/enabled", "2.0.0"};
    /**
     * Same array as SERVICE_ENABLED, so both names give service/enabled at version 2.0.0.
     */
    public static final String[] CHECK_SERVICE_API = SERVICE_ENABLED;
    public static final String[] HOSP_BIND_MODE_CONF = {"hospital/bindmode", "4.0.0"};
    public static final String[] QUERY_ANTCOUNT = {"visit/antcount", "4.0.0"};
    public static final String[] IN_HOSPITAL_TOKEN = {"inhospital/token", "4.0.0"};
    public static final String[] CLOUD_IMAGES = {"cloud/images", "4.0.0"};
    public static final String[] PATIENT_HOSPITAL_PAGE = {"hospital/service/page", "2.0.0"};
    public static final String[] UPDATE_EVALUATE = {"evaluate/update", "2.0.0"};
    // 支付
    public static final String[] WX_PAY_INFO = {"pay/wx/info", "2.0.0"};
    public static final String[] WX_PAY_INFO_ALT = {"pay/wx/info/alt", "2.0.0"};
    public static final String[] VERSIONED_PAY_INFO = {"pay/versioned/info", "2.0.0"};
    public static final String[] PAY_RESULT = {"pay/result", "4.0.0"};
    public static final String[] PAY_INFO_DIRECT = {"pay/direct/info", "2.0.0"};
    public static final String[] HOSPITAL_PAY_INFO = {"pay/hospital/info", "2.0.0"};
    public static final String[] HOSPITAL_PAY_INFO_ALT = {"pay/hospital/info/alt", "2.0.0"};
    public static final String[] APP_PAY_INFO = {"pay/app/info", "2.0.0"};
    public static final String[] APP_PAY_INFO_ALT = {"pay/app/info/alt", "2.0.0"};
    public static final String[] ORDER_INFO = {"pay/order/info", "2.0.0"};
    public static final String[] REGISTER_INFO = {"pay/register/info", "2.0.0"};
    public static final String[] BILL_INFO = {"pay/bill/info", "2.0.0"};
    public static final String[] PAYMENT_DETAIL = {"pay/detail", "2.0.0"};
    public static final String[] PAYMENT_DETAIL_ALT = {"pay/detail/alt", "2.0.0"};
    public static final String[] ORDER_PAY_INFO = {"pay/order/wx", "2.0.0"};
    public static final String[] USER_PAY_RESULT = {"pay/user/result", "2.0.0"};
    public static final String[] PAY_INFO_EXTRA = {"pay/extra/info", "2.0.0"};
    // 消息
    public static final String[] NEWS_LIST = {"news/list", "2.0.0"};
    public static final String[] PATIENT_NEWS_LIST = {"news/patient/list", "2.0.0"};
    public static final String[] MESSAGE_LIST_API = {"news/classify", "2.0.0"};
    /**
     * Same array as APP_SERVICE_LIST, the endpoint ServiceApi calls when its saved list lacks a
     * code.
     */
    public static final String[] SERVICES_API = APP_SERVICE_LIST;
    public static final String[] UPDATE_NEWS_READ = {"news/read", "2.0.0"};
    public static final String[] UPDATE_ALL_NEWS_READ = {"news/read/all", "2.0.0"};
    public static final String[] DELETE_NEWS = {"news/delete", "2.0.0"};
    public static final String[] SUPPLEMENT_OFFLINE = {"news/supplement", "2.0.0"};
    /**
     * One array object shared with SUPPLEMENT_OFFLINE.
     */
    public static final String[] SUPPLEMENT_API = SUPPLEMENT_OFFLINE;
    public static final String[] OFFLINE_NET_REEX = {"news/offline/reex", "2.0.0"};
    // 随访
    public static final String[] FOLLOW_UP_PAGE = {"followup/list", "2.0.0"};
    public static final String[] FOLLOW_UP_LIST = {"followup/bjzl/list", "2.0.0"};
    // 游客首页用的名字
    public static final String[] adsApi = ADVERT_LIST;
    public static final String[] appServiceApi = APP_SERVICE_LIST;
    public static final String[] notesApi = NOTICE_LIST;
    public static final String[] pageConfApi = PAGE_CONF;

    /** 服务地址（各环境同一设置） */
    public static String getBaseUrl(String env) {
        // getProperty falls back to DEFAULT_BASE_URL only when the property is unset; a property
        // set to an empty string is returned as is, leaving bare paths as URLs.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static String buildUrl(String path) {
        // Plain concatenation with no separator handling, so paths here omit a leading slash and
        // the base must end in one, e.g. base + "user/login".
        return getBaseUrl(null) + path;
    }

    /**
     * resolveUrl and getUrl both just call buildUrl and return the same string.
     */
    public static String resolveUrl(String path) {
        return buildUrl(path);
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }
}
