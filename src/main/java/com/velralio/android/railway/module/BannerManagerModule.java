/*
 * Opens home-page banner links in the in-app WebViewActivity, first making the user log in when
 * the banner asks for it. verifyIsNeedLogin stores the link, title and login flag in fields. If
 * login is needed and missing, it starts LoginActivity for a result and returns. The host activity
 * must forward its onActivityResult here so that, after a successful login, the stored link gets
 * the user's card number and opens. Each opened link also sends a click event.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.myelong.usermanager.User;

/**
 * 广告轮播模块
 *
 */
public class BannerManagerModule implements HomePageAdsView.IBannerManager{
    /**
     * 去登陆的请求码
     */
    private static final int BANNER_GOTO_LOGIN_REQUEST_CODE = 1001;

    /**
     * A fixed promotion URL constant that the methods here never read.
     */
    private static final String BANNER_BIND_URL = "http://promotion.example/flight/test/index.html";


    private BaseActivity mActivity;
    private String mJumpLink;
    private String mNote;
    private int mLogin;

    public BannerManagerModule(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void verifyIsNeedLogin(String jumpLink, String note, int login) {
        mJumpLink = jumpLink;
        mNote = note;
        mLogin = login;

        // A login flag of 1 means the target page needs the user's card number in the link.
        if (mLogin == 1) {//需要登陆

            if (!User.getInstance().isLogin()) {//未登陆，跳转到登陆界面
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // The stored fields carry the link across the login round trip; onActivityResult
                // resumes from them.
                mActivity.startActivityForResult(intent, BANNER_GOTO_LOGIN_REQUEST_CODE);
                return;
            } else {//已经登陆

                // A query separator is picked so existing parameters survive, e.g. "a.html?x=1"
                // becomes "a.html?x=1&uid=" plus the card number, and "a.html" becomes
                // "a.html?uid=" plus it.
                if (!TextUtils.isEmpty(mJumpLink) && mJumpLink.contains("?")) {
                    mJumpLink = mJumpLink + "&uid=" + User.getInstance().getCardNo();
                } else {
                    mJumpLink = mJumpLink + "?uid=" + User.getInstance().getCardNo();
                }
            }
        }

        gotoWebView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_OK for this module's request code continues; a cancelled login leaves the
        // banner unopened.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case BANNER_GOTO_LOGIN_REQUEST_CODE:

                        // Appends uid the same way verifyIsNeedLogin does for an already logged-in
                        // user.
                        if (!TextUtils.isEmpty(mJumpLink) && mJumpLink.contains("?")) {
                            mJumpLink = mJumpLink + "&uid=" + User.getInstance().getCardNo();
                        } else {
                            mJumpLink = mJumpLink + "?uid=" + User.getInstance().getCardNo();
                        }
                        gotoWebView();
                        break;

                }
                break;
        }
    }

    private void gotoWebView(){
        Intent intentIntancy = new Intent(mActivity, WebViewActivity.class);
        // The link is sent as "url" and the banner note as "title".
        intentIntancy.putExtra("url", mJumpLink);
        intentIntancy.putExtra("title", mNote);
        mActivity.startActivity(intentIntancy);


        // Every banner open, with or without login, reports the same click event for the train
        // search page.
        CountlyEventManager.sendClickEvent("trainSearchPage","ad");
    }

}
