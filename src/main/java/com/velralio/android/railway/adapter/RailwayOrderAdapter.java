/*
 * Shows train orders as rows with train number, date, times, stations, price, order number, a
 * source label and a coloured status chip, plus delete, cancel and pay controls. addData replaces
 * the held list without notifying, so the caller refreshes the list afterwards. On each bind,
 * setDataToView re-attaches click listeners that pass the adapter's own list and the row position
 * to the delete, cancel and pay callbacks. Those callbacks must be set before the matching control
 * is tapped. setFlagEditOrFinish decides whether delete icons show on the next bind.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainOrderInfo;
import com.velralio.android.railway.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RailwayOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 要显示的数据数组
	 */
	ArrayList<TrainOrderInfo> amounts;
	/**
	 * 标识,编辑和完成之间的干扰
	 */
	private boolean isVisible;

	private String FLAG_12306_ORDER = "1"; // 1 表示12306

	/**
	 * Matches a trailing dot followed only by zeros, so a price of "120.00" shows as "120" while
	 * "120.50" is kept as is.
	 */
	private String REGEX_NAME = "\\u002e[0]+$";

	/**
	 * 删除订单回调
	 */
	private DeleteOrderCallBackListerer deleteOrderCallback = null;

	/**
	 * 取消订单回调lisenter
	 */
	private CancelOrderCallBackListener cancelOrderCallBackListener = null;

	/**
	 * 支付订单回调
	 */
	private PayOrderCallBackListener payOrderCallBackListener = null;

	/**
	 * 设置删除回调
	 * 
	 * @param deleteOrderCallbackListerer 删除回调
	 */
	public void setDeleteOrderCallbackLister(DeleteOrderCallBackListerer deleteOrderCallbackListerer) {
		this.deleteOrderCallback = deleteOrderCallbackListerer;
	}

	public void setCancelOrderCallbackLister(CancelOrderCallBackListener cancelOrderCallBackListener) {
		this.cancelOrderCallBackListener = cancelOrderCallBackListener;
	}

	public void setPayOrderCallbackLister(PayOrderCallBackListener payOrderCallBackListener) {
		this.payOrderCallBackListener = payOrderCallBackListener;
	}

	/**
	 * Only stores edit mode. Rows pick it up the next time they are bound.
	 */
	public void setFlagEditOrFinish(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean getFlagEditOrFinish() {
		return this.isVisible;
	}

	/**
	 * 实例化
	 */
	public RailwayOrderAdapter(Activity c) {
		context = c;
	}

	@Override
	public int getCount() {
		return amounts == null ? 0 : amounts.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId cope with a list that was never set. getView is not reached in
		// that case because the count is 0.
		return amounts == null ? null : amounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return amounts == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_order_list_item, parent, false);
			// 实例化成员变量
			mHolder = new OrderHolder();
			mHolder.train_order_list_number = (TextView) convertView.findViewById(R.id.train_order_list_number);
			mHolder.starttime_endtime = (TextView) convertView.findViewById(R.id.starttime_endtime);
			mHolder.train_order_price = (TextView) convertView.findViewById(R.id.train_order_price);
			mHolder.train_order_date = (TextView) convertView.findViewById(R.id.train_order_date);
			mHolder.train_order_name = (TextView) convertView.findViewById(R.id.train_order_name);
			mHolder.startstation_endstation = (TextView) convertView.findViewById(R.id.startstation_endstation);
			// 状态
			mHolder.train_order_status = (TextView) convertView.findViewById(R.id.train_order_status);
			mHolder.train_order_flag = (TextView) convertView.findViewById(R.id.train_order_flag);
			mHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			mHolder.tv_goto_cancel = (TextView) convertView.findViewById(R.id.tv_goto_cancel);
			mHolder.tv_goto_pay = (TextView) convertView.findViewById(R.id.tv_goto_pay);
			convertView.setTag(mHolder);
		} else {
			mHolder = (OrderHolder) convertView.getTag();
		}
		setDataToView(mHolder, position);
		return convertView;
	}

	/**
	 * 用新数据替换当前数据表
	 */
	public void addData(ArrayList<TrainOrderInfo> amounts) {
		// A non-empty input replaces the contents, while null or empty input clears any held list.
		if (amounts != null && amounts.size() >= 1) {
			// The first call copies into a new list, so later changes to the caller's list are not
			// seen here.
			if (this.amounts == null) {
				this.amounts = new ArrayList<TrainOrderInfo>();
				this.amounts.addAll(amounts);
			} else {
				// A shallow clone is taken before clearing, so passing the adapter's own list back
				// in does not empty the source before it is copied.
				ArrayList<TrainOrderInfo> tempList = (ArrayList<TrainOrderInfo>) amounts.clone();
				this.amounts.clear();
				this.amounts.addAll(tempList);
			}
		} else {
			if (this.amounts != null) {
				this.amounts.clear();
			}
		}
	}

	/**
	 * 将指定位置的订单数据绑定到条目视图
	 * 
	 * @param mHolder
	 *            ListView holder视图
	 * @param position
	 *            数据所在的position
	 */

	private void setDataToView(OrderHolder mHolder, final int position) {
		// A position outside the list leaves the row as it was last bound.
		if (position < 0 || position > amounts.size() - 1) {
			return;
		}
		// Listeners are replaced on every bind, so a reused row reports its current position. The
		// callbacks receive the live list, not a copy.
		mHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderCallback.onListen(amounts, position);
			}
		});

		mHolder.tv_goto_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrderCallBackListener.onCancelOrderListener(amounts, position);
			}
		});

		mHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payOrderCallBackListener.onPayOrderListener(amounts, position);
			}
		});

		// From here on, the entry and its orderPrice and is12306 fields must be non-null, since
		// they are dereferenced directly.
		TrainOrderInfo traininfo = amounts.get(position);

		// 订车次号车次
		mHolder.train_order_name.setText(traininfo != null && traininfo.trainNo != null ? traininfo.trainNo : "");

		// 发车日期
		try {
			// Parsed and shown in the same zone (GMT+8), so "2030-03-05" is shown as "3月5日". If
			// parsing throws, the raw start-date string is shown instead.
			SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(traininfo.trainStartDate);
			mHolder.train_order_date.setText(new CalendarUtils.DefaultSimpleDateFormat("M月d日").format(date));
		} catch (Exception e) {
			e.printStackTrace();
			mHolder.train_order_date.setText(traininfo.trainStartDate);
		}

		// 订单价格
		mHolder.train_order_price.setText("￥" + traininfo.orderPrice.replaceAll(REGEX_NAME, ""));

		// 列车行驶时间
		mHolder.starttime_endtime.setText((traininfo.trainStartTime + " - " + traininfo.trainEndTime));

		// 列车行驶车站
		mHolder.startstation_endstation.setText(traininfo.startStationName + " - " + traininfo.endStationName);

		// 订单号
		mHolder.train_order_list_number.setText(traininfo.orderId);

		// 支付状态时候显示
		if ("1".equals(traininfo.getCanPay())) {
			// Pay and cancel controls show only when their flag is exactly "1". Any other value,
			// including null, hides them.
			mHolder.tv_goto_pay.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_goto_pay.setVisibility(View.GONE);
		}

		// 取消状态时候显示
		if ("1".equals(traininfo.getIsCanCancel())) {
			mHolder.tv_goto_cancel.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_goto_cancel.setVisibility(View.GONE);
		}

		if (getFlagEditOrFinish()) {
			mHolder.iv_delete.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_delete.setVisibility(View.GONE);
		}

		// Orders whose is12306 equals "1" are labelled "12306订单", and all others are labelled
		// "云途订单".
		if (traininfo.is12306.equals(FLAG_12306_ORDER)) {
			mHolder.train_order_flag.setText("12306订单");
		} else {
			mHolder.train_order_flag.setText("云途订单");
		}

		// 订单状态
		if (TextUtils.isEmpty(traininfo.appStatusName)) {
			// When there is no status name, the chip is hidden.
			mHolder.train_order_status.setVisibility(View.GONE);
		} else {
			// mutate gives this row's drawable its own state, so setting the colour does not
			// recolour the chips of other rows that share the resource.
			GradientDrawable mSolidDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.elongshare_order_status_bg).mutate();
			if (!TextUtils.isEmpty(traininfo.appStatusColor)) {
				// Color.parseColor accepts forms such as "#FF6600" and throws
				// IllegalArgumentException on an unrecognised value. When no colour is given, the
				// chip is blue.
				mSolidDrawable.setColor(Color.parseColor(traininfo.appStatusColor));
			} else {
				mSolidDrawable.setColor(context.getResources().getColor(R.color.blue));
			}

			mHolder.train_order_status.setVisibility(View.VISIBLE);
			mHolder.train_order_status.setBackgroundDrawable(mSolidDrawable);
			mHolder.train_order_status.setText(traininfo.appStatusName);
		}
	}

	/**
	 * Holds the row's views and is stored as the row's tag.
	 */
	static class OrderHolder {
		// 订单号
		private TextView train_order_list_number;
		// 列车起始时间
		private TextView starttime_endtime;
		// 车次价格
		private TextView train_order_price;
		// 车次日期
		private TextView train_order_date;
		// 车次
		private TextView train_order_name;
		// 列车起止车站
		private TextView startstation_endstation;
		// 状态
		private TextView train_order_status;
		// 订单来源标识
		private TextView train_order_flag;
		// 删除photo标识
		private ImageView iv_delete;

		// 去取消
		private TextView tv_goto_cancel;
		// 去支付
		private TextView tv_goto_pay;
	}

	/**
	 * Each callback receives the adapter's live order list and the tapped row's position.
	 */
	public interface DeleteOrderCallBackListerer {
		void onListen(ArrayList<TrainOrderInfo> amountsArr, int pos);
	}

	public interface CancelOrderCallBackListener {
		void onCancelOrderListener(ArrayList<TrainOrderInfo> amountsArr, int pos);
	}

	public interface PayOrderCallBackListener {
		void onPayOrderListener(ArrayList<TrainOrderInfo> amountsArr, int pos);
	}
}
