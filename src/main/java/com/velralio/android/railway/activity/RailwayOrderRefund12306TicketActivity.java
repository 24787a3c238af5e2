/*
 * Shows a refund screen for one passenger, whose order ids, refund notice, name and ID come in as
 * string intent extras. On confirm it sends a refund through oms12306Api. An order id selects the
 * request built from orderId and orderItemId; without one, a request with no identifiers is sent.
 * findAllView must run before initIntentData, because initIntentData writes into the views it
 * looks up. A non-null, non-error response shows a toast, returns RESULT_OK to the caller and
 * leaves the screen; the callbacks do nothing else.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwayRefundTicketCustomerAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.api.entity.Refund12306MoneyRequestOption;
import com.velralio.android.railway.api.entity.RefundThirdParty12306MoneyRequestOption;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RefundMultiplyTicketIntentEntity;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;

/**
 * 12306订单详情—退票界面
 * 
 */
public class RailwayOrderRefund12306TicketActivity extends
		BaseVolleyActivity<IResponse<?>> {
	private static final int JSONTASK_REFUNDMONEY_12306 = 0;
	private static final int JSONTASK_THIRDPARTY_REFUNDMONEY_12306 = 1;

	private TextView refundTicketTip;
	private TextView refundTicketConfirm;
	private FlatternListView railway_refund_ticket_customer_list;

	// 接收数据
	private String orderId;
	private String orderItemId;
	private String refundInfo;
	private String passengerName;
	private String passengerCert;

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
		orderItemId = getIntent().getStringExtra("orderItemId");
		orderId = getIntent().getStringExtra("orderId");
		refundInfo = getIntent().getStringExtra("refundInfo");
		passengerName = getIntent().getStringExtra("passengerName");
		passengerCert = getIntent().getStringExtra("passengerCert");

		// Only a missing extra (null) falls back to the fixed notice; an empty string is shown as
		// is.
		refundTicketTip.setText(refundInfo != null ? refundInfo : "退款金额以铁道部门实退金额为准");

		// 设置乘客信息
		ArrayList<RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity> mList = new ArrayList<RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity>();
		// The single passenger is wrapped in a one-element list so the list adapter that the
		// multi-ticket refund screen also uses can render it.
		RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity entity = new RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity();
		entity.passengerCert = passengerCert;
		entity.passengerName = passengerName;
		mList.add(entity);

		RailwayRefundTicketCustomerAdapter adapter = new RailwayRefundTicketCustomerAdapter(
				this);
		adapter.setItems(mList);
		railway_refund_ticket_customer_list.setAdapter(adapter);
	}

	private void setViewListener() {
		refundTicketConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// While the window is locked the click is dropped entirely, including the superclass
		// onClick at the end.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {

		case R.id.railway_order_detail_refund_ticket_confirm:
			CountlyEventManager
					.sendClickEvent("trainOrderDetailPage", "refundAssure");
			if (Utils.isEmptyString(orderId)) {
				// 无订单号时走第三方退票
				refundThirdPatry12306Money();
			} else {
				// 12306退票
				refundMoney12306();
			}

			break;

		}
		// Runs after the switch for every click that got past the lock check, the confirm button
		// included.
		super.onClick(v);
	}

	private void findAllView() {
		refundTicketTip = (TextView) findViewById(R.id.railway_order_detail_refund_tip_content);
		refundTicketConfirm = (TextView) findViewById(R.id.railway_order_detail_refund_ticket_confirm);
		railway_refund_ticket_customer_list = (FlatternListView) findViewById(R.id.railway_refund_ticket_customer_list);
	}

	/**
	 * 12306退票
	 */
	private void refundMoney12306() {
		oms12306Api api = new oms12306Api();
		// Only orderId and orderItemId are sent; the passenger name and certificate are used just
		// for display.
		api.Refund12306Money(this, true, orderId, orderItemId,
				new AbstractApiCallback<Refund12306MoneyRequestOption, BaseRailwayResponse>() {
					@Override
					public void onTaskPost(ElongRequest request,
							Refund12306MoneyRequestOption option,
							BaseRailwayResponse response) {
						// A null response or one flagged as an error leaves the screen open with
						// no toast from this callback.
						if (response != null && !response.isIsError()) {
							ToastUtils.showInfo(
									RailwayOrderRefund12306TicketActivity.this,
									null, "退票成功!");
							// RESULT_OK is set before back() so the calling screen can tell that
							// the refund went through.
							setResult(RESULT_OK);
							back();
						}
					}

				});
	}

	/**
	 * 第三方12306退票
	 */
	private void refundThirdPatry12306Money() {
		oms12306Api api = new oms12306Api();
		// Unlike refundMoney12306, this call passes no order, item or passenger identifiers.
		api.RefundThirdParty12306Money(this, true,
				new AbstractApiCallback<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse>() {
					@Override
					public void onTaskPost(ElongRequest request,
							RefundThirdParty12306MoneyRequestOption option,
							BaseRailwayResponse response) {
						if (response != null && !response.isIsError()) {
							ToastUtils.showInfo(
									RailwayOrderRefund12306TicketActivity.this,
									null, "退票成功!");
							setResult(RESULT_OK);
							back();
						}
					}

				});
	}

	/**
	 * Only delegates to the base class; refund results are handled in the per-request callbacks.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

	}
}
