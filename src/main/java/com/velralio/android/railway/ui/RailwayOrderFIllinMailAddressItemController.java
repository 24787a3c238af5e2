/*
 * Shows and handles a mail-address row on an order fill-in screen. setView hides the row, and it
 * becomes visible only after showItem runs with at least one of the two flags set through their
 * setters. Tapping the row opens an address list through a plugin intent, passing the current
 * address Id, and the chosen address comes back through onActivityResult, which fills the row text
 * and returns a SelectInvoiceAddrEntity. validate checks that same text, so a rejected address
 * makes validation fail.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ActivityConfig;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.MyElongInvoiceAddressEntity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.ToastUtils;

public class RailwayOrderFIllinMailAddressItemController extends BaseUiController {

    private LinearLayout order_fillin_item_mail_address;
    private boolean bSafeguardTicketisChecked;
    private boolean bMailInsuranceisChecked;
    /**
     * Null until an address comes back; after that its Id preselects that address the next time
     * the list opens.
     */
    private MyElongInvoiceAddressEntity mCurrentInvoiceAddressEntity;// 当前地址对象
    private TextView order_fillin_item_mail_address_content;

    public RailwayOrderFIllinMailAddressItemController(Activity act, String startDate) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        order_fillin_item_mail_address = (LinearLayout) act.findViewById(R.id
                .order_fillin_item_mail_address);
        order_fillin_item_mail_address_content = (TextView) act.findViewById(R.id
                .order_fillin_item_mail_address_content);

        // Hidden until showItem finds a flag set.
        order_fillin_item_mail_address.setVisibility(View.GONE);
        order_fillin_item_mail_address.setOnClickListener(this);
    }

    /**
     * Callers set both flags first; the row is visible when either is checked, and nothing happens
     * before setView.
     */
    public void showItem() {
        if (order_fillin_item_mail_address != null) {
            if (!bSafeguardTicketisChecked && !bMailInsuranceisChecked) {
                order_fillin_item_mail_address.setVisibility(View.GONE);
            } else {
                order_fillin_item_mail_address.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setbSafeguardTicketisChecked(boolean bSafeguardTicketisChecked) {
        this.bSafeguardTicketisChecked = bSafeguardTicketisChecked;
    }

    public void setbMailInsuranceisChecked(boolean bMailInsuranceisChecked) {
        this.bMailInsuranceisChecked = bMailInsuranceisChecked;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.order_fillin_item_mail_address:
                openAddOrEditPage();
                break;
            default:
                break;
        }
    }

    /**
     * 新增或编辑发票地址
     */
    private void openAddOrEditPage() {
        try {
            // Opens the invoice address list. The current address Id is
            // passed only when one was picked before.
            Intent intentAddr = Mantis.getPluginIntent(act, ActivityConfig.MyElongInvoiceAddressListActivity
                    .getPackageName
                            (), "MyElongInvoiceAddressListActivity");
            if (mCurrentInvoiceAddressEntity != null) {
                intentAddr.putExtra("Id", mCurrentInvoiceAddressEntity.getId());
            }
            // The picked address is returned as a JSON extra that onActivityResult below reads.
            act.startActivityForResult(intentAddr, JSONConstants.REQUESTCODE_ADDRESS);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 回调的数据
     */
    public SelectInvoiceAddrEntity onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when data is null or the address has no area; with null data the stored
        // address stays as it was.
        SelectInvoiceAddrEntity addrEntity = null;
        if (data != null) {
            String addressJsonStr = data.getStringExtra("invoiceAddresses");
            // The stored address is replaced even if it is rejected below, so its Id is still
            // passed when the list reopens.
            mCurrentInvoiceAddressEntity = JSONObject.parseObject(addressJsonStr, MyElongInvoiceAddressEntity.class);
            Log.i("TEST", mCurrentInvoiceAddressEntity.toString());
            // An address without an area is rejected: a toast is shown, the row text is cleared so
            // validate fails, and null is returned.
            if (TextUtils.isEmpty(mCurrentInvoiceAddressEntity.addressArea)) {
                ToastUtils.showToast(act, "地址信息无区，请使用地图选址修改地址信息");
                order_fillin_item_mail_address_content.setText("");
            } else {
                addrEntity = new SelectInvoiceAddrEntity();
                addrEntity.persionName = mCurrentInvoiceAddressEntity.getName();

                addrEntity.phoneNo = mCurrentInvoiceAddressEntity.getPhoneNumber();
                addrEntity.province = mCurrentInvoiceAddressEntity.getProvince();
                addrEntity.city = mCurrentInvoiceAddressEntity.getCity();
                addrEntity.district = mCurrentInvoiceAddressEntity.addressArea;
                addrEntity.addrs = mCurrentInvoiceAddressEntity.getAddressContent();
                addrEntity.areaCode = mCurrentInvoiceAddressEntity.getAreaCode();
                addrEntity.isDefault = mCurrentInvoiceAddressEntity.isDefault();

                // Display text is "name phone", a line break, then city, area and street joined
                // with no separator; the province is kept in the entity but not shown.
                StringBuilder sb = new StringBuilder();
                sb.append(addrEntity.persionName);
                sb.append(" ");
                sb.append(addrEntity.phoneNo);
                sb.append("\n");
                sb.append(addrEntity.city);
                sb.append(addrEntity.district);
                sb.append(addrEntity.addrs);
                order_fillin_item_mail_address_content.setText(sb);
            }
        }
        return addrEntity;
    }

    public boolean validate(){
        // Checks the displayed text rather than the stored address, so it is empty before any
        // valid address is picked or after a rejected one.
        CharSequence order_fillin_item_mail_address_contentText = order_fillin_item_mail_address_content.getText();
        if(TextUtils.isEmpty(order_fillin_item_mail_address_contentText)){
            ToastUtils.showToast(act,"请填写邮寄地址");
            return false;
        }
        return true;
    }
}
