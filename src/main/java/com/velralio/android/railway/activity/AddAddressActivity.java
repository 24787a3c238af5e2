/*
 * Collects a recipient name and a mailing address, checks them, and hands them back to the
 * launching activity as the result extras "Name", "AddressContent" and "Id". Tapping save runs
 * CurrentValidate, whose chain of checks ends in onValidateSucceed. A guest user, or a signed-in
 * user in ADDRESS_ORDERADD mode, gets the values back at once. In add or edit mode a signed-in
 * user's values go to the server, and onTaskPost returns them only after the reply passes
 * checkJSONResponse. The mode is read from the "type" extra in onCreate, and the request kind
 * comes back to onTaskPost as the RailwayHusky value of the request option.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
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

@Deprecated
public class AddAddressActivity extends
        BaseVolleyActivity<IResponse<?>> {
    /**
     * Log tag passed to LogWriter when parsing the reply or building the request fails.
     */
    private final String TAG = "AddAddressActivity";
    public static final int JSONTASK_ADDADDRESS = 0;
    public static final int JSONTASK_EDITADDRESS = 1;
    /**
     * Mode codes for the "type" extra. Add saves a new address. Edit updates the one whose server
     * id is in the "Id" string extra. Order returns the typed address without a request.
     */
    public static final int ADDRESS_ADDINFO = 0;
    public static final int ADDRESS_EDITINFO = 1;
    public static final int ADDRESS_ORDERADD = 2;
    /**
     * Static, so every instance shares it. Its value, read from the "type" extra with
     * ADDRESS_ADDINFO as the default, picks the branch in onValidateSucceed.
     */
    private static int m_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to ADDRESS_ADDINFO, so a launch without "type" adds a new
        // address.
        m_type = getIntent().getIntExtra("type", ADDRESS_ADDINFO);
        // Routes the header save button to onClick, which sends its id to CurrentValidate.
        TextView confirm = (TextView) findViewById(R.id.common_head_ok);
        confirm.setOnClickListener(this);
    }

    /**
     * Handles the server reply to the add or edit request sent by onValidateSucceed. The body is
     * parsed as a fastjson object. An unparseable body is logged and a null parse result ends the
     * method, so the screen stays open with no result set. A reply that passes checkJSONResponse
     * puts the trimmed field values on the launching intent, which is returned with RESULT_OK
     * before the screen closes.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);

        if (t != null) {

            com.alibaba.fastjson.JSONObject result;
            try {
                // Both requests in onValidateSucceed ask for StringResponse.class, which is why
                // this cast holds.
                result = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
                        .parse(((StringResponse)t).getContent());
                if (result == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }

            RequestOption option = request.getRequestOption();
            // The husky set by requestHttp in onValidateSucceed tells which of the two requests
            // this reply answers.
            RailwayHusky husky = (RailwayHusky) option.getHusky();

            switch (husky) {
                case JSONTASK_ADDADDRESS:
                    if (checkJSONResponse(result)) {
                        Intent intent = AddAddressActivity.this.getIntent();
                        intent.putExtra(
                                "Name",
                                ((EditText) AddAddressActivity.this
                                        .findViewById(R.id.addressinfo_name))
                                        .getText().toString().trim());
                        intent.putExtra("AddressContent",
                                ((EditText) AddAddressActivity.this
                                        .findViewById(R.id.addressinfo_address))
                                        .getText().toString().trim());
                        // A failure while reading AddressId is only logged, and the result is
                        // still returned.
                        try {
                            intent.putExtra("Id",
                                    result.getString("AddressId"));
                        } catch (JSONException e) {
                            LogWriter.logException(TAG, "", e);
                        }
                        AddAddressActivity.this.setResult(Activity.RESULT_OK,
                                intent);
                        AddAddressActivity.this.back();

                    }

                    break;
                case JSONTASK_EDITADDRESS:

                    // Edit replies add no id, so the "Id" extra the caller put on the intent stays
                    // as it was.
                    if (checkJSONResponse(result)) {
                        Intent intent = AddAddressActivity.this.getIntent();
                        intent.putExtra(
                                "Name",
                                ((EditText) AddAddressActivity.this
                                        .findViewById(R.id.addressinfo_name))
                                        .getText().toString().trim());
                        intent.putExtra("AddressContent",
                                ((EditText) findViewById(R.id.addressinfo_address))
                                        .getText().toString().trim());
                        AddAddressActivity.this.setResult(Activity.RESULT_OK,
                                intent);
                        AddAddressActivity.this.back();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Inflates the form and sets the header with a visible save button. The use-location link
     * shows only when BDLocationManager reports a successful fix, because that link copies the
     * last located address.
     */
    @Override
    protected void initContentView() {

        setContentView(R.layout.add_mailaddressr);
        setHeader(R.string.add_address);

        findViewById(R.id.common_head_cancel).setOnClickListener(this);

        findViewById(R.id.common_head_ok).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.common_head_ok)).setText(R.string.save);

        if (BDLocationManager.getInstance().isLocateSuccess()) {
            findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
            findViewById(R.id.addressinfo_useloc)
                    .setOnClickListener(AddAddressActivity.this);

        } else {
            findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
        }

        // Moves focus to the name field after a 500 ms delay.
        ViewHelper.focuseEditTextInTime(findViewById(R.id.addressinfo_name), 500);
    }

    @Override
    public void onClick(View v) {
        // While the window is locked, every click here is ignored, cancel included.
        if (!isWindowLocked()) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.common_head_cancel:
                    back();
                    break;

                // Fills the address field with the last located address and hides the link.
                case R.id.addressinfo_useloc:
                    findViewById(R.id.addressinfo_useloc).setVisibility(
                            View.GONE);
                    ((EditText) findViewById(R.id.addressinfo_address))
                            .setText(BDLocationManager.getInstance()
                                    .mAddressName);
                    break;

                case R.id.common_head_ok:
                    CurrentValidate();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs the checks in a fixed order and shows only the first failure as a toast. The order is:
     * empty name, empty address, name pattern, CHARACTER_LIMITSTRING in name then address, then
     * the R.string.limitwords list in name then address. Values are not trimmed, so a name of only
     * spaces passes the empty check but then fails the pattern.
     */
    private void CurrentValidate() {
        String name = ((EditText) findViewById(R.id.addressinfo_name))
                .getText().toString();
        String address = ((EditText) findViewById(R.id.addressinfo_address))
                .getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showInfo(this, null, "请输入收件人");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showInfo(this, null, "请输入地址");
        } else if (!ElongValidator.checkStringWithRegex(name, "^[/a-zA-Z一-龥]+$")) {
            ToastUtils.showInfo(this, null,
                    getString(R.string.name_warning_addcreditcard));
        } else if (ElongValidator.checkStringWithLimitCharacter(name,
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
            onValidateSucceed();
        }
    }

    /**
     * Builds the outcome once all checks pass. A guest user never reaches the server: the
     * untrimmed values go back with "Id" as int 0 and "PhoneNo" as "0". For a signed-in user the
     * body starts from buildPublicJSONV3, and adds the card number, the typed values, phone 0,
     * postcode "100000" and null operator fields. m_type then picks what happens next.
     */
    public void onValidateSucceed() {
        Intent intent = AddAddressActivity.this.getIntent();
        String name = ((EditText) findViewById(R.id.addressinfo_name))
                .getText().toString();
        String address = ((EditText) findViewById(R.id.addressinfo_address))
                .getText().toString();

        if (!User.getInstance().isLogin()) {
            intent.putExtra("Id", 0);
            intent.putExtra("PhoneNo", "0");
            intent.putExtra("Name", name);
            intent.putExtra("AddressContent", address);
            AddAddressActivity.this.setResult(Activity.RESULT_OK, intent);
            AddAddressActivity.this.back();
        } else {
            ArrayList<String> exceptKeys = new ArrayList<String>();
            exceptKeys.add("CardNo");
            exceptKeys.add("Address");
            exceptKeys.add("Id");
            exceptKeys.add("PhoneNo");
            exceptKeys.add("Name");
            exceptKeys.add("Postcode");
            exceptKeys.add("OperatorName");
            exceptKeys.add("OperatorIP");
            JSONObject json = JSONInterfaceManager
                    .buildPublicJSONV3(AddAddressActivity.this);
            try {
                json.put("CardNo", User.getInstance().getCardNo());
                json.put("Address", address);
                json.put("PhoneNo", 0);
                json.put("Name", name);
                json.put("Postcode", "100000");
                json.put("OperatorName", null);
                json.put("OperatorIP", null);

                // Add sends Id 0. Edit sends the caller's "Id" string extra. Order mode skips the
                // request and returns the values directly, as the guest path does.
                switch (m_type) {
                    case ADDRESS_ADDINFO:
                        json.put("Id", 0);

                        RequestOption requestOption = new RequestOption();
                        requestOption.setJsonParam(json);
                        // The trailing true is passed the same way for both requests. The result
                        // only arrives later, through onTaskPost.
                        requestHttp(requestOption, RailwayHusky.JSONTASK_ADDADDRESS,
                                StringResponse.class, true);
                        break;
                    case ADDRESS_EDITINFO:
                        json.put("Id",
                                intent.getStringExtra("Id"));
                        RequestOption option = new RequestOption();
                        option.setJsonParam(json);
                        requestHttp(option, RailwayHusky.JSONTASK_EDITADDRESS,
                                StringResponse.class, true);
                        break;
                    case ADDRESS_ORDERADD:
                        // These extras use the same types as the guest path, so the caller gets an
                        // int "Id" here but a String from a successful add.
                        intent.putExtra("Id", 0);
                        intent.putExtra("PhoneNo", "0");
                        intent.putExtra(
                                "Name",
                                ((EditText) AddAddressActivity.this
                                        .findViewById(R.id.addressinfo_name))
                                        .getText().toString());
                        intent.putExtra("AddressContent",
                                ((EditText) AddAddressActivity.this
                                        .findViewById(R.id.addressinfo_address))
                                        .getText().toString());
                        AddAddressActivity.this.setResult(Activity.RESULT_OK,
                                intent);
                        AddAddressActivity.this.back();

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure while building or sending the request is only logged. The screen
                // stays open and no result is set.
                LogWriter.logException(TAG, "", e);
            }

        }

    }
}
