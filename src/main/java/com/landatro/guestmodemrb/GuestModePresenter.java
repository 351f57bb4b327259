/*
 * Presenter with no logic of its own; it only hands the GuestModeActivity to the MvpPresenter
 * constructor.
 */
package com.landatro.guestmodemrb;

import com.landatro.mvplib.base.MvpPresenter;

/**
 * 游客壳页面的 Presenter
 */
public class GuestModePresenter extends MvpPresenter<Object, GuestModeView> {

    public GuestModePresenter(GuestModeActivity activity) {
        super(activity);
    }
}
