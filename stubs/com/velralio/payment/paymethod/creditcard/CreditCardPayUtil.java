// Stand-in for the host's credit-card payment request (com.velralio.payment.paymethod.creditcard
// .CreditCardPayUtil): there is no payment service here, so a request always answers unpaid.
package com.velralio.payment.paymethod.creditcard;

import android.app.Activity;
import android.widget.Toast;

import com.velralio.payment.entity.CreditCardInfo;

public class CreditCardPayUtil {
    public static void requestPay(Activity activity, String orderId, double caAmount, String notifyUrl,
            String tradeToken, int bizType, CreditCardInfo creditCardInfo, double totalPrice, boolean isOpenCA,
            double caPayAmount, int categoryId) {
        Toast.makeText(activity, "支付未完成，订单待支付", Toast.LENGTH_SHORT).show();
    }
}
