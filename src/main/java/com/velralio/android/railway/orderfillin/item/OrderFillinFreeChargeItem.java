/*
 * Offers an optional free-charge add-on on the order fill-in form. The row shows only when a
 * FreeChargeInfo was supplied, the user is logged in and the train date lies within the info's
 * beginTime–endTime range by day. The chosen amount is kept in manager.mFreeChargePrice, 0 when
 * hidden or unchecked, together with the title and type. onCreate sets the first state from the
 * bundle, onUpdate rechecks it after a date pick or login, and onClick toggles the add-on or opens
 * its tip page; onUpdate and the toggle post a sticky OrderFillinRefreshForFreeChargeEvent so
 * other parts recompute.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.event.OrderFillinRefreshForFreeChargeEvent;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.myelong.usermanager.User;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class OrderFillinFreeChargeItem extends BaseOrderFillinItem {

	@Bind(R.id.tv_free_charge_title)
	TextView tvFreeChargeTitle;
	@Bind(R.id.tv_free_charge_content)
	TextView tvFreeChargeContent;
	@Bind(R.id.ll_free_charge_tips)
	LinearLayout llFreeChargeTips;
	@Bind(R.id.tv_free_charge_price)
	TextView tvFreeChargePrice;
	@Bind(R.id.iv_free_charge_checked)
	ImageView ivFreeChargeChecked;
	@Bind(R.id.ll_free_charge_checked)
	LinearLayout llFreeChargeChecked;

	/**
	 * Starts from defaultBuyFreeCharge == 1 whenever the row is shown and flips on each toggle.
	 */
	private boolean mIsChecked;
	private boolean mIsShowTips = true;
	/**
	 * Null when onCreate hid the row for missing data; onUpdate then keeps the row hidden, and the
	 * tip click does nothing.
	 */
	private FreeChargeInfo mFreeChargeInfo;
	private Calendar mCurrSelectedDate;

	public OrderFillinFreeChargeItem(Context context) {
		super(context, FILLIN_ITEM_TYPE.FREECHARGE);
	}

	@Override
	protected void onUpdate(Bundle data) {
		if (data != null) {
			// Only the date-pick and login request codes re-check visibility, using the "date" in the bundle.
			// Other codes are ignored.
			int requestCode = data.getInt("requestCode");
			switch (requestCode) {
			case GrabTicketFillinActivity.REQUEST_CODE_PICK_DATE:
			case GrabTicketFillinActivity.REQUEST_CODE_LOGIN_ELONG:
				if (mFreeChargeInfo == null || !User.getInstance().isLogin()) {
					manager.mFreeChargePrice = 0;
					contentView.setVisibility(View.GONE);
					EventBus.getDefault().postSticky(
							new OrderFillinRefreshForFreeChargeEvent());
					break;
				}
				mCurrSelectedDate = (Calendar) data.getSerializable("date");
				String beginTime = mFreeChargeInfo.beginTime;
				String endTime = mFreeChargeInfo.endTime;
				Calendar beginCalendar = DateTimeUtils.getCalendarByPattern(
						beginTime, "yyyy-MM-dd");
				Calendar endCalendar = DateTimeUtils.getCalendarByPattern(
						endTime, "yyyy-MM-dd");
				// The row shows when the date compares neither before beginTime nor after endTime,
				// so a date equal to either bound still shows it; a missing date hides it with
				// price 0.
				if (mCurrSelectedDate == null
						|| DateTimeUtils.compareCalendar(mCurrSelectedDate,
								beginCalendar) < 0
						|| DateTimeUtils.compareCalendar(mCurrSelectedDate,
								endCalendar) > 0) {
					manager.mFreeChargePrice = 0;
					contentView.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					tvFreeChargeTitle.setText(mFreeChargeInfo.freeChargeTip1);
					tvFreeChargeContent.setText(mFreeChargeInfo.freeChargeTip2);
					tvFreeChargePrice.setText(mContext.getString(
							R.string.price_pattern,
							mFreeChargeInfo.freeChargeAmount));
					// Re-showing the row resets the check to the default, discarding an earlier
					// toggle.
					mIsChecked = mFreeChargeInfo.defaultBuyFreeCharge == 1;
					ivFreeChargeChecked
							.setImageResource(mIsChecked ? R.drawable.free_charge_checked
									: R.drawable.free_charge_unchecked);
					manager.mFreeChargePrice = mIsChecked ? mFreeChargeInfo.freeChargeAmount
							: 0;
					manager.mFreeChargeTitle = mFreeChargeInfo.freeChargeTip1;
					manager.mFreeChargeType = mFreeChargeInfo.freeChargeType;
				}
				EventBus.getDefault().postSticky(
						new OrderFillinRefreshForFreeChargeEvent());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle data) {
		setContentView(R.layout.railway_order_fillin_free_charge);

		// Binding must come before registOnClickListener, which takes the bound views.
		ButterKnife.bind(this, contentView);

		registOnClickListener(llFreeChargeChecked, llFreeChargeTips);

		// Any missing piece hides the row; onCreate posts no refresh event and only writes the
		// manager fields.
		if (data == null || data.isEmpty()
				|| data.getSerializable("freeChargeInfo") == null
				|| data.getSerializable("trainDate") == null) {
			contentView.setVisibility(View.GONE);
			return;
		}

		mCurrSelectedDate = (Calendar) data.getSerializable("trainDate");

		mFreeChargeInfo = (FreeChargeInfo) data
				.getSerializable("freeChargeInfo");
		String beginTime = mFreeChargeInfo.beginTime;
		String endTime = mFreeChargeInfo.endTime;
		Calendar beginCalendar = DateTimeUtils.getCalendarByPattern(beginTime,
				"yyyy-MM-dd");
		Calendar endCalendar = DateTimeUtils.getCalendarByPattern(endTime,
				"yyyy-MM-dd");
		if (DateTimeUtils.compareCalendar(mCurrSelectedDate, beginCalendar) < 0
				|| DateTimeUtils.compareCalendar(mCurrSelectedDate, endCalendar) > 0
				|| !User.getInstance().isLogin()) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			tvFreeChargeTitle.setText(mFreeChargeInfo.freeChargeTip1);
			tvFreeChargeContent.setText(mFreeChargeInfo.freeChargeTip2);
			tvFreeChargePrice.setText(mContext.getString(R.string.price_pattern,
					mFreeChargeInfo.freeChargeAmount));
			mIsChecked = mFreeChargeInfo.defaultBuyFreeCharge == 1;
			ivFreeChargeChecked
					.setImageResource(mIsChecked ? R.drawable.free_charge_checked
							: R.drawable.free_charge_unchecked);
			manager.mFreeChargePrice = mIsChecked ? mFreeChargeInfo.freeChargeAmount
					: 0;
			manager.mFreeChargeTitle = mFreeChargeInfo.freeChargeTip1;
			manager.mFreeChargeType = mFreeChargeInfo.freeChargeType;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the bound view fields through the view binder.
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_free_charge_checked:
			// The price is set from the current state before mIsChecked flips: checked goes to 0,
			// unchecked to freeChargeAmount.
			if (mIsChecked) {
				if (mIsShowTips) {
				}
				manager.mFreeChargePrice = 0;
				ivFreeChargeChecked
						.setImageResource(R.drawable.free_charge_unchecked);
			} else {
				manager.mFreeChargePrice = mFreeChargeInfo.freeChargeAmount;
				ivFreeChargeChecked
						.setImageResource(R.drawable.free_charge_checked);
			}
			mIsChecked = !mIsChecked;
			EventBus.getDefault().postSticky(
					new OrderFillinRefreshForFreeChargeEvent());
			break;
		case R.id.ll_free_charge_tips:
			// The tip page opens in a web view titled with freeChargeTip1, and only when a link is
			// present.
			if (mFreeChargeInfo == null
					|| TextUtils.isEmpty(mFreeChargeInfo.freeChargeTipLink)) {
				return;
			}
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("title", mFreeChargeInfo.freeChargeTip1);
			intent.putExtra("url", mFreeChargeInfo.freeChargeTipLink);
			mContext.startActivity(intent);
			break;
		}
	}
}
