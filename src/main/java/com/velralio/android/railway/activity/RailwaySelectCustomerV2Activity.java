/*
 * Lets a logged-in user pick railway passengers from their saved customer list and hands the list
 * back to the caller. onCreate reads earlier choices from the "transfer_passenger" extra and calls
 * getElongCustomers, whose response arrives in onTaskPost. There setCustomerData rebuilds
 * passengerListData, and refreshCustomerList copies the earlier selection state onto matching
 * entries. A tap toggles a passenger or, for student entries, opens a ticket-type picker answered
 * in onValueSelected. A long press deletes the entry on the server and reloads the list. Add and
 * edit open RailwayAddPassengerV2Activity, and a successful result reloads the list while keeping
 * the current choices.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwayPassengerAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.customerV2.Certificate;
import com.velralio.android.railway.entity.customerV2.CustomerGetResp;
import com.velralio.android.railway.entity.customerV2.CustomerV2;
import com.velralio.android.railway.interfaces.ElongCustomerEditListener;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RailwaySelectCustomerV2Activity extends BaseVolleyActivity<IResponse<?>> implements
		AdapterView.OnItemClickListener, IValueSelectorListener
{

	
	private ListView mListView;
	/**
	 * Request codes for startActivityForResult; onActivityResult treats both the same.
	 */
	public static final int ACTIVITY_ADDCTCUSTOMER = 0;
	public static final int ACTIVITY_EDIT_CTCUSTOMER = 2;
	public static final String TAG = "SelectCustomerActivity";
	private RailwayPassengerAdapter mPassengerAdapter;

	/**
	 * Rows shown by the adapter, passed to its setItems. The list is cleared and refilled in place
	 * on every reload, and is returned whole, selected or not, on confirm.
	 */
	private ArrayList<Passenger> passengerListData = new ArrayList<Passenger>();
	/**
	 * Earlier selection state, used only as the match source in refreshCustomerList. It is
	 * replaced by a copy of the current rows before each reload that follows an add or edit.
	 */
	private List<Passenger> intentPassengers = new ArrayList<Passenger>();
	/**
	 * Operation types, compared case-insensitively in editRailwayCustomer and sent to the editor
	 * as PASSENGER_HISTORY_OPERATE_TYPE.
	 */
	private static final String ADD_CUSTOMER = "add";
	private static final String EDIT_CUSTOMER = "edit";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GetPassengersResult result = (GetPassengersResult) getIntent().getSerializableExtra(
				"transfer_passenger");
		// Without the extra, intentPassengers stays empty, so no row starts selected.
		if (result != null)
		{
			intentPassengers = result.passengers;
		}
		// When not logged in, no request is made and the list stays empty.
		if (User.getInstance().isLogin())
		{
			getElongCustomers();
		}
		
	}

	/**
	 * 获得个人账号乘机人
	 */
	private void getElongCustomers()
	{
		JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
		// A null result from buildPublicJSONV2 means no request is sent.
		if (Params != null)
		{
			Params.put("isGetRequest", false);
			Params.put("customerType", 0);
			// Only page index 0 is requested, so at most 100 customers come back.
			Params.put("PageSize", 100);
			Params.put("PageIndex", "0");
			RequestOption requestOption = new RequestOption();
			requestOption.setJsonParam(Params);
			requestHttp(requestOption, RailwayHusky.JSONTASK_GET_CUSTOMERSV2, StringResponse.class,
					true);
			
		}
		
	}

	/**
	 * 删除个人账号乘机人
	 */
	private void deleteElongCustomer(Passenger passenger)
	{
		JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
		if (Params != null)
		{
			Params.put("isGetRequest", false);
			// The server finds the entry by passengerId, which setCustomerData fills from the
			// customer's customerId.
			Params.put("customerId", passenger.passengerId);
			RequestOption requestOption = new RequestOption();
			requestOption.setJsonParam(Params);
			requestHttp(requestOption, RailwayHusky.JSONTASK_DELETE_CUSTOMERSV2, StringResponse.class,
					true);
		}
		
	}
	
	@Override
	public void initContentView()
	{
		setContentView(R.layout.select_railway_customer);
		mListView = (ListView) findViewById(R.id.select_customer_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id)
			{
				// The position captured at long-press time indexes passengerListData when the
				// dialog is confirmed; only the positive button deletes.
				DialogUtils.showConfirmDialog(RailwaySelectCustomerV2Activity.this, null,
						"删除此条客史记录？", R.string.confirm, R.string.cancel_button,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									deleteElongCustomer(passengerListData.get(position));
								}
							}
						});
				

				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});

		setHeader(R.string.select_railway_customer);
		findViewById(R.id.flight_select_customer_ok).setOnClickListener(this);
		findViewById(R.id.ll_customer_add).setOnClickListener(this);
		// The edit callback receives the row position and looks the passenger up in
		// passengerListData.
		mPassengerAdapter = new RailwayPassengerAdapter(this, new ElongCustomerEditListener()
		{
			@Override
			public void onEditClick(int position)
			{
				Passenger customer = passengerListData.get(position);
				editRailwayCustomer(EDIT_CUSTOMER, customer);
			}
		});
		// The adapter starts with the empty list, which setCustomerData fills later.
		mPassengerAdapter.setItems(passengerListData);
		mListView.setAdapter(mPassengerAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t)
	{
		super.onTaskPost(request, t);
		if (t != null)
		{
			JSONObject result;
			try
			{
				// Content is parsed as a JSON object; a parse failure is logged and the response
				// dropped.
				result = (JSONObject) JSONObject
						.parse(((StringResponse) t).getContent());
				if (result == null)
				{
					return;
				}
			}
			catch (JSONException e)
			{
				LogWriter.logException(TAG, "", e);
				return;
			}

			RequestOption option = request.getRequestOption();
			
			// The husky given to requestHttp tells which call this response answers.
			switch ((RailwayHusky) option.getHusky())
			{
			case JSONTASK_GET_CUSTOMERSV2:
				CustomerGetResp passengerResponse = JSON
						.toJavaObject(result, CustomerGetResp.class);
				// On an error response the list keeps its old contents.
				if (passengerResponse != null&&!passengerResponse.isIsError())
				{
					setCustomerData(passengerResponse);
					refreshCustomerList();
				}
				break;
			case JSONTASK_DELETE_CUSTOMERSV2:
				BaseRailwayResponse passengerDeleteResponse = JSON
						.toJavaObject(result, BaseRailwayResponse.class);
				if (passengerDeleteResponse.isIsError())
				{
					ToastUtils.showToast(this, passengerDeleteResponse.getErrorMessage());
				}
				else
				{
					ToastUtils.showToast(this, "删除成功");
					// After a successful delete the whole list is reloaded rather than one row
					// being removed locally.
					getElongCustomers();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// When isWindowLocked reports true, the click is ignored before any handling.
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.ll_customer_add:
			// 添加乘机人
			if (!NetUtils.isNetworkReady(this))
				{
					showNetworkUnavailableDialog();
					return;
				}
			else
				{
					editRailwayCustomer(ADD_CUSTOMER, null);
				}
		
			break;
			
		case R.id.flight_select_customer_ok:
			// 0 selected shows a prompt, more than 5 shows the limit tip, and 1 to 5 returns. For
			// example, 6 selected calls popEnoughCumtomerTip_RailWay and the screen stays open.
			int selectCount = getCheckedItem();
			if (selectCount == 0)
			{
				ToastUtils.showInfo(RailwaySelectCustomerV2Activity.this, null, getString(R.string.railway_order_selectcustomer_is_notselected));

				return;
			}
			else if (selectCount > 5)
			{
				popEnoughCumtomerTip_RailWay();
				return;
			}
			
			Intent intent = new Intent();
			GetPassengersResult result = new GetPassengersResult();
			// Every passenger is returned, including unselected ones, so the caller has to filter
			// on the selection flag.
			result.passengers = passengerListData;
			intent.putExtra("transfer_passenger_back", result);
			setResult(RESULT_OK, intent);
			back();

			break;
		default:
			break;

		}

	}

	private void editRailwayCustomer(String editType, Passenger customer)
	{
		// An empty type does nothing. An unknown non-empty type builds the intent but starts no
		// activity.
		if (!TextUtils.isEmpty(editType))
		{
			Intent intent = new Intent(this, RailwayAddPassengerV2Activity.class);
			intent.putExtra("ticketType", "2");
			intent.putExtra("PASSENGER_HISTORY_OPERATE_TYPE", editType);
			if (ADD_CUSTOMER.equalsIgnoreCase(editType))
			{
				startActivityForResult(intent, ACTIVITY_ADDCTCUSTOMER);
			}
			else if (EDIT_CUSTOMER.equalsIgnoreCase(editType))
			{
				intent.putExtra("TRANSFER_PASSENGER_EDIT_PASSENGER", customer);
				startActivityForResult(intent, ACTIVITY_EDIT_CTCUSTOMER);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView adapter, View v, int position, long id)
	{
		if (passengerListData != null || passengerListData.get(position) != null)
		{
			Passenger customer = passengerListData.get(position);
			// Student entries go through a ticket-type picker instead of a direct toggle. The row
			// position is passed as the picker id so onValueSelected can find the passenger.
			if (customer.student != null)
			{
				String[] types = JSONConstants.TICKET_TYPES_CHANGE;
				ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
						R.layout.checklist_item, R.id.checklist_item_text, types);
				Utils.popupValueSingleCheckList(this, position, "选择票种类型", typeAdapter, -1, this);
			}
			else
			{
				boolean isChecked = customer.isSelected();
				customer.setSelected(!isChecked);
				updateCustomerNumber();
				mPassengerAdapter.notifyDataSetChanged();
			}

		}
	}
	
	@Override
	public void onValueSelected(int id, Object... values)
	{
		Passenger customer = passengerListData.get(id);
		// Index 0 sets type "1" and selects, 1 sets type "2" and selects, and 2 deselects without
		// changing the type. A value that cannot be converted defaults to 0, so it acts as the
		// first choice.
		int index = Utils.convertToInt(values[0], 0);
		switch (index)
		{
		case 0:
			customer.passengerTypeCode = "1";
			customer.setSelected(true);
			break;
		case 1:
			customer.passengerTypeCode = "2";
			customer.setSelected(true);
			break;
		case 2:
			customer.setSelected(false);
			break;
		default:
			break;
		}
		// The count label and the rows are refreshed after any picker choice, including unknown
		// indexes.
		updateCustomerNumber();
		mPassengerAdapter.notifyDataSetChanged();

	}
	

	/**
	 * 获取选中的乘机人数
	 */
	private int getCheckedItem()
	{
		// Counts across the whole list; used both by the confirm check and by the count label.
		int checkedCount = 0;
		if (passengerListData != null)
		{

			for (Passenger data : passengerListData)
			{
				if (data.isSelected)
				{
					checkedCount++;
				}
			}
		}
		return checkedCount;
	}
	
	private void popEnoughCumtomerTip_RailWay()
	{

		// The 5 in this text mirrors the limit checked in onClick, so both must change together.
		String maxSize = "最多只能添加" + "5" + "名乘客";
		ToastUtils.showToast(this, maxSize);
	}


	/**
	 * 更新选中的乘客个数
	 */
	private void updateCustomerNumber()
	{

		// The colour span covers only the character at index 3, so it relies on a one-digit count
		// landing at that spot in R.string.train_customer_number. Changing that string's text
		// moves the highlight.
		SpannableString text = new SpannableString(String.format(
				getString(R.string.train_customer_number), getCheckedItem()));
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.home_hotel_def)), 3, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.flight_select_customer_number)).setText(text);
	}
	

	/**
	 * 显示网络不可用对话框
	 */
	private void showNetworkUnavailableDialog()
	{
		DialogUtils.showNetworkUnavailableDialog(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any successful add or edit triggers a full reload, which keeps the choices shown before
		// it. The requestCode is not checked.
		if (RESULT_OK == resultCode && User.getInstance().isLogin())
		{
			// setCustomerData clears passengerListData in place, so a copy is taken first to let
			// refreshCustomerList restore the choices. When the list is empty, the earlier
			// intentPassengers is kept.
			if (!passengerListData.isEmpty())
			{
				intentPassengers = new ArrayList<Passenger>(passengerListData);
			}
			getElongCustomers();
		}
	}

	private void refreshCustomerList()
	{
		if (passengerListData != null)
		{
			
			for (Passenger newCustomer : passengerListData)
			{
				for (Passenger intentCustomer : intentPassengers)
				{
					// Earlier entries whose type code is "0" are never used as a match source.
					if (!"0".equals(intentCustomer.passengerTypeCode))
					{
						// A match needs name, certNo and passengerId all equal; TextUtils.equals
						// treats two nulls as equal. For example, an earlier selected {A, X, "7"}
						// re-selects a fresh {A, X, "7"}. Only the three fields below are carried
						// over, and passengerTypeCode comes from the fresh data.
						if (TextUtils.equals(newCustomer.passengerName,
								intentCustomer.passengerName)
								&& TextUtils.equals(newCustomer.certNo, intentCustomer.certNo)
								&& TextUtils.equals(newCustomer.passengerId,
										intentCustomer.passengerId))
						{
							newCustomer.isSelected = intentCustomer.isSelected;
							newCustomer.isBuyChildren = intentCustomer.isBuyChildren;
							newCustomer.childrenSize = intentCustomer.childrenSize;
						}
					}
					
				}
			}
			mPassengerAdapter.setItems(passengerListData);
			mPassengerAdapter.notifyDataSetChanged();
			updateCustomerNumber();
		}
		else
		{
			showDefaultTips();
		}

	}

	// 默认提示
	private void showDefaultTips()
	{
		
		// Hides the confirm bar, selection box and list, and shows the no-results text instead.
		findViewById(R.id.flight_select_customer_ok_container).setVisibility(View.GONE);
		findViewById(R.id.select_customer_box).setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		findViewById(R.id.tv_customer_noresults).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_customer_noresults))
				.setText(R.string.myelong_railway_customer_noresults);
	
	}
	
	private void setCustomerData(CustomerGetResp passengerResponse)
	{
		try
		{
			List<CustomerV2> customersV2 = passengerResponse.customers;
			// The list is cleared in place only when it already has entries.
			if (passengerListData == null || passengerListData.size() == 0)
			{
				
			}
			else
			{
				passengerListData.clear();
			}

			Passenger customer = null;
			if (customersV2 != null)
			{
				for (CustomerV2 customer_customer : customersV2)
				{
					String name = customer_customer.fullName;
					// Customers with no fullName are dropped, so the list can be shorter than the
					// server's.
					if (TextUtils.isEmpty(name))
					{
						continue;
					}
					customer = new Passenger();
					customer.passengerId = String.valueOf(customer_customer.customerId);
					customer.passengerName =customer_customer.fullName;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
					// The birthday goes through Long.valueOf and is formatted as epoch
					// milliseconds to yyyy-MM-dd in the default time zone; for example, 0 gives
					// 1970-01-01 in UTC.
					customer.birthDate = sdf.format (Long.valueOf(customer_customer.birthday));
					// Only the first certificate is mapped. idType 4, 0, 8 and 3 become "b", "1",
					// "g" and "c"; any other idType leaves certTypeCode unset, but certNo is still
					// filled.
					if(customer_customer.getCertificates().size()!=0){
						Certificate cc=(Certificate) customer_customer.getCertificates().get(0);
						switch (cc.idType)
						{
						case 4:
							// 护照
							customer.certTypeCode = "b";
							break;
						case 0:
							// 身份证
							customer.certTypeCode = "1";
							break;

						case 8:
							// 台湾通行证
							customer.certTypeCode = "g";
							break;
						case 3:
							// 港澳通行证
							customer.certTypeCode = "c";
							break;
						}
						// The number is stored only after Utils.decodingAndDecrypt processes it.
						customer.certNo =Utils.decodingAndDecrypt(cc.idNumber);
						
					}
					
					// Guest types 0, 1, 4 and 8 all map to "1"; other values leave
					// passengerTypeCode as a new Passenger has it.
					switch (customer_customer.guestType)
					{
					case 0:
						customer.passengerTypeCode = "1";
						break;

					case 1:
						customer.passengerTypeCode = "1";
						break;

					case 4:
						customer.passengerTypeCode = "1";
						break;
					case 8:
						customer.passengerTypeCode = "1";
						break;

					}
					// A student record overrides the type with "2" and stores the student object
					// that onItemClick checks. Optional student fields are copied only when
					// non-empty, so the Passenger defaults remain otherwise.
					if (customer_customer.student != null)
					{
						customer.student = customer_customer.student;
						customer.passengerTypeCode = "2";
						customer.studentId = customer_customer.student.studentId;

						if (!TextUtils.isEmpty(customer_customer.student.provinceName))
						{
							customer.provinceName = customer_customer.student.provinceName;
						}

						if (!TextUtils.isEmpty(customer_customer.student.provinceCode))
						{
							customer.provinceCode = customer_customer.student.provinceCode;
						}
						if (!TextUtils.isEmpty(customer_customer.student.schoolName))
						{
							customer.schoolName = customer_customer.student.schoolName;
						}
						if (!TextUtils.isEmpty(customer_customer.student.schoolCode))
						{
							customer.schoolCode = customer_customer.student.schoolCode;
						}
						if (!TextUtils.isEmpty(customer_customer.student.studentNo))
						{
							customer.studentNo = customer_customer.student.studentNo;
						}
						if (!TextUtils.isEmpty(customer_customer.student.schoolSystem))
						{
							customer.schoolSystem = customer_customer.student.schoolSystem;
						}
						if (!TextUtils.isEmpty(customer_customer.student.enterYear))
						{
							customer.enterYear = customer_customer.student.enterYear;
						}
						if (!TextUtils.isEmpty(customer_customer.student.preferenceFromStationCode))
						{
							customer.preferenceFromStationCode = customer_customer.student.preferenceFromStationCode;
						}
						if (!TextUtils.isEmpty(customer_customer.student.preferenceFromStationName))
						{
							customer.preferenceFromStationName = customer_customer.student.preferenceFromStationName;
						}
						if (!TextUtils.isEmpty(customer_customer.student.preferenceToStationName))
						{
							customer.preferenceToStationName = customer_customer.student.preferenceToStationName;
						}
						if (!TextUtils.isEmpty(customer_customer.student.preferenceToStationCode))
						{
							customer.preferenceToStationCode = customer_customer.student.preferenceToStationCode;
						}
					}

					passengerListData.add(customer);
				}
			}
		}
		catch (JSONException e)
		{
			// Entries added before the exception stay in the list.
			LogWriter.logException(TAG, "", e);
		}
	}
}
