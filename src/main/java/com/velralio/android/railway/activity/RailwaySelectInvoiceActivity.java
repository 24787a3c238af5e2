/*
 * Lists the logged-in user's mailing addresses fetched from the server, checks one in advance, and
 * lets the user check another, add or edit one through InvoiceSelectModule, or delete one by long
 * press. On completion it returns the checked address, either directly or after a delivery check
 * request when the caller asked for verification. Every server reply arrives as a JSON string in
 * onTaskPost and is dispatched by the RailwayHusky tag of its request. mAddrList is the list
 * object shared with the adapter, and its isChecked flags hold the selection. onClickCompleteBtn
 * must set mBackAddrEntity before the delivery check reply is handled, since that reply writes
 * into it.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.SelectInvoiceAddrAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.api.entity.GetAddressListResp;
import com.velralio.android.railway.api.entity.GetDelieryByAreaNameResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 火车票选择发票页面
 */
public class RailwaySelectInvoiceActivity extends BaseVolleyActivity<IResponse<?>> implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private SelectInvoiceAddrAdapter mInvoiceAdapter;
    private ListView lv_invoice_addr;
    /**
     * Opens the add and edit pages; each of these returns through onActivityResult.
     */
    private InvoiceSelectModule invoiceSelectModule = new InvoiceSelectModule();
    private List<SelectInvoiceAddrEntity> mAddrList = new ArrayList<SelectInvoiceAddrEntity>();
    private GetAddressListResp mGetAddressListResp;
    private SelectInvoiceAddrEntity extraAddressEntity; // 外界传入的地址
    /**
     * Departure date from the caller, sent as ticketTime when the address is verified.
     */
    private String extraStartDate;
    private boolean isNeedVerifyAddress; // 是否需要再次对配送地址进行校验
    private SelectInvoiceAddrEntity mBackAddrEntity; // 返回到上一页的地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        // setData needs lv_invoice_addr, which initContentView assigns, and needs the extras
        // already read so that setAddressData can prefer extraAddressEntity.
        setData();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_select_invoice);
        setHeader("邮寄地址");
        findViewById(R.id.common_head_complete_red).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_complete_red).setOnClickListener(this);
        lv_invoice_addr = (ListView) findViewById(R.id.lv_invoice_addr);
        ImageView iv_select_invoice_addr_add = (ImageView) findViewById(R.id.iv_select_invoice_addr_add);
        iv_select_invoice_addr_add.setOnClickListener(this);
        lv_invoice_addr = (ListView) findViewById(R.id.lv_invoice_addr);
    }

    private void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraAddressEntity = (SelectInvoiceAddrEntity) bundle.getSerializable("TRANSFER_PASSENGER_ADDRESS");
            extraStartDate = bundle.getString("TRANSFER_PASSENGER_START_DATE");
            isNeedVerifyAddress = bundle.getBoolean("TRANSFER_ADDRESS_NEED_VERIFY");
        }
    }

    private void setData() {
        // Tapping an entry's edit view opens the edit page for that entry.
        mInvoiceAdapter = new SelectInvoiceAddrAdapter(RailwaySelectInvoiceActivity.this) {
            @Override
            public void onInvoiceAddrEditViewClick(int position,
                                                   SelectInvoiceAddrEntity entity) {
                invoiceSelectModule.openAddOrEditPage(
                        RailwaySelectInvoiceActivity.this, "edit", entity);
            }
        };
        lv_invoice_addr.setAdapter(mInvoiceAdapter);
        lv_invoice_addr.setOnItemClickListener(this);
        lv_invoice_addr.setOnItemLongClickListener(this);

        // The adapter receives the same list object that setAddressData later clears and refills,
        // so a notify call is enough to show the reload.
        mInvoiceAdapter.setItems(mAddrList);
        mInvoiceAdapter.notifyDataSetChanged();

        // Without a login, the list stays empty and nothing is requested.
        if (User.getInstance().isLogin()) {
            getAddressList(); // 获取地址信息列表
        }
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        // Asks for page index 0 with a page size of 100; the reply is handled under
        // GET_ADDRESS_LIST in onTaskPost.
        if (User.getInstance().isLogin()) {
            JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
            contentResourceParams.put("isGetRequest", true);
            contentResourceParams.put("pageIndex", 0);
            contentResourceParams.put("pageSize", 100);
            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(contentResourceParams);

            requestHttp(requestOption, RailwayHusky.GET_ADDRESS_LIST,
                    StringResponse.class, true);
        }
    }


    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // A null parse result, or a JSONException after logging, ends handling with no
                // message to the user.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
                if (result == null) {
                    return;
                }
            } catch (JSONException ex) {
                LogWriter.logException("BaseActivity", "", ex);
                return;
            }
            // The husky stored on the request tells which of the three calls this reply answers.
            final RailwayHusky fromHusky = (RailwayHusky) request.getRequestOption().getHusky();
            switch (fromHusky) {
                case GET_ADDRESS_LIST:
                    mGetAddressListResp = JSON.toJavaObject(result, GetAddressListResp.class);
                    // On an error reply, the list currently shown is left unchanged.
                    if (!mGetAddressListResp.IsError) {
                        setAddressData();
                    }
                    break;
                case DELETE_ADDRESS:
                    BaseRailwayResponse baseRailwayResponse = JSON.toJavaObject(result, BaseRailwayResponse.class);
                    if (baseRailwayResponse.isIsError()) {
                        ToastUtils.showToast(this, baseRailwayResponse.ErrorMessage);
                    } else {
                        // After a successful delete, the whole list is fetched again instead of
                        // removing the entry locally, so the pre-check rules in setAddressData
                        // apply again.
                        getAddressList();
                    }
                    break;
                case GET_DELIVERY_BY_AREA_NAME:
                    GetDelieryByAreaNameResponse response = JSON.toJavaObject(result, GetDelieryByAreaNameResponse.class);
                    if (!response.IsError) {
                        // Only when isCanDeliver equals "0" are the delivery fields copied onto
                        // the checked address before it is returned; any other value shows
                        // deliverDescription and keeps the page open.
                        if (TextUtils.equals(response.isCanDeliver, "0")) {
                            mBackAddrEntity.isCanDeliver = response.isCanDeliver;
                            mBackAddrEntity.fee = response.fee;
                            mBackAddrEntity.deliverDescription = response.deliverDescription;
                            mBackAddrEntity.deliverPrice = response.deliverPrice;
                            backToLast();
                        } else {
                            ToastUtils.showToast(this, response.deliverDescription);
                        }
                    } else {
                        ToastUtils.showToast(this, response.ErrorMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void backToLast() {
        Intent intent = new Intent();
        intent.putExtra("ADDRESS_BACK_TRANSFER_PASSENGER", mBackAddrEntity);
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * Rebuilds mAddrList from the reply. isChecked is first copied from isDefault, and
     * setItemPosition then overwrites it whenever the list is not empty.
     */
    private void setAddressData() {
        if (mGetAddressListResp != null) {
            List<GetAddressListResp.Addresses> mAddresses = mGetAddressListResp.addresses;
            mAddrList.clear();
            if (mAddresses != null && mAddresses.size() > 0) {
                for (GetAddressListResp.Addresses addr : mAddresses) {
                    SelectInvoiceAddrEntity entity = new SelectInvoiceAddrEntity();
                    entity.Id = addr.Id;
                    entity.persionName = addr.name;
                    entity.phoneNo = addr.phoneNo;
                    entity.province = addr.province;
                    entity.city = addr.city;
                    entity.district = addr.district;
                    entity.addrs = addr.addressContent;
                    entity.postcode = addr.postcode;
                    entity.isChecked = addr.isDefault;
                    entity.isDefault = addr.isDefault;

                    entity.areaCode = addr.areaCode;
                    mAddrList.add(entity);
                }
            }

            // Falls back to the first address. If the caller's address has Id equal to the third
            // entry's, position becomes 2. An address missing from the list, or no default, leaves
            // position at 0.
            int position = 0;
            if (extraAddressEntity != null) { // 优先默认选择外界传入的地址
                for (int i = 0; i < mAddrList.size(); i++) {
                    if (extraAddressEntity.Id == mAddrList.get(i).Id) {
                        position = i;
                        break;
                    }
                }
            } else { // 选择服务端返回的默认地址
                for (int i = 0; i < mAddrList.size(); i++) {
                    if (mAddrList.get(i).isDefault) {
                        position = i;
                        break;
                    }
                }
            }
            setItemPosition(position); // 设置选中
            mInvoiceAdapter.setItems(mAddrList);
            mInvoiceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // While the window is locked, the click is ignored entirely, base handling included.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_complete_red:
                onClickCompleteBtn();
                break;
            case R.id.iv_select_invoice_addr_add:
                if (User.getInstance().isLogin()) {
                    invoiceSelectModule.openAddOrEditPage(this, "add", null);
                } else {
                    // Without a login, a hint about where to create addresses is shown instead of
                    // the add page.
                    DialogUtils.showInfo(RailwaySelectInvoiceActivity.this, null, "请到\"我的\"-\"常用信息\"中新建或编辑邮寄地址");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions outside the list, such as header or footer rows, are ignored.
        if (position < mAddrList.size() && position >= 0) {
            SelectInvoiceAddrEntity addrEntity = mAddrList.get(position);
            // An address without a district cannot be checked; the user is sent to edit it.
            if (TextUtils.isEmpty(addrEntity.district)) {
                ToastUtils.showToast(RailwaySelectInvoiceActivity.this, "请补全配送区域信息");
                invoiceSelectModule.openAddOrEditPage(RailwaySelectInvoiceActivity.this, "edit",
                        addrEntity);
            } else {
                setItemPosition(position);
            }
        }
    }

    /**
     * Out-of-range positions change nothing. Position 1 of 3 gives isChecked false, true, false.
     */
    private void setItemPosition(int position) {
        if (position < mAddrList.size() && position >= 0) {
            for (int i = 0; i < mAddrList.size(); i++) {
                mAddrList.get(i).isChecked = (position == i);
            }
            mInvoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The last checked entry wins because the loop does not break; if none is checked, nothing
     * happens.
     */
    private void onClickCompleteBtn() {
        mBackAddrEntity = null;
        for (int i = 0; i < mAddrList.size(); i++) {
            if (mAddrList.get(i).isChecked) {
                mBackAddrEntity = mAddrList.get(i); // 返回到上一页的地址
            }
        }
        if (mBackAddrEntity != null) {
            // The same district rule as onItemClick applies, covering an address checked in
            // advance that lacks one.
            if (TextUtils.isEmpty(mBackAddrEntity.district)) {
                ToastUtils.showToast(RailwaySelectInvoiceActivity.this, "请补全配送区域信息");
                invoiceSelectModule.openAddOrEditPage(RailwaySelectInvoiceActivity.this, "edit",
                        mBackAddrEntity);
            } else {
                // When the user is not logged in, the complete button does nothing.
                if (User.getInstance().isLogin()) {
                    // The result is not returned here; onTaskPost calls backToLast only if the
                    // delivery check accepts the address.
                    if (isNeedVerifyAddress) {
                        // 重新对配送地址进行校验
                        JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
                        contentResourceParams.put("isGetRequest", true);
                        contentResourceParams.put("ticketTime", extraStartDate);
                        contentResourceParams.put("provinceName", mBackAddrEntity.province);
                        contentResourceParams.put("cityName", mBackAddrEntity.city);
                        contentResourceParams.put("areaName", mBackAddrEntity.district);
                        RequestOption requestOption = new RequestOption();
                        requestOption.setJsonParam(contentResourceParams);

                        requestHttp(requestOption, RailwayHusky.GET_DELIVERY_BY_AREA_NAME,
                                StringResponse.class, true);
                    } else {
                        backToLast();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 reloads the address list from the server.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getAddressList();
                    break;
            }
        }

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long-pressed position is captured by the dialog listener, and delete runs only when
        // the dialog reports the negative button.
        DialogUtils.showConfirmDialog(this, null, "是否确认删除",
                R.string.fillin_order_back_cancel, R.string.fillin_order_back_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            delete(mAddrList.get(position));
                        }
                    }
                });
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Sends the address Id to the server when the user is logged in; the reply is handled under
     * DELETE_ADDRESS, which reloads the list or shows the error message.
     */
    private void delete(SelectInvoiceAddrEntity entity) {
        if (User.getInstance().isLogin()) {
            JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
            contentResourceParams.put("isGetRequest", true);
            contentResourceParams.put("AddressId", entity.Id);
            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(contentResourceParams);

            requestHttp(requestOption, RailwayHusky.DELETE_ADDRESS,
                    StringResponse.class, true);
        }
    }

}
