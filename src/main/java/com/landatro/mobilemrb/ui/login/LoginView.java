/*
 * Callbacks LoginPresenter makes on the login screen: field errors from the input checks, login
 * outcomes sorted by errCode, and results of SMS code requests.
 */
package com.landatro.mobilemrb.ui.login;

import com.baseframe.utils.blacklist.bean.SendReMsg;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.model.BaseModel;

/**
 * 登录页的视图回调
 */
public interface LoginView {
    void showPhoneLayoutError(String error);

    void showPswdLayoutError(String error);

    void turn2HomeActivity(User user, String errCode);

    void showRegisterDialog();

    void showReObtainAuthView();

    void doubleFactorView(String type);

    void sendVerCode(BaseModel<SendReMsg> model);
}
