/*
 * Extends HomePresenter so the news page reuses the home page's request methods, bound to its
 * RxFragment.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.ui.main.home.HomePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 消息页的请求：服务是否开通、服务列表、就诊人列表，与首页同一组请求
 */
public class NewsModel extends HomePresenter {

    public NewsModel(RxFragment rxFragment) {
        super(rxFragment);
    }
}
