/*
 * Credit-card payment screen for railway orders that sets the pay button label and the total still
 * to pay, recomputes that total on refresh, sends payments through CreditCardPayUtil.requestPay
 * and finishes with a success result.
 */
package com.velralio.android.railway.payment;

import android.content.Intent;
import android.os.Bundle;

import com.velralio.android.railway.R;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.paymethod.creditcard.CreditCardPayDefaultActivity;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.utils.PaymentUtil;

public class RaiwayCreditCardPayImpl extends CreditCardPayDefaultActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		setPayButtonContent(getString(R.string.confirm_pay));
		// The amount shown is the total minus caPayAmount, or minus caAmount when isOpenCA is set;
		// for example, totalPrice 100 and caAmount 30 with CA open give doubleFormat(70).
		String price = PaymentUtil.doubleFormat(totalPrice - caPayAmount);
		String showTotalStr = getPriceString(price, "RMB");
		if (isOpenCA) {
			price = PaymentUtil.doubleFormat(totalPrice - caAmount);
			showTotalStr = getPriceString(price, "RMB");
		}
		setPayPriceTotalStr(showTotalStr);
	}

	@Override
	public void processRefreshView() {
		initView();
	}

	@Override
	public void processPayResullt() {
		// Reports RESULT_OK with CreditPayResult=true to the launching activity before leaving.
		setResult(RESULT_OK, new Intent().putExtra("CreditPayResult", true));
		back();
	}

	@Override
	public void next(CreditCardInfo creditCardInfo) {
		int categoryId = getProductId(creditCardInfo.getCreditCardType().getId());
		CreditCardPayUtil.requestPay(RaiwayCreditCardPayImpl.this, orderId, caAmount, notifyUrl, tradeToken, bizType,
				creditCardInfo, totalPrice, isOpenCA, caPayAmount,categoryId);
	}
}
