/*
 * Controls the optional fee-waiver offer on the order fill-in screen: whether it shows, its texts
 * and price, and a check toggle. setView looks up the views and registers this controller on the
 * check row and the tips row. setData then decides visibility from the offer, the login state and
 * the travel date, and sets the starting checked state. Taps on the check row keep mIsChecked, the
 * check icon and mFreeChargePrice in step. Taps on the tips row open the offer's link page.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.myelong.usermanager.User;

import java.util.Calendar;

/**
 * 免手续费
 */
public class RailwayOrderFillinFreeChargeController extends BaseUiController {

    /**
     * These public fields copy the offer's type, effective price and title. mFreeChargePrice
     * equals the offer amount while the offer is checked and 0 otherwise.
     */
    public int mFreeChargeType;
    public int mFreeChargePrice;
    public String mFreeChargeTitle;
    private boolean mIsChecked;
    private boolean mIsShowTips = true;

    private FreeChargeInfo mFreeChargeInfo;

    private RelativeLayout rl_free_charge_container;
    private LinearLayout ll_free_charge_tips;
    private LinearLayout ll_free_charge_checked;
    private TextView tv_free_charge_title;
    private TextView tv_free_charge_price;
    private TextView tv_free_charge_content;
    private ImageView iv_free_charge_checked;

    public RailwayOrderFillinFreeChargeController(Activity act) {
        super(act);
    }

    /**
     * 设置数据
     *
     * @param freeChargeInfo
     * @param pMinGoDate
     */
    public void setData(FreeChargeInfo freeChargeInfo, String pMinGoDate, String modeSwitch) {

        // Hides the whole offer and returns when there is no offer, when modeSwitch equals "16",
        // or when no user is logged in. Any offer stored in mFreeChargeInfo by an earlier call is
        // left as it was.
        if (freeChargeInfo == null || "16".equals(modeSwitch) || !User.getInstance().isLogin()) {
            rl_free_charge_container.setVisibility(View.GONE);
            return;
        }

        this.mFreeChargeInfo = freeChargeInfo;

        String beginTime = freeChargeInfo.beginTime;
        String endTime = freeChargeInfo.endTime;
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            rl_free_charge_container.setVisibility(View.GONE);
            return;
        }

        // All three dates are parsed with the yyyy-MM-dd pattern, so pMinGoDate must use that
        // pattern for the range check below to work.
        Calendar trainCal = DateTimeUtils.getCalendarByPattern(pMinGoDate, "yyyy-MM-dd");
        Calendar startCal = DateTimeUtils.getCalendarByPattern(beginTime, "yyyy-MM-dd");
        Calendar endCal = DateTimeUtils.getCalendarByPattern(endTime, "yyyy-MM-dd");

        // The offer shows only when the travel date lies from beginTime to endTime inclusive,
        // judged by the sign compareCalendar returns. A date before the start or after the end
        // hides the offer.
        if (DateTimeUtils.compareCalendar(trainCal, startCal) < 0 || DateTimeUtils
                .compareCalendar(trainCal, endCal) > 0) {
            rl_free_charge_container.setVisibility(View.GONE);
            return;
        }

        rl_free_charge_container.setVisibility(View.VISIBLE);

        tv_free_charge_title.setText(freeChargeInfo.freeChargeTip1);
        tv_free_charge_content.setText(freeChargeInfo.freeChargeTip2);
        tv_free_charge_price
                .setText(act.getString(R.string.price_pattern, freeChargeInfo.freeChargeAmount));

        // A defaultBuyFreeCharge of 1 starts the offer checked. For example, checked with a
        // freeChargeAmount of 5, mFreeChargePrice becomes 5; any other default leaves the price at
        // 0.
        mIsChecked = (freeChargeInfo.defaultBuyFreeCharge == 1);
        iv_free_charge_checked
                .setImageResource(
                        (mIsChecked) ? R.drawable.free_charge_checked : R.drawable.free_charge_unchecked);

        mFreeChargePrice = (mIsChecked) ? freeChargeInfo.freeChargeAmount : 0;
        mFreeChargeTitle = freeChargeInfo.freeChargeTip1;
        mFreeChargeType = freeChargeInfo.freeChargeType;

    }

    /**
     * Called after each toggle. It does nothing here; it is a public hook that a subclass can
     * override to react to the new mFreeChargePrice.
     */
    public void refreshPrice() {
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        rl_free_charge_container = (RelativeLayout) act.findViewById(R.id.rl_free_charge_container);
        ll_free_charge_tips = (LinearLayout) act.findViewById(R.id.ll_free_charge_tips);
        ll_free_charge_checked = (LinearLayout) act.findViewById(R.id.ll_free_charge_checked);
        tv_free_charge_title = (TextView) act.findViewById(R.id.tv_free_charge_title);
        tv_free_charge_price = (TextView) act.findViewById(R.id.tv_free_charge_price);
        tv_free_charge_content = (TextView) act.findViewById(R.id.tv_free_charge_content);
        iv_free_charge_checked = (ImageView) act.findViewById(R.id.iv_free_charge_checked);
        ll_free_charge_checked.setOnClickListener(this);
        ll_free_charge_tips.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_free_charge_checked:
                // Toggles the selection. Unchecking sets the price to 0; checking restores
                // freeChargeAmount from the offer that setData stored. The flag flips only after
                // the price and the icon are updated.
                if (mIsChecked) {
                    if (mIsShowTips) {
                    }

                    mFreeChargePrice = 0;
                    iv_free_charge_checked.setImageResource(R.drawable.free_charge_unchecked);
                } else {
                    mFreeChargePrice = mFreeChargeInfo.freeChargeAmount;
                    iv_free_charge_checked.setImageResource(R.drawable.free_charge_checked);
                }

                mIsChecked = !mIsChecked;

                refreshPrice();

                break;
            case R.id.ll_free_charge_tips:

                // Opens the link page only when setData has stored an offer with a non-empty link.
                // The page title reuses freeChargeTip1.
                if (mFreeChargeInfo != null && !TextUtils.isEmpty(mFreeChargeInfo.freeChargeTipLink)) {
                    Intent intent = new Intent(act, WebViewActivity.class);
                    intent.putExtra("title", mFreeChargeInfo.freeChargeTip1);
                    intent.putExtra("url", mFreeChargeInfo.freeChargeTipLink);
                    act.startActivity(intent);
                }

                break;
        }
    }

}
