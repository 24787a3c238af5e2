/*
 * Presents a radio group of train-number types and preselects the button whose tag equals the
 * incoming "number_type" extra, which defaults to 0. The first change in selection sends the new
 * value back as "number_type" with RESULT_OK and finishes the screen. The page opening and each
 * selection are reported through CountlyEventManager.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.framework.netmid.response.IResponse;

public class SearchListFilterNumberTypeActivity extends BaseVolleyActivity<IResponse<?>> implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_filter_number_type;

    private int number_type = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.search_list_filter_number_type);
        setHeader(R.string.filter_number_type);
        initView();
        initData();
        CountlyEventManager.sendPageOpenEvent("trainTypeFilter", "ticket");
    }

    private void initData() {
        if (getIntent() != null) {
            number_type = getIntent().getIntExtra("number_type", 0);
        }
        ((RadioButton) rg_filter_number_type.findViewWithTag("" + number_type)).setChecked(true);
        rg_filter_number_type.setOnCheckedChangeListener(this);
    }

    private void initView() {
        rg_filter_number_type = (RadioGroup) findViewById(R.id.rg_filter_number_type);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's string tag is parsed back to an int; for example, tag "2" gives 2
        // and the "normalSpeed" event. A value outside 0–2 sends no click event but is still
        // returned.
        number_type = Integer.valueOf((String) findViewById(checkedId).getTag());

        switch (number_type) {
            case 0:
                CountlyEventManager.sendClickEvent("trainTypeFilter", "unlimited");
                break;
            case 1:
                CountlyEventManager.sendClickEvent("trainTypeFilter", "highSpeed");
                break;
            case 2:
                CountlyEventManager.sendClickEvent("trainTypeFilter", "normalSpeed");
                break;

        }

        Intent intent = new Intent();
        intent.putExtra("number_type", number_type);
        setResult(RESULT_OK, intent);
        finish();
    }

}
