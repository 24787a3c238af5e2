/*
 * Shows the insurance options passed in by the launching screen, marks the one matching the
 * previously chosen insurance, lets the user pick one by tapping, and returns that pick as the
 * result when the red header button is pressed. The selection lives on the isSelected flag of each
 * RailwayInsurance in mList, which the list adapter reads when notified. A grid of question
 * strings sits beside the list, and tapping one opens an online chat with that text. getExtra may
 * only run after initContentView has assigned the views, because setData dereferences them.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.InsuranceQuestionAdapter;
import com.velralio.android.railway.adapter.SelectRailwayInsuranceAdapter;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择保险类型
 */
public class RailwaySelectInsuranceActivity extends BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener {

    private SelectRailwayInsuranceAdapter mAdapter;
    private List<RailwayInsurance> mList = new ArrayList<RailwayInsurance>();
    /**
     * Insurance chosen earlier by the caller; used only to preselect the entry with the same
     * insuranceId.
     */
    private RailwayInsurance from;
    private GetInsuranceListResult getInsuranceListResult;
    private boolean isShowInsuranceMark; // 是否显示保险标记
    private ListView lv_insurance;
    private TextView tv_insurance_default_des;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_select_insurance);
        setHeader(getString(R.string.insurance_type));
        findViewById(R.id.common_head_complete_red).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_complete_red).setOnClickListener(this);
        lv_insurance = (ListView) findViewById(R.id.lv_insurance);
        tv_insurance_default_des = (TextView) findViewById(R.id.tv_insurance_default_des);
        // Declared final so the click listener below can index it, and grid position i maps to
        // stringArray[i] because the adapter items come from this same array.
        final String[] stringArray = this.getResources().getStringArray(R.array.question_insurance);
        InsuranceQuestionAdapter adapter = new InsuranceQuestionAdapter(this);
        adapter.setItems(Arrays.asList(stringArray));
        ((GridView) findViewById(R.id.gv_insurance_explain)).setAdapter(adapter);
        ((GridView) findViewById(R.id.gv_insurance_explain)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped question's text is passed on as the chat content.
                RailwayUtils.jumpToOnlineChatingActivity(RailwaySelectInsuranceActivity.this, stringArray[position],
                        null, "1302");
            }
        });
    }

    /**
     * If there are no extras or no insurance result, setData never runs, so mAdapter stays null,
     * no list click listener is set and mList stays empty.
     */
    private void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = (RailwayInsurance) bundle.get("transfer_insurance");
            getInsuranceListResult = (GetInsuranceListResult) bundle
                    .get("transfer_insurance_result");
            isShowInsuranceMark = bundle.getBoolean("SHOW_INSURANCE_MARK");
        }
        if (getInsuranceListResult != null) {
            setData(getInsuranceListResult.insuranceList);
        }
    }

    /**
     * mList takes the caller's list reference, so the isSelected flags set here and in onItemClick
     * change the objects inside getInsuranceListResult.
     */
    private void setData(List<RailwayInsurance> RailwayInsuranceList) {
        mAdapter = new SelectRailwayInsuranceAdapter(this, isShowInsuranceMark);
        lv_insurance.setAdapter(mAdapter);

        mList = RailwayInsuranceList;
        if (from != null && mList != null) {
            // Only the first entry with a matching id is marked; TextUtils.equals also counts two
            // null ids as equal.
            for (RailwayInsurance RailwayInsurance : mList) {
                if (TextUtils.equals(RailwayInsurance.insuranceId, from.insuranceId)) {
                    RailwayInsurance.isSelected = true;
                    break;
                }
            }
        }
        mAdapter.setItems(mList);
        mAdapter.notifyDataSetChanged();

        lv_insurance.setOnItemClickListener(this);

        tv_insurance_default_des.setText(getString(R.string.select_insurance_defalt_tip));
        findViewById(R.id.tv_select_insurace).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupInsuranceRule();
            }
        });

    }

    /**
     * getInsuranceListResult is non-null here, because this listener is only attached inside
     * setData, which runs only when that result exists.
     */
    private void popupInsuranceRule() {
        Intent intent = new Intent();
        intent.setClass(this, RailwayInsuranceExplainInfo.class);
        intent.putExtra("insuranceInfo", getInsuranceListResult.explainInfo);
        startActivity(intent);
    }

    /**
     * Leaves exactly one entry selected: tapping position 2 of 4 gives flags false, false, true,
     * false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mList.size(); i++) {
            RailwayInsurance RailwayInsurance = mList.get(i);
            if (i == position) {
                RailwayInsurance.isSelected = true;
            } else {
                RailwayInsurance.isSelected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
        case R.id.common_head_complete_red:
            // With no entry selected, the first entry is returned instead; with an empty or null
            // list, nothing is returned and the screen stays open.
            if (mList != null && mList.size() > 0) {
                RailwayInsurance inEntity = mList.get(0);
                for (RailwayInsurance entity : mList) {
                    if (entity.isSelected) {
                        inEntity = entity;
                        break;
                    }
                }
                Intent i = new Intent();
                i.putExtra("transfer_insurance_back", inEntity);
                setResult(RESULT_OK, i);
                back();
            }
            break;
        default:
            break;
        }
    }

}
