/*
 * Runs a screen for entering a recipient name and mailing address, in one of three modes: adding a
 * new address, editing an existing one, or handing a new address straight back to the calling
 * order screen. initContentView reads the mode from the intent's "type" extra into a static field,
 * which onValidateSucceed later switches on. Pressing save runs CurrentValidate, then
 * onValidateSucceed, which checks for duplicates against the intent's "addressList" and either
 * posts a JSON request or returns the values at once. onTaskPost parses the server reply and
 * returns name, address and, for adds, the new id to the caller as RESULT_OK.
 */
package com.velralio.android.railway.activity.myelong;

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
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.utils.ElongValidator;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class MyelongAddressAddActivity extends BaseVolleyActivity<IResponse<?>> {
	private final String TAG = "MyelongAddressAddActivity";
	private CustomRelativeLayout crl_address_info_name;
	private CustomRelativeLayout crl_address_info_address;
	/**
	 * Static, so the field is shared by every instance of this screen; the last instance to run
	 * initContentView sets the mode that all of them use.
	 */
	private static int m_type;
	public static final int ADDRESS_ADDINFO = 0;
	public static final int ADDRESS_EDITINFO = 1;
	public static final int ADDRESS_ORDERADD = 2;
	public static final int JSONTASK_ADDADDRESS = 0;
	public static final int JSONTASK_EDITADDRESS = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView confirm = (TextView) findViewById(R.id.common_head_ok);
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
		// The "use my location" shortcut is shown only after BDLocationManager has located the
		// device; otherwise it stays hidden.
		if (BDLocationManager.getInstance().isLocateSuccess()) {
			findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
			findViewById(R.id.addressinfo_useloc).setOnClickListener(this);
		} else {
			findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_addaddress_info);
		findViewById(R.id.common_head_cancel).setOnClickListener(this);
		((TextView)findViewById(R.id.common_head_ok)).setText(R.string.save);
		crl_address_info_name = (CustomRelativeLayout) findViewById(R.id.crl_address_info_name);
		crl_address_info_name.setHint("姓名");
		crl_address_info_name.setEditTextID(R.id.addressinfo_name);
		crl_address_info_address = (CustomRelativeLayout) findViewById(R.id.crl_address_info_address);
		crl_address_info_address.setHint("地址");
		crl_address_info_address.setEditTextID(R.id.addressinfo_address);
		crl_address_info_address.setOnClickListener(this);
		Intent intent = getIntent();
		crl_address_info_name.setText(intent.getStringExtra("Name"));
		crl_address_info_address.setText(intent.getStringExtra("Address"));
		// With no "type" extra, the screen falls back to add mode; a value outside the three
		// constants leaves the header unset.
		m_type = intent.getIntExtra("type", ADDRESS_ADDINFO);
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
	public void onClick(View v) {
		// While the window is locked, every click is dropped before reaching the base handler or
		// the cases below.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
			case R.id.common_head_cancel:
				back();
				break;
			case R.id.common_head_ok:
				CurrentValidate();
				break;
			// Tapping the address field shows the location shortcut again, which the
			// addressinfo_useloc case hides once it has filled the field.
			case R.id.addressinfo_address:
				findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
				findViewById(R.id.addressinfo_useloc).setOnClickListener(this);
				break;
			case R.id.addressinfo_useloc:
				findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
				((EditText)findViewById(R.id.addressinfo_address)).setText(BDLocationManager.getInstance().mAddressName);
				break;
		}
	}
	
	private void CurrentValidate() {
		String checkString = crl_address_info_name.getText();
		String adressString = crl_address_info_address.getText();
		
		if (TextUtils.isEmpty(checkString)) {
			ToastUtils.showInfo(this, null, "请输入收件人");
			return;
		}
		if (TextUtils.isEmpty(adressString)) {
			ToastUtils.showInfo(this, null, "请输入地址");
			return;
		}
		if (!ElongValidator.checkStringWithRegex(checkString, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
			ToastUtils.showInfo(this, null, getString(R.string.name_warning_addcreditcard));
			return;
		}
		if (ElongValidator.checkStringWithLimitCharacter(checkString, 
				ElongValidator.CHARACTER_LIMITSTRING)) {
			ToastUtils.showInfo(this, null, "收件人包含非法字符");
			return;
		}
		if (ElongValidator.checkStringWithLimitCharacter(adressString, 
				ElongValidator.CHARACTER_LIMITSTRING)) {
			ToastUtils.showInfo(this, null, "地址包含非法字符");
			return;
		}
		if (ElongValidator.checkStringWithLimitWords
				(checkString, getString(R.string.limitwords))) {
			ToastUtils.showInfo(this, null, "收件人包含非法字符");
			return;
		}
		if (ElongValidator.checkStringWithLimitWords
				(adressString, getString(R.string.limitwords))) {
			ToastUtils.showInfo(this, null, "地址包含非法字符");
			return;
		}
		onValidateSucceed();
	}
	public void onValidateSucceed() {
		// A duplicate address stops the save before any request is built.
		if (checkAddress()) {
			ToastUtils.showInfo(this, null, getString(R.string.had_address));
			return;
		}
		Intent intent = getIntent();
		String name = ((EditText) findViewById(R.id.addressinfo_name)).getText().toString();
		String address = ((EditText) findViewById(R.id.addressinfo_address)).getText().toString();
		String postCode = ((EditText) findViewById(R.id.addressinfo_postcode)).getText().toString();
		postCode = "100000";  // the entered postcode is not sent; a fixed value is used
		// Keys are read back by position: index 2 is "Id", which only the add and edit branches
		// fill, and index 3 is "PhoneNo", which is always sent as 0.
		List<String> keys = new ArrayList<String>();
		keys.add("CardNo");
		keys.add("Address");
		keys.add("Id");
		keys.add("PhoneNo");
		keys.add("Name");
		keys.add("Postcode");
		keys.add("OperatorName");
		keys.add("OperatorIP");
		JSONObject json = JSONInterfaceManager.buildPublicJSONV3(this);
		try {
			json.put(keys.get(0), User.getInstance().getCardNo());
			json.put(keys.get(1), address);
			json.put(keys.get(3), 0);
			json.put(keys.get(4), name);
			json.put(keys.get(5), postCode);
			json.put(keys.get(6), null);
			json.put(keys.get(7), null);
			switch (m_type) {
			case ADDRESS_ADDINFO:
				json.put(keys.get(2), 0);
			    RequestOption addOption = new RequestOption();
			    addOption.setJsonParam(json);
			    requestHttp(addOption, RailwayHusky.JSONTASK_ADDADDRESS, StringResponse.class, true);
				return;
			case ADDRESS_EDITINFO:
				// In edit mode, an unchanged name and address closes the screen without a request
				// or a result.
				if (isOldData()) {
					back();
					return;
				}
				// The edit request carries the id that the caller passed in, so the server updates
				// that record rather than creating a new one.
				json.put(keys.get(2), intent.getStringExtra("Id"));
			    RequestOption editOption = new RequestOption();
			    editOption.setJsonParam(json);
			    requestHttp(editOption, RailwayHusky.JSONTASK_EDITADDRESS, StringResponse.class, true);
				return;
			// Order-add mode sends no request; it returns the entered text with Id 0 straight to
			// the caller.
			case ADDRESS_ORDERADD:
				intent.putExtra("Id", 0);
				intent.putExtra("Name", 
						((EditText) findViewById(R.id.addressinfo_name)).getText().toString());
				intent.putExtra("AddressContent", 
						((EditText) findViewById(R.id.addressinfo_address)).getText().toString());
				setResult(Activity.RESULT_OK, intent);
				back();
				return;
			}
		} catch (Exception e) {
			LogWriter.logException("MyelongAddressAddActivity", "", e);
		}
	}
	
	/**
	 * Returns true when any entry in "addressList" holds the typed address as one of its values,
	 * matched exactly. The entry at "idx" is skipped so an edited address doesn't match itself:
	 * with idx 1 and three entries, only entries 0 and 2 are compared. A missing or empty list
	 * means no duplicate.
	 */
	private boolean checkAddress() {
		List<HashMap<String, Object>> addressMap = new ArrayList<HashMap<String, Object>>();
		addressMap = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("addressList");
		if (addressMap != null && addressMap.size() > 0) {
			int index = getIntent().getIntExtra("idx", -1);
			int count = addressMap.size();
			for (int i = 0; i < count; i++) {
				if (index != -1 && i == index) {
					continue;
				}
				boolean contains = addressMap.get(i).
						containsValue(((EditText)findViewById(R.id.addressinfo_address)).getText().toString());
				if (contains) {
					return true;
				}
			}
		}
		return false;
	}
    
	@Override
	protected void preFinish() {
		super.preFinish();
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response ends handling after the base class has seen it.
		if (t == null) {
			return;
		}
		
		JSONObject json = null;
		try {
			// Unparseable content is logged and leaves the screen open with no result set.
			json = (JSONObject) JSONObject.parse(((StringResponse) t)
					.getContent());
		} catch (JSONException e) {
			LogWriter.logException("MyelongAddressAddActivity", "", e);
			return;
		}
		// The husky stored on the request tells the add reply from the edit reply.
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
		switch (mRailwayHusky) {
		case JSONTASK_ADDADDRESS:
			// The result is set only when checkJSONResponse accepts the reply; otherwise the
			// screen stays open.
			if (checkJSONResponse(json)) {
				// Reusing the incoming intent means its original extras, such as "type" and
				// "Address", travel back to the caller alongside the new values.
				Intent intent = getIntent();
				intent.putExtra("Name", 
						((EditText) findViewById(R.id.addressinfo_name)).getText().toString());
				intent.putExtra("AddressContent",
						((EditText) findViewById(R.id.addressinfo_address)).getText().toString());
				try {
					// The server-assigned id from "AddressId" goes back as "Id"; if reading it
					// throws JSONException, the result is still returned without it.
					intent.putExtra("Id", json.getLong("AddressId"));
				} catch (JSONException e) {
					LogWriter.logException("MyelongAddressAddActivity", "", e);
				}
				setResult(Activity.RESULT_OK, intent);
				back();
			}
			break;
		case JSONTASK_EDITADDRESS:
			if (checkJSONResponse(json)) {
				// For edits, "Id" is not replaced, so the caller gets back the id it sent.
				Intent intent = getIntent();
				intent.putExtra("Name", 
						((EditText) findViewById(R.id.addressinfo_name)).getText().toString());
				intent.putExtra("AddressContent",
						((EditText) findViewById(R.id.addressinfo_address)).getText().toString());
				setResult(Activity.RESULT_OK, intent);
				back();
			}
			break;
		}
	}
	
	/**
	 * Returns true when either field is empty, or when both still equal the "Name" and "Address"
	 * extras. Changing the name from "Wang" to "WangLi" returns false and lets the edit proceed.
	 * Coming from save, the empty branch never fires, because CurrentValidate has already rejected
	 * empty fields.
	 */
	public boolean isOldData() {
		Intent intent = getIntent();
		String name = ((EditText) findViewById(R.id.addressinfo_name)).getText().toString();
		String address = ((EditText) findViewById(R.id.addressinfo_address)).getText().toString();
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(address)) {
			return true;
		}
		if (!name.equals(intent.getStringExtra("Name"))) {
			return false;
		}
		if (!address.equals(intent.getStringExtra("Address"))) {
			return false;
		}
		return true;
	}
}
