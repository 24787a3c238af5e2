/*
 * Manages the seat-choice and ticket-delivery section of a train order fill-in screen. setView
 * binds the views, and setData must come after it because it writes to those views. setData
 * records the passenger count, seeds a type-1 selection, may request delivery info for the stored
 * address, and trims any held selection to the passenger count. Clicking the section opens a
 * selection activity with request code 70. onActivityResult reads the returned seat result and
 * delivery response, updates the labels and notifies the callback. The shared fields result and
 * curAreaIdEntity are what validator checks before the order can proceed.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectChooseSeatInfoActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaidReqOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatNumAddorSubtractCSResult;
import com.velralio.android.railway.ui.seat.result.SeatSelectCSResult;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;

public class RailwayOrderFillinSelectChooseSeatController extends
		BaseUiController {

	/**
	 * View references filled by setView; they are null until then, so setData and onActivityResult
	 * must not run before setView.
	 */
	TextView railway_order_fillin_select_chooseseat_field,
			railway_order_fillin_select_chooseseat_value,
			railway_order_fillin_select_chooseseat_address_value,
			tv_delivery_address_tips;
	LinearLayout railway_order_fillin_select_chooseseat_container;
	RelativeLayout railway_order_fillin_select_chooseseat_info,
			railway_order_fillin_select_chooseseat_address_container;

	/**
	 * Written only in onActivityResult when a delivery response comes back. It picks between the
	 * two address alert strings and stops initDeliveryByAreaId from sending its request.
	 */
	boolean mIsSelectInsuranceNew = false;

	ISelectChooseSeatCallBack selectChooseSeatCallBack;

	/**
	 * customerSize stays 0 until setData; while it is 0, a click shows a toast instead of opening
	 * the selection page.
	 */
	int trainSeatCode, customerSize, orderfillinType;

	String dateStr;
	String curAreaId;// 配送地址ID
	ArrayList<String> surpportChooseMode;

	/**
	 * The current seat selection. Null means nothing is chosen, and validator also skips the
	 * address checks when surpportType is 0.
	 */
	BaseChooseSeatResult result;
	/**
	 * Delivery info for the chosen area. It is set either from the activity result or from the
	 * area request, and validator rejects a nonzero seat type while it is null.
	 */
	GetDeliveryByAreaIdResponse curAreaIdEntity;

	/**
	 * Only stores the arguments; no view is touched until setView is called.
	 */
	public RailwayOrderFillinSelectChooseSeatController(Activity act,
			String dateStr, ArrayList<String> surpportChooseMode,
			int trainSeatCode, int orderfillinType,
			ISelectChooseSeatCallBack selectChooseSeatCallBack) {
		super(act);
		this.dateStr = dateStr;
		this.surpportChooseMode = surpportChooseMode;
		this.trainSeatCode = trainSeatCode;
		this.orderfillinType = orderfillinType;
		this.selectChooseSeatCallBack = selectChooseSeatCallBack;
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_fillin_select_chooseseat_container = (LinearLayout) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_container);

		railway_order_fillin_select_chooseseat_info = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_info);
		railway_order_fillin_select_chooseseat_field = (TextView) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_field);
		railway_order_fillin_select_chooseseat_value = (TextView) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_value);
		railway_order_fillin_select_chooseseat_address_container = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_address_container);
		railway_order_fillin_select_chooseseat_address_value = (TextView) act
				.findViewById(R.id.railway_order_fillin_select_chooseseat_address_value);
		tv_delivery_address_tips = (TextView) act
				.findViewById(R.id.tv_delivery_address_tips);

		// Only the container is registered, with the controller itself as listener; onViewClick
		// handles that id.
		railway_order_fillin_select_chooseseat_container.setOnClickListener(this);

	}

	/**
	 * Returns false when the mode list is null or empty, or when the order type maps to
	 * ORDERFILLIN_FOLD_DAIFU; otherwise it returns true.
	 */
	public boolean isSurpportChooseSeatMode() {
		if (surpportChooseMode == null || surpportChooseMode.size() == 0) {
			return false;
		}

		if (ElongOrderFillinModule.OrderFillinType.CreateType(orderfillinType)
				.equals(ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_DAIFU)) {
			return false;
		}
		return true;
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_order_fillin_select_chooseseat_container:
			if (customerSize == 0) {
				ToastUtils.showToast(act, "您还没有选乘客");
				return;
			}
			gotoSelectChooseSeatPage();
			break;
		}
	}

	public BaseChooseSeatResult getSelectedChooseSeat() {
		return result;
	}

	public int getSelectedChooseSeatTypeCode() {
		// Returns 0 when nothing is selected, the same value validator treats as no seat type.
		return result != null ? result.surpportType : 0;
	}

	/**
	 * The call order matters. initSelectSeatType may create the result that initDeliveryByAreaId
	 * needs, and compatibility then trims that result to the new passenger count. The container is
	 * hidden on every call.
	 */
	public void setData(int customerSize, int selectSeatType,
			boolean isSelectInsuranceNew) {
		this.customerSize = customerSize;
		railway_order_fillin_select_chooseseat_container.setVisibility(View.GONE);
		initSelectSeatType(selectSeatType);
		initDeliveryByAreaId();
		compatibility();
	}

	/**
	 * Sends the current result so the page can start from it. Request code 70 must match the case
	 * in onActivityResult.
	 */
	public void gotoSelectChooseSeatPage() {
		Intent i = new Intent(act, RailwaySelectChooseSeatInfoActivity.class);
		i.putExtra("customerSize", customerSize);
		i.putExtra("surpportChooseMode", surpportChooseMode);
		i.putExtra("seatresult", result);
		i.putExtra("trainSeatCode", trainSeatCode);
		i.putExtra("dateStr", dateStr);
		act.startActivityForResult(i, 70);
	}

	public GetDeliveryByAreaIdResponse getCurAreaIdEntity() {
		return curAreaIdEntity;
	}

	public void setCurAreaIdEntity(GetDeliveryByAreaIdResponse curAreaIdEntity) {
		this.curAreaIdEntity = curAreaIdEntity;
	}

	/**
	 * Returns true for code 70 even if the user cancelled. State changes only on RESULT_OK with
	 * non-null data, and result is then overwritten even when the extra is absent.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data, boolean isSelectInsuranceNew) {
		boolean handled = false;
		switch (requestCode) {
		case 70:
			handled = true;
			if (resultCode == Activity.RESULT_OK && data != null) {
				result = (BaseChooseSeatResult) data
						.getSerializableExtra("seatresult");
				// Non-empty tips show the address row; otherwise the label is cleared and the row
				// hidden.
				if (result != null && StringUtils.isNotEmpty(result.fillOrderPageTips)) {
					railway_order_fillin_select_chooseseat_value
							.setText(result.fillOrderPageTips);
					railway_order_fillin_select_chooseseat_address_container
							.setVisibility(View.VISIBLE);
				} else {
					railway_order_fillin_select_chooseseat_value.setText("");
					railway_order_fillin_select_chooseseat_address_container
							.setVisibility(View.GONE);
				}

				GetDeliveryByAreaIdResponse res = (GetDeliveryByAreaIdResponse) data
						.getSerializableExtra("delivery_address_whole");
				// With no delivery response, the entity and tip are cleared, so validator will
				// later reject a nonzero seat type.
				if (res == null) {
					curAreaIdEntity = null;
					railway_order_fillin_select_chooseseat_address_value
							.setText("");
					tv_delivery_address_tips.setText("");
					tv_delivery_address_tips.setVisibility(View.GONE);
				} else {
					// The address text comes from DeliveryAddressModule's stored message, not from
					// the returned intent.
					final DeliveryAddressModule.DeliveryAddress addressEntity = DeliveryAddressModule
							.getDeliveryMessage(act);
					if (addressEntity != null && addressEntity.areaInfo != null) {
						curAreaId = addressEntity.areaInfo.areaId;
					}
					curAreaIdEntity = res;
					mIsSelectInsuranceNew = isSelectInsuranceNew;
					if (addressEntity != null && addressEntity.areaInfo != null) {
						// Province, city, area and the detail text are joined with no separator,
						// e.g. "P"+"C"+"A"+"street 1" gives "PCAstreet 1".
						String detailAddr = addressEntity.areaInfo.provinceName
								+ addressEntity.areaInfo.cityName
								+ addressEntity.areaInfo.areaName
								+ addressEntity.details;
						railway_order_fillin_select_chooseseat_address_value
								.setText(StringUtils.isNotEmpty(detailAddr) ? detailAddr : "");

						tv_delivery_address_tips.setText(act
								.getString(
										mIsSelectInsuranceNew ? R.string.delivery_address_alert2
												: R.string.delivery_address_alert,
										StringUtils.isNotEmpty(detailAddr) ? detailAddr : ""));
						if (TextUtils.isEmpty(detailAddr)) {
							tv_delivery_address_tips.setVisibility(View.GONE);
						} else {
							tv_delivery_address_tips
									.setVisibility(View.VISIBLE);
						}
					}
				}
				// Called on every successful return, passing result and res even when either is
				// null.
				if (selectChooseSeatCallBack != null) {
					selectChooseSeatCallBack.onCallBack(result,
							res);
				}

			}
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Runs the seat check first. For a nonzero type it then needs a shown address, a stored
	 * address and curAreaIdEntity. A non-null isCanDeliver other than "0" blocks the order with a
	 * dialog showing deliverDescription or a fallback string; a null value or "0" passes.
	 */
	public boolean validator() {
		if (!validateSelectSeat()) {
			return false;
		}

		if (result != null && result.surpportType != 0) {
			String text = railway_order_fillin_select_chooseseat_address_value
					.getText().toString();
			DeliveryAddressModule.DeliveryAddress addressEntity = DeliveryAddressModule
					.getDeliveryMessage(act);
			if (TextUtils.isEmpty(text) || addressEntity == null
					|| curAreaIdEntity == null) {
				ToastUtils.showToast(act,
						act.getString(R.string.delivery_address_is_not_null));
				return false;
			}

			if (curAreaIdEntity.isCanDeliver != null
					&& !curAreaIdEntity.isCanDeliver.equals("0")) {
				DialogUtils
						.showInfo(
								act,
								null,
								curAreaIdEntity.deliverDescription != null ? curAreaIdEntity.deliverDescription
										: act.getString(R.string.delivery_address_disable));
				return false;
			}
		}
		return true;
	}

	/**
	 * Null result passes. Types 3 to 6 need a nonzero num. Type 2 needs exactly one name per
	 * passenger: with 3 passengers, 2 names give the first toast and 4 give the second. Any other
	 * type passes. The casts assume each type code comes with the matching subclass.
	 */
	public boolean validateSelectSeat() {
		if (result == null) {
			return true;
		}
		switch (result.surpportType) {
		case 3:
		case 4:
		case 5:
		case 6:
			SeatNumAddorSubtractCSResult scsResult = (SeatNumAddorSubtractCSResult) result;
			if (scsResult.num == 0) {
				ToastUtils.showToast(act, "您还没有填写选座信息");
				return false;
			}
			break;
		case 2:
			SeatSelectCSResult csResult = (SeatSelectCSResult) result;
			int seatesNum = 0;
			if (csResult.nameList != null) {
				seatesNum = csResult.nameList.size();
			}
			if (seatesNum < customerSize) {
				ToastUtils.showToast(act, "还有乘客未选座席，请重新选择");
				return false;
			} else if (seatesNum > customerSize) {
				ToastUtils.showToast(act, "选择的座位数量和人数不符，请重新选择");
				return false;
			}
			break;
		}
		return true;
	}

	// 按乘客人数裁剪已选座位并重新生成提示文字
	private void compatibility() {
		if (result != null) {
			switch (result.surpportType) {
			case 3:
			case 4:
			case 5:
			case 6:
				SeatNumAddorSubtractCSResult scsResult = (SeatNumAddorSubtractCSResult) result;
				if (scsResult.num > customerSize) {
					scsResult.num = customerSize;
				}
				if (result.surpportType == 5) {
					result.fillOrderPageTips = act.getString(
							R.string.select_choose_seat_window_tips,
							scsResult.num);
				}
				if (result.surpportType == 3) {
					result.fillOrderPageTips = act.getString(
							R.string.select_choose_seat_lower_tips,
							scsResult.num);
				}
				if (result.surpportType == 4) {
					result.fillOrderPageTips = act.getString(
							R.string.select_choose_seat_upper_tips,
							scsResult.num);
				}
				if (result.surpportType == 6) {
					result.fillOrderPageTips = act.getString(
							R.string.select_choose_seat_continue_tips,
							scsResult.num);
				}
				// Clears the tip when there are no passengers or the count is zero, overriding the
				// text set above.
				if (customerSize == 0 || scsResult.num == 0) {
					result.fillOrderPageTips = "";
				}
				break;
			case 2:
				SeatSelectCSResult csResult = (SeatSelectCSResult) result;
				ArrayList<String> mSeatDetailNameList = csResult.nameList;
				int seatesNum = 0;
				if (mSeatDetailNameList != null) {
					seatesNum = mSeatDetailNameList.size();
				}
				// Only a surplus is handled: if seats are equal to or fewer than passengers,
				// seatesParam, seates and the tips stay unchanged.
				int cha = seatesNum - customerSize;
				if (cha > 0) {
					// Drops names from the end of the list in place. For example, [A, B, C] with 2
					// passengers becomes [A, B].
					while (cha-- > 0 && mSeatDetailNameList != null
							&& mSeatDetailNameList.size() > 0) {
						mSeatDetailNameList.remove(mSeatDetailNameList.size() - 1);
					}
					boolean isAddSign = false;
					StringBuilder builder = new StringBuilder();
					int i = 0;
					// Puts "#" once, before the first name ending in "1", then removes every "1"
					// character. For example, [A, B1, C1] gives "A#B1C1" and then "A#BC".
					for (i = 0; i < mSeatDetailNameList.size(); i++) {
						if (!isAddSign && mSeatDetailNameList.get(i).endsWith("1")) {
							builder.append("#");
							isAddSign = true;
						}
						builder.append(mSeatDetailNameList.get(i));
					}
					String seatesParam = builder.toString();
					seatesParam = seatesParam.replace("1", "");
					csResult.seatesParam = seatesParam;
					// 重新设置Tips
					builder = new StringBuilder();
					// Joins the names with "、" and no trailing separator, e.g. "A、B1".
					for (i = 0; i < mSeatDetailNameList.size(); i++) {
						if (i == mSeatDetailNameList.size() - 1) {
							builder.append(mSeatDetailNameList.get(i));
						} else {
							builder.append(mSeatDetailNameList.get(i) + "、");
						}
					}
					csResult.seates = builder.toString();
					result.fillOrderPageTips = act.getString(
							R.string.select_choose_seat_gao_tips,
							csResult.seates);
					if (customerSize == 0) {
						result.fillOrderPageTips = "";
					}
				}
				break;
			}

			// Refreshes the label for every type, including types not changed above.
			if (result != null && StringUtils.isNotEmpty(result.fillOrderPageTips)) {
				railway_order_fillin_select_chooseseat_value
						.setText(result.fillOrderPageTips);
			} else {
				railway_order_fillin_select_chooseseat_value.setText("");
			}
		}
	}

	/**
	 * Keeps an existing result of the same type. Only mode 1 builds a new BaseChooseSeatResult
	 * with the send-ticket tip and shows the address row; any other mode leaves result as it was.
	 */
	private void initSelectSeatType(int selectmode) {
		if (result != null && result.surpportType == selectmode) {
			return;
		}
		switch (selectmode) {
		case 1:
			result = new BaseChooseSeatResult();
			result.name = ChooseSeatModule.getChooseTypeName(act);
			result.surpportType = selectmode;
			result.fillOrderPageTips = act
					.getString(R.string.select_choose_seat_send_ticket_tips);
			railway_order_fillin_select_chooseseat_address_container
					.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Skips the request when there is no selection, the type is 0, delivery info is already held,
	 * or the insurance flag was set by an earlier activity result.
	 */
	private void initDeliveryByAreaId() {
		if (result == null || result.surpportType == 0
				|| curAreaIdEntity != null || mIsSelectInsuranceNew) {
			return;
		}
		DeliveryAddressModule.DeliveryAddress addressEntity = DeliveryAddressModule
				.getDeliveryMessage(act);
		if (addressEntity != null && addressEntity.areaInfo != null) {
			// Without a stored address that has area info, nothing is requested and the address
			// row keeps its text.
			curAreaId = addressEntity.areaInfo.areaId;
		} else {
			return;
		}
		if (addressEntity != null && addressEntity.areaInfo != null) {
			omsTrainApi api = new omsTrainApi();
			// The response arrives later through onTaskPost, so curAreaIdEntity may still be null
			// if validator runs before it.
			api.getDeliveryByAreaId(act, true, curAreaId, dateStr,
					new AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse>() {

						@Override
						public void onTaskPost(ElongRequest request,
								GetDeliveryByAreaidReqOption option,
								GetDeliveryByAreaIdResponse response) {
							// Both branches make the same assignment, so the entity is replaced
							// whenever isCanDeliver is non-null and left as it was when it is
							// null.
							if (response.isCanDeliver != null
									&& !response.isCanDeliver.equals("0")) {
								curAreaIdEntity = response;
							} else if (response.isCanDeliver != null
									&& response.isCanDeliver.equals("0")) {
								curAreaIdEntity = response;
							}
							// Fills the address label and the alert tip the same way
							// onActivityResult does.
							String detailAddr = addressEntity.areaInfo.provinceName
									+ addressEntity.areaInfo.cityName
									+ addressEntity.areaInfo.areaName
									+ addressEntity.details;
							railway_order_fillin_select_chooseseat_address_value
									.setText(StringUtils.isNotEmpty(detailAddr) ? detailAddr : "");

							tv_delivery_address_tips.setText(act
									.getString(
											mIsSelectInsuranceNew ? R.string.delivery_address_alert2
													: R.string.delivery_address_alert,
											StringUtils.isNotEmpty(detailAddr) ? detailAddr : ""));
							if (TextUtils.isEmpty(detailAddr)) {
								tv_delivery_address_tips
										.setVisibility(View.GONE);
							} else {
								tv_delivery_address_tips
										.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}

	/**
	 * Implemented by the host screen. It receives the seat result and delivery response after each
	 * successful return from the selection page.
	 */
	public interface ISelectChooseSeatCallBack {
		void onCallBack(BaseChooseSeatResult result,
						GetDeliveryByAreaIdResponse response);
	}

}
