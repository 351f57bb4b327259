/*
 * Holds the set of feature keys enabled for the current hospital key, which is read from a string
 * resource on first access. setHospital replaces the whole set from a fixed table, and has answers
 * membership. BusinessManager and BusinessUtil build their switches on has, and the public methods
 * here wrap it for single keys. A key missing from the table gets a default set.
 */
package com.landatro.mobilemrb.common.business;

import com.dorredor.baseframe.BaseApplication;
import com.hessian.jxzlyy.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 按医院区分的业务配置。医院由字符串资源 hospital_key 给出（默认本应用的 jxzlyy）。
 */
public class BusinessConfig {

    /** 模式切换（标准/爱心模式） */
    static final String MODEL_SWITCH = "modelSwitch";
    /** 首页“我的订单/消息” */
    static final String HOME_MSG = "homeMsg";
    /** 微信 SDK 直接支付（否则走银联/聚合支付渠道） */
    static final String WX_PAY_NATIVE = "wxPayNative";
    /** 订单走银联/聚合支付渠道（支付宝都走；不用微信 SDK 直接支付的医院微信也走） */
    static final String UNION_PAY = "unionPay";
    /** 微信支付可用 */
    static final String WECHAT_PAY = "wechatPay";
    /** 融云 IM */
    static final String RONG_IM = "rongIm";
    /** 混合（H5）问诊 */
    static final String HYBRID = "hybrid";
    static final String NEWS = "news";
    /** 消息页签按分类显示（NewsClassifyFragment） */
    static final String NEWS_CLASSIFY = "newsClassify";
    static final String EMR_HIDDEN = "emrHidden";
    static final String EXTRA_TAB = "extraTab";
    static final String SPEECH_TAB = "speechTab";

    /**
     * Created lazily by the first getInstance call, so BaseApplication.application must already be
     * able to read resources by then.
     */
    private static BusinessConfig instance;

    private String hospital;
    private final Set<String> features = new HashSet<>();

    public static BusinessConfig getInstance() {
        if (instance == null) {
            instance = new BusinessConfig();
            instance.setHospital(BaseApplication.application.getString(R.string.hospital_key));
        }
        return instance;
    }

    public String getHospital() {
        return hospital;
    }

    /**
     * 切换到另一家医院的配置
     */
    public void setHospital(String hospital) {
        this.hospital = hospital;
        // Clearing first means a switch of hospital never keeps features from the previous one.
        features.clear();
        // A null key throws NullPointerException here, because a switch on a String dereferences
        // it.
        switch (hospital) {
            case "jxzlyy":
                features.addAll(Arrays.asList(MODEL_SWITCH, HOME_MSG, WX_PAY_NATIVE, WECHAT_PAY, UNION_PAY, HYBRID, NEWS, NEWS_CLASSIFY));
                break;
            case "shijitan":
                features.addAll(Arrays.asList(HOME_MSG, WX_PAY_NATIVE, WECHAT_PAY, UNION_PAY, HYBRID, NEWS, SPEECH_TAB));
                break;
            case "chaoyang":
            case "beizhong":
            // The three keys share one case, so they get exactly the same features.
            case "bj_hryy":
                features.addAll(Arrays.asList(HOME_MSG, RONG_IM, WECHAT_PAY, UNION_PAY, NEWS, EXTRA_TAB));
                break;
            // Any key not listed above, for example "xyz", gets only WX_PAY_NATIVE, WECHAT_PAY,
            // UNION_PAY and NEWS.
            default:
                features.addAll(Arrays.asList(WX_PAY_NATIVE, WECHAT_PAY, UNION_PAY, NEWS));
                break;
        }
    }

    /**
     * Package-private so BusinessManager and BusinessUtil in this package can test any key,
     * including those without a public wrapper.
     */
    boolean has(String feature) {
        return features.contains(feature);
    }

    public boolean hasNews() {
        return has(NEWS);
    }

    public boolean hasNewsClassify() {
        return has(NEWS_CLASSIFY);
    }

    public boolean isEmrHidden() {
        return has(EMR_HIDDEN);
    }

    public boolean hasExtraTab() {
        return has(EXTRA_TAB);
    }

    public boolean hasSpeechTab() {
        return has(SPEECH_TAB);
    }
}
