// Stand-in for the host app's signed-in user (com.velralio.myelong.usermanager.User): signed out until
// com.velralio.activity.others.LoginActivity signs an account in; kept in memory for the process.
package com.velralio.myelong.usermanager;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    private boolean login;
    private long cardNo;
    private String sessionToken;
    private String phoneNo;
    private String password;
    private boolean hasSetPwdForCashAccount;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs the account in: its card number is derived from the account, the session token is new. */
    public void login(String account, String password) {
        this.login = true;
        this.cardNo = account.hashCode() & 0x7fffffffL;
        this.sessionToken = UUID.randomUUID().toString();
        this.phoneNo = account.matches("1\\d{10}") ? account : "";
        this.password = password;
    }

    public void logout() {
        login = false;
        cardNo = 0;
        sessionToken = null;
        phoneNo = null;
        password = null;
        hasSetPwdForCashAccount = false;
    }

    public boolean isLogin() {
        return login;
    }

    public long getCardNo() {
        return cardNo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPassword() {
        return password;
    }

    public boolean isHasSetPwdForCashAccount() {
        return hasSetPwdForCashAccount;
    }

    public void setHasSetPwdForCashAccount(boolean hasSetPwdForCashAccount) {
        this.hasSetPwdForCashAccount = hasSetPwdForCashAccount;
    }
}
