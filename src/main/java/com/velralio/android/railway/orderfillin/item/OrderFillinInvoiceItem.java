/*
 * Manages the need-invoice row and the invoice choice kept in manager. onCreate can seed
 * manager.curInvoiceEntity from an invoice passed in the bundle; otherwise initInvoiceView fills
 * it from getDefaultInvoiceNeedNoEntity. onUpdate lets the page show or hide the row for the
 * regular or the grab flow, and the refresh variants also reset the entity when the row hides. A
 * tap toggles the checkbox and mirrors its state into manager.mNeedInvoice.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.velralio.android.railway.R;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitRequestOption;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

public class OrderFillinInvoiceItem extends BaseOrderFillinItem {
    private View isShowInvoice;
    private CheckBox railway_order_fillin_need_invoice_checkbox;

    /**
     * constructor
     * @param context
     */
    public  OrderFillinInvoiceItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.INVOICE);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_need_invoice);
        // Any non-empty bundle is taken to carry an "invoiceInfo" entry. Its address and person
        // become a selected invoice in the manager, and mNeedInvoice is set false.
        if (data != null && !data.isEmpty()) {

            GrabTaskSubmitRequestOption.InvoiceInfo info = (GrabTaskSubmitRequestOption.InvoiceInfo) data.getSerializable("invoiceInfo");
            SelectInvoiceEntity curInvoiceEntity = new SelectInvoiceEntity();
            curInvoiceEntity.isSelected = true;
            curInvoiceEntity.addrs = info.invoiceAddress;
            curInvoiceEntity.persionName = info.invoicePerson;
            curInvoiceEntity.des = mContext.getResources().getString(R.string.select_invoice_need_tip);
            curInvoiceEntity.order_des = mContext.getResources().getString(R.string.select_invoice_need_tip);
            manager.curInvoiceEntity = curInvoiceEntity;
            manager.mNeedInvoice = false;
        }

        initInvoiceView();
    }

    @Override
    protected void onUpdate(Bundle data) {
        // setInvoice and setInvoiceGrab only toggle the row. The regular path needs checked
        // insurance and a non-empty selectListData, while the grab path needs a grab-insurance
        // passenger count above zero.
        String type = data.getString("type");
        if ("setInvoice".equals(type)) {
            setInvoice();
        } else if("setInvoiceGrab".equals(type)) {
            setInvoiceGrab();
        } else if ("refreshInvoiceGrab".equals(type)) {
            refreshInvoiceGrab(manager.getGrabInsuranceCustomerCount() > 0);
        } else if ("refreshInvoice".equals(type)) {
            refreshInvoice(manager.isCheckedInsuranceInfo());
        }
    }

    @Override
    protected void onDestroy() {

    }

    private void initInvoiceView() {
        railway_order_fillin_need_invoice_checkbox = (CheckBox) findViewById(R.id.railway_order_fillin_need_invoice_checkbox);
        isShowInvoice = findViewById(R.id.railway_need_invoice);
        isShowInvoice.setOnClickListener(this);
        // A default entity is filled in only when none exists, so one built from the bundle in
        // onCreate survives.
        if (manager.curInvoiceEntity == null) {
            manager.curInvoiceEntity = manager.invoiceSelectModule.getDefaultInvoiceNeedNoEntity(mContext);
        }
    }

    /**
     * 设置发票信息
     */
    private void setInvoice(){
        if(manager.isCheckedInsuranceInfo() && !manager.selectListData.isEmpty()){
            isShowInvoice.setVisibility(View.VISIBLE);
        }else {
            isShowInvoice.setVisibility(View.GONE);
        }
    }

    /**
     * 设置发票信息
     */
    private void setInvoiceGrab(){
        if(manager.getGrabInsuranceCustomerCount() > 0){
            isShowInvoice.setVisibility(View.VISIBLE);
        }else {
            isShowInvoice.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新是否需要发票
     */
    private void refreshInvoice(boolean isNeedRefreash){
        if (isNeedRefreash && !manager.selectListData.isEmpty()) {
            isShowInvoice.setVisibility(View.VISIBLE);
            reSetInvoiceAddress(true);
        } else {
            isShowInvoice.setVisibility(View.GONE);
            reSetInvoiceAddress(false);
        }
    }

    /**
     * 刷新是否需要发票
     */
    private void refreshInvoiceGrab(boolean isNeedRefreash){
        if (isNeedRefreash) {
            isShowInvoice.setVisibility(View.VISIBLE);
            reSetInvoiceAddress(true);
        } else {
            isShowInvoice.setVisibility(View.GONE);
            reSetInvoiceAddress(false);
        }
    }

    /**
     * 设置发票信息
     * @param isShow
     */
    private void reSetInvoiceAddress(boolean isShow){
        // Hiding the row always replaces the entity with the default one. Showing it keeps the
        // current entity and fills in the default only if it is null.
        if (!isShow) {
            manager.curInvoiceEntity = manager.invoiceSelectModule.getDefaultInvoiceNeedNoEntity(mContext);
        }

        if (manager.curInvoiceEntity == null) {
            manager.curInvoiceEntity = manager.invoiceSelectModule.getDefaultInvoiceNeedNoEntity(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //是否需要发票
            case R.id.railway_need_invoice:
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
                // The click lands on the whole row, so the checkbox is toggled in code and its new
                // state becomes manager.mNeedInvoice.
                railway_order_fillin_need_invoice_checkbox.setChecked(!railway_order_fillin_need_invoice_checkbox.isChecked());
                //设置发票需要的flag
                manager.mNeedInvoice = railway_order_fillin_need_invoice_checkbox.isChecked();
                break;
            default:
                break;
        }
    }
}
