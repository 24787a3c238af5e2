/*
 * Lets the user pick one preferential-interval city and returns it to the caller as the
 * "selectCity" extra with RESULT_OK. onCreate reads the cities from CityDataModule on a background
 * task behind a non-cancelable loading dialog, then copies their Chinese names into the list
 * adapter. If the local read throws, the server list is requested and saved instead. Typing in the
 * search field filters the same city list by name or simple-pin prefix into a drop-down popup
 * whose rows also return a city. Each list keeps its names index-aligned with its entities, so a
 * clicked position maps back to its city.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalRequestOption;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalrResponse;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.module.CityDataModule;
import com.velralio.android.railway.module.LogModule;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RailwaySelectPreferenceStationActivity extends BaseVolleyActivity<IResponse<?>> implements TextWatcher {

	/**
	 * Backing list of the main adapter. It is filled in place after the background read, so the
	 * ArrayAdapter, which holds this same list object, shows the names after notifyDataSetChanged.
	 */
	private ArrayList<String> cityNameList = new ArrayList<String>();
	private BaseAdapter adapter;
	private CityDataModule mCityDataModule;
	/**
	 * Source entities for the main list. It is null when loading failed or returned nothing, which
	 * makes item clicks and filtering do nothing.
	 */
	private List<PreferentialIntervalInfo> cityList;
	private EditText cityEditText;
	/**
	 * Search matches, kept in the same order as filterNameList so that a drop-down position
	 * indexes the matching entity.
	 */
	private List<PreferentialIntervalInfo> filterCity = new ArrayList<PreferentialIntervalInfo>();

	private BaseAdapter searchAdapter;
	private PopupWindow searchPopWindow;
	private ArrayList<String> filterNameList = new ArrayList<String>();

	private ListView cityListView;
	private ListView searchListView;
	/**
	 * Loading dialog shown while the local city list is read; it is created once and then reused.
	 */
	private HttpLoadingDialog builder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader("选择优惠区间");
		mCityDataModule = new CityDataModule(this);
		// The read runs off the main thread. Names are collected in the task's own list and only
		// added to cityNameList in onPostExecute, on the main thread.
		new AsyncTask<Void, Void, Void>() {

			private final ArrayList<String> names = new ArrayList<String>();

			@Override
			protected void onPreExecute() {
				if (builder == null) {
					builder = new HttpLoadingDialog(RailwaySelectPreferenceStationActivity.this);
					builder.setCancelable(false);
				}
				builder.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					cityList = mCityDataModule.getPreferentialIntervalCity();
					// An empty result is turned into null, so later code only needs a null test.
					if (cityList != null && cityList.size() > 0) {
						PreferentialIntervalInfo cityItem;
						for (Iterator<PreferentialIntervalInfo> it = cityList.iterator(); it
								.hasNext();) {
							cityItem = it.next();
							names.add(cityItem.getChineseName());
						}
					} else {
						cityList = null;
					}

				} catch (Exception e) {
					// A failing read leaves cityList null, so the screen stays empty for this
					// visit; the server call below only saves the data.
					cityList = null;
					e.printStackTrace();
					LogModule.i("Exception:" + e);
					// 本地数据读取失败时从服务端获取并缓存
					getPreferentialInterval();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (RailwaySelectPreferenceStationActivity.this == null
						|| RailwaySelectPreferenceStationActivity.this.isFinishing()) {
					return;
				}
				// Nothing is applied once the activity is finishing. With no cities, names is
				// empty and the list stays blank. This step needs adapter from initContentView and
				// builder from onPreExecute to be set.
				cityNameList.addAll(names);
				adapter.notifyDataSetChanged();
				builder.dismiss();
			}
		}.execute();

	}

	/**
	 * Asks the server for the preferential-interval list and passes a non-empty result to the
	 * module to be saved. A null or empty list is ignored, and this screen's lists are not updated
	 * from the response.
	 */
	private void getPreferentialInterval() {
		oms12306Api omsApi = new oms12306Api();
		omsApi.getPreferentialInterval(RailwaySelectPreferenceStationActivity.this, false,
				new AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>() {

					@Override
					public void onTaskPost(ElongRequest request,
							GetPreferentialIntervalRequestOption option,
							GetPreferentialIntervalrResponse response) {
						List<PreferentialIntervalInfo> infos = response.preferentialIntervalInfo;
						if (infos == null || infos.size() == 0) {
							return;
						}
						mCityDataModule.savePreferentialIntervalCity(infos);
					}
				});
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_select_provice);
		cityListView = (ListView) findViewById(R.id.railway_provice_list);
		adapter = new ArrayAdapter<String>(RailwaySelectPreferenceStationActivity.this,
				R.layout.railway_customer_province_item, cityNameList);
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions line up because cityNameList was built from cityList in the same
				// iteration order. The size check ignores clicks while cityList is null.
				if (cityList != null && cityList.size() > position) {
					Intent intent = new Intent();
					intent.putExtra("selectCity", (Serializable) cityList.get(position));
					setResult(Activity.RESULT_OK, intent);
					back();
				}
			}
		});
		// 搜索
		cityEditText = (EditText) findViewById(R.id.railway_province_search);
		cityEditText.setHint("请输入城市(中文/首字母)");
		cityEditText.addTextChangedListener(this);
		View view = LayoutInflater.from(RailwaySelectPreferenceStationActivity.this).inflate(
				R.layout.railway_customer_dropdown_list,
				null);
		searchListView = (ListView) view.findViewById(R.id.railway_search_dropdown_list);
		searchAdapter = new ArrayAdapter<String>(RailwaySelectPreferenceStationActivity.this,
				R.layout.railway_customer_province_item,
				filterNameList) {

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((AdapterView<?>) parent).performItemClick(v, position, 0);
					}

				});
				return v;
			}
		};
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Relies on filterCity matching the displayed filterNameList; filterCity rebuilds
				// both lists together.
				intent.putExtra("selectCity", (Serializable) filterCity.get(position));
				setResult(Activity.RESULT_OK, intent);
				searchPopWindow.dismiss();
				back();
			}
		});
		// The last argument makes the popup non-focusable, so the search field keeps focus and
		// typing goes on while the drop-down is open.
		searchPopWindow = new PopupWindow(view, android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT, false);
		searchPopWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press is also passed to the list, and the popup is set back to needing the
				// input method. Returning false lets the popup handle the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchListView.onTouchEvent(event);
					searchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					searchPopWindow.update();
				}
				return false;
			}
		});
		searchPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.darker_gray)));
		// With the background drawable set above, a touch outside the popup dismisses it.
		searchPopWindow.setOutsideTouchable(true);
		searchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The keyword is lowercased so it can match the lowercased simple pin. For example, typing
		// "AB" gives "ab", which matches a simple pin "ABC" compared as "abc". Clearing the field
		// hides the drop-down.
		if (!TextUtils.isEmpty(s)) {
			String keyWord = s.toString().toLowerCase();
			filterCity(keyWord);
		} else {
			if (searchPopWindow.isShowing()) {
				searchPopWindow.dismiss();
			}
		}
	}

	/**
	 * 过滤城市
	 */
	private void filterCity(String keyWord) {

		// Both result lists are emptied in place at the start of each search. This keeps the
		// adapter's list object and keeps the entity list aligned with it.
		if (filterCity == null) {
			filterCity = new ArrayList<PreferentialIntervalInfo>();
		} else {
			filterCity.clear();
		}
		if (filterNameList == null) {
			filterNameList = new ArrayList<String>();
		} else {
			filterNameList.clear();
		}
		if (cityList != null) {
			for (PreferentialIntervalInfo city : cityList) {
				String chineseName = city.getChineseName();
				String simplePin = city.getSimplePin();
				// A city matches when its Chinese name starts with the keyword, or when its
				// lowercased simple pin does. An empty value never matches for that field.
				if ((!TextUtils.isEmpty(chineseName) && chineseName.startsWith(keyWord)|| (!TextUtils.isEmpty(simplePin)&&simplePin.toLowerCase().startsWith(keyWord)))) {
					filterCity.add(city);
					filterNameList.add(city.getChineseName());
				} 
				// This check runs after each city. Once any match exists, the adapter is refreshed
				// and the popup is either updated if open or shown 2 px below the search field.
				// While there are no matches yet, an open popup is dismissed.
				if (filterNameList.size() > 0) {
					searchAdapter.notifyDataSetChanged();
					if (searchPopWindow != null && searchPopWindow.isShowing()) {
						searchPopWindow.update();
					} else {
						searchPopWindow.showAsDropDown(cityEditText, 0, 2);
					}
				} else {
					if (searchPopWindow != null && searchPopWindow.isShowing()) {
						searchPopWindow.dismiss();
					}
				}
			}
		}
	}

}
