/*
 * Shows the postal addresses an invoice can be mailed to, lets the user check exactly one, and
 * returns it to the caller. getExtra reads the incoming SelectInvoiceEntity, then setData fills
 * the list, from the server when logged in or from the address list carried inside that entity
 * otherwise. On the server path the response is stored in mGetAddressListResp and setAddressData
 * turns it into mAddrList. That single list is what the adapter shows, what item clicks check and
 * what the complete button reads back. setItemPosition keeps one entry checked, and
 * onClickCompleteBtn packs the checked address plus the whole list into the result intent.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.SelectInvoiceAddrAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetAddressListReqOption;
import com.velralio.android.railway.api.entity.GetAddressListResp;
import com.velralio.android.railway.api.myelongAddressApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

public class RailwaySelectInvoiceActivity2 extends BaseVolleyActivity<IResponse<?>> implements android.widget.AdapterView.OnItemClickListener
{

    private InvoiceSelectModule invoiceSelectModule = new InvoiceSelectModule();

    /**
     * Selection passed in by the caller; getExtra replaces a missing one with the module's
     * default, and later code reads it without a null check.
     */
    private SelectInvoiceEntity selectInvoiceEntity;

    ListView lv_invoice_addr = null;

    LinearLayout ic_select_invoice_addr_container;

    ImageView iv_select_invoice_addr_add;

    /**
     * Backing list for the adapter and the only place the checked address is recorded; it is
     * created as an ArrayList and never reassigned, which the cast in onClickCompleteBtn relies
     * on.
     */
    private List<SelectInvoiceAddrEntity> mAddrList = new ArrayList<SelectInvoiceAddrEntity>();

    /**
     * Last address response from the server; it stays null until onTaskPost runs, and
     * initContentView checks it before asking again.
     */
    GetAddressListResp mGetAddressListResp;

    private SelectInvoiceAddrAdapter mInvoiceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtra must come before setData, whose logged-out branch reads
        // selectInvoiceEntity.mInvoiceAddrList; setData also needs lv_invoice_addr, so
        // initContentView must already have run.
        getExtra();
        setData();
        CountlyEventManager.sendPageOpenEvent("trainInsuranceInvoiceChoose", "ticket");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_select_invoice);
        setHeader("邮寄地址");
        // The red complete button in the shared header is shown and routed to onClick, which leads
        // to onClickCompleteBtn.
        findViewById(R.id.common_head_complete_red).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_complete_red).setOnClickListener(this);

        lv_invoice_addr = (ListView) findViewById(R.id.lv_invoice_addr);

        ic_select_invoice_addr_container = (LinearLayout) findViewById(R.id.ic_select_invoice_addr_container);
        iv_select_invoice_addr_add = (ImageView) findViewById(R.id.iv_select_invoice_addr_add);

        iv_select_invoice_addr_add.setOnClickListener(this);

        lv_invoice_addr = (ListView) findViewById(R.id.lv_invoice_addr);

        setSelectInvoiceNeedView(true);

        // selectInvoiceEntity may not be set yet at this point. setData requests the list once it
        // is set.
        if (mGetAddressListResp == null && selectInvoiceEntity != null)
        {
            getAddressList(selectInvoiceEntity);
        }
    }

    private void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectInvoiceEntity = (SelectInvoiceEntity) bundle
                    .getSerializable("SelectInvoiceEntity");
        }
        if (selectInvoiceEntity == null) {
            // Covers both a missing bundle and a bundle without the key.
            selectInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);
        }
    }

    private void setData()
    {
        // A row's edit control opens the same add-or-edit page as the add button, with the same
        // empty arguments; the clicked position and item are not passed on.
        mInvoiceAdapter = new SelectInvoiceAddrAdapter(RailwaySelectInvoiceActivity2.this)
        {
            @Override
            public void onInvoiceAddrEditViewClick(int position, SelectInvoiceAddrEntity item) {
                invoiceSelectModule.openAddOrEditPage(RailwaySelectInvoiceActivity2.this, "", null);
                CountlyEventManager.sendClickEvent("trainInsuranceInvoiceChoose", "newDeliverAddress");
            }
        };
        lv_invoice_addr.setAdapter(mInvoiceAdapter);
        lv_invoice_addr.setOnItemClickListener(this);

        mInvoiceAdapter.setItems(mAddrList);
        mInvoiceAdapter.notifyDataSetChanged();

        // Logged-out users see the list stored inside the entity, such as the one
        // onClickCompleteBtn attaches to its result, with the checked flags those items already
        // carry.
        if (User.getInstance().isLogin())
        {
            getAddressList(selectInvoiceEntity);
        }
        else
        {
            if (selectInvoiceEntity.mInvoiceAddrList != null)
            {
                mAddrList.clear();
                mAddrList.addAll(selectInvoiceEntity.mInvoiceAddrList);
                mInvoiceAdapter.setItems(mAddrList);
                mInvoiceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setSelectInvoiceNeedView(boolean is_invoice_need) {
        ic_select_invoice_addr_container.setVisibility(View.VISIBLE);
    }

    /**
     * Always true, so onClickCompleteBtn always looks for a checked address.
     */
    private boolean isInvoiceNeed() {
        return true;
    }

    /**
     * Does nothing when logged out. The parameter shadows the field and is captured by the
     * callback, which stores the response and rebuilds the list; only onTaskPost is overridden.
     */
    private void getAddressList(final SelectInvoiceEntity selectInvoiceEntity)
    {
        if (User.getInstance().isLogin())
        {
            myelongAddressApi addressApi = new myelongAddressApi();
            addressApi.getAddressList(RailwaySelectInvoiceActivity2.this, true, new AbstractApiCallback<GetAddressListReqOption, GetAddressListResp>()
            {

                @Override
                public void onTaskPost(ElongRequest elongTask, GetAddressListReqOption reqoption, GetAddressListResp resp) {
                    mGetAddressListResp = resp;
                    setAddressData(selectInvoiceEntity);
                }
            });
        }
    }

    private void setAddressData(SelectInvoiceEntity selectInvoiceEntity)
    {
        if (mGetAddressListResp != null
                )
        {
            List<GetAddressListResp.Addresses> mAddresses = mGetAddressListResp.addresses;
            // Cleared even when the response has no addresses, so an empty response leaves an
            // empty list with nothing checked.
            mAddrList.clear();
            SelectInvoiceAddrEntity tmp;
            if (mAddresses != null && mAddresses.size() > 0)
            {
                for (GetAddressListResp.Addresses address : mAddresses)
                {
                    tmp = new SelectInvoiceAddrEntity();
                    tmp.addrs = address.addressContent;
                    tmp.persionName = address.name;
                    tmp.isChecked = address.isDefault;
                    tmp.Id = address.Id;
                    mAddrList.add(tmp);
                }
            }

            // Defaults to the first address; when the incoming entity is marked selected, the
            // first row that compare matches by text and person name wins. Example: three
            // addresses where only the second matches gives position 1, so only index 1 ends up
            // checked; no match leaves index 0 checked.
            int position = 0;
            if(selectInvoiceEntity!=null && selectInvoiceEntity.isSelected)
            {
                for (int i = 0; i < mAddrList.size(); i++)
                {
                    // Throwaway entity holding just addrs and persionName so compare can be
                    // applied to a row.
                    SelectInvoiceEntity tmpInvoiceEntity = new SelectInvoiceEntity();
                    tmpInvoiceEntity.addrs = mAddrList.get(i).addrs;
                    tmpInvoiceEntity.persionName = mAddrList.get(i).persionName;
                    if (invoiceSelectModule.compare(selectInvoiceEntity , tmpInvoiceEntity))
                    {
                        position = i;
                        break;
                    }
                }
            }
            setItemPosition(position);
            mInvoiceAdapter.setItems(mAddrList);
            mInvoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_complete_red:
                onClickCompleteBtn();
                break;

            case R.id.iv_select_invoice_addr_add:
                invoiceSelectModule.openAddOrEditPage(this, "", null);
                break;

            default:
                break;
        }
    }

    private void onClickCompleteBtn() {
        // Starts from the module's default entity and is replaced only when some address is
        // checked, so with nothing checked the caller receives that default.
        SelectInvoiceEntity tmpSelectInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);
        if (!isInvoiceNeed()) {
            tmpSelectInvoiceEntity.isSelected = false;
        } else {
            SelectInvoiceAddrEntity entity = null;
            entity = getSelectedInvoiceAddr();
            if (entity != null) {
                tmpSelectInvoiceEntity = invoiceSelectModule
                        .getInvoiceNeedEntity(this, entity.persionName, entity.addrs);
            }
        }
        // The full list, with each item's isChecked, goes back so it can be passed in again and
        // shown by setData's logged-out branch.
        tmpSelectInvoiceEntity.mInvoiceAddrList = (ArrayList<SelectInvoiceAddrEntity>) mAddrList;
        // 返回选中的值
        setResult(RESULT_OK, invoiceSelectModule.createActivityResultIntent(tmpSelectInvoiceEntity));
        back();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        setItemPosition(position);
    }

    private void setItemPosition(int position)
    {
        // Out-of-range positions, including any position on an empty list, change nothing;
        // otherwise exactly one flag is true. Example: three items and position 2 give false,
        // false, true.
        if (position < mAddrList.size() && position >= 0)
        {
            for (int i = 0; i < mAddrList.size(); i++)
            {
                mAddrList.get(i).isChecked = (position == i);
            }
            mInvoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First checked entry, or null when none is checked or the list is empty.
     */
    private SelectInvoiceAddrEntity getSelectedInvoiceAddr() {
        for (int i = 0; i < mAddrList.size(); i++) {
            if (mAddrList.get(i).isChecked) {
                return mAddrList.get(i);
            }
        }
        return null;
    }

}
