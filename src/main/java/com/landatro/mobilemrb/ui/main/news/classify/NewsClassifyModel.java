package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.dorredor.baseframe.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类消息页的 Presenter（NewsClassifyPresenter 是它的 Model）
 */
public class NewsClassifyModel extends MvpPresenter<NewsClassifyView, NewsClassifyPresenter> {

    private final NewsClassifyView view;
    private NewsClassifyPresenter model;

    public NewsClassifyModel(NewsClassifyView view) {
        super(view);
        this.view = view;
    }

    private NewsClassifyPresenter model() {
        if (model == null) {
            model = new NewsClassifyPresenter((BaseMvpActivity) view);
        }
        return model;
    }

    public void checkService(final MessageVo vo) {
        model().checkServiceAvailable(vo.getServiceCode()).subscribe(new Consumer<BaseModel<Boolean>>() {
            @Override
            public void accept(BaseModel<Boolean> data) {
                if (data.isDataRight() && Boolean.TRUE.equals(data.getData())) {
                    view.isCheckService(vo);
                } else {
                    view.isCheckError(StringUtil.isEmpty(data.getErrMsg()) ? "此服务暂未开通" : data.getErrMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.isCheckError("网络异常，请稍后重试");
            }
        });
    }

    public void loadAppServices(final String consultType, final String token, final String url, final String serviceCode, final String id) {
        model().getServices(CacheMode.NO_CACHE).subscribe(new Consumer<Response<BaseModel<List<AisAppPubService>>>>() {
            @Override
            public void accept(Response<BaseModel<List<AisAppPubService>>> response) {
                BaseModel<List<AisAppPubService>> data = response.body();
                List<AisAppPubService> list = data != null && data.isDataRight() && data.getData() != null ? data.getData() : new ArrayList<AisAppPubService>();
                view.updateAppSer(list, consultType, token, url, serviceCode, id);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.updateAppSer(new ArrayList<AisAppPubService>(), consultType, token, url, serviceCode, id);
            }
        });
    }
}
