/*
 * Shows the trains running between two stations on a chosen date, fetches them from the train API
 * and lets the user sort, filter and pick one to book. initContentView reads the stations and date
 * from the intent, binds the views and sends the first request. The callback passes the reply to
 * onRefresh, and saveNumberList turns each ticket into a TrainNumber in numberList.
 * createListForAdapter then filters and sorts numberList into reloadNumberListForAdapter, which
 * backs the list adapter. Sorting and filtering only rebuild from numberList, while the date
 * arrows, the date picker, the station swap and pull-down refresh all go back through
 * refreshRequest.
 */
package com.velralio.android.railway.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.TrainAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.AllConfig;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult;
import com.velralio.android.railway.api.entity.TrafficRecommendRequestOption;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.PullDownRefreshingListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.activity.GrabTicketOrderFillinActivity;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;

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
 * 车次列表，显示所有车次信息
 */
public class RailwaySearchListActivity extends BaseVolleyActivity<IResponse<?>>
		implements PullDownRefreshingListView.OnRefreshListener
{

	/** 车票点选筛选条件：一等座 **/
	public static final int FILTER_FIRST_SEAT = 11;

	/** 车票点选筛选条件：二等座 **/
	public static final int FILTER_SECOND_SEAT = 12;

	/** 车票点选筛选条件：软卧 **/
	public static final int FILTER_SOFT_SLEEPER = 9;

	/** 车票点选筛选条件：硬卧 **/
	public static final int FILTER_HARD_SLEEPER = 10;

	/**
	 * Request code for the date picker; onActivityResult only handles a result that comes back
	 * with this code.
	 */
	private static final int REQUEST_CODE_PICK_DATE = 1;
	/*** 车次由早到晚排序 */
	private static final int SORTER_EARLY_TO_LATE = 1;
	/** 车次由晚到早排序 */
	private static final int SORTER_LATE_TO_EARLY = 2;
	/** 车次耗时由短到长排序 */
	private static final int SORTER_SHORT_TO_LONG = 3;
	/** 车次耗时由长到短排序 */
	private static final int SORTER_LONG_TO_SHORT = 4;
	/** 慢车优先排序 **/
	private static final int SORTER_SLOW_CAR = 7;
	/** 高铁优先排序 **/
	private static final int SORTER_GAO = 8;

	/**
	 * The banner height animator currently running, kept so a newer show or hide can cancel it
	 * before starting its own.
	 */
	ValueAnimator translateAnimation;

	/**
	 * Set once any train-list response has arrived and not reset in this class, so a cancelled
	 * request only closes the screen while nothing has loaded yet.
	 */
	private boolean isGetTrainListFinished = false;

	/**
	 * Holds either a sort order (values 1 to 8) or a seat filter (values 9 to 12), so choosing a
	 * filter replaces the current sort, and the reverse. Both SearchListFilterModule.checkNeedAdd
	 * and LeaveCompare read it.
	 */
	private int sortType = SORTER_EARLY_TO_LATE;
	private String leaveStop;
	private String arriveStop;
	/**
	 * Parses and formats the yyyy-MM-dd date strings used by the requests; initView fixes it to
	 * GMT+8 before its first parse.
	 */
	private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
	public TrainAdapter mTrainAdapter;
	public String toStationName;
	public String fromStationName;
	/**
	 * Every train parsed from the last successful reply, kept unfiltered so a sort or filter
	 * change can rebuild the shown list without another request.
	 */
	public List<TrainNumber> numberList = new ArrayList<TrainNumber>();
	/**
	 * The filtered and sorted trains the adapter shows; list click positions index into this list,
	 * shifted by one.
	 */
	public List<TrainNumber> reloadNumberListForAdapter = new ArrayList<TrainNumber>();
	private PullDownRefreshingListView resultLv;
	private ViewSwitcher switcher;
	private TextView thisdayTv;
	private Calendar currSelectedDate;
	private String currDateStr;
	private String mQueryKey;
	private TextView train_sort_leave_tv, train_sort_gao_tv, train_sort_sleeper_tv, train_sort_seat_tv,
			train_sort_duration_tv;
	private View train_arrowleft, train_arrowRight;
	private TextView train_arrowleft_tv, train_arrowright_tv;

	private String weekDay;

	public int trainItfControllerFlag;// 流程控制标记，为1时不能预订，点击车次提示trainItfControllerMsg

	private String trainItfControllerMsg = "";// 流程控制提示信息

	/** 车票类型 */
	private String ticketType;

	LinearLayout traffic_recommend_container;

	TextView traffic_recommend_station;

	TextView traffic_recommend_time;

	TextView traffic_recommend_price;

	ImageView traffic_recommend_header;

	TextView traffic_recommend_icon;

	/** 是否是反向车站 **/
	private boolean bReverseStation;

	/**
	 * True between a pull-down gesture and the end of its request, so that each callback path
	 * closes the refresh header only once.
	 */
	private boolean isPullDownRefreshing = false;

	/**
	 * Copied into the tapped train by showTrainDetail before it is passed to the next screen.
	 */
	private String modeSwitch = "0";

	private boolean isTrafficRecommandShowStatus = false; // 联程推荐是否展示（初始化为不展示）

	/**
	 * Reads the stations, date and ticket type from the intent extras, then builds the screen in a
	 * fixed order. initView must run first because it binds the sort labels that
	 * refreshSortBottomText writes, and it fills in currDateStr when no date was passed.
	 */
	@Override
	protected void initContentView()
	{
		m_serviceTelNumber = "4001234567";
		setContentView(R.layout.train_list);

		Bundle b = getIntent().getExtras();
		currDateStr = b.getString("date");
		ticketType = b.getString("ticketType");
		leaveStop = b.getString("leave");
		arriveStop = b.getString("arrive");
		// The first sort comes from a stored preference: high-speed-first when it is set,
		// otherwise earliest departure first.
		boolean isGao = SharedPreferenceToolsForTrain.getInstance().isGao(this);
		sortType = isGao ? SORTER_GAO : SORTER_EARLY_TO_LATE;
		initView();
		refreshSortBottomText();
		refreshRequest(currDateStr, true);
	}

	/**
	 * Binds every view, installs the click handlers, then parses the starting date into
	 * currSelectedDate and writes the date label with its weekday.
	 */
	private void initView()
	{
		thisdayTv = (TextView) findViewById(R.id.train_date);
		resultLv = (PullDownRefreshingListView) findViewById(R.id.train_list_result);
		switcher = (ViewSwitcher) findViewById(R.id.train_listswitcher);
		train_arrowleft = findViewById(R.id.train_arrowleft);
		train_arrowRight = findViewById(R.id.train_arrowright);
		train_arrowleft_tv = (TextView) findViewById(R.id.train_arrowleft_tv);
		train_arrowright_tv = (TextView) findViewById(R.id.train_arrowright_tv);
		train_sort_leave_tv = (TextView) findViewById(R.id.train_sort_leave_tv);
		train_sort_gao_tv = (TextView) findViewById(R.id.train_list_sort_gao_tv);
		train_sort_sleeper_tv = (TextView) findViewById(R.id.train_sort_sleeper_tv);
		train_sort_seat_tv = (TextView) findViewById(R.id.train_sort_seat_tv);
		train_sort_duration_tv = (TextView) findViewById(R.id.train_sort_duration);

		mTrainAdapter = new TrainAdapter(this);
		resultLv.setAdapter(mTrainAdapter);
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Clicks are ignored while the window is locked.
				if (!isWindowLocked())
				{
					// A controller flag of 1 blocks booking for every train with one message.
					// Otherwise, list position p maps to reloadNumberListForAdapter index p - 1,
					// so position 0 and positions past the end do nothing. For example, position 3
					// opens the third train.
					if (trainItfControllerFlag == 1)
					{
						ToastUtils.showInfo(RailwaySearchListActivity.this, null, trainItfControllerMsg);
					}
					else if (arg2 > 0 && arg2 <= reloadNumberListForAdapter.size())
					{
						if (reloadNumberListForAdapter.get(arg2 - 1).canBook == 1) // 1=不能预订，0=可以预订
						{
							ToastUtils.showInfo(RailwaySearchListActivity.this, null,
									reloadNumberListForAdapter.get(arg2 - 1).bookMsg);
						}
						else
						{
							showTrainDetail(arg2);
						}
					}
				}
			}
		});
		resultLv.setonRefreshListener(this);
		findViewById(R.id.ll_train_date_click).setOnClickListener(this);
		findViewById(R.id.train_sort_leave).setOnClickListener(this);
		findViewById(R.id.train_list_sort_gao_rl).setOnClickListener(this);
		train_arrowleft.setOnClickListener(this);
		train_arrowRight.setOnClickListener(this);
		findViewById(R.id.ll_title_list).setOnClickListener(this);
		findViewById(R.id.train_list_sort_seat_rl).setOnClickListener(this);
		findViewById(R.id.train_sort_timeconsum).setOnClickListener(this);
		findViewById(R.id.train_list_img_back).setOnClickListener(this);
		findViewById(R.id.train_sort_sleeper).setOnClickListener(this);
		// No date in the intent means today's date, formatted from the current date and time.
		if (currDateStr == null)
		{
			currDateStr = DateTimeUtils.formatCalendarToDateString(DateTimeUtils.getCurrentDateTime());
		}

		// The zone must be set before the parse below, so the string is read as a GMT+8 calendar
		// day. On a parse error the trace is only printed, and currSelectedDate and weekDay keep
		// their previous values.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try
		{
			currSelectedDate = DateTimeUtils.getCalendar(dateFormat.parse(currDateStr));
			weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, DateTimeUtils.getCurrentDateTime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// The label is written as short month and day plus the weekday, for example 3月7日 followed
		// by the weekday text.
		thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);
		
		initTrafficRecommandUI();
	}

	/**
	 * Enables or disables the previous-day and next-day arrows from currSelectedDate. It must run
	 * again after every date change, because the arrow handlers and the picker both move that
	 * calendar.
	 */
	private void initDateSetting()
	{
		// 前一天
		// 当日是最前日，取消前一天按钮
		boolean isBeforeToday = currSelectedDate.compareTo(DateTimeUtils.getCurrentDateTime()) <= 0 ? true : false;
		// The previous-day arrow stops responding and turns grey once the selected date is not
		// after the current date and time.
		train_arrowleft.setClickable(!isBeforeToday);
		train_arrowleft_tv.setTextColor(isBeforeToday ? getResources().getColor(R.color.calendar_disable_day_color)
				: getResources().getColor(android.R.color.white));
		// 后一天
		// 最后截至天，取消后一天按钮
		boolean isAfterDeadLine = CalendarUtils.getDaysBetween(currSelectedDate, DateTimeUtils.getCurrentDateTime()) >= CalendarUtils
				.getDeadLineFromConfig(this) ? true : false;
		// The next-day arrow is disabled once the day count from CalendarUtils.getDaysBetween
		// reaches the booking deadline read from config.
		train_arrowRight.setClickable(isAfterDeadLine ? false : true);
		train_arrowright_tv.setTextColor(isAfterDeadLine ? getResources().getColor(R.color.calendar_disable_day_color)
				: getResources().getColor(android.R.color.white));
	}

	/**
	 * Opens the order screen for the train at list position position, or the login screen first
	 * when no user is logged in. The caller has already checked the position range and the canBook
	 * value.
	 */
	protected void showTrainDetail(final int position)
	{
		TrainNumber t = reloadNumberListForAdapter.get(position - 1);
		// The train object is changed in place, so the modeSwitch value also stays on the shared
		// list entry.
		t.setModeSwitch(modeSwitch);
		if (!User.getInstance().isLogin())
		{
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		}
		else
		{
			gotoSeatListActivity(t);
		}
	}

	/**
	 * Rewrites all five bottom-bar labels for the current sortType. Only the active button gets a
	 * special label or an up or down arrow, and every other label is reset to its default so
	 * nothing is left over from the previous choice.
	 */
	private void refreshSortBottomText()
	{
		switch (sortType)
		{
		case SORTER_EARLY_TO_LATE:

			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.arrow_filter_up), null);
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case SORTER_LATE_TO_EARLY:
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.arrow_filter_down), null);
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case SORTER_SHORT_TO_LONG:
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.arrow_filter_up), null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case SORTER_LONG_TO_SHORT:
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.arrow_filter_down), null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case SORTER_SLOW_CAR:
			train_sort_gao_tv.setText("慢车优先");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case SORTER_GAO:
			train_sort_gao_tv.setText("高铁优先");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_seat_tv.setText("一/二等座");
			break;

		// The four filter cases reuse the sort switch because sortType holds filters too. They
		// only label the chosen seat type, and the filtering itself happens in
		// createListForAdapter.
		case FILTER_SOFT_SLEEPER:
			train_sort_sleeper_tv.setText("软卧");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case FILTER_HARD_SLEEPER:
			train_sort_sleeper_tv.setText("硬卧");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			train_sort_seat_tv.setText("一/二等座");
			break;

		case FILTER_FIRST_SEAT:
			train_sort_seat_tv.setText("一等座");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			break;

		case FILTER_SECOND_SEAT:
			train_sort_seat_tv.setText("二等座");
			train_sort_sleeper_tv.setText("卧铺");
			train_sort_duration_tv.setText(R.string.field_consum_time_sort);
			train_sort_duration_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_leave_tv.setText(R.string.leave_time);
			train_sort_leave_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			train_sort_gao_tv.setText("车次类型");
			break;

		default:
			break;
		}
	}

	/**
	 * Handles a train-list reply. An error reply only shows a toast. On success it stores the
	 * reply's date and query key, closes any pull-down header, updates the label and arrows, and
	 * either shows the empty page or rebuilds the list.
	 */
	protected void onRefresh(StartEndInfosResult resp)
	{
		if (resp.IsError)
		{
			ToastUtils.showToast(RailwaySearchListActivity.this, resp.ErrorMessage);
		}
		else
		{

			List<StartEndInfosResult.TrainTicket> numberList = resp.tickets;
			// The date from the reply replaces currDateStr, so later refreshes and the order
			// screen use the date the server answered for. weekDay was already computed by whoever
			// started the request.
			currDateStr = resp.startDate;
			mQueryKey = resp.queryKey;

			// The header is closed here only when the request came from a pull-down, because
			// isPullDownRefreshing is set only by pullDownRefreshOnRefresh.
			if (isPullDownRefreshing)
			{
				resultLv.onPullDownRefreshComplete();
				isPullDownRefreshing = false;
			}
			thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);
			
			// 刷新完成后，更新前一天、后一天按钮 状态
			initDateSetting();
			
			// An empty or missing ticket list clears numberList, so a later sort or filter change
			// has no trains to show, and switches to the second child, the empty page.
			if (numberList == null || numberList.size() == 0)
			{
				this.numberList.clear();
				switcher.setDisplayedChild(1);
			}
			else
			{
				saveNumberList(numberList);
				createListForAdapter();
			}
		}
	}

	/**
	 * Handles the back button, the station swap, the date arrows, the date picker and the five
	 * bottom-bar buttons, then passes every click on to the base class.
	 */
	@Override
	public void onClick(View v)
	{
		if (isWindowLocked())
		{
			return;
		}

		switch (v.getId())
		{
		case R.id.train_list_img_back:
			back();
			break;

		case R.id.ll_title_list:

			// 出发站和目的站逆向切换
			bReverseStation = !bReverseStation;

			// Flipping bReverseStation and requesting again swaps the direction. refreshRequest
			// and gotoSeatListActivity both read this flag to choose which stop is the origin.
			refreshRequest(currDateStr, true);

			break;

		// getSubtractDate moves currSelectedDate back a day before the request is sent. The string
		// is formatted and parsed again only to get the new weekday.
		case R.id.train_arrowleft:
			// 前一天处理---begin
			String beforeDateString = dateFormat.format(getSubtractDate(-1));
			Date beforeDate;
			try
			{
				beforeDate = dateFormat.parse(beforeDateString);
				Calendar beforeCalendar = DateTimeUtils.getCalendar(beforeDate);
				weekDay = DateTimeUtils.getWeekDayOfCalendar(beforeCalendar, DateTimeUtils.getCurrentDateTime());
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}

			// currDateStr is not changed here; onRefresh overwrites it with the date the reply
			// carries.
			refreshRequest(beforeDateString, true);
			// 前一天处理---end
			CountlyEventManager.sendClickEvent("trainListPage", "dayBefore");
			break;
		case R.id.ll_train_date_click:
			onClickLeaveDate();
			CountlyEventManager.sendClickEvent("trainListPage", "date");
			break;
		case R.id.train_arrowright:
			// 后一天处理---begin
			String nextDateString = dateFormat.format(getSubtractDate(1));
			Date nextDate;
			try
			{
				nextDate = dateFormat.parse(nextDateString);
				Calendar nextCalendar = DateTimeUtils.getCalendar(nextDate);
				weekDay = DateTimeUtils.getWeekDayOfCalendar(nextCalendar, DateTimeUtils.getCurrentDateTime());
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}
			refreshRequest(nextDateString, true);
			// 后一天处理---end

			break;
		// Tapping departure time switches between early-to-late and late-to-early. From any other
		// sort or filter it starts at early-to-late.
		case R.id.train_sort_leave:
			if (sortType == SORTER_EARLY_TO_LATE)
			{
				sortType = SORTER_LATE_TO_EARLY;
			}
			else
			{
				sortType = SORTER_EARLY_TO_LATE;
			}
			refreshSortBottomText();
			createListForAdapter();
			break;
		case R.id.train_sort_timeconsum:
			if (sortType == SORTER_SHORT_TO_LONG)
			{
				sortType = SORTER_LONG_TO_SHORT;
			}
			else
			{
				sortType = SORTER_SHORT_TO_LONG;
			}
			refreshSortBottomText();
			createListForAdapter();
			break;
		case R.id.train_list_sort_gao_rl:
			if (sortType == SORTER_SLOW_CAR)
			{
				sortType = SORTER_GAO;
			}
			else
			{
				sortType = SORTER_SLOW_CAR;
			}
			refreshSortBottomText();
			createListForAdapter();
			break;
		// The sleeper button switches between the hard and soft sleeper filters, starting at hard
		// sleeper. The seat, type and duration buttons work the same way with their own pairs.
		case R.id.train_sort_sleeper:
			if (sortType == FILTER_HARD_SLEEPER)
			{
				sortType = FILTER_SOFT_SLEEPER;
			}
			else
			{
				sortType = FILTER_HARD_SLEEPER;
			}
			refreshSortBottomText();
			createListForAdapter();
			break;
		case R.id.train_list_sort_seat_rl:
			if (sortType == FILTER_FIRST_SEAT)
			{
				sortType = FILTER_SECOND_SEAT;
			}
			else
			{
				sortType = FILTER_FIRST_SEAT;
			}
			refreshSortBottomText();
			createListForAdapter();
			break;

		default:
			break;
		}
		// The base class gets the click after the local handling, even when a case above already
		// dealt with it.
		super.onClick(v);
	}

	/**
	 * Opens the date picker with the current selection and today's date as its start. The chosen
	 * date comes back through onActivityResult under REQUEST_CODE_PICK_DATE.
	 */
	private void onClickLeaveDate()
	{

		Bundle bundleDepart = new Bundle();
		RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
		valueDepart.selectedDay = currSelectedDate;
		valueDepart.startDate = DateTimeUtils.getCurrentDateTime();
		bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
		myStartActivityForResult(RailwayDatesPickerActivity.class, bundleDepart, REQUEST_CODE_PICK_DATE);
	}

	/**
	 * Adds sub days to currSelectedDate in place and returns the result. The field itself moves,
	 * so initDateSetting and getGrabMark see the new day even before the request answers. For
	 * example, sub = -1 moves the calendar one day back.
	 */
	private Date getSubtractDate(int sub)
	{
		currSelectedDate.add(Calendar.DATE, sub);
		Date currentDate = currSelectedDate.getTime();
		return currentDate;
	}

	/**
	 * Sends the train-list request for date, after choosing the origin and destination from
	 * bReverseStation and writing them into the title. dialogFlags is passed straight to the API:
	 * pull-down refresh passes false and every other caller passes true.
	 */
	private void refreshRequest(String date, boolean dialogFlags)
	{

		// 目的站与出发站反过来
		String reverseFromStation = null;
		String reverseToStation = null;

		if (bReverseStation)
		{
			reverseFromStation = arriveStop;
			reverseToStation = leaveStop;
		}
		else
		{
			reverseFromStation = leaveStop;
			reverseToStation = arriveStop;
		}

		((TextView) findViewById(R.id.train_list_tv_title_start)).setText(reverseFromStation);
		((TextView) findViewById(R.id.train_list_tv_title_end)).setText(reverseToStation);

		// The trailing true and the callback both go to getTrainList. The callback's three paths
		// are success, cancel and error, and each one that ends a request also closes a pull-down
		// header that is open.
		new omsTrainApi().getTrainList(this, dialogFlags, reverseFromStation,
		        reverseToStation, date, new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult>()
		        {

		            @Override
		            public void onTaskPost(ElongRequest request, StartEndInfosRequestOption option, StartEndInfosResult response)
		            {
		                // The flag is set before onRefresh runs, so a later cancel knows that data
		                // was already shown.
		                isGetTrainListFinished = true;
                        onRefresh(response);
		            }

		            @Override
		            public void onTaskCancel(StartEndInfosRequestOption option)
		            {
                        super.onTaskCancel(option);
                        // A cancelled pull-down still has to close its header, or the list would
                        // stay in the refreshing state.
                        if (isPullDownRefreshing)
                        {
                            resultLv.onPullDownRefreshComplete();
                            isPullDownRefreshing = false;
                        }

                        // 如果没有成功返回，则结束当前的车次查询
                        if (!isGetTrainListFinished)
                        {
                            // Closes the screen when the first load was cancelled, because there
                            // is nothing to show yet.
                            back();
                        }
		            }
		            
		            @Override
		            public void onTaskError(StartEndInfosRequestOption option,
		                    NetFrameworkError error) {
		                super.onTaskError(option, error);
		                // On a network error the header is closed; the previously shown list stays
		                // as it was.
		                if (isPullDownRefreshing)
                        {
                            resultLv.onPullDownRefreshComplete();
                            isPullDownRefreshing = false;
                        }
		            }
		        },true);
	}

	/**
	 * 通过对象list生成ListView adapter的list数据
	 */
	private void createListForAdapter()
	{
		// 先显示列表
		switcher.setDisplayedChild(0);
		// 清空
		reloadNumberListForAdapter.clear();
		// Rebuilds the shown list from numberList. It skips trains whose ypCode is 3 or 4, keeps
		// those the filter module accepts for the current sortType, and then sorts them with
		// LeaveCompare. The list child is shown first and swapped for the empty page only when
		// nothing is left.
		SearchListFilterModule searchListFilterModule = new SearchListFilterModule();
		for (TrainNumber tn : numberList)
		{
			// 跳过ypCode为4或3的车次
			if (tn.ypCode == 4 || tn.ypCode == 3)
			{
				continue;
			}
			// 只保留满足当前筛选条件的列车
			if (searchListFilterModule.checkNeedAdd(sortType, tn))
			{
				reloadNumberListForAdapter.add(tn);
			}
		}
		// The sort runs after filtering, so LeaveCompare only orders trains that passed the
		// filter.
		Collections.sort(reloadNumberListForAdapter, new LeaveCompare(sortType));
		if (reloadNumberListForAdapter == null || reloadNumberListForAdapter.size() == 0)
		{
			// 无车次，显示暂无票页面
			switcher.setDisplayedChild(1);
		}
		else
		{
			// The adapter is given the same list object that this method clears and refills.
			mTrainAdapter.setItems(reloadNumberListForAdapter);
			mTrainAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 保存车次信息
	 * 
	 * @param tickets
	 */
	private void saveNumberList(List<StartEndInfosResult.TrainTicket> tickets)
	{
		// 清空原有数据
		numberList.clear();
		// Turns each server ticket into a TrainNumber and works out its sort keys in advance, so
		// sorting never has to parse strings. A JSONException stops the loop and is reported,
		// keeping the trains already added.
		try
		{
			// 整理车次信息
			for (int i = 0; i < tickets.size(); i++)
			{
				StartEndInfosResult.TrainTicket trainTicket = tickets.get(i);
				// 一个车次对象
				TrainNumber tNumber = new TrainNumber();
				// Station names, times, duration and train number are copied as strings. The V
				// fields below are the integer minute values that LeaveCompare uses.
				tNumber.fromName = trainTicket.fromStation;
				// 设置出发时间
				tNumber.fromTime = trainTicket.fromTime;
				tNumber.bookMsg = trainTicket.bookMsg;
				// 目的站
				tNumber.toName = trainTicket.toStation;
				// 设置到达时间
				tNumber.toTime = trainTicket.toTime;
				// 车次号
				tNumber.number = trainTicket.trainNumber;
				// 车次历时
				tNumber.duration = trainTicket.duration;
				// 出发时间排序值
				tNumber.fromTimeV = getTimeV(tNumber.fromTime);
				// 到达时间排序值
				tNumber.toTimeV = getTimeV(tNumber.toTime);
				// 历时时长排序值
				tNumber.durationV = formatDuration(tNumber.duration);
				// 座位信息
				if (trainTicket.seatList != null && trainTicket.seatList.size() > 0)
				{
					// 座椅list
					for (StartEndInfosResult.seats seatJ : trainTicket.seatList)
					{
						// 座椅对象
						TrainSeat seat = new TrainSeat();
						seat.setName(seatJ.seatTypeName);
						seat.price = StringUtils.clearZeroDecimals(seatJ.price);
						seat.yp = seatJ.yp;
						tNumber.seatList.add(seat);
					}
					
					// 写入可预订的最低价格
					tNumber.lowestPrice = getLowestPrice(trainTicket);
					
					// 抢票标记
					tNumber.canGrab = getGrabMark(trainTicket);
				}
				// A ticket with no seats still goes into the list, with an empty seatList and no
				// lowest price or grab mark. LeaveCompare then places it after every train that
				// has seats.
				numberList.add(tNumber);
			}
		}
		catch (JSONException e)
		{
			// The crash log gets the exception with a 0 argument; the trains parsed before the
			// failure stay in numberList.
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}
	
	/**
	 * 获取座位信息中有余票的最低价格，全部无票时返回最低价格
	 * 
	 * @param trainTicket
	 * @return 最低价格
	 */
	private String getLowestPrice(StartEndInfosResult.TrainTicket trainTicket)
	{
		// Sorts a copy by integer price and returns the cheapest seat that still has tickets, or
		// simply the cheapest seat when none have tickets. It needs a non-empty seatList, which
		// saveNumberList checks before calling it. For example, 200 with yp 0 and 350 with yp 5
		// returns 350.
		List<StartEndInfosResult.seats> priceList = new ArrayList<StartEndInfosResult.seats>();
		priceList.addAll(trainTicket.seatList);
		// 按从低到高排序
		Collections.sort(priceList, new Comparator<StartEndInfosResult.seats>()
		{

			@Override
			public int compare(StartEndInfosResult.seats sea1, StartEndInfosResult.seats sea2)
			{
				// A price that convertToInt cannot read falls back to 0 and sorts first.
				int price1 = Utils.convertToInt(sea1.price, 0);
				int price2 = Utils.convertToInt(sea2.price, 0);
				return price1 - price2;
			}

		});
		
		// When getTotalSeats is 0 no seat can match in the loop below, so the cheapest seat is
		// returned straight away.
		if (getTotalSeats(trainTicket) == 0)
		{
			// 全部无票，直接返回第一位票价信息
			return priceList.get(0).price;
		}
		else
		{
			// 从最低票价开始逐个遍历
			for (StartEndInfosResult.seats seatJ : priceList)
			{
				// A seat with tickets is any seat whose yp reads as a non-zero number.
				if (Utils.convertToInt(seatJ.yp, 0) != 0)
				{
					return seatJ.price;
				}
			}
		}
		// Reached only when the total is non-zero but no single seat has a non-zero yp, for
		// example when the counts cancel out.
		return priceList.get(0).price; 
	}
	
	/**
	 * 获取座位信息中余票总数
	 * 
	 * @param trainTicket
	 * @return
	 */
	private int getTotalSeats(StartEndInfosResult.TrainTicket trainTicket)
	{
		// Adds up yp over all seats, with unreadable values counting as 0. For example, yp values
		// 0, 3 and 12 give 15.
		int yp = 0;
		for (StartEndInfosResult.seats seatJ : trainTicket.seatList)
		{
			// A result of 0 is what getLowestPrice and getGrabMark treat as sold out.
			yp += Utils.convertToInt(seatJ.yp, 0);
		}
		return yp;
	}
	
	/**
	 * 获取抢票标记
	 * 
	 * @param trainTicket
	 * @return 0 有余票或抢票开关关闭
	 *         1 无余票，选购日期在预售期内
	 *         2 无余票，选购日期超出预售期
	 */
	private int getGrabMark(StartEndInfosResult.TrainTicket trainTicket)
	{
		// Returns 0 when grabbing is switched off or any seat has tickets. On a sold-out train it
		// returns 1 when the day count is below the presale period and 2 when it is at or above
		// it.
		int result = 0;
		
		// Stays 0 when no config is stored, so the day count is then compared against zero.
		int deadLine = 0;
		
		// The config comes from stored preferences; only its switch and presale period are used.
		AllConfig allConfig = SharedPreferenceToolsForTrain.getInstance().getAllConfig(this);
		//需要结合后台铁路抢票配置判断
		if (allConfig != null)
		{
			if (allConfig.grabTicketSwitch == false)
			{
				// 铁路抢票开关为关闭状态 直接返回不可抢票
				return result;
			}
			else
			{
				// A missing or unreadable presale period falls back to 30 days.
				deadLine = Utils.convertToInt(allConfig.getPresalePeriod(), 30);
			}
		}
		
		// 计算车次选购日期与当前日期的差值
		int count = CalendarUtils.getDaysBetween(currSelectedDate, DateTimeUtils.getCurrentDateTime());
		// For example, with a 30-day presale period, 35 days gives result 1 and 10 days gives 0.
		result = count >= deadLine? 1:0;
		
		int mark = 0;
		// The mark is set only for sold-out trains: result 1 becomes 2 and result 0 becomes 1. So
		// with 35 days and a 30-day period, a sold-out train gets mark 2.
		if (getTotalSeats(trainTicket) == 0)
		{
			mark = result == 1? 2:1;
		}
		return mark;
	}
	
	/**
	 * 将历经时间预处理成int，以便于排序
	 * 
	 * @param duration
	 * @return
	 */
	private int formatDuration(String duration)
	{
		// Turns the Chinese duration text into minutes for the duration sort. Text with neither
		// unit gives 0, so such trains sort as the shortest.
		int result = 0;
		// Hours and minutes together are rewritten as H:M and parsed by getTimeV. For example,
		// 2小时15分钟 becomes 2:15 and then 135.
		if (duration.contains("小时") && duration.contains("分钟"))
		{
			result = getTimeV(duration.replaceAll("小时", ":").replaceAll("分钟", ""));
		}
		else if (duration.contains("小时") && !duration.contains("分钟"))
		{
			// Hours alone are multiplied by 60, so 3小时 gives 180. Minutes alone are read as they
			// are, so 45分钟 gives 45.
			result = Utils.convertToInt(duration.replaceAll("小时", ""), 0) * 60;
		}
		else if (!duration.contains("小时") && duration.contains("分钟"))
		{
			// A number that convertToInt cannot read counts as 0 minutes.
			result = Utils.convertToInt(duration.replaceAll("分钟", ""), 0);
		}
		return result;
	}

	/**
	 * 换算时间字符串成时间值 以便于排序
	 * 
	 * @param time
	 * @return
	 */
	private int getTimeV(String time)
	{
		// Turns an HH:MM string into minutes after midnight for sorting: 08:30 gives 8 * 60 + 30 =
		// 510. An empty string gives 0, and text without a colon gives -1, which sorts before
		// every real time.
		int result = 0;
		if (!TextUtils.isEmpty(time))
		{
			// The -1 keeps malformed times apart from a real 00:00, which would give 0.
			if (!time.contains(":"))
			{
				result = -1;
			}
			else
			{
				// Only the first two parts are read; a part that is not a number makes
				// Integer.parseInt throw.
				String[] t = time.split("[:]");
				result = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
			}
		}
		return result;
	}

	/**
	 * 按排序类型比较车次，无票车次排在有票车次后面
	 */
	private class LeaveCompare implements Comparator<TrainNumber>
	{
		/** 排序类型 */
		private int type;

		/**
		 * Captures sortType when the comparator is built, so one sort uses one rule even if the
		 * field changes during it.
		 */
		LeaveCompare(int sortType)
		{
			this.type = sortType;
		}

		/**
		 * Trains with seats come before trains without. Within each group the order follows type.
		 * The filter types all sort by departure time, earliest first, and types this class does
		 * not know compare as equal.
		 */
		public int compare(TrainNumber lhs, TrainNumber rhs)
		{
			// Every branch below assigns result, so this first value is never returned as it
			// stands.
			int result = 1;
			// 如果左边无票，右边有票则把左边放在右边后面
			if (lhs.seatList.size() == 0 && rhs.seatList.size() != 0)
			{
				result = 1;
			}
			// 如果左边有票，右边无票则把左边放在右边前面
			else if (rhs.seatList.size() == 0 && lhs.seatList.size() != 0)
			{
				result = -1;
			}
			else if (type == SORTER_LATE_TO_EARLY)
			{
				// 逆转排序
				result = rhs.fromTimeV - lhs.fromTimeV;
			}
			else if (type == SORTER_EARLY_TO_LATE)
			{
				// 顺序排序
				result = lhs.fromTimeV - rhs.fromTimeV;
			}
			else if (type == SORTER_LONG_TO_SHORT)
			{
				// The duration sorts compare the durationV minutes from formatDuration, descending
				// here and ascending in the next branch.
				result = rhs.durationV - lhs.durationV;
			}
			else if (type == SORTER_SHORT_TO_LONG)
			{
				result = lhs.durationV - rhs.durationV;
			}
			else if (type == 5)
			{
				// Types 5 and 6 compare newLowPriceV, ascending and descending. The sign of the
				// double difference is turned into -1, 0 or 1, because casting a small gap to int
				// would give 0.
				double p = lhs.newLowPriceV - rhs.newLowPriceV;
				if (p > 0.0)
				{
					result = 1;
				}
				else
				{
					if (p < 0.0)
					{
						result = -1;
					}
					else
					{
						result = 0;
					}
				}
			}
			else if (type == 6)
			{
				double p = rhs.newLowPriceV - lhs.newLowPriceV;
				if (p > 0.0)
				{
					result = 1;
				}
				else
				{
					if (p < 0.0)
					{
						result = -1;
					}
					else
					{
						result = 0;
					}
				}
			}
			else if (type == SORTER_SLOW_CAR)
			{// 慢车优先排序
				// 快车（车次号以G、C、D开头）排在慢车后面
				boolean lIsGao = lhs.number.startsWith("G") || lhs.number.startsWith("C") || lhs.number.startsWith("D");
				// A train counts as fast when its number starts with G, C or D. Slow-first puts
				// fast trains after slow ones. Collections.sort is stable, so trains in the same
				// group keep the order they had in numberList.
				boolean rIsGao = rhs.number.startsWith("G") || rhs.number.startsWith("C") || rhs.number.startsWith("D");

				if (lIsGao && !rIsGao)
				{
					result = 1;
				}
				else if (rIsGao && !lIsGao)
				{
					result = -1;
				}
				else
				{
					result = 0;
				}
			}
			else if (type == SORTER_GAO)
			{// 高铁优先排序
				// High-speed-first uses the same G, C or D test with the signs reversed, so fast
				// trains come first.
				boolean lIsGao = lhs.number.startsWith("G") || lhs.number.startsWith("C") || lhs.number.startsWith("D");
				boolean rIsGao = rhs.number.startsWith("G") || rhs.number.startsWith("C") || rhs.number.startsWith("D");

				if (lIsGao && !rIsGao)
				{
					result = -1;
				}
				else if (rIsGao && !lIsGao)
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}
			else if (type == FILTER_SOFT_SLEEPER)
			{// 软卧
				// Each seat filter orders the remaining trains by departure time, earliest first,
				// the same as the default sort.
				result = lhs.fromTimeV - rhs.fromTimeV;
			}
			else if (type == FILTER_HARD_SLEEPER)
			{// 硬卧
				result = lhs.fromTimeV - rhs.fromTimeV;
			}
			else if (type == FILTER_FIRST_SEAT)
			{// 一等座
				result = lhs.fromTimeV - rhs.fromTimeV;
			}
			else if (type == FILTER_SECOND_SEAT)
			{// 二等座
				result = lhs.fromTimeV - rhs.fromTimeV;
			}
			else
			{
				result = 0;
			}
			return result;
		}
	}

	/***
	 * 格式化日期 为  xx月xx日
	 * 
	 * @param date
	 * @return
	 */
	private String formatDateToShort(String date)
	{
		// Turns a yyyy-MM-dd string into short month and day text, and returns an empty string
		// when the input is empty or fails isValidDate.
		String result = "";
		if (!TextUtils.isEmpty(date) && DateTimeUtils.isValidDate(date))
		{
			// Characters 5 and 6 are the month and everything from index 8 is the day.
			// Integer.valueOf drops leading zeros, so month 03 and day 07 give 3月7日.
			Integer month = Integer.valueOf(date.substring(5, 7));
			Integer day = Integer.valueOf(date.substring(8));
			result = month + "月" + day + "日";
		}
		return result;
	}

	/**
	 * Called by the list on a pull-down. It marks the refresh, stamps the header with the current
	 * time and requests the current date again without a loading dialog.
	 */
	@Override
	public void pullDownRefreshOnRefresh()
	{
		isPullDownRefreshing = true;

		SimpleDateFormat dateformat = new CalendarUtils.DefaultSimpleDateFormat("MM月dd日  HH:mm");
		String date = dateformat.format(new Date());
		((TextView) findViewById(R.id.head_lastUpdatedTextView)).setText("最近更新:" + date);
		// currDateStr is the date of the last reply, so the refresh asks for the same day the list
		// is showing.
		refreshRequest(currDateStr, false);
	}

	/***
	 * @desc 跳转到订单填写页
	 * @param numberForJump
	 */
	private void gotoSeatListActivity(TrainNumber numberForJump)
	{
		// Opens the order fill-in screen with the train, the reply date, the ticket type and the
		// query key from the last reply.
		Intent intent = new Intent(this, GrabTicketOrderFillinActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("train", numberForJump);
		bundle.putString("startDate", currDateStr);
		bundle.putString("ticketType", ticketType);
		bundle.putString("queryKey", mQueryKey);
		
		String reverseFromStation = null;
		String reverseToStation = null;

		// The same swap as refreshRequest, so the stations sent match the direction of the list
		// that was shown.
		if (bReverseStation)
		{
			reverseFromStation = arriveStop;
			reverseToStation = leaveStop;
		}
		else
		{
			reverseFromStation = leaveStop;
			reverseToStation = arriveStop;
		}
		bundle.putString("leaveStop", reverseFromStation);
		bundle.putString("arriveStop", reverseToStation);

		intent.putExtras(bundle);
		startActivity(intent);

	}
	
	/**
	 * 初始化联程推荐各控件
	 */
	private void initTrafficRecommandUI() {
		// Binds the recommendation banner and starts it hidden. The hidden state and the flag must
		// agree, because setBusRecommandShow animates only when the flag changes.
		traffic_recommend_container = (LinearLayout) findViewById(R.id.traffic_recommend_container);
		traffic_recommend_station = (TextView) findViewById(R.id.traffic_recommend_station);
		traffic_recommend_time = (TextView) findViewById(R.id.traffic_recommend_time);
		traffic_recommend_price = (TextView) findViewById(R.id.traffic_recommend_price);
		traffic_recommend_header = (ImageView) findViewById(R.id.traffic_recommend_header);
		traffic_recommend_icon = (TextView) findViewById(R.id.traffic_recommend_icon);
		// Set directly to GONE with no animation; setBusRecommandShow later grows it from height 0
		// when there is an item.
		traffic_recommend_container.setVisibility(View.GONE);
		isTrafficRecommandShowStatus = false;
	}
	
	/**
	 * 设置联程推荐展示样式
	 * @param item
	 * @param productLines
	 */
	@TargetApi(11)
	private void setBusRecommandShow(final TrafficRecommendResult.TrafficItem item, final String productLines) {
		// 是否展示联程推荐
		 boolean isShow = false;
		
		// A null item leaves isShow false, which collapses the banner if it was open. A non-null
		// item fills in the texts and the click handler.
		if (item != null) {
			// 联程推荐有信息 是否展示则等于 true 表示展开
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
			// The price is rounded up to one decimal and shown as a whole number when it equals
			// its integer part. For example, 88.00 shows as 88, and 88.25 rounds up to 88.3.
			if (item.bottomPrice != null){					
				Double doubleValue = item.bottomPrice.setScale(1, BigDecimal.ROUND_UP).doubleValue();
				int intValue = item.bottomPrice.intValue();
				traffic_recommend_price.setText(intValue == doubleValue ? String.valueOf(intValue) : String.valueOf(doubleValue));
			}
			// The click target depends on productLines, and both the item and productLines are
			// captured when the handler is set.
			traffic_recommend_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ("10".equals(productLines)) {
						// 跳转到大巴列表页
						if (AppConstants.pluginBusABTest == 0) {
							// When pluginBusABTest is 0 the bus plugin list opens with the raw
							// jmpUrl. Otherwise the query parameters of jmpUrl are sent one by one
							// to the hybrid bus web page.
							try {
								Intent bIntent = Mantis.getPluginIntent(RailwaySearchListActivity.this,
										"com.velralio.android.bus", "BusNumberListActivity");
								Bundle bundle = new Bundle();
								bundle.putString("jmpUrl", item.jmpUrl);
								bIntent.putExtras(bundle);
								startActivity(bIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							// Exceptions in this branch are dropped silently, and an empty jmpUrl
							// opens nothing.
							try {
								String jmpUrl = item.jmpUrl;
					            if(!TextUtils.isEmpty(jmpUrl)){
					                Map<String, String> map = new HashMap<String, String>();
					                // Each query parameter of jmpUrl goes into the map; for a
					                // repeated name, the last value wins.
					                List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(jmpUrl), "utf-8");
					                for (NameValuePair pair : pairs) {
					                    map.put(pair.getName(), pair.getValue());
					                }
					                
					                Intent intent = Mantis.getPluginMainIntent(RailwaySearchListActivity.this, "com.velralio.android.hybrid.bus", "com.velralio.android.hybrid.bus.activity.WebViewActivity");
					                intent.putExtra("type", "list");
					                intent.putExtra("startPlaceUniqueId", map.get("startPlaceUniqueId"));
					                intent.putExtra("startPlaceType", map.get("startPlaceType"));
					                intent.putExtra("destinationPlaceUniqueId", map.get("destinationPlaceUniqueId"));
					                intent.putExtra("destinationPlaceType", map.get("destinationPlaceType"));
					                intent.putExtra("startDate", map.get("startDate"));
					                // The city and station name extras are filled from the
					                // unique-id parameters, and presellDay is sent as presell.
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
					// The flight plugin gets the jump URL, the two place names and a flag saying
					// it was opened from this screen.
					if ("50".equals(productLines)) {
						// 跳转到机票列表页
						try {
							Intent bIntent = Mantis.getPluginIntent(RailwaySearchListActivity.this,
									"com.velralio.android.flight", "FlightListActivity");
							Bundle bundle = new Bundle();
							bundle.putString("jmpUrl", item.jmpUrl);
							bundle.putString("leaveCityName", item.startPlaceName);
							bundle.putString("arriveCityName", item.destinationPlaceName);
							bundle.putBoolean("isFromRailway", true);
							bIntent.putExtras(bundle);
							startActivity(bIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		// 如果与之前的显示状态不一致, 则执行动画表现
		if (isShow != isTrafficRecommandShowStatus) {
			// The flag is updated before the animator starts, because the start and end listeners
			// read it instead of a captured value.
			isTrafficRecommandShowStatus = isShow;
			// Cancelling an animator that is running also fires its end callback, which then reads
			// the new flag.
			if (translateAnimation != null) {
				translateAnimation.cancel();
			}
			// Showing animates the height from 0 up to the item height over 500 ms, and hiding
			// animates it back down.
			final int height = getResources().getDimensionPixelSize(R.dimen.traffic_recommand_item_height);
			translateAnimation = ValueAnimator.ofInt(0, height);
			// The show animator built above is replaced when hiding.
			if (!isTrafficRecommandShowStatus) {
				translateAnimation = ValueAnimator.ofInt(height, 0);
			}
			translateAnimation.setDuration(500);
			translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int margin = (Integer) animation.getAnimatedValue();
					// Only heights above 0 are applied, so the final 0 of a collapse is never set
					// as a layout height; onAnimationEnd hides the banner instead.
					if (margin  > 0) {
						ViewGroup.LayoutParams lp = traffic_recommend_container.getLayoutParams();
						lp.height = margin ;
						traffic_recommend_container.setLayoutParams(lp);
						traffic_recommend_container.setVisibility(View.VISIBLE);
					}
				}
			});
			translateAnimation.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					// When showing, the banner starts at height 0 and visible, so the first frame
					// does not flash at full height.
					if (isTrafficRecommandShowStatus)
					{
						ViewGroup.LayoutParams lp = traffic_recommend_container.getLayoutParams();
						lp.height =  0 ;
						traffic_recommend_container.setLayoutParams(lp);
						traffic_recommend_container.setVisibility(View.VISIBLE);
					}
				}
				

				@Override
				public void onAnimationEnd(Animator animation)
				{
					// After a collapse the banner becomes GONE so it takes no space; after an
					// expand it stays visible at the last height set.
					if (!isTrafficRecommandShowStatus) {
						traffic_recommend_container.setVisibility(View.GONE);
					} 
					
				}
			});
			translateAnimation.start();
		}
	}
	
	/**
	 * Only a RESULT_OK from the date picker with data is handled. A cancelled or empty result
	 * leaves the date and the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_CODE_PICK_DATE:
				if (data != null)
				{
					// The picked Calendar replaces currSelectedDate. The weekday, the date string,
					// the label and the arrows are all worked out from it again before the new
					// request.
					currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
					weekDay = DateTimeUtils.getWeekDayOfCalendar(currSelectedDate, DateTimeUtils.getCurrentDateTime());
					currDateStr = DateTimeUtils.formatCalendarToDateString(currSelectedDate);
					thisdayTv.setText(formatDateToShort(currDateStr) + " " + weekDay);

					// 点击日期更新日历后计算前一天、后一天按钮状态
					initDateSetting();

					// 执行车次检索
					refreshRequest(currDateStr, true);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Asks for a recommendation for the stops as passed in the intent, not the swapped pair. It
	 * calls setBusRecommandShow only when the reply is non-null, retcode is 0, planType is 10 and
	 * productLines is set.
	 */
	private void refreshBusRecommendationInfoRequest(String date) {
		// false is passed as the loading-dialog flag, the same value that pull-down refresh uses.
		new omsTrainApi().getTrafficRecommendInfo(this, false, leaveStop,
				arriveStop, date,
				new AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>() {

					@Override
					public void onTaskPost(ElongRequest request,
							TrafficRecommendRequestOption option, TrafficRecommendResult response) {

						// 处理联程推荐信息
						if (response != null) {
							if (response.retcode == 0) {
								// The data field holds the item as a JSON string, which fastjson
								// parses into a TrafficItem.
								if (response.planType == 10 && response.productLines != null) { // 有联程推荐信息
									// 解析data字段数据
									TrafficRecommendResult.TrafficItem item = JSON.parseObject(response.data,
											TrafficRecommendResult.TrafficItem.class);
									// A null parse result is still passed on; setBusRecommandShow
									// treats null as hide.
									if (item != null) {																			
										setBusRecommandShow(item, response.productLines);
									} else {
										setBusRecommandShow(item, response.productLines);
									}
								}
							}
						}
					}
				});
	}
}
