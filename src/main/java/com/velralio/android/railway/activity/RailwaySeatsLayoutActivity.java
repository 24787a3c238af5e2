/*
 * Shows the stop timetable of one train in a list, using the train and start date passed in the
 * launching intent's extras. The stop list is first read from a default-preferences cache keyed by
 * train number; on a miss it is requested over the network, and a reply holding a non-empty
 * stations array is also written back to that cache. Both paths feed initStopsLayout, which
 * rebuilds the shared station list, finds the rider's boarding and alighting stops and refreshes
 * the adapter. Because initStopsLayout uses mAdapter, initContentView must have created it before
 * a stop list is loaded.
 */
package com.velralio.android.railway.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;

public class RailwaySeatsLayoutActivity extends BaseVolleyActivity<IResponse<?>> implements
		View.OnClickListener {
	private ListView lvtrainChooseStops;
	private StopsListAdapter mAdapter;
	/**
	 * Shared by the activity and the adapter; initStopsLayout clears and refills it on each load.
	 */
	private ArrayList<Station> mStations = new ArrayList<Station>();

	private TrainNumber train;
	private String startDate;

	class ViewHolder {
		TextView trainStopIndex;
		TextView trainStopName;
		TextView trainStopArrive;
		TextView trainStopLeave;
		TextView trainStopStay;
	}

	/**
	 * Time fields keep the server's text as given; the empty defaults and any text without a colon
	 * count as "no time".
	 */
	private class Station {
		public String name;
		public String leaveTime = "";
		public String arriveTime = "";
	}

	class StopsListAdapter extends BaseAdapter {
		/**
		 * Indexes of the stations named like the train's fromName and toName. They stay -1 until
		 * setStartAndrEnd finds a match, and while both are -1 no row falls in the highlighted
		 * range.
		 */
		int startPosition = -1;
		int endPosition = -1;

		@Override
		public int getCount() {
			return mStations.size();
		}

		@Override
		public Object getItem(int position) {
			return mStations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Station station = mStations.get(position);
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.train_stop_item, null);
				holder = new ViewHolder();
				holder.trainStopIndex = (TextView) convertView
						.findViewById(R.id.train_stopitem_index);
				holder.trainStopName = (TextView) convertView
						.findViewById(R.id.train_stopitem_name);
				holder.trainStopArrive = (TextView) convertView
						.findViewById(R.id.train_stopitem_time_arrive);
				holder.trainStopLeave = (TextView) convertView
						.findViewById(R.id.train_stopitem_time_leave);
				holder.trainStopStay = (TextView) convertView
						.findViewById(R.id.train_stopitem_stay);
				convertView.setTag(holder);

			} else {
				holder = (RailwaySeatsLayoutActivity.ViewHolder) convertView
						.getTag();
			}

			int arriveTimeInt = getTimeV(station.arriveTime);
			int leaveTimeInt = getTimeV(station.leaveTime);
			// Stay remains zero unless both times parse, so the first and last stations, which
			// lack one time, show a zero stay.
			int stay = 0;
			if (arriveTimeInt != -1 && leaveTimeInt != -1) {
				stay = leaveTimeInt - arriveTimeInt;
			}
			// A negative difference means departure is after midnight, so one day is added:
			// arrival 23:58 (1438) and departure 00:04 (4) give -1434 + 1440 = 6 minutes.
			if (stay < 0) {
				stay += 24 * 60;
			}
			// Row numbers are 1-based, shown as "1.", "2." and so on.
			holder.trainStopIndex.setText(position + 1 + ".");
			holder.trainStopName.setText(station.name);
			holder.trainStopArrive.setText(station.arriveTime);
			holder.trainStopLeave.setText(station.leaveTime);
			holder.trainStopStay.setText(StringUtils.formatCostTimeStr(stay));
			// 颜色切换
			if (position >= startPosition && position <= endPosition) {
				holder.trainStopIndex
						.setTextColor(getResources()
								.getColor(R.color.common_light_black));
				holder.trainStopName
						.setTextColor(getResources()
								.getColor(R.color.common_light_black));
				holder.trainStopArrive.setTextColor(getResources().getColor(
						R.color.common_light_black));
				holder.trainStopLeave.setTextColor(getResources().getColor(
						R.color.common_light_black));
				holder.trainStopStay.setTextColor(getResources().getColor(
						R.color.common_light_black));
			} else {
				holder.trainStopIndex
						.setTextColor(getResources()
								.getColor(R.color.common_dark_gray));
				holder.trainStopName.setTextColor(getResources().getColor(
						R.color.common_dark_gray));
				holder.trainStopArrive.setTextColor(getResources().getColor(
						R.color.common_dark_gray));
				holder.trainStopLeave.setTextColor(getResources().getColor(
						R.color.common_dark_gray));
				holder.trainStopStay.setTextColor(getResources().getColor(
						R.color.common_dark_gray));
			}
			return convertView;
		}

		/**
		 * Scans every station, so when a name occurs more than once the last match wins. An index
		 * stays at its previous value if no station matches.
		 */
		public void setStartAndrEnd() {
			for (int i = 0; i < mStations.size(); i++) {
				Station station = mStations.get(i);
				if (station.name.equals(train.fromName))
					startPosition = i;
				if (station.name.equals(train.toName))
					endPosition = i;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		train = (TrainNumber) bundle.getSerializable("trainNumber");
		// Falls back to a generic timetable title when no train or train number was passed.
		if (train != null && !TextUtils.isEmpty(train.number)) {
			setHeader(train.number);
		} else {
			setHeader("列车时刻表");
		}
		startDate = bundle.getString("startDate");
		getStopList();

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.train_seats_layout);
		lvtrainChooseStops = (ListView) findViewById(R.id.lv_train_choose_stops);
		mAdapter = new RailwaySeatsLayoutActivity.StopsListAdapter();
		lvtrainChooseStops.setAdapter(mAdapter);
	}

	private void getStopList() {
		if (train != null) {
			// The cache key holds only the train number, so a cached list is reused whatever
			// startDate is.
			String stops = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("trainstops_" + train.number, "");
			if (stops == null || stops.length() == 0) {
				JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(this);
				try {

					obj.put("wrapperId", "oms0000000");
					obj.put("isGetRequest", true);
					obj.put("startDate", startDate);
					obj.put("trainNumber", train.number);

				} catch (JSONException e) {
					LogWriter.logException("BaseActivity", "", e);
				}

				RequestOption requestOption = new RequestOption();
				requestOption.setJsonParam(obj);
				// The reply comes back in onTaskPost, which tells it apart by the
				// JSONTASK_REFRESH_TRAIN tag.
				requestHttp(requestOption,
						RailwayHusky.JSONTASK_REFRESH_TRAIN, StringResponse.class,
						true);
			} else {
				try {
					// The cached string is the stations array that onRefresh stored.
					initStopsLayout(JSONArray.parseArray(stops));
				} catch (JSONException e) {
					LogWriter.logException("BaseActivity", "", e);
				}
			}
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null reply, or content that does not parse as a JSON object, ends handling without
		// touching the list.
		if (t == null)
			return;
		JSONObject result = null;
		try {
			result = (JSONObject) JSONObject
					.parse(((StringResponse) t).getContent());
			if (result == null)
				return;
		} catch (JSONException e) {
			LogWriter.logException("BaseActivity", "", e);
			return;
		}
		RailwayHusky husky = (RailwayHusky) request.getRequestOption().getHusky();
		switch (husky) {
		case JSONTASK_REFRESH_TRAIN:
			// The refresh is marked finished before the response check, so this flag is set even
			// when the server reports an error.
			m_refreshFinished = true;
			if (checkNetworkResponse(result, this , request)) {
				onRefresh(result);
			}
			break;
		}
	}

	protected void onRefresh(Object response) {
		JSONObject object = (JSONObject) response;
		JSONArray stationsArrJ = null;
		try {
			stationsArrJ = object.getJSONArray("stations");
			// A missing or empty array leaves both the list and the cache as they were, so the
			// next visit asks the server again.
			if (stationsArrJ != null && stationsArrJ.size() > 0) {
				initStopsLayout(stationsArrJ);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
						this).edit();
				editor.putString("trainstops_" + train.number,
						stationsArrJ.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			LogWriter.logException("BaseActivity", "", e);
		}
	}

	private void initStopsLayout(JSONArray stationsArrJ) throws JSONException {
		// Clearing first keeps a reload from appending to the stations already shown.
		mStations.clear();
		for (int i = 0; i < stationsArrJ.size(); i++) {
			JSONObject stationJ = (JSONObject) stationsArrJ.getJSONObject(i);
			Station s = new Station();
			s.name = stationJ.getString("stationName");
			s.arriveTime = stationJ.getString("arrivalTime");
			s.leaveTime = stationJ.getString("departTime");
			mStations.add(s);
		}
		// Boarding and alighting indexes are recomputed from the new list before the list view is
		// told to redraw, so getView colors rows against the current data.
		mAdapter.setStartAndrEnd();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns minutes since midnight from the hour and minute before and after the first colon,
	 * for example "08:30" gives 8 * 60 + 30 = 510, and returns -1 for text without a colon.
	 */
	private int getTimeV(String time) {
		int i;
		if (!time.contains(":")) {
			i = -1;
		} else {
			String[] t = time.split("[:]");
			i = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		}

		return i;
	}

}
