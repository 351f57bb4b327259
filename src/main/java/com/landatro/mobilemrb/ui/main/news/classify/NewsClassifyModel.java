/*
 * Acts as the presenter for the classified-message page and leaves response handling to
 * NewsPresenter's static helpers. A NewsClassifyPresenter is created lazily from the view, and its
 * check and service-list Observables are fed into showServiceCheck and showAppServices. The
 * outcomes therefore match the news page: enabled, error text, or a service list that may be
 * empty.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.ui.main.news.NewsPresenter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.cache.CacheMode;

/**
 * 分类消息页的 Presenter（NewsClassifyPresenter 是它的 Model）
 */
public class NewsClassifyModel extends MvpPresenter<NewsClassifyView, NewsClassifyPresenter> {

    private final NewsClassifyView view;
    /**
     * Created on first use by model(), not in the constructor.
     */
    private NewsClassifyPresenter model;

    public NewsClassifyModel(NewsClassifyView view) {
        super(view);
        this.view = view;
    }

    private NewsClassifyPresenter model() {
        if (model == null) {
            // The cast requires the view to be a BaseMvpActivity. Any other view throws
            // ClassCastException here.
            model = new NewsClassifyPresenter((BaseMvpActivity) view);
        }
        return model;
    }

    public void checkService(final MessageVo vo) {
        NewsPresenter.showServiceCheck(model().checkServiceAvailable(vo.getServiceCode()), vo, view);
    }

    public void loadAppServices(final String consultType, final String type, final String url, final String serviceCode, final String furthConsultOrderId) {
        // NO_CACHE asks for a fresh list. The five strings are echoed back to updateAppSer
        // unchanged.
        NewsPresenter.showAppServices(model().getServices(CacheMode.NO_CACHE), view, consultType, type, url, serviceCode, furthConsultOrderId);
    }
}
