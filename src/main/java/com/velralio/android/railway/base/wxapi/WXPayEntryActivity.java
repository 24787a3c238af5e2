package com.velralio.android.railway.base.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a payment (named to the payment library by PaymentHelper).
 * WeChat is not installed here, so no payment comes back: the screen ends the WeChat payment state
 * and closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this, false);
        finish();
    }
}
