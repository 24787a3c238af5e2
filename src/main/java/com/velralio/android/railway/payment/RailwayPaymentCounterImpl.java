/*
 * Specialises the payment counter activity for railway orders: it fixes the business type, returns
 * true from isUseHongbaoFormCA, names RaiwayCreditCardPayImpl as the card screen and builds the
 * cash-account password reset intent through Mantis.
 */
package com.velralio.android.railway.payment;

import android.content.Context;
import android.content.Intent;

import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.payment.AbsPaymentCounterActivity;

public class RailwayPaymentCounterImpl extends AbsPaymentCounterActivity {

	@Override
	protected void setBizType() {
		bizType = 1022;
	}

	@Override
	protected boolean isUseHongbaoFormCA() {
		return true;
	}

	@Override
	public Class<?> getCreditCardPayActivity() {
		return RaiwayCreditCardPayImpl.class;
	}

	@Override
	protected Intent getCAPasswordResetActivityIntent(Context mContext) {
		Intent forgetCaPassword = null;
		try {
			forgetCaPassword = Mantis.getPluginIntent(mContext, "com.velralio.android.myelong", "MyElongCashSetPwdActivity");

		} catch (Exception e) {
			LogWriter.logException("AbsPaymentCounterActivity", -2, e);
		}
		// Null when the plugin lookup throws; the exception is only logged.
		return forgetCaPassword;
	}
}
