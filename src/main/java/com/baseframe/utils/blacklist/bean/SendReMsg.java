/*
 * A plain holder for the prompt text, recipient number and SMS body. It is Serializable, so it can
 * be put in an Intent extra or a Bundle.
 */
package com.baseframe.utils.blacklist.bean;

import java.io.Serializable;

/**
 * 短信信息：提示内容、接收号码、短信正文
 */
public class SendReMsg implements Serializable {

    private String msg;
    /**
     * Any field may be null. BlacklistHelper substitutes a default or skips the step.
     */
    private String mobile;
    private String content;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
