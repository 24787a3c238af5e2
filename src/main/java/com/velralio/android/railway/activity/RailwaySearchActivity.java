/*
 * Drives the train search screen: the user picks departure and arrival cities and a date, and
 * submitting saves those choices and opens the result list with them as extras. On creation it
 * starts background requests that refresh cached data: delivery addresses (compared by a sign
 * value and saved through a weakly referenced handler), service availability (which may trigger a
 * preferential-interval download when its version changes), and a file-name manifest. The manifest
 * reply, handled in onTaskPost, stores names in a static field that the nested HomePageTask reads
 * to build download URLs for the station list, config and emergency tip, so those downloads can
 * only start after the manifest arrives. Recent searches are kept as "leave - arrive" strings that
 * a history click splits back into the two city fields.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.AllConfig;
import com.velralio.android.railway.api.entity.FileName;
import com.velralio.android.railway.api.entity.GetCityDataResponse;
import com.velralio.android.railway.api.entity.GetDeliveryAddressReqOption;
import com.velralio.android.railway.api.entity.GetDeliveryAddressResponse;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalRequestOption;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalrResponse;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.entity.IsOperatedRequestOption;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.async.SimpleDialogAsyncTask;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.module.ActivityGotoModule;
import com.velralio.android.railway.module.CityDataModule;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.HttpsUtil;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.SearchHistoryLayout;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives history-item clicks through SearchHistoryLayout and network replies typed as IResponse
 * from its base class.
 */
public class RailwaySearchActivity extends BaseVolleyActivity<IResponse<?>>
      implements
         SearchHistoryLayout.OnHistoryClickListener {
   
   /**
    * Request codes for the three picker screens; onActivityResult switches on them to know which
    * field the returned extra updates.
    */
   private static final int REQUEST_CODE_PICK_DATE = 1;
   private static final int REQUEST_CODE_PICK_LEAVE_STATION = 2;
   private static final int REQUEST_CODE_PICK_ARRIVE_STATION = 3;
   /**
    * Message code MyHandler uses to recognise a delivery address reply; it only has to differ from
    * other what values sent to mHandler.
    */
   private static final int MESSAGE_DELIVERY_ADDRESS = 4;
   /**
    * Default cities shown when no city was saved in preferences; replaced by saved values or by
    * picker results.
    */
   private String leaveCityStr = "北京";
   private String arriveCityStr = "上海";
   private TextView leaveDate;
   private TextView leaveCity_tv;
   private TextView arriveCity_tv;
   /**
    * Travel date the search uses; starts as tomorrow and is replaced by the Calendar the date
    * picker returns.
    */
   private Calendar currSelectedDate;
   /**
    * Static so the static HomePageTask can read the file names to build its URLs; set only when
    * the manifest reply arrives in onTaskPost.
    */
   private static FileName fileName;
   /**
    * Last parsed config and tip, also static; each is reset to null before its parse, so a failed
    * parse leaves null rather than an old value.
    */
   private static AllConfig mAllConfig;
   private static GetTipResult mGetTipResult;
   private TextView railway_search_emergency_tips_tv;
   /**
    * First selectable day handed to the date picker and sent as the firstDay extra.
    */
   private Calendar startCaldendar;
   private SearchHistoryLayout searchHistoryLayout;
   
   /**
    * Created at field initialisation with the no-argument Handler constructor, so it posts to the
    * looper of the thread that constructs the activity.
    */
   private final Handler mHandler = new MyHandler(this);
   
   @Override
   protected void initContentView() {
      // Finds the views and registers this activity as click listener for the clickable rows;
      // onClick then dispatches on view id.
      setContentView(R.layout.train_search);
      railway_search_emergency_tips_tv = (TextView) findViewById(R.id.railway_search_emergency_tips_tv);
      leaveDate = (TextView) findViewById(R.id.train_search_leave_date);
      leaveCity_tv = (TextView) findViewById(R.id.train_search_leavecity);
      arriveCity_tv = (TextView) findViewById(R.id.train_search_arrivecity);
      searchHistoryLayout = (SearchHistoryLayout) findViewById(R.id.ll_search_history);
      
      findViewById(R.id.train_search_leavecity_trigger).setOnClickListener(this);
      findViewById(R.id.train_search_arrivecity_trigger).setOnClickListener(this);
      findViewById(R.id.rl_leave_date).setOnClickListener(this);
      findViewById(R.id.train_search_city_switch).setOnClickListener(this);
      findViewById(R.id.railway_search_commit_search).setOnClickListener(this);
      findViewById(R.id.back_homepage_img).setOnClickListener(this);
      searchHistoryLayout.setmHistoryClickListener(this);
      // The selected date is today plus one day, so a fresh screen proposes tomorrow; setLeaveDate
      // must follow because it reads currSelectedDate.
      startCaldendar = getServerTodayDate();
      currSelectedDate = getServerTodayDate();
      currSelectedDate.add(Calendar.DATE, 1);
      setLeaveDate();
      m_serviceTelNumber = "4000000000";
      // Runs after the city TextViews are found, since it writes into them.
      initLeaveArriveCityFromLocal();
      
      findViewById(R.id.railway_search_tv_orderlist).setVisibility(View.GONE);
      findViewById(R.id.railway_search_tv_orderlist).setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            ActivityGotoModule.gotoMyElongOrderListActivity(RailwaySearchActivity.this);
         }
      });
      findViewById(R.id.railway_search_customer_service).setVisibility(View.VISIBLE);
      findViewById(R.id.railway_search_customer_service).setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            RailwayUtils.jumpToOnlineChatingActivity(RailwaySearchActivity.this, null, null, "1301");
         }
      });
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      DBTools.getInstance(this); // 初始化数据库
      // Request header parameters are initialised before the requests below are started.
      RailwayHeaderParamInit headerParamInit = new RailwayHeaderParamInit(this);
      headerParamInit.initRequestHeaderParams();
      // These calls run independently; only the getFileName reply starts further downloads,
      // through onTaskPost.
      getDeliveryAddress();
      get12306IsOperated();
      showSearchHistory();
      getFileName();
   }
   
   /**
    * 从本地读取起始目的城市
    */
   private void initLeaveArriveCityFromLocal() {
      String localLeaveCity = SharedPreferenceToolsForTrain.getInstance().getLeaveCity(RailwaySearchActivity.this);
      String localArriveCity = SharedPreferenceToolsForTrain.getInstance().getArriveCity(RailwaySearchActivity.this);
      // A null preference keeps the default city; the resulting strings are then shown in both
      // fields.
      if (localLeaveCity != null) {
         leaveCityStr = localLeaveCity;
      }
      if (localArriveCity != null) {
         arriveCityStr = localArriveCity;
      }
      leaveCity_tv.setText(leaveCityStr);
      arriveCity_tv.setText(arriveCityStr);
   }
   
   /**
    * 获取配送地址
    */
   private void getDeliveryAddress() {
      String strDeliveryAddress = DeliveryAddressModule.getDeliveryAddress(this);
      // When the cached address list is missing, unparsable or has no provinces, the stored sign
      // is cleared, so the sign check in the reply below treats any non-empty server sign as new
      // and the list is saved again.
      if (TextUtils.isEmpty(strDeliveryAddress)
            || DeliveryAddressModule.parseDeliveryAddressData(strDeliveryAddress) == null
            || DeliveryAddressModule.parseDeliveryAddressData(strDeliveryAddress).provinceList.size() == 0) {
         DeliveryAddressModule.setDeliveryAddressSign(this, "");
      }
      
      omsTrainApi api = new omsTrainApi();
      api.getDeliveryAddress(RailwaySearchActivity.this, false,
            new AbstractApiCallback<GetDeliveryAddressReqOption, GetDeliveryAddressResponse>() {
               
               @Override
               public void onTaskPost(ElongRequest reqequest, GetDeliveryAddressReqOption options,
                     GetDeliveryAddressResponse response) {
                  // Only a non-null sign that differs from the stored one leads to a save; the
                  // response goes through mHandler, which writes both the address JSON and the
                  // sign.
                  if (response != null && response.sign != null) {
                     if (!response.sign.equals(DeliveryAddressModule.getDeliveryAddressSign(RailwaySearchActivity.this))) {
                        Message message = mHandler.obtainMessage();
                        message.what = MESSAGE_DELIVERY_ADDRESS;
                        message.obj = response;
                        mHandler.sendMessage(message);
                     }
                  }
               }
            });
   }
   
   /**
    * 获取12306是否可用
    */
   private void get12306IsOperated() {
      oms12306Api api = new oms12306Api();
      api.get12306IsOperated(RailwaySearchActivity.this, false, true,
            new AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult>() {
               
               @Override
               public void onTaskPost(ElongRequest request, IsOperatedRequestOption option, IsOperatedResult response) {
                  // A null reply leaves every cached value unchanged; otherwise the result is
                  // saved, turned into a boolean flag and used to check the preferential-interval
                  // version.
                  if (response != null) {
                     OperatedModule mOperatedModule = new OperatedModule(RailwaySearchActivity.this);
                     mOperatedModule.save12306IsOperatedData(response);
                     saveIsOperated2Sp(response);
                     getPreferentialIntervalByVersion(response);
                  }
               }
            });
   }
   
   /**
    * 保存12306是否可用的数据至sharepreference
    */
   private void saveIsOperated2Sp(IsOperatedResult response) {
      // 判断是否可用
      boolean is12306Operated = is12306CanUse(response);
      SharedPreferenceToolsForTrain.getInstance().saveBoolean(RailwaySearchActivity.this, "operated12306IsOpen",
            is12306Operated);
   }
   
   /**
    * 判断12306是否可用
    */
   private boolean is12306CanUse(IsOperatedResult mIsOperatedResult) {
      String isOperated = mIsOperatedResult.getIsOperated();
      String isOmsOpen = mIsOperatedResult.getIsOmsOpening();
      // Both fields must be non-empty: isOmsOpening "0" with isOperated "1" gives true, while "0"
      // with "2", or an empty field, gives false.
      if (!Utils.isEmptyString(isOperated) && !Utils.isEmptyString(isOmsOpen)) {
         /*
          * 获取注册登录可用状态,取ismsOpen=0,以及isOperated=1时为可用. ismsOpen：是否开放可用，0：开放，其他：关闭
          * isOperate：是否处于服务期，1：服务期，其他：非服务期
          */
         if (isOmsOpen.equals("0") && isOperated.equals("1")) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * 根据版本进行优惠区间的更新
    */
   private void getPreferentialIntervalByVersion(IsOperatedResult response) {
      String studentPreferentialVersion = response.getStudentPreferentialVersion();
      String studentPreferentialVersionShared = CityDataModule
            .getStudentPreferentialVersion(RailwaySearchActivity.this);
      // Refetches when no version is stored or the stored one differs, e.g. stored "3" and server
      // "4"; the new version is saved before the download request is made.
      if (TextUtils.isEmpty(studentPreferentialVersionShared)
            || !studentPreferentialVersionShared.equals(studentPreferentialVersion)) {
         CityDataModule.saveStudentPreferentialVersion(RailwaySearchActivity.this, studentPreferentialVersion);
         getPreferentialInterval();
      }
   }
   
   // 包括保存状态
   private void onSubmit() {
      // Persists both city texts so initLeaveArriveCityFromLocal restores them on the next launch.
      SharedPreferenceToolsForTrain.getInstance().saveLeaveCity(RailwaySearchActivity.this,
            String.valueOf(leaveCity_tv.getText()));
      SharedPreferenceToolsForTrain.getInstance().saveArriveCity(RailwaySearchActivity.this,
            String.valueOf(arriveCity_tv.getText()));
      boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
      // 同时修改筛选条件中的内容
      SearchListFilterModule.setDefaultFitler(this);
      SearchListFilterModule.setFilterValue(this, "number_type", isGao ? 1 : 0);
      SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
      Intent i = new Intent(this, RailwaySearchListActivity.class);
      i.putExtra("leave", leaveCity_tv.getText().toString());
      i.putExtra("arrive", arriveCity_tv.getText().toString());
      i.putExtra("date", DateTimeUtils.formatCalendarToDateString(currSelectedDate));
      // Built without zero padding: month index 0 and day 9 give "...-1-9", since Calendar months
      // start at 0 and one is added.
      i.putExtra(
            "firstDay",
            startCaldendar.get(Calendar.YEAR) + "-" + (startCaldendar.get(Calendar.MONTH) + 1) + "-"
                  + startCaldendar.get(Calendar.DAY_OF_MONTH));
      i.putExtra("ticketType", "1");
      startActivity(i);
   }
   
   // 单纯保存状态
   private void saveStatus() {
      // Stores only the checkbox state, used before leaving for a picker screen, without touching
      // cities or filters.
      boolean isGao = ((CheckBox) findViewById(R.id.checkbox_filter_gao)).isChecked();
      SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, isGao);
   }
   
   /**
    * 切换城市
    */
   private void onClickSwitchCity() {
      // Texts are captured before any animation runs, so each field receives the other's original
      // value even though both are rewritten.
      final CharSequence leaveCity = leaveCity_tv.getText();
      final CharSequence arriveCity = arriveCity_tv.getText();
      Animation animRightOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_right_out);
      final Animation animLeftIn = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_in);
      // When the departure text has slid out it takes the arrival text and slides back in; the
      // arrival field does the mirror step below.
      animRightOut.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {}
         
         @Override
         public void onAnimationRepeat(Animation animation) {}
         
         @Override
         public void onAnimationEnd(Animation animation) {
            leaveCity_tv.setText(arriveCity);
            leaveCity_tv.startAnimation(animLeftIn);
         }
      });
      
      Animation animLeftOut = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_left_out);
      final Animation animRightIn = AnimationUtils.loadAnimation(this, R.anim.railway_search_slide_right_in);
      animLeftOut.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {}
         
         @Override
         public void onAnimationRepeat(Animation animation) {}
         
         @Override
         public void onAnimationEnd(Animation animation) {
            arriveCity_tv.setText(leaveCity);
            arriveCity_tv.startAnimation(animRightIn);
         }
      });
      // Both out-animations start together, so the two swaps happen at about the same time.
      leaveCity_tv.startAnimation(animRightOut);
      arriveCity_tv.startAnimation(animLeftOut);
   }
   
   /**
    * 选择出发日期
    */
   private void onClickLeaveDate() {
      Bundle bundle = new Bundle();
      RailwayDatePickerParam datePickerParam = new RailwayDatePickerParam();
      // The picker gets the first allowed day and the current choice; it returns the picked
      // Calendar under pickedDate, read in onActivityResult.
      datePickerParam.startDate = startCaldendar;
      datePickerParam.selectedDay = currSelectedDate;
      bundle.putSerializable("FlightDatepickerParam", datePickerParam);
      myStartActivityForResult(RailwayDatesPickerActivity.class, bundle, REQUEST_CODE_PICK_DATE);
   }
   
   @Override
   public void onClick(View v) {
      // When the base class reports the window locked, the click is dropped entirely, including
      // the base class handling at the end.
      if (isWindowLocked()) {
         return;
      }
      switch (v.getId()) {
         case R.id.back_homepage_img:
            finish();
            break;
         case R.id.railway_search_commit_search:
            // The history item is added from the current field texts, then onSubmit saves them and
            // opens the results.
            updateSearchHistoryLayout();
            onSubmit();
            CountlyEventManager.sendClickEvent("trainSearchPage", "search");
            break;
         case R.id.rl_leave_date:
            // Each picker case first saves the checkbox state, then opens its screen with the
            // request code that onActivityResult matches.
            saveStatus();
            onClickLeaveDate();
            break;
         case R.id.train_search_city_switch:
            onClickSwitchCity();
            CountlyEventManager.sendClickEvent("trainSearchPage", "cityExchange");
            break;
         case R.id.train_search_leavecity_trigger:
            saveStatus();
            openStationsSelect(R.string.depart_station_list, REQUEST_CODE_PICK_LEAVE_STATION);
            CountlyEventManager.sendClickEvent("trainSearchPage", "fromCity");
            break;
         case R.id.train_search_arrivecity_trigger:
            saveStatus();
            openStationsSelect(R.string.arrive_station_list, REQUEST_CODE_PICK_ARRIVE_STATION);
            CountlyEventManager.sendClickEvent("trainSearchPage", "toCtiy");
            break;
         case R.id.railway_search_emergency_tips_tv:
            // This view only gets a listener when showOmsTip found tip content, so this branch
            // runs only with a loaded tip.
            new OmsTipModule().gotoTipPage(this, mGetTipResult);
            CountlyEventManager.sendClickEvent("trainSearchPage", "urgencyTip");
            break;
         default:
            break;
      }
      // Runs for every id, so the base class can handle views it owns.
      super.onClick(v);
   }
   
   /**
    * 更新最近搜索(这个是在点击搜索按钮之后才触发的)
    */
   private void updateSearchHistoryLayout() {
      // Both trimmed texts must be non-empty; the item is formatted as "leave - arrive", the form
      // onHistoryClick splits on "-".
      String arrive = arriveCity_tv.getText().toString().trim();
      String leave = leaveCity_tv.getText().toString().trim();
      if (!Utils.isEmptyString(arrive) && !Utils.isEmptyString(leave)) {
         String searchStr = leave + " - " + arrive;
         searchHistoryLayout.addItem(searchStr);
      }
   }
   
   /**
    * 从SharedPreferences中取出搜索历史显示
    */
   private void showSearchHistory() {
      LinkedList<String> searchDataList = new LinkedList<String>();
      // History is stored as one comma-separated string; empty segments are skipped, so "A - B,,C
      // - D" yields two items.
      String historyStr = SharedPreferenceToolsForTrain.getInstance().getSearchHistory(this);
      int len = historyStr.split(",").length;
      for (int i = 0; i < len; i++) {
         if (!Utils.isEmptyString(historyStr.split(",")[i])) {
            searchDataList.add(historyStr.split(",")[i]);
         }
      }
      searchHistoryLayout.setmSearchDataList(searchDataList);
      
   }
   
   @Override
   public void onHistoryClick(String station) {
      // Splits the item on "-" and trims each side, so "A - B" sets A as departure and B as
      // arrival.
      if (!TextUtils.isEmpty(station)) {
         // 更新起始和终点站
         leaveCity_tv.setText(station.split("-")[0].trim());
         arriveCity_tv.setText(station.split("-")[1].trim());
      }
   }
   
   private void openStationsSelect(int title, int requestCode) {
      Bundle bundle = new Bundle();
      // The picker receives a string resource id as its title; the chosen city comes back as the
      // city_name extra.
      bundle.putInt("title", title);
      myStartActivityForResult(CitySelectActivity.class, bundle, requestCode);
   }
   
   private void setLeaveDate() {
      // Calendar months count from 0, so one is added: month index 2 and day 5 show as 3月5日.
      int month = currSelectedDate.get(Calendar.MONTH) + 1;
      int day = currSelectedDate.get(Calendar.DAY_OF_MONTH);
      leaveDate.setText(month + "月" + day + "日");
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only results with RESULT_OK and non-null data change anything; a cancelled picker leaves
      // the fields as they are.
      if (resultCode == RESULT_OK) {
         switch (requestCode) {
            case REQUEST_CODE_PICK_DATE:
               if (data != null) {
                  currSelectedDate = (Calendar) data.getSerializableExtra("pickedDate");
                  setLeaveDate();
               }
               break;
            case REQUEST_CODE_PICK_LEAVE_STATION:
               if (data != null) {
                  // The raw name is kept in the field, while the shown text is cut down by
                  // getFilterCityName.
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
   
   /**
    * 地名分合并时地名的处理
    */
   private String getFilterCityName(String name) {
      // Keeps the text before the first marker and removes every "(" in it: "X(包含Y)" becomes "X".
      // Empty or null names, and names without the marker, are returned unchanged.
      if (!StringUtils.isEmpty(name) && name.contains("包含")) {
         name = name.split("包含")[0].replace("(", "");
      }
      return name;
   }
   
   private void showOmsTip(GetTipResult mGetTipResult) {
      // The tip is shown only when the reply is not an error and showStatus is "1"; any other case
      // hides the view.
      if (mGetTipResult != null && !mGetTipResult.isIsError() && mGetTipResult.showStatus != null
            && mGetTipResult.showStatus.equals("1")) {
         // 显示紧急通知
         railway_search_emergency_tips_tv.setVisibility(View.VISIBLE);
         String tip = mGetTipResult.title;
         railway_search_emergency_tips_tv.setText(tip);
         // The click listener is added only when there is content to open, since onClick passes
         // the stored tip to the tip page.
         if (!TextUtils.isEmpty(mGetTipResult.content)) {
            railway_search_emergency_tips_tv.setOnClickListener(this);
         }
      } else {
         // 不显示紧急通知
         railway_search_emergency_tips_tv.setVisibility(View.GONE);
      }
      
   }
   
   /**
    * 获取优惠车票的有效区间
    */
   private void getPreferentialInterval() {
      oms12306Api omsApi = new oms12306Api();
      omsApi.getPreferentialInterval(this, false,
            new AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>() {
               @Override
               public void onTaskPost(ElongRequest request, GetPreferentialIntervalRequestOption option,
                     GetPreferentialIntervalrResponse response) {
                  // A null or empty list leaves the stored intervals unchanged; otherwise
                  // CityDataModule saves the new ones.
                  List<PreferentialIntervalInfo> info = response.preferentialIntervalInfo;
                  if (info == null || info.size() == 0) {
                     // 如果为空不做处理
                  } else {
                     CityDataModule cityMobule = new CityDataModule(RailwaySearchActivity.this);
                     cityMobule.savePreferentialIntervalCity(info);
                  }
               }
            });
   }
   
   // 获得服务器当前日期
   private Calendar getServerTodayDate() {
      return DateTimeUtils.getCurrentDateTime();
   }
   
   /**
    * 获取相应文件名称
    */
   private void getFileName() {
      // 获取公共参数
      JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
      // Sends the shared request parameters as the JSON body; the reply comes back through
      // onTaskPost, keyed by RailwayHusky.GET_FILE_NAME.
      RequestOption requestOption = new RequestOption();
      requestOption.setJsonParam(contentResourceParams);
      requestHttp(requestOption, RailwayHusky.GET_FILE_NAME, StringResponse.class, false);
   }
   
   @Override
   public void onTaskPost(ElongRequest request, IResponse<?> t) {
      // The base class handles the reply first; a null reply, a null parse result or a JSON parse
      // error ends handling here, the last being logged.
      super.onTaskPost(request, t);
      JSONObject result = null;
      if (t == null) {
         return;
      } else {
         try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            if (result == null) {
               return;
            }
         } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
         }
      }
      // The husky stored in the request option tells which request this reply belongs to; only
      // GET_FILE_NAME is handled.
      RailwayHusky husky = (RailwayHusky) request.getRequestOption().getHusky();
      switch (husky) {
         case GET_FILE_NAME:
            // The static fileName is assigned before any download starts, because HomePageTask
            // reads it to build every URL.
            fileName = JSON.toJavaObject(result, FileName.class);
            String stationFileName = fileName.getGetStationListFileName();
            String stationFileName_sp = SharedPreferenceToolsForTrain.getInstance().getStationFileName(
                  RailwaySearchActivity.this);
            // The station list is downloaded only when no file name is saved or the server names a
            // different file; the new name is then saved.
            if (TextUtils.isEmpty(stationFileName_sp)
                  || !TextUtils.equals(stationFileName_sp, stationFileName)) {
               // 得到地名文件
               getStationList();
               SharedPreferenceToolsForTrain.getInstance().saveStationFileName(RailwaySearchActivity.this,
                     stationFileName);
            }
            // Config and tip are refetched whenever their file names are present, with no
            // comparison against saved values.
            if (!TextUtils.isEmpty(fileName.allConfigFileName)) {
               // 得到allConfig
               getAllConfig();
            }
            if (!TextUtils.isEmpty(fileName.tipFileName)) {
               // 得到紧急通知
               getTip();
            }
            break;
         default:
            break;
      }
      
   }
   
   private void getAllConfig() {
      // The saved config is cleared before downloading; it is written back in onPostExecute only
      // when the new text parses.
      SharedPreferenceToolsForTrain.getInstance().saveAllConfig(RailwaySearchActivity.this, "");
      // Each download runs as its own HomePageTask on the thread pool executor, so the three can
      // run in parallel rather than one after another.
      new HomePageTask(this, true)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RailwayHusky.GET_ALL_CONFIG);
   }
   
   private void getTip() {
      new HomePageTask(this, true)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RailwayHusky.GET_EMERGENCY_TIP);
   }
   
   private void getStationList() {
      new HomePageTask(this, true)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RailwayHusky.GET_STATION_LIST);
   }
   
   /**
    * Static with a weak activity reference, so a running download does not hold the activity;
    * results are dropped once it is gone.
    */
   static class HomePageTask extends SimpleDialogAsyncTask<RailwayHusky, Void, TaskResponse> {
      
      private WeakReference<Activity> weakAty;
      
      HomePageTask(Activity mContext, boolean isDialog) {
         super(mContext, isDialog);
         weakAty = new WeakReference<Activity>(mContext);
      }
      
      @Override
      protected TaskResponse doInBackground(RailwayHusky... params) {
         TaskResponse response = null;
         RailwayHusky husky = params[0];
         String url = null;
         switch (husky) {
            case GET_ALL_CONFIG:
               // Each URL is the husky base URL followed by the matching file name from the static
               // fileName.
               url = husky.getUrl() + fileName.getAllConfigFileName();
               break;
            case GET_EMERGENCY_TIP:
               url = husky.getUrl() + fileName.getTipFileName();
               break;
            case GET_STATION_LIST:
               url = husky.getUrl() + fileName.getGetStationListFileName();
               break;
            default:
               break;
         }
         // A null byte array yields a null TaskResponse, which onPostExecute ignores; bytes are
         // decoded with the platform default charset.
         byte[] result = HttpsUtil.sendGetRequest(url, null);
         if (result != null) {
            String str = new String(result);
            response = new TaskResponse(husky, str);
         }
         return response;
      }
      
      @Override
      protected void onPostExecute(TaskResponse response) {
         super.onPostExecute(response);
         // Stops when the activity has been collected or the download returned nothing.
         if (weakAty.get() == null) {
            return;
         }
         if (response == null) {
            return;
         }
         RailwaySearchActivity mActivity = (RailwaySearchActivity) weakAty.get();
         switch (response.husky) {
            case GET_ALL_CONFIG:
               // Cleared first so a parse failure leaves null; the raw text is saved only when it
               // parses into an AllConfig.
               mAllConfig = null;
               try {
                  JSONObject result_config = (JSONObject) JSONObject.parse(response.result);
                  mAllConfig = JSON.toJavaObject(result_config, AllConfig.class);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               if (mAllConfig != null) {
                  SharedPreferenceToolsForTrain.getInstance().saveAllConfig(mActivity, response.result);
               }
               break;
            case GET_EMERGENCY_TIP:
               // Same reset-then-parse pattern; a parsed tip is handed to showOmsTip, which
               // decides whether it is visible.
               mGetTipResult = null;
               try {
                  JSONObject result_tip = (JSONObject) JSONObject.parse(response.result);
                  mGetTipResult = JSON.toJavaObject(result_tip, GetTipResult.class);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               if (mGetTipResult != null) {
                  mActivity.showOmsTip(mGetTipResult);
               }
               break;
            case GET_STATION_LIST:
               List<GetCityDataResponse.TrainStation> stationList = null;
               try {
                  // The body is parsed as a JSON array of stations; a failed parse or an empty
                  // list keeps the stored list.
                  stationList = JSONArray.parseArray(response.result, GetCityDataResponse.TrainStation.class);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               if (stationList == null || stationList.size() == 0) {
                  
               } else {
                  // 保存最新的城市列表列表
                  new CityDataModule(mActivity).saveRailWayCity(stationList);
               }
               break;
            default:
               break;
         }
      }
   }
   
   /**
    * Pairs the raw response body with the husky that fetched it, so onPostExecute knows which
    * parser to use.
    */
   static class TaskResponse {
      RailwayHusky husky;
      String result;
      
      TaskResponse(RailwayHusky husky, String result) {
         this.husky = husky;
         this.result = result;
      }
   }
   
   /**
    * Holds the activity weakly so a queued message does not keep it alive; messages arriving after
    * it is collected are ignored.
    */
   private static class MyHandler extends Handler {
      private final WeakReference<RailwaySearchActivity> mActivity;
      
      MyHandler(RailwaySearchActivity activity) {
         mActivity = new WeakReference<RailwaySearchActivity>(activity);
      }
      
      @Override
      public void handleMessage(Message msg) {
         final RailwaySearchActivity activity = mActivity.get();
         if (activity != null) {
            switch (msg.what) {
               case MESSAGE_DELIVERY_ADDRESS:
                  // The reply is saved as JSON and its sign stored alongside, so the next
                  // getDeliveryAddress call skips a save when the server sign is unchanged.
                  GetDeliveryAddressResponse response = (GetDeliveryAddressResponse) msg.obj;
                  DeliveryAddressModule.saveDeliveryAddress(activity, JSON.toJSONString(response));
                  DeliveryAddressModule.setDeliveryAddressSign(activity, response.sign);
                  break;
               default:
                  break;
            }
         }
      }
   }
}
