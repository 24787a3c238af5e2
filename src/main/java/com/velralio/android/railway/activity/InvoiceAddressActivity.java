/*
 * Shows a form for entering an invoice mailing recipient and address, checks the input, then
 * either returns the entry to the caller or saves it on the server first. The launching intent's
 * "type", "position" and "mAddrList" extras choose add, edit or order-add mode and give the
 * existing entries used to prefill fields and to reject duplicates. When the user is not logged
 * in, the result is built locally with InvoiceSelectModule. When logged in, add and edit send a
 * JSON request, and onTaskPost builds the result from the server's reply. Order-add returns the
 * entry in the launching intent without any request.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.android.railway.utils.ElongValidator;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.ViewHelper;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;

import java.util.ArrayList;

public class InvoiceAddressActivity extends BaseVolleyActivity<IResponse<?>> {

    private final String TAG = "AddAddressActivity";

    /**
     * Mode read from the "type" extra; it chooses the header, the duplicate check and what happens
     * after validation.
     */
    private int m_type;
    // 地址类型：0：添加，1：编辑
    public final static int ADDRESS_ADDINFO = 0;
    // 添加类型：0：添加，1：编辑
    public final static int ADDRESS_EDITINFO = 1;
    /**
     * Titled like an add, but for a logged-in user the entry is returned in the launching intent
     * and nothing is sent to the server.
     */
    public final static int ADDRESS_ORDERADD = 2;
    /**
     * Existing entries passed in by the caller; they are used to prefill the form in edit mode and
     * to reject duplicates.
     */
    private ArrayList<SelectInvoiceAddrEntity> mAddrList;
    /**
     * Index in mAddrList of the entry being edited; it is also passed back so the caller knows
     * which entry changed.
     */
    private int position;

    InvoiceSelectModule mInvoiceSelectModule;

    public InvoiceAddressActivity() {
        mInvoiceSelectModule = new InvoiceSelectModule();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        setData();
    }

    /**
     * 获取上个页面传递过来的数据
     */
    protected void getExtra() {
        // A missing "type" extra defaults to 0, so the screen opens in add mode; a missing
        // "position" defaults to 0.
        m_type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        mAddrList = (ArrayList<SelectInvoiceAddrEntity>) getIntent().getSerializableExtra(
                "mAddrList");
        // The form is prefilled only when position falls inside the list; otherwise edit mode
        // starts with empty fields. This uses findViewById, so the layout must already be set when
        // getExtra runs.
        if (m_type == ADDRESS_EDITINFO && mAddrList != null
                && mAddrList.size() > position) {
            if (mAddrList.get(position).addrs != null) {
                ((EditText) findViewById(R.id.addressinfo_address))
                        .setText(mAddrList.get(position).addrs);
            }
            if (mAddrList.get(position).persionName != null) {
                ((EditText) findViewById(R.id.addressinfo_name))
                        .setText(mAddrList.get(position).persionName);
            }
        }
    }

    /**
     * 设置页面数据，常规性数据
     */
    protected void setData() {
        TextView tv_ok = (TextView) findViewById(R.id.common_head_ok);
        tv_ok.setOnClickListener(this);
        // Any other type value sets no header.
        switch (m_type) {
            case ADDRESS_ADDINFO:
            case ADDRESS_ORDERADD:
                setHeader(R.string.add_mail_address);
                break;
            case ADDRESS_EDITINFO:
                setHeader(R.string.edit_mail_address);
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.add_mailaddressr);
        findViewById(R.id.common_head_cancel).setOnClickListener(this);

        findViewById(R.id.common_head_ok).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.common_head_ok)).setText(R.string.save);

        // The button that fills in the current location appears only if a location fix succeeded;
        // otherwise there is nothing to fill in.
        if(BDLocationManager.getInstance().isLocateSuccess()){
            findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
            findViewById(R.id.addressinfo_useloc).setOnClickListener(this);
        }else{
            findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
        }

        ViewHelper.focuseEditTextInTime(findViewById(R.id.addressinfo_name), 500);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked; otherwise the base class handles the
        // click first.
        if (isWindowLocked())
            return;
        else
            super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_cancel:
                back();
                break;
            case R.id.common_head_ok:
                CurrentValidate();
                break;
            case R.id.addressinfo_useloc:
                // Hiding the button means the located address can be filled in only once per
                // screen.
                findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.addressinfo_address)).setText(BDLocationManager.getInstance().mAddressName);
                break;
            default:
                break;
        }
    }

    private void CurrentValidate() {
        String name = ((EditText) findViewById(R.id.addressinfo_name))
                .getText().toString();
        String address = ((EditText) findViewById(R.id.addressinfo_address))
                .getText().toString();
        // The checks run in order, and only the first failure is shown. Nothing is saved until all
        // of them pass.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showInfo(this, null, "请输入收件人");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showInfo(this, null, "请输入地址");
        } else if (!ElongValidator.checkStringWithRegex(name,
                "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
            ToastUtils.showInfo(this, null, getString(R.string.name_warning_addcreditcard));
        }  else if (ElongValidator.checkStringWithLimitCharacter(name,
                ElongValidator.CHARACTER_LIMITSTRING)) {
            ToastUtils.showInfo(this, null, "收件人包含非法字符");
        } else if (ElongValidator.checkStringWithLimitCharacter(address,
                ElongValidator.CHARACTER_LIMITSTRING)) {
            ToastUtils.showInfo(this, null, "地址包含非法字符");
        } else if (ElongValidator.checkStringWithLimitWords(name,
                getString(R.string.limitwords))) {
            ToastUtils.showInfo(this, null, "收件人包含非法字符");
        } else if (ElongValidator.checkStringWithLimitWords(address,
                getString(R.string.limitwords))) {
            ToastUtils.showInfo(this, null, "地址包含非法字符");
        } else {
            // 判断重复信息
            if (m_type == ADDRESS_ADDINFO && mAddrList != null
                    && mAddrList.size() > 0) {
                for (SelectInvoiceAddrEntity ent : mAddrList) {
                    if (ent.persionName.equals(name)
                            && ent.addrs.equals(address)) {
                        ToastUtils
                                .showInfo(this, null, "已包含相同的信息");
                        return;
                    }
                }
            }
            // In edit mode the entry's own index is skipped, so it can be saved unchanged, but it
            // may not become a copy of another entry. Order-add mode has no duplicate check.
            if (m_type == ADDRESS_EDITINFO && mAddrList != null
                    && mAddrList.size() > position && position > -1) {
                for (int i = 0; i < mAddrList.size(); i++) {
                    SelectInvoiceAddrEntity selectInvoiceAddrEntity = mAddrList.get(i);
                    if (i != position) {
                        if (selectInvoiceAddrEntity.persionName.equals(name)
                                && selectInvoiceAddrEntity.addrs.equals(address)) {
                            ToastUtils.showInfo(this, null,
                                    "已包含相同的信息");
                            return;
                        }
                    }

                }

            }
            onValidateSucceed();
        }
    }

    /**
     * 校验通过：未登录则直接返回结果，已登录则提交添加或修改地址的请求
     */
    public void onValidateSucceed() {
        Intent intent = getIntent();
        String name = ((EditText) findViewById(R.id.addressinfo_name))
                .getText().toString();
        String address = ((EditText) findViewById(R.id.addressinfo_address))
                .getText().toString();

        // Without a login nothing is sent. The module builds the result intent with id -1, and the
        // screen closes even if no intent comes back.
        if (!User.getInstance().isLogin()) {
            Intent data = mInvoiceSelectModule.createAddOrEditActivityResultIntent(m_type, position, name, address, -1,
                    mAddrList);
            if (data != null) {
                setResult(RESULT_OK, data);
            }
            back();
            return;
        } else {
            ArrayList<String> excludeKeys = new ArrayList<>();
            excludeKeys.add("CardNo");
            excludeKeys.add("Address");
            excludeKeys.add("Id");
            excludeKeys.add("PhoneNo");
            excludeKeys.add("Name");
            excludeKeys.add("Postcode");
            excludeKeys.add("OperatorName");
            excludeKeys.add("OperatorIP");

            // Common request fields come first; the address fields below are added to the same
            // object.
            JSONObject jsonObject = JSONInterfaceManager.buildPublicJSONV3(this);

            try {
                jsonObject.put("CardNo", User.getInstance().getCardNo());
                jsonObject.put("Address", address);
                // Phone number, postcode and operator fields are fixed values, not taken from the
                // form.
                jsonObject.put("PhoneNo", 0);
                jsonObject.put("Name", name);
                jsonObject.put("Postcode", "100000");
                jsonObject.put("OperatorName", null);
                jsonObject.put("OperatorIP", null);

                switch (m_type) {
                    case ADDRESS_ADDINFO:
                        // Id 0 goes with an add request; the server's answer is handled in
                        // onTaskPost, and the screen stays open until then.
                        jsonObject.put("Id", 0);
                        RequestOption option = new RequestOption();
                        option.setJsonParam(jsonObject);
                        requestHttp(option, RailwayHusky.JSONTASK_ADDADDRESS, StringResponse.class, true);
                        break;
                    case ADDRESS_EDITINFO:
                        // An edit sends the id the caller put in the "Id" string extra; if that
                        // extra is absent, the id is null.
                        jsonObject.put("Id", intent.getStringExtra("Id"));
                        RequestOption optionTask = new RequestOption();
                        optionTask.setJsonParam(jsonObject);
                        requestHttp(optionTask, RailwayHusky.JSONTASK_EDITADDRESS, StringResponse.class, true);
                        break;
                    case ADDRESS_ORDERADD:

                        // Order-add writes the entry into the launching intent itself and returns
                        // it straight away. The entity carries id -1 because it was never saved on
                        // the server.
                        intent.putExtra("Id", 0);
                        intent.putExtra("PhoneNo", "0");
                        intent.putExtra(
                                "Name",
                                ((EditText) findViewById(R.id.addressinfo_name))
                                        .getText().toString());
                        intent.putExtra(
                                "AddressContent",
                                ((EditText) findViewById(R.id.addressinfo_address))
                                        .getText().toString());
                        SelectInvoiceAddrEntity addrEntity = new SelectInvoiceAddrEntity();
                        addrEntity.persionName = ((EditText) findViewById(R.id.addressinfo_name))
                                .getText().toString();
                        addrEntity.addrs = ((EditText) findViewById(R.id.addressinfo_address))
                                .getText().toString();
                        addrEntity.Id = -1;
                        intent.putExtra("SelectInvoiceAddrEntity",
                                addrEntity);
                        intent.putExtra("position", position);
                        intent.putExtra("type", m_type);
                        setResult(RESULT_OK, intent);
                        back();
                        break;
                }
            } catch (Exception e) {
                // Any failure while building the request is only logged; the screen stays open so
                // the user can try again.
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 处理添加、修改地址请求的返回结果
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        // The base class handles the response first; a null response then ends handling here.
        super.onTaskPost(request, response);
        if(response == null){
            return;
        }
        JSONObject resultJSON = null;
        try {
            // Responses are assumed to be StringResponse, matching the class passed to
            // requestHttp. Content that does not parse is logged and dropped.
            String rst = ((StringResponse) (response)).getContent();
            resultJSON = (JSONObject) JSONObject.parse(rst);
            if (resultJSON == null) {
                return;
            }
        } catch (JSONException e1) {
            LogWriter.logException(TAG, "", e1);
            return;
        }

        switch ((RailwayHusky) request.getRequestOption().getHusky()) {
            case JSONTASK_ADDADDRESS:
                boolean mIsError;
                // A missing "IsError" key reads as false and is treated as success. On error a
                // missing message becomes an empty toast, and the screen stays open.
                mIsError = resultJSON.getBooleanValue("IsError");
                if (mIsError) {
                    String errorMsg = resultJSON.getString("ErrorMessage");
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    ToastUtils.showToast(this, errorMsg);
                } else {
                    // 将新地址加入地址信息列表
                    String newName = ((EditText) findViewById(R.id.addressinfo_name))
                            .getText().toString().trim();
                    String newAddress = ((EditText) findViewById(R.id.addressinfo_address))
                            .getText().toString().trim();

                    // The server's "AddressId" becomes the new entry's id when present; without it
                    // the id stays -1, as for entries never saved.
                    long addressId = -1;
                    if (resultJSON.containsKey("AddressId")) {
                        addressId = resultJSON.getLong("AddressId");
                    }
                    Intent intent = mInvoiceSelectModule.createAddOrEditActivityResultIntent(m_type, position, newName, newAddress,
                            addressId, mAddrList);
                    if (intent != null) {
                        setResult(RESULT_OK, intent);
                    }
                    back();
                }
                break;
            case JSONTASK_EDITADDRESS:
                // As for an add, a server error is shown and the screen stays open; otherwise the
                // edit result is built from the current fields, with -1 passed as the id.
                if (resultJSON.getBooleanValue("IsError")) {
                    String errorMsg = resultJSON.getString("ErrorMessage");
                    ToastUtils.showToast(this, errorMsg == null ? "" : errorMsg);
                } else {
                    String newName = ((EditText) findViewById(R.id.addressinfo_name))
                            .getText().toString().trim();
                    String newAddress = ((EditText) findViewById(R.id.addressinfo_address))
                            .getText().toString().trim();
                    Intent data = mInvoiceSelectModule.createAddOrEditActivityResultIntent(m_type, position, newName, newAddress, -1,
                            mAddrList);
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    back();
                }

                break;
        }
    }

    public static final int JSONTASK_ADDADDRESS = 0;
    public static final int JSONTASK_EDITADDRESS = 1;
}
