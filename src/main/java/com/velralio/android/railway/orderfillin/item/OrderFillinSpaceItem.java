/*
 * Inflates a fixed spacer layout for the order form and does nothing on update or destroy.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;

import com.velralio.android.railway.R;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

public class OrderFillinSpaceItem extends BaseOrderFillinItem {


    public OrderFillinSpaceItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.SPACE);
    }

    @Override
    protected void onCreate(Bundle data) {
        // The layout is the item's whole content; no views are bound.
        setContentView(R.layout.railway_order_fillin_space);
    }

    @Override
    protected void onUpdate(Bundle data) {
    }

    @Override
    protected void onDestroy() {

    }
}
