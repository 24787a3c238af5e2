/*
 * Fills the shared fields of a railway request option from the current User: the login flag, the
 * card number, a fixed wrapperId and the new-Java-API flag.
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

public class RailwayRequestJsonUtils {

	public static void makeDefaultRequestOption(Context mContext, BaseRailwayRequestOption option) {
		option.isLogin = User.getInstance().isLogin();
		option.uid = User.getInstance().getCardNo() + "";
		// A logged-out user is identified by the device ID instead of the card number, though
		// CardNo is still copied below.
		if (!User.getInstance().isLogin()) {
			option.uid = Utils.getDeviceID(mContext);
		}
		option.CardNo = User.getInstance().getCardNo();
		option.wrapperId = "oms0000000";
		option.isNewJavaApi = true;

	}
}
