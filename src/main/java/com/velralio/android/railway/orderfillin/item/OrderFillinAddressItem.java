/*
 * Shows the mailing address chosen for ticket delivery as a single tappable form row. A tap opens
 * the invoice-address list plugin for a result, passing the current address id when there is one.
 * onUpdate expects the chosen address under the "SelectInvoiceAddrEntity" key and copies it into a
 * SelectInvoiceAddrEntity stored on the shared manager's mBackAddrEntity. It also writes the name,
 * phone and address into the row. onCreate binds the views that onUpdate writes to, so it must run
 * first.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.ActivityConfig;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.MyElongInvoiceAddressEntity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

/**
 * 12306邮寄地址
 */

public class OrderFillinAddressItem extends BaseOrderFillinItem {

    View order_fillin_item_mail_address;

    TextView order_fillin_item_mail_address_content;

    /**
     * Holds the last address received through onUpdate. While it is null, the list page opens
     * without an "Id" extra.
     */
    private MyElongInvoiceAddressEntity mCurrentInvoiceAddressEntity;


    public OrderFillinAddressItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.ADDRESS);
    }

    @Override
    protected void onUpdate(Bundle bundle) {

        // The bundle must be non-null and hold a MyElongInvoiceAddressEntity under this key,
        // because the value is dereferenced directly.
        mCurrentInvoiceAddressEntity = (MyElongInvoiceAddressEntity) bundle.get("SelectInvoiceAddrEntity");
        Log.i("TEST", mCurrentInvoiceAddressEntity.toString());

        SelectInvoiceAddrEntity addrEntity = new SelectInvoiceAddrEntity();
        addrEntity.persionName = mCurrentInvoiceAddressEntity.getName();
        addrEntity.phoneNo = mCurrentInvoiceAddressEntity.getPhoneNumber();
        addrEntity.province = mCurrentInvoiceAddressEntity.getProvince();
        addrEntity.city = mCurrentInvoiceAddressEntity.getCity();
        // The district comes from the addressArea field directly, while the other fields go
        // through getters.
        addrEntity.district = mCurrentInvoiceAddressEntity.addressArea;
        addrEntity.addrs = mCurrentInvoiceAddressEntity.getAddressContent();
        addrEntity.areaCode = mCurrentInvoiceAddressEntity.getAreaCode();
        addrEntity.isDefault = mCurrentInvoiceAddressEntity.isDefault();

        // The address is shared through the manager rather than kept only in this item. Each
        // update replaces the previous entity.
        manager.mBackAddrEntity = addrEntity;

        // The row text joins the name, phone and address content with single spaces.
        order_fillin_item_mail_address_content.setText(mCurrentInvoiceAddressEntity.getName() + " "
                + mCurrentInvoiceAddressEntity.getPhoneNumber()
                + " "
                + mCurrentInvoiceAddressEntity.getAddressContent());


    }

    @Override
    protected void onCreate(Bundle bundle) {

        this.setContentView(R.layout.railway_order_fillin_mail_address);

        // These lookups must follow setContentView, because they search the layout it inflates.
        order_fillin_item_mail_address = findViewById(R.id.order_fillin_item_mail_address);
        order_fillin_item_mail_address_content = (TextView) findViewById(R.id.order_fillin_item_mail_address_content);

        registOnClickListener(order_fillin_item_mail_address);

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.order_fillin_item_mail_address:

                openAddOrEditPage();

                break;

            default:
                break;

        }
    }


    /**
     * 打开寄票地址列表页面
     **/
    private void openAddOrEditPage() {

        try {
            // The list is opened for a result with REQUEST_CODE_SELECT_ADDR, so the selection
            // comes back through the activity, not this item, and mContext must be an Activity. If
            // the plugin package cannot be found, nothing opens.
            Intent intentAddr = Mantis.getPluginIntent(mContext, ActivityConfig.MyElongInvoiceAddressListActivity.getPackageName(), "MyElongInvoiceAddressListActivity");
            if (mCurrentInvoiceAddressEntity != null){
                intentAddr.putExtra("Id", mCurrentInvoiceAddressEntity.getId());
            }
            ((Activity)mContext).startActivityForResult(intentAddr, GrabTicketFillinActivity.REQUEST_CODE_SELECT_ADDR);
        }
        catch (PackageManager.NameNotFoundException e) {

        }
    }
}
