/*
 * Callbacks the shared NewsPresenter helpers deliver to: an enabled service, an error message, or
 * the service list with the five click parameters echoed back.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;

import java.util.List;

public interface NewsClassifyView {
    void isCheckService(MessageVo vo);

    void isCheckError(String msg);

    void updateAppSer(List<AisAppPubService> models, String consultType, String type, String url, String serviceCode, String furthConsultOrderId);
}
