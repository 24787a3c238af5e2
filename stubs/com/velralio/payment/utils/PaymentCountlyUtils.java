// Stand-in for the payment library's analytics hook (com.velralio.payment.utils.PaymentCountlyUtils).
package com.velralio.payment.utils;

public class PaymentCountlyUtils {
    public interface CountlyClient {
        void UserClientPageOpen(String title, String url);

        void UserClientSpotClick(String pageclickcode, String clicktype);

        void UserClientPageInfo(String page, String action, Object obj);

        void UserClientPageInfo(String page, String action);
    }
}
