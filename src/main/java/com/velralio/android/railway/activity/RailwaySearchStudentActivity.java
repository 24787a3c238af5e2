/*
 * Runs the student-ticket search form: the traveller picks departure and arrival cities, a
 * departure date and a high-speed-only checkbox, then submits to RailwaySearchListActivity.
 * Presale settings come from an IsOperatedResult passed as the intent extra "mIsOperatedResult";
 * they set the date range, the window start date and the picker colours, and without them the date
 * falls back to the day after today. City pickers and the date picker return through
 * onActivityResult. Up to three recent routes are kept in default SharedPreferences under
 * "historySearchStudent" as comma-joined "leave - arrive" strings. set12306IsOperated writes to
 * the date TextViews, so it relies on initView having found them first.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.engine.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds shared state between the date picker and the submit intent: currSelectedDate,
 * startCaldendar and dateRange are read by both, so each path refreshes them before use.
 */
public class RailwaySearchStudentActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles only the first
	 * three, so a result for REQUEST_CODE_BACK_FROM_LIST falls to the default branch.
	 */
	private static final int REQUEST_CODE_PICK_DATE = 1;
	private static final int REQUEST_CODE_PICK_LEAVE_STATION = 2;
	private static final int REQUEST_CODE_PICK_ARRIVE_STATION = 3;
    private static final int REQUEST_CODE_BACK_FROM_LIST = 4;
    public static final int ACTIVITY_CHECK_NETWORK = 103;

	/* 【城市】 */
	private String leaveCityStr = "北京"; // 出发城市
	/**
	 * Defaults used only when no city was saved by an earlier submit; initContentView replaces
	 * them with any non-null saved value.
	 */
	private String arriveCityStr = "上海";// 到达城市

	private TextView leaveCity_tv;// 出发城市
    private TextView arriveCity_tv;// 到达城市
    
    /* 【日期】 */
    private TextView leaveDay;
    private TextView leaveWeekDay;
    private TextView leaveMonth;


    /**
     * Never in the past once setLeaveDate has run, which resets a null or past value to the day
     * after the server's today.
     */
    private Calendar currSelectedDate; // 所选日期
    

    /** 最近搜索  **/
    private int searchHistory[] = { R.id.train_search_history1,
            R.id.train_search_history2, R.id.train_search_history3};
    /**
     * Parallel arrays: slot i of each shows entry i of searchDataList, so the history has room for
     * three routes.
     */
    private int searchHistoryLeave[] = { R.id.train_search_history1_leave,
            R.id.train_search_history2_leave, R.id.train_search_history3_leave};
    private int searchHistoryArrive[] = { R.id.train_search_history1_arrive,
            R.id.train_search_history2_arrive, R.id.train_search_history3_arrive };
    /**
     * Most recent route first, each stored as "leave - arrive".
     */
    private LinkedList<String> searchDataList = new LinkedList<String>();
    
    private IsOperatedResult  mIsOperatedResult;//判断是否开放预售
    /**
     * Set only by showStudentPreSale from an active presale window and null until then;
     * getPresaleList declares locals with the same names, so it does not change these fields.
     */
    private String startDate;//预售开始时间
	private String endAllDate;//预售结束时间,申请预售截至时间

    /**
     * Only read in getPresaleList; while true, that method builds the student presale list.
     */
    private boolean isStudent = true;//学生票为true,普通票false
    /**
     * Overwritten by the student presale period whenever presale settings exist. The date picker
     * receives one less than this (60 becomes 59), while the list screen receives the full value.
     */
    private int dateRange = 60; //预售天数
	/**
	 * Left null until getStartCalendarByType runs, which happens in set12306IsOperated and before
	 * opening the picker or submitting.
	 */
	private Calendar startCaldendar;//预售开始日历对象
	private String presaleColorWorkday = "#2276E6";//工作颜色
	private String presaleColorWeekend = "#2276E6";//周末颜色
	
	/**
	 * Compared constant-first in equals, so a null switch value from the server counts as off.
	 */
	private final String STUDENT_SWITCH_ON = "ON";
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Loads presale settings before the stored history is read and shown.
        get12306IsOperated();

        getSearchHistory();
        showLatestSearchHistoty();
        CountlyEventManager.sendPageOpenEvent("trainStudentSearchPage", "ticket");

	};

	@Override
	protected void initContentView() {
		setContentView(R.layout.train_search);
        setHeader(R.string.train_search_student_title);
		initView();
		viewListener();

		// The default departure day is the day after the server's today; Calendar.add rolls the
		// month, so a 31st becomes the 1st of the next month.
		currSelectedDate = getServerTodayDate();
        currSelectedDate.add(Calendar.DATE,1);

		m_serviceTelNumber = "4000000000";
        setLeaveDate();
        
    	// 上次地址城市
        String localLeaveCity = SharedPreferenceToolsForTrain.getInstance().getStudentLeaveCity(this);
        String localArriveCity = SharedPreferenceToolsForTrain.getInstance().getStudentArriveCity(this);
        // Only null is rejected here, so a saved empty string would still replace the default
        // city.
        if (localLeaveCity != null) {
            leaveCityStr = localLeaveCity;
        }
        if (localArriveCity != null) {
            arriveCityStr = localArriveCity;
        }
        leaveCity_tv.setText(leaveCityStr);
        arriveCity_tv.setText(arriveCityStr);

	}

	private void initView() {
        leaveDay = (TextView) findViewById(R.id.train_search_leave_day);
        leaveWeekDay = (TextView) findViewById(R.id.train_search_leave_weekday);
        leaveMonth = (TextView) findViewById(R.id.train_search_leave_month);
        leaveCity_tv = (TextView) findViewById(R.id.train_search_leavecity);
        arriveCity_tv = (TextView) findViewById(R.id.train_search_arrivecity);
        // Hides the bottom bar of the shared train_search layout.
        findViewById(R.id.ll_search_bottom).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_railway_search)).setText(getString(R.string.railway_search_student));
    }

	private void viewListener() {
		// All these views route clicks to onClick in this activity.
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
	 * 获取预售开关
	*/
	private void get12306IsOperated() {
	    // Presale settings are applied only when the extra is present; otherwise the defaults and
	    // the "tomorrow" date stay in force.
	    if(getIntent().getSerializableExtra("mIsOperatedResult")!=null){
            mIsOperatedResult = (IsOperatedResult) getIntent().getSerializableExtra("mIsOperatedResult");
            set12306IsOperated();
        }
	}

    /**
     * 设置预售开关
     */
    private void set12306IsOperated() {
        //设置预售颜色
        presaleColorWorkday = mIsOperatedResult.getPresaleColorWorkday();
        // Order matters: showStudentPreSale sets dateRange, startDate and endAllDate, which the
        // two calendar methods then read. setLeaveDate renders last, so it shows the computed date
        // rather than a stale one.
        presaleColorWeekend = mIsOperatedResult.getPresaleColorWeekend();

        showStudentPreSale();
        getCurrentCalendarByType();
        getStartCalendarByType();

        setLeaveDate();

    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// 清空保存的选坐类型。
        ChooseSeatModule.putChooseType(this, ChooseSeatModule.PERSON_TYPE_NOTHING);

        // Re-renders and re-clamps the date, so a day that has passed while the screen was hidden
        // is replaced with the day after today.
        setLeaveDate();
	}

	/**
	 * 验证全部信息，进行提交
	 */
	private void onSubmit() {
        // Identical city texts only show a warning; nothing is saved and no search starts.
        if (arriveCity_tv.getText().equals(leaveCity_tv.getText())) {
            ToastUtils.showInfo(RailwaySearchStudentActivity.this, null,
                    getString(R.string.train_search_city_same_warning));
        }
        else {
            /*  saves the city */
            SharedPreferenceToolsForTrain.getInstance().saveStudentLeaveCity(this,
                    String.valueOf(leaveCity_tv.getText()));
            SharedPreferenceToolsForTrain.getInstance().saveStudentArriveCity(this,
                    String.valueOf(arriveCity_tv.getText()));

            boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();

            /* 设置筛选-仅为高铁 */
            SearchListFilterModule.setDefaultFitler(this);
            SearchListFilterModule.setFilterValue(this, "number_type", isGao ? 1 : 0);
            if(isGao) {
                CountlyEventManager.sendClickEvent("trainStudentSearchPage", "highSpeed");
            }

            SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);

            Intent i = new Intent(RailwaySearchStudentActivity.this, RailwaySearchListActivity.class);
            i.putExtra("leave", leaveCity_tv.getText());
            i.putExtra("arrive", arriveCity_tv.getText());
            // Both the selected date and the window start travel to the list screen, together with
            // the range and colours the list screen needs for its own date choices.
            i.putExtra("date", DateTimeUtils.formatCalendarToDateString(currSelectedDate));
            i.putExtra("dateRange", dateRange);
            // Calendar.MONTH is zero-based, hence the +1, and parts are not zero-padded: month
            // index 2, day 5 gives "year-3-5".
            i.putExtra("firstDay",startCaldendar.get(Calendar.YEAR)+"-"+(startCaldendar.get(Calendar.MONTH)+1)+"-"+startCaldendar.get(Calendar.DATE));
            //设置预售颜色
            i.putExtra("presaleColorWorkday", presaleColorWorkday);
            i.putExtra("presaleColorWeekend", presaleColorWeekend);
            // todayDate is sent only when presale settings exist; otherwise the extra is absent.
            if(mIsOperatedResult!=null){
                i.putExtra("todayDate", mIsOperatedResult.todayDate);
            }
            i.putExtra("ticketType", "2");
            // getPresaleList also reassigns dateRange, but it reads the same student period that
            // showStudentPreSale stored, so the dateRange extra put above is unaffected.
            i.putExtra("datePickerPresale", getPresaleList());
            startActivityForResult(i,REQUEST_CODE_BACK_FROM_LIST);

        }

	}

    /** 最近搜索 **/
    private void getSearchHistory() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty stored value splits into one empty element, which the emptiness check skips.
        // The trailing comma written by saveLatestSearchHistory yields no extra element, because
        // split drops trailing empty strings: "A - B,C - D," gives two routes.
        String historyStr = sp.getString("historySearchStudent", "");
        int len = historyStr.split(",").length;

        for (int i = 0; i < len; i++) {
            if (!Utils.isEmptyString(historyStr.split(",")[i])) {
                searchDataList.add(historyStr.split(",")[i]);
            }
        }
    }

    /** 保存最近历史搜索记录 **/
    private void saveLatestSearchHistory() {

        StringBuffer buffer = new StringBuffer();
        String arrive = arriveCity_tv.getText().toString().trim();
        String leave = leaveCity_tv.getText().toString().trim();

        // Empty or identical cities are never recorded, which mirrors the check that blocks
        // submit.
        if(Utils.isEmptyString(arrive) || Utils.isEmptyString(leave) || arrive.equals(leave)){
            return;
        }

        String searchStr = leave + " - " + arrive;//车站名-车站名

        // Matching uses equals, and only the first match is removed, so a route moves to the
        // front instead of appearing twice.
        for (int i = 0; i < searchDataList.size(); i++) {
            if (searchDataList.get(i).equals(searchStr)) {
                searchDataList.remove(i);
                break;
            }
        }

        // Both branches put the route first; at three or more entries the oldest is dropped. For
        // example, [X, Y, Z] plus W becomes [W, X, Y].
        if (searchDataList.size() < 3) {
            searchDataList.addFirst(searchStr);
        }
        else {
            searchDataList.addFirst(searchStr);
            searchDataList.removeLast();
        }

        for (int i = 0; i < searchDataList.size(); i++) {
            // Every entry, including the last, is followed by a comma; getSearchHistory tolerates
            // this.
            buffer.append(searchDataList.get(i)).append(",");
        }

        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("historySearchStudent", buffer.toString());
        // commit writes synchronously before returning.
        editor.commit();
    }

    private void showLatestSearchHistoty() {

        // Only turns slots on and never hides them. Splitting on "-" and trimming undoes the " - "
        // join, so "A - B" fills leave "A" and arrive "B".
        if (searchDataList != null && searchDataList.size() >= 1) {
            findViewById(R.id.train_search_history).setVisibility(View.VISIBLE);
            for (int i = 0; i < searchDataList.size(); i++) {
                findViewById(searchHistory[i]).setVisibility(View.VISIBLE);
                ((TextView) findViewById(searchHistoryLeave[i])).setText(searchDataList.get(i).split("-")[0].trim());
                ((TextView) findViewById(searchHistoryArrive[i])).setText(searchDataList.get(i).split("-")[1].trim());
            }
        }
    }
    
    /**
     * 保存上次切换的状态
     */
    private void saveStatus() {

        // Persists the checkbox before leaving for a picker screen, so the choice survives the
        // round trip.
        boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
        SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
    }

	private void onClickSwitchCity() {
        // Both texts are captured before any animation starts. Each end listener then writes the
        // other side's original value, even if the other view has already been changed.
        final CharSequence leaveCity = leaveCity_tv.getText();
        final CharSequence arriveCity = arriveCity_tv.getText();
        Animation animRightOut = AnimationUtils.loadAnimation(this,
                R.anim.railway_search_slide_right_out);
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
                // The swap happens only after the out-animation finishes, then the new text slides
                // in.
                leaveCity_tv.setText(arriveCity);
                leaveCity_tv.startAnimation(animLeftIn);
            }
        });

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

        // Both out-animations start together, so the two texts swap at about the same moment.
        leaveCity_tv.startAnimation(animRightOut);
        arriveCity_tv.startAnimation(animLeftOut);
	}

    private void onClickLeaveDate() {


        Bundle bundleDepart = new Bundle();
        RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
        valueDepart.title = "出发日期";
        valueDepart.startDate = startCaldendar;//开始时间
        valueDepart.selectedDay = currSelectedDate;//选择时间
        // The picker receives one less than dateRange; with the default 60 it gets 59.
        valueDepart.dateRange = dateRange-1;//时间间隔

        valueDepart.presaleColorWorkday = presaleColorWorkday;//工作颜色
        valueDepart.presaleColorWeekend = presaleColorWeekend;//周末颜色
        valueDepart.presaleList = getPresaleList();
        // The picker reads the whole parameter object from this single Serializable extra.
        bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
        myStartActivityForResult(RailwayDatesPickerActivity.class,
                bundleDepart, REQUEST_CODE_PICK_DATE);

    }

    /**
     * Returns null when there are no presale settings, when the student switch is off, or when
     * there are no booking windows. Otherwise it returns one entry per window, with start and end
     * parsed. Unlike showStudentPreSale, it does not check isActive, and it sets dateRange to the
     * student period as a side effect.
     */
    private ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> getPresaleList(){

        ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> presaleList = null;
        if(mIsOperatedResult!=null) {
            if (isStudent) {
                dateRange = mIsOperatedResult.getStudentPresalePeriod();
                if (!STUDENT_SWITCH_ON.equals(mIsOperatedResult.getStudentTicketMainSwitch())) {
                    return presaleList;
                }
                List<IsOperatedResult.PresaleObj> studentSale = mIsOperatedResult.getStudentBooking();
                if (studentSale == null || studentSale.size() < 1) {
                    return presaleList;
                }

                presaleList = new ArrayList<>();
                for(IsOperatedResult.PresaleObj  obj : studentSale){
                    String startDate = obj.getStartAll();
                    String endAllDate = obj.getEndAll();
                    RailwayDatePickerParam.RailwayDatePickerPresale mPickerPresale = new RailwayDatePickerParam.RailwayDatePickerPresale();
                    mPickerPresale.startDate = CalendarUtils.parseCalendar(startDate);
                    mPickerPresale.endDate = CalendarUtils.parseCalendar(endAllDate);
                    presaleList.add(mPickerPresale);
                }
            }
        }
        return presaleList;
    }


    /**
     * 根据当前是普通票还是学生票获取预售起始时间
     */
    private void getStartCalendarByType() {
        // Uses the active window's start date when one was found, and the server's today in every
        // other case.
        if (mIsOperatedResult != null) {
            if (!Utils.isEmptyString(startDate)) {
                startCaldendar = CalendarUtils.parseCalendar(startDate);
            }
            else {
                startCaldendar = getServerTodayDate();
            }
        }
        else {
            startCaldendar = getServerTodayDate();
        }
    }

    /**
     * 获取出发日期
     */
    private void getCurrentCalendarByType() {
        // With an active window, the default is the day after its start. When compareCalendar
        // returns 1 for that day against endAllDate, it steps back to the start day itself, so a
        // window whose start and end fall on the same day yields that day.
        if (!Utils.isEmptyString(startDate)) {
            currSelectedDate = CalendarUtils.parseCalendar(startDate);
            currSelectedDate.add(Calendar.DATE,1);
            Calendar maxCalendar = CalendarUtils.parseCalendar(endAllDate);
            if(DateTimeUtils.compareCalendar(currSelectedDate, maxCalendar)==1){
                System.out.println("出发日期超过预售期！");
                currSelectedDate.add(Calendar.DATE,-1);
            }
        }
        else {
            currSelectedDate = getServerTodayDate();
            currSelectedDate.add(Calendar.DATE,1);
        }
    }
	
	@Override
	public void onClick(View v) {

        // While isWindowLocked() reports true, the click is ignored entirely, including the
        // super.onClick call.
        if (isWindowLocked()) {
            return;
        }

		switch (v.getId()) {

		case R.id.common_head_back:
                CountlyEventManager.sendClickEvent("trainStudentSearchPage", "back");
			break;
		// 出发日期触发器
		case R.id.train_search_leavedate_trigger:
            saveStatus();
            // Refreshes startCaldendar before onClickLeaveDate copies it into the picker
            // parameter.
            getStartCalendarByType();
			onClickLeaveDate();
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "date");
			break;
		// 查询
		case R.id.railway_search_commit_search:
            // Ensures startCaldendar is set before onSubmit formats it into "firstDay"; without
            // presale settings this is the first place it gets a value.
            getStartCalendarByType();
			onSubmit();
			// History is saved after the list screen is launched. saveLatestSearchHistory applies
			// its own same-city check, so a rejected submit adds nothing.
			saveLatestSearchHistory();
            showLatestSearchHistoty();
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "search");
			break;
		// 搜索历史栏
		case R.id.train_search_history1:
            // The three history rows map to indexes 0, 1 and 2 of searchDataList.
            setLeaveAndArriveCity(0);
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "recentSearch");
			break;
		case R.id.train_search_history2:
            setLeaveAndArriveCity(1);
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "recentSearch");
			break;
		case R.id.train_search_history3:
            setLeaveAndArriveCity(2);
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "recentSearch");
			break;
			// 出发城市
		case R.id.train_search_leavecity_trigger:
            saveStatus();
            openStationsSelect(R.string.depart_station_list, REQUEST_CODE_PICK_LEAVE_STATION,0);
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "fromCity");
			break;
			// 交换城市
		case R.id.train_search_city_switch:
			onClickSwitchCity();
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "cityExchange");
			break;
			// 到达城市
		case R.id.train_search_arrivecity_trigger:
            saveStatus();
            openStationsSelect(R.string.arrive_station_list, REQUEST_CODE_PICK_ARRIVE_STATION,1);
            CountlyEventManager.sendClickEvent("trainStudentSearchPage", "toCity");
			break;
			default:
				break;
		}
		// Runs for every clicked view after the switch, including those handled above.
		super.onClick(v);
	}

    /**
     * type is passed as "countly_page": 0 for the departure picker and 1 for the arrival picker.
     */
    private void openStationsSelect(int titleResId, int requestCode, int type) {
        Intent intent = new Intent(RailwaySearchStudentActivity.this, CitySelectActivity.class);
        intent.putExtra("city_type", 2);
        intent.putExtra("title",titleResId);
        intent.putExtra("countly_page",type);
        startActivityForResult(intent, requestCode);
    }

	// 设置出发地以及到达地（0 ： 1 ：2）
    private void setLeaveAndArriveCity(int latestSelectPos) {
        if (searchDataList != null && searchDataList.size() >= 1) {
            // Uses the same "-" split and trim as showLatestSearchHistoty.
            leaveCity_tv.setText(searchDataList.get(latestSelectPos).split("-")[0].trim());
            arriveCity_tv.setText(searchDataList.get(latestSelectPos).split("-")[1].trim());
        }
    }

    private void setLeaveDate(){
    	// A null date, or one earlier than the server's today, is replaced by the day after today.
    	// The month label adds 1 because Calendar.MONTH is zero-based.
    	if (currSelectedDate == null || DateTimeUtils.compareCalendar(currSelectedDate, getServerTodayDate()) < 0) {
            currSelectedDate = getServerTodayDate();
            currSelectedDate.add(Calendar.DATE,1);
		}
        leaveDay.setText(String.valueOf(currSelectedDate.get(Calendar.DATE) + "日"));
        leaveMonth.setText(String.valueOf(currSelectedDate.get(Calendar.MONTH) + 1).concat("月"));

        String weekDay = DateTimeUtils.getShowWeekDay(currSelectedDate, false);
        leaveWeekDay.setText(weekDay);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing; only RESULT_OK results update state.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PICK_DATE:
				if (data != null) {
					// The picked Calendar is passed through setLeaveDate, so a past pick is
					// clamped to the day after today.
					currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
					setLeaveDate();
				}
				break;
			case REQUEST_CODE_PICK_LEAVE_STATION:
				if (data != null) {
					// The raw name is kept in leaveCityStr, but the filtered name is what is shown
					// and later saved on submit.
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
    // 去掉“包含”及其后的内容，只保留站名
    private String getFilterCityName(String arriveCityStr){
        // For "X(包含Y)", the split keeps "X(" and the replace removes "(", leaving "X".
        if(!StringUtils.isEmpty(arriveCityStr)&&arriveCityStr.contains("包含")){
            arriveCityStr = arriveCityStr.split("包含")[0].replace("(", "");
        }
        return arriveCityStr;
    }

	/**
	 * True only when getIsOmsOpening is "0" and getIsOperated is "1"; empty or any other values
	 * give false.
	 */
	private boolean is12306CanUse(IsOperatedResult mIsOperatedResult) {
		String isOperated = mIsOperatedResult.getIsOperated();
		String isOmsOpen = mIsOperatedResult.getIsOmsOpening();
		//1.判断可预定开关,2.判断12306可用开关
		if(!Utils.isEmptyString(isOperated) && !Utils.isEmptyString(isOmsOpen)
				&& isOmsOpen.equals("0") && isOperated.equals("1")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Only the first two booking windows are consulted. When both are active, the second one's
	 * dates win because they are assigned last. When neither is active, startDate and endAllDate
	 * keep their previous values, which are null the first time.
	 */
	private void showStudentPreSale() {
        if (mIsOperatedResult != null) {
            //学生票预售天数
            dateRange = mIsOperatedResult.getStudentPresalePeriod();
            if (!STUDENT_SWITCH_ON.equals(mIsOperatedResult.getStudentTicketMainSwitch())) {
                return;
            }

            List<IsOperatedResult.PresaleObj> studentSale = mIsOperatedResult.getStudentBooking();
            if (studentSale == null || studentSale.size() < 1) {
                return;
            }

            if (studentSale.get(0).isActive()) {
                //学生票,打开时间日期
                startDate = studentSale.get(0).getStartAll();
                endAllDate = studentSale.get(0).getEndAll();
            }

            if (studentSale.size() > 1 && studentSale.get(1).isActive()) {
                //学生票,打开时间日期
                startDate = studentSale.get(1).getStartAll();
                endAllDate = studentSale.get(1).getEndAll();
            }

            if (!studentSale.get(0).isActive() && (studentSale.size() < 2 || !studentSale.get(1).isActive())){
                return;
            }
        }
    }
	
	/**
	 * Prefers the server-provided todayDate from the presale settings, so date limits follow the
	 * server's date; otherwise it falls back to the device's current date and time.
	 */
	private Calendar getServerTodayDate() {
		if (mIsOperatedResult != null && !TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {

            return Utils.parseDate(mIsOperatedResult.getTodayDate());
		} else {
			return DateTimeUtils.getCurrentDateTime();
		}
	}

}
