/*
 * Handles the agreement check box and three info links on the order form. setView finds the check
 * box and registers this controller on the three links. Each link opens WebViewActivity with a
 * fixed title and a page path appended to the server base URL.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.velralio.android.railway.R;
import com.velralio.android.railway.web.WebViewActivity;

public class RailwayOrderFillinHasReadController extends BaseUiController {

    private CheckBox order_item_has_read_cb;

    public RailwayOrderFillinHasReadController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        order_item_has_read_cb = (CheckBox) act.findViewById(R.id.order_item_has_read_cb);
        //保险说明
        act.findViewById(R.id.has_read_instruction_insurance).setOnClickListener(this);
        //预定须知
        act.findViewById(R.id.has_read_tv_instruction_reserve).setOnClickListener(this);
        //使用说明-红包
        act.findViewById(R.id.has_read_instruction_red_bag).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Routes each registered link id to its page: the reserve notice, the insurance info or
        // the discount-use page.
        switch (v.getId()) {
            case R.id.has_read_tv_instruction_reserve: {
                popupReserveRule();
                break;
            }
            case R.id.has_read_instruction_insurance: {
                popupInsuranceRule();
                break;
            }
            case R.id.has_read_instruction_red_bag: {
                popupBonusRule();
                break;
            }
        }
    }

    /**
     * Returns false when setView has not run yet, because the check box is looked up there, and
     * also when the box is unchecked.
     */
    public boolean isHasReadChecked() {
        return order_item_has_read_cb != null
                && order_item_has_read_cb.isChecked();
    }

    //显示保险说明详情
    private void popupInsuranceRule() {
        // Each popup builds the same kind of Intent with "title" and "url" extras, which is how
        // WebViewActivity gets its page throughout these controllers.
        Intent intent = new Intent(act,
                WebViewActivity.class);
        intent.putExtra("title", "保险说明");
        intent.putExtra("url",
                com.dp.android.elong.AppConstants.SERVER_URL + "web/train/insuranceInfo");
        act.startActivity(intent);
    }

    //显示红包使用说明
    private void popupBonusRule() {
        Intent intent = new Intent(act,
                WebViewActivity.class);
        intent.putExtra("title", "优惠领取使用说明");
        intent.putExtra("url",
                com.dp.android.elong.AppConstants.SERVER_URL + "web/train/packet");
        act.startActivity(intent);
    }

    //显示预定须知详情
    private void popupReserveRule() {
        Intent intentReserve = new Intent(act,
                WebViewActivity.class);
        intentReserve.putExtra("title", "预订须知");
        intentReserve.putExtra("url",
                com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
        act.startActivity(intentReserve);
    }
}
