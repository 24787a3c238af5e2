/*
 * Lists discount coupons with their amount, title, validity text and a status style. The host
 * Activity supplies the layout inflater, colours and drawables. setDataSource only stores the
 * list, so the caller refreshes the list afterwards. getView fills the texts from the coupon at
 * the position and then restyles the row by effectiveStatus: normal coupons get the regular
 * background with the marker hidden, while used and expired ones get a greyed background with a
 * visible marker image.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.BonusJson;

import java.util.List;

public class RailwayDiscountPaperAdapter extends BaseAdapter {
	/** 宿主 */
	private Activity mActivity;
	/** 数据 */
	private List<BonusJson> DataSource;

	public RailwayDiscountPaperAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns the stored list itself, so changes made through it appear after the next refresh.
	 */
	public List<BonusJson> getDataSource() {
		return DataSource;
	}

	public void setDataSource(List<BonusJson> dataSource) {
		DataSource = dataSource;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		if (DataSource != null && !DataSource.isEmpty()) {
			return DataSource.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of indexing a null or empty list.
		if (DataSource != null && !DataSource.isEmpty()) {
			return DataSource.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		BonusJson info = (BonusJson) getItem(position);

		// A new row looks up every view once and keeps them in a holder stored as its tag. Reused
		// rows read that holder back.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_discount_list_adapter_layout, null);
			// 描边
			mHolder.layoutItemBorder = (LinearLayout) convertView.findViewById(R.id.layout_discount_item_border_id);
			// 金额
			mHolder.tvDiscountCash = (TextView) convertView.findViewById(R.id.textview_discount_cash_id);
			// 优惠券描述 头部
			mHolder.tvDesc = (TextView) convertView.findViewById(R.id.textview_discount_desc_id);
			// 优惠券描述 有效期
			mHolder.tvExpired = (TextView) convertView.findViewById(R.id.textview_discount_expired_id);
			// 优惠券使用时间段
			mHolder.tvPeriod = (TextView) convertView.findViewById(R.id.textview_discount_period_id);

			// 是否过期
			mHolder.imgInvalid = (ImageView) convertView.findViewById(R.id.imageview_discount_invalid_id);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Texts are filled only for a non-null coupon. A prepared explain string takes precedence
		// over the text built from raw fields.
		if (info != null) {
			mHolder.tvDiscountCash.setText(String.valueOf(info.singleAmount));
			mHolder.tvDesc.setText(info.title);
			// Without an explain string, 5 remaining days gives "有效期还剩5天".
			mHolder.tvExpired.setText((info.effectiveRemainDayExplain != null) ? info.effectiveRemainDayExplain : "有效期还剩" + info.effectiveRemainDay + "天");
			// Without an explain string, the period is the begin time, "至" and the end time joined
			// as they come.
			mHolder.tvPeriod.setText((info.effectiveBeginEndTimeExplain != null) ? info.effectiveBeginEndTimeExplain : info.effectiveBeginTime + "至" + info.effectiveEndTime);
		}

		// Each of the three handled statuses sets the background, all four text colours, the
		// marker image and its visibility, so a reused row takes nothing from the coupon it showed
		// before. A status outside 0–2 leaves the reused row's styling unchanged.
		switch (info.effectiveStatus) // 0表示正常 1表示优惠券被使用 2表示优惠券过期失效
		{
		case 0:
			mHolder.layoutItemBorder.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.discount_item_bg));
			mHolder.tvDiscountCash.setTextColor(mActivity.getResources().getColor(R.color.red_state));
			mHolder.tvDesc.setTextColor(mActivity.getResources().getColor(R.color.black_text));
			mHolder.tvExpired.setTextColor(mActivity.getResources().getColor(R.color.gray_red_deep));
			mHolder.tvPeriod.setTextColor(mActivity.getResources().getColor(R.color.gray_red_deep));
			mHolder.imgInvalid.setImageResource(R.drawable.discount_invalid_icon);
			mHolder.imgInvalid.setVisibility(View.GONE);
			break;
		case 1: //已使用
			// Used and expired coupons share the grey style and differ only in their marker image.
			mHolder.layoutItemBorder.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.discount_item_invalid_bg));
			mHolder.tvDiscountCash.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvDesc.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvExpired.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvPeriod.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.imgInvalid.setImageResource(R.drawable.discount_invalid_icon);
			mHolder.imgInvalid.setVisibility(View.VISIBLE);
			break;
		case 2: //已过期
			mHolder.layoutItemBorder.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.discount_item_invalid_bg));
			mHolder.tvDiscountCash.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvDesc.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvExpired.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.tvPeriod.setTextColor(mActivity.getResources().getColor(R.color.phone_silver));
			mHolder.imgInvalid.setImageResource(R.drawable.discount_out_expired_icon);
			mHolder.imgInvalid.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout layoutItemBorder;//描边
		TextView tvDiscountCash;//金额
		TextView tvDesc;//优惠券描述 头部
		TextView tvExpired;//优惠券描述 有效期
		TextView tvPeriod;//优惠券使用时间段
		ImageView imgInvalid;//是否过期
	}

}
