/*
 * Shows the train search results for one route and date. The route, date and ticket type come from
 * the launching intent; the train list is requested, and each returned ticket is converted into a
 * TrainNumber held in numberList. createListForAdapter drops some entries by ypCode and by the
 * filter state, sorts the rest with LeaveCompare according to sortType, and hands
 * reloadNumberListForAdapter to the adapter; tapping a row opens the seat-selection screen. The
 * date arrows, date picker, pull-down refresh and same-city links all go through refreshRequest,
 * whose success path runs onRefresh and then asks for a bus or flight recommendation that slides
 * in below the list.
 */
package com.velralio.android.railway.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.TrainAdapter2;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.PullDownRefreshingListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainBonus;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwaySearchListTipModule;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.module.TrafficRecommendModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.SearchListFilterDialog;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.math.BigDecimal;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Acts as its own pull-down refresh listener and as the filter dialog's confirm listener. Sorting
 * and filtering reuse the last numberList without a new request.
 */
public class RailwaySearchListActivity2 extends BaseVolleyActivity<IResponse<?>> implements PullDownRefreshingListView.OnRefreshListener, SearchListFilterDialog.OnConfirmClickListener {
	/**
	 * Copied from each response in onRefresh, together with isError and errorMessage.
	 */
	public int bookStatus;
	public TrainAdapter2 mTrainAdapter;
	public String errorMessage;
	public boolean isError;
	public String isHaveMoreInfo;
	/**
	 * Parsed from the response string in onRefresh. Any non-zero value shows the banner with
	 * trainItfControllerMsg, and the value 1 also turns every row tap into a toast of that
	 * message.
	 */
	public int trainItfControllerFlag;
	/**
	 * Station names from the response's moreInfo. Both the footer link and the empty-view link
	 * switch leaveStop and arriveStop to these names.
	 */
	public String fromStationName;
	public String toStationName;
	/**
	 * 车次列表数据请求各接口的常量
	 */
	public static final int JSONTASK_GET_TRAIN_LIST = 0, JSONTASK_12306_CHECKORDER = 1, JSONTASK_12306_CANCELORDER = 2;

	/**
	 * Also used as a request code in onActivityResult, where it makes the list rebuild from the
	 * current filter state.
	 */
	public static final int ACTIVITY_TRAIN_RESULT = 0;
	public JSONObject availablePassengerTypes;
	private static final int ORDER_PROCESS_ELONG = 0, ORDER_PROCESS_12306 = 1;
	private View train_arrowRight, train_arrowleft;
	private TextView train_arrowleft_tv, train_arrowright_tv, train_sort_leave_tv, train_sort_duration_tv, train_sort_price_tv;
	private ImageView train_arrowleft_img, train_arrowright_img, train_sortsymbol_leave_sort, train_sortsymbol_timeconsum_sort, train_sortsymbol_price_sort, train_filter_img;
	private PullDownRefreshingListView resultLv;
	private ViewSwitcher switcher;
	private TextView thisdayTv;
	private LinearLayout tipsLayout;
	private String leaveStop;
	private int orderProcess;
	private RailwayCheckOrder railwayCheckOrder;
	private String arriveStop;
	private String ticketType;
	private String todayDateStr;
	private String currDateStr;
	private int sortType = 1;// 1出发时间从早到晚,2出发时间从晚到早,3耗时从短到长,4耗时从长到短,5价格从低到高,6价格从高到低
	private Date currDate;// 查询的日期
	private Calendar todayDate;// 服务器的当天日期
	private Calendar currSelectedDate;
	private String weekDay;
	/**
	 * Shared for parsing and formatting "yyyy-MM-dd" strings. initContentView sets its zone to
	 * GMT+8 before the first parse, so every later parse and format uses that zone.
	 */
	private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
	private static final int REQUEST_CODE_PICK_DATE = 1;// 日期选择页面返回
	private static final int REQUEST_CODE_LOGIN_12306 = 2;
	/**
	 * Holds every converted train from the last non-empty response. Sorting and filtering read
	 * from it and never change it.
	 */
	public List<TrainNumber> numberList = new ArrayList<TrainNumber>();
	public List<TrainNumber> reloadNumberListForAdapter = new ArrayList<TrainNumber>();// 筛选排序后用于展示的结果
	private String trainItfControllerMsg = "";
	private String trainsleeperTip = "";
	/**
	 * Set on the first successful response and never reset. A cancel before any list has arrived
	 * closes the screen; after that, a cancel leaves the screen open.
	 */
	private boolean isGetTrainListFinished = false;
	private String trainhardSeatTip = "";// 硬座提示
	private String sleeperHardSeatTip = "";
	private String childrenTicketTip = "";
	private String studentSeatTip = "";
	/**
	 * Filter state that is shared with the filter dialog and SearchListFilterModule. It is built
	 * only once, from the first response that has trains, so a later response or a route switch
	 * does not reset the stations offered for filtering.
	 */
	private Map mCheckedStateMap;
	/**
	 * True between a pull-down gesture and the end of its request. Every completion path resets
	 * it, so the header is collapsed only once.
	 */
	private boolean isPullDownRefreshing = false;
	private String modeSwitch = null;
	private String loginTip12306 = null;
	private String loginTipElong = null;
	private SearchListFilterModule mSearchListFilterModule;
	private View footerView;
	private TextView footerView_text;
	StartEndInfosResult2.MoreInfo moreInfo;
	StartEndInfosResult2 resp;
	TrainNumber train;
	private static final int REQUEST_ACTIVITY_LOGIN = 1234;
	LinearLayout traffic_recommend_container;
	ImageView traffic_recommend_header;
	TextView traffic_recommend_icon, traffic_recommend_station, traffic_recommend_time, traffic_recommend_price;
	/**
	 * Whether the recommendation panel is shown or animating toward shown. setBusRecommandShow
	 * starts an animation only when the requested state differs from this value.
	 */
	private boolean isTrafficRecommandShowStatus = false;
	ValueAnimator translateAnimation;
	private int voidDays;
	private String footerView_String;
	private TrainNumber trainNumber;
	private int selectedItemPos;
	private TextView recommend_railway_textview_no_train;
	private LinearLayout recommend_railway_ll_no_train;
	private OperatedModule mOperatedModule;
	private TextView tv_friendly_remind_no_tickets;

	/**
	 * Binds the current filtered list to the adapter again and redraws the rows each time the
	 * screen returns to the foreground, so changes made to the shared TrainNumber objects while
	 * another screen was open become visible.
	 */
	@Override
	protected void onResume() {
		if (mTrainAdapter != null) {
			mTrainAdapter.setReloadNumberListForAdapter(reloadNumberListForAdapter);
			mTrainAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * The order of steps matters. initView must find the views before initData, refreshSortArrow
	 * and refreshSortBottomText write to them. The filter module is created here, and
	 * createListForAdapter and setFilter need it non-null before any response is handled.
	 */
	@Override
	protected void initContentView() {
		m_serviceTelNumber = "4000000000";
		setContentView(R.layout.train_list2);
		Bundle b = getIntent().getExtras();
		currDateStr = b.getString("date");
		todayDateStr = b.getString("todayDate");
		// Without a todayDate extra, the device's current date-time stands in for "today"; without
		// a date extra, the query is for that day.
		if (todayDateStr != null) {
			todayDate = Utils.parseDate(todayDateStr);
		} else {
			todayDate = DateTimeUtils.getCurrentDateTime();
		}
		if (currDateStr == null) {
			currDateStr = DateTimeUtils.formatCalendarToDateString(todayDate);
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// On a ParseException the error is only logged. currDate, currSelectedDate and weekDay
		// then keep their earlier values, which are null on first entry.
		try {
			currDate = dateFormat.parse(currDateStr);
			currSelectedDate = DateTimeUtils.getCalendar(currDate);
			weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);

		} catch (ParseException e) {
			LogWriter.logException("BaseActivity", "", e);
		}

		ticketType = b.getString("ticketType");

		leaveStop = b.getString("leave");
		arriveStop = b.getString("arrive");
		mOperatedModule = new OperatedModule(this);
		IsOperatedResult mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
		voidDays = 0;
		if ((mIsOperatedResult != null) && !TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {
			voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(), mOperatedModule.getSendTicketTime().startAll, "yyyy-MM-dd");
		}
		setHeader(leaveStop + " - " + arriveStop);
		initView();
		initData();
		refreshSortArrow();
		refreshSortBottomText();
		refreshRequest(currDateStr, 0);
		mSearchListFilterModule = new SearchListFilterModule();
		CountlyEventManager.sendPageOpenEvent("trainListPage", "ticket");
	}

	/**
	 * When any filter is saved, the empty-view text explains that filters hide trains; otherwise
	 * it apologises for the route having no trains on sale that day.
	 */
	private void initData() {
		if (SearchListFilterModule.isHasFiltered(this)) {
			tv_friendly_remind_no_tickets.setText(getString(R.string.filter_tips));
		} else {
			tv_friendly_remind_no_tickets.setText("非常抱歉， " + leaveStop + "-" + arriveStop + " 当日没有售票车次，您可以尝试搜索其它日期");
		}
		thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);
		initDateSetting();
	}

	/**
	 * The footer is inflated here but is attached to the list only in onRefresh, when the response
	 * offers more same-city trains.
	 */
	private void initView() {
		thisdayTv = (TextView) findViewById(R.id.train_date);
		resultLv = (PullDownRefreshingListView) findViewById(R.id.train_list_result);
		switcher = (ViewSwitcher) findViewById(R.id.train_listswitcher);
		train_arrowleft = findViewById(R.id.train_arrowleft);
		train_arrowRight = findViewById(R.id.train_arrowright);
		train_arrowleft_tv = (TextView) findViewById(R.id.train_arrowleft_tv);
		train_arrowright_tv = (TextView) findViewById(R.id.train_arrowright_tv);
		train_arrowleft_img = (ImageView) findViewById(R.id.train_arrowleft_img);
		train_arrowright_img = (ImageView) findViewById(R.id.train_arrowright_img);
		train_sort_leave_tv = (TextView) findViewById(R.id.train_sort_leave_tv);
		train_sortsymbol_leave_sort = (ImageView) findViewById(R.id.train_sortsymbol_leave_sort);
		train_sort_price_tv = (TextView) findViewById(R.id.train_sort_price_tv);
		train_sortsymbol_price_sort = (ImageView) findViewById(R.id.train_sortsymbol_price_sort);
		train_sort_duration_tv = (TextView) findViewById(R.id.train_sort_duration);
		train_sortsymbol_timeconsum_sort = (ImageView) findViewById(R.id.train_sortsymbol_timeconsum_sort);
		train_filter_img = (ImageView) findViewById(R.id.train_filter_img);
		footerView = getListFooter();
		recommend_railway_ll_no_train = (LinearLayout) findViewById(R.id.recommend_railway_ll_no_train);
		footerView_text = (TextView) footerView.findViewById(R.id.list_footer_railway_textview);
		recommend_railway_textview_no_train = (TextView) findViewById(R.id.recommend_railway_textview_no_train);
		tv_friendly_remind_no_tickets = (TextView) findViewById(R.id.tv_friendly_remind_no_tickets);

		footerView.findViewById(R.id.list_footer_railway).setOnClickListener(this);
		recommend_railway_ll_no_train.setOnClickListener(this);
		mTrainAdapter = new TrainAdapter2(this);
		resultLv.setAdapter(mTrainAdapter);
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!isWindowLocked()) {
					if (trainItfControllerFlag == 1) {
						ToastUtils.showInfo(RailwaySearchListActivity2.this, null, trainItfControllerMsg);
					} else if (arg2 > 0 && arg2 <= reloadNumberListForAdapter.size()) {
						// A canBook value of 1 shows the train's bookMsg as a toast instead of
						// opening the seat screen.
						if (reloadNumberListForAdapter.get(arg2 - 1).canBook == 1) {
							ToastUtils.showInfo(RailwaySearchListActivity2.this, null, reloadNumberListForAdapter.get(arg2 - 1).bookMsg);
						} else {
							selectedItemPos = arg2;
							showTrainDetail(arg2);

						}
					}

				}
			}

		});
		resultLv.setonRefreshListener(this);
		findViewById(R.id.ll_train_date_click).setOnClickListener(this);
		findViewById(R.id.train_sort_leave).setOnClickListener(this);
		findViewById(R.id.train_sort_range).setOnClickListener(null);
		findViewById(R.id.train_sort_price).setOnClickListener(this);
		train_arrowleft.setOnClickListener(this);

		train_arrowRight.setOnClickListener(this);
		findViewById(R.id.train_list_filter_btn).setOnClickListener(this);
		findViewById(R.id.train_sort_timeconsum).setOnClickListener(this);
		findViewById(R.id.common_head_refresh).setVisibility(View.GONE);
		
		
		tipsLayout = (LinearLayout) findViewById(R.id.train_list_tips);

		findViewById(R.id.common_head_back).setOnClickListener(this);

		initTrafficRecommandUI();

	}

	/**
	 * The previous-day arrow is disabled when the selected date is not after the current
	 * date-time, so it is off while today is selected. The next-day arrow is disabled once the day
	 * gap from now, as given by CalendarUtils.getDaysBetween, reaches the deadline from
	 * getDeadLineFromOperate.
	 */
	private void initDateSetting() {
		// 设置前后日期箭头的状态
		boolean isBeforeToday;
		isBeforeToday = (currSelectedDate.compareTo(DateTimeUtils.getCurrentDateTime())) <= 0 ? true : false;
		train_arrowleft.setClickable(!isBeforeToday);
		train_arrowleft_tv.setTextColor(isBeforeToday ? getResources().getColor(R.color.calendar_disable_day_color) : getResources().getColor(R.color.railway_order_detail_black));
		// 下一日期到达最晚下单日期限制
		boolean isAfterDeadLine = (CalendarUtils.getDaysBetween(currSelectedDate, DateTimeUtils.getCurrentDateTime())) >= getDeadLineFromOperate(this) ? true : false;
		train_arrowRight.setClickable(isAfterDeadLine ? false : true);
		train_arrowright_tv.setTextColor(isAfterDeadLine ? getResources().getColor(R.color.calendar_disable_day_color) : getResources().getColor(R.color.railway_order_detail_black));

	}

	/**
	 * 获取最晚下单日期
	 */
	private int getDeadLineFromOperate(Context context) {
		int deadLine = 0;
		IsOperatedResult isOperatedFromLocal = OperatedModule.get12306IsOperatedFromLocal(context);
		if (isOperatedFromLocal != null) {
			int presalePeriod = Utils.convertToInt(isOperatedFromLocal.getPresalePeriod(), 30) - 1;// 预售期，由于预售日当天就可以泡票了，所以-1
			// 开启抢票时加上抢票预售期
			deadLine = presalePeriod + (TextUtils.equals(isOperatedFromLocal.getGrabTicketSwitch(), "ON") ? Utils.convertToInt(isOperatedFromLocal.grabPreSale, 30) : 0);
		}
		return deadLine;
	}

	/**
	 * Closes the screen only for a network error on the train-list request, which must be passed
	 * as the second of exactly two params.
	 */
	@Override
	public void onNetWorkError(Object... params) {
		if (params.length == 2 && ((ElongRequest) params[1]).getRequestOption().getHusky() == RailwayHusky.JSONTASK_GET_TRAIN_LIST) {
			back();
		}
	}

	/**
	 * itempage is the one-based list position. The mode and login tips from the last response are
	 * written onto the shared TrainNumber instance before it is serialized into the intent.
	 */
	protected void showTrainDetail(int itempage) {

		trainNumber = reloadNumberListForAdapter.get(itempage - 1);
		trainNumber.setModeSwitch(modeSwitch);
		trainNumber.setLoginTip12306(loginTip12306);
		trainNumber.setLoginTipElong(loginTipElong);
		gotoOrderActivity(trainNumber, RailwaySelectSeatActivity.class);

	}

	/**
	 * Only the active column's icon is shown. Odd sortType values (ascending) use the up icon and
	 * even values (descending) use the down icon.
	 */
	private void refreshSortArrow() {
		switch (sortType) {
		case 1:
			train_sortsymbol_leave_sort.setImageResource(R.drawable.railway_list_by_time_up);

			train_sortsymbol_leave_sort.setVisibility(View.VISIBLE);
			train_sortsymbol_timeconsum_sort.setVisibility(View.GONE);
			train_sortsymbol_price_sort.setVisibility(View.GONE);
			break;
		case 2:
			train_sortsymbol_leave_sort.setImageResource(R.drawable.railway_list_by_time_down);
			train_sortsymbol_leave_sort.setVisibility(View.VISIBLE);
			train_sortsymbol_timeconsum_sort.setVisibility(View.GONE);
			train_sortsymbol_price_sort.setVisibility(View.GONE);
			break;
		case 3:
			train_sortsymbol_leave_sort.setVisibility(View.GONE);
			train_sortsymbol_timeconsum_sort.setImageResource(R.drawable.railway_list_by_time_up);
			train_sortsymbol_timeconsum_sort.setVisibility(View.VISIBLE);
			train_sortsymbol_price_sort.setVisibility(View.GONE);
			break;
		case 4:
			train_sortsymbol_leave_sort.setVisibility(View.GONE);
			train_sortsymbol_timeconsum_sort.setImageResource(R.drawable.railway_list_by_time_down);
			train_sortsymbol_timeconsum_sort.setVisibility(View.VISIBLE);
			train_sortsymbol_price_sort.setVisibility(View.GONE);
			break;
		case 5:
			train_sortsymbol_leave_sort.setVisibility(View.GONE);
			train_sortsymbol_timeconsum_sort.setVisibility(View.GONE);
			train_sortsymbol_price_sort.setImageResource(R.drawable.railway_list_by_time_up);
			train_sortsymbol_price_sort.setVisibility(View.VISIBLE);
			break;
		case 6:
			train_sortsymbol_leave_sort.setVisibility(View.GONE);
			train_sortsymbol_timeconsum_sort.setVisibility(View.GONE);
			train_sortsymbol_price_sort.setImageResource(R.drawable.railway_list_by_time_down);
			train_sortsymbol_price_sort.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The active column gets a label with its direction, and the other two columns go back to
	 * their plain labels.
	 */
	private void refreshSortBottomText() {
		switch (sortType) {
		case 1:
			train_sort_leave_tv.setText(R.string.leave_time_early_to_late);
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_price_tv.setText("价格");
			break;
		case 2:
			train_sort_leave_tv.setText(R.string.leave_time_late_to_early);
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_price_tv.setText("价格");

			break;
		case 3:
			train_sort_duration_tv.setText(R.string.consum_time_from_short_to_long);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_price_tv.setText("价格");
			break;
		case 4:
			train_sort_duration_tv.setText(R.string.consum_time_from_long_to_short);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_price_tv.setText("价格");
			break;
		case 5:
			train_sort_price_tv.setText("价格从低到高");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_leave_tv.setText(R.string.leave_time);
			break;
		case 6:
			train_sort_price_tv.setText("价格从高到低");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_leave_tv.setText(R.string.leave_time);
			break;
		}
	}

	/**
	 * Ends the pull-down animation when the train list fails. The request callback in
	 * refreshRequest does the same, and because the flag is cleared here the second call does
	 * nothing.
	 */
	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);
		RailwayHusky husky = ((RailwayHusky) request.getRequestOption().getHusky());
		switch (husky) {
		case JSONTASK_GET_TRAIN_LIST:
			if (isPullDownRefreshing) {
				resultLv.onPullDownRefreshComplete();
				isPullDownRefreshing = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the screen if the train-list request is cancelled before any list has arrived. Once a
	 * list is shown, a cancelled refresh keeps the old results.
	 */
	@Override
	public void onTaskCancel(ElongRequest request) {
		super.onTaskCancel(request);
		RailwayHusky husky = ((RailwayHusky) request.getRequestOption().getHusky());
		switch (husky) {
		case JSONTASK_GET_TRAIN_LIST:
			if (isPullDownRefreshing) {
				resultLv.onPullDownRefreshComplete();
				isPullDownRefreshing = false;
			}
			if (!isGetTrainListFinished) {
				back();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the response's flags and tips into fields and saves the tips through
	 * RailwaySearchListTipModule, then rebuilds the list or shows the empty view. The whole
	 * field-copy block shares one catch. For example, a null or non-numeric trainItfControllerFlag
	 * makes Integer.parseInt throw, and modeSwitch, the login tips and the banner then keep their
	 * previous values, while the list part below still runs.
	 */
	protected void onRefresh(StartEndInfosResult2 obj) {
		resp = obj;
		List<StartEndInfosResult2.TrainTicket> dflights = obj.tickets;
		try {
			isError = obj.IsError;
			errorMessage = obj.ErrorMessage;
			bookStatus = obj.bookStatus;
			moreInfo = obj.moreInfo;

			trainsleeperTip = obj.sleeperTip;
			trainhardSeatTip = obj.hardSeatTip;
			RailwaySearchListTipModule tipModule = new RailwaySearchListTipModule(this);
			tipModule.saveTip("tip1", obj.tip1);
			tipModule.saveTip("tip2", obj.tip2);
			tipModule.saveTip("tip3", obj.tip3);
			tipModule.saveTip("tip4", obj.tip4);
			tipModule.saveTip("tip5", obj.tip5);
			tipModule.saveTip("tip6", obj.tip6);
			tipModule.saveTip("tip7", obj.tip7);
			sleeperHardSeatTip = obj.sleeperHardSeatTip;
			childrenTicketTip = obj.childrenTicketTip;
			tipModule.saveTip("childrenTicketTip", obj.childrenTicketTip);
			trainItfControllerFlag = Integer.parseInt(obj.trainItfControllerFlag);
			trainItfControllerMsg = obj.trainItfControllerMsg;
			modeSwitch = obj.modeSwitch;

			// 对12306模式的校验：模式中不含16和32时清除12306账户token
			if (!TextUtils.isEmpty(modeSwitch) && !modeSwitch.contains("16") && !modeSwitch.contains("32")) {
				Railway_12306_AccountInfo.getInstance().setUserToken(null);
			}

			loginTip12306 = obj.loginTip12306;
			loginTipElong = obj.loginTipElong;
			studentSeatTip = obj.studentSeatTip;
			tipModule.saveTip("loginTip12306", obj.loginTip12306);
			tipModule.saveTip("loginTipElong", obj.loginTipElong);
			tipModule.saveTip("studentSeatTip", obj.studentSeatTip);

			if (trainItfControllerFlag != 0) {
				showEmergeneyTips();
			} else {
				tipsLayout.setVisibility(View.GONE);
			}
			// On a server error only a toast is shown, and currDateStr keeps the requested date.
			// On success the server's startDate replaces it, and later refreshes and order intents
			// use that date.
			if (isError) {
				ToastUtils.showToast(this, errorMessage);
			} else {
				currDateStr = obj.startDate;
				// isHaveMoreInfo changes only when moreInfo is present, so a response without
				// moreInfo keeps the previous response's value.
				if (moreInfo != null) {
					isHaveMoreInfo = moreInfo.isHaveMoreInfo;
				}
				try {
					currDate = dateFormat.parse(currDateStr);
				} catch (ParseException e) {
					LogWriter.logException("BaseActivity", "", e);
				}
			}
		} catch (Exception ex) {
			LogWriter.logException("BaseActivity", "", ex);
		}
		if (isPullDownRefreshing) {
			resultLv.onPullDownRefreshComplete();
			isPullDownRefreshing = false;
		}

		// An empty or null ticket list clears numberList, so a later sort or filter shows nothing,
		// and shows the empty view.
		if (dflights != null && dflights.size() != 0) {

			if ("1".equals(isHaveMoreInfo) && moreInfo != null) {
				fromStationName = moreInfo.fromStationName;
				toStationName = moreInfo.toStationName;
				if (!TextUtils.isEmpty(fromStationName) && !TextUtils.isEmpty(toStationName)) {
					String recommendString = "搜索 <font color ='#2c80fb'>" + fromStationName + "-" + toStationName + "</font> 更多同城车次";
					// The footer-count check keeps the footer from being added twice over repeated
					// refreshes.
					if (resultLv.getFooterViewsCount() <= 0) {
						resultLv.addFooterView(footerView);
					}
					footerView.setVisibility(View.VISIBLE);
					footerView_text.setText(Html.fromHtml(recommendString));
				}
			} else if (resultLv.getFooterViewsCount() > 0) {
				footerView.setVisibility(View.GONE);
				resultLv.removeFooterView(footerView);
			}

			// weekDay is not recomputed from the server's startDate; it stays whatever the arrow,
			// picker or launch set.
			thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);
			initDateSetting();
			// The order is required: numberList is filled first, the station filter map then reads
			// resp, and createListForAdapter filters and sorts the new numberList.
			saveNumberList(dflights);
			initCheckedStateMapOfStation();
			createListForAdapter();

		} else {
			if ("1".equals(isHaveMoreInfo) && moreInfo != null) {
				fromStationName = moreInfo.fromStationName;
				toStationName = moreInfo.toStationName;
				if (!TextUtils.isEmpty(fromStationName) && !TextUtils.isEmpty(toStationName)) {
					String recommendString = "搜索 <font color ='#2C80FB'>" + fromStationName + "-" + toStationName + "</font> 更多同城车次";
					recommend_railway_textview_no_train.setText(Html.fromHtml(recommendString));
					recommend_railway_ll_no_train.setVisibility(View.VISIBLE);
				}

			} else {
				recommend_railway_ll_no_train.setVisibility(View.GONE);
			}

			thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);
			numberList.clear();
			switcher.setDisplayedChild(1);
			initDateSetting();
		}
	}

	/**
	 * resp must already hold the response, because its startList and endList seed the map.
	 */
	private void initCheckedStateMapOfStation() {
		if (mCheckedStateMap == null) {

			mCheckedStateMap = new HashMap();
			// 6：出发站，8：到达站
			mCheckedStateMap.put(6, resp.startList);
			mCheckedStateMap.put(8, resp.endList);
		}

	}

	/**
	 * Shows the filter badge whenever the module reports an active choice in the current map.
	 */
	private void setFilter() {
		if (mSearchListFilterModule.isHasFiltered(this, mCheckedStateMap)) {
			train_filter_img.setVisibility(View.VISIBLE);
		} else {
			train_filter_img.setVisibility(View.GONE);
		}
	}

	private void showEmergeneyTips() {
		TextView tipsTv = (TextView) findViewById(R.id.train_list_tips_tv);
		tipsTv.setText(trainItfControllerMsg);
		tipsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked, so repeated taps cannot start overlapping
		// requests or screens.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		// Switches the search to the same-city stations offered by the response and queries the
		// same date again.
		case R.id.list_footer_railway:
			leaveStop = fromStationName;
			arriveStop = toStationName;
			refreshRequest(currDateStr, 0);
			break;
		case R.id.train_arrowleft:
			// getSubtractDate moves currSelectedDate back one day in place, before the request is
			// sent. The format and parse round trip only serves to compute weekDay for the new
			// day.
			String beforeDateString = dateFormat.format(getSubtractDate(-1));
			try {
				Date beforeDate = dateFormat.parse(beforeDateString);

				Calendar currCalendar = DateTimeUtils.getCalendar(beforeDate);
				weekDay = DateTimeUtils.getWeekDayOfCalendar(currCalendar, todayDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			refreshRequest(beforeDateString, 0);
			break;
		case R.id.ll_train_date_click:
			onClickLeaveDate();
			break;
		case R.id.train_arrowright:
			// Same as the previous-day case, but currSelectedDate moves forward one day.
			String nextDateString = dateFormat.format(getSubtractDate(1));
			try {
				Date nextDate = dateFormat.parse(nextDateString);

				Calendar currCalendar = DateTimeUtils.getCalendar(nextDate);
				weekDay = DateTimeUtils.getWeekDayOfCalendar(currCalendar, todayDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			refreshRequest(nextDateString, 0);
			break;
		// A first tap on a column sorts ascending, and each further tap on the same column toggles
		// between ascending and descending. For example, sortType 1 becomes 2, and 2 or any other
		// value becomes 1. Only local data is sorted again.
		case R.id.train_sort_leave:
			if (sortType == 1) {
				sortType = 2;
			} else {
				sortType = 1;

			}
			refreshSortArrow();
			refreshSortBottomText();
			createListForAdapter();

			break;
		case R.id.train_sort_timeconsum:
			if (sortType == 3) {
				sortType = 4;
			} else {

				sortType = 3;
			}
			refreshSortArrow();
			refreshSortBottomText();
			createListForAdapter();
			break;
		case R.id.recommend_railway_ll_no_train:
			leaveStop = fromStationName;
			arriveStop = toStationName;
			// Unlike the footer case, the header title is also updated to the new route here.
			setHeader(leaveStop + " - " + arriveStop);
			refreshRequest(currDateStr, 0);
			break;
		case R.id.train_sort_price:
			if (sortType == 5) {
				sortType = 6;
			} else {
				sortType = 5;
			}
			refreshSortArrow();
			refreshSortBottomText();
			createListForAdapter();

			break;
		case R.id.train_list_filter_btn:
			// Before any response has arrived the click is consumed here and never reaches the
			// base class handler.
			if (resp != null) {
				showFilterDialog();
				break;
			}
			return;
		default:
			break;
		}
		// All handled ids except the filter button without a response also reach the base class
		// handler.
		super.onClick(v);
	}

	private void showFilterDialog() {
		if (mCheckedStateMap != null) {
			SearchListFilterDialog.Builder builder = new SearchListFilterDialog.Builder(this).setCheckStateMap(mCheckedStateMap).setOnConfirmClickListener(this);
			builder.create().show();
		}
	}

	/**
	 * Adopts the dialog's map and filters and sorts again locally, without a network request.
	 */
	@Override
	public void onConfirmClick(Map pCheckedStateMap) {
		mCheckedStateMap = pCheckedStateMap;
		createListForAdapter();
	}

	/**
	 * Sends the selected day and the server's today to the picker. The chosen day comes back
	 * through onActivityResult under REQUEST_CODE_PICK_DATE.
	 */
	private void onClickLeaveDate() {
		Bundle bundleDepart = new Bundle();
		RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
		valueDepart.selectedDay = currSelectedDate;
		valueDepart.startDate = todayDate;
		bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);

		myStartActivityForResult(RailwayDatesPickerActivity2.class, bundleDepart, REQUEST_CODE_PICK_DATE);
	}

	/**
	 * Changes currSelectedDate itself and returns its new time. If the following request fails,
	 * the moved date stays selected, and initDateSetting sees it.
	 */
	private Date getSubtractDate(int sub) {
		currSelectedDate.add(Calendar.DATE, sub);
		return currSelectedDate.getTime();
	}

	/**
	 * Always uses the current leaveStop and arriveStop. A dialogFlags value of 0 passes true as
	 * the API's second argument, and any other value passes false. Success and error both request
	 * the traffic recommendation for the requested date, which can differ from the server's
	 * startDate.
	 */
	private void refreshRequest(final String date, int dialogFlags) {
		final omsTrainApi api = new omsTrainApi();
		api.getTrainList2(this, dialogFlags == 0, leaveStop, arriveStop, date, "0", ticketType, new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>() {
			@Override
			public void onTaskPost(ElongRequest request, StartEndInfosRequestOption requestOption, StartEndInfosResult2 responseOption) {
				isGetTrainListFinished = true;
				onRefresh(responseOption);
				refreshBusRecommendationInfoRequest(date);
			}

			@Override
			public void onTaskCancel(StartEndInfosRequestOption requestOption) {
				super.onTaskCancel(requestOption);
				if (isPullDownRefreshing) {
					resultLv.onPullDownRefreshComplete();
					isPullDownRefreshing = false;
				}
				if (!isGetTrainListFinished) {
					back();
				}
			}

			@Override
			public void onTaskError(StartEndInfosRequestOption requestOption, NetFrameworkError err) {
				super.onTaskError(requestOption, err);
				if (isPullDownRefreshing) {
					resultLv.onPullDownRefreshComplete();
					isPullDownRefreshing = false;
				}
				refreshBusRecommendationInfoRequest(date);
			}

		}, true);

	}

	/**
	 * The list child is shown first and replaced with the empty child only when nothing passes the
	 * filter. The sort works in place on reloadNumberListForAdapter, which the adapter then
	 * displays.
	 */
	private void createListForAdapter() {
		switcher.setDisplayedChild(0);
		reloadNumberListForAdapter.clear();
		for (TrainNumber tn : numberList) {
			// 过滤ypCode为3和4的车次，并按筛选条件过滤
			if ((tn.ypCode != 4) && (tn.ypCode != 3) && mSearchListFilterModule.checkNeedAdd(this, tn, mCheckedStateMap)) {
				reloadNumberListForAdapter.add(tn);
			}
		}
		Collections.sort(reloadNumberListForAdapter, new LeaveCompare(sortType));
		mTrainAdapter.setReloadNumberListForAdapter(reloadNumberListForAdapter);
		mTrainAdapter.notifyDataSetChanged();
		// An empty filtered result from a non-empty numberList still offers the same-city link
		// when the last response had station names.
		if (reloadNumberListForAdapter.size() == 0) {
			if ("1".equals(isHaveMoreInfo) && moreInfo != null) {
				if (!TextUtils.isEmpty(fromStationName) && !TextUtils.isEmpty(toStationName)) {
					recommend_railway_ll_no_train.setVisibility(View.VISIBLE);
					String recommendString = "搜索 <font color ='#2C80FB'>" + fromStationName + "-" + toStationName + "</font> 更多同城车次";
					recommend_railway_textview_no_train.setText(Html.fromHtml(recommendString));
				}
			} else {
				recommend_railway_ll_no_train.setVisibility(View.GONE);
			}
			switcher.setDisplayedChild(1);
		}
		setFilter();
	}

	/**
	 * Converts each server ticket into a TrainNumber together with its seats. A JSONException is
	 * sent to the crash log, and numberList then keeps only the tickets converted before the
	 * failure.
	 */
	private void saveNumberList(List<StartEndInfosResult2.TrainTicket> dflights) {
		numberList.clear();
		try {
			for (int i = 0; i < dflights.size(); i++) {
				StartEndInfosResult2.TrainTicket trainTicket = dflights.get(i);
				TrainNumber tNumber = new TrainNumber();
				tNumber.canGrab = trainTicket.canGrab;
				tNumber.bookMsgNew = trainTicket.bookMsg;
				tNumber.grabBtnMsg = trainTicket.grabBtnMsg;
				TrainBonus trainBonus = new TrainBonus();
				if (trainTicket.bonusList != null && trainTicket.bonusList.size() > 0) {
					// Bonus entries that carry a hotel bonus are skipped even when they also carry
					// a train bonus. When several entries carry a train bonus, the last one wins.
					for (StartEndInfosResult2.bonusList blist : trainTicket.bonusList) {
						// 跳过酒店返现，只取火车票返现
						if (blist != null && blist.hotelBonus != null) {

						} else if (blist != null && blist.trainBonus != null) {
							trainBonus.santisfied = blist.trainBonus.santisfied;
							trainBonus.upperPrice = blist.trainBonus.upperPrice;
							trainBonus.lowerPrice = blist.trainBonus.lowerPrice;
						}

					}
				}

				tNumber.trainBonus = trainBonus;
				tNumber.number = trainTicket.number;
				tNumber.durationV = trainTicket.duration;
				tNumber.duration = StringUtils.formatCostTimeStr(tNumber.durationV);
				// A duration that formats to an empty string is shown as "未知".
				if (tNumber.duration.length() == 0) {
					tNumber.duration = "未知";
				}
				tNumber.fromName = trainTicket.from.name;
				tNumber.fromIsFirst = trainTicket.from.first;
				tNumber.fromTime = trainTicket.from.time;
				tNumber.fromTimeV = getTimeV(tNumber.fromTime);
				tNumber.toName = trainTicket.to.name;
				tNumber.toIsLast = trainTicket.to.last;
				tNumber.toTime = trainTicket.to.time;
				tNumber.toTimeV = getTimeV(tNumber.toTime);
				tNumber.canBook = trainTicket.ticketBookStatus;
				tNumber.bookMsg = trainTicket.ticketBookMsg;
				tNumber.ypCode = trainTicket.ticketYpCode;
				tNumber.ypMsg = trainTicket.ticketYpName;
				tNumber.isHongbaoAvailable = trainTicket.isHongbaoAvailable;
				tNumber.isPayUponArrivalDisplay = trainTicket.isPayUponArrivalDisplay;
				tNumber.newLowPrice = trainTicket.newLowPrice;
				tNumber.newLowPriceName = trainTicket.newLowPriceName;
				tNumber.newLowPriceYp = trainTicket.newLowPriceYp;
				tNumber.lowerYp = trainTicket.lowerYp;

				tNumber.toDate = trainTicket.toDate;
				tNumber.lowestPrice = trainTicket.lowPrice;
				// The price sorts read newLowPriceV, which falls back to 0.0 when newLowPrice
				// cannot be parsed; lowestPriceV falls back to 0.
				tNumber.lowestPriceV = Utils.convertToInt(tNumber.lowestPrice, 0);
				tNumber.newLowPriceV = Utils.convertToDouble(tNumber.newLowPrice, 0.0);
				tNumber.displayLeftTickets = "";
				if (trainTicket.seats != null && trainTicket.seats.size() > 0) {

					for (StartEndInfosResult2.seats seatInfo : trainTicket.seats) {

						TrainSeat seat = new TrainSeat();
						seat.setName(seatInfo.name);

						seat.code = seatInfo.code;
						seat.ypName = seatInfo.seatYpName;
						seat.ypCode = seatInfo.seatYpCode;
						seat.ypMsg = seatInfo.yp;
						seat.price = StringUtils.clearZeroDecimals(seatInfo.price);
						seat.lowPrice = StringUtils.clearZeroDecimals(seatInfo.lowPrice);
						seat.availablePassengerTypes = seatInfo.availablePassengerTypes;
						seat.supportTicketType = seatInfo.supportTicketType;
						seat.isDisplay = seatInfo.isDisplay;
						// Each displayed seat appends its name and its remaining-ticket text
						// followed by a comma, so the string always ends with a comma when any
						// seat is displayed.
						if (1 == seat.isDisplay) {
							tNumber.displayLeftTickets += seat.getName() + seat.ypMsg + ",";
						}
						seat.isHongbaoAvailable = seatInfo.isHongbaoAvailable;
						seat.hotelBonusAvail = seatInfo.hotelBonusAvail;
						seat.trainBonusAvail = seatInfo.trainBonusAvail;
						tNumber.seatList.add(seat);

					}
				}
				numberList.add(tNumber);
			}
		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	/**
	 * Converts "HH:mm" into minutes since midnight; for example, "08:30" gives 8*60 + 30 = 510. A
	 * time without a colon gives -1, so those trains sort first under an ascending departure sort.
	 */
	private int getTimeV(String time) {
		if (!time.contains(":")) {
			return -1;
		} else {
			String[] t = time.split("[:]");
			return (Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling the picker keeps the current
		// date and list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PICK_DATE:
				if (data != null) {
					// The picker's Calendar replaces currSelectedDate. The string, Date, label and
					// arrows are all derived from it again before the request is made.
					currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
					weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, todayDate);
					currDateStr = DateTimeUtils.formatCalendarToDateString(currSelectedDate);
					try {
						currDate = dateFormat.parse(currDateStr);
					} catch (ParseException e) {
						LogWriter.logException("BaseActivity", "", e);
					}
					thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);

					initDateSetting();
					refreshRequest(currDateStr, 0);
				}

				break;
			// Coming back from that screen refreshes the empty-view text and filters and sorts
			// again, in case the saved filters changed.
			case ACTIVITY_TRAIN_RESULT:
				if (SearchListFilterModule.isHasFiltered(this)) {
					tv_friendly_remind_no_tickets.setText(getString(R.string.filter_tips));
				} else {
					tv_friendly_remind_no_tickets.setText("非常抱歉， " + leaveStop + "-" + arriveStop + " 当日没有售票车次，您可以尝试搜索其它日期");
				}
				createListForAdapter();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Expects "yyyy-MM-dd". Integer.valueOf drops leading zeros, so "yyyy-03-07" becomes "3月7日".
	 */
	private String formatDateToShort(String date) {
		return Integer.valueOf(date.substring(5, 7)) + "月" + Integer.valueOf(date.substring(8)) + "日";
	}

	/**
	 * Marks the refresh as pull-driven so that every completion path collapses the header. It also
	 * stamps the header with the device's current time, and passes dialogFlags 1 to the request.
	 */
	@Override
	public void pullDownRefreshOnRefresh() {
		isPullDownRefreshing = true;
		SimpleDateFormat dateformat1 = new CalendarUtils.DefaultSimpleDateFormat("MM月dd日  HH:mm");
		String date = dateformat1.format(new Date());
		((TextView) findViewById(R.id.head_lastUpdatedTextView)).setText("最近更新:" + date);
		refreshRequest(currDateStr, 1);
	}

	/* 添加框架底部的提示View */
	protected View getListFooter() {
		return LayoutInflater.from(this).inflate(R.layout.list_footer_railway, null);
	}

	/**
	 * Compares according to the sortType captured when the comparator is made. Times and durations
	 * use integer subtraction; for example, departures 510 and 600 under type 1 give -90, so the
	 * earlier train comes first. Prices compare only the sign of the double difference. An unknown
	 * type returns 0, which keeps the input order because Collections.sort is stable.
	 */
	private class LeaveCompare implements Comparator<TrainNumber> {

		public LeaveCompare(int sortType) {
			type = sortType;
		}

		public int type;

		@Override
		public int compare(TrainNumber lhs, TrainNumber rhs) {
			if (type == 2) {
				return rhs.fromTimeV - lhs.fromTimeV;
			} else if (type == 1) {
				return lhs.fromTimeV - rhs.fromTimeV;
			} else if (type == 4) {
				return rhs.durationV - lhs.durationV;
			} else if (type == 3) {
				return lhs.durationV - rhs.durationV;
			} else if (type == 5) {
				return (lhs.newLowPriceV - rhs.newLowPriceV) > 0.0 ? 1 : ((lhs.newLowPriceV - rhs.newLowPriceV) < 0.0) ? -1 : 0;
			} else if (type == 6) {
				return (rhs.newLowPriceV - lhs.newLowPriceV) > 0.0 ? 1 : ((rhs.newLowPriceV - lhs.newLowPriceV) < 0.0) ? -1 : 0;
			} else {
				return 0;
			}
		}
	}

	/**
	 * 跳转至车次下单相关页面
	 * 
	 * @param trainNumber
	 * @param activity
	 *            目标页面
	 */
	private void gotoOrderActivity(TrainNumber trainNumber, Class<? extends BaseActivity> activity) {
		Intent intent = new Intent(this, activity);
		Bundle bundle = new Bundle();
		bundle.putSerializable("train", trainNumber);
		bundle.putString("startDate", currDateStr);
		bundle.putString("ticketType", ticketType);
		bundle.putString("studentSeatTip", studentSeatTip);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Starts hidden, with the status false, so the first non-null recommendation animates the
	 * panel open.
	 */
	private void initTrafficRecommandUI() {
		traffic_recommend_container = (LinearLayout) findViewById(R.id.traffic_recommend_container);
		traffic_recommend_station = (TextView) findViewById(R.id.traffic_recommend_station);
		traffic_recommend_time = (TextView) findViewById(R.id.traffic_recommend_time);
		traffic_recommend_price = (TextView) findViewById(R.id.traffic_recommend_price);
		traffic_recommend_header = (ImageView) findViewById(R.id.traffic_recommend_header);
		traffic_recommend_icon = (TextView) findViewById(R.id.traffic_recommend_icon);
		traffic_recommend_container.setVisibility(View.GONE);
		isTrafficRecommandShowStatus = false;
	}

	/**
	 * productLines "10" styles the panel as a bus recommendation with its last departure time, and
	 * "50" as a discounted flight. Any other value keeps only the station and price text. A null
	 * item leaves isShow false, so the panel collapses if it was open.
	 */
	@TargetApi(11)
	private void setBusRecommandShow(final TrafficRecommendResult.TrafficItem item, final String productLines) {
		boolean isShow = false;
		if (item != null) {
			isShow = true;
			traffic_recommend_station.setText(item.startPlaceName + "-" + item.destinationPlaceName);
			if ("10".equals(productLines)) {
				traffic_recommend_time.setText("末班:" + item.lastTime);

				Drawable rightDrawable = getResources().getDrawable(R.drawable.content_bus);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				traffic_recommend_icon.setCompoundDrawables(null, rightDrawable, null, null);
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

			// The price is rounded up to one decimal place and shown without a decimal when it is
			// whole. For example, 35.00 gives "35", and 35.12 rounds up to 35.2 and shows "35.2".
			if (item.bottomPrice != null) {
				Double doubleValue = item.bottomPrice.setScale(1, BigDecimal.ROUND_UP).doubleValue();
				int intValue = item.bottomPrice.intValue();
				traffic_recommend_price.setText(intValue == doubleValue.doubleValue() ? String.valueOf(intValue) : String.valueOf(doubleValue));
			}

			traffic_recommend_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("10".equals(productLines)) {
						
						// When pluginBusABTest is 0, the native bus list plugin is opened with the
						// raw jmpUrl. Otherwise the query parameters of jmpUrl are parsed into a
						// map, where a repeated name keeps its last value, and the hybrid bus web
						// view is started with them. A missing jmpUrl opens nothing.
						if (AppConstants.pluginBusABTest == 0) {
							try {
								Intent bIntent = Mantis.getPluginIntent(RailwaySearchListActivity2.this, "com.velralio.android.bus", "BusNumberListActivity");
								Bundle extras = new Bundle();
								extras.putString("jmpUrl", item.jmpUrl);
								bIntent.putExtras(extras);
								startActivity(bIntent);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								String jmpUrl = item.jmpUrl;
								if (!TextUtils.isEmpty(jmpUrl)) {
									Map<String, String> map = new HashMap<String, String>();
									List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(jmpUrl), "utf-8");
									for (NameValuePair pair : pairs) {
										map.put(pair.getName(), pair.getValue());
									}
									Intent intent;
									intent = Mantis.getPluginMainIntent(RailwaySearchListActivity2.this, "com.velralio.android.hybrid.bus", "com.velralio.android.hybrid.bus.activity.WebViewActivity");
									intent.putExtra("type", "list");
									intent.putExtra("startPlaceUniqueId", map.get("startPlaceUniqueId"));
									intent.putExtra("startPlaceType", map.get("startPlaceType"));
									intent.putExtra("destinationPlaceUniqueId", map.get("destinationPlaceUniqueId"));
									intent.putExtra("destinationPlaceType", map.get("destinationPlaceType"));
									intent.putExtra("startDate", map.get("startDate"));
									intent.putExtra("startCityName", map.get("startPlaceUniqueId"));
									intent.putExtra("startStationName", map.get("startPlaceUniqueId"));
									intent.putExtra("destinationCityName", map.get("destinationPlaceUniqueId"));
									intent.putExtra("destinationStationName", map.get("destinationPlaceUniqueId"));
									intent.putExtra("presell", map.get("presellDay"));
									startActivity(intent);

								}
							} catch (Exception e) {

							}
						}

					}
					if ("50".equals(productLines)) {
						try {
							// 跳转到机票列表
							Intent bIntent = Mantis.getPluginIntent(RailwaySearchListActivity2.this, "com.velralio.android.flight",
									"FlightListActivity");
							Bundle extras = new Bundle();
							extras.putString("jmpUrl", item.jmpUrl);
							extras.putString("leaveCityName", item.startPlaceName);
							extras.putString("arriveCityName", item.destinationPlaceName);
							extras.putBoolean("isFromRailway", true);
							bIntent.putExtras(extras);
							startActivity(bIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
		}

		// The panel animates only when it changes between shown and hidden. Any running animation
		// is cancelled first, so the new one starts from a clean state.
		if (isShow != isTrafficRecommandShowStatus) {
			isTrafficRecommandShowStatus = isShow;
			if (translateAnimation != null) {
				translateAnimation.cancel();
			}

			final int height = getResources().getDimensionPixelSize(R.dimen.traffic_recommand_item_height);
			// The panel height animates from 0 to the item height to show it, or back down to 0 to
			// hide it.
			translateAnimation = ValueAnimator.ofInt(0, height);
			if (!isTrafficRecommandShowStatus) {
				translateAnimation = ValueAnimator.ofInt(height, 0);
			}
			translateAnimation.setDuration(500);

			translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int margin = (Integer) animation.getAnimatedValue();
					// A height of 0 is never applied during an update; when hiding, onAnimationEnd
					// sets the panel to GONE instead.
					if (margin > 0) {
						ViewGroup.LayoutParams lp = traffic_recommend_container.getLayoutParams();
						lp.height = margin;
						traffic_recommend_container.setLayoutParams(lp);
						traffic_recommend_container.setVisibility(View.VISIBLE);
					}
				}
			});

			translateAnimation.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					// When showing, the height is set to 0 and the panel made visible first, so it
					// grows from nothing rather than flashing at full size.
					if (isTrafficRecommandShowStatus) {
						ViewGroup.LayoutParams lp = traffic_recommend_container.getLayoutParams();
						lp.height = 0;
						traffic_recommend_container.setLayoutParams(lp);
						traffic_recommend_container.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					if (!isTrafficRecommandShowStatus) {
						traffic_recommend_container.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			translateAnimation.start();
		}

	}

	/**
	 * Requests the recommendation for the current route and the given date. Both callback branches
	 * pass the item through, so a null item hides the panel.
	 */
	private void refreshBusRecommendationInfoRequest(final String date) {
		TrafficRecommendModule module = new TrafficRecommendModule();
		module.getBusRecommendationInfo(this, false, leaveStop, arriveStop, date, new TrafficRecommendModule.ITrafficRecommendInfoCallBack() {
			@Override
			public void onTrafficRecommendCallBack(TrafficRecommendResult.TrafficItem item, String productLines) {
				if (item != null) {
					setBusRecommandShow(item, productLines);
				} else {
					setBusRecommandShow(item, productLines);
				}
			}
		});
	}

}
