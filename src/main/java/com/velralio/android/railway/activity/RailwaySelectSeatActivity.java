/*
 * Shows the seats of one train on one travel date and lets the user book, grab or buy a ticket for
 * part of the route. onCreate runs initData, which reads the intent extras and starts the first
 * seat-list request, then initView binds the views and starts the banner, tip, night-tip and
 * date-arrow setup. Every date change (arrows, picker result, pull-to-refresh) updates startDate
 * and currSelectedDate and then calls getSeatList. The response goes through onRefresh and
 * saveNumberList, which rebuild train and trainSeatList for the adapter and then request a traffic
 * recommendation. Seat clicks come back from SelectSeatAdapter and are passed to
 * ElongSelectSeatModule or open the grab and pay-upon-arrival screens, while the 12306 binding row
 * and the banner take turns in the same area depending on RailwayModeSwitchModule.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.SelectSeatAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.entity.TrafficRecommendRequestOption;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Info;
import com.velralio.android.railway.entity.PayUponArrivalRequst;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainBonus;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.module.BannerManagerModule;
import com.velralio.android.railway.module.ElongBand12306AccountModule;
import com.velralio.android.railway.module.ElongSelectSeatModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Acts as the click listener for seat rows. The list data lives in the train and trainSeatList
 * fields, and every seat-list response replaces both.
 */
public class RailwaySelectSeatActivity extends BaseVolleyActivity<IResponse<?>>
        implements SelectSeatAdapter.SelectSeatItemClickListener {


    /**
     * Result of the fill-in screen. onActivityResult reloads the seat list for this code whatever
     * the result code is.
     */
    public static final int REQUEST_CODE_FILLIN = 0;
    /**
     * Request code used when GotoTicket opens RailwayPayUponArrivalSearchListActivity.
     */
    public static final int REQUEST_CODE_HALFWAY_TICKET = 1;
    /**
     * Request code for RailwayDatesPickerActivity2. Its result carries the chosen Calendar under
     * "pickedDate".
     */
    public static final int REQUEST_CODE_PICK_DATE = 3;
    /**
     * Created in initView. Its items are reset to trainSeatList after each refresh and in
     * onResume.
     */
    public SelectSeatAdapter adapter;
    private TextView tipTextView, nightTipTextView;
    private ElongSelectSeatModule mSelectSeatModule;
    private Calendar todayDate;
    private HomePageAdsView ads_view;
    private BannerManagerModule mBannerManagerModule;
    private RelativeLayout rl_12306login;
    private String mBindWebViewTitle, mBindWebViewLink;
    private OperatedModule mOperatedModule;
    private IsOperatedResult mIsOperatedResult;
    /**
     * Set in initData from the cached operated result and the send-ticket window. voidDays is the
     * number of days from the server's today to the window start. dateRange is the window length
     * plus voidDays, so a 2-day gap and a 28-day window give 30. Both stay 0 when no server date
     * is cached.
     */
    private int voidDays, dateRange;
	private RailwayModeSwitchModule mSwitchModule;
    /**
     * Views of the traffic recommendation card. initTrafficRecommandUI binds them and
     * setBusRecommandShow fills them.
     */
    LinearLayout traffic_recommend_container;
    ImageView traffic_recommend_header;
    TextView traffic_recommend_icon;
    TextView traffic_recommend_station;
    TextView traffic_recommend_time;
    TextView traffic_recommend_price;

    /**
     * The order here is required: initData must set ticketType, modeSwitch, startDate and train
     * before the select-seat module is built and before initView reads train.number and
     * trainSeatList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        initData(bundle);

        // The module keeps its own copy of these values. The booking callbacks call
        // setData(startDate, train) again before each use so that it sees the current date and
        // train.
        mSelectSeatModule = new ElongSelectSeatModule(this, ticketType, modeSwitch, startDate, train);

        initView();
        initListener();
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.train_select_seat);
    }

    /**
     * ticketType starts as an empty string, but initData replaces a missing extra with "1".
     * modeSwitch starts null and is later taken from the train and then from each seat-list
     * response.
     */
    private String startDate, weekDay, ticketType = "", modeSwitch;
    /**
     * initData sets this format to the GMT+8 zone. Every parse and format of startDate goes
     * through it, so a date string and the Calendar built from it describe the same day.
     */
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
    /**
     * The selected travel day. getSubtractDate changes it in place, and the arrow handlers then
     * rebuild it from the formatted string.
     */
    private Calendar currSelectedDate;
    private Date currDate;
    private TextView thisdayTv;
    private View train_arrowleft, train_arrowRight;
    private TextView train_arrowleft_tv, train_arrowright_tv;
    private ImageView train_arrowleft_img, train_arrowright_img;
    private RailwayTrainDetailController trainDetailController;

    /**
     * Binds the views, builds the adapter from the data that initData prepared, and starts the
     * requests whose callbacks fill the banner and the tip views.
     */
    private void initView() {
        ((TextView) findViewById(R.id.common_head_title)).setText(train.number);
        setHeader(R.string.railway_select_seat_title);

        trainDetailController = new RailwayTrainDetailController(this);
        // The train-detail header is filled again in onRefresh after each successful response,
        // with the rebuilt train.
        trainDetailController.setData(train, startDate);

        studentTip = (TextView) findViewById(R.id.tv_student_tip);

        rl_12306login = (RelativeLayout) this.findViewById(R.id.rl_12306login);
        listView = (ListView) findViewById(R.id.train_seat_list);
        // The tip layout is added as a list footer. It stays after the seat rows, and the footer
        // adds no position among the adapter items.
        View footerView = LayoutInflater.from(this).inflate(R.layout.seat_selected_tip_layout, listView, false);
        listView.addFooterView(footerView);
        tipTextView = (TextView) footerView.findViewById(R.id.tip_text);
        // Hidden until showOmsTip receives a tip with showStatus "1" and non-empty content.
        tipTextView.setVisibility(View.GONE);

        nightTipTextView = (TextView) findViewById(R.id.night_tip_text);
        nightTipTextView.setVisibility(View.GONE);

        // The adapter gets the pay-upon-arrival request and the mode-switch module, and reports
        // seat button clicks back to this activity.
        adapter = new SelectSeatAdapter(this)
                .setModeSwitch(modeSwitch)
                .setPayUponArrivalRequst(payUponArrivalRequst)
                .setRailwayModeSwitchModule(mSwitchModule)
                .setTrainNumber(train)
                .setSelectSeatItemClickListner(this);

        adapter.setItems(trainSeatList);
        listView.setAdapter(adapter);
        tvPayUponArrivalTip = (TextView) findViewById(R.id.tv_pay_upon_arrival_tip);
        thisdayTv = (TextView) findViewById(R.id.train_date);
        // formatDateToShort expects a "yyyy-MM-dd" string. initData makes sure startDate is either
        // valid or replaced by today's date.
        thisdayTv.setText(formatDateToShort(startDate)+ " " + weekDay );

        train_arrowleft = findViewById(R.id.train_arrowleft);
        train_arrowRight = findViewById(R.id.train_arrowright);
        train_arrowleft_tv = (TextView) findViewById(R.id.train_arrowleft_tv);
        train_arrowright_tv = (TextView) findViewById(R.id.train_arrowright_tv);
        train_arrowleft_img = (ImageView) findViewById(R.id.train_arrowleft_img);
        train_arrowright_img = (ImageView) findViewById(R.id.train_arrowright_img);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_scro_border_id);

        ads_view = (HomePageAdsView) findViewById(R.id.ads_view);
        // The banner module is shared with the ads view, so banner taps and the 12306 login row go
        // through the same login check.
        ads_view.setmBannerManager(mBannerManagerModule);

        initTrafficRecommandUI();
        getBannerAds();

        // Sets which date arrows can be clicked. It needs currSelectedDate, which initData parsed
        // from startDate.
        initDateSetting();
        getOmsSelectSeatTip();
        getOmsSelectSeatNightTip();
    }

    /**
     * Wires the header, the 12306 row, the date arrows, the date label and pull-to-refresh. All of
     * them except pull-to-refresh go through onClick.
     */
    private void initListener() {
        findViewById(R.id.common_head_back).setOnClickListener(this);
        rl_12306login.setOnClickListener(this);

        train_arrowleft.setOnClickListener(this);
        train_arrowRight.setOnClickListener(this);
        // Repeats the clickable state that initDateSetting already set from the same flags.
        // initDateSetting sets it again after each response.
        train_arrowleft.setClickable(!isBeforeToday);
        train_arrowRight.setClickable(!isAfterDeadLine);
        findViewById(R.id.ll_train_date_click).setOnClickListener(this);

        // Pulling the scroll view reloads the seats for the current startDate. The request
        // callbacks end the refresh spinner, on success and on cancel.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getSeatList();
            }
        });
    }

    private String TAG = "RailwaySelectSeatActivity";


    /**
     * Does nothing when the activity was started without extras. Today's date comes from the
     * cached operated result when it holds one, otherwise from the device clock.
     */
    private void initData(Bundle bd) {
        if (bd != null) {
            mOperatedModule = new OperatedModule(this);
            mBannerManagerModule = new BannerManagerModule(this);
            // Reads the operated result cached on the device. No network call is made here.
            mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
            String date = null;
            if (mIsOperatedResult != null) {
                date = mIsOperatedResult.todayDate;
            }
            if (date != null) {
                todayDate = Utils.parseDate(date);
            } else {
                todayDate = DateTimeUtils.getCurrentDateTime();
            }

            voidDays = 0;
            // The date window is computed only when a server date is known. Days are counted from
            // that date to the send-ticket start, and the window is parsed with minutes as well.
            if (mIsOperatedResult != null && !TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {
                voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(), mOperatedModule.getSendTicketTime().startAll, "yyyy-MM-dd");
                String beginDate = mOperatedModule.getSendTicketTime().startAll, endDate = mOperatedModule.getSendTicketTime().endAll;
                voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(), beginDate, "yyyy-MM-dd");
                dateRange = DateTimeUtils.getIntervalDays(beginDate, endDate, "yyyy-MM-dd HH:mm") + voidDays;
            }

            // A missing "train" extra is replaced by an empty TrainNumber below, so later field
            // reads do not hit a null train.
            train = (TrainNumber) bd.getSerializable("train");
            payUponArrivalRequst = (PayUponArrivalRequst) bd.getSerializable("payUponArrivalRequst");
            startDate = bd.getString("startDate");
            // A start date that is missing or fails DateTimeUtils.isValidDate falls back to
            // today's date, formatted as a date string.
            if (TextUtils.isEmpty(startDate) || !DateTimeUtils.isValidDate(startDate)) {
                startDate = DateTimeUtils.formatCalendarToDateString(todayDate);
            }
            // The zone must be set before parsing, so that currDate and the week-day label are for
            // the same calendar day as startDate.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                currDate = dateFormat.parse(startDate);
                currSelectedDate = DateTimeUtils.getCalendar(currDate);
                // The week-day label is worked out relative to todayDate. A parse failure is only
                // logged and leaves currSelectedDate unset.
                weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
            } catch (ParseException e) {
                LogWriter.logException(TAG, "", e);
            }

            if (train == null) {
                train = new TrainNumber();
            }

            // If the field already holds a bonus it is pushed onto train. Otherwise the field
            // takes the train's bonus. modeSwitch below is merged the same way.
            if (trainBonus == null) {
                trainBonus = train.trainBonus;
            } else {
                train.trainBonus = trainBonus;
            }

            if (modeSwitch == null) {
                modeSwitch = train.modeSwitch;
            } else {
                train.modeSwitch = modeSwitch;
            }


            // Starts with the seat list sent in the intent, so rows can show before the network
            // response arrives. A null list becomes empty so the adapter always has a list.
            trainSeatList = train.seatList;

            if (trainSeatList == null) {
                trainSeatList = new ArrayList<TrainSeat>();
            }

            // The two login tips are read from shared preferences under fixed keys and stored on
            // the train for the booking flow.
            train.loginTipElong = SharedPreferenceToolsForTrain.getInstance().getTip(this,"loginTipElong");
            train.loginTip12306 = SharedPreferenceToolsForTrain.getInstance().getTip(this,"loginTip12306");

            ticketType = bd.getString("ticketType");
            if (ticketType == null) {
                ticketType = "1";
            }
            // Built only after ticketType and modeSwitch have their final values here.
            // refresh12306InfoView later asks this module which booking modes are on.
            mSwitchModule = new RailwayModeSwitchModule(this, ticketType, modeSwitch);
            // Starts the first seat-list request. Its callback uses views that initView binds, and
            // it arrives asynchronously.
            getSeatList();
        }
    }

    /**
     * Requests the seats of train.number between train.fromName and train.toName on startDate for
     * the current ticketType. Success goes to onRefresh, and the matching traffic recommendation
     * is requested afterwards.
     */
    private void getSeatList() {
        omsTrainApi omsTrain = new omsTrainApi();
        omsTrain.getSeatList(this, true,
                train.fromName, train.toName, startDate, "0",
                0, ticketType, train.number,
                new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>() {
                    // Ends the pull-to-refresh. If no list has loaded yet, the screen has nothing
                    // to show, so back() leaves it.
                    @Override
                    public void onTaskCancel(StartEndInfosRequestOption mRequestOption) {
                        super.onTaskCancel(mRequestOption);
                        mPullToRefreshScrollView.onRefreshComplete();
                        if (!isGetTrainListFinished) {
                            back();
                        }
                    }

                    @Override
                    public void onTaskPost(ElongRequest mRequest, StartEndInfosRequestOption mRequestOption, StartEndInfosResult2 mResponse) {
                        mPullToRefreshScrollView.onRefreshComplete();
                        // After the first success, a later cancelled refresh keeps the screen open
                        // and shows the old list.
                        isGetTrainListFinished = true;
                        onRefresh(mResponse);

                        // Station names get the "站" suffix before they are sent to the
                        // recommendation request.
                        refreshBusRecommendationInfoRequest(
                                startDate,
                                train.fromName + "站",
                                train.toName + "站");

                    }
                });


    }

    /**
     * Applies a seat-list response. It updates modeSwitch and the date controls, shows an empty
     * state or the rebuilt seat rows, and shows the pay-upon-arrival tip when a request is
     * present.
     */
    protected void onRefresh(StartEndInfosResult2 resp) {
       List<StartEndInfosResult2.TrainTicket>  numberList = resp.tickets;
        try {
            boolean isError = resp.IsError;
            String errorMessage = resp.ErrorMessage;
            // The response's modeSwitch replaces the field. When it is non-empty and contains
            // neither "16" nor "32", the stored 12306 user token is cleared.
            modeSwitch = resp.modeSwitch;
            if (!TextUtils.isEmpty(modeSwitch)) {
                if (!modeSwitch.contains("16") && !modeSwitch.contains("32")) {
                    Railway_12306_AccountInfo.getInstance().setUserToken(null);
                }
            }
            // A server error only shows a toast. The ticket list is still handled below, so an
            // error with an empty list also shows the empty view.
            if (isError) {
                ToastUtils.showToast(this, errorMessage);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        // Recomputed on every response, so the arrow states and the date label follow a date that
        // an arrow, the picker or a refresh has just changed.
        initDateSetting();
        thisdayTv.setText(formatDateToShort(startDate)+ " " + weekDay );

        // Empty or missing tickets: the empty view replaces the list, and both tips are hidden.
        if (numberList == null || numberList.size() == 0) {
            findViewById(R.id.tv_seat_list_null).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tvPayUponArrivalTip.setVisibility(View.GONE);
            studentTip.setVisibility(View.GONE);
        } else {
            // The student tip is hidden before saveNumberList, which shows it again only when a
            // ticket has student seats.
            findViewById(R.id.tv_seat_list_null).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            studentTip.setVisibility(View.GONE);
            // saveNumberList replaces train, so trainSeatList has to be read again from the new
            // train right after.
            saveNumberList(numberList);
            trainSeatList = train.seatList;
            if (trainSeatList == null) {
                trainSeatList = new ArrayList<TrainSeat>();
            }
            adapter.setItems(trainSeatList);
            adapter.notifyDataSetChanged();

            trainDetailController.setData(train, startDate);

            // payUponArrivalRequst is set to null in onPause, so this tip only shows for responses
            // that arrive before the activity first pauses.
            if (payUponArrivalRequst != null) {
                refreshUI(getIntent().getExtras());
            }

        }
    }

   /**
    * Turns response tickets into TrainNumber objects with their seat lists. Each ticket replaces
    * train, so after the loop train holds the last ticket. A JSONException is reported through
    * LogWriter and leaves train as it was when the exception was thrown.
    */
   private void saveNumberList(List<StartEndInfosResult2.TrainTicket>  numberList) {
       try {

           int numberSize = numberList.size();
           for (int numberIndex = 0; numberIndex < numberSize; numberIndex++) {
               StartEndInfosResult2.TrainTicket ticketObj = numberList.get(numberIndex);
               TrainNumber tNumber = new TrainNumber();
               tNumber.bookMsgNew = ticketObj.bookMsg;
               tNumber.canGrab = ticketObj.canGrab;
               tNumber.grabBtnMsg = ticketObj.grabBtnMsg;
               // When several bonus entries are present, each non-null one overwrites the fields,
               // so the last one wins. With no entries, the train gets an empty TrainBonus.
               TrainBonus trainBonus1 = new TrainBonus();
              List<StartEndInfosResult2.bonusList> bonusList = ticketObj.bonusList;
               if (bonusList != null && bonusList.size() > 0) {
                   for (StartEndInfosResult2.bonusList bonusObj : bonusList) {
                       if (bonusObj != null && bonusObj.trainBonus != null) {
                           trainBonus1.santisfied =  bonusObj.trainBonus.santisfied;
                           trainBonus1.upperPrice =  bonusObj.trainBonus.upperPrice;
                           trainBonus1.lowerPrice =  bonusObj.trainBonus.lowerPrice;
                       }
                   }
               }
               tNumber.trainBonus = trainBonus1;
               tNumber.number = ticketObj.number;
               tNumber.durationV = ticketObj.duration;
               tNumber.duration = StringUtils.formatCostTimeStr(tNumber.durationV);
               // An empty formatted duration is shown as "未知".
               if (tNumber.duration.length() == 0) {
                   tNumber.duration = "未知";
               }
               tNumber.fromName = ticketObj.from.name;
               tNumber.fromIsFirst =  ticketObj.from.first;
               tNumber.fromTime =  ticketObj.from.time;
               // fromTimeV and toTimeV are minutes since midnight as computed by getTimeV, or -1
               // when the time has no colon.
               tNumber.fromTimeV = getTimeV(tNumber.fromTime);
               tNumber.toName = ticketObj.to.name;
               tNumber.toIsLast =  ticketObj.to.last;
               tNumber.toTime =  ticketObj.to.time;
               tNumber.toTimeV = getTimeV(tNumber.toTime);
               tNumber.canBook = ticketObj.ticketBookStatus;
               tNumber.bookMsg = ticketObj.ticketBookMsg;
               tNumber.ypCode = ticketObj.ticketYpCode;
               tNumber.ypMsg = ticketObj.ticketYpName;
               tNumber.isHongbaoAvailable = ticketObj.isHongbaoAvailable;
               tNumber.isPayUponArrivalDisplay = ticketObj.isPayUponArrivalDisplay;

               tNumber.newLowPrice = ticketObj.newLowPrice;
               tNumber.newLowPriceName = ticketObj.newLowPriceName;
               tNumber.newLowPriceYp = ticketObj.newLowPriceYp;
               tNumber.lowerYp = ticketObj.lowerYp;
               tNumber.toDate = ticketObj.toDate;

               tNumber.lowestPrice = ticketObj.lowPrice;
               // Numeric copies of the price strings. 0 and 0.0 are passed as the fallback values
               // for text that cannot be converted.
               tNumber.lowestPriceV = Utils.convertToInt(tNumber.lowestPrice, 0);
               tNumber.newLowPriceV = Utils.convertToDouble(tNumber.newLowPrice, 0.0);
               // Reset before the seat loops. Each seat with isDisplay == 1 appends its name, its
               // ypMsg and a comma, so two shown seats give a string with a comma after each,
               // trailing comma included.
               tNumber.displayLeftTickets = "";
               List<StartEndInfosResult2.seats> seatArray = ticketObj.seats;
               if (seatArray != null && seatArray.size() > 0) {
                   for (StartEndInfosResult2.seats seatObj : seatArray) {
                       TrainSeat seat = new TrainSeat();
                       seat.canGrab = seatObj.canGrab;
                       seat.setName(seatObj.name);
                       seat.code = seatObj.code;
                       seat.ypName = seatObj.seatYpName;
                       seat.ypCode = seatObj.seatYpCode;
                       seat.ypMsg = seatObj.yp;
                       seat.price = StringUtils.clearZeroDecimals(seatObj.price);
                       seat.lowPrice = StringUtils.clearZeroDecimals(seatObj.lowPrice);
                       seat.availablePassengerTypes = seatObj.availablePassengerTypes;
                       seat.supportTicketType = seatObj.supportTicketType;
                       seat.isDisplay = seatObj.isDisplay;
                       // Only the value 1 counts as displayed. Other values still add the seat to
                       // the list.
                       if (1 == seat.isDisplay) {
                           tNumber.displayLeftTickets = tNumber.displayLeftTickets + seat.getName() + seat.ypMsg + ",";
                       }
                       seat.isHongbaoAvailable = seatObj.isHongbaoAvailable;
                       seat.hotelBonusAvail = seatObj.hotelBonusAvail;
                       seat.trainBonusAvail = seatObj.trainBonusAvail;
                       seat.supportServiceType = seatObj.supportServiceType;
                       tNumber.seatList.add(seat);
                   }
               }
               // Student seats go into the same seatList after the ordinary seats, so adapter
               // positions count across both groups. The student tip is only made visible here and
               // is hidden by onRefresh before each new list is saved.
               List<StartEndInfosResult2.seats> studentSeatArray = ticketObj.studentSeats;
               if (studentSeatArray != null && studentSeatArray.size() > 0) {
                   studentTip.setText(getResources().getString(R.string.tip_student_ticket_type));
                   studentTip.setVisibility(View.VISIBLE);
                   for (StartEndInfosResult2.seats seatObj : studentSeatArray) {
                       TrainSeat seat = new TrainSeat();
                       seat.canGrab = seatObj.canGrab;
                       seat.setName(seatObj.name);
                       seat.code = seatObj.code;
                       seat.ypName = seatObj.seatYpName;
                       seat.ypCode = seatObj.seatYpCode;
                       seat.ypMsg = seatObj.yp;
                       seat.price = StringUtils.clearZeroDecimals(seatObj.price);
                       seat.lowPrice = StringUtils.clearZeroDecimals(seatObj.lowPrice);
                       seat.availablePassengerTypes = seatObj.availablePassengerTypes;
                       seat.supportTicketType = seatObj.supportTicketType;
                       seat.isDisplay = seatObj.isDisplay;
                       if (1 == seat.isDisplay) {
                           tNumber.displayLeftTickets = tNumber.displayLeftTickets + seat.getName() + seat.ypMsg + ",";
                       }
                       seat.isHongbaoAvailable = seatObj.isHongbaoAvailable;
                       seat.hotelBonusAvail = seatObj.hotelBonusAvail;
                       seat.trainBonusAvail = seatObj.trainBonusAvail;
                       seat.supportServiceType = seatObj.supportServiceType;
                       tNumber.seatList.add(seat);
                   }
               }
               // Copied last, after both seat lists have been filled.
               tNumber.inPreSaleDay = ticketObj.inPreSaleDay;
               // The new object replaces the activity's train, so onRefresh, the booking module
               // and buildTrainNumber all use this ticket's data from now on.
               train = tNumber;
            }
        } catch (JSONException e) {
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    /**
     * Converts "HH:mm" to minutes since midnight, so "08:30" gives 8 * 60 + 30 = 510. A string
     * without a colon gives -1. A part that is not a number throws NumberFormatException to the
     * caller, and a null time throws NullPointerException.
     */
    private int getTimeV(String time) {
        int v = -1;
        if (!time.contains(":")) {
            return v;
        }
        String[] times = time.split("[:]");
        v = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
        return v;
    }


    /**
     * True when the selected day compares at or before the current date-time. The back arrow is
     * disabled while it is set.
     */
    private boolean isBeforeToday;
    /**
     * True when the selected day is at least the configured deadline number of days away from now.
     * The forward arrow is disabled while it is set.
     */
    private boolean isAfterDeadLine;

    /**
     * Sets both arrows' clickability and text colour from currSelectedDate. A disabled arrow uses
     * the calendar's disabled-day colour, and an enabled one is white.
     */
    private void initDateSetting() {
        isBeforeToday = currSelectedDate.compareTo(DateTimeUtils.getCurrentDateTime()) <= 0;
        train_arrowleft.setClickable(!isBeforeToday);
        train_arrowleft_tv.setTextColor(isBeforeToday ?
                getResources().getColor(R.color.calendar_disable_day_color) : getResources().getColor(R.color.common_white));

        // The limit comes from CalendarUtils.getDeadLineFromConfig. With a limit of 30, a day 30
        // or more days away turns the forward arrow off.
        isAfterDeadLine = CalendarUtils.getDaysBetween(currSelectedDate, DateTimeUtils.getCurrentDateTime()) >= CalendarUtils.getDeadLineFromConfig(this);

        train_arrowRight.setClickable(isAfterDeadLine ? false : true);
        train_arrowright_tv.setTextColor(isAfterDeadLine ?
                getResources().getColor(R.color.calendar_disable_day_color) : getResources().getColor(R.color.common_white));
    }


    /**
     * Runs again each time the screen returns, so the 12306 row reflects a binding or login made
     * on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh12306InfoView();
        // adapter is null until initView has run. The items are reset because a response may have
        // replaced trainSeatList while the screen was away.
        if (adapter != null) {
            adapter.setItems(trainSeatList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing the request means GotoTicket builds a new one from the current train, and onRefresh
     * stops showing the pay-upon-arrival tip.
     */
    @Override
    protected void onPause() {
        payUponArrivalRequst = null;
        super.onPause();
    }

    /**
     * Both "12306 only" and "12306 plus agent" check the binding. "Agent only" hides both the row
     * and the banner. With neither mode, visibility stays as it is.
     */
    private void refresh12306InfoView() {
        if (mSwitchModule.has12306Mode() && mSwitchModule.hasAgentMode()) {
            getBind12306AccoutInfo();
        } else if (mSwitchModule.has12306Mode()) {
            getBind12306AccoutInfo();
        } else if (mSwitchModule.hasAgentMode()) {
            rl_12306login.setVisibility(View.GONE);
            ads_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bound-account view at once, then checks the binding again through the account
     * module. The callback then picks between the login row and the banner.
     */
    private void getBind12306AccoutInfo() {
        set12306InfoViewVisble();
        ElongBand12306AccountModule elongBand12306AccountModule = new ElongBand12306AccountModule(RailwaySelectSeatActivity.this, null);
        elongBand12306AccountModule.getBand12306AccoutInfo(new ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>() {
            @Override
            public void checkIfBand12306Account(ElongBand12306AccountModule mBand12306AccountModule, Get12306BindStatusResult obj) {
                // A user who is not logged in sees the banner in place of the 12306 row, whatever
                // the binding result was.
                if (!mSwitchModule.isElongLogin()) {
                    rl_12306login.setVisibility(View.GONE);
                    ads_view.setVisibility(View.VISIBLE);
                } else {
                    set12306InfoViewVisble();
                }
            }
        });
    }

    /**
     * The row and the banner swap: showing one hides the other. With no bound user name the banner
     * is shown again, so the row only stays up for a bound account.
     */
    private void set12306InfoViewVisble() {
        ads_view.setVisibility(View.GONE);
        rl_12306login.setVisibility(View.VISIBLE);
        Railway_12306_AccountInfo accountInfo = Railway_12306_AccountInfo.getInstance();
        String bindAccountInfostr = mSwitchModule.get12306BindAccountInfo();
        // The account text from the mode-switch module gets the "（已绑定）" suffix in black, and the
        // second label is cleared.
        if (accountInfo.getBindUserName() != null) {
            ((TextView) findViewById(R.id.tv_logintitle)).setText(bindAccountInfostr + "（已绑定）");
            ((TextView) findViewById(R.id.tv_logintitle)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) findViewById(R.id.tv_12306)).setText("");
        } else {
            rl_12306login.setVisibility(View.GONE);
            ads_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A locked window skips the whole handler, the super.onClick call at the end included.
     */
    @Override
    public void onClick(View v) {
        if (isWindowLocked())
            return;

        switch (v.getId()) {
            // Only sends the click event here. super.onClick after the switch receives the same
            // view.
            case R.id.common_head_back:
				CountlyEventManager.sendClickEvent("trainSeatChoosePage", "back");

                break;

            case R.id.train_arrowleft:

                // getSubtractDate moves currSelectedDate back one day in place. The formatted
                // string is then parsed again to rebuild currDate, the Calendar and the week-day
                // label.
                startDate = dateFormat.format(getSubtractDate(-1));
                try {
                    currDate = dateFormat.parse(startDate);
                    currSelectedDate = DateTimeUtils.getCalendar(currDate);
                    weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The arrow states and the date label are updated in onRefresh when this response
                // arrives.
                getSeatList();
				CountlyEventManager.sendClickEvent("trainSeatChoosePage", "dayBefore");

                break;

            // Opens the date picker. The chosen day comes back through onActivityResult.
            case R.id.ll_train_date_click:
                onClickLeaveDate();

				CountlyEventManager.sendClickEvent("trainSeatChoosePage", "date");

                break;

            // Same steps as the back arrow, one day forward.
            case R.id.train_arrowright:
                startDate = dateFormat.format(getSubtractDate(1));
                try {
                    currDate = dateFormat.parse(startDate);
                    currSelectedDate = DateTimeUtils.getCalendar(currDate);
                    weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getSeatList();
				CountlyEventManager.sendClickEvent("trainSeatChoosePage", "dayAfter");

                break;

            // Uses the link and title kept from the last banner picture. Both stay null until
            // getBannerAds gets at least one picture.
            case R.id.rl_12306login:
                mBannerManagerModule.verifyIsNeedLogin(mBindWebViewLink, mBindWebViewTitle, 1);
                break;
        }
        // Runs after every handled or unhandled id, as long as the window is not locked.
        super.onClick(v);
    }


    /**
     * Takes month characters 5–6 and day characters from 8 of a "yyyy-MM-dd" string and parses
     * each to an int, so "03" and "05" become "3月5日". A shorter string throws.
     */
    private String formatDateToShort(String date) {
        return Integer.valueOf(date.substring(5, 7)) + "月" + Integer.valueOf(date.substring(8)) + "日";
    }

    /**
     * Changes currSelectedDate itself, not a copy, and returns it as a Date. A negative sub moves
     * earlier.
     */
    private Date getSubtractDate(int sub) {
        currSelectedDate.add(Calendar.DATE, sub);
        return currSelectedDate.getTime();
    }

    /**
     * The picker gets the current selection and todayDate as its first day, inside the
     * RailwayDatePickerParam passed under the "FlightDatepickerParam" key.
     */
    private void onClickLeaveDate() {
        // 初始化日期Picker参数
        Bundle bundleDepart = new Bundle();
        RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
        valueDepart.selectedDay = currSelectedDate;
        valueDepart.startDate = todayDate;
        bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
        myStartActivityForResult(RailwayDatesPickerActivity2.class, bundleDepart, REQUEST_CODE_PICK_DATE);
    }

    /**
     * Passed in by the launching screen, set to null in onPause, and built again by GotoTicket
     * when null.
     */
    private PayUponArrivalRequst payUponArrivalRequst;/*查询参数*/
    private TextView tvPayUponArrivalTip;
    private TrainNumber train;
    private TrainBonus trainBonus;
    /**
     * The adapter's rows. It always mirrors train.seatList after initData or a successful
     * non-empty response, and adapter positions index into it.
     */
    private ArrayList<TrainSeat> trainSeatList;

    /**
     * Opens the pay-upon-arrival search for this train. The result returns under
     * REQUEST_CODE_HALFWAY_TICKET.
     */
    private void GotoTicket() {
        Intent intent = new Intent(RailwaySelectSeatActivity.this, RailwayPayUponArrivalSearchListActivity.class);
        Bundle bundle = new Bundle();
        // A missing request is built from the current train and startDate. An existing one keeps
        // its own stations and date.
        if (payUponArrivalRequst == null) {
            payUponArrivalRequst = new PayUponArrivalRequst();
            payUponArrivalRequst.setStartStationName(train.fromName);
            payUponArrivalRequst.setEndStationName(train.toName);
            payUponArrivalRequst.setTrainNumber(train.number);
            payUponArrivalRequst.setStartDate(startDate);
            payUponArrivalRequst.setDuration(train.durationV);
        }
        // Start and end numbers are reset to 0 each time, whether the request is new or reused.
        payUponArrivalRequst.setStartNo(0);
        payUponArrivalRequst.setEndNo(0);

        bundle.putSerializable("payUponArrivalRequst", payUponArrivalRequst);
        bundle.putString("modeSwitch", modeSwitch);
        bundle.putString("ticketType", ticketType);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_HALFWAY_TICKET);
    }

    /**
     * The "isShowTips" extra is read from the launching intent. A missing key counts as true, so
     * the tip is shown by default.
     */
    private void refreshUI(Bundle bundle) {
        boolean isShowTip = bundle.getBoolean("isShowTips", true);
        if (isShowTip) {
            showPayUponArrivalTips();
        } else {
            tvPayUponArrivalTip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the format string with the train's from and to station names.
     */
    private void showPayUponArrivalTips() {
        String tips = String.format(getString(R.string.pay_upon_arrival_tips), train.fromName, train.toName);
        tvPayUponArrivalTip.setText(tips);
        tvPayUponArrivalTip.setVisibility(View.VISIBLE);
    }


    /**
     * The fill-in result reloads the seats first, whatever the result code. The other codes are
     * only handled on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILLIN) {
            getSeatList();
        }
        if (resultCode != Activity.RESULT_OK)
            return;
        // The select-seat module gets first refusal. When it reports the result as handled, the
        // banner module and the date case are skipped.
        if (mSelectSeatModule.onActivityResult(requestCode, resultCode, data))
            return;
        // The banner module sees every RESULT_OK result that the select-seat module did not
        // consume, before the switch.
        mBannerManagerModule.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The picker returns a Calendar. startDate is rebuilt from it, and currDate is parsed
            // with the GMT+8 format so the arrows step from the picked day.
            case REQUEST_CODE_PICK_DATE: {
                if (data != null) {
                    currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
                    weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
                    startDate = DateTimeUtils.formatCalendarToDateString(currSelectedDate);
                    try {
                        currDate = dateFormat.parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    getSeatList();
                }
            }
            break;
        }
    }

    /**
     * Also used by the seat-list callbacks, which end the refresh spinner.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TextView studentTip;
    private ListView listView;
    /**
     * Set on the first successful seat-list response. A cancel before that closes the screen.
     */
    private boolean isGetTrainListFinished = false;

    /**
     * Loads the banner for the "h5Bind12306Banner" position and fills the ads view. A missing
     * banner, status 0 or an empty picture list hides the view.
     */
    private void getBannerAds() {
        omsTrainApi omsTrain = new omsTrainApi();
        omsTrain.getBanner(this, true, "h5Bind12306Banner", new AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>() {
            @Override
            public void onTaskPost(ElongRequest mRequest, GetBannerRequestOption mRequestOption, GetBannerResponse mResponse) {

                if (mResponse.bannerPic == null || mResponse.bannerPic.status == 0) {
                    ads_view.setVisibility(View.GONE);
                    return;
                }

                List<GetBannerResponse.Pic> picList = mResponse.bannerPic.picList;
                if (picList == null || picList.size() == 0) {
                    ads_view.setVisibility(View.GONE);
                    return;
                }

                ArrayList<Info> infos = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    Info info = new Info();
                    GetBannerResponse.Pic pic = picList.get(i);
                    info.setJumpLink(pic.link);
                    info.setPicUrl(pic.url);
                    info.setAdName(pic.note);
                    info.setLogin(pic.login);
                    // These are overwritten for every picture, so the 12306 login row ends up
                    // using the last picture's note and link.
                    mBindWebViewTitle = pic.note;
                    mBindWebViewLink = pic.link;
                    infos.add(info);
                }
                ads_view.invalidateAdsWithReadAds(infos);
            }
        });
    }

    /**
     * isEmpty sends the user to the pay-upon-arrival search. Otherwise the booking module decides
     * whether to go straight to an order or to expand the row. position indexes trainSeatList,
     * where student seats come after ordinary ones.
     */
    @Override
    public void onIv_reserveClicked(boolean isEmpty, int position) {
        if (isEmpty) {
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "getTicketAfter");

            // The click event is sent before the lock check, so it is counted even when the window
            // is locked.
            if (isWindowLocked())
                return;
            GotoTicket();
        } else {
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "booking");

            // The module is given the current date and train before each booking action, because
            // both change on every refresh.
            mSelectSeatModule.setData(startDate, train);
            mSelectSeatModule.gotoOrders(
                    new ElongSelectSeatModule.ICheckDirectGotoCallBack() {
                        @Override
                        public void onCheckDirectGotoOrderCallBack(boolean isCanDirectToOrder) {
                            // Direct orders only mark the chosen seat with chooseFlag 1 and clear
                            // the others. The adapter is not refreshed in this branch.
                            if (isCanDirectToOrder) {

                                int listSize = trainSeatList.size();
                                for (int seatPosition = 0; seatPosition < listSize; seatPosition++) {
                                    TrainSeat trainSeat = trainSeatList.get(seatPosition);
                                    if (seatPosition == position) {
                                        trainSeat.chooseFlag = 1;
                                    } else {
                                        trainSeat.chooseFlag = 0;
                                    }
                                }

                            } else {

                                // Otherwise the chosen row's expansion flips and every other row
                                // collapses, so at most one row is open. The adapter is then
                                // refreshed to draw it.
                                int listSize = trainSeatList.size();
                                for (int seatPosition = 0; seatPosition < listSize; seatPosition++) {
                                    TrainSeat trainSeat = trainSeatList.get(seatPosition);
                                        if (seatPosition == position) {
                                            trainSeat.setExpanded(!trainSeat.isExpanded());
                                            trainSeat.chooseFlag = 1;
                                        } else {
                                            trainSeat.chooseFlag = 0;
                                            trainSeat.setExpanded(false);
                                        }
                                }
                                adapter.setItems(trainSeatList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, position);
        }
    }

    /**
     * Hands off to the module's own order path after the lock check. The seat position is not
     * passed on.
     */
    @Override
    public void onIv_reserve_elongClicked(int position) {
		CountlyEventManager.sendClickEvent("trainSeatChoosePage", "elongBooking");

        if (isWindowLocked())
            return;
        mSelectSeatModule.setData(startDate, train);
        mSelectSeatModule.gotoElongOrder();
    }

    /**
     * Same steps as the previous handler, for the 12306 order path.
     */
    @Override
    public void onIv_reserve_12306Clicked(int position) {
		CountlyEventManager.sendClickEvent("trainSeatChoosePage", "12306Booking");

        if (isWindowLocked())
            return;
        mSelectSeatModule.setData(startDate, train);
        mSelectSeatModule.goto12306Order();
    }

    /**
     * Gives the module the seat at position in trainSeatList.
     */
    @Override
    public void onIv_reserve_sendClicked(int position) {
        if (isWindowLocked())
            return;
        mSelectSeatModule.setData(startDate, train);
        // Positions match trainSeatList because the adapter was set with that list.
        mSelectSeatModule.gotoTicketElongOrder(trainSeatList.get(position));
    }

    /**
     * Opens the grab screen with this train and only the tapped seat selected. The train's full
     * seat list is passed as well.
     */
    @Override
    public void onIv_reserve_grabClicked(int position) {
        Intent intent = new Intent(this, GrabTicketFillinActivity.class);
        intent.putExtra("fromStationName", train.fromName);
        intent.putExtra("toStationName", train.toName);
        intent.putExtra("trainDate", DateTimeUtils.getCalendarByPattern(startDate, "yyyy-MM-dd"));
        ArrayList<GrabTrainNumber> trainNumbers = buildTrainNumber();
        intent.putExtra("selectedNumbers", trainNumbers);
        // The seat is taken from the list view. The footer is added after the rows, so seat
        // positions are the same as in trainSeatList.
        TrainSeat trainSeat = (TrainSeat) listView.getItemAtPosition(position);
        ArrayList<TrainSeat> trainSeats = new ArrayList<>();
        // Clears isSelected on every seat first, so only the tapped seat is marked when the grab
        // screen reads the seats.
        for (TrainSeat seat : trainSeatList) {
            seat.isSelected = false;
        }
        trainSeat.isSelected = true;
        trainSeats.add(trainSeat);
        // The single-seat list holds the same TrainSeat object as trainSeatList, with its
        // isSelected flag already set.
        intent.putExtra("selectedSeats", trainSeats);
        startActivity(intent);
    }

    /**
     * Builds a one-element list that describes the current train for the grab screen, with
     * isDsignated set to true.
     */
    private ArrayList<GrabTrainNumber> buildTrainNumber() {
        GrabTrainNumber trainNumber = new GrabTrainNumber();
        trainNumber.fromName = train.fromName;
        trainNumber.toName = train.toName;
        // The full seat list is passed, including the seat that onIv_reserve_grabClicked has just
        // marked as selected.
        trainNumber.seatList = trainSeatList;
        trainNumber.duration = train.duration;
        trainNumber.number = train.number;
        trainNumber.isDsignated = true;
        trainNumber.durationV = train.durationV;
        trainNumber.fromTime = train.fromTime;
        trainNumber.fromIsFirst = train.fromIsFirst;
        trainNumber.toTime = train.toTime;
        trainNumber.toIsLast = train.toIsLast;
        trainNumber.fromTimeV = train.fromTimeV;
        trainNumber.toTimeV = train.toTimeV;
        ArrayList<GrabTrainNumber> trainNumbers = new ArrayList<>();
        trainNumbers.add(trainNumber);
        return trainNumbers;
    }

    /**
     * Binds the recommendation card's views. The card stays hidden until setBusRecommandShow
     * receives an item.
     */
    private void initTrafficRecommandUI() {
        traffic_recommend_container = (LinearLayout) findViewById(R.id.traffic_recommend_container);
        traffic_recommend_station = (TextView) findViewById(R.id.traffic_recommend_station);
        traffic_recommend_time = (TextView) findViewById(R.id.traffic_recommend_time);
        traffic_recommend_price = (TextView) findViewById(R.id.traffic_recommend_price);
        traffic_recommend_header = (ImageView) findViewById(R.id.traffic_recommend_header);
        traffic_recommend_icon = (TextView) findViewById(R.id.traffic_recommend_icon);
        traffic_recommend_container.setVisibility(View.GONE);
    }

    /**
     * Fills the card for productLines "10" (last-run time and bus icon) or "50" (flight time, blue
     * "特价机票" label, no header). Other values show only the route and price. A null item hides the
     * card.
     */
    private void setBusRecommandShow(final TrafficRecommendResult.TrafficItem item, final  String productLines) {
        if (item != null) {
            traffic_recommend_station.setText(item.startPlaceName + "-" + item.destinationPlaceName);
            if ("10".equals(productLines)) {
                traffic_recommend_time.setText("末班:" + item.lastTime);
                Drawable topDrawable = getResources().getDrawable(R.drawable.content_bus);
                // setCompoundDrawables uses the drawable's current bounds, so the bounds are set
                // first or the icon would draw at zero size.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                traffic_recommend_icon.setCompoundDrawables(null, topDrawable, null, null);
            }
            if ("50".equals(productLines)) {
                traffic_recommend_header.setVisibility(View.GONE);
                traffic_recommend_time.setText(item.flightTime);
                traffic_recommend_icon.setTextColor(getResources().getColor(R.color.blue_34bdeb));
                traffic_recommend_icon.setText("特价机票");
                Drawable rightDrawable = getResources().getDrawable(R.drawable.content_flight);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                traffic_recommend_icon.setCompoundDrawables(null, rightDrawable, null, null);
            }
            // No price text is set when bottomPrice is null, so the label keeps its layout text.
            if (item.bottomPrice != null) {
                // Rounds up to one decimal: 35.21 becomes 35.3, and 35.00 becomes 35.0, which
                // equals its int part, so "35" is shown in place of "35.0".
                Double d = item.bottomPrice.setScale(1, BigDecimal.ROUND_UP).doubleValue();
                int itvalue = item.bottomPrice.intValue();
                traffic_recommend_price.setText(itvalue == d ? String.valueOf(itvalue) : String.valueOf(d));
            }
            // Click targets match the display rules: "10" opens a bus screen, "50" opens a flight
            // list, and other values do nothing. Exceptions from starting a screen are caught and
            // not shown to the user.
            traffic_recommend_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("10".equals(productLines)) {
                        // When pluginBusABTest is 0, the bus plugin's list screen gets the raw
                        // jmpUrl. Any other value opens the hybrid bus web view with the URL's
                        // query parameters.
                        if (AppConstants.pluginBusABTest == 0) {
                            try {
                                Intent bIntent = Mantis.getPluginIntent(RailwaySelectSeatActivity.this, "com.velralio.android.bus", "BusNumberListActivity");
                                Bundle bdl = new Bundle();
                                bdl.putString("jmpUrl", item.jmpUrl);
                                bIntent.putExtras(bdl);
                                startActivity(bIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String jmpUrl = item.jmpUrl;
                                if (!TextUtils.isEmpty(jmpUrl)) {
                                    Map<String, String> mapparams = new HashMap<String, String>();
                                    // Query parameters are decoded as UTF-8 into a map. A repeated
                                    // name keeps its last value, and a missing one gives a null
                                    // extra.
                                    List<NameValuePair> params = URLEncodedUtils.parse(URI.create(jmpUrl), "utf-8");
                                    for (NameValuePair para : params) {
                                        mapparams.put(para.getName(), para.getValue());
                                    }
                                    Intent mIntent = Mantis.getPluginMainIntent(RailwaySelectSeatActivity.this, "com.velralio.android.hybrid.bus", "com.velralio.android.hybrid.bus.activity.WebViewActivity");
                                    mIntent.putExtra("type", "list");
                                    // The city and station extras below are filled from the
                                    // unique-id parameters, the same as the id extras.
                                    mIntent.putExtra("startPlaceUniqueId", mapparams.get("startPlaceUniqueId"));
                                    mIntent.putExtra("startPlaceType", mapparams.get("startPlaceType"));
                                    mIntent.putExtra("destinationPlaceUniqueId", mapparams.get("destinationPlaceUniqueId"));
                                    mIntent.putExtra("destinationPlaceType", mapparams.get("destinationPlaceType"));
                                    mIntent.putExtra("startDate", mapparams.get("startDate"));
                                    mIntent.putExtra("startCityName", mapparams.get("startPlaceUniqueId"));
                                    mIntent.putExtra("startStationName", mapparams.get("startPlaceUniqueId"));
                                    mIntent.putExtra("destinationCityName", mapparams.get("destinationPlaceUniqueId"));
                                    mIntent.putExtra("destinationStationName", mapparams.get("destinationPlaceUniqueId"));
                                    mIntent.putExtra("presell", mapparams.get("presellDay"));
                                    startActivity(mIntent);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                    // The flight list gets the jump URL, both place names and a flag that marks
                    // the railway screen as the source.
                    if ("50".equals(productLines)) {
                        try {
                            Intent bIntent = Mantis.getPluginIntent(RailwaySelectSeatActivity.this, "com.velralio.android.flight", "FlightListActivity");
                            Bundle bdl = new Bundle();
                            bdl.putString("jmpUrl", item.jmpUrl);
                            bdl.putString("leaveCityName", item.startPlaceName);
                            bdl.putString("arriveCityName", item.destinationPlaceName);
                            bdl.putBoolean("isFromRailway", true);
                            bIntent.putExtras(bdl);
                            startActivity(bIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The card is shown only after its content and click handler are in place.
            traffic_recommend_container.setVisibility(View.VISIBLE);
        } else {
            traffic_recommend_container.setVisibility(View.GONE);
        }
    }


    /*公共汽车*/
    private void refreshBusRecommendationInfoRequest(String leaveDate, String startCityName, String endCityName) {
        // Loads a recommendation for the route and date. The card is only touched when retcode is
        // 0, planType is 10 and productLines is set, so any other response leaves it as it was.
        omsTrainApi mTrafficRecommend = new omsTrainApi();
        mTrafficRecommend.getTrafficRecommendInfo(this, false,
                startCityName, endCityName, leaveDate, new AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>() {
            @Override
            public void onTaskPost(ElongRequest mRequest, TrafficRecommendRequestOption
                    mRequestOption, TrafficRecommendResult mResponse) {
                if (mResponse != null && 0 == mResponse.retcode) {
                    if (10 == mResponse.planType) {
                        String productLines =  mResponse.productLines;
                        if (productLines != null) {
                            String dataString = mResponse.data;
                            // The item arrives as a JSON string inside data and is parsed with
                            // fastjson. A null item makes setBusRecommandShow hide the card.
                            TrafficRecommendResult.TrafficItem item = JSON.parseObject(dataString, TrafficRecommendResult.TrafficItem.class);
                            if (item != null) {
                                setBusRecommandShow(item, productLines);
                            } else {
                                setBusRecommandShow(item, productLines);
                            }
                        }
                    }
                }
            }
        });
    }

    /*提示语*/
    private void getOmsSelectSeatTip() {
        // The tip goes to the list footer. A response without a visible tip leaves the footer
        // hidden.
        OmsTipModule module = new OmsTipModule();
        module.getOmsSeatListTip(this, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {

            // The tip is applied through showOmsTip, which checks the response before anything is
            // shown.
            public void onTaskPost(ElongRequest mRequest, GetTipRequestOption mRequestOption,
                                   GetTipResult mResponse) {
                showOmsTip(mResponse);
            }
        });
    }

    /*夜间提示语*/
    private void getOmsSelectSeatNightTip() {
        // Same flow as the seat-list tip, for the night tip shown above the list.
        OmsTipModule module = new OmsTipModule();
        module.getOmsSeatListNightTip(this, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {

            // The tip is applied through seatListNightTips, which checks the response before
            // anything is shown.
            public void onTaskPost(ElongRequest mRequest, GetTipRequestOption mRequestOption,
                                   GetTipResult mResponse) {
                seatListNightTips(mResponse);
            }
        });
    }

    /**
     * 座位选择列表提示语
     * @param mGetTipResult
     */
    private void showOmsTip(GetTipResult mGetTipResult) {
        // The tip is shown only when the response has no error, showStatus equals "1" and the
        // content is non-empty. Otherwise the view keeps its current state, so a tip that is
        // already visible is never hidden here.
        if (mGetTipResult != null) {
            if (!mGetTipResult.isIsError()) {
                if (mGetTipResult.showStatus != null
                        && mGetTipResult.showStatus.equals("1")
                        && !TextUtils.isEmpty(mGetTipResult.content)) {
                    tipTextView.setVisibility(View.VISIBLE);
                    tipTextView.setText(mGetTipResult.content);
                }
            }
        }
    }

    /**
     * 座位选择列表夜间时间段提示语
     * @param tipResult
     */
    private void seatListNightTips(GetTipResult tipResult){
        // Applies the same three checks as showOmsTip to the night tip view, and also never hides
        // a tip that is already shown.
        if (tipResult != null) {
            if (!tipResult.isIsError()) {
                if (tipResult.showStatus != null
                        && tipResult.showStatus.equals("1")
                        && !TextUtils.isEmpty(tipResult.content)) {
                    nightTipTextView.setVisibility(View.VISIBLE);
                    nightTipTextView.setText(tipResult.content);
                }
            }
        }
    }
}
