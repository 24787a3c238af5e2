/*
 * Runs a train search form for a seat-choice service, with departure and arrival stations, a
 * departure date and a high-speed checkbox; on submit these are saved to preferences and sent as
 * extras to the search list screen. On create, a locally cached operating-status result is loaded.
 * When that result is present, it supplies the presale colours, the calendar's first day, the
 * calendar length and the default departure date; otherwise the device clock is used. The
 * delivery-tip request runs next, and its callback shows or hides the emergency tip bar and posts
 * message 1 to mHandler, which fetches banners. A non-empty banner list posts message 0 after 500
 * ms, which slides the content down below the revealed top block.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.engine.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.entity.Info;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.module.BannerManagerModule;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 接车选坐
 * 
 */
public class RailwaySearchChooseSeatActivity extends BaseVolleyActivity<IResponse<?>> {
    public static final int ACTIVITY_CHECK_NETWORK = 103;
    /** 开始选择日期activity_forresult */
    private static final int REQUEST_CODE_PICK_DATE = 1;
    /** 开始选择出发车站activity_forresult */
    private static final int REQUEST_CODE_PICK_LEAVE_STATION = 2;
    /** 开始选择到达车站activity_forresult */
    private static final int REQUEST_CODE_PICK_ARRIVE_STATION = 3;
    /** 开始查询完成 */
    private static final int REQUEST_CODE_BACK_FROM_LIST = 4;


    private TextView leaveCity_tv, arriveCity_tv, leaveDay, leaveWeekDay, leaveMonth;

    private LinearLayout ll_search_top;
    private HomePageAdsView mAdsView;
    private LinearLayout llIndexContent;

    private LinearLayout railway_search_emergency_tips;
    private TextView railway_search_emergency_tips_tv;

    private OperatedModule mOperatedModule;
    private BannerManagerModule mBannerManagerModule;
    private IsOperatedResult mIsOperatedResult;

    /**
     * First day of the date picker and of the firstDay extra, set only by getStartCalendarByType
     * from the server today date or the device date.
     */
    private Calendar startCaldendar;
    /**
     * Departure date shown on the form; each setLeaveDate call replaces it when null or when it
     * compares below getServerCurrentData.
     */
    private Calendar currSelectedDate;

    /**
     * Default shown when no leave city is stored in preferences; after a station pick it holds the
     * raw name, while the TextView shows the filtered one.
     */
    private String leaveCityStr = "北京";

    private String arriveCityStr = "上海";

    private String beginDate, endDate; // 送票开始和结束时间

    /**
     * voidDays counts days from the server today date to the send-ticket start; dateRange stays 60
     * unless getPreSaleInformation recomputes it from the cached operating result.
     */
    private int voidDays, dateRange = 60; // dateRange表示日历上总共显示的天数

    /**
     * Defaults kept when no operating result is cached; set12306IsOperated overwrites both from
     * it.
     */
    private String presaleColorWorkday = "#2276E6";// 蓝色
    private String presaleColorWeekend = "#2276E6";// 蓝色

    /**
     * Latest tip response, handed to the tip page when the emergency bar is tapped.
     */
    private GetTipResult mGetTipResult;
    /**
     * Passed as the show-dialog argument to both the tip request and the banner request.
     */
    private boolean mIsShowLoadingDialog = false;

    private TextView tv_choose_seat_tips; // 窗口提示文字
    // 选坐类型，1：送票， 2：高铁，3：卧铺下铺，4：卧铺上铺，5：靠窗，6：不连坐
    private int mChooseType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mOperatedModule must exist before get12306IsOperated, because getPreSaleInformation
        // reads send-ticket times from it.
        super.onCreate(savedInstanceState);
        mOperatedModule = new OperatedModule(this);

        get12306IsOperated();

        // In this class, banners are requested only from this request's callback, so the banner
        // chain starts after the tip response arrives.
        getOmsDeliveryTip(mIsShowLoadingDialog);

        CountlyEventManager.sendPageOpenEvent("trainFancySeatSearchPage",
                "ticket");
    }

    private void getData() {
        // Reads the seat-choice type that decides the header and tip text; it must run before
        // setTitleAndTips.
        mChooseType = ChooseSeatModule.getChooseType(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.train_search);
        initView();
        viewListener();

        // The initial departure date is the send-ticket start from the cached result, or device
        // today plus two days.
        currSelectedDate = getServerCurrentData();
        m_serviceTelNumber = "4001234567";
        setLeaveDate();
        String localLeaveCity = SharedPreferenceToolsForTrain.getInstance().getLeaveCity(this);
        String localArriveCity = SharedPreferenceToolsForTrain.getInstance().getArriveCity(this);

        // Stored station names override the defaults only when non-null, so a stored empty string
        // still replaces them.
        if (localLeaveCity != null) {
            leaveCityStr = localLeaveCity;
        }
        if (localArriveCity != null) {
            arriveCityStr = localArriveCity;
        }

        leaveCity_tv.setText(leaveCityStr);
        arriveCity_tv.setText(arriveCityStr);

        // getData must come before setTitleAndTips, which switches on mChooseType.
        getData();
        setTitleAndTips();
    }

    /**
     * 设置顶部标题和描述
     */
    private void setTitleAndTips() {
        // A type matching no case leaves the header and tip text as they were.
        switch (mChooseType) {
            case ChooseSeatModule.PERSON_TYPE_SEND_TICKET:
                setHeader(R.string.choose_seat_send_ticket);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_send_ticket_tips));
                break;
            case ChooseSeatModule.PERSON_TYPE_GAO:
                setHeader(R.string.choose_seat_gao);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_gao_tips));
                break;
            case ChooseSeatModule.PERSON_TYPE_SLEEPER_LOWER:
                setHeader(R.string.choose_seat_sleeper_lower);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_sleeper_lower_tips));
                break;
            case ChooseSeatModule.PERSON_TYPE_SLEEPER_UPPER:
                setHeader(R.string.choose_seat_sleeper_upper);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_sleeper_upper_tips));
                break;
            case ChooseSeatModule.PERSON_TYPE_WINDOW:
                setHeader(R.string.choose_seat_window);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_window_tips));
                break;
            case ChooseSeatModule.PERSON_TYPE_CONTINUE:
                setHeader(R.string.choose_seat_continue);
                tv_choose_seat_tips.setText(getString(R.string.choose_seat_continue_tips));
                break;
            default:
                break;
        }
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
        // The banner view gets its manager here, before any banner data arrives.
        mBannerManagerModule = new BannerManagerModule(this);
        mAdsView.setmBannerManager(mBannerManagerModule);
        llIndexContent = (LinearLayout) findViewById(R.id.ll_index_content);
        // The recent-search row, the bottom area and the tip text start hidden on this screen.
        findViewById(R.id.rl_latest_search).setVisibility(View.GONE);

        tv_choose_seat_tips = (TextView) findViewById(R.id.tv_choose_seat_tips);
        tv_choose_seat_tips.setVisibility(View.GONE);
        findViewById(R.id.ll_search_bottom).setVisibility(View.GONE);
    }

    private void viewListener() {
        // Every trigger registered here is handled by this activity's onClick.
        findViewById(R.id.train_search_leavecity_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_arrivecity_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_leavedate_trigger).setOnClickListener(this);
        findViewById(R.id.train_search_city_switch).setOnClickListener(this);
        findViewById(R.id.railway_search_commit_search).setOnClickListener(this);
        findViewById(R.id.common_head_back).setOnClickListener(this);
    }

    /**
     * 获取12306是否运营状态
     * 
     */
    private void get12306IsOperated() {
        // Only the locally cached result is read; no network request is made here.
        mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
        set12306IsOperated();
    }

    /**
     * 设置12306是否运营状态
     */
    private void set12306IsOperated() {
        // With no cached result, the colours, dateRange and startCaldendar keep their initial
        // values, and date lookups fall back to the device clock.
        if (mIsOperatedResult != null) {
            presaleColorWorkday = mIsOperatedResult.getPresaleColorWorkday();
            presaleColorWeekend = mIsOperatedResult.getPresaleColorWeekend();

            getStartCalendarByType();
            getPreSaleInformation();
            getCurrentCalendarByType();
            // setLeaveDate writes into the date TextViews, so the views bound in initView must
            // already exist when this runs.
            setLeaveDate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-clamps the selected date each time the screen returns, so a date that has fallen
        // before the current minimum is replaced.
        setLeaveDate();

    }

    private void onSubmit() {
        // Compares the displayed texts, so two stations whose filtered names match count as the
        // same city and stop the search with a warning.
        if (arriveCity_tv.getText().equals(leaveCity_tv.getText())) {
            ToastUtils.showInfo(this, null, getString(R.string.train_search_city_same_warning));
        } else {

            SharedPreferenceToolsForTrain.getInstance().saveLeaveCity(this,
                    String.valueOf(leaveCity_tv.getText()));
            SharedPreferenceToolsForTrain.getInstance().saveArriveCity(this,
                    String.valueOf(arriveCity_tv.getText()));
            boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
            // 保存高铁筛选
            SearchListFilterModule.setDefaultFitler(this);
            SearchListFilterModule.setFilterValue(
                    this,
                    "number_type",
                    isGao ? 1
                            : 0);
            if (isGao) {
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "highSpeed");
            }
            SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
            Intent i = new Intent(this, RailwaySearchListActivity.class);
            i.putExtra("leave", leaveCity_tv.getText());
            i.putExtra("arrive", arriveCity_tv.getText());
            // The date comes from currSelectedDate, which setLeaveDate has already clamped.
            i.putExtra("date", DateTimeUtils.formatCalendarToDateString(currSelectedDate));
            i.putExtra("dateRange", dateRange); // 日历日期显示范围
            // Built without zero padding: month index 2 and day 5 give year-3-5, with the +1
            // turning Calendar's zero-based month into a calendar month.
            i.putExtra("firstDay", startCaldendar.get(Calendar.YEAR) + "-"
                    + (startCaldendar.get(Calendar.MONTH) + 1) + "-"
                    + startCaldendar.get(Calendar.DAY_OF_MONTH)); // 日历窗口第一天
            i.putExtra("presaleColorWorkday", presaleColorWorkday); // 工作日预售期颜色
            i.putExtra("presaleColorWeekend", presaleColorWeekend); // 周末预售期颜色
            // todayDate is added only when an operating result is cached.
            if (mIsOperatedResult != null) {
                i.putExtra("todayDate", mIsOperatedResult.todayDate);// 服务器时间
            }
            i.putExtra("ticketType", "1");// 普通车票type为1
            i.putExtra("datePickerPresale", getPresaleList());
            startActivityForResult(i, REQUEST_CODE_BACK_FROM_LIST);
        }
    }

    /**
     * 保存高铁选项
     */
    private void saveStatus() {
        // Persists the high-speed checkbox state before a picker screen opens.
        boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
        SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
    }

    /**
     * 出发目的地切换
     */
    private void onClickSwitchCity() {
        // Both texts are captured before any animation starts, so each end callback writes the
        // other side's original text even though the two animations run at once.
        final CharSequence leaveCity = leaveCity_tv.getText();
        final CharSequence arriveCity = arriveCity_tv.getText();

        // 向右
        Animation animRightOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_right_out);
        final Animation animLeftIn = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_in);
        // When the leave view finishes sliding out, it takes the old arrive text and slides back
        // in.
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

        // 向左
        Animation animLeftOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_out);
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
        // Both out-animations start together, and the texts only swap once each one ends.
        leaveCity_tv.startAnimation(animRightOut);
        arriveCity_tv.startAnimation(animLeftOut);
    }

    /**
     * 选择出发时间
     */
    private void onClickLeaveDate() {
        // The picker receives the start day, the current selection and dateRange; the picked
        // Calendar comes back under pickedDate to onActivityResult.
        Bundle bundleDepart = new Bundle();
        RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
        valueDepart.title = "出发日期";
        valueDepart.startDate = startCaldendar;
        valueDepart.selectedDay = currSelectedDate;
        valueDepart.dateRange = dateRange; // 日历日期显示范围
        valueDepart.presaleColorWorkday = presaleColorWorkday; // 工作日预售期颜色
        valueDepart.presaleColorWeekend = presaleColorWeekend; // 周末预售期颜色
        valueDepart.presaleList = null;
        bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
        myStartActivityForResult(RailwayDatesPickerActivity.class, bundleDepart, REQUEST_CODE_PICK_DATE);
    }

    private void getStartCalendarByType() {
        // Falls back to the device date when no server today date is cached.
        startCaldendar = getServerTodayDate();
    }

    private void getCurrentCalendarByType() {
        currSelectedDate = getServerCurrentData();
    }

    @Override
    public void onClick(View v) {
        // While the window is locked, the tap is dropped entirely, including the super.onClick
        // call below.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_back:
                // Back only logs an event here; super.onClick below receives every tap that passes
                // the lock check, this one included.
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "back");
                break;
            case R.id.railway_search_emergency_tips:
                // This case can fire only after showOmsTip has attached the listener, which it
                // does only when the tip has content.
                OmsTipModule m = new OmsTipModule();
                m.gotoTipPage(this, mGetTipResult);
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "urgencyTip");
                break;
            case R.id.train_search_leavedate_trigger:
                saveStatus();
                // The start day is recomputed before the picker opens, so the picker starts from a
                // fresh value.
                getStartCalendarByType();
                onClickLeaveDate();
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "date");
                break;
            case R.id.railway_search_commit_search:
                // startCaldendar must be set before onSubmit, which reads it to build firstDay.
                getStartCalendarByType();
                onSubmit();
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "search");
                break;
            case R.id.train_search_leavecity_trigger:
                saveStatus();
                // The last argument, 0 for departure and 1 for arrival, is sent as countly_page.
                openStationsSelect(R.string.depart_station_list, REQUEST_CODE_PICK_LEAVE_STATION, 0);
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "fromCity");
                break;
            case R.id.train_search_city_switch:
                onClickSwitchCity();
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "cityExchange");
                break;
            case R.id.train_search_arrivecity_trigger:
                saveStatus();
                openStationsSelect(R.string.arrive_station_list, REQUEST_CODE_PICK_ARRIVE_STATION, 1);
                CountlyEventManager.sendClickEvent("trainFancySeatSearchPage",
                        "toCity");
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void openStationsSelect(int title, int requestCode, int which) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        // city_type is fixed at 2 for both station pickers, and the title travels as a string
        // resource id.
        intent.putExtra("city_type", 2);
        intent.putExtra("title", title);
        intent.putExtra("countly_page", which);
        startActivityForResult(intent, requestCode);
    }

    private void setLeaveDate() {
        // For example, a selection three days before the minimum is replaced by the minimum
        // itself, and a null selection is replaced the same way.
        if (currSelectedDate == null
                || DateTimeUtils.compareCalendar(currSelectedDate, getServerCurrentData()) < 0) {
            currSelectedDate = getServerCurrentData();
        }
        // Calendar.MONTH is zero-based, hence the +1 for the month label.
        leaveDay.setText(String.valueOf(currSelectedDate.get(Calendar.DAY_OF_MONTH)) + "日");
        leaveMonth.setText(String.valueOf(currSelectedDate.get(Calendar.MONTH) + 1).concat("月"));
        String weekDay = DateTimeUtils.getShowWeekDay(currSelectedDate, false);
        leaveWeekDay.setText(weekDay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and null data are ignored, which leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_DATE: // 出发时间
                    if (data != null) {
                        // The picked date is clamped again by setLeaveDate, so it cannot stay
                        // below the minimum.
                        currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
                        setLeaveDate();
                    }
                    break;
                case REQUEST_CODE_PICK_LEAVE_STATION:
                    if (data != null) {
                        // The raw name is kept in leaveCityStr, while the view shows the filtered
                        // one.
                        leaveCityStr = data.getStringExtra("city_name");
                        leaveCity_tv.setText(getFilterCityName(leaveCityStr));
                    }
                    break;
                case REQUEST_CODE_PICK_ARRIVE_STATION:
                    if (data != null) {
                        arriveCityStr = data.getStringExtra("city_name");
                        arriveCity_tv.setText(getFilterCityName(arriveCityStr));
                    }
                    break;
                default:
                    break;
            }

        }
    }

    // 获取过滤后的车站名
    private String getFilterCityName(String originalStationName) {
        // Names without the marker, and empty names, pass through unchanged.
        if (StringUtils.isEmpty(originalStationName) || !originalStationName.contains("包含")) {
            return originalStationName;
        } else {
            // Keeps the text before the first marker and drops every opening parenthesis in it, so
            // 北京(包含北京南) becomes 北京; a name that starts with the marker yields an empty string.
            String showName = originalStationName.split("包含")[0];
            return showName.replace("(", "");
        }
    }

    private void getOmsDeliveryTip(boolean isshowdialog) {
        OmsTipModule mTipModule = new OmsTipModule();
        mTipModule.getOmsDeliveryTip(RailwaySearchChooseSeatActivity.this, isshowdialog,
                new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {

                    @Override
                    public void onTaskPost(ElongRequest task, GetTipRequestOption option,
                                           GetTipResult response) {
                        // The response is stored before the bar is updated, so a later tap on the
                        // bar opens this result.
                        mGetTipResult = response;
                        showOmsTip(response);
                        // Message 1 makes mHandler fetch banners, so banner loading follows the
                        // tip response.
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * 获取预售期的列表
     */
    private ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> getPresaleList() {
        ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> presaleList = null;
        if (mIsOperatedResult == null) {
            return null;
        }

        return presaleList;
    }


    private void showOmsTip(GetTipResult getTipResult) {

        // The bar shows only when there is no error and showStatus is exactly "1"; any other
        // value, including null, hides it and stops here.
        if (getTipResult.isIsError() || getTipResult.showStatus == null
                || !getTipResult.showStatus.equals("1")) {
            railway_search_emergency_tips.setVisibility(View.GONE);
            return;
        }

        railway_search_emergency_tips.setVisibility(View.VISIBLE);

        String toptext = getTipResult.title;

        railway_search_emergency_tips_tv.setText(toptext);

        // Taps are enabled only when content is non-empty, so a title-only tip is shown but
        // ignores taps.
        if (!TextUtils.isEmpty(getTipResult.content)) {
            railway_search_emergency_tips.setOnClickListener(this);
        }
    }

    private void getPreSaleInformation() {
        if (mIsOperatedResult != null) {
            // Send-ticket times come from mOperatedModule, while the today date comes from the
            // cached result.
            beginDate = mOperatedModule.getSendTicketTime().startAll;
            endDate = mOperatedModule.getSendTicketTime().endAll;
            voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(),
                    beginDate, "yyyy-MM-dd");
            // 日历显示天数 = 当前日期到开始日期的天数 + 开始到结束的区间
            dateRange = voidDays + DateTimeUtils.getIntervalDays(beginDate, endDate, "yyyy-MM-dd HH:mm");
        }
    }


    // what: 0 显示banner动画，1 获取banner信息
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the tip callback and message 0 from the banner callback; any
            // other value is ignored.
            switch (msg.what) {

                case 0:
                    showBannerByAnim();
                    break;
                case 1:
                    getBannerAds();
                    break;
            }

        }

    };

    private void getBannerAds() {
        omsTrainApi api = new omsTrainApi();
        // The last argument, srdzHomeBanner, names the banner slot being requested.
        api.getBanner(RailwaySearchChooseSeatActivity.this, mIsShowLoadingDialog,
                "srdzHomeBanner",
                new AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>() {

                    @Override
                    public void onTaskPost(ElongRequest task, GetBannerRequestOption option,
                                           GetBannerResponse bannerResponse) {

                        // 无数据
                        if (bannerResponse.bannerPic == null || bannerResponse.bannerPic.status == 0) {
                            // A missing bannerPic, or a status of 0, hides the ad view and skips
                            // the animation message.
                            mAdsView.setVisibility(View.GONE);
                            return;
                        }

                        List<GetBannerResponse.Pic> piclist = bannerResponse.bannerPic.picList;
                        // 无数据
                        if (piclist == null || piclist.size() == 0) {
                            mAdsView.setVisibility(View.GONE);
                            return;
                        }

                        ArrayList<Info> m_infoList = new ArrayList<Info>();
                        // 处理图片
                        for (int i = 0; i < piclist.size(); i++) {
                            // Each picture becomes an Info holding its link, its image URL and its
                            // note as the ad name, in the response's order.
                            Info info = new Info();
                            info.setJumpLink(piclist.get(i).link);
                            info.setPicUrl(piclist.get(i).url);
                            info.setAdName(piclist.get(i).note);
                            m_infoList.add(info);
                        }
                        // Message 0 is posted 500 ms after the ads are filled in, which runs
                        // showBannerByAnim.
                        mAdsView.invalidateAdsWithReadAds(m_infoList);

                        // 显示动画
                        mHandler.sendEmptyMessageDelayed(0, 500);

                    }

                });
    }

    private void showBannerByAnim() {

        // The top block is made visible first, so it has a measured height on the next layout
        // pass.
        ll_search_top.setVisibility(View.VISIBLE);

        ViewTreeObserver vto = mAdsView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 填充动画
                ll_search_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The content starts one top-block height above its place and slides down over
                // 1000 ms, so a 300 px block gives a starting offset of -300.
                int height = ll_search_top.getMeasuredHeight();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
                translateAnimation.setDuration(1000);
                llIndexContent.startAnimation(translateAnimation);
            }

        });
    }

    /**
     * 获取服务器的当前时间
     */
    private Calendar getServerTodayDate() {
        // 服务器有时间就用服务器的，没有就用手机时间
        return (mIsOperatedResult == null || TextUtils.isEmpty(mIsOperatedResult.getTodayDate()))
                ? DateTimeUtils.getCurrentDateTime()
                : Utils.parseDate(mIsOperatedResult.getTodayDate());
    }

    /**
     * 获取当前日期，服务器取送票开始日期，没有取手机当前时间+2天
     */
    private Calendar getServerCurrentData() {
        Calendar currentTime;
        // Without a cached today date, the device date plus two days is used, and Calendar.add
        // rolls the value over month and year ends.
        if (mIsOperatedResult == null || TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {
            currentTime = DateTimeUtils.getCurrentDateTime();
            currentTime.add(Calendar.DATE, 2);
        } else {

            // Otherwise the date is the send-ticket start from the cached result, not from
            // mOperatedModule.
            currentTime = DateTimeUtils.getCalendar(mIsOperatedResult.getSendTicketTime().startAll);
        }

        return currentTime;
    }

}
