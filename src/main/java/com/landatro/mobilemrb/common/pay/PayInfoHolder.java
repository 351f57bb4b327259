package com.landatro.mobilemrb.common.pay;

/**
 * 与 common.config.PayInfoHolder 是同一份支付记录（医院首页用这个包名）
 */
public class PayInfoHolder extends com.landatro.mobilemrb.common.config.PayInfoHolder {
}
