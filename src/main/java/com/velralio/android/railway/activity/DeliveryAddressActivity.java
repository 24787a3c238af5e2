/*
 * Lets the user enter a delivery address (receiver, phone, street detail, postcode and a
 * province/city/district region) and sends it to the server as either an add or an edit request.
 * initContentView reads the intent extras, binds the views, then prefills the form when editing.
 * Tapping the region text opens DeliveryAddressSelectActivity for a result, and onActivityResult
 * copies the picked names into the region fields. Tapping the header complete button runs
 * verifyParam, which sends ADD_ADDRESS or MODIFY_ADDRESS. onTaskPost parses the string reply as
 * JSON and, on success, returns RESULT_OK and finishes.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.AddAddressResponse;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

/**
 * 添加或编辑配送地址Activity
 * 
 */
public class DeliveryAddressActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Form inputs; tv_delivery_area_select is a read-only display that is filled only by the
     * picker result or by the edit prefill.
     */
    private EditText et_delivery_receiver, et_delivery_address_detail, et_delivery_phoneno,et_delivery_postcode;
    private TextView tv_delivery_area_select;

    public final static String DELIVERY_ADDRESS_RESULT_KEY = "delivery_address_whole";

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    /**
     * Compared case-insensitively: "edit" gives the edit header and prefill, any other non-empty
     * value gives the add header, but verifyParam sends a request only for "add" or "edit".
     */
    private String action_type;

    /**
     * Read only on the edit path, where it supplies the prefill values and the Id, isDefault and
     * areaCode sent back with MODIFY_ADDRESS.
     */
    private SelectInvoiceAddrEntity transfer_entity;

    /**
     * Holds the most recent ADD_ADDRESS reply after onTaskPost converts it.
     */
    private AddAddressResponse mResponse;

    //省,市,区的名称,省id,市id,区id
    private String mProvinceName,mCityName,mAreaName,mProvinceId,mCityId,mAreaId;

    /**
     * Links the startActivityForResult call in onClick to the matching branch in onActivityResult.
     */
    private final static int REQUEST_CODE_TO_SELECT = 1;

    @Override
    protected void initContentView() {
        setContentView(R.layout.delivery_address);

        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("railway_delivery_address", 0);
        editor = sp.edit();
        // Order matters: getData must run first because initView picks the header from
        // action_type, and setView needs the views that initView binds.
        getData();
        initView();
        setView();
    }

    /**
     * 获取传递的数据
     * 
     */
    private void getData() {
        // With no extras at all, action_type stays null, so no header title is set and nothing is
        // prefilled.
        if (null != getIntent().getExtras()) {
            action_type = (String) getIntent().getExtras().get("action_type");
            transfer_entity = (SelectInvoiceAddrEntity) getIntent().getExtras().get("TRANSFER_ADDRESS");
        }
    }

    /**
     * 初始化控件
     * 
     */
    private void initView() {
        if (!TextUtils.isEmpty(action_type)) {
            if (action_type.equalsIgnoreCase("edit")) {
                setHeader("编辑地址");
            } else {
                setHeader("添加地址");
            }
        }
        et_delivery_receiver = (EditText) findViewById(R.id.et_delivery_receiver);
        et_delivery_phoneno = (EditText) findViewById(R.id.et_delivery_phone);
        et_delivery_address_detail = (EditText) findViewById(R.id.et_delivery_address_detail);
        et_delivery_postcode = (EditText) findViewById(R.id.et_delivery_postcode);
        
        tv_delivery_area_select = (TextView) findViewById(R.id.tv_delivery_area_select);

        findViewById(R.id.common_head_complete_red).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_complete_red).setOnClickListener(this);
        tv_delivery_area_select.setOnClickListener(this);
    }

    /**
     * 设置控件
     * 
     */
    private void setView() {
        if (!TextUtils.isEmpty(action_type)) {
            // Edit mode prefills only when the entity was passed; otherwise the form starts empty.
            if (action_type.equalsIgnoreCase("edit") && null != transfer_entity) {
                et_delivery_receiver.setText(transfer_entity.persionName);
                et_delivery_address_detail.setText(transfer_entity.addrs);
                et_delivery_phoneno.setText(transfer_entity.phoneNo);
                et_delivery_postcode.setText(transfer_entity.postcode);
                // Copying the region names into the fields lets verifyParam's
                // province/city/district checks pass without the user picking a region again.
                mProvinceName = transfer_entity.province;
                mCityName = transfer_entity.city;
                mAreaName = transfer_entity.district;
                
                // Names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC".
                tv_delivery_area_select.setText(mProvinceName+mCityName+mAreaName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.common_head_complete_red:
            verifyParam();
            break;
        case R.id.tv_delivery_area_select:
            intent = new Intent(this, DeliveryAddressSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_TO_SELECT);
            break;

        default:
            break;
        }
        // The base class still receives every click after this switch has handled it.
        super.onClick(v);
    }

    /**
     * 验证参数
     * 
     */
    private void verifyParam() {
        // Checks run in a fixed order and the first failure shows its toast and returns, so only
        // one message appears per tap; the postcode is read but never checked, so it may be sent
        // empty.
        String name,phoneNo,Address,area,postcode;
        name = et_delivery_receiver.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.delivery_receiver_verify);
            return;
        }
        Address = et_delivery_address_detail.getText().toString();
        if (StringUtils.isEmpty(Address)) {
            ToastUtils.showToast(this, R.string.delivery_address_detail_verify);
            return;
        }
        area = tv_delivery_area_select.getText().toString();
        if (StringUtils.isEmpty(area)) {
            ToastUtils.showToast(this, R.string.delivery_area_verify);
            return;
        }
        phoneNo = et_delivery_phoneno.getText().toString();
        if (StringUtils.isEmpty(phoneNo)) {
            ToastUtils.showToast(this, "请填写电话号码");
            return;
        }
        postcode = et_delivery_postcode.getText().toString();
        if (TextUtils.isEmpty(mProvinceName)) {
            ToastUtils.showToast(this, "请填写省");
            return;
        }
        if (TextUtils.isEmpty(mCityName)) {
            ToastUtils.showToast(this, "请填写市");
            return;
        }
        if (TextUtils.isEmpty(mAreaName)) {
            ToastUtils.showToast(this, "请填写区");
            return;
        }

        // When no user is logged in, validation passes but nothing is sent and no message appears.
        if (User.getInstance().isLogin()) {
            // Builds the shared request parameters, and the address fields for each request are
            // added on top of them.
            JSONObject params = JSONInterfaceManager.buildPublicJSONV2(this);
            params.put("isGetRequest", true);
            if (action_type.equalsIgnoreCase("add")) {
                params.put("Address", Address);
                params.put("province", mProvinceName);
                params.put("city", mCityName);
                params.put("district", mAreaName);
                params.put("postcode", postcode);
                params.put("name", name);
                params.put("phoneNo", phoneNo);

                RequestOption requestOption = new RequestOption();
                requestOption.setJsonParam(params);
                requestHttp(requestOption, RailwayHusky.ADD_ADDRESS, StringResponse.class, true);
            } else if (action_type.equalsIgnoreCase("edit")) {
                // The same entity id is sent under both Id and AddressId; defAddress and areaCode
                // are copied from the original entity, so areaCode keeps its old value even after
                // a new region is picked.
                params.put("Id", transfer_entity.Id);
                params.put("AddressId", transfer_entity.Id);
                params.put("defAddress", transfer_entity.isDefault);
                params.put("Address", Address);
                params.put("areaCode", transfer_entity.areaCode);
                params.put("province", mProvinceName);
                params.put("city", mCityName);
                params.put("district", mAreaName);
                params.put("postcode", postcode);
                params.put("name", name);
                params.put("phoneNo", phoneNo);

                RequestOption requestOption = new RequestOption();
                requestOption.setJsonParam(params);
                requestHttp(requestOption, RailwayHusky.MODIFY_ADDRESS, StringResponse.class, true);
            }
        }


    }

    /**
     * 请求返回
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base handling runs first, then the reply body is parsed here.
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                // The cast assumes a StringResponse, which holds because both requests are made
                // with StringResponse.class.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
                // A null parse result or a JSONException ends handling with no toast, so the
                // screen stays open.
                if (result == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }

            // The husky stored in the request option tells which of the two requests this reply
            // belongs to.
            switch ((RailwayHusky) request.getRequestOption().getHusky()) {
            case ADD_ADDRESS:
                mResponse = JSON.toJavaObject(result, AddAddressResponse.class);
                // Success is when the error flag is false; the server's ErrorMessage is shown
                // otherwise and the screen stays open for correction.
                if (!mResponse.isIsError()) {
                    ToastUtils.showToast(this, "添加成功");
                    returnResult();
                } else {
                    ToastUtils.showToast(this, mResponse.ErrorMessage);
                }
                break;
            case MODIFY_ADDRESS:
                BaseRailwayResponse modifyResponse = JSON.toJavaObject(result,
                        BaseRailwayResponse.class);
                if (!modifyResponse.IsError) {
                    ToastUtils.showToast(this, "修改成功");
                    returnResult();
                } else {
                    ToastUtils.showToast(this, modifyResponse.ErrorMessage);
                }
                break;
            default:
                break;
            }
        }   
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of the picker leaves the current region
        // unchanged.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case REQUEST_CODE_TO_SELECT:
                //省市区地址
                if(null != data){
                    mProvinceName = data.getExtras().getString("delivery_address_province");
                    mProvinceId = data.getExtras().getString("delivery_address_province_id");
                    mCityName = data.getExtras().getString("delivery_address_city");
                    mCityId = data.getExtras().getString("delivery_address_city_id");
                    mAreaName = data.getExtras().getString("delivery_address_area");
                    mAreaId = data.getExtras().getString("delivery_address_area_id");
                }
                tv_delivery_area_select.setText(mProvinceName + mCityName + mAreaName);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty intent, so the caller learns only that the save succeeded.
     */
    private void returnResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
