/*
 * Drives the ticket-delivery section of the train order form: it binds its views, shows or hides
 * the section by the chosen seat, and tracks whether delivery is on. Toggling delivery or choosing
 * a new seat calls getDeliverAddressInfo, which reports the stored delivery address and any cached
 * area lookup through the callback given to the constructor. Tapping the address row opens the
 * address picker, and its result, passed back through onActivityResult, fills mCurSelectAddr and
 * the address text. setView must run before the other methods, since they use the views it finds.
 * Before submitting, validator checks that an address was picked whenever delivery counts as on.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectInvoiceActivity;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.base.widget.Switch;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.DeliveryAddressModule.DeliveryAddress;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.utils.ToastUtils;

public class RailwayOrderFillinDeliverTicketController extends BaseUiController {

	/**
	 * Address last returned by the picker; it is sent back to the picker so the current choice can
	 * be shown, and validator requires it when delivery is on. It stays null until a result
	 * arrives, and becomes null again if a result lacks the extra.
	 */
	private SelectInvoiceAddrEntity mCurSelectAddr;
	/**
	 * Cache of the last area lookup: getDeliverAddressInfo reuses curAreaIdEntity only when
	 * curAreaId equals the stored address's area id and the entity is non-null, and otherwise
	 * clears both.
	 */
	String curAreaId;
	GetDeliveryByAreaIdResponse curAreaIdEntity;
	boolean isShowSwichMode = true;// 是否显示开关模式，包含了隐藏和显示

	/**
	 * False when the selected seat does not offer delivery; isSwitchChecked then reports delivery
	 * as off, whatever the switch shows.
	 */
	boolean isVisble = true;

	private String mStartDate;

	/** True while the switch is set from code, so the listener does not handle that change. */
	private boolean mIgnoreSwitchChange;

	public RailwayOrderFillinDeliverTicketController(Activity act, String starDate,
			IDeliverTicketValidatCallBack validatCallBack) {
		super(act);
		this.mStartDate = starDate;
		mIDeliverTicketValidatCallBack = validatCallBack;
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_fillin_deliver_ticket_container = (LinearLayout) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_container);
		railway_order_fillin_deliver_ticket_switch_container = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_switch_container);
		railway_order_fillin_deliver_ticket_switch = (Switch) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_switch);
		railway_order_fillin_deliver_ticket_line = act.findViewById(R.id.railway_order_fillin_deliver_ticket_line);
		railway_order_fillin_deliver_ticket_address_container = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_address_container);
		railway_order_fillin_deliver_ticket_address_value = (TextView) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_address_value);
		railway_order_fillin_deliver_ticket_address_value_hint = (TextView) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_address_value_hint);
		railway_order_fillin_deliver_ticket_address_icon = (ImageView) act
				.findViewById(R.id.railway_order_fillin_deliver_ticket_address_icon);
		tv_order_fillin_send_ticket_tip = (TextView) act.findViewById(R.id.tv_order_fillin_send_ticket_tip);
		railway_order_fillin_deliver_ticket_address_container.setOnClickListener(this);
		// Set before the listener is attached, so the initial off state sends no event and makes
		// no address query.
		railway_order_fillin_deliver_ticket_switch.setChecked(false);
		railway_order_fillin_deliver_ticket_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!mIgnoreSwitchChange) {
					RailwayOrderFillinDeliverTicketController.this.onSwitchCheckedChanged(buttonView, isChecked);
				}
			}
		});
	}

	private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			railway_order_fillin_deliver_ticket_line.setVisibility(View.VISIBLE);
			railway_order_fillin_deliver_ticket_address_container.setVisibility(View.VISIBLE);
		} else {
			railway_order_fillin_deliver_ticket_line.setVisibility(View.GONE);
			railway_order_fillin_deliver_ticket_address_container.setVisibility(View.GONE);
		}
		tv_order_fillin_send_ticket_tip.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		// The same event name is sent whether the switch turns on or off.
		CountlyEventManager.sendClickEvent("trainFillinOrderPage", "expressOn");
		// Re-reads the address with the new switch state; when the switch is turned off this
		// yields onCallBack(null, null).
		getDeliverAddressInfo(true, mIDeliverTicketValidatCallBack);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_order_fillin_deliver_ticket_address_container: {
			Intent it = new Intent(act, RailwaySelectInvoiceActivity.class);
			it.putExtra("TRANSFER_PASSENGER_START_DATE", mStartDate); // 出发日期
			it.putExtra("TRANSFER_PASSENGER_ADDRESS", mCurSelectAddr);
			it.putExtra("TRANSFER_ADDRESS_NEED_VERIFY", true);
			// Request code 1; onActivityResult here does not check it, so the activity should pass
			// it only this request's result.
			act.startActivityForResult(it, 1);
		}
			break;
		}
	}

	/**
	 * Receives (null, null) when delivery is off or no stored address with area info exists;
	 * otherwise it receives the stored address with the cached area response.
	 */
	public interface IDeliverTicketValidatCallBack {
		void onCallBack(DeliveryAddress addressEntity, GetDeliveryByAreaIdResponse curAreaIdEntity);
	}

	LinearLayout railway_order_fillin_deliver_ticket_container;

	Switch railway_order_fillin_deliver_ticket_switch;

	View railway_order_fillin_deliver_ticket_line;

	RelativeLayout railway_order_fillin_deliver_ticket_address_container, railway_order_fillin_deliver_ticket_switch_container;
	TextView railway_order_fillin_deliver_ticket_address_value_hint;
	TextView railway_order_fillin_deliver_ticket_address_value;

	ImageView railway_order_fillin_deliver_ticket_address_icon;

	TextView tv_order_fillin_send_ticket_tip;

	/** 复用回调 **/
	IDeliverTicketValidatCallBack mIDeliverTicketValidatCallBack;

	/** 判断配送车票是否可以下单 **/
	public boolean validator() {
		// Checked only when delivery counts as on, so a hidden section or an unchecked switch
		// passes; both the shown text and mCurSelectAddr must be present.
		if (isSwitchChecked()) {
			String addr = railway_order_fillin_deliver_ticket_address_value.getText().toString();
			if (TextUtils.isEmpty(addr) || mCurSelectAddr == null) {
				ToastUtils.showToast(act, "配送地址不能为空");
				return false;
			}
		}
		return true;
	}

	public SelectInvoiceAddrEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Read for any non-null data, whatever the request or result code; a missing extra
			// sets the selection back to null, and null is returned.
			mCurSelectAddr = (SelectInvoiceAddrEntity) data.getExtras().get(
					"TRANSFER_PASSENGER_ADDRESS_BACK");
			if (mCurSelectAddr != null) {
				// Builds two lines: for example, name A, phone 1, city C, district D and addrs E
				// give "A 1" on the first line and "CDE" on the second.
				StringBuilder address = new StringBuilder();
				address.append(mCurSelectAddr.persionName);
				address.append(" ");
				address.append(mCurSelectAddr.phoneNo);
				address.append("\n");
				address.append(mCurSelectAddr.city);
				address.append(mCurSelectAddr.district);
				address.append(mCurSelectAddr.addrs);
				railway_order_fillin_deliver_ticket_address_value.setText(address);
				// The builder always holds the space and newline, so it is not empty here, and the
				// hint is hidden once a result is shown.
				if (TextUtils.isEmpty(address)) {
					railway_order_fillin_deliver_ticket_address_value_hint.setVisibility(View.VISIBLE);
				} else {
					railway_order_fillin_deliver_ticket_address_value_hint.setVisibility(View.GONE);
				}
			}
		} else {
			return null;
		}
		return mCurSelectAddr;
	}

	/**
	 * Despite its name, this returns the picker's address, not the area lookup, and it is null
	 * until a result arrives.
	 */
	public SelectInvoiceAddrEntity getCurAreaIdEntity() {
		return mCurSelectAddr;
	}

	public void updateShowSwitch(int selectSeatType, TrainSeat selectedTrainSeat) {
		OperatedModule.isSendTicketSwitchOn(act);
		// Delivery is offered only when the seat's supportServiceType contains "1"; a null seat or
		// a null supportServiceType hides the whole section.
		if (selectedTrainSeat != null && selectedTrainSeat.supportServiceType != null
				&& selectedTrainSeat.supportServiceType.contains("1")) {
			isVisble = true;
			railway_order_fillin_deliver_ticket_container.setVisibility(View.VISIBLE);
			// Seat type 0 shows the switch, off by default. Any other type hides the switch and
			// shows the address row with the switch checked, so delivery counts as on.
			if (selectSeatType == 0) {
				isShowSwichMode = true;
				railway_order_fillin_deliver_ticket_switch_container.setVisibility(View.VISIBLE);
				railway_order_fillin_deliver_ticket_line.setVisibility(View.VISIBLE);
				// The guard keeps the listener from handling this change made in code and sending
				// the click event for it.
				mIgnoreSwitchChange = true;
				railway_order_fillin_deliver_ticket_switch.setChecked(false);
				mIgnoreSwitchChange = false;
				// Called directly, as the listener ignores this change, so the off state is applied
				// to the address row and tip, and the address is queried again.
				onSwitchCheckedChanged(null, false);
			} else {
				railway_order_fillin_deliver_ticket_switch_container.setVisibility(View.GONE);
				railway_order_fillin_deliver_ticket_line.setVisibility(View.GONE);
				railway_order_fillin_deliver_ticket_address_container.setVisibility(View.VISIBLE);
				mIgnoreSwitchChange = true;
				railway_order_fillin_deliver_ticket_switch.setChecked(true);
				mIgnoreSwitchChange = false;
				tv_order_fillin_send_ticket_tip.setVisibility(View.VISIBLE);
			}
		} else {
			isVisble = false;
			railway_order_fillin_deliver_ticket_container.setVisibility(View.GONE);
			railway_order_fillin_deliver_ticket_switch_container.setVisibility(View.GONE);
			railway_order_fillin_deliver_ticket_line.setVisibility(View.GONE);
			railway_order_fillin_deliver_ticket_address_container.setVisibility(View.GONE);
			tv_order_fillin_send_ticket_tip.setVisibility(View.GONE);
		}
		// Runs after every branch, so the callback can learn the new state; a hidden section
		// reports (null, null).
		getDeliverAddressInfo(true, mIDeliverTicketValidatCallBack);
	}

	private boolean isSwitchChecked() {
		// Hidden gives false; visible without switch mode gives true; visible in switch mode gives
		// the switch's checked state.
		return isVisble && (!isShowSwichMode || (isShowSwichMode && railway_order_fillin_deliver_ticket_switch.isChecked()));
	}

	public DeliveryAddress getDeliverAddressEntity() {
		// Reads the stored address on each call; nothing is cached here.
		DeliveryAddress addressEntity = DeliveryAddressModule.getDeliveryMessage(act);
		return addressEntity;
	}

	private void getDeliverAddressInfo(final boolean dilogFlag, final IDeliverTicketValidatCallBack callback) {// 查询地址
		if (isSwitchChecked()) {
			String detailAddr = "";
			DeliveryAddress addressEntity = DeliveryAddressModule.getDeliveryMessage(act);
			if (addressEntity != null && addressEntity.areaInfo != null) {
				detailAddr = addressEntity.areaInfo.provinceName + addressEntity.areaInfo.cityName
						+ addressEntity.areaInfo.areaName + addressEntity.details;
			}
			// A null address or areaInfo leaves detailAddr empty, which also keeps the areaInfo
			// dereference below from running on null.
			if (TextUtils.isEmpty(detailAddr)) {
				if (callback != null) {
					callback.onCallBack(null, null);
				}
			} else {
				String tmpAreaId = addressEntity.areaInfo.areaId;
				// On any mismatch the cache is cleared and no callback is made on this path; only
				// a matching area id with a cached response reports the address again.
				if (tmpAreaId == null || curAreaId == null || !tmpAreaId.equals(curAreaId) || curAreaIdEntity == null) {
					curAreaId = "";
					curAreaIdEntity = null;
				} else if (callback != null) {// 已经查过地址了，不要再查了
					callback.onCallBack(addressEntity, curAreaIdEntity);
				}
			}
		} else if (callback != null) {
			callback.onCallBack(null, null);
		}
	}
}
