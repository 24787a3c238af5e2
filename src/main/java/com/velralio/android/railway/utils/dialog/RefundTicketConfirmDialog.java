/*
 * Shows a bottom popup asking the user to confirm a train ticket refund, filled with the train,
 * passenger, seat and refund policy details passed to the constructor. The constructor finds views
 * in mainView, wires the confirm and close clicks to this dialog, sets the title, then fills the
 * fields through setData. Confirm calls onConfirmRefundBtnClick, an empty hook that does nothing
 * unless a subclass overrides it; close dismisses the dialog.
 */
package com.velralio.android.railway.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.widget.dialog.BaseHttpDialog;
import com.velralio.android.railway.api.entity.OrderDetailsPassenger;
import com.velralio.android.railway.api.entity.OrderDetailsSeat;
import com.velralio.android.railway.api.entity.OrderDetailsTicket;
import com.velralio.android.railway.api.entity.RefundInfoVerifyCodeResult;
import com.velralio.android.railway.api.entity.TrainOrderDetail;

public class RefundTicketConfirmDialog extends BaseHttpDialog implements
		View.OnClickListener {
	TextView infoConfirm;
	ImageView infoClose;

	public RefundTicketConfirmDialog(Context context,
			TrainOrderDetail orderDetails, OrderDetailsTicket orderDetailsTicket,
			RefundInfoVerifyCodeResult refundInfoVerifyCodeResult) {
		// The superclass constructor must run first, because every view lookup below reads
		// mainView.
		super(context);	
		infoConfirm = (TextView) mainView.findViewById(R.id.train_ticket_refund_info_confirm);
		infoConfirm.setOnClickListener(this);
		infoClose = (ImageView) mainView.findViewById(R.id.railway_ticket_refund_info_pop_close);
		infoClose.setOnClickListener(this);
		((TextView) mainView.findViewById(R.id.bottom_popup_title)).setText(R.string.ticketrefund_confirm);
		setData(orderDetails, orderDetailsTicket, refundInfoVerifyCodeResult);
	}
	/**
	 * 退票确认界面的数据处理.
	 */
	private void setData(TrainOrderDetail orderDetails,
			OrderDetailsTicket orderDetailsTicket,
			RefundInfoVerifyCodeResult refundInfoVerifyCodeResult) {
		// With no order details, the train number and time views keep whatever the layout gives
		// them.
		if (orderDetails != null) {
			String trainNo = orderDetails.getTrainNo();
			String start = orderDetails.getFromStation();
			String end = orderDetails.getToStation();

			String departDate = orderDetails.getDepartDate();
			String departTime = orderDetails.getDepartTime();
			String arriveTime = orderDetails.getArriveTime();
			((TextView) mainView.findViewById(R.id.train_num)).setText(String
					.format(getContext().getString(R.string.field_train_num),
							trainNo, start, end));
			((TextView) mainView.findViewById(R.id.train_time)).setText(String
					.format(getContext().getString(
							R.string.field_train_datetime), departDate,
							departTime, arriveTime));
		}
		if (orderDetailsTicket != null) {
			// Passenger and seat are read without their own null checks, so a non-null ticket must
			// carry both.
			OrderDetailsPassenger orderDetailsPassenger = orderDetailsTicket
					.getPassenger();
			String name = orderDetailsPassenger.getName();
			String certType = orderDetailsPassenger.getCertType();
			String certNo = orderDetailsPassenger.getCertNo();

			OrderDetailsSeat orderDetailsSeat = orderDetailsTicket.getSeat();
			// The seat text joins seat number and seat type with no separator, e.g. "12" and "A"
			// give "12A".
			String seatType = orderDetailsSeat.getSeatType();
			String seatNo = orderDetailsSeat.getSeatNo();

			((TextView) mainView.findViewById(R.id.train_sites_type))
					.setText(seatNo.concat(seatType));
			((TextView) mainView
					.findViewById(R.id.train_passenger_name_certtype))
					.setText(name.concat("/").concat(certType));
			((TextView) mainView.findViewById(R.id.train_passenger_name_certno))
					.setText(certNo);
		}
		TextView refoundInfoView = (TextView) mainView.findViewById(R.id.train_order_refund_info);
		// Each policy is written on its own line with a trailing newline, so policies "a" and "b"
		// give "a\nb\n"; a null or empty list leaves the view unchanged.
		if(refundInfoVerifyCodeResult != null && refundInfoVerifyCodeResult.result!=null && refundInfoVerifyCodeResult.result.size()>0){
			StringBuffer sb = new StringBuffer();
			int j = refundInfoVerifyCodeResult.result.size();
			for (int i = 0;i< j;i++) {
			    sb.append(refundInfoVerifyCodeResult.result.get(i).policy).append("\n");
			}
			refoundInfoView.setText(sb.toString());
		}
		
	}

	@Override
	public void setParentView() {
		// Supplies the layout resource id for this popup.
		this.parentViewId = R.layout.myelong_train_ticket_refund_info;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks from any other view id fall through and do nothing.
		switch(id){
		case R.id.train_ticket_refund_info_confirm:
			// Passes this dialog so an override can read or dismiss it.
			onConfirmRefundBtnClick(this);
			break;
		case R.id.railway_ticket_refund_info_pop_close:
			dismiss();
			break;
		}
	}

	/**
	 * 点击确认按钮时的回调口.
	 */
	public void onConfirmRefundBtnClick(RefundTicketConfirmDialog uvDialog) {

	}
	@Override
    public void show() {
		// Only delegates to the superclass.
		super.show();
    }

}
