/*
 * Base activity for web screens: it binds ButterKnife views once a layout is set and classifies
 * WebView error descriptions, with internetErr left for subclasses to track the failure.
 */
package com.landatro.mobilemrb.base;

import butterknife.ButterKnife;

import com.landatro.mocire.baserxmvp.app.base.BaseCmActivity;
import com.dorredor.baseframe.utils.StringUtil;

/**
 * <pre>
 *     描述: App 基类的 Activity
 * </pre>
 */
public abstract class BaseWebAppActivity extends BaseCmActivity {

    /**
     * Starts false; nothing here sets it, so subclasses own its value.
     */
    protected boolean internetErr = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super so the inflated views exist when bound.
        ButterKnife.bind(this);
    }

    /**
     * 判断是否需要处理以下错误
     * net::ERR_INTERNET_DISCONNECTED
     * net::ERR_NAME_NOT_RESOLVED
     * net::ERR_CONNECTION_ABORTED
     *
     * @param errorDescription 错误描述
     * @return
     */
    protected boolean shouldDealTypeOfErr(String errorDescription) {
        // Exact, case-sensitive match: "net::ERR_NAME_NOT_RESOLVED" gives true, while
        // "net::ERR_TIMED_OUT" or an empty description gives false.
        return !StringUtil.isEmpty(errorDescription)
                && (("net::ERR_INTERNET_DISCONNECTED".equals(errorDescription) ||
                ("net::ERR_NAME_NOT_RESOLVED").equals(errorDescription) ||
                ("net::ERR_CONNECTION_ABORTED").equals(errorDescription)));
    }
}
