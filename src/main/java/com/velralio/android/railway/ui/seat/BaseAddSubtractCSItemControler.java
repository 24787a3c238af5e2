/*
 * Drives a seat-choice item whose view lets the user step a seat count between 1 and the passenger
 * count, and tick a checkbox to accept other seats. getView inflates the layout and binds the
 * views. It sends add and subtract taps through the base onClick into onViewClick. setData and the
 * step handlers change curNum, then updateAddorSubtractUi re-clamps it, redraws the count and
 * icons and syncs the checkbox. getResult packs the count, the checkbox state and a tip string
 * chosen by supportType into a SeatNumAddorSubtractCSResult.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatNumAddorSubtractCSResult;

public class BaseAddSubtractCSItemControler extends BaseChooseSeatItemControler {

    /**
     * Count of seats asked for; validate rejects any value outside 1..customerSize.
     */
    int curNum = SeatNumMin;
    /**
     * Passenger count from setData and upper bound for curNum; while it is 0 the count is forced
     * to 1 and validate fails.
     */
    int customerSize = 0;
    /**
     * Mirror of the checkbox state, written by its listener and by setData, and pushed back onto
     * the checkbox by updateAddorSubtractUi.
     */
    boolean acceptOther;

    /**
     * 主要用于更新添加按钮和减少按钮的Ui，该方法主要供子类继承继承的数据和初始化数据自己选择的时候，需要数据及时更新Ui时使用
     */
    public void setData(int passengerNum, int sleeperNum, boolean acceptOther) {
        customerSize = passengerNum;
        curNum = sleeperNum;
        this.acceptOther = acceptOther;
        // Caps the requested count at the passenger count, e.g. 3 passengers and 5 requested gives
        // 3.
        if (curNum>customerSize) {
            curNum = customerSize;
        }
        updateAddorSubtractUi();
    }

    private static final int SeatNumMin = 1;

    /**
     * These view fields get their values in getView, which runs inside the superclass constructor
     * before this class's field initializers; an initializer here would overwrite the bound view.
     */
    TextView railway_order_fillin_select_seat_abcde_add_subtract_content_pre;
    ImageView railway_order_fillin_select_seat_abcde_add_subtract_content_add;
    TextView railway_order_fillin_select_seat_abcde_add_subtract_content_num;
    ImageView railway_order_fillin_select_seat_abcde_add_subtract_content_subtract;
    TextView railway_order_fillin_select_seat_abcde_add_subtract_content_pos;

    LinearLayout railway_order_fillin_select_seat_abcde_switch_info;
    CheckBox railway_order_fillin_select_seat_abcde_switch_info_switch;
    TextView railway_order_fillin_select_seat_abcde_switch_info_des;

    public BaseAddSubtractCSItemControler(Context context, int selectType, String modeName) {
        super(context, selectType, modeName);
    }

    @Override
    public View getView(Context context) {
        // Inflated without a parent; the base constructor keeps the returned view as contextView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_chooseseat_sleeper_lower, null);

        railway_order_fillin_select_seat_abcde_add_subtract_content_pre = (TextView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_pre);
        railway_order_fillin_select_seat_abcde_add_subtract_content_add = (ImageView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_add);
        railway_order_fillin_select_seat_abcde_add_subtract_content_num = (TextView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_num);
        railway_order_fillin_select_seat_abcde_add_subtract_content_subtract = (ImageView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_subtract);
        railway_order_fillin_select_seat_abcde_add_subtract_content_pos = (TextView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_pos);

        railway_order_fillin_select_seat_abcde_switch_info = (LinearLayout) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info);
        railway_order_fillin_select_seat_abcde_switch_info_switch = (CheckBox) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_switch);
        railway_order_fillin_select_seat_abcde_switch_info_des = (TextView) view
                .findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_des);

        // Both step buttons use this object as listener, so taps pass the base onClick lock check
        // before reaching onViewClick.
        railway_order_fillin_select_seat_abcde_add_subtract_content_add.setOnClickListener(this);
        railway_order_fillin_select_seat_abcde_add_subtract_content_subtract.setOnClickListener(this);

        // Unchecked before the listener is attached, so this initial state sends no click event.
        railway_order_fillin_select_seat_abcde_switch_info_switch.setChecked(false);
        railway_order_fillin_select_seat_abcde_switch_info_switch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reports the tap and keeps acceptOther in step; the checked state is read
                        // later by isAcceptOtherSwitchOn.
                        acceptOther = isChecked;
                        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "alternativeSeat");
                    }
                });
        return view;
    }

    @Override
    public boolean validate() {
        // With customerSize 0 this can never be true, since no count is both above 0 and at most
        // 0.
        return curNum > 0 && curNum <= customerSize;
    }

    @Override
    public BaseChooseSeatResult getResult() {
        SeatNumAddorSubtractCSResult result = new SeatNumAddorSubtractCSResult();
        result.name = modeName;
        result.surpportType = supportType;

    	// Each of the supportType values 5, 3, 4 and 6 picks its own tip format string filled with
    	// curNum; any other value leaves fillOrderPageTips unset.
    	if (supportType == 5) {
    		result.fillOrderPageTips=mContext.getString(R.string.select_choose_seat_window_tips, curNum);
    	}
    	if (supportType == 3) {
    		result.fillOrderPageTips=mContext.getString(R.string.select_choose_seat_lower_tips, curNum);
    	}
    	if (supportType == 4) {
    		result.fillOrderPageTips=mContext.getString(R.string.select_choose_seat_upper_tips, curNum);
    	}
        if (supportType == 6) {
    		result.fillOrderPageTips=mContext.getString(R.string.select_choose_seat_continue_tips, curNum);
    	}
        
        // Reads the checkbox rather than the acceptOther field, so a hidden checkbox yields false
        // even when checked.
        result.acceptOther = isAcceptOtherSwitchOn();
        result.num = curNum;
        return result;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_subtract:
                onSubtractButtonClick();
                break;

            case R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_add:
                onAddButtonClick();
                break;

            default:
                break;
        }
    }

    private void onAddButtonClick() {
        // Steps up and caps at the passenger count, e.g. 3 of 3 stays 3; with 0 passengers the
        // value drops to 0 here and updateAddorSubtractUi lifts it to 1.
        curNum++;
        if (curNum > customerSize) {
            curNum = customerSize;
        }
        updateAddorSubtractUi();
    }

    private void onSubtractButtonClick() {
        // Steps down with a floor of 1, e.g. 1 becomes 0 and is set back to 1.
        curNum--;
        if (curNum < SeatNumMin) {
            curNum = SeatNumMin;
        }
        updateAddorSubtractUi();
    }

    private void updateAddorSubtractUi() {
        // Re-applies the bounds before drawing: a count above a positive passenger count is
        // capped, and a passenger count of 0 forces the count to 1; a count below 1 with
        // passengers present is left unchanged.
        if (customerSize > 0 && customerSize < curNum) {
            curNum = customerSize;
        } else if (customerSize == 0) {
            curNum = SeatNumMin;
        }
        
        railway_order_fillin_select_seat_abcde_add_subtract_content_num.setText(curNum + "");
        // Greys the add icon when one more would exceed the passengers, e.g. 3 of 3 gives 4 > 3;
        // with 0 passengers it is greyed, since 2 > 0.
        if ((curNum + 1) > customerSize) {
            railway_order_fillin_select_seat_abcde_add_subtract_content_add
                    .setImageResource(R.drawable.icon_add_unable);
        } else {
            railway_order_fillin_select_seat_abcde_add_subtract_content_add.setImageResource(R.drawable.icon_add);
        }

        // Greys the subtract icon at the floor, e.g. a count of 1 gives 0 < 1.
        if ((curNum - 1) < SeatNumMin) {
            railway_order_fillin_select_seat_abcde_add_subtract_content_subtract
                    .setImageResource(R.drawable.icon_subtrct_unable);
        } else {
            railway_order_fillin_select_seat_abcde_add_subtract_content_subtract
                    .setImageResource(R.drawable.icon_subtrct);
        }
        // setChecked calls the change listener only when the state differs, so a change here also
        // reassigns acceptOther and sends the alternativeSeat click event.
        railway_order_fillin_select_seat_abcde_switch_info_switch.setChecked(acceptOther);
    }

    public boolean isAcceptOtherSwitchOn() {
        // True only when the checkbox is both visible and checked; this class never changes that
        // visibility.
        return railway_order_fillin_select_seat_abcde_switch_info_switch.getVisibility() == View.VISIBLE
                && railway_order_fillin_select_seat_abcde_switch_info_switch.isChecked();
    }
}
