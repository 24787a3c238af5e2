/*
 * Shows the grab-order submit layout as a fill-in item of type GRABSUBMIT; it inflates its layout
 * on create and keeps no state, so update and destroy do nothing.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;

import com.velralio.android.railway.R;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

public class OrderFillinGrabSubmitItem extends BaseOrderFillinItem {

	public OrderFillinGrabSubmitItem(Context context) {
		super(context, FILLIN_ITEM_TYPE.GRABSUBMIT);
	}

	@Override
	protected void onCreate(Bundle data) {
		setContentView(R.layout.railway_order_fillin_grab_submit);
	}

	@Override
	protected void onUpdate(Bundle data) {

	}

	@Override
	protected void onDestroy() {

	}
}
