/*
 * Drives the re-book/re-grab button on the order-detail screen from an app status code. setData
 * stores the code and grab task id and picks the label. A tap on the text calls jumpToOrderAgain,
 * which reads the stored code again to choose what to do. It either goes back from or opens
 * RailwaySearchActivity, or it confirms and sends a grab-task cancel through omsTrainApi. Tapping
 * before setData leaves the code null, which falls to the last branch.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySearchActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.entity.GrabTaskDeleteRequestOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

public class RailwayOrderDetailsJumpOrderAgainController extends BaseUiController {

	LinearLayout railway_order_details_jump_order_again_container;
	TextView tv_railway_order_details_jump_order_again_text;
	String appStatusCode;
	String grabTaskId;

	public RailwayOrderDetailsJumpOrderAgainController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_details_jump_order_again_container = (LinearLayout) this.act.findViewById(R.id.railway_order_details_jump_order_again_container);
		tv_railway_order_details_jump_order_again_text = (TextView) this.act.findViewById(R.id.tv_railway_order_details_jump_order_again_text);

		tv_railway_order_details_jump_order_again_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RailwayOrderDetailsJumpOrderAgainController.this.jumpToOrderAgain();
			}
		});
	}

	/**
	 * The values are stored even when isShow is false, so a later tap still uses them.
	 */
	public void setData(boolean isShow, String appSatusCode, String grabTaskId) {
		this.appStatusCode = appSatusCode;
		this.grabTaskId = grabTaskId;
		if (!isShow) {
			railway_order_details_jump_order_again_container.setVisibility(View.GONE);
		} else {
			railway_order_details_jump_order_again_container.setVisibility(View.VISIBLE);
			// Codes "002", "003", "017" and "018" get the 再次抢票 label, "016" gets 取消抢票, and any
			// other code, null included, gets 重新预订; gotoRailwaySearchList uses the same grouping,
			// so both must change together.
			if ("002".equals(appSatusCode) || "003".equals(appSatusCode) || "017".equals(appSatusCode)
					|| "018".equals(appSatusCode)) {
				tv_railway_order_details_jump_order_again_text.setText("再次抢票");
			} else if ("016".equals(appSatusCode)) {
				tv_railway_order_details_jump_order_again_text.setText("取消抢票");
			} else {
				tv_railway_order_details_jump_order_again_text.setText("重新预订");
			}

		}
	}

	private void jumpToOrderAgain() {
		gotoRailwaySearchList();
	}

	private void gotoRailwaySearchList() {
		if ("002".equals(appStatusCode) || "003".equals(appStatusCode) || "017".equals(appStatusCode)
				|| "018".equals(appStatusCode)) {
			// When the activity was started with the grab page action, it is finished instead of
			// stacking a new search screen on top.
			if ("com.velralio.android.railway.action.page.grab".equals(act.getIntent().getAction())) {
				act.finish();
			} else {
				act.startActivity(new Intent(act, RailwaySearchActivity.class));
			}
		} else if ("016".equals(appStatusCode)) {
			DialogUtils.showConfirmDialog(act, null, act.getString(R.string.grab_cancel_comfirm_message),
					R.string.grab_cancel_comfirm_ok, R.string.grab_cancel_comfirm_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The cancel request is sent only when the dialog reports
							// BUTTON_NEGATIVE; any other button sends nothing.
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								new omsTrainApi().cancelGrabTask(act, true, new GrabTaskDeleteRequestOption(), grabTaskId,
										new AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>() {
											@Override
											public void onTaskPost(ElongRequest tag, GrabTaskDeleteRequestOption requestOption,
													BaseApiResult response) {
												ToastUtils.showToast(act, "取消抢票成功");
												// After a successful cancel, the details are
												// reloaded when the host is
												// MyElongRailwayOrderDetailsActivity, so the screen
												// can reflect the cancelled task.
												if (act instanceof MyElongRailwayOrderDetailsActivity) {
													((MyElongRailwayOrderDetailsActivity) act).getElongRailwayOrderDetail();
												}
											}
										});
							}
						}
					});
		} else {
			// Resets the label before opening the search screen.
			tv_railway_order_details_jump_order_again_text.setText("重新预订");
			act.startActivity(new Intent(act, RailwaySearchActivity.class));
		}
	}
}
