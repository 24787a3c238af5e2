/*
 * Screen where a passenger picks a seat preference and a delivery address, then hands both back to
 * the calling screen. onCreate reads the launch extras, then passes them to a seat controller and
 * creates a delivery-address controller. The reset and confirm buttons each end the screen with
 * RESULT_OK and two extras, "seatresult" and "delivery_address_whole". The delivery controller
 * also receives onActivityResult calls. initData needs the extras already read, so getExtraIntent
 * must run first.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.ui.RailwaySelectChooseSeatChooseSeatController;
import com.velralio.android.railway.ui.RailwaySelectChooseSeatDeleveryAddressController;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatNumAddorSubtractCSResult;
import com.velralio.android.railway.ui.seat.result.SeatSelectCSResult;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.List;

public class RailwaySelectChooseSeatInfoActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Number of passengers, passed to the seat controller; 0 if the launcher sent no
	 * "customerSize" extra.
	 */
	int customerSize;

	/**
	 * Previously chosen seat result from the caller, or null on first entry; its concrete subclass
	 * decides which fields seed the controller.
	 */
	BaseChooseSeatResult result;

	int trainSeatCode;

	/**
	 * Seat modes the caller allows, taken as a string list extra and passed to the seat controller
	 * unchanged.
	 */
	List<String> surpportChooseMode;

	Button select_choose_seat_cancel;

	Button select_choose_seat_comfirm;

	RelativeLayout layout_delivery_address_help;

	ImageView iv_delivery_help;

	RailwaySelectChooseSeatChooseSeatController mRailwaySelectChooseSeatChooseSeatController;

	RailwaySelectChooseSeatDeleveryAddressController mRailwaySelectChooseSeatDeleveryAddressController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.select_choose_seat_title));
		// Must run before initData, because setChooseSeatData reads customerSize, result,
		// trainSeatCode and surpportChooseMode.
		getExtraIntent();
		initData();
	}

	public void getExtraIntent() {
		customerSize = getIntent().getIntExtra("customerSize", 0);
		surpportChooseMode = getIntent().getStringArrayListExtra("surpportChooseMode");
		result = (BaseChooseSeatResult) getIntent().getSerializableExtra("seatresult");
		trainSeatCode = getIntent().getIntExtra("trainSeatCode", 0);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_select_choose_seat);
		select_choose_seat_cancel = (Button) findViewById(R.id.select_choose_seat_reset);
		select_choose_seat_comfirm = (Button) findViewById(R.id.select_choose_seat_ok);
		layout_delivery_address_help = (RelativeLayout) findViewById(R.id.layout_delivery_address_help);
		iv_delivery_help = (ImageView) findViewById(R.id.iv_delivery_help);
		// All four views share this activity as listener, and onClick tells them apart by view id.
		layout_delivery_address_help.setOnClickListener(this);
		iv_delivery_help.setOnClickListener(this);
		select_choose_seat_cancel.setOnClickListener(this);
		select_choose_seat_comfirm.setOnClickListener(this);
	}

	public void initData() {
		setChooseSeatData();
		setDeleveryAddressData();
	}

	/**
	 * Creates the seat controller once and seeds it from the earlier result, so reopening the
	 * screen restores the last choice.
	 */
	public void setChooseSeatData() {
		if (mRailwaySelectChooseSeatChooseSeatController == null) {
			mRailwaySelectChooseSeatChooseSeatController = new RailwaySelectChooseSeatChooseSeatController(this);
		}
		int supportType = 1;
		int curNum = 1;
		int trainSeatTypeCode = trainSeatCode;
		String seats = "";
		boolean acceptOther = false;
		// With no earlier result the defaults hold: support type 1, one seat, empty seats string,
		// acceptOther false.
		if (result == null) {
			supportType = 1;
		} else {
			supportType = result.surpportType;
			if (result instanceof SeatSelectCSResult) {
				// 自选座位需要传入车次坐席代码
				trainSeatTypeCode = trainSeatCode;
				seats = ((SeatSelectCSResult) result).seates;
				acceptOther = ((SeatSelectCSResult) result).acceptOther;
			} else if (result instanceof SeatNumAddorSubtractCSResult) {
				curNum = ((SeatNumAddorSubtractCSResult) result).num;
				acceptOther = ((SeatNumAddorSubtractCSResult) result).acceptOther;
			}
		}
		// Example: a SeatNumAddorSubtractCSResult with num 3 and acceptOther true gives curNum 3,
		// seats "" and the original trainSeatCode. A SeatSelectCSResult instead supplies seates
		// and keeps curNum at 1.
		mRailwaySelectChooseSeatChooseSeatController.setInitExtraParams(surpportChooseMode, supportType, customerSize, curNum,
				trainSeatTypeCode, seats, acceptOther);
	}

	/**
	 * Creates the delivery-address controller only if it does not exist yet. onOkClick and
	 * onActivityResult assume it has been built.
	 */
	public void setDeleveryAddressData() {
		if (mRailwaySelectChooseSeatDeleveryAddressController == null) {
			mRailwaySelectChooseSeatDeleveryAddressController = new RailwaySelectChooseSeatDeleveryAddressController(this);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from screens launched for the address section go to the delivery controller.
		if (mRailwaySelectChooseSeatDeleveryAddressController.onActivityResult(requestCode, resultCode, data)) {

		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_choose_seat_reset:// 重置=取消
			onResetClick();
			break;
		case R.id.select_choose_seat_ok:// 确定
			onOkClick();
			break;
		case R.id.layout_delivery_address_help:// 配送tip
			// Tapping the open tip panel closes it. Tapping the help icon opens it.
			if (layout_delivery_address_help.isShown()) {
				layout_delivery_address_help.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_delivery_help:
			if (!layout_delivery_address_help.isShown()) {
				layout_delivery_address_help.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation first. Only the dialog's negative button clears the choice.
	 */
	private void onResetClick() {
		DialogUtils.showConfirmDialog(this, null, getString(R.string.select_choose_seat_reset_dialog_title),
				R.string.select_choose_seat_reset_cancel, R.string.select_choose_seat_reset_confirm, true, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Returns a result with surpportType 0 and a null delivery address, so the
						// caller gets a "no seat chosen" state instead of a cancel.
						case DialogInterface.BUTTON_NEGATIVE:// cancel操作
							BaseChooseSeatResult result = new BaseChooseSeatResult();
							result.surpportType = 0;
							result.name = "不选座";
							result.fillOrderPageTips = "";
							Intent intent = new Intent();
							intent.putExtra("seatresult", result);
							intent.putExtra("delivery_address_whole", (GetDeliveryByAreaIdResponse) null);
							setResult(Activity.RESULT_OK, intent);
							finish();
							break;
						case DialogInterface.BUTTON_POSITIVE:// 确定操作
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 做验证，验证通过才返回到填写页
	 */
	public void onOkClick() {
		// Validation has two stages: the seat controller checks synchronously, then the address
		// controller checks asynchronously. The screen closes only from the callback.
		if (mRailwaySelectChooseSeatChooseSeatController.validate()) {
			mRailwaySelectChooseSeatDeleveryAddressController.validateAsync(new RailwaySelectChooseSeatDeleveryAddressController.IValidateCallback() {

				@Override
				public void onValidateCallBack(GetDeliveryByAreaIdResponse mResponse) {
					// A null response counts as a failed address check, so the screen stays open
					// and nothing is returned.
					if (mResponse != null) {
						BaseChooseSeatResult result = mRailwaySelectChooseSeatChooseSeatController.getSelectedView().getResult();
						Intent intent = new Intent();
						intent.putExtra("seatresult", result);
						intent.putExtra("delivery_address_whole", mResponse);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the tip panel is visible, Back only hides the panel. The base handling is skipped,
		// so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && layout_delivery_address_help.isShown()) {
			layout_delivery_address_help.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
