package com.landatro.guestmodemrb;

import com.landatro.mvplib.base.MvpModel;

/**
 * 游客壳页面的 Model 位（游客壳不发请求）
 */
public interface GuestModeView extends MvpModel {
}
