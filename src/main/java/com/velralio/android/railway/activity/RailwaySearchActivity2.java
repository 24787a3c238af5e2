/*
 * Drives the train-ticket search home screen: the user picks departure and arrival stations and a
 * date, then the screen opens the result list and records the route as a recent search. At
 * creation it starts several background requests, some chained through callbacks: the city-data
 * version check leads to a station-list prefetch, and the delivery-address fetch refreshes a
 * cached copy via the Handler. The 12306 operated-switch result fixes the server "today" from
 * which every date is derived, and may trigger a student-fare interval refresh. The emergency-tip
 * result triggers the banner fetch, which in turn posts the slide-in animation. Picker results
 * return through onActivityResult.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.entity.GetCityDataRequestOption;
import com.velralio.android.railway.api.entity.GetCityDataResponse2;
import com.velralio.android.railway.api.entity.GetDeliveryAddressReqOption;
import com.velralio.android.railway.api.entity.GetDeliveryAddressResponse;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalRequestOption;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalrResponse;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.entity.IsOperatedRequestOption;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.Info;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.grab.activity.GrabTicketTaskActivity;
import com.velralio.android.railway.module.BannerManagerModule;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.CityDataModule;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Uses the base class's onClick and window lock; this class adds the search-form logic on top of
 * them.
 */
public class RailwaySearchActivity2 extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Request codes tell onActivityResult which launched screen is returning; 1003 and 1004 route
     * a successful return to the order list or the grab-ticket task screen.
     */
    private final static int REQUEST_CODE_PICK_DATE = 1;
    private final static int REQUEST_CODE_PICK_LEAVE_STATION = 2;
    private final static int REQUEST_CODE_PICK_ARRIVE_STATION = 3;
    private final static int REQUEST_CODE_BACK_FROM_LIST = 4;
    private final static int REQUEST_CODE_TO_LOGIN_PAGE = 1003; //去登录页面
    private final static int REQUEST_CODE_TO_LOGIN_PAGE_BY_GRAB = 1004; //抢票列表登录页面

    /**
     * Departure date shown on screen; defaults to server today plus one day, and setLeaveDate
     * resets it to that whenever it is null or earlier than server today.
     */
    private Calendar currSelectedDate;
    /**
     * First selectable day, always set to server today; handed to the date picker and sent to the
     * list as "firstDay".
     */
    private Calendar startCaldendar;
    private TextView leaveDay;
    private TextView leaveMonth;
    private TextView leaveWeekDay;
    private TextView leaveCity_tv;
    private TextView arriveCity_tv;
    /**
     * Fallback cities, used only when SharedPreferenceToolsForTrain returns null for the saved
     * leave or arrive city.
     */
    private String leaveCityStr = "北京";
    private String arriveCityStr = "上海";
    private HomePageAdsView mAdsView;
    private LinearLayout ll_search_top;
    private LinearLayout llIndexContent;
    private CityDataModule mCityDataModule;
    private BannerManagerModule mBannerManagerModule;
    /**
     * Last tip response, kept so a tap on the tip bar can open its detail page.
     */
    private GetTipResult mGetTipResult;

    /**
     * Parallel arrays: index j gives the row, its leave label and its arrive label for the j-th
     * recent route in searchDataList.
     */
    private int[] searchHistory = { R.id.train_search_history1, R.id.train_search_history2, R.id.train_search_history3 };
    private int[] searchHistoryLeave = { R.id.train_search_history1_leave, R.id.train_search_history2_leave, R.id.train_search_history3_leave };
    private int[] searchHistoryArrive = { R.id.train_search_history1_arrive, R.id.train_search_history2_arrive, R.id.train_search_history3_arrive };
    /**
     * Recent routes as "leave - arrive" strings, most recent first; saveLatestSearchHistory trims
     * the list to three entries.
     */
    private LinkedList<String> searchDataList = new LinkedList<>();
    private TextView railway_search_emergency_tips_tv;
    private LinearLayout railway_search_emergency_tips;
    private OperatedModule mOperatedModule;
    private IsOperatedResult mIsOperatedResult;
    private boolean is12306Operated = false;
    /**
     * Passed as the show-loading flag to the startup requests; nothing in this file changes it
     * from false.
     */
    private boolean mIsShowLoadingDialog = false; // 是否显示loading
    /**
     * Student-fare version from the operated result, compared with the stored version to decide
     * whether intervals must be fetched again.
     */
    private String studentPreferentialVersion; // 学生票的版本号

    /**
     * Network callbacks post here so UI and storage work runs on the thread that created the
     * activity: what 0 plays the banner slide-in, 1 fetches banners, 2 caches a new
     * delivery-address response.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                showBannerByAnim();
                break;
            case 1:
                getBannerAds();
                break;
            case 2:
                GetDeliveryAddressResponse response = (GetDeliveryAddressResponse) msg.obj;
                // Stores the whole response as fastjson JSON and then its sign; the stored sign is
                // what getDeliveryAddress compares against on the next fetch.
                DeliveryAddressModule.saveDeliveryAddress(RailwaySearchActivity2.this, JSON.toJSONString(response));
                DeliveryAddressModule.setDeliveryAddressSign(RailwaySearchActivity2.this, response.sign);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Database and request headers are set up before any of the requests below are sent.
        DBTools.getInstance(this);
        new RailwayHeaderParamInit(this).initRequestHeaderParams();

        mCityDataModule = new CityDataModule(this);
        // 检查城市数据是否需要更新
        checkCityDataVersion();

        // 获取地址信息
        getDeliveryAddress();

        mOperatedModule = new OperatedModule(this);

        // 处理12306线上， 线下
        get12306IsOperated();

        // 获取紧急提示
        getOmsTip(mIsShowLoadingDialog);

        // 获取最近搜索历史记录
        getSearchHistory();

        // 填充最近3条历史记录
        showLatestSearchHistoty();
    }

    /**
     * 获取收货地址
     */
    private void getDeliveryAddress() {
        String strDeliveryAddress = DeliveryAddressModule.getDeliveryAddress(this);
        // If the cached address is empty, unparseable or has no provinces, the stored sign is
        // cleared so that any non-empty server sign differs from it and the cache gets rewritten.
        if (!StringUtils.isNotEmpty(strDeliveryAddress)
                || DeliveryAddressModule.parseDeliveryAddressData(strDeliveryAddress) == null
                || DeliveryAddressModule.parseDeliveryAddressData(strDeliveryAddress).provinceList.size() <= 0) {
            DeliveryAddressModule.setDeliveryAddressSign(this, "");
        }

        omsTrainApi api = new omsTrainApi();
        api.getDeliveryAddress(this, false, new AbstractApiCallback<GetDeliveryAddressReqOption, GetDeliveryAddressResponse>() {
            @Override
            public void onTaskPost(ElongRequest request, GetDeliveryAddressReqOption option, GetDeliveryAddressResponse response) {
                if (null != response && null != response.sign) {
                    // sign与本地不同时才更新本地地址数据
                    if (!response.sign.equals(DeliveryAddressModule.getDeliveryAddressSign(RailwaySearchActivity2.this))) {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 检查城市数据版本是否需要更新
     */
    private void checkCityDataVersion() {
        // Raw callback type: the response is ignored, and reaching onTaskPost is what starts the
        // station prefetch.
        mCityDataModule.checkCityVersion(mIsShowLoadingDialog, new AbstractApiCallback() {
            @Override
            public void onTaskPost(ElongRequest request, RequestOption option, Object response) {
                preLoadData();
            }
        });
    }

    /**
     * 获取广告
     */
    private void getBannerAds() {
        omsTrainApi api = new omsTrainApi();
        api.getBanner(this, mIsShowLoadingDialog, "nseHomeBanner_9.5", new AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>() {
            @Override
            public void onTaskPost(ElongRequest request, GetBannerRequestOption option, GetBannerResponse response) {
                // A missing banner block or status 0 hides the ad view; otherwise an empty or null
                // picture list hides it too.
                if (response.bannerPic == null || response.bannerPic.status == 0) {
                    mAdsView.setVisibility(View.GONE);
                } else {
                    List<GetBannerResponse.Pic> picList = response.bannerPic.picList;
                    if (picList == null || picList.size() == 0) {
                        mAdsView.setVisibility(View.GONE);
                    } else {
                        // Each picture's link, url, note and login flag are copied into an Info in
                        // the same order before the ad view is refreshed.
                        ArrayList<Info> infos = new ArrayList<Info>();
                        for (int i = 0; i < picList.size(); i++) {
                            Info info = new Info();
                            info.setJumpLink(picList.get(i).link);
                            info.setPicUrl(picList.get(i).url);
                            info.setAdName(picList.get(i).note);
                            info.setLogin(picList.get(i).login);
                            infos.add(info);
                        }
                        mAdsView.invalidateAdsWithReadAds(infos);
                    }

                }
                // Sent on both branches, so after 500 ms showBannerByAnim runs even when the ads
                // are hidden, letting a visible tip bar still slide in.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.train_search2);
        setHeader(R.string.train_search_title);

        initView();

        viewListener();

        // Until the operated result arrives, getServerTodayDate falls back to the device clock;
        // set12306IsOperated recomputes the dates once it arrives.
        currSelectedDate = getServerTodayDate();

        // Calendar.add rolls over month and year, so the last day of a month becomes the first of
        // the next.
        currSelectedDate.add(Calendar.DATE, 1);

        m_serviceTelNumber = "4000000000";

        setLeaveDate();

        // Cities saved by onSubmit override the defaults; a null from storage keeps the default
        // name.
        String localLeaveCity = SharedPreferenceToolsForTrain.getInstance().getLeaveCity(this);
        String localArriveCity = SharedPreferenceToolsForTrain.getInstance().getArriveCity(this);

        if (localLeaveCity != null) {
            leaveCityStr = localLeaveCity;
        }

        if (localArriveCity != null) {
            arriveCityStr = localArriveCity;
        }

        leaveCity_tv.setText(leaveCityStr);
        arriveCity_tv.setText(arriveCityStr);
        // The order-list button in the header is shown and opens the order list directly.
        findViewById(R.id.common_head_orderlist).setVisibility(View.VISIBLE);

        findViewById(R.id.common_head_orderlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                startActivity(new Intent(RailwaySearchActivity2.this, MyElongRailwayOrderListActivity.class));
            }
        });

    }

    private void initView() {
        railway_search_emergency_tips_tv = (TextView) findViewById(R.id.railway_search_emergency_tips_tv);
        railway_search_emergency_tips = (LinearLayout) findViewById(R.id.railway_search_emergency_tips);
        leaveDay = (TextView) findViewById(R.id.train_search_leave_day);
        leaveWeekDay = (TextView) findViewById(R.id.train_search_leave_weekday);
        leaveMonth = (TextView) findViewById(R.id.train_search_leave_month);
        leaveCity_tv = (TextView) findViewById(R.id.train_search_leavecity);
        arriveCity_tv = (TextView) findViewById(R.id.train_search_arrivecity);
        ll_search_top = (LinearLayout) findViewById(R.id.ll_search_top);
        mAdsView = (HomePageAdsView) findViewById(R.id.ads_view);
        mBannerManagerModule = new BannerManagerModule(this);
        mAdsView.setmBannerManager(mBannerManagerModule);

        llIndexContent = (LinearLayout) findViewById(R.id.ll_index_content);
    }

    private void viewListener() {
        // All of these route to onClick below; the tip bar is wired separately in showOmsTip, and
        // only when its tip has content.
        findViewById(R.id.train_search_leavecity_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_arrivecity_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_leavedate_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_city_switch).setOnClickListener(this);
        findViewById(R.id.railway_search_commit_search).setOnClickListener(this);
        findViewById(R.id.train_search_history1).setOnClickListener(this);
        findViewById(R.id.train_search_history2).setOnClickListener(this);
        findViewById(R.id.train_search_history3).setOnClickListener(this);
        findViewById(R.id.common_head_back).setOnClickListener(this);
    }

    /**
     * 本接口功能：获取是否支持铁路查询功能的开关区分12306线上/线下
     */
    private void get12306IsOperated() {
        oms12306Api api = new oms12306Api();
        api.get12306IsOperated(this, mIsShowLoadingDialog, true, new AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult>() {
            @Override
            public void onTaskPost(ElongRequest request, IsOperatedRequestOption option, IsOperatedResult response) {
                // Stored even when null; set12306IsOperated handles null by recording the switch
                // as off and skipping the rest.
                mIsOperatedResult = response;
                mOperatedModule.save12306IsOperatedData(response);
                set12306IsOperated();
            }
        });
    }

    /**
     * 保存12306开关结果，更新学生票版本并重设可选日期
     */
    private void set12306IsOperated() {
        // Saved before the null check, so a missing result still writes false for
        // "operated12306IsOpen".
        save12306OperatedResult();
        if (null == mIsOperatedResult) {
            return;
        }
        // 本地的学生票版本和网络返回的不一致时，保存新版本并重新获取优惠区间
        studentPreferentialVersion = mIsOperatedResult.getStudentPreferentialVersion();
        String studentPreferentialVersionShared = CityDataModule.getStudentPreferentialVersion(this);
        // Intervals are fetched on first run (no stored version) or when versions differ, e.g.
        // stored "3" and server "4" saves "4" and fetches; equal versions skip the request.
        if (TextUtils.isEmpty(studentPreferentialVersionShared)) {// 本地为空，第一次。
            CityDataModule.saveStudentPreferentialVersion(this, studentPreferentialVersion);
            getPreferentialInterval();
        } else if (!studentPreferentialVersionShared.equals(studentPreferentialVersion)) {// 不相等。本地和网络返回不一样。将网络版本保存并重新请求
            CityDataModule.saveStudentPreferentialVersion(this, studentPreferentialVersion);
            getPreferentialInterval();
        }

        // 重新设定可选日期
        getStartCalendarByType();
        // Replaces any date already chosen with server tomorrow, then redraws the date labels.
        getCurrentCalendarByType();
        setLeaveDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the passenger-type choice each time the screen returns, and setLeaveDate moves a
        // date that has fallen before server today to tomorrow.
        ChooseSeatModule.putChooseType(this, ChooseSeatModule.PERSON_TYPE_NOTHING);
        setLeaveDate();
    }

    private void onSubmit() {
        // Persisted so the next launch restores the same cities in initContentView.
        SharedPreferenceToolsForTrain.getInstance().saveLeaveCity(this, String.valueOf(leaveCity_tv.getText()));
        SharedPreferenceToolsForTrain.getInstance().saveArriveCity(this, String.valueOf(arriveCity_tv.getText()));

        boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
        // Filters are reset to defaults first, then "number_type" is set to 1 when the high-speed
        // box is checked and 0 otherwise.
        SearchListFilterModule.setDefaultFitler(this);
        SearchListFilterModule.setFilterValue(this, "number_type", isGao ? 1 : 0);
        SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);

        Intent i = new Intent(this, RailwaySearchListActivity2.class);
        i.putExtra("leave", leaveCity_tv.getText().toString());
        i.putExtra("arrive", arriveCity_tv.getText().toString());
        i.putExtra("date", DateTimeUtils.formatCalendarToDateString(currSelectedDate));
        // Calendar.MONTH is zero-based, so month index 2 is written as 3; neither month nor day is
        // zero-padded, unlike the "date" extra.
        i.putExtra("firstDay", startCaldendar.get(Calendar.YEAR) + "-" + (startCaldendar.get(Calendar.MONTH) + 1) + "-" + startCaldendar.get(Calendar.DAY_OF_MONTH));
        // The server today string is passed only once the operated result has arrived.
        if (mIsOperatedResult != null) {
            i.putExtra("todayDate", mIsOperatedResult.todayDate);
        }
        i.putExtra("ticketType", "1");
        startActivityForResult(i, REQUEST_CODE_BACK_FROM_LIST);
    }

    private void getSearchHistory() {
        // Stored form is "A - B,C - D," with a trailing comma; when nothing is stored, "".split
        // gives one empty piece, which the empty check below skips.
        String historyStr = PreferenceManager.getDefaultSharedPreferences(this).getString("historySearch", "");
        int len = historyStr.split(",").length;
        for (int i = 0; i < len; i++) {
            if (!Utils.isEmptyString(historyStr.split(",")[i])) {
                searchDataList.add(historyStr.split(",")[i]);
            }
        }

    }

    private void saveLatestSearchHistory() {
        StringBuilder buffer = new StringBuilder();
        String arrive = arriveCity_tv.getText().toString().trim();
        String leave = leaveCity_tv.getText().toString().trim();
        String searchStr;
        // Nothing is recorded when either city is blank or both are the same.
        if (Utils.isEmptyString(arrive) || Utils.isEmptyString(leave) || arrive.equals(leave)) {
            return;
        }
        searchStr = leave + " - " + arrive;
        // An existing identical route is removed first, so repeating a search moves it to the
        // front instead of duplicating it.
        for (int i = 0; i < searchDataList.size(); i++) {
            if (searchDataList.get(i).equals(searchStr)) {
                searchDataList.remove(i);
                break;
            }

        }
        // Keeps at most three entries: [A, B, C] plus a new D gives [D, A, B]; re-searching B
        // gives [A, C] after removal, then [B, A, C].
        if (searchDataList.size() < 3) {
            searchDataList.addFirst(searchStr);

        } else {
            searchDataList.addFirst(searchStr);

            searchDataList.removeLast();

        }

        // Each entry is followed by a comma, matching the format getSearchHistory splits on.
        for (int i = 0; i < searchDataList.size(); i++) {
            buffer.append(searchDataList.get(i)).append(",");

        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("historySearch", buffer.toString());
        // apply writes asynchronously, so the in-memory list is what showLatestSearchHistoty uses
        // right after.
        editor.apply();
    }

    private void showLatestSearchHistoty() {
        // The history block stays hidden until at least one route exists; each entry then shows
        // one row.
        if (searchDataList == null || searchDataList.size() < 1) {
            return;
        }
        findViewById(R.id.train_search_history).setVisibility(View.VISIBLE);
        for (int j = 0; j < searchDataList.size(); j++) {
            findViewById(searchHistory[j]).setVisibility(View.VISIBLE);
            ((TextView) findViewById(searchHistoryLeave[j])).setText(searchDataList.get(j).split("-")[0].trim());
            ((TextView) findViewById(searchHistoryArrive[j])).setText(searchDataList.get(j).split("-")[1].trim());
        }
    }

    // 存状态到缓存
    private void saveStatus() {
        // Persists the high-speed checkbox before leaving for a picker screen, so its state is
        // kept.
        boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
        SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
    }

    private void onClickSwitchCity() {
        // Both texts are captured before animating; each out-animation's end sets its label to the
        // other city and plays the matching in-animation, so the swap happens mid-animation.
        final CharSequence leaveCity = leaveCity_tv.getText();
        final CharSequence arriveCity = arriveCity_tv.getText();

        final Animation animRightOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_right_out);
        final Animation animLeftIn = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_in);
        animRightOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leaveCity_tv.setText(arriveCity);
                leaveCity_tv.startAnimation(animLeftIn);
            }
        });

        final Animation animLeftOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_out);
        final Animation animRightIn = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_right_in);
        animLeftOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                arriveCity_tv.setText(leaveCity);
                arriveCity_tv.startAnimation(animRightIn);
            }
        });

        leaveCity_tv.startAnimation(animRightOut);
        arriveCity_tv.startAnimation(animLeftOut);
    }

    private void onClickLeaveDate() {
        Bundle bundleDepart = new Bundle();
        RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
        // The picker receives the first selectable day and the current choice; onClick refreshes
        // startCaldendar just before calling this.
        valueDepart.startDate = startCaldendar;
        valueDepart.selectedDay = currSelectedDate;
        bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
        myStartActivityForResult(RailwayDatesPickerActivity2.class, bundleDepart, REQUEST_CODE_PICK_DATE);
    }

    // 获得可选日期的第一天
    private void getStartCalendarByType() {
        // Both helpers reread server today on each call, so they pick up the operated result once
        // it has arrived.
        startCaldendar = getServerTodayDate();
    }

    // 获得当前的选择日期
    private void getCurrentCalendarByType() {
        currSelectedDate = getServerTodayDate();
        currSelectedDate.add(Calendar.DATE, 1);
    }

    @Override
    public void onClick(View v) {
        // Clicks during a window lock are ignored entirely; every other click ends with the base
        // class's onClick.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
        case R.id.common_head_back:
            CountlyEventManager.sendClickEvent("trainSearchPage", "back");
            break;
        case R.id.railway_search_commit_search:
            // firstDay is refreshed before the list opens; the history is saved and redrawn after
            // the list activity is started.
            getStartCalendarByType();
            onSubmit();
            saveLatestSearchHistory();
            showLatestSearchHistoty();
            CountlyEventManager.sendClickEvent("trainSearchPage", "search");
            break;
        case R.id.railway_search_emergency_tips:
            // Opens the detail page for the stored tip; this view only has a listener when the tip
            // had content.
            OmsTipModule module = new OmsTipModule();
            module.gotoTipPage(this, mGetTipResult);

            CountlyEventManager.sendClickEvent("trainSearchPage", "urgencyTip");
            break;
        case R.id.train_search_leavedate_trigger:
            saveStatus();
            getStartCalendarByType();
            onClickLeaveDate();
            CountlyEventManager.sendClickEvent("trainSearchPage", "date");
            break;

        case R.id.train_search_history1:
            // Row index 0 to 2 selects the matching entry of searchDataList.
            setLeaveAndArriveCity(0);
            CountlyEventManager.sendClickEvent("trainSearchPage", "recentSearch");
            break;
        case R.id.train_search_history2:
            setLeaveAndArriveCity(1);
            CountlyEventManager.sendClickEvent("trainSearchPage", "recentSearch");
            break;
        case R.id.train_search_history3:
            setLeaveAndArriveCity(2);
            CountlyEventManager.sendClickEvent("trainSearchPage", "recentSearch");
            break;

        case R.id.train_search_leavecity_trigger:
            saveStatus();
            openStationsSelect(R.string.depart_station_list, REQUEST_CODE_PICK_LEAVE_STATION);
            CountlyEventManager.sendClickEvent("trainSearchPage", "fromCity");
            break;
        case R.id.train_search_city_switch:
            onClickSwitchCity();
            CountlyEventManager.sendClickEvent("trainSearchPage", "cityExchange");
            break;
        case R.id.train_search_arrivecity_trigger:
            saveStatus();
            openStationsSelect(R.string.arrive_station_list, REQUEST_CODE_PICK_ARRIVE_STATION);
            CountlyEventManager.sendClickEvent("trainSearchPage", "toCtiy");
            break;

        default:
            break;
        }

        super.onClick(v);
    }

    private void openStationsSelect(int title, int requestCode) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        // The picker returns its choice as "city_name", handled in onActivityResult under the
        // given request code.
        intent.putExtra("city_type", 2);
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    private void setLeaveAndArriveCity(int latestSelectPos) {
        // Only an empty list is guarded; the row index comes from a row that is visible only when
        // its entry exists.
        if (searchDataList == null || searchDataList.size() < 1) {
            return;
        }
        leaveCity_tv.setText(searchDataList.get(latestSelectPos).split("-")[0].trim());
        arriveCity_tv.setText(searchDataList.get(latestSelectPos).split("-")[1].trim());
    }

    private void setLeaveDate() {
        // Null or past dates (compared with server today) are replaced by server tomorrow before
        // the labels are drawn.
        if (null == currSelectedDate || DateTimeUtils.compareCalendar(currSelectedDate, getServerTodayDate()) < 0) {
            currSelectedDate = getServerTodayDate();
            currSelectedDate.add(Calendar.DATE, 1);
        }
        // Day and month are shown with the suffixes 日 and 月, the month shifted from zero-based.
        leaveDay.setText(String.valueOf(currSelectedDate.get(Calendar.DATE)) + "日");
        leaveMonth.setText(String.valueOf(currSelectedDate.get(Calendar.MONTH) + 1).concat("月"));
        String weekDay = DateTimeUtils.getShowWeekDay(currSelectedDate, false);
        leaveWeekDay.setText(weekDay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns are handled, and the banner module sees each of them before the
        // switch.
        if (resultCode == RESULT_OK) {
            mBannerManagerModule.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
            case REQUEST_CODE_PICK_DATE:
                if (null != data) {
                    // The picker returns a Calendar under "pickedDate"; setLeaveDate still moves
                    // it forward if it is before server today.
                    currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
                    setLeaveDate();
                }
                break;
            case REQUEST_CODE_PICK_LEAVE_STATION:
                if (null != data) {
                    // The raw picker name is kept in the field while the label shows the filtered
                    // name.
                    leaveCityStr = data.getStringExtra("city_name");
                    leaveCity_tv.setText(getFilterCityName(leaveCityStr));
                }
                break;
            case REQUEST_CODE_PICK_ARRIVE_STATION:
                if (null != data) {
                    arriveCityStr = data.getStringExtra("city_name");
                    arriveCity_tv.setText(getFilterCityName(arriveCityStr));
                }
                break;
            case REQUEST_CODE_TO_LOGIN_PAGE:
                startActivity(new Intent(this, MyElongRailwayOrderListActivity.class));
                break;
            case REQUEST_CODE_TO_LOGIN_PAGE_BY_GRAB:
                startActivity(new Intent(this, GrabTicketTaskActivity.class));
                break;
            default:
                break;
            }

        }
    }

    private String getFilterCityName(String name) {
        // For a name containing 包含, keeps the part before it and removes every "(": "A(包含B)"
        // splits to "A(" and returns "A"; other names are returned unchanged.
        if (!StringUtils.isEmpty(name) && name.contains("包含")) {
            String[] split = name.split("包含");
            String stationName = split[0];
            String replace = stationName.replace("(", "");
            return replace;
        }

        return name;
    }

    private void getOmsTip(boolean isshowdialog) {
        OmsTipModule module = new OmsTipModule();
        module.getOmsHomeTip(this, isshowdialog, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GetTipRequestOption option, GetTipResult response) {
                // The result is kept for taps on the tip bar; message 1 then starts the banner
                // fetch, whatever the tip outcome.
                mGetTipResult = response;
                showOmsTip(response);
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    private void showOmsTip(GetTipResult mGetTipResult) {
        // The bar is hidden on error, on a null showStatus, or on any showStatus other than "1".
        if (mGetTipResult.isIsError() || mGetTipResult.showStatus == null || !mGetTipResult.showStatus.equals("1")) {
            railway_search_emergency_tips.setVisibility(View.GONE);
        } else {
            railway_search_emergency_tips.setVisibility(View.VISIBLE);
            String tip = mGetTipResult.title;

            railway_search_emergency_tips_tv.setText(tip);
            if (!TextUtils.isEmpty(mGetTipResult.content)) {
                railway_search_emergency_tips.setOnClickListener(this);
            }
        }
    }

    /**
     * 保存12306是否可用的结果
     */
    private void save12306OperatedResult() {
        // Without a result the flag is false and that false is persisted.
        is12306Operated = mIsOperatedResult != null && is12306CanUse(mIsOperatedResult);
        SharedPreferenceToolsForTrain spTool = SharedPreferenceToolsForTrain.getInstance();
        spTool.saveBoolean(RailwaySearchActivity2.this, "operated12306IsOpen", is12306Operated);
    }

    /**
     * 1.是否支持12306查询 2. 是否支持线上，线下
     * 
     * */
    private boolean is12306CanUse(IsOperatedResult mIsOperatedResult) {
        String isOperated = mIsOperatedResult.getIsOperated();
        String isOmsOpen = mIsOperatedResult.getIsOmsOpening();
        // Usable only when isOperated is "1" and isOmsOpening is "0"; e.g. "1" with "1" gives
        // false.
        return !Utils.isEmptyString(isOperated) && !Utils.isEmptyString(isOmsOpen) && isOmsOpen.equals("0") && isOperated.equals("1");
    }

    private void preLoadData() {

        // 预取车站信息.
        boolean networkReady = NetUtils.isNetworkReady(this);
        // Without a network the prefetch is skipped and a dialog is shown instead.
        if (networkReady) {
            getRailWayStationList();
        } else {
            DialogUtils.showNetworkUnavailableDialog(this);
        }

    }

    /**
     * 拉取车站信息
     */
    private void getRailWayStationList() {
        int localVersion = CityDataModule.getRailWayCityLocalVersion(this);
        final int netVersion = CityDataModule.getRailWayCityNetVersion(this);
        // Stations are downloaded only when the stored local and network versions differ; the
        // local version is advanced only after a non-empty list is saved, so an empty reply leaves
        // them different and the download is tried again next time.
        if (localVersion != netVersion) {
            omsTrainApi api = new omsTrainApi();
            api.getCityData2(this, mIsShowLoadingDialog, new AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse2>() {
                @Override
                public void onTaskPost(ElongRequest request, GetCityDataRequestOption option, GetCityDataResponse2 response) {
                    List<GetCityDataResponse2.TrainStation> stationList = response.stations;
                    if (stationList != null && stationList.size() != 0) {
                        mCityDataModule.saveRailWayCity2(stationList);
                        CityDataModule.saveRailWayCityLocalVersion(RailwaySearchActivity2.this, netVersion);
                    }
                }
            });
        }

    }

    /**
     * 获取学生票优惠区间列表
     */
    private void getPreferentialInterval() {
        oms12306Api omsApi = new oms12306Api();
        omsApi.getPreferentialInterval(this, false, new AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>() {
            @Override
            public void onTaskPost(ElongRequest request, GetPreferentialIntervalRequestOption option, GetPreferentialIntervalrResponse response) {
                List<PreferentialIntervalInfo> infos = response.preferentialIntervalInfo;
                // Only a non-empty interval list is saved; otherwise the previous data stays.
                if (infos != null && infos.size() != 0) {
                    mCityDataModule.savePreferentialIntervalCity(infos);
                }
            }
        });
    }

    private void showBannerByAnim() {
        // With both the tip bar and the ads hidden there is nothing to reveal, and the top block
        // stays as it was.
        if ((railway_search_emergency_tips.getVisibility() == View.GONE) && (mAdsView.getVisibility() == View.GONE)) {
            return;
        }
        ll_search_top.setVisibility(View.VISIBLE);
        ViewTreeObserver vto = mAdsView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first layout pass so the slide runs once, after the top block has
                // a measured height.
                ll_search_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = ll_search_top.getMeasuredHeight();

                // Starts the content shifted up by the top block's height and slides it down over
                // one second; a 300 px block starts 300 px up.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
                translateAnimation.setDuration(1000);

                llIndexContent.startAnimation(translateAnimation);
            }
        });
    }

    /**
     * 得到12306的网络的服务时间
     */
    private Calendar getServerTodayDate() {
        // Uses the operated result's todayDate when present and non-empty, otherwise the device's
        // current date and time, so all date fields follow the server day once it is known.
        return (mIsOperatedResult == null || TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) ? DateTimeUtils.getCurrentDateTime() : Utils
                .parseDate(mIsOperatedResult.getTodayDate());
    }

}
