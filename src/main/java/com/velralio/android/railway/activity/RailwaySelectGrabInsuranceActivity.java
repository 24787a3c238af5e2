/*
 * Shows the grab-ticket insurance options with at most one selected and returns the chosen one.
 * getExtra reads the option list and the current choice from the intent and marks the option whose
 * typeCode matches. setData then binds the list to the adapter, relying on lv_insurance having
 * been found by initContentView. A row tap makes a single selection, and the header complete
 * button returns the selected option as "selectInsurance" with RESULT_OK. The question grid opens
 * an online chat seeded with the tapped question.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.InsuranceQuestionAdapter;
import com.velralio.android.railway.adapter.SelectGrabInsuranceAdapter;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.web.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 火车票保险界面
 * 
 */
public class RailwaySelectGrabInsuranceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{

	private ListView lv_insurance;
	private SelectGrabInsuranceAdapter mInsuranceAdapter;
	private InsuranceRailwayType mInsuranceType;
	/**
	 * Replaced by the intent's list in getExtra; this empty default stays only when the intent
	 * carries no extras.
	 */
	private List<InsuranceRailwayType> mList = new ArrayList<InsuranceRailwayType>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getExtra();
		setData();
	}
	private void getExtra()
	{
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			mList = (List<InsuranceRailwayType>) getIntent().getSerializableExtra("grabInsurances");
			mInsuranceType = (InsuranceRailwayType) getIntent().getSerializableExtra("selectInsurance");
			// Marks only the first option whose typeCode equals the incoming choice's typeCode, so
			// it expects the "selectInsurance" extra to be present.
			for (InsuranceRailwayType insurance : mList)
			{
				if (mInsuranceType.typeCode.equals(insurance.typeCode))
				{
					insurance.isSelected = true;
					break;
				}
			}
		}
	}
	
	private void setData()
	{
		// Anonymous adapter subclass whose insurance-view click opens the rules page.
		mInsuranceAdapter = new SelectGrabInsuranceAdapter(this){
			@Override
			public void onInsuraceViewClick()
			{
				popupInsuranceRule();
				
			}
			
		};
		// lv_insurance must already be set by initContentView when this runs.
		lv_insurance.setAdapter(mInsuranceAdapter);
		mInsuranceAdapter.setItems(mList);
		mInsuranceAdapter.notifyDataSetChanged();
		lv_insurance.setOnItemClickListener(this);
	}
	
	@Override
	protected void initContentView()
	{
		setContentView(R.layout.railway_select_grab_insurance);
		setHeader(getString(R.string.insurance_type));
		findViewById(R.id.common_head_complete_red).setVisibility(View.VISIBLE);
		findViewById(R.id.common_head_complete_red).setOnClickListener(this);
		lv_insurance = (ListView) findViewById(R.id.lv_insurance);
		// The grid position indexes this resource array directly, and the question text is passed
		// to the chat screen along with "1302".
		final String[] stringArray = getResources().getStringArray(R.array.question_insurance);
		InsuranceQuestionAdapter adapter = new InsuranceQuestionAdapter(this);
		adapter.setItems(Arrays.asList(stringArray));
		((GridView) findViewById(R.id.gv_grab_insurance_explain)).setAdapter(adapter);
		((GridView) findViewById(R.id.gv_grab_insurance_explain))
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						RailwayUtils.jumpToOnlineChatingActivity(RailwaySelectGrabInsuranceActivity.this, stringArray[position], null, "1302");
					}
				});
	}
	private void popupInsuranceRule()
	{
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "保险说明");
		// The rules page address is AppConstants.SERVER_URL followed by a fixed path.
		intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/insuranceInfo");
		startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Radio behaviour: the tapped row is selected and every other row cleared, so at most one
		// option has isSelected set.
		for(int i = 0 ; i < mList.size() ; i++)
			{
				InsuranceRailwayType type = mList.get(i);
				if (i == position)
				{
					type.isSelected = true;
				}else
					{
						type.isSelected = false;
					}
			}
		mInsuranceAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v)
	{
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.common_head_complete_red:
			InsuranceRailwayType selectInsurance = null;
			for (InsuranceRailwayType insurance: mList)
			{
				if (insurance.isSelected)
				{
					selectInsurance = insurance;
					break;
				}
			}
			// When nothing is selected, the button does nothing and the screen stays open.
			if (selectInsurance != null)
			{
				Intent i = new Intent();
				i.putExtra("selectInsurance", selectInsurance);
				setResult(RESULT_OK, i);
				back();
			}
			
			break;

		default:
			break;
		}
	}
}
