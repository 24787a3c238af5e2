/*
 * Lets the user pick a province and returns it as the "selectProvince" extra with RESULT_OK.
 * onCreate starts one HTTP request for all provinces. onTaskPost parses the JSON reply, leaves the
 * screen on an invalid or error reply, and otherwise fills the list with province names in
 * response order. Typing in the search field filters the loaded provinces by name prefix into a
 * drop-down popup. Name lists and entity lists are kept index-aligned, so a clicked position
 * selects the matching province from provinceRes or filterProvince.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.Province;
import com.velralio.android.railway.entity.RailwayProvinceRes;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RailwaySelectProviceActivity extends BaseVolleyActivity<IResponse<?>> implements
		TextWatcher {
	/**
	 * Parsed server reply. It stays null until onTaskPost succeeds, and until then list clicks and
	 * searches do nothing.
	 */
	private RailwayProvinceRes provinceRes;
	private BaseAdapter adapter;
	private BaseAdapter searchAdapter;
	private EditText provinceSearch;
	private ListView provinceListView;
	private ListView searchListView;
	private PopupWindow searchPopWindow;
	/**
	 * Search matches, in the same order as the filterNameList shown by searchAdapter.
	 */
	private List<Province> filterProvince = new ArrayList<Province>();
	private ArrayList<String> filterNameList = new ArrayList<String>();
	/**
	 * Backing list of the main adapter, added to in place once the reply arrives.
	 */
	private ArrayList<String> provinceNameList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader("选择省份");
		getAllProvice();
	}

	private void getAllProvice() {
		// The shared public parameters are extended with the GET flag and a wrapper id. The husky
		// value passed below is what onTaskPost switches on to recognise this reply.
		JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
		param.put("isGetRequest", true);
		param.put("wrapperId", "oms0000000");
		RequestOption option = new RequestOption();
		option.setJsonParam(param);
		requestHttp(option, RailwayHusky.JSONTASK_GET_ALL_PROVICE, StringResponse.class, true);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_select_provice);

		provinceListView = (ListView) findViewById(R.id.railway_provice_list);

		adapter = new ArrayAdapter<String>(RailwaySelectProviceActivity.this,
				R.layout.railway_customer_province_item, provinceNameList);
		provinceListView.setAdapter(adapter);

		provinceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps into getProvinces() because provinceNameList was filled from
				// it in the same order. Clicks before loading, or beyond its size, are ignored.
				if (provinceRes != null && provinceRes.getProvinces() != null
						&& provinceRes.getProvinces().size() > position) {
					Intent intent = new Intent();
					intent.putExtra("selectProvince", (Serializable) provinceRes.getProvinces().get(position));
					setResult(Activity.RESULT_OK, intent);
					back();
				}
			}
		});

		// 搜索
		provinceSearch = (EditText) findViewById(R.id.railway_province_search);
		provinceSearch.setHint("请输入省份(中文)");
		provinceSearch.addTextChangedListener(this);
		View view = LayoutInflater.from(RailwaySelectProviceActivity.this).inflate(
				R.layout.railway_customer_dropdown_list, null);
		searchListView = (ListView) view.findViewById(R.id.railway_search_dropdown_list);
		searchAdapter = new ArrayAdapter<String>(RailwaySelectProviceActivity.this,
				R.layout.railway_customer_province_item, filterNameList) {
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
				// This index is valid only because filterProvince and filterNameList are rebuilt
				// together in filterProvince.
				intent.putExtra("selectProvince", (Serializable) filterProvince.get(position));
				setResult(Activity.RESULT_OK, intent);
				searchPopWindow.dismiss();
				back();
			}
		});
		// The popup is non-focusable, so the search field keeps focus while the drop-down shows.
		searchPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		searchPopWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press is also sent to the list, and the popup is set back to needing the input
				// method. Returning false keeps the normal touch handling.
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
		// Together with the background drawable, this lets a touch outside the popup close it.
		searchPopWindow.setOutsideTouchable(true);
		searchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response is ignored. Content that fails to parse is logged, and the method
		// returns without changing the screen.
		if (t != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
			} catch (JSONException e) {
				LogWriter.logException("BaseActivity", "", e);
				return;
			}
			// The request's husky tells which call this reply belongs to; only the province
			// request is handled.
			RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
			switch (mRailwayHusky) {
			case JSONTASK_GET_ALL_PROVICE:
				// A missing result, or one rejected by check12306JsonResponse, closes the screen.
				if (result == null || !Utils.check12306JsonResponse(this, result)) {
					back();
					break;
				}
				provinceRes = JSONObject.toJavaObject(result, RailwayProvinceRes.class);
				// A reply flagged as an error shows its message and closes the screen. Otherwise
				// each province name is appended in order and the list is refreshed.
				if (provinceRes.isError()) {
					ToastUtils.showToast(this, provinceRes.getErrorMessage());
					back();
					break;
				} else {
					List<Province> provinces = provinceRes.getProvinces();
					Province p;
					for (Iterator<Province> it = provinces.iterator(); it.hasNext();) {
						p = (Province) it.next();
						provinceNameList.add(p.getProvinceName());
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty and hides the drop-down. A non-blank keyword is
		// still passed untrimmed, so input "A " only matches names that start with "A " including
		// the space.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			String keyWord = s.toString();
			filterProvince(keyWord);
		} else {
			if (searchPopWindow.isShowing()) {
				searchPopWindow.dismiss();
			}
		}
	}

	/**
	 * 过滤省份
	 */
	private void filterProvince(String keyWord) {

		// Both lists are emptied in place, so the adapter keeps its list and the indexes stay
		// aligned with filterProvince.
		if (filterProvince == null) {
			filterProvince = new ArrayList<Province>();
		} else {
			filterProvince.clear();
		}
		if (filterNameList == null) {
			filterNameList = new ArrayList<String>();
		} else {
			filterNameList.clear();
		}
		if (provinceRes != null && provinceRes.getProvinces() != null) {
			for (Province province : provinceRes.getProvinces()) {
				String provinceName = province.getProvinceName();
				// A plain, case-sensitive prefix match on the province name; empty names never
				// match.
				if (!TextUtils.isEmpty(provinceName) && provinceName.startsWith(keyWord)) {
					filterProvince.add(province);
					filterNameList.add(province.getProvinceName());
				}
				// Checked after each province. While any match exists, the adapter is refreshed
				// and the popup is updated, or shown 2 px under the search field. Otherwise an
				// open popup is dismissed.
				if (filterNameList.size() > 0) {
					searchAdapter.notifyDataSetChanged();
					if (searchPopWindow != null && searchPopWindow.isShowing()) {
						searchPopWindow.update();
					} else {
						searchPopWindow.showAsDropDown(provinceSearch, 0, 2);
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
