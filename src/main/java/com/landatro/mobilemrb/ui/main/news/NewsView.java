package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;

import java.util.List;

public interface NewsView {
    void isCheckService(MessageVo vo);

    void isCheckError(String msg);

    void isCheckBindCard(List<Patient> patients, MessageVo vo);

    void isBindCardError(MessageVo vo);

    void updateAppSer(List<AisAppPubService> models, String consultType, String type, String url, String serviceCode, String furthConsultOrderId);
}
