/*
 * Lets the user view, pick and swap the departure and arrival cities of the form. Initial names
 * come from the creation bundle or, when it is absent or empty, from stored preferences, with
 * Beijing and Shanghai as fallbacks. Tapping a city opens CitySelectActivity for a result with
 * request code 2 (departure) or 3 (arrival). The host hands that result back through onUpdate,
 * which writes the matching field. Each city change, including a swap, calls
 * manager.resetFilter(), and the getters return the displayed text.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.CitySelectActivity;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;

public class OrderFillinSelectCityItem extends BaseOrderFillinItem {

    TextView train_search_leavecity, train_search_arrivecity; // 出发到达城市
    ImageView train_search_city_switch;
    /**
     * Fallback names (Beijing, Shanghai), kept only where the preference store returns null.
     */
    private String leaveCityStr = "北京";
    private String arriveCityStr = "上海";

    public OrderFillinSelectCityItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.SELECT_CITY);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.train_search_leave_arrive_city);
        initView();
        initListener();
        initData(data);
    }

    //获取默认出发、到达城市。
    private void initData(Bundle data) {
        // A non-empty bundle is used as it is: a missing station key shows as empty text, with no
        // fallback to preferences or defaults.
        if (data != null && !data.isEmpty()) {
            train_search_leavecity.setText(data.getString("fromStationName"));
            train_search_arrivecity.setText(data.getString("toStationName"));
        } else {
            String localLeaveCity = SharedPreferenceToolsForTrain.getInstance().getLeaveCity(
                    mContext);
            String localArriveCity = SharedPreferenceToolsForTrain.getInstance().getArriveCity(
                    mContext);
            if (localLeaveCity != null) {
                leaveCityStr = localLeaveCity;
            }
            if (localArriveCity != null) {
                arriveCityStr = localArriveCity;
            }
            train_search_leavecity.setText(leaveCityStr);
            train_search_arrivecity.setText(arriveCityStr);
        }
    }
    //初始化监听器
    private void initListener() {
        registOnClickListener(train_search_city_switch, findViewById(R.id.train_search_leavecity_trigger),
                findViewById(R.id.train_search_arrivecity_trigger));
    }
    //初始化视图
    private void initView() {
        train_search_leavecity = (TextView) findViewById(R.id.train_search_leavecity);
        train_search_arrivecity = (TextView) findViewById(R.id.train_search_arrivecity);
        train_search_city_switch = (ImageView) findViewById(R.id.train_search_city_switch);
    }

    @Override
    protected void onUpdate(Bundle data) {
        if (data != null) {
            int requestCode = data.getInt("requestCode");
            String cityName = data.getString("cityName");
            // Codes must match those given to openStationsSelect: 2 sets departure, 3 sets
            // arrival. Any other code, or a missing one read as 0, changes nothing.
            switch (requestCode) {
                case 2:
                    manager.resetFilter();
                    train_search_leavecity.setText(getFilterCityName(cityName));
                    break;
                case 3:
                    manager.resetFilter();
                    train_search_arrivecity.setText(getFilterCityName(cityName));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Keeps only the part before the first 包含 (contains) and removes "(" from it, so "A(包含B)"
     * becomes "A". Null, empty or plain names pass through unchanged.
     */
    private String getFilterCityName(String name) {
        if (!StringUtils.isEmpty(name) && name.contains("包含")) {
            return name.split("包含")[0].replace("(", "");
        } else {
            return name;
        }
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.train_search_leavecity_trigger:
                openStationsSelect(R.string.depart_station_list, 2);
                break;
            case R.id.train_search_city_switch:
                onClickSwitchCity();
                // The filter resets at once, while the visible texts swap only when the exit
                // animations end.
                manager.resetFilter();
                break;
            case R.id.train_search_arrivecity_trigger:
                openStationsSelect(R.string.arrive_station_list, 3);
                break;
        }
    }
    //执行切换动画，
    private void onClickSwitchCity() {
        // Both texts are captured before any animation starts, so each end callback writes the
        // other field's old value and the swap holds whichever animation ends first.
        final CharSequence leaveCity = train_search_leavecity.getText();
        final CharSequence arriveCity = train_search_arrivecity.getText();

        final Animation animRightOut = AnimationUtils.loadAnimation(mContext,
                R.anim.railway_search_slide_right_out);
        final Animation animLeftIn = AnimationUtils.loadAnimation(mContext,
                R.anim.railway_search_slide_left_in);
        // The departure field slides out right, takes the old arrival text, then slides in from
        // the left; the arrival field mirrors this.
        animRightOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                train_search_leavecity.setText(arriveCity);
                // 第二个动画
                train_search_leavecity.startAnimation(animLeftIn);
            }
        });

        final Animation animLeftOut = AnimationUtils.loadAnimation(mContext,
                R.anim.railway_search_slide_left_out);
        final Animation animRightIn = AnimationUtils.loadAnimation(mContext,
                R.anim.railway_search_slide_right_in);
        animLeftOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                train_search_arrivecity.setText(leaveCity);
                // 第二个动画
                train_search_arrivecity.startAnimation(animRightIn);
            }
        });
        train_search_leavecity.startAnimation(animRightOut);
        train_search_arrivecity.startAnimation(animLeftOut);
    }
    //弹出站点选择
    private void openStationsSelect(int title, int requestCode) {
        // The title string resource id travels in the "title" extra. The context must be an
        // Activity for the cast and for the result to reach the host.
        Intent intent = new Intent(mContext, CitySelectActivity.class);
        intent.putExtra("title", title);
        ((Activity)mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Returns what is displayed, so during a swap this is still the old city until the exit
     * animation ends.
     */
    public String getLeaveCityName(){
        return train_search_leavecity.getText().toString();
    }

    public String getArriveCityName(){
        return train_search_arrivecity.getText().toString();
    }
}
