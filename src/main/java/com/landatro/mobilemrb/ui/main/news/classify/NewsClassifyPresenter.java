package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.ui.main.news.NewsPresenter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.cache.CacheMode;

/**
 * 分类消息页的 Presenter（NewsClassifyModel 是它的 Model）
 */
public class NewsClassifyPresenter extends MvpPresenter<NewsClassifyView, NewsClassifyModel> {

    private final NewsClassifyView view;
    private NewsClassifyModel model;

    public NewsClassifyPresenter(NewsClassifyView view) {
        super(view);
        this.view = view;
    }

    private NewsClassifyModel model() {
        if (model == null) {
            model = new NewsClassifyModel((BaseMvpActivity) view);
        }
        return model;
    }

    public void checkService(final MessageVo vo) {
        NewsPresenter.showServiceCheck(model().checkServiceAvailable(vo.getServiceCode()), vo, view);
    }

    public void loadAppServices(final String consultType, final String type, final String url, final String serviceCode, final String furthConsultOrderId) {
        NewsPresenter.showAppServices(model().getServices(CacheMode.NO_CACHE), view, consultType, type, url, serviceCode, furthConsultOrderId);
    }
}
