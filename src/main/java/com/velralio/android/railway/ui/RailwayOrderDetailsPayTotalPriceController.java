/*
 * Shows an order's total price and an optional trade-detail link, and opens
 * RailwayTradeDetailActivity with the stored order id when that link is tapped. setView must run
 * before setData, because setData writes to both views that setView looks up. setData also stores
 * the id that jumpToPay reads later.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayTradeDetailActivity;
import com.velralio.android.railway.utils.StringUtils;

public class RailwayOrderDetailsPayTotalPriceController extends BaseUiController {

    TextView payPrice;
    TextView payDetail;
    String gorderId;

    public RailwayOrderDetailsPayTotalPriceController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);

        payPrice = (TextView)act.findViewById(R.id.ordermanage_train_payprice);
        payDetail = (TextView)act.findViewById(R.id.ordermange_train_pay_detail);
        // The controller itself is the click listener, so taps on the link reach onViewClick
        // below.
        payDetail.setOnClickListener(this);
    }

    public void setData (String allPrice, String gorderId, boolean isDisplayTradeDetail) {
        // The id is stored even when the link is hidden, and jumpToPay reads it later.
        this.gorderId = gorderId;

        if (isDisplayTradeDetail) {
            payDetail.setClickable(true);
            payDetail.setVisibility(View.VISIBLE);
        } else {
            payDetail.setVisibility(View.GONE);
        }

        // The price goes through clearZeroDecimals and is then placed into the
        // railway_price_pattern format string.
        payPrice.setText(String.format(act.getString(R.string.railway_price_pattern),
                StringUtils.clearZeroDecimals(allPrice)));
    }


    /**
     * This returns true unconditionally, so any tap on the link navigates once an order id is set.
     */
    public boolean isCanJumpToPay() {
        return true;
    }

    public void jumpToPay() {
        // When no order id has been set yet, a tap does nothing.
        if (gorderId != null) {
            Bundle bundle = new Bundle();
            // The target screen receives the id under the extra key gorderId.
            bundle.putString("gorderId", gorderId);
            Intent intent = new Intent(act, RailwayTradeDetailActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            act.startActivity(intent);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.ordermange_train_pay_detail:
            {
                if (isCanJumpToPay()) {
                    jumpToPay();
                }
            }
            break;
            default:
                break;
        }
    }
}
