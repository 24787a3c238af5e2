/*
 * Shows a paged list of pay-on-arrival train segments between two stations, taken either from a
 * response passed in the launching intent or fetched from the server. onCreate builds the views,
 * attaches the footer and adapter, then reads the intent. getTrainList sends the request window
 * held in payUponArrivalRequst, onTaskPost parses the reply, decodeTrainList moves the window on,
 * and refreshTrainStartEndItemList appends the new items to the shared list that TrainFareAdapter
 * draws. The header refresh button restarts paging from the first window and the footer fetches
 * the next one. Tapping a row packs it into a TrainNumber and opens RailwaySelectSeatActivity.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.PayUponArrivalRequst;
import com.velralio.android.railway.entity.PayUponArrivalResponse;
import com.velralio.android.railway.entity.PayUponArrivalStartEndItem;
import com.velralio.android.railway.entity.TrainInfoSeat;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;
import java.util.List;

public class RailwayPayUponArrivalSearchListActivity extends
		BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener {
	public static final int JSONTASK_GET_TRAIN_LIST_PAY_UPON_ARRIVAL = 0;
	private ListView mTrainListFare;
	private ImageView headerRefresh;
	private TrainFareAdapter adapter;
	private LinearLayout mFooterView;
	private Intent intent;

	/**
	 * 重新请求的Request
	 */
	private PayUponArrivalRequst payUponArrivalRequst;
	/**
	 * 存在结果的Response
	 */
	private PayUponArrivalResponse payUponArrivalResponse;

	/**
	 * Read from the intent and only copied onto the TrainNumber built in onItemClick.
	 */
	String modeSwitch;// 交互方式

	/**
	 * Read from the intent and only forwarded unchanged to RailwaySelectSeatActivity.
	 */
	String ticketType;

	/**
	 * Rows from every page loaded so far, which the adapter reads directly. It is cleared only
	 * when the first non-empty page arrives after a header refresh.
	 */
	private List<PayUponArrivalStartEndItem> mTrainStartEndItemList = new ArrayList<PayUponArrivalStartEndItem>();

	/**
	 * Items of the most recent page only; they are appended to mTrainStartEndItemList.
	 */
	private List<PayUponArrivalStartEndItem> payUponArrivalStartEndList;

	/**
	 * Overwritten on every getView call, so it holds the seats of whichever row was drawn last.
	 */
	private List<TrainInfoSeat> seatList;
	/**
	 * Set by the header refresh and consumed by the next non-empty page, which then replaces the
	 * list instead of extending it.
	 */
	private boolean isFresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. initView must come first because setAdapter needs mTrainListFare and
		// mFooterView, and setAdapter must precede initData because initData may call
		// refreshTrainStartEndItemList, which uses the footer and adapter.
		super.onCreate(savedInstanceState);
		m_serviceTelNumber = "4001234567";
		initView();
		setAdapter();
		initData();
	}

	private void setAdapter() {
		if (adapter == null) {
			adapter = new TrainFareAdapter();
		}
		// The footer is added before the adapter is set. Passing false for isSelectable keeps
		// footer taps out of onItemClick, so they arrive through onClick instead.
		mTrainListFare.addFooterView(mFooterView, null, false);
		mTrainListFare.setAdapter(adapter);
		mTrainListFare.setOnItemClickListener(this);
	}

	private void initData() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			payUponArrivalResponse = (PayUponArrivalResponse) bundle
					.getSerializable("payUponArrivalResponse");
			payUponArrivalRequst = (PayUponArrivalRequst) bundle
					.getSerializable("payUponArrivalRequst");
			// Both strings may be null if the extra is absent; they are only passed along.
			modeSwitch = bundle.getString("modeSwitch");
			ticketType = bundle.getString("ticketType");
			if (payUponArrivalRequst != null) {
				setHeader(payUponArrivalRequst.getStartStationName() + " - "
						+ payUponArrivalRequst.getEndStationName());
				// An endNo of 0 is treated as no window given, so the first window 0..2 is used,
				// the same one the header refresh sets.
				if (payUponArrivalRequst.getEndNo() == 0) {
					payUponArrivalRequst.setEndNo(2);
				}
			}
			// A supplied response is shown without any network call, and the request window is not
			// advanced in this path.
			if (payUponArrivalResponse != null) {
				refreshTrainStartEndItemList();
			} else {
				getTrainList();
			}
		} else {
			// Without extras there is no request to build, so the screen closes.
			finish();
		}
	}

	private void initView() {
		headerRefresh = (ImageView) findViewById(R.id.common_head_refresh);
		headerRefresh.setVisibility(View.VISIBLE);
		// The activity handles clicks for both the header button and the footer in onClick.
		headerRefresh.setOnClickListener(this);
		mTrainListFare = (ListView) findViewById(R.id.train_list_fare_result);
		// 画出分割线
		mTrainListFare.setDivider(new ColorDrawable(0xffBEBEBE));
		mTrainListFare.setDividerHeight(1);
		// A fresh footer layout is inflated and only its inner LinearLayout is kept as the footer
		// view.
		mFooterView = (LinearLayout) getListFooter().findViewById(
				R.id.train_list_fare_footer);
		mFooterView.setOnClickListener(this);

	}

	private View getListFooter() {
		return LayoutInflater.from(this).inflate(
				R.layout.train_pay_on_arrival_list_footer, null);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.train_list_pay_upon_arrival);
	}

	private void getTrainList() {
		// If a put fails, the exception is reported and the request is still sent with whatever
		// fields were already added.
		JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(this);
		try {
			obj.put("isGetRequest", true);
			obj.put("wrapperId", "oms0000000");
			obj.put("startStationName",
					payUponArrivalRequst.getStartStationName());
			obj.put("endStationName", payUponArrivalRequst.getEndStationName());
			obj.put("startDate", payUponArrivalRequst.getStartDate());

			// startNo and endNo bound the page window. They start at 0 and 2 and move by 3 after
			// each page that reports more.
			obj.put("startNo", payUponArrivalRequst.getStartNo());
			obj.put("trainNumber", payUponArrivalRequst.getTrainNumber());
			obj.put("endNo", payUponArrivalRequst.getEndNo());
			obj.put("duration", payUponArrivalRequst.getDuration());

		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
		RequestOption option = new RequestOption();
		option.setJsonParam(obj);
		// The reply comes back to onTaskPost as a StringResponse.
		requestHttp(option, RailwayHusky.TRAIN_LIST_PAY_UPON_ARRIVAL,
				StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		// A null response is ignored, leaving the list as it was.
		if (t == null) {
			return;
		}
		JSONObject result;
		try {
			// Content that is not valid JSON is logged and dropped, so no page is added.
			result = (JSONObject) JSONObject
					.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException("BaseActivity", "", e);
			return;
		}
		// The husky attached to the request tells which call this reply belongs to; only the train
		// list call is handled.
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption()
				.getHusky();
		switch (mRailwayHusky) {
		case TRAIN_LIST_PAY_UPON_ARRIVAL:
			// Only a reply accepted by checkNetworkResponse reaches decodeTrainList.
			if (checkNetworkResponse(result, this, request)) {
				decodeTrainList(result);
			}
			break;
		default:
			break;
		}

	}

	private void decodeTrainList(Object result) {
		if (checkJSONResponse(result)) {
			JSONObject resp = (JSONObject) result;
			payUponArrivalResponse = JSON.toJavaObject(resp,
					PayUponArrivalResponse.class);
			// The window advances as soon as a page says more exist, so the next footer tap
			// requests the following page. For example, a first request of 0..2 becomes 3..5 and
			// then 6..8.
			if (payUponArrivalResponse.isHasNext()) {
				payUponArrivalRequst.setStartNo(payUponArrivalRequst
						.getStartNo() + 3);
				payUponArrivalRequst.setEndNo(payUponArrivalRequst.getEndNo() + 3);
			}
			refreshTrainStartEndItemList();
		}
	}

	private void refreshTrainStartEndItemList() {
		payUponArrivalStartEndList = payUponArrivalResponse
				.getPayUponArrivalStartEndList();
		// The footer shows a "tap to continue" prompt with its arrow while more pages exist, and
		// an end-of-list message with the arrow hidden otherwise.
		TextView trianFooterText =  (TextView) mFooterView
				.findViewById(R.id.trian_footer_text);
		trianFooterText.setVisibility(View.VISIBLE);
		if (payUponArrivalResponse.isHasNext()) {
			trianFooterText.setText("点击继续查询");
			mFooterView.findViewById(R.id.trian_footer_narrow).setVisibility(View.VISIBLE);
		} else {
			trianFooterText.setText("亲,已经到最后了");
			mFooterView.findViewById(R.id.trian_footer_narrow).setVisibility(View.GONE);
		}
		// A null or empty page leaves the rows and the adapter untouched, and isFresh stays set
		// for the next page.
		if (payUponArrivalStartEndList != null
				&& payUponArrivalStartEndList.size() > 0) {
			// Clearing happens here rather than when refresh is tapped. Old rows therefore stay
			// visible until new ones arrive, and a refresh that returns nothing keeps them.
			if (isFresh) {
				isFresh = false;
				mTrainStartEndItemList.clear();
			}
			for (PayUponArrivalStartEndItem payUponArrivalStartEndItem : payUponArrivalStartEndList) {
				mTrainStartEndItemList.add(payUponArrivalStartEndItem);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_head_refresh:
			// Restarts paging from the first window 0..2.
			payUponArrivalRequst.setStartNo(0);
			payUponArrivalRequst.setEndNo(2);
			isFresh = true;
			getTrainList();
			break;
		case R.id.train_list_fare_footer:
			// The footer fetches only when the last response reported another page. The window was
			// already advanced in decodeTrainList.
			if(payUponArrivalResponse != null && payUponArrivalResponse.isHasNext()){				
				getTrainList();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row's views. It holds four fixed seat slots, each made of a container, a name and
	 * a count.
	 */
	private class ViewHolder {
		public TextView startStationName;
		public TextView endStationName;
		TextView triansitStationName;
		View trianSplit;
		TextView lowerPrice;
		TextView trainPath;
		TextView leftTime;
		LinearLayout seatType1;
		TextView seatTypeName1;
		TextView seatTypeSize1;
		LinearLayout seatType2;
		TextView seatTypeName2;
		TextView seatTypeSize2;
		LinearLayout seatType3;
		TextView seatTypeName3;
		TextView seatTypeSize3;
		LinearLayout seatType4;
		TextView seatTypeName4;
		TextView seatTypeSize4;
	}

	private class TrainFareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTrainStartEndItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTrainStartEndItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PayUponArrivalStartEndItem payUponArrivalStartEndItem = mTrainStartEndItemList
					.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						RailwayPayUponArrivalSearchListActivity.this).inflate(
						R.layout.train_list_item_pay_upon_arrival, null);
				holder = new ViewHolder();
				holder.startStationName = (TextView) convertView
						.findViewById(R.id.start_station_name);
				holder.triansitStationName = (TextView) convertView
						.findViewById(R.id.trian_sit_station_name);
				holder.endStationName = (TextView) convertView
						.findViewById(R.id.end_station_name);
				holder.trianSplit = (View) convertView
						.findViewById(R.id.trian_split);

				holder.lowerPrice = (TextView) convertView
						.findViewById(R.id.train_lower_price);
				holder.trainPath = (TextView) convertView
						.findViewById(R.id.train_path);

				holder.leftTime = (TextView) convertView
						.findViewById(R.id.train_lefttime);

				holder.seatType1 = (LinearLayout) convertView
						.findViewById(R.id.train_seat_type1);
				holder.seatTypeName1 = (TextView) convertView
						.findViewById(R.id.train_seat_type_name1);
				holder.seatTypeSize1 = (TextView) convertView
						.findViewById(R.id.train_seat_type_size1);

				holder.seatType2 = (LinearLayout) convertView
						.findViewById(R.id.train_seat_type2);
				holder.seatTypeName2 = (TextView) convertView
						.findViewById(R.id.train_seat_type_name2);
				holder.seatTypeSize2 = (TextView) convertView
						.findViewById(R.id.train_seat_type_size2);

				holder.seatType3 = (LinearLayout) convertView
						.findViewById(R.id.train_seat_type3);
				holder.seatTypeName3 = (TextView) convertView
						.findViewById(R.id.train_seat_type_name3);
				holder.seatTypeSize3 = (TextView) convertView
						.findViewById(R.id.train_seat_type_size3);

				holder.seatType4 = (LinearLayout) convertView
						.findViewById(R.id.train_seat_type4);
				holder.seatTypeName4 = (TextView) convertView
						.findViewById(R.id.train_seat_type_name4);
				holder.seatTypeSize4 = (TextView) convertView
						.findViewById(R.id.train_seat_type_size4);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.startStationName.setText(payUponArrivalStartEndItem
					.getStartStationName());
			// Row 0 is drawn as the whole journey: its destination goes in the middle station
			// slot, the separate end station and split are hidden, and the duration is shown
			// instead of the remaining time.
			if (position == 0) {
				holder.trainPath.setText("全程");
				holder.leftTime.setText("约"
						+ payUponArrivalStartEndItem.getDuration());
				holder.leftTime.setTextColor(0xff999999);
				holder.trianSplit.setVisibility(View.GONE);
				holder.endStationName.setVisibility(View.GONE);
				holder.triansitStationName.setText(payUponArrivalStartEndItem
						.getEndStationName());
			} else {
				// These are restored explicitly because a recycled view may come from row 0, where
				// they were hidden.
				holder.trianSplit.setVisibility(View.VISIBLE);
				holder.endStationName.setVisibility(View.VISIBLE);
				holder.trainPath.setText("剩余");
				holder.leftTime.setText("约"
						+ payUponArrivalStartEndItem.getLeftTime());
				holder.leftTime.setTextColor(0xff757575);
				holder.triansitStationName
						.setText(payUponArrivalStartEndItem
								.getTransitStationName());
				holder.endStationName.setText(payUponArrivalStartEndItem
						.getEndStationName());
			}

			holder.lowerPrice.setText("￥"
					+ payUponArrivalStartEndItem.getLowerPrice());
			// Up to four seats are shown; extra seats are ignored and unused slots are hidden. For
			// example, with two seats, slots 1 and 2 are filled and slots 3 and 4 are gone.
			seatList = payUponArrivalStartEndItem.getSeatList();
			if (seatList.size() > 0) {
				// The count is parsed as an int with a default of 0. A positive value shows in the
				// price red, while zero or a non-numeric value shows in grey.
				if (Utils.convertToInt(seatList.get(0).getYp(), 0) > 0) {
					holder.seatTypeSize1.setTextColor(getResources().getColor(
							R.color.railway_text_price_red));
				} else {
					holder.seatTypeSize1.setTextColor(0xff999999);
				}
				holder.seatTypeName1.setText(seatList.get(0).getName() + " ");
				holder.seatTypeSize1.setText(seatList.get(0).getYp());
				holder.seatType1.setVisibility(View.VISIBLE);
			} else {
				holder.seatType1.setVisibility(View.GONE);
			}
			if (seatList.size() > 1) {
				if (Utils.convertToInt(seatList.get(1).getYp(), 0) > 0) {
					holder.seatTypeSize2.setTextColor(getResources().getColor(
							R.color.railway_text_price_red));
				} else {
					holder.seatTypeSize2.setTextColor(0xff999999);
				}
				holder.seatTypeName2.setText(seatList.get(1).getName() + " ");
				holder.seatTypeSize2.setText(seatList.get(1).getYp());
				holder.seatType2.setVisibility(View.VISIBLE);
			} else {
				holder.seatType2.setVisibility(View.GONE);
			}
			if (seatList.size() > 2) {
				if (Utils.convertToInt(seatList.get(2).getYp(), 0) > 0) {
					holder.seatTypeSize3.setTextColor(getResources().getColor(
							R.color.railway_text_price_red));
				} else {
					holder.seatTypeSize3.setTextColor(0xff999999);
				}
				holder.seatTypeName3.setText(seatList.get(2).getName() + " ");
				holder.seatTypeSize3.setText(seatList.get(2).getYp());
				holder.seatType3.setVisibility(View.VISIBLE);
			} else {
				holder.seatType3.setVisibility(View.GONE);
			}
			if (seatList.size() > 3) {
				if (Utils.convertToInt(seatList.get(3).getYp(), 0) > 0) {
					holder.seatTypeSize4.setTextColor(getResources().getColor(
							R.color.railway_text_price_red));
				} else {
					holder.seatTypeSize4.setTextColor(0xff999999);
				}
				holder.seatTypeName4.setText(seatList.get(3).getName() + " ");
				holder.seatTypeSize4.setText(seatList.get(3).getYp());
				holder.seatType4.setVisibility(View.VISIBLE);
			} else {
				holder.seatType4.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions from 0 through the list size pass this check.
		if (position >= 0 && position <= mTrainStartEndItemList.size()) {
			PayUponArrivalStartEndItem payUponArrivalStartEndItem = mTrainStartEndItemList
					.get(position);
			TrainNumber selectTrain = new TrainNumber();
			selectTrain.number = payUponArrivalStartEndItem.getTrainNumber();
			selectTrain.fromName = payUponArrivalStartEndItem
					.getStartStationName();
			// Row 0 targets the end station; other rows target their transit station, matching
			// what getView displays in that slot.
			if (position == 0) {
				selectTrain.toName = payUponArrivalStartEndItem
						.getEndStationName();;
			}else {
				selectTrain.toName = payUponArrivalStartEndItem
						.getTransitStationName();
			}
			selectTrain.lowestPrice = payUponArrivalStartEndItem.getLowerPrice();

			selectTrain.leftTime = payUponArrivalStartEndItem.getLeftTime();
			selectTrain.leftStationNo = payUponArrivalStartEndItem
					.getLeftStationNo();

			selectTrain.fromTime = payUponArrivalStartEndItem.getStartTime();
			selectTrain.toTime = payUponArrivalStartEndItem.getEndTime();
			selectTrain.duration = payUponArrivalStartEndItem.getDuration();

			List<TrainInfoSeat> seatList = payUponArrivalStartEndItem
					.getSeatList();
			// Each seat is copied into a TrainSeat, with yp used for both yp and ypMsg.
			for (TrainInfoSeat trainInfoSeat : seatList) {
				TrainSeat trainSeat = new TrainSeat();
				trainSeat.yp = trainInfoSeat.getYp();
				trainSeat.ypMsg = trainInfoSeat.getYp();
				trainSeat.availablePassengerTypes = trainInfoSeat
						.getAvailablePassengerTypes().toString();
				trainSeat.code = trainInfoSeat.getCode();
				trainSeat.setName(trainInfoSeat.getName());
				trainSeat.price = trainInfoSeat.getPrice();
				trainSeat.ypCode = trainInfoSeat.getSeatYpCode();
				trainSeat.ypName = trainInfoSeat.getSeatYpName();
				trainSeat.lowPrice = trainInfoSeat.getLowPrice();
				trainSeat.isDisplay = trainInfoSeat.getIsDisplay();
				trainSeat.isHongbaoAvailable = trainInfoSeat
						.getIsHongbaoAvailable();
				trainSeat.trainBonusAvail = trainInfoSeat.isTrainBonusAvail();
				selectTrain.seatList.add(trainSeat);
			}
			selectTrain.modeSwitch = modeSwitch;
			Bundle bundle = new Bundle();
			bundle.putSerializable("train", selectTrain);
			// The response's list is replaced with every row loaded so far, and the current
			// request window is sent too, so the next screen receives all pages fetched here.
			payUponArrivalResponse.setPayUponArrivalStartEndList(mTrainStartEndItemList);
			bundle.putSerializable("payUponArrivalResponse",
					payUponArrivalResponse);
			bundle.putSerializable("payUponArrivalRequst",
					payUponArrivalRequst);
			bundle.putString("startDate", payUponArrivalStartEndItem.getStartDate());
			bundle.putString("ticketType", ticketType);
			Intent i = new Intent(this, RailwaySelectSeatActivity.class);
			i.putExtras(bundle);
			// isShowTips is set to false only for the whole-journey row.
			if(position == 0){
				i.putExtra("isShowTips", false);
			}
			startActivity(i);
		}
	}

	// 当前网络有问题时重新获取
	@Override
	public void onNetWorkError(Object... arg) {
		super.onNetWorkError(arg);
		// arg[0] is expected to be a JSONObject. The list is requested again only when its IsError
		// flag is false or missing.
		Object obj = arg[0];
		if (!((JSONObject) obj).getBooleanValue("IsError")) {
			getTrainList();
		}
	}
}
