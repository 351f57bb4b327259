/*
 * Extends NewsClassifyView's callbacks with the bind-card results, which
 * NewsPresenter.checkBindCard delivers with the original message.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.classify.NewsClassifyView;
import com.landatro.mociremrb.bean.Patient;

import java.util.List;

/**
 * 消息页：分类消息页的回调，加上绑卡查询的结果
 */
public interface NewsView extends NewsClassifyView {
    void isCheckBindCard(List<Patient> patients, MessageVo vo);

    void isBindCardError(MessageVo vo);
}
