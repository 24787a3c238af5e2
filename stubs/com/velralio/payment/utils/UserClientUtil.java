// Stand-in for the payment library's user hook (com.velralio.payment.utils.UserClientUtil).
package com.velralio.payment.utils;

public class UserClientUtil {
    public interface UserClient {
        boolean isLogin();

        boolean isHasSetPwdForCashAccount();

        String getProxy();

        String getSessionToken();

        String getPassword();

        long getCardNo();

        void setHasSetPwdForCashAccount(boolean state);
    }
}
