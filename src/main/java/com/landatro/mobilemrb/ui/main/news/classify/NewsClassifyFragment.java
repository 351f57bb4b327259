/*
 * Shows the logged-in user's message categories in a pull-to-refresh list and opens NewActivity
 * with the tapped category's title. getClassifyMessage posts the user id and a fixed appCode to
 * the message-list endpoint on an IO thread. Back on the main thread it stops the refresh spinner,
 * asks MainActivity to run its own getClassifyMessage, and passes the list to showClassifyMessage,
 * which either fills the adapter or shows the empty-state text. The same fetch runs from initData,
 * from every onVisible, from a swipe, after a successful supplement request, and on a
 * "MsgListRefresh" EventBus event. ButterKnife binds the view fields in onCreateView and releases
 * them in onDestroyView.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.config.AppConfig;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.NewsModel;
import com.landatro.mobilemrb.ui.main.news.NewsPresenter;
import com.landatro.mobilemrb.ui.main.news.NewsView;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsClassifyFragment extends BaseAppMvpFragment<NewsView, NewsModel, NewsPresenter> implements NewsView {
    /**
     * Assigned by NewsClassifyFragment_ViewBinding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.rcv_news)
    RecyclerView mRcvNews;
    @BindView(R.id.tv_lastnews)
    TextView tvLastnews;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;
    /**
     * Set in onCreateView and used in onDestroyView to null the bound fields.
     */
    Unbinder unbinder;

    private NewsClassifyAdapter classifyAdapter;
    /**
     * Holds a copy of the last non-empty list shown. Each successful refresh replaces its contents
     * rather than appending to them.
     */
    private List<MessageVo> messageVos;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_news;
    }

    @Override
    public NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    protected void createdChange2Visible() {

    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));

        // A swipe reruns the full fetch. The spinner is stopped in either onNext or onError of
        // that request.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassifyMessage();
            }
        });
        //补录消息
        if (AppConfig.isSupplementEnabled()){
            tvLastnews.setVisibility(View.VISIBLE);
            // A tap asks the server to pull supplementary messages for this user. The category
            // list is refetched only if the server answers true.
            tvLastnews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSupplementOffline();
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcvNews.setLayoutManager(layoutManager);
        mRcvNews.addItemDecoration(CommItemDecoration.createVertical(getContext(),
                ResourceUtils.getColor(R.color.translate),
                ResourceUtils.getDimen(R.dimen.margin_news_item_new_tag)));
        // The item layout must contain tv_new_tag and the io.rong.imkit tv_title, because convert
        // reads both.
        classifyAdapter = new NewsClassifyAdapter(R.layout.item_news_classify);
        mRcvNews.setAdapter(classifyAdapter);

        classifyAdapter.setOnItemClickListener(new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MessageVo news) {
                // Only the title is passed to NewActivity, under the extra key "messageTitle".
                Intent intent = new Intent(getActivity(),NewActivity.class);
                intent.putExtra("messageTitle",news.getMessageTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The list is created before the first fetch so that showClassifyMessage can clear and
        // refill it.
        messageVos = new ArrayList<>();
        getClassifyMessage();
        // Subscribes onEventChange to the default EventBus. The matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refetches every time the fragment becomes visible. Any exception thrown while starting
        // the request is swallowed.
        try {
            getClassifyMessage();
        }catch (Exception ignored){

        }
    }

    private void getSupplementOffline() {
        // Returns without sending anything when ConfigUtils reports the login as invalid.
        if (ConfigUtils.isLoginInvalid(getActivity())) return;
        String userId = MainApplication.getInstance().getUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("userId", userId);
        // Each endpoint array holds the path at index 0 and the api-version header value at index
        // 1. The same pattern is used for every request in this class.
        PostRequest<BaseModel<Boolean>> preRequest = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.SUPPLEMENT_API[0]))
                .headers("api-version", ApiEndpoints.SUPPLEMENT_API[1])
                .upJson(RequestBodies.create(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                });

        Observable<BaseModel<Boolean>> result = preRequest.adapt(new ObservableBody<BaseModel<Boolean>>() {

        });

        // The network call runs on the IO scheduler, and callbacks arrive on the main thread so
        // they can touch views.
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<Boolean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ObserverSubscriber<BaseModel<Boolean>>(getContext()) {
                    @Override
                    public void onNext(BaseModel<Boolean> data) {
                        super.onNext(data);
                        // A true result triggers a refetch of the category list. A false result
                        // only shows a retry toast.
                        if (Boolean.TRUE.equals(data.getData())){
                            ToastUtils.showToast("获取信息成功");
                            getClassifyMessage();
                        }else {
                            ToastUtils.showToast("暂未获取到最新信息，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Also stops any running refresh spinner.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }
    private void getClassifyMessage() {
        if (ConfigUtils.isLoginInvalid(getActivity())) return;
        String userId = MainApplication.getInstance().getUserId();
        Map<String, Object> params = new HashMap<>();
        // This is the same fixed appCode value that NewsClassifyPresenter.buildServiceParams
        // sends.
        params.put("appCode", "491005905_1");
        params.put("userId", userId);
        PostRequest<BaseModel<List<MessageVo>>> preRequest = OkGo.<BaseModel<List<MessageVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.MESSAGE_LIST_API[0]))
                .headers("api-version", ApiEndpoints.MESSAGE_LIST_API[1])
                .upJson(RequestBodies.create(params))
                .converter(new ResponseConverter<BaseModel<List<MessageVo>>>() {
                });

        Observable<BaseModel<List<MessageVo>>> result = preRequest.adapt(new ObservableBody<BaseModel<List<MessageVo>>>() {

        });

        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<List<MessageVo>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ObserverSubscriber<BaseModel<List<MessageVo>>>(getContext()) {
                    @Override
                    public void onNext(BaseModel<List<MessageVo>> data) {
                        super.onNext(data);
                        // Any exception while updating the UI is swallowed, which leaves the list
                        // as it was.
                        try {
                            swipeRefresh.setRefreshing(false);
                            // After every successful fetch, MainActivity's own getClassifyMessage
                            // runs too. This step is skipped when getActivity returns null because
                            // the fragment is detached.
                            MainActivity activity = ((MainActivity) getActivity());
                            if (activity != null) {
                                activity.getClassifyMessage();
                            }
                            showClassifyMessage(data.getData());
                        }catch (Exception ignored){

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void showClassifyMessage(List<MessageVo> messageVos) {
        try {
            // loadMoreEnd(true) marks that there are no more pages and hides the load-more footer,
            // so the list is always treated as a single page.
            classifyAdapter.loadMoreEnd(true);
            // A null or empty list shows the empty-state text and hides the RecyclerView. The
            // adapter keeps its previous data; that data is only hidden.
            if (messageVos != null && messageVos.size() > 0) {
                this.messageVos.clear();
                // setNewData hands the response list to the adapter. The field copy is refilled
                // separately below.
                classifyAdapter.setNewData(messageVos);
                tv_no_shared_report.setVisibility(View.GONE);
                mRcvNews.setVisibility(View.VISIBLE);
                this.messageVos.addAll(messageVos);
                classifyAdapter.notifyDataSetChanged();
            } else {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);

            }
        }catch (Exception ignored){

        }
    }

    @Override
    public void isCheckService(MessageVo news) {

    }

    @Override
    public void isCheckBindCard(List<Patient> patient, MessageVo news) {

    }

    @Override
    public void isBindCardError(MessageVo news) {

    }

    @Override
    public void updateAppSer(List<AisAppPubService> aisAppPubServices, String consultType, String type, String url,  String serviceCode, String furthConsultOrderId) {
        // Warns only when the list is empty. A non-empty list is not acted on here.
        if (aisAppPubServices.size()<=0){
            ToastUtils.showWarning("暂未配置服务");
        }
    }

    @Override
    public void isCheckError(String message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields on the view returned by the base class and keeps the Unbinder
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, and onEventChange no longer receives
        // events.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Events with an empty flag are ignored. Only "MsgListRefresh" triggers a refetch, and it
        // is delivered on the main thread.
        if(!TextUtils.isEmpty(event.getEventFlag()))
            switch (event.getEventFlag()){
                case "MsgListRefresh":
                    getClassifyMessage();
                    break;
            }
    }

}
