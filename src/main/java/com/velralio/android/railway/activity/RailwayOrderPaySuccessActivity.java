/*
 * Shown after a train ticket is paid; it reads the train number, start date and arrival calendar
 * from the intent and hands the first two to RailwayTrainDetailController to fill in the trip
 * summary. Four links open the booking notice web page, the order list, the search screen and a
 * hotel recommendation. initLocation labels the hotel link and sets up HotelRecommendModule with
 * the arrival station name. It then asks BDLocationModule for a city name and, when a non-empty
 * city comes back, sets up the module and the label again with that city. The pull-to-refresh
 * scroll view ends every refresh at once.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.module.BDLocationModule;
import com.velralio.android.railway.module.HotelRecommendModule;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Calendar;

public class RailwayOrderPaySuccessActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Callers must use these exact keys when they put the extras on the intent.
     */
    public static String EXTRA_ORDER_PAY_TRAIN_NUMBER = "extra_order_pay_train_number";
    public static String EXTRA_ORDER_PAY_START_DATE = "extra_order_pay_start_date";
    public static String EXTRA_ORDER_PAY_ARRIVE_CALENDAR = "extra_order_pay_arrive_calendar";

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TrainNumber mTrainNumber;
    private Calendar mArriveCalendar;
    private String mLocateCity;
    private TextView tvDestHotel;
    private HotelRecommendModule mHotelModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This may be null; initLocation then skips all destination and hotel setup.
        mTrainNumber = (TrainNumber) intent.getSerializableExtra(EXTRA_ORDER_PAY_TRAIN_NUMBER);
        String mStartDate = intent.getStringExtra(EXTRA_ORDER_PAY_START_DATE);
        mArriveCalendar = (Calendar) intent.getSerializableExtra(EXTRA_ORDER_PAY_ARRIVE_CALENDAR);
        // The module must exist before initLocation runs, since initLocation calls init on it.
        mHotelModule = new HotelRecommendModule(this);
        initLocation();
        RailwayTrainDetailController railwayTrainDetailControl = new RailwayTrainDetailController(this);
        railwayTrainDetailControl.setData(mTrainNumber, mStartDate);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_pay_success_layout);
        setHeader(R.string.railway_order_booking_success_title);

        tvDestHotel = (TextView) findViewById(R.id.textview_pay_destni_place_id);

        findViewById(R.id.textview_take_back_insur_role_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RailwayOrderPaySuccessActivity.this, WebViewActivity.class);
                intent.putExtra("title", "预订须知");
                intent.putExtra("url",com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
                RailwayOrderPaySuccessActivity.this.startActivity(intent);

            }
        });
        findViewById(R.id.layout_goto_orderlist_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RailwayOrderPaySuccessActivity.this, MyElongRailwayOrderListActivity.class);
                RailwayOrderPaySuccessActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.layout_goto_homepage_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RailwayOrderPaySuccessActivity.this, RailwaySearchActivity.class);
                RailwayOrderPaySuccessActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.layout_goto_hotel_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel page uses the destination most recently passed to init, which is the
                // resolved city if the lookup has already returned, else the station name.
                mHotelModule.jumpToHotelNew(2);
            }
        });
        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.railway_order_booking_success_scrollView);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Completing the refresh right away only resets the pull indicator; nothing is
                // reloaded.
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });



    }

    private void initLocation() {
        // A missing train or an empty arrival name leaves the hotel label and module untouched.
        if (mTrainNumber != null && !TextUtils.isEmpty(mTrainNumber.toName)) {
            setPlaceSpannable(mTrainNumber.toName);
            // Setting up with the station name first means the hotel link works even if the city
            // lookup never returns a city.
            mHotelModule.init(mTrainNumber.toTime, mArriveCalendar,
                    mTrainNumber.toName);
            BDLocationModule bdlocationHotelModule = new BDLocationModule();
            bdlocationHotelModule.getCityNameFromAddressForRetry3(
                    mTrainNumber.toName,
                    new BDLocationModule.ILocationGetCity() {

                        @Override
                        public void onLocation(String city) {
                            // An empty city is ignored, so the station-name setup from before
                            // stays in place.
                            if (!TextUtils.isEmpty(city)) {
                                mLocateCity = city;
                                mHotelModule.init(mTrainNumber.toTime,
                                        mArriveCalendar, mLocateCity);
                                setPlaceSpannable(mLocateCity);
                            }
                        }
                    });
        }
    }

    private void setPlaceSpannable(String placeName) {

        String str = String.format(getString(R.string.railway_goto_special_hotel), placeName);
        SpannableString spannableString = new SpannableString(str);
        // The colour span covers characters from index 2 up to the name's length plus 2. This
        // assumes the formatted string places the name after exactly two leading characters. For
        // example, a 7-character name gives a span of [2, 9).
        int length = placeName.length() + 2;
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_get_back_ticket_role_color)), 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDestHotel.setText(spannableString);
    }
}
