/*
 * Shows the hotel-discount hint on the order form. For a user who is not logged in, it also shows
 * a login button that starts LoginActivity for a result.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.myelong.usermanager.User;

/**
 * 酒店红包免登陆
 */
public class RailwayOrderFillinHotelRedTipController extends BaseUiController{
	private LinearLayout hotel_red_hint;
	private TextView railway_login;
	private TextView hotel_red_tip;



	/**
	 * Request code for the login screen. The constructor argument replaces the default of 101.
	 */
	int loginCode = 101;

	public RailwayOrderFillinHotelRedTipController(Activity act, int loginCode) {
		super(act);
		this.loginCode=loginCode;
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		hotel_red_hint = (LinearLayout) act.findViewById(R.id.hotel_red_hint);
		railway_login= (TextView) act.findViewById(R.id.railway_login);
		hotel_red_tip= (TextView) act.findViewById(R.id.railay_hotel_red_tip);

		railway_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountlyEventManager.sendClickEvent("trainFillinOrderPage", "login");
				Intent intent = new Intent(act, LoginActivity.class);
				intent.putExtra("comefrom",3);
				// Started for a result with loginCode, so the hosting activity receives the
				// outcome in onActivityResult under that code.
				act.startActivityForResult(intent,loginCode);
			}
		});
	}

	/**
	 * Login state is read at call time, so after logging in the method must be called again to
	 * hide the login button and swap the text. Passing false hides the whole hint.
	 */
	public void refreshHotelRedTip(boolean show){
		if(show){
			boolean isLogin=User.getInstance().isLogin();
			if(isLogin){
				railway_login.setVisibility(View.GONE);
				hotel_red_tip.setText("支付成功后,即可领取酒店优惠(每个账户限领一次)");
			}else{
				railway_login.setVisibility(View.VISIBLE);
				hotel_red_tip.setText("支付成功后可领取酒店优惠(每账户限领一次)");
			}
			hotel_red_hint.setVisibility(View.VISIBLE);
		}else {
			hotel_red_hint.setVisibility(View.GONE);
		}
	}
}
