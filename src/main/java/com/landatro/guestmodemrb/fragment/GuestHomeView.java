/*
 * Four callbacks through which GuestHomeFragmentPresenter hands lists to the screen: ads, app
 * services, notice records and notes. The presenter calls them only while a view is attached.
 */
package com.landatro.guestmodemrb.fragment;

import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.NoticeBean;

import java.util.List;

/**
 * 游客首页的视图回调
 */
public interface GuestHomeView {
    void updateAds(List<Advert> ads);

    void updateAppSer(List<AisAppPubService> appServices);

    void updateNoticeRecord(List<NoticeBean> dataRecords);

    void updateNotes(List<AisNotice> aisNotices);
}
