package com.landatro.mobilemrb.base;

/**
 * 项目中非 MVP 页面的基类（与 BaseWebAppActivity 相同：布局设置后绑定 ButterKnife）
 */
public abstract class BaseAppActivity extends BaseWebAppActivity {
}
