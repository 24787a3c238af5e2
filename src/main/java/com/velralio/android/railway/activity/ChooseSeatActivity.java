/*
 * Shows the seat-choice service options and a banner carousel. initContentView inflates the
 * layout, binds the ad view, registers click listeners and then requests banners. Each option
 * click stores a choose type through ChooseSeatModule and then starts
 * RailwaySearchChooseSeatActivity. A banner response with pictures fills ads_view and a handler
 * message shows it half a second later; a missing, zero-status or empty response hides it.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.android.railway.entity.Info;
import com.velralio.android.railway.module.BannerManagerModule;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseSeatActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Assigned in initView and used later by both the banner callback and mHandler.
     */
    private HomePageAdsView ads_view;

    /**
     * Only message code 0 does anything: it makes ads_view visible. The banner callback sends it
     * after loading ads; other codes are ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ads_view.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Created after the banner request is issued and handed to ads_view.
     */
    private BannerManagerModule mBannerManagerModule;

    @Override
    protected void initContentView() {
        // initView must run before getBannerAds, because getBannerAds and its callback dereference
        // ads_view.
        setContentView(R.layout.choose_seat);
        initView();
        initListener();
        getBannerAds();
        setHeader(R.string.choose_seat);

    }

    private void initListener() {
        // All listeners point at this activity; onClick tells the options apart by view id.
        findViewById(R.id.rl_choose_seat_send_ticket).setOnClickListener(this);//送票
        findViewById(R.id.rl_choose_seat_gao).setOnClickListener(this);//高铁选座
        findViewById(R.id.rl_choose_seat_sleeper_lower).setOnClickListener(this);//动车卧铺下铺
        findViewById(R.id.rl_choose_seat_sleeper_upper).setOnClickListener(this);//动车卧铺上铺
        findViewById(R.id.rl_choose_seat_widonw).setOnClickListener(this);//动车窗边
        findViewById(R.id.rl_choose_seat_continue).setOnClickListener(this);//动车，高铁，普铁，选座，砍价，网站服务

    }

    private void initView() {

        ads_view = (HomePageAdsView) findViewById(R.id.ads_view);
    }

    @Override
    public void onClick(final View v) {
        // Every option opens the same screen. The choice is carried only by the type stored with
        // putChooseType, not by intent extras, so it must be stored before startActivity.
        Intent intent = new Intent(ChooseSeatActivity.this, RailwaySearchChooseSeatActivity.class);
        switch (v.getId()) {
            case R.id.rl_choose_seat_send_ticket:   //送票
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_SEND_TICKET);
                startActivity(intent);
                break;
            case R.id.rl_choose_seat_gao: // 高铁选座
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_GAO);
                startActivity(intent);
                break;
            case R.id.rl_choose_seat_sleeper_lower: // 动车卧铺下铺
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_SLEEPER_LOWER);
                startActivity(intent);
                break;
            case R.id.rl_choose_seat_sleeper_upper: //动车卧铺上铺
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_SLEEPER_UPPER);
                startActivity(intent);
                break;
            case R.id.rl_choose_seat_widonw: //动车窗边
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_WINDOW);
                startActivity(intent);
                break;
            case R.id.rl_choose_seat_continue: //动车
                ChooseSeatModule.putChooseType(ChooseSeatActivity.this, ChooseSeatModule.PERSON_TYPE_CONTINUE);
                startActivity(intent);
                break;
        }
        // Runs after the switch for every click, so base-class handling also applies to ids the
        // switch does not match.
        super.onClick(v);
    }


    private void getBannerAds() {
        omsTrainApi api = new omsTrainApi();
        // "wyxzHomeBanner" is the banner key sent with this request.
        api.getBanner(this, false, "wyxzHomeBanner", new AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>() {
            @Override
            public void onTaskPost(ElongRequest request, GetBannerRequestOption option, GetBannerResponse response) {
                // 若bannerPic为null，说明没有获取到banner列表
                if (response.bannerPic != null && response.bannerPic.status != 0) {
                    // Reached only when bannerPic exists and its status is non-zero. A zero status
                    // is handled like a missing banner list and hides the view at 127.
                    List<GetBannerResponse.Pic> piclist = response.bannerPic.picList;
                    if (piclist != null && piclist.size() != 0) {
                        // Each Pic becomes one Info in the same order: link goes to the jump link,
                        // url to the picture URL and note to the ad name.
                        ArrayList<Info> mInfoList = new ArrayList<>();
                        for (int i = 0; i < piclist.size(); i++) {
                            Info info = new Info();
                            info.setJumpLink(piclist.get(i).link);
                            info.setPicUrl(piclist.get(i).url);
                            info.setAdName(piclist.get(i).note);
                            mInfoList.add(info);
                        }
                        ads_view.invalidateAdsWithReadAds(mInfoList);
                        // The view becomes visible 500 ms after the ads are handed over, through
                        // message 0 on mHandler.
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // A null or empty picture list hides the carousel instead of showing an
                        // empty one.
                        ads_view.setVisibility(View.GONE);
                    }
                } else {
                    ads_view.setVisibility(View.GONE);
                }
            }

        });
        // Runs right after the request call, whatever the response turns out to be.
        mBannerManagerModule = new BannerManagerModule(this);
        ads_view.setmBannerManager(mBannerManagerModule);
    }
}
