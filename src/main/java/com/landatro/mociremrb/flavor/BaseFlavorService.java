/*
 * Abstract contract a build flavor implements: push token setup and alias binding, IM login,
 * logout and session clearing, opening a consult, and boolean switches that shared code asks
 * whether a feature is on. It holds no state and every method is abstract, so all behaviour,
 * getRowCount included, comes from the subclass.
 */
package com.landatro.mociremrb.flavor;

import android.app.Activity;
import android.content.Context;

/**
 * 各渠道（flavor）需要实现的推送、IM 及功能开关
 */
public abstract class BaseFlavorService {

    public abstract void initPushToken(Activity activity);

    public abstract void bindPushAlias(Context context, String alias);

    public abstract int getRowCount(int num);

    public abstract void loginIm(String userId);

    public abstract void openConsult(Context context, String accountId);

    public abstract void logoutIm();

    public abstract void clearImSessions();

    public abstract boolean isPushEnabled();

    public abstract boolean isImEnabled();

    public abstract boolean isConsultEnabled();

    public abstract boolean isPaymentEnabled();

    public abstract boolean isAppointmentEnabled();

    public abstract boolean isReportEnabled();

    public abstract boolean isRecordEnabled();

    public abstract boolean isScanEnabled();

    public abstract boolean isShareEnabled();

    public abstract boolean isGuideEnabled();

    public abstract boolean isLocationEnabled();

    public abstract boolean isMessageEnabled();

    public abstract boolean isVideoEnabled();
}
