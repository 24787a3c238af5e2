/*
 * Shows the seats of one train on one departure date and routes each booking choice to the right
 * next screen. initContentView reads the launch extras in initData, which starts the seat request
 * through getSeatList; the response goes to onRefresh, which rebuilds train and trainSeatList and
 * refreshes the SelectSeatAdapter rows. The day arrows, the date picker and pull-to-refresh all
 * change startDate and currSelectedDate together, then call getSeatList again. A row tap checks
 * the pre-sale flag and the seat's service types, then goes to login, order fill-in or a dialog.
 * After each seat response a second request fills a bus or flight recommendation panel.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.HotelBonus;
import com.velralio.android.railway.entity.PayUponArrivalRequst;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainBonus;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.DatesPickerModule;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.module.TrafficRecommendModule;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 选择坐席的列表页面
 */
public class ChooseSeatListActivity extends BaseVolleyActivity<IResponse<?>> {

	private ListView listView;
	/** 日历中工作日、周末的预售颜色 */
	private String presaleColorWorkday, presaleColorWeekend;
	/** 预售时间范围（天数） */
	private int dateRange;
	/**
	 * Replaced by the last ticket parsed in saveNumberList on every response; the adapter, the
	 * login tips and every navigation read this field.
	 */
	private TrainNumber train;
	/**
	 * Always read from train.seatList after train changes; the adapter reads it in getCount and
	 * getView, so it must not be null.
	 */
	private List<TrainSeat> trainSeatList;
	/**
	 * Tag passed to LogWriter when parsing of dates or of the response fails.
	 */
	private String TAG = "ChooseSeatListActivity";
	// 预定时间格式化写法
	private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
	/**
	 * startDate is kept as "yyyy-MM-dd" text because formatDateToShort cuts it by position;
	 * weekDay is the label shown beside it.
	 */
	private String startDate, weekDay;
	/**
	 * Mode string from the train or the latest response; onRefresh clears the stored user token
	 * when it lacks both "16" and "32", and an empty value disables the sold-out ticket button in
	 * each row.
	 */
	private String modeSwitch;
	/** 当前选择的日期 */
	private Date currDate;
	/**
	 * Shared Calendar for the shown date; getSubtractDate moves it in place and the date picker
	 * receives this same object as its selected day.
	 */
	private Calendar currSelectedDate;
	/**
	 * Base day for all range checks, taken from the server's todayDate when it is known and from
	 * the device clock otherwise.
	 */
	private Calendar todayDate;
	/**
	 * Day offset from today to the send-ticket start; added to today for the left-arrow limit when
	 * a choose type other than PERSON_TYPE_NOTHING is active.
	 */
	private int voidDays;
	/**
	 * Created with the field so listView can take it in initView; it reads trainSeatList and train
	 * at draw time.
	 */
	private SelectSeatAdapter adapter = new SelectSeatAdapter();
	private TextView tvPayUponArrivalTip, thisdayTv, train_arrowleft_tv, train_arrowright_tv;
	/**
	 * Student pre-sale ranges from the launch extras; when present they can block the right arrow
	 * and are passed to the date picker.
	 */
	ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> datePickerPresales;
	/**
	 * Comes from the launch extras and is cleared in onPause; while non-null, sold-out rows show
	 * no ticket button and the pay-upon-arrival tip may show.
	 */
	private PayUponArrivalRequst payUponArrivalRequst = null;
	/**
	 * Only passed on to the order fill-in screen when set; no code here sets it.
	 */
	private RailwayCheckOrder railwayCheckOrder = null;

	/**
	 * Request codes for startActivityForResult; onActivityResult acts on the login and date-pick
	 * codes.
	 */
	public static final int REQUEST_CODE_LOGIN = 0;
	public static final int REQUEST_CODE_HALFWAY_TICKET = 1;
	public static final int REQUEST_CODE_PICK_DATE = 2;

	private PullToRefreshScrollView mPullToRefreshScrollView;

	/**
	 * Ticket type from the extras, passed to the mode switch module and to every seat request.
	 */
	private String ticketType = "";

	/**
	 * Index of the last reserved row, -1 for none; a second tap on the same row resets it, and
	 * each new request or order start resets it too.
	 */
	private int clickItem = -1;

	private ImageView train_arrowleft_img, train_arrowright_img;

	private IsOperatedResult mIsOperatedResult;

	/**
	 * Pre-sale start as "MM月dd日 HH:mm" text, shown in the not-in-pre-sale dialog.
	 */
	private String mPreSaleStartDay;

	/**
	 * Set once the first seat response arrives; until then, a cancelled request closes the page
	 * with back().
	 */
	private boolean isGetTrainListFinished = false;

	/**
	 * Copied from each parsed ticket, so it holds the flag of the last ticket; every seat tap
	 * checks it before any booking.
	 */
	private boolean mInPreSaleDay;

	// 当前状态是否选择了送票
	private boolean isSelectSendTicket = false;

	private RailwayTrainDetailController trainDetailController;

	private RailwayModeSwitchModule mSwitchModule;

	/**
	 * Order matters: initData must run before initView, since initView reads train, startDate and
	 * weekDay, and initListener needs the pull-to-refresh view that initView finds.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.train_select_seat);
		initData(getIntent().getExtras());
		initView();
		initListener();
		CountlyEventManager.sendPageOpenEvent("trainSeatChoosePage", "ticket");
	}

	/**
	 * Binds the header, the train detail block and the seat list, then greys the day arrows and
	 * hides the recommendation panel until a response arrives.
	 */
	private void initView() {
		((TextView) findViewById(R.id.common_head_title)).setText(train.number);
		findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
		setHeader(R.string.railway_select_seat_title);

		// Anonymous subclass only adds an analytics event after the base timetable click.
		trainDetailController = new RailwayTrainDetailController(this) {
			@Override
			public void onScheduleViewClick() {
				super.onScheduleViewClick();
				CountlyEventManager.sendClickEvent("trainSeatChoosePage", "timetable");
			}
		};
		trainDetailController.setData(train, startDate);

		findViewById(R.id.tv_student_tip).setVisibility(View.GONE);
		findViewById(R.id.rl_12306login).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.train_seat_list);
		listView.setAdapter(adapter);
		tvPayUponArrivalTip = (TextView) findViewById(R.id.tv_pay_upon_arrival_tip);

		thisdayTv = (TextView) findViewById(R.id.train_date);
		// formatDateToShort turns the month "03" and day "05" into "3月5日", and the weekday label
		// follows.
		thisdayTv.setText(formatDateToShort(startDate) + " " + weekDay);

		train_arrowleft_tv = (TextView) findViewById(R.id.train_arrowleft_tv);
		train_arrowright_tv = (TextView) findViewById(R.id.train_arrowright_tv);

		train_arrowleft_img = (ImageView) findViewById(R.id.train_arrowleft_img);
		train_arrowright_img = (ImageView) findViewById(R.id.train_arrowright_img);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_scro_border_id);

		// Needs both arrow text views and images found above, since it sets their colours.
		initDateSetting();

		// 初始化交通推荐视图
		initTrafficRecommandUI();
	}

	/**
	 * Header, arrows and the date area all go to onClick; a pull on the scroll view repeats the
	 * seat request for the current train and date.
	 */
	private void initListener() {
		findViewById(R.id.common_head_back).setOnClickListener(this);
		findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
		findViewById(R.id.train_arrowleft).setOnClickListener(this);
		findViewById(R.id.train_arrowright).setOnClickListener(this);
		findViewById(R.id.ll_train_date_click).setOnClickListener(this);

		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getSeatList(train);
			}
		});
	}

	/**
	 * Sets today, the bookable range and the shown date, then fires the pre-sale text and the
	 * first seat request; a null bundle returns at once and sets none of these fields.
	 */
	@SuppressWarnings("unchecked")
	private void initData(Bundle bundle) {
		if (null == bundle) {
			return;
		}
		OperatedModule mOperatedModule = new OperatedModule(this);
		mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
		String todayDateStr = null;
		// When the local operated result or its todayDate is missing, today falls back to the
		// current device time.
		if (mIsOperatedResult != null) {
			todayDateStr = mIsOperatedResult.todayDate;
		}
		if (todayDateStr != null) {
			todayDate = Utils.parseDate(todayDateStr);
		} else {
			todayDate = DateTimeUtils.getCurrentDateTime();
		}
		voidDays = 0;
		// dateRange is the send-ticket window length plus voidDays; if getIntervalDays gives 2
		// days from today to the start and 28 from start to end, dateRange is 30. Without an
		// operated result both stay 0.
		if (mIsOperatedResult != null && !TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {
			voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(),
					mOperatedModule.getSendTicketTime().startAll, "yyyy-MM-dd");
			String beginDate = mOperatedModule.getSendTicketTime().startAll;
			String endDate = mOperatedModule.getSendTicketTime().endAll;
			voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(), beginDate,
					"yyyy-MM-dd");
			dateRange = DateTimeUtils.getIntervalDays(beginDate, endDate, "yyyy-MM-dd HH:mm") + voidDays;
		}
		// 日历中预售日期的颜色
		if (mIsOperatedResult != null) {
			presaleColorWorkday = mIsOperatedResult.getPresaleColorWorkday();
			presaleColorWeekend = mIsOperatedResult.getPresaleColorWeekend();
		}
		// 日期选择器的预售数据
		datePickerPresales = (ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale>) bundle
				.getSerializable("datePickerPresale");
		train = (TrainNumber) bundle.getSerializable("train");
		payUponArrivalRequst = (PayUponArrivalRequst) bundle.getSerializable("payUponArrivalRequst");
		startDate = bundle.getString("startDate");
		// A missing start date falls back to today in "yyyy-MM-dd" form.
		if (startDate == null) {
			startDate = DateTimeUtils.formatCalendarToDateString(todayDate);
		}
		// 处理时间相关
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try {
			currDate = dateFormat.parse(startDate);
			currSelectedDate = DateTimeUtils.getCalendar(currDate);
			weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
		} catch (ParseException e) {
			LogWriter.logException(TAG, "", e);
		}
		// An empty TrainNumber stands in when none was passed, so later field reads on train do
		// not fail.
		if (train == null) {
			train = new TrainNumber();
		}

		// If no mode switch has been set yet it is copied from the train; otherwise the activity's
		// value is written into the train.
		if (modeSwitch == null) {
			modeSwitch = train.modeSwitch;
		} else {
			train.modeSwitch = modeSwitch;
		}
		trainSeatList = train.seatList;
		if (trainSeatList == null) {
			trainSeatList = new ArrayList<TrainSeat>();
		}
		ticketType = bundle.getString("ticketType");

		mSwitchModule = new RailwayModeSwitchModule(this, ticketType, modeSwitch);

		getPreSaleInformation();
		getSeatList(train);
	}

	/**
	 * Applies one seat response: handles the mode string and server error text, refreshes the
	 * arrows and date label, then either shows the empty view or rebuilds the list.
	 */
	@SuppressWarnings("deprecation")
	protected void onRefresh(StartEndInfosResult2 resp) {
		List<StartEndInfosResult2.TrainTicket> numberList = resp.tickets;
		try {
			boolean isError = resp.IsError;
			String errorMessage = resp.ErrorMessage;
			modeSwitch = resp.modeSwitch;
			// An empty mode string skips the token check; a server error still shows its message
			// but does not stop the list update below.
			if (!TextUtils.isEmpty(modeSwitch)) {
				if (!modeSwitch.contains("16") && !modeSwitch.contains("32")) {
					// 不支持12306方式时清除12306账号信息
					Railway_12306_AccountInfo.getInstance().setUserToken(null);
				}
			}

			if (isError) {
				ToastUtils.showToast(this, errorMessage);
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}

		// Run on every response because the arrow and date state may have changed before the
		// request was made.
		initDateSetting();

		thisdayTv.setText(formatDateToShort(startDate) + " " + weekDay);

		// No tickets shows the empty text and hides both the list and the pay-upon-arrival tip,
		// leaving the previous train in place.
		if (null == numberList || numberList.size() == 0) {
			findViewById(R.id.tv_seat_list_null).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tvPayUponArrivalTip.setVisibility(View.GONE);
			return;
		}

		findViewById(R.id.tv_seat_list_null).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// saveNumberList replaces train, so the seat list must be re-read from the new train
		// before the adapter is refreshed.
		saveNumberList(numberList);
		trainSeatList = train.seatList;
		if (trainSeatList == null) {
			trainSeatList = new ArrayList<TrainSeat>();
		}
		adapter.notifyDataSetChanged();
		trainDetailController.setData(train, startDate);

		if (payUponArrivalRequst != null) {
			refreshUI(getIntent().getExtras());
		}
		// The list sits in a scroll view, so its height is set to the sum of its rows after the
		// new data is in place.
		setListViewHeight(listView);
	}

	/**
	 * Converts each response ticket into a TrainNumber with its seats; each ticket overwrites
	 * train, so with several tickets only the last one stays.
	 */
	private void saveNumberList(List<StartEndInfosResult2.TrainTicket> numberList) {
		try {
			for (int i = 0; i < numberList.size(); i++) {
				StartEndInfosResult2.TrainTicket itemJ = numberList.get(i);
				TrainNumber tNumber = new TrainNumber();
				HotelBonus hotelBonus1 = new HotelBonus();
				TrainBonus trainBonus1 = new TrainBonus();
				// Across the bonus entries, the last with a hotelBonus sets its flag and the last
				// with a trainBonus sets its three values.
				if (itemJ.bonusList != null && itemJ.bonusList.size() > 0) {
					for (StartEndInfosResult2.bonusList blist : itemJ.bonusList) {
						if (blist != null && blist.hotelBonus != null) {
							hotelBonus1.isSantisfied = blist.hotelBonus.isSantisfied;
						} else if (blist != null && blist.trainBonus != null) {
							trainBonus1.santisfied = blist.trainBonus.santisfied;
							trainBonus1.upperPrice = blist.trainBonus.upperPrice;
							trainBonus1.lowerPrice = blist.trainBonus.lowerPrice;
						}
					}
				}
				tNumber.setHotelBonus(hotelBonus1);
				tNumber.setHotelBonusAvail(hotelBonus1.isSantisfied);
				tNumber.trainBonus = trainBonus1;
				tNumber.number = itemJ.number;
				tNumber.durationV = itemJ.duration;
				// An empty formatted duration is shown as "未知".
				tNumber.duration = StringUtils.formatCostTimeStr(tNumber.durationV);
				if (tNumber.duration.length() == 0) {
					tNumber.duration = "未知";
				}
				tNumber.fromName = itemJ.from.name;
				tNumber.fromIsFirst = itemJ.from.first;
				tNumber.fromTime = itemJ.from.time;
				// Departure and arrival times also get minute-of-day values from getTimeV for
				// numeric use.
				tNumber.fromTimeV = getTimeV(tNumber.fromTime);
				tNumber.toName = itemJ.to.name;
				tNumber.toIsLast = itemJ.to.last;
				tNumber.toTime = itemJ.to.time;
				tNumber.toTimeV = getTimeV(tNumber.toTime);
				tNumber.canBook = itemJ.ticketBookStatus;
				tNumber.bookMsg = itemJ.ticketBookMsg;
				tNumber.ypCode = itemJ.ticketYpCode;
				tNumber.ypMsg = itemJ.ticketYpName;
				tNumber.isHongbaoAvailable = itemJ.isHongbaoAvailable;
				tNumber.isPayUponArrivalDisplay = itemJ.isPayUponArrivalDisplay;
				tNumber.newLowPrice = itemJ.newLowPrice;
				tNumber.newLowPriceName = itemJ.newLowPriceName;
				tNumber.newLowPriceYp = itemJ.newLowPriceYp;
				tNumber.lowerYp = itemJ.lowerYp;
				tNumber.toDate = itemJ.toDate;
				tNumber.lowestPrice = itemJ.lowPrice;
				// Unparsable price text becomes 0 through the conversion defaults.
				tNumber.lowestPriceV = Utils.convertToInt(tNumber.lowestPrice, 0);
				tNumber.newLowPriceV = Utils.convertToDouble(tNumber.newLowPrice, 0.0);
				// Starts empty and collects "name + count," for each seat whose isDisplay is 1, so
				// two such seats give two comma-ended pieces.
				tNumber.displayLeftTickets = "";
				if (itemJ.seats != null && itemJ.seats.size() > 0) {
					for (StartEndInfosResult2.seats seatJ : itemJ.seats) {
						TrainSeat seat = new TrainSeat();
						seat.setName(seatJ.name);
						seat.code = seatJ.code;
						seat.ypName = seatJ.seatYpName;
						seat.ypCode = seatJ.seatYpCode;
						seat.ypMsg = seatJ.yp;
						seat.price = StringUtils.clearZeroDecimals(seatJ.price);
						seat.lowPrice = StringUtils.clearZeroDecimals(seatJ.lowPrice);
						seat.availablePassengerTypes = seatJ.availablePassengerTypes;
						seat.supportTicketType = seatJ.supportTicketType;
						seat.isDisplay = seatJ.isDisplay;
						if (seat.isDisplay == 1) {
							tNumber.displayLeftTickets = tNumber.displayLeftTickets + seat.getName() + seat.ypMsg + ",";
						}
						seat.isHongbaoAvailable = seatJ.isHongbaoAvailable;
						seat.hotelBonusAvail = seatJ.hotelBonusAvail;
						seat.trainBonusAvail = seatJ.trainBonusAvail;
						seat.supportServiceType = seatJ.supportServiceType;
						tNumber.seatList.add(seat);
					}
				}
				tNumber.inPreSaleDay = itemJ.inPreSaleDay;
				mInPreSaleDay = itemJ.inPreSaleDay;
				// The login tip texts are carried over from the previous train, since the response
				// does not fill them.
				tNumber.loginTipElong = train.loginTipElong;
				tNumber.loginTip12306 = train.loginTip12306;
				train = tNumber;
			}
		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	/**
	 * Turns "HH:mm" into minutes since midnight, for example "08:30" gives 8 * 60 + 30 = 510; text
	 * without a colon gives -1, and non-numeric parts throw NumberFormatException.
	 */
	private int getTimeV(String time) {
		int i;
		if (!time.contains(":")) {
			i = -1;
		} else {
			String[] t = time.split("[:]");
			i = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		}
		return i;
	}

	/**
	 * Greys the day arrows at the edges of the bookable range, with the same limits onClick uses
	 * for the arrow taps; only the text colour differs, as both branches set the same image.
	 */
	private void initDateSetting() {
		Calendar calendar = (Calendar) todayDate.clone();
		// The left limit is today, moved forward by voidDays when a choose type other than
		// PERSON_TYPE_NOTHING is active; on or before that day the left arrow is greyed.
		if (ChooseSeatModule.getChooseType(this) != ChooseSeatModule.PERSON_TYPE_NOTHING) {
			calendar.add(Calendar.DAY_OF_MONTH, voidDays);
		}
		if (CalendarUtils.compareDate(currSelectedDate, calendar) <= 0) {
			train_arrowleft_tv.setTextColor(getResources().getColor(R.color.calendar_disable_day_color));
			train_arrowleft_img.setImageResource(R.drawable.arrow_left);
		} else {
			train_arrowleft_tv.setTextColor(getResources().getColor(R.color.railway_order_detail_black));
			train_arrowleft_img.setImageResource(R.drawable.arrow_left);
		}
		// The right arrow is greyed once the shown day is dateRange or more days from today, or
		// past the student pre-sale range when such ranges are given.
		if (CalendarUtils.countDaysBetween(currSelectedDate, todayDate) >= dateRange) {
			train_arrowright_tv.setTextColor(getResources().getColor(R.color.calendar_disable_day_color));
			train_arrowright_img.setImageResource(R.drawable.arrow_right);
		} else if (datePickerPresales != null) {
			if (DatesPickerModule.isOverStudentPresales(datePickerPresales, currSelectedDate)) {
				train_arrowright_tv.setTextColor(getResources().getColor(R.color.calendar_disable_day_color));
				train_arrowright_img.setImageResource(R.drawable.arrow_right);
			} else {
				train_arrowright_tv.setTextColor(getResources().getColor(R.color.railway_order_detail_black));
				train_arrowright_img.setImageResource(R.drawable.arrow_right);
			}
		} else {
			train_arrowright_tv.setTextColor(getResources().getColor(R.color.railway_order_detail_black));
			train_arrowright_img.setImageResource(R.drawable.arrow_right);
		}
	}

	/**
	 * Formats the send-ticket start time for the not-in-pre-sale dialog; without an operated
	 * result mPreSaleStartDay stays null.
	 */
	private void getPreSaleInformation() {
		if (mIsOperatedResult != null) {
			Calendar calendar = DateTimeUtils.getCalendarByPattern(mIsOperatedResult.getSendTicketTime().startAll,
					"yyyy-MM-dd HH:mm");
			Date date = calendar.getTime();
			SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("MM月dd日 HH:mm");
			mPreSaleStartDay = sdf.format(date);
		}
	}

	/**
	 * Requests seats for the given train and the current startDate; the callback uses this
	 * parameter, so the station names come from the train as it was when the request was made.
	 */
	private void getSeatList(final TrainNumber train) {
		clickItem = -1;
		omsTrainApi omsTranApi = new omsTrainApi();
		omsTranApi.getSeatList(this, true, train.fromName, train.toName, startDate, "0", 0, ticketType,
				train.number, new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>() {
					@Override
					public void onTaskPost(ElongRequest request, StartEndInfosRequestOption arg1,
							StartEndInfosResult2 response) {
						// Ends the pull-to-refresh spinner, marks that a response has arrived,
						// applies it, then asks for a bus or flight recommendation for the same
						// stations with "站" added.
						mPullToRefreshScrollView.onRefreshComplete();
						isGetTrainListFinished = true;
						onRefresh(response);
						refreshBusRecommendationInfoRequest(startDate, train.fromName + "站", train.toName + "站");
					}

					@Override
					public void onTaskCancel(StartEndInfosRequestOption arg0) {
						super.onTaskCancel(arg0);
						mPullToRefreshScrollView.onRefreshComplete();
						// A cancel before any response leaves the page, since it would have no
						// seats to show.
						if (!isGetTrainListFinished) {
							back();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the send-ticket choice and redraws rows so seat state changed on other screens is
		// shown.
		isSelectSendTicket = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		// Clearing this makes sold-out rows show the ticket button again and lets GotoTicket build
		// a new request next time.
		payUponArrivalRequst = null;
		super.onPause();
	}

	/**
	 * The send-ticket order flow is used when that is the active choose type or the user accepted
	 * it in the dialog; otherwise the order fill-in screen gets the train, mode, date and choose
	 * type.
	 */
	private void gotoOrderActivity(TrainNumber train) {
		if (ChooseSeatModule.getChooseType(this) == ChooseSeatModule.PERSON_TYPE_SEND_TICKET || isSelectSendTicket) {
			ElongOrderFillinModule.gotoElongOrderActivity(this, train, modeSwitch, startDate, ChooseSeatModule.PERSON_TYPE_SEND_TICKET,
					ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_HUANGNIU);
		} else {
			Intent intent = new Intent(this, RailwayOrderFillinAbcdeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("train", train);
			if (null != railwayCheckOrder) {
				bundle.putSerializable("checkResult", railwayCheckOrder);
			}
			bundle.putSerializable("modeSwitch", modeSwitch);
			bundle.putSerializable("startDate", startDate);
			bundle.putSerializable("SeatTypeCode", ChooseSeatModule.getChooseType(this));
			bundle.putSerializable("startDate", startDate);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		clickItem = -1;
	}

	@Override
	public void onClick(View view) {
		// Returns early while the window is locked, so neither the action nor super.onClick runs.
		if (isWindowLocked()) {
			return;
		}
		switch (view.getId()) {
		case R.id.common_head_back:
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "back");
			break;
		case R.id.common_head_scheduled_notes_icon:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "预订须知");
			intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
			startActivity(intent);
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "bookingReminder");
			break;
		case R.id.train_arrowleft:
			// Same left limit as initDateSetting; the step runs only when the shown day is after
			// it, yet the analytics event is sent either way.
			Calendar calendar = (Calendar) todayDate.clone();
			if (ChooseSeatModule.getChooseType(this) != ChooseSeatModule.PERSON_TYPE_NOTHING) {
				calendar.add(Calendar.DAY_OF_MONTH, voidDays);
			}
			if (CalendarUtils.compareDate(currSelectedDate, calendar) > 0) {
				// getSubtractDate moves currSelectedDate in place; the text is then parsed again
				// to rebuild currDate and a fresh Calendar before the new request.
				startDate = dateFormat.format(getSubtractDate(-1));
				try {
					currDate = dateFormat.parse(startDate);
					currSelectedDate = DateTimeUtils.getCalendar(currDate);
					weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				getSeatList(train);
			}
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "dayBefore");
			break;
		case R.id.ll_train_date_click:
			onClickLeaveDate();
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "date");
			break;
		case R.id.train_arrowright:
			// Steps forward only inside dateRange and, when student ranges exist, only if the
			// shown day is not past them.
			if (CalendarUtils.countDaysBetween(currSelectedDate, todayDate) < dateRange) {
				// 进行日历选择时过滤已经超过学生票预售期的日期
				if ((datePickerPresales == null)
						|| (datePickerPresales != null && !DatesPickerModule.isOverStudentPresales(datePickerPresales,
								currSelectedDate))) {
					startDate = dateFormat.format(getSubtractDate(1));
					try {
						currDate = dateFormat.parse(startDate);
						currSelectedDate = DateTimeUtils.getCalendar(currDate);
						weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					getSeatList(train);
				}
			}
			CountlyEventManager.sendClickEvent("trainSeatChoosePage", "dayAfter");
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	// 将"yyyy-MM-dd"格式的日期转化为"M月d日"
	private String formatDateToShort(String date) {
		// Month and day are read by fixed positions, so startDate must be "yyyy-MM-dd";
		// Integer.valueOf drops leading zeros.
		return Integer.valueOf(date.substring(5, 7)) + "月" + Integer.valueOf(date.substring(8)) + "日";
	}

	// 每次点击左右箭头，将选择的日期移动sub天（-1为前一天，1为后一天）
	private Date getSubtractDate(int sub) {
		// Mutates the shared calendar, so the caller must rebuild derived fields from the returned
		// date.
		currSelectedDate.add(Calendar.DAY_OF_MONTH, sub);
		return currSelectedDate.getTime();
	}

	/** 弹出出发日期选择 */
	private void onClickLeaveDate() {
		// The picker gets today, the range, the colours and the pre-sale list; its pick returns
		// through onActivityResult under REQUEST_CODE_PICK_DATE.
		Bundle bundleDepart = new Bundle();
		RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
		valueDepart.title = "出发日期";
		valueDepart.selectedDay = currSelectedDate;
		valueDepart.startDate = todayDate;
		valueDepart.dateRange = dateRange;
		valueDepart.presaleColorWorkday = presaleColorWorkday;
		valueDepart.presaleColorWeekend = presaleColorWeekend;
		valueDepart.presaleList = datePickerPresales;
		bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
		myStartActivityForResult(RailwayDatesPickerActivity.class, bundleDepart, REQUEST_CODE_PICK_DATE);
	}

	/** 进行登录操作,还跳到原来的Activity */
	private void gotoLoginActivity(int requestCode) {
		// Only REQUEST_CODE_LOGIN opens the login screen; a successful login comes back to
		// onActivityResult, which goes on to the order screen.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("comefrom", 3);
			intent.putExtra("isOrderFillin", true);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a seat passes the service checks; without a login the order step waits for the
	 * login result.
	 */
	private void gotoElongOrder() {
		if (mSwitchModule.isElongLogin()) {
			gotoOrderActivity(train);
		} else {
			gotoLoginActivity(REQUEST_CODE_LOGIN);
		}
	}

	/**
	 * Reuses the request passed in at launch or builds one from the current train and date; the
	 * start and end numbers are set to 0 on every call.
	 */
	private void GotoTicket() {
		Intent intent = new Intent(this, RailwayPayUponArrivalSearchListActivity.class);
		Bundle bundle = new Bundle();
		if (payUponArrivalRequst == null) {
			payUponArrivalRequst = new PayUponArrivalRequst();
			payUponArrivalRequst.setStartStationName(train.fromName);
			payUponArrivalRequst.setEndStationName(train.toName);
			payUponArrivalRequst.setTrainNumber(train.number);
			payUponArrivalRequst.setStartDate(startDate);
			payUponArrivalRequst.setDuration(train.durationV);
		}
		payUponArrivalRequst.setStartNo(0);
		payUponArrivalRequst.setEndNo(0);
		bundle.putSerializable("payUponArrivalRequst", payUponArrivalRequst);
		bundle.putString("loginTip12306", train.loginTip12306);
		bundle.putString("loginTipElong", train.loginTipElong);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_HALFWAY_TICKET);
	}

	private void refreshUI(Bundle bundle) {
		// Tips show unless the extras set isShowTips to false.
		if (bundle.getBoolean("isShowTips", true)) {
			showPayUponArrivalTips();
		} else {
			tvPayUponArrivalTip.setVisibility(View.GONE);
		}
	}

	private void showPayUponArrivalTips() {
		String tips = String.format(getString(R.string.pay_upon_arrival_tips), train.fromName, train.toName);
		tvPayUponArrivalTip.setText(tips);
		tvPayUponArrivalTip.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled login or picker leaves the page as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_LOGIN:
				gotoOrderActivity(train);
				break;
			case REQUEST_CODE_PICK_DATE:
				if (data != null) {
					// The picked Calendar replaces currSelectedDate, and startDate, weekDay and
					// currDate are rebuilt from it before a new request.
					currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
					weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
					startDate = DateTimeUtils.formatCalendarToDateString(currSelectedDate);
					try {
						currDate = dateFormat.parse(startDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					getSeatList(train);
				}
			default:
				break;
			}
		}
	}

	/**
	 * Draws one row per seat of the current train; every method reads the activity's fields
	 * directly, so onRefresh must replace trainSeatList before notifyDataSetChanged.
	 */
	private class SelectSeatAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return trainSeatList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return trainSeatList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		/**
		 * Reuses the row view and its ViewHolder when given one; every call resets the image and
		 * click listener, since a reused view still holds the previous row's state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseSeatListActivity.this).inflate(R.layout.train_seatlist_item,
						null);
				holder = new ViewHolder();
				holder.tv_seattype = (TextView) convertView.findViewById(R.id.tv_seattype);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.iv_reserve = (ImageView) convertView.findViewById(R.id.iv_reserve);
				holder.tv_elongcontent = (TextView) convertView.findViewById(R.id.tv_elongcontent);
				holder.tv_12306content = (TextView) convertView.findViewById(R.id.tv_12306content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setOrderView(holder);
			if (trainSeatList != null && trainSeatList.size() > 0) {
				setOrderData(holder, position);
			}

			return convertView;
		}

		/**
		 * Both login tips come from the current train, so every row shows the same text.
		 */
		private void setOrderView(ViewHolder viewHolder) {
			viewHolder.tv_elongcontent.setText(train.loginTipElong);
			viewHolder.tv_12306content.setText(train.loginTip12306);
		}

		/**
		 * Rows whose count text contains "无" are sold out: they show the ticket button only when
		 * modeSwitch is non-empty and no pay-upon-arrival request exists; other sold-out rows get
		 * the empty image and no listener.
		 */
		private void setOrderData(ViewHolder holder, final int position) {
			final TrainSeat tn = trainSeatList.get(position);
			holder.tv_seattype.setText(tn.getName());
			holder.tv_price.setText("\u00A5 " + tn.price);
			if (tn.ypMsg.contains("无")) {
				holder.tv_count.setText(tn.ypMsg);
				if (StringUtils.isNotEmpty(modeSwitch)) {
					if (payUponArrivalRequst == null) {
						holder.iv_reserve
								.setImageResource(R.drawable.train_seatitem_ticket);
						holder.iv_reserve.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								CountlyEventManager.sendClickEvent("trainSeatChoosePage", "getTicketAfter");
								if (isWindowLocked()) {
									return;
								}
								GotoTicket();
							}
						});
					} else {
						holder.iv_reserve
								.setImageResource(R.drawable.train_seatitem_null);
						holder.iv_reserve.setOnClickListener(null);
					}
				} else {
					holder.iv_reserve.setImageResource(R.drawable.train_seatitem_null);
					holder.iv_reserve.setOnClickListener(null);
				}
			} else {
				holder.tv_count.setText(tn.ypMsg + "张");
				holder.iv_reserve.setImageResource(R.drawable.train_seatitem_reservation);
				// Marks only this seat with chooseFlag 1, then books if the last parsed ticket is
				// in pre-sale and the seat supports the active choose type; if not supported but
				// entry "1" is present, a confirm dialog offers the send-ticket flow, and
				// otherwise an info dialog shows.
				holder.iv_reserve.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CountlyEventManager.sendClickEvent("trainSeatChoosePage", "bookingFancySeat");
						if (clickItem == position) {
							clickItem = -1;
						} else {
							clickItem = position;
						}
						for (TrainSeat seat : trainSeatList) {
							seat.chooseFlag = 0;
						}
						tn.chooseFlag = 1;
						if (mInPreSaleDay) {
							if (!isSupportServiceType(tn)) {
								if (isSupportSendTicket(tn)) {
									showChooseSupportDialog();
								} else {
									showNotSupportDialog();
								}
							} else {
								gotoElongOrder();
							}
						} else {
							showNotInPreSaleDialog();
						}
					}

				});

			}
		}

		/**
		 * Matches the choose type as text: a type of 3 matches only the entry "3"; an empty list
		 * gives false.
		 */
		private boolean isSupportServiceType(TrainSeat tn) {
			for (int i = 0; i < tn.supportServiceType.size(); i++) {
				if (tn.supportServiceType.get(i)
						.equals("" + ChooseSeatModule.getChooseType(ChooseSeatListActivity.this))) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True when any service entry is exactly "1".
		 */
		private boolean isSupportSendTicket(TrainSeat tn) {
			for (int i = 0; i < tn.supportServiceType.size(); i++) {
				if (tn.supportServiceType.get(i).equals("1")) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Informational only; its button does nothing.
		 */
		private void showNotSupportDialog() {
			DialogUtils.showInfo(ChooseSeatListActivity.this, null,
					String.format(getString(R.string.choose_seat_not_support), "我要选座服务"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}

		/**
		 * Its button reopens RailwaySearchChooseSeatActivity with FLAG_ACTIVITY_CLEAR_TOP and
		 * closes this page.
		 */
		private void showNotInPreSaleDialog() {
			DialogUtils.showInfo(ChooseSeatListActivity.this, null,
					String.format(getString(R.string.choose_seat_not_in_presale), mPreSaleStartDay),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ChooseSeatListActivity.this,
									RailwaySearchChooseSeatActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
		}

		private void showChooseSupportDialog() {
			String content = String.format(getString(R.string.choose_seat_not_support),
					ChooseSeatModule.getChooseTypeName(ChooseSeatListActivity.this));
			DialogUtils.showConfirmDialog(ChooseSeatListActivity.this, null, content,
					R.string.choose_seat_not_support_cancel, R.string.choose_seat_not_support_send_ticket,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only BUTTON_NEGATIVE proceeds, setting the flag that sends
							// gotoOrderActivity down the send-ticket path.
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								isSelectSendTicket = true;
								gotoElongOrder();
							}
						}
					});
		}

		/**
		 * Caches row views so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			public TextView tv_seattype;
			public TextView tv_price;
			public TextView tv_count;
			public ImageView iv_reserve;
			public TextView tv_elongcontent;
			public TextView tv_12306content;

		}

	}

	/**
	 * 计算高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取adapter
		ListAdapter listAdapt = listView.getAdapter();
		// Measures each row with an unspecified measure spec and adds the dividers between rows:
		// three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
		if (listAdapt != null) {
			int totalHeight = 0;
			// item个数
			int len = listAdapt.getCount();
			for (int i = 0; i < len; i++) {
				// 适配器中的视图
				View listItem = listAdapt.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 计算所有子项的高度和
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight() * (listAdapt.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	// 交通推荐（汽车票/机票）
	LinearLayout traffic_recommend_container;
	TextView traffic_recommend_station;
	TextView traffic_recommend_time;
	TextView traffic_recommend_price;
	ImageView traffic_recommend_header;
	TextView traffic_recommend_icon;

	/**
	 * 初始化交通推荐视图
	 */
	private void initTrafficRecommandUI() {
		// Panel starts hidden and shows only when a recommendation arrives.
		traffic_recommend_container = (LinearLayout) findViewById(R.id.traffic_recommend_container);
		traffic_recommend_station = (TextView) findViewById(R.id.traffic_recommend_station);
		traffic_recommend_time = (TextView) findViewById(R.id.traffic_recommend_time);
		traffic_recommend_price = (TextView) findViewById(R.id.traffic_recommend_price);
		traffic_recommend_header = (ImageView) findViewById(R.id.traffic_recommend_header);
		traffic_recommend_icon = (TextView) findViewById(R.id.traffic_recommend_icon);

		traffic_recommend_container.setVisibility(View.GONE);
	}

	/**
	 * 显示交通推荐
	 * 
	 * @param busItem
	 */
	private void setBusRecommandShow(final TrafficRecommendResult.TrafficItem busItem, final String productLines) {
		// A null item hides the panel; "10" sets last-departure text and a bus icon, "50" hides
		// the header and sets flight time, label and icon; other values keep the earlier text and
		// icons but still show the panel.
		if (busItem != null) {
			traffic_recommend_station.setText(busItem.startPlaceName + "-" + busItem.destinationPlaceName);
			if ("10".equals(productLines)) {
				traffic_recommend_time.setText("末班:" + busItem.lastTime);
				Drawable rightDrawable = getResources().getDrawable(R.drawable.content_bus);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				traffic_recommend_icon.setCompoundDrawables(null, rightDrawable, null, null);
			}
			if ("50".equals(productLines)) {
				traffic_recommend_header.setVisibility(View.GONE);
				traffic_recommend_time.setText(busItem.flightTime);
				traffic_recommend_icon.setTextColor(getResources().getColor(R.color.blue_34bdeb));
				traffic_recommend_icon.setText("特价机票");
				Drawable rightDrawable = getResources().getDrawable(R.drawable.content_flight);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				traffic_recommend_icon.setCompoundDrawables(null, rightDrawable, null, null);
			}

			// Rounds up to one decimal and drops ".0" for whole values: 12.34 shows "12.4" and
			// 15.00 shows "15"; a null price keeps the earlier text.
			if (busItem.bottomPrice != null) {
				Double doubleValue = busItem.bottomPrice.setScale(1, BigDecimal.ROUND_UP)
						.doubleValue();
				int intValue = busItem.bottomPrice.intValue();
				traffic_recommend_price.setText(intValue == (double) doubleValue ? String.valueOf(intValue) : String
						.valueOf(doubleValue));
			}
			traffic_recommend_container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opens the matching plugin screen through Mantis with the jump URL, and for
					// "50" also the city names; any failure is only printed.
					if ("10".equals(productLines)) {
						try {
							Intent bIntent = Mantis.getPluginIntent(ChooseSeatListActivity.this,
									"com.velralio.android.bus", "BusNumberListActivity");
							Bundle extras = new Bundle();
							extras.putString("jmpUrl", busItem.jmpUrl);
							bIntent.putExtras(extras);
							startActivity(bIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if ("50".equals(productLines)) {
						try {
							Intent bIntent = Mantis.getPluginIntent(ChooseSeatListActivity.this,
									"com.velralio.android.flight", "FlightListActivity");
							Bundle extras = new Bundle();
							extras.putString("jmpUrl", busItem.jmpUrl);
							extras.putString("leaveCityName", busItem.startPlaceName);
							extras.putString("arriveCityName", busItem.destinationPlaceName);
							extras.putBoolean("isFromRailway", true);
							bIntent.putExtras(extras);
							startActivity(bIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			traffic_recommend_container.setVisibility(View.VISIBLE);
		} else {
			traffic_recommend_container.setVisibility(View.GONE);
		}
	}

	/**
	 * Both callback branches pass the item on, so a null item hides the panel and a non-null one
	 * fills it.
	 */
	private void refreshBusRecommendationInfoRequest(String date, String leaveStop, String arriveStop) {
		TrafficRecommendModule trafficRecommendModel = new TrafficRecommendModule();
		trafficRecommendModel.getBusRecommendationInfo(ChooseSeatListActivity.this, false, leaveStop,
				arriveStop, date, new TrafficRecommendModule.ITrafficRecommendInfoCallBack() {
					@Override
					public void onTrafficRecommendCallBack(TrafficRecommendResult.TrafficItem item,
							String productLines) {
						if (item != null) {
							setBusRecommandShow(item, productLines);
						} else {
							setBusRecommandShow(item, productLines);
						}
					}
				});
	}
}
