package com.velralio.android.railway.entity;

/**
 * What is read from a mainland identity card number (see Utils.parseIdCard): whether the number
 * is valid and the birthday it holds, as yyyy-MM-dd.
 */
public class IdCard {

    private boolean valid;

    private String birthday;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
