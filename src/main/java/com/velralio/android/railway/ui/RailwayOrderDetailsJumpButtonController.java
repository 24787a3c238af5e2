/*
 * Drives the order detail page's refund button. setView looks up the button and its row and
 * registers this controller for clicks on the button. onViewClick routes that click to
 * refundTicket. Each setData overload shows or hides both views together. setView must run before
 * setData, because both view fields are null until then.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;

import com.velralio.android.railway.R;

import java.util.Calendar;

/**
 * Refund button of the order detail page; refundTicket is the hook subclasses fill. The button and
 * its row show only when the order has a ticket that can be refunded.
 */
public class RailwayOrderDetailsJumpButtonController extends BaseUiController {

	View railway_order_order_details_jump_button;
	View railway_order_order_details_jump_button_refund_ticket;

	public RailwayOrderDetailsJumpButtonController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_order_details_jump_button = this.act.findViewById(R.id.railway_order_order_details_jump_button);
		railway_order_order_details_jump_button_refund_ticket = this.act.findViewById(R.id.railway_order_order_details_jump_button_refund_ticket);
		// Only the refund button gets the listener; the row view gets none here.
		railway_order_order_details_jump_button_refund_ticket.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.railway_order_order_details_jump_button_refund_ticket) {
			refundTicket();
		}
	}

	/**
	 * Empty hook, reached only through onViewClick.
	 */
	public void refundTicket() {
	}

	/**
	 * 艺龙订单：有可退的票时显示退票按钮。
	 */
	public void setData(boolean isElongOrder, String orderStatusCode, boolean isRefundable, boolean isGrabTicket) {
		// Both flags must be true. For example, isElongOrder true with isRefundable false hides
		// the button. orderStatusCode and isGrabTicket are not consulted.
		setRefundVisible(isElongOrder && isRefundable);
	}

	/**
	 * 12306 订单：有可退的票时显示退票按钮。
	 */
	public void setData(boolean isShowHotel, String toStation, String arriveTime, Calendar arriveDate,
			String orderStatusCode, String mode, boolean isRefundable) {
		// Only isRefundable decides; the other arguments are not consulted.
		setRefundVisible(isRefundable);
	}

	private void setRefundVisible(boolean visible) {
		railway_order_order_details_jump_button_refund_ticket.setVisibility(visible ? View.VISIBLE : View.GONE);
		railway_order_order_details_jump_button.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
