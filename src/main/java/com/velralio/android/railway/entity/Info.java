package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * One banner of the ads strip (HomePageAdsView): picture, link opened on a tap, title, and
 * whether the link needs login (login == 1).
 */
public class Info implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jumpLink;
    private String picUrl;
    private String adName;
    private int login;

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }
}
