/*
 * Turns the news page's requests into view callbacks. A NewsModel is built lazily from the view,
 * which is cast to RxFragment, and its Observables are subscribed for the service check, the
 * patient list and the service list. The two static helpers, showServiceCheck and showAppServices,
 * hold the result handling, so NewsClassifyModel can reuse them with its own request source and
 * view. A success, a server-side failure and a transport error each map to a view callback.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.classify.NewsClassifyView;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dorredor.baseframe.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页 Presenter：点击消息先查服务是否开通，绑卡查询，按服务配置跳转
 */
public class NewsPresenter extends MvpPresenter<NewsView, NewsModel> {

    private final NewsView view;
    /**
     * Created on first use by model(), not in the constructor.
     */
    private NewsModel model;

    public NewsPresenter(NewsView view) {
        super(view);
        this.view = view;
    }

    /**
     * Builds the model on the first call. The view must be an RxFragment, or the cast throws
     * ClassCastException.
     */
    private NewsModel model() {
        if (model == null) {
            model = new NewsModel((RxFragment) view);
        }
        return model;
    }

    /**
     * Asks whether vo's serviceCode is enabled. The answer reaches view.isCheckService or
     * view.isCheckError through showServiceCheck.
     */
    public void checkService(final MessageVo vo) {
        showServiceCheck(model().checkServiceEnabled(vo.getServiceCode()), vo, view);
    }

    /**
     * 服务开通查询的结果交给页面：开通时 isCheckService，否则 isCheckError（分类消息页同用）
     */
    public static void showServiceCheck(Observable<BaseModel<Boolean>> check, final MessageVo vo, final NewsClassifyView view) {
        check.subscribe(new Consumer<BaseModel<Boolean>>() {
            @Override
            public void accept(BaseModel<Boolean> data) {
                // Only a valid response whose data is exactly Boolean.TRUE counts as enabled. Null
                // or false data falls through to the error branch.
                if (data.isDataRight() && Boolean.TRUE.equals(data.getData())) {
                    view.isCheckService(vo);
                } else {
                    // An empty server message is replaced by a default "not enabled" text, so the
                    // page still has something to show.
                    view.isCheckError(StringUtil.isEmpty(data.getErrMsg()) ? "此服务暂未开通" : data.getErrMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Transport errors show a fixed network-failure text instead of any server
                // message.
                view.isCheckError("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Fetches the patient list for the bind-card check. A non-null list goes to isCheckBindCard,
     * and any other outcome goes to isBindCardError with the same vo.
     */
    public void checkBindCard(final MessageVo vo) {
        model().fetchPatients().subscribe(new Consumer<BaseModel<List<Patient>>>() {
            @Override
            public void accept(BaseModel<List<Patient>> data) {
                // An empty but non-null list still counts as success. The view decides what zero
                // patients means.
                if (data.isDataRight() && data.getData() != null) {
                    view.isCheckBindCard(data.getData(), vo);
                } else {
                    view.isBindCardError(vo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.isBindCardError(vo);
            }
        });
    }

    /**
     * The five strings are not sent with the request. They pass through unchanged to updateAppSer,
     * so the view gets back the context of the click. NO_CACHE asks for a fresh fetch.
     */
    public void requestService(final String consultType, final String type, final String url, final String serviceCode, final String furthConsultOrderId) {
        showAppServices(model().fetchAppServices(CacheMode.NO_CACHE), view, consultType, type, url, serviceCode, furthConsultOrderId);
    }

    /**
     * 服务列表交给页面的 updateAppSer（失败时为空列表），连同发起时的参数（分类消息页同用）
     */
    public static void showAppServices(Observable<Response<BaseModel<List<AisAppPubService>>>> services, final NewsClassifyView view,
                                       final String consultType, final String type, final String url, final String serviceCode, final String furthConsultOrderId) {
        services.subscribe(new Consumer<Response<BaseModel<List<AisAppPubService>>>>() {
            @Override
            public void accept(Response<BaseModel<List<AisAppPubService>>> response) {
                BaseModel<List<AisAppPubService>> data = response.body();
                // A null body, an invalid response or null data all become an empty list, so
                // updateAppSer never receives null from this path.
                List<AisAppPubService> list = data != null && data.isDataRight() && data.getData() != null ? data.getData() : new ArrayList<AisAppPubService>();
                view.updateAppSer(list, consultType, type, url, serviceCode, furthConsultOrderId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors also yield an empty list, so the view cannot tell a failed fetch from a
                // service list with no entries.
                view.updateAppSer(new ArrayList<AisAppPubService>(), consultType, type, url, serviceCode, furthConsultOrderId);
            }
        });
    }
}
