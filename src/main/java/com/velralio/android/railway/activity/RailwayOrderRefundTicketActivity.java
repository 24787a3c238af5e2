/*
 * Shows a refund screen for one or more tickets, which arrive as a serialized
 * RefundMultiplyTicketIntentEntity under IntentKey_RefundMultiply. onCreate looks up the views
 * first, then fills the notice and passenger list from that entity. The confirm click gathers
 * every usable ticket key and sends one omsTrainApi refund request with the order id and
 * wrapperId. On a non-null, non-error response it shows the server's success tip, or a default
 * tip, then goes back without setting a result code.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwayRefundTicketCustomerAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.RefundMoneyRequestOption;
import com.velralio.android.railway.api.entity.RefundMoneyResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RefundMultiplyTicketIntentEntity;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 退票界面
 */
public class RailwayOrderRefundTicketActivity extends BaseVolleyActivity<IResponse<?>> {
	private static final int JSONTASK_REFUND_MONEY = 0;

	private TextView refundTicketTip;
	private TextView refundTicketConfirm;
	private FlatternListView railway_refund_ticket_customer_list;

	/**
	 * Callers must put the RefundMultiplyTicketIntentEntity extra under this key; initIntentData
	 * reads it with the same key.
	 */
	public static String IntentKey_RefundMultiply = "refund_ticket";
	RefundMultiplyTicketIntentEntity multiplyTicketEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findAllView();
		initIntentData();
		setViewListener();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_order_details_refund_ticket);
		setHeader(R.string.railway_refund_ticket_title);
	}
	
	private void initIntentData() {
		// If the extra is missing the entity stays null, so the notice and list keep their layout
		// state and the confirm button sends nothing.
		multiplyTicketEntity = (RefundMultiplyTicketIntentEntity) getIntent().getSerializableExtra(IntentKey_RefundMultiply);
		if (multiplyTicketEntity != null) {
			refundTicketTip.setText(multiplyTicketEntity.refundInfo != null ? multiplyTicketEntity.refundInfo : "退款金额以铁道部门实退金额为准");
			RailwayRefundTicketCustomerAdapter adapter = new RailwayRefundTicketCustomerAdapter(this);
			// The cast needs tickets to be an ArrayList at runtime; any other List implementation
			// would throw ClassCastException here.
			adapter.setItems((ArrayList<RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity>) multiplyTicketEntity.tickets);
			railway_refund_ticket_customer_list.setAdapter(adapter);
		}
	}

	private void setViewListener() {
		refundTicketConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {

		case R.id.railway_order_detail_refund_ticket_confirm:
			CountlyEventManager.sendClickEvent("trainOrderDetailPage", "refundAssure");
			refundMoney();
			break;

		}
		super.onClick(v);
	}

	private void findAllView() {
		refundTicketTip = (TextView) findViewById(R.id.railway_order_detail_refund_tip_content);
		refundTicketConfirm = (TextView) findViewById(R.id.railway_order_detail_refund_ticket_confirm);
		railway_refund_ticket_customer_list = (FlatternListView) findViewById(R.id.railway_refund_ticket_customer_list);
	}

	/**
	 * 退票
	 */
	private void refundMoney() {
		if (multiplyTicketEntity != null) {
			omsTrainApi api = new omsTrainApi();
			// Null tickets and tickets without a key are skipped. For example, three tickets with
			// one null key give a two-key list. An empty list is still sent.
			List<String> ticketKeys = new ArrayList<String>();
			if (multiplyTicketEntity != null && multiplyTicketEntity.tickets != null) {
				for (RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity entity : multiplyTicketEntity.tickets) {
					if (entity != null && entity.ticketKey != null) {
						ticketKeys.add(entity.ticketKey);
					}
				}
			}
			api.RefundMoney(this, true, multiplyTicketEntity.orderId, ticketKeys, multiplyTicketEntity.wrapperId,
					new AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult>() {
						@Override
						public void onTaskPost(ElongRequest request, RefundMoneyRequestOption option, RefundMoneyResult response) {
							if (response != null && !response.isIsError()) {
								// The default tip is replaced only when the server returns a
								// non-empty successTip.
								String successTip = "申请退票成功";
								if (!TextUtils.isEmpty(response.getSuccessTip())) {
									successTip = response.getSuccessTip();
								}
								ToastUtils.showInfo(RailwayOrderRefundTicketActivity.this, null, successTip);
								// No result code is set here, unlike the 12306 refund screen.
								back();
							}
						}

					});
		}
	}

	/**
	 * Only delegates to the base class; the refund response is handled in refundMoney's own
	 * callback.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
	}
}
