/*
 * Collects a rail passenger's details in a form and either adds a new passenger or edits one
 * passed in the launching Intent, checking the input locally before sending a request. onCreate
 * reads the Intent extras, turns the existing passenger's type and certificate codes into picker
 * positions, fills the views and then wires the listeners. Clicks open an in-window list popup, a
 * date picker, or a child activity whose result fills selectProvince, selectSchool, selectFromCity
 * or selectToCity. On submit, localVerifyPassenger builds a Passenger from the view contents and
 * hands it to addPaddenger or editPassenger, which build the JSON body. onTaskPost reads the reply
 * and, on success, shows a dialog that sets RESULT_OK and leaves the screen.
 */
package com.velralio.android.railway.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.RailwayCustomerChooseOptionView;
import com.velralio.android.railway.base.widget.RailwayCustomerEditOptionView;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.entity.Province;
import com.velralio.android.railway.entity.School;
import com.velralio.android.railway.entity.customerV2.Certificate;
import com.velralio.android.railway.entity.customerV2.Student;
import com.velralio.android.railway.interfaces.OnOptionContentChangeListener;
import com.velralio.android.railway.utils.ElongValidator;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Responses to requests sent through requestHttp come back in onTaskPost. Views register this
 * activity as their click listener, so every click is routed through onClick.
 */
public class RailwayAddPassengerV2Activity extends
		BaseVolleyActivity<IResponse<?>> {

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them to decide which
	 * selection field and which view receive the returned object.
	 */
	public static final int RAILWAY_SELECT_PROVICE = 0;

	public static final int RAILWAY_SELECT_SCHOOL = 1;

	public static final int RAILWAY_SELECT_PREFERENCEFROMSTATION = 3;

	public static final int RAILWAY_SELECT_PREFERENCETOSTATION = 4;

	// 姓名只能包含字母、汉字、空格和斜杠
	private static final String REGEX_NAME_RAILWAY = "^[/a-zA-Z\u4e00-\u9fa5 ]+$";

	// 姓名只由空格和斜杠组成
	private static final String REGEX_NAME_RAILWAY_NOT_EMPTY = "^[/ ]+$";

	// 学号只能包含字母、数字、汉字
	private static final String REGEX_NAME_STUDENTNO = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";

	/**
	 * Passenger-type labels loaded from resources. The text-change listener on customerTypeView
	 * maps the label "学生" to position 1 and any other label to 0.
	 */
	private String[] customerTypeData;

	/**
	 * School-length choices "1" to "9". The chosen string is stored unchanged as schoolSystem, and
	 * checkValueIndex maps it back to a position.
	 */
	private String[] educationalSystenData;

	/**
	 * Nine entry years, oldest first and ending at the current year, filled by initData. For
	 * current year Y, index 0 holds Y-8 and index 8 holds Y.
	 */
	private String[] enterSchoolYearData = new String[9];

	/**
	 * Certificate-type labels from resources. Entry 0 is compared with certTypeCodeView's text to
	 * decide whether the birthday row is hidden and whether a birthday is required.
	 */
	private String[] certificateTypeData;

	/**
	 * Positions that each popup checks when it opens. onCreate, setOldCustomer and the text-change
	 * listeners keep them in step with the shown text, and checkValueIndex falls back to 0 when a
	 * text is not found.
	 */
	private int currentCustomerPosition;

	private int currentEducationalSystemPosition;

	private int currentEnterSchoolYearPosition;

	private int currentCertificateTypePosition;

	private RailwayCustomerChooseOptionView customerTypeView;

	private RailwayCustomerChooseOptionView certTypeCodeView;// 证件类型

	private RailwayCustomerChooseOptionView customerSchoolProviceView;

	private RailwayCustomerChooseOptionView educationalSystemView;

	private RailwayCustomerChooseOptionView enterSchoolYearView;

	private RailwayCustomerEditOptionView customerNameView;// 姓名

	private RailwayCustomerEditOptionView railwayCertNoView;// 证件号码

	private RailwayCustomerEditOptionView railwayStudentNoView;// 学号

	private RailwayCustomerChooseOptionView preferenceFromStationNameView;// 优惠区间

	private RailwayCustomerChooseOptionView preferenceToStationNameView;// 优惠区间

	private RailwayCustomerChooseOptionView customerShcoolNameView;

	private RailwayCustomerChooseOptionView custormerBirthdayView;

	private TextView commitView;

	/**
	 * Date last shown in or picked from the date picker. month is zero-based as in Calendar, so
	 * updateDate adds 1 before display.
	 */
	int year;

	int month;

	int day;

	/**
	 * Holds "add" or "edit" from the Intent. Any other value makes setViewByType call back().
	 */
	private String operaTeType;

	/**
	 * Filled from child-activity results and null until the user picks something in this session.
	 * While null, localVerifyPassenger copies the matching field from editPassenger instead.
	 */
	private Province selectProvince;

	private School selectSchool;

	/**
	 * Refers to the same object as editPassenger in edit mode and is null otherwise.
	 * gotoSelectSchool reads its provinceCode, and gotoSelectProvice clears its schoolName.
	 */
	private Passenger passengerDetails;

	/**
	 * Container for the student-only fields. It is shown only while the passenger type reads 学生.
	 */
	private LinearLayout showOhter;

	private PreferentialIntervalInfo selectFromCity;

	private PreferentialIntervalInfo selectToCity;

	/**
	 * Passenger passed in for editing. Its DBId, passengerId and studentId are carried into the
	 * rebuilt record and the modify request.
	 */
	private Passenger editPassenger;

	/**
	 * 添加 还是 修改乘客
	 */
	private static final String ADD_CUSTOMER = "add";

	private static final String EDIT_CUSTOMER = "edit";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The code below uses the bound views right after this call, so they must already have
		// been bound by initContentView. initData then has to run before the position mapping that
		// reads its arrays.
		super.onCreate(savedInstanceState);
		initData();
		Intent intent = getIntent();
		editPassenger = (Passenger) intent
				.getSerializableExtra("TRANSFER_PASSENGER_EDIT_PASSENGER");
		operaTeType = intent
				.getStringExtra("PASSENGER_HISTORY_OPERATE_TYPE");
		if (editPassenger != null) {
			// Type code "2" selects position 1. Any other value, including null, selects position
			// 0.
			if ("2".equals(editPassenger.passengerTypeCode)) {
				currentCustomerPosition = 1;
			} else {
				currentCustomerPosition = 0;
			}
			// Maps the certificate code case-insensitively to positions 0 to 3 in the order "1",
			// "c", "b", "g". For example, "C" gives 1. An unknown code leaves the position at 0.
			if (!TextUtils.isEmpty(editPassenger.certTypeCode)) {
				if ("1".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 0;
				} else if ("c".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 1;
				} else if ("b".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 2;
				} else if ("g".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 3;
				}
			}
		}
		setViewByType(operaTeType, editPassenger);
		// The certificate view must be filled before showBirthDayView runs, because that method
		// compares this label with certificateTypeData[0].
		if (EDIT_CUSTOMER.equals(operaTeType)) {
			setHeader("修改乘客");
			passengerDetails = editPassenger;
			customerNameView.setCustomerOptionContent(editPassenger.passengerName);
			certTypeCodeView.setCustomerOptionContent(getCertTypeName(editPassenger.certTypeCode));
			railwayCertNoView.setCustomerOptionContent(editPassenger.certNo);
			custormerBirthdayView
					.setCustomerOptionContent(editPassenger.birthDate);
			showBirthDayView();
			setOldCustomer(editPassenger);
		} else {
			setHeader("添加乘客");
		}
		setListener();
	}

	/**
	 * Builds the picker data. In the loop, i runs from 8 down to 0 and writes year-i into index
	 * 8-i, so the years come out ascending.
	 */
	private void initData() {
		customerTypeData = getResources().getStringArray(
				R.array.railway_customer_type);
		educationalSystenData = new String[] { "1", "2", "3", "4", "5", "6",
				"7", "8", "9" };
		// The year is read in the GMT+8 zone, so around New Year it can differ from the device's
		// local year.
		Time time = new Time("GMT+8");
		time.setToNow();
		int year = time.year;
		for (int i = 8; i >= 0; i--) {
			enterSchoolYearData[8 - i] = String.valueOf(year - i);
		}
		certificateTypeData = getResources().getStringArray(R.array.railway_papers_type);
	}

	@Override
	protected void initContentView() {
		// The view ids must match the layout exactly, including spellings such as rwilway and
		// raiwlay.
		setContentView(R.layout.railway_add_customer_12306);
		customerTypeView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_customer_type);
		certTypeCodeView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_certificate_type);
		custormerBirthdayView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_customer_birthday);
		showOhter = (LinearLayout) findViewById(R.id.railway_add_customer_showother);
		customerSchoolProviceView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_customer_provice);
		customerShcoolNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.rwilway_customer_shcool);
		educationalSystemView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_educational_system);
		enterSchoolYearView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_enter_school_year);
		customerNameView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_custoemr_name);
		railwayCertNoView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_customer_certno);
		railwayStudentNoView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_customer_studentno);
		preferenceFromStationNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.raiwlay_preferenceFromStationName);
		preferenceToStationNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.raiwlay_preferenceToStationName);
		commitView = (TextView) findViewById(R.id.railway_add_customer_commit);
	}

	private void setViewByType(String operaTeType, Passenger editPassenger) {
		customerTypeView.setVisibility(View.VISIBLE);
		// In edit mode, type code "2" shows 学生 and the student panel, and any other code shows 成人.
		// In add mode, the first of JSONConstants.TICKET_TYPES is shown and the panel is hidden.
		if (EDIT_CUSTOMER.equals(operaTeType) && editPassenger != null) {
			if ("2".equals(editPassenger.passengerTypeCode)) {
				customerTypeView.setCustomerOptionContent("学生");
				showOhter.setVisibility(View.VISIBLE);
			} else {
				customerTypeView.setCustomerOptionContent("成人");
				showOhter.setVisibility(View.GONE);
			}
		} else if (ADD_CUSTOMER.equals(operaTeType)) {
			customerTypeView.setCustomerOptionContent(JSONConstants.TICKET_TYPES[0]);
			showOhter.setVisibility(View.GONE);
		} else {
			// 如果既不是编辑也不是添加 则直接返回上一个界面
			this.back();
		}
	}

	/**
	 * Each choose-type view sends its clicks to onClick. The text-change listeners recompute the
	 * matching position, so a popup reopens with the current value checked.
	 */
	private void setListener() {
		customerTypeView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		customerTypeView.setTextChangeListener(new OnOptionContentChangeListener() {
			
			@Override
			public void onTextChange() {
				// Changing the type text to or from 学生 both sets the position and toggles the
				// student panel, so the form always matches the chosen type.
				if ("学生".equals(customerTypeView.getCustomerOptionContent())) {
					currentCustomerPosition = 1;
					showOhter.setVisibility(View.VISIBLE);
				} else {
					currentCustomerPosition = 0;
					showOhter.setVisibility(View.GONE);
				}
			}
		});
		certTypeCodeView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		custormerBirthdayView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		certTypeCodeView.setTextChangeListener(new OnOptionContentChangeListener() {
			
			@Override
			public void onTextChange() {
				// Any label that is not in certificateTypeData gives position 0.
				currentCertificateTypePosition = checkValueIndex(certTypeCodeView.getCustomerOptionContent(),certificateTypeData);
			}
		});
		customerSchoolProviceView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		customerShcoolNameView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		educationalSystemView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		educationalSystemView.setTextChangeListener(new OnOptionContentChangeListener() {
			
			@Override
			public void onTextChange() {
				currentEducationalSystemPosition = checkValueIndex(educationalSystemView.getCustomerOptionContent(),educationalSystenData);
			}
		});
		enterSchoolYearView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		enterSchoolYearView.setTextChangeListener(new OnOptionContentChangeListener() {
			
			@Override
			public void onTextChange() {
				currentEnterSchoolYearPosition = checkValueIndex(enterSchoolYearView.getCustomerOptionContent(),enterSchoolYearData);
			}
		});
		preferenceFromStationNameView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		preferenceToStationNameView.setOnClickListener(RailwayAddPassengerV2Activity.this);
		commitView.setOnClickListener(RailwayAddPassengerV2Activity.this);
	}

	/**
	 * 设置旧用户修改的数据
	 * 
	 * @param oldPassenger
	 */
	private void setOldCustomer(Passenger oldPassenger) {
		// Only student passengers (code "2") carry extra fields. Positions are computed even from
		// empty strings, which gives 0. Each view is filled only when its value is non-empty, so
		// the view's hint stays visible otherwise.
		if ("2".equals(oldPassenger.passengerTypeCode)) {
			// 设置学生的数据
			currentEducationalSystemPosition = checkValueIndex(oldPassenger.schoolSystem, educationalSystenData);
			currentEnterSchoolYearPosition = checkValueIndex(oldPassenger.enterYear, enterSchoolYearData);
			if (!TextUtils.isEmpty(oldPassenger.provinceName)) {
				customerSchoolProviceView.setCustomerOptionContent(oldPassenger.provinceName);
			}
			if (!TextUtils.isEmpty(oldPassenger.schoolName)) {
				customerShcoolNameView.setCustomerOptionContent(oldPassenger.schoolName);
			}
			if (!TextUtils.isEmpty(oldPassenger.studentNo)) {
				railwayStudentNoView.setCustomerOptionContent(oldPassenger.studentNo);
			}
			if (!TextUtils.isEmpty(oldPassenger.schoolSystem)) {
				educationalSystemView.setCustomerOptionContent(oldPassenger.schoolSystem);
			}
			if (!TextUtils.isEmpty(oldPassenger.enterYear)) {
				enterSchoolYearView.setCustomerOptionContent(oldPassenger.enterYear);
			}
			if (!TextUtils.isEmpty(oldPassenger.preferenceFromStationName)) {
				preferenceFromStationNameView.setCustomerOptionContent(oldPassenger.preferenceFromStationName);
			}
			if (!TextUtils.isEmpty(oldPassenger.preferenceToStationName)) {
				preferenceToStationNameView.setCustomerOptionContent(oldPassenger.preferenceToStationName);
			}
		}
	}

	/**
	 * Linear search that returns the index of the first exact match. A null or empty value, or a
	 * value not in the array, returns 0. For example, "3" in educationalSystenData gives 2, and
	 * "10" gives 0.
	 */
	private int checkValueIndex(String value, String[] buf) {
		// 判断data,是否存在value,要是存在就将当前index置为value的index 否则为0
		if (!TextUtils.isEmpty(value)) {
			for (int i = 0; i < buf.length; i++) {
				if (value.equals(buf[i])) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, then the click is dispatched by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.railway_customer_type:
			// 用户未登录则不弹窗
			if (User.getInstance().isLogin()) {
				popupValueSelected(customerTypeView, "请选择乘客类型",currentCustomerPosition, customerTypeData);
			}
			break;
		case R.id.railway_certificate_type:
			popupValueSelected(certTypeCodeView, "请选证件类型", currentCertificateTypePosition, certificateTypeData);
			break;
		case R.id.railway_customer_birthday:
			// 获取生日
			showDatePicker();
			break;
		case R.id.railway_customer_provice:
			// 去选择省份
			gotoSelectProvice();
			break;
		case R.id.rwilway_customer_shcool:
			// 去选择学校
			gotoSelectSchool();
			break;
		case R.id.railway_educational_system:
			// 选择学制
			popupValueSelected(educationalSystemView, "请选择学制",currentEducationalSystemPosition, educationalSystenData);
			break;
		case R.id.railway_enter_school_year:
			// 选择入学年份
			popupValueSelected(enterSchoolYearView, "请选择入学年份",currentEnterSchoolYearPosition, enterSchoolYearData);
			break;
		case R.id.raiwlay_preferenceFromStationName:
			// 去选择优惠区间出发站
			gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCEFROMSTATION);
			break;
		case R.id.raiwlay_preferenceToStationName:
			// 去选择优惠区间到达站
			gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCETOSTATION);
			break;
		case R.id.railway_add_customer_commit:
			// 去添加乘客
			localVerifyPassenger();
			break;
		default:
			break;
		}
	}

	/**
	 * Both station ends use the same picker activity. The request code (3 or 4) decides in
	 * onActivityResult which end receives the "selectCity" extra.
	 */
	private void gotoSelectPreferenceStaticon(int requestCode) {
		Intent intent = new Intent(this,
				RailwaySelectPreferenceStationActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds a fresh Passenger and checks the fields in a fixed order. The first failure shows a
	 * toast and returns, so no request is sent. DBId is copied in edit mode so the rebuilt record
	 * keeps its identity.
	 */
	private void localVerifyPassenger() {
		Passenger railwayCustomer = new Passenger();
		if (editPassenger != null) {
			railwayCustomer.DBId = editPassenger.DBId;
		}
		String passengerTypeName = customerTypeView.getCustomerOptionContent();
		if (TextUtils.isEmpty(passengerTypeName) || "请选择乘客类型".equals(passengerTypeName)) {
			ToastUtils.showInfo(this, null, "请选择乘客类型");
			return;
		} else {
			// 学生 becomes "2" and 成人 becomes "1". Any other label that is not the placeholder
			// leaves passengerTypeCode unset, which also skips the student block and both
			// guestType and student in the request.
			if ("学生".equals(passengerTypeName)) {
				railwayCustomer.passengerTypeCode = "2";
			} else if ("成人".equals(passengerTypeName)) {
				railwayCustomer.passengerTypeCode = "1";
			}
		}
		String passengerName = customerNameView.getCustomerOptionContent();
		if (TextUtils.isEmpty(passengerName)) {
			ToastUtils.showInfo(this, null, "请输入姓名");
			return;
		} else {
			// Two checks apply to the name. It must match REGEX_NAME_RAILWAY and must not consist
			// only of spaces and slashes. "Li Lei" passes both, while " / " passes the first and
			// fails the second.
			if (!ElongValidator.checkStringWithRegex(passengerName,
					REGEX_NAME_RAILWAY)) {
				ToastUtils.showInfo(this, null,
						getString(R.string.name_warning_addcreditcard_railway));
				return;
			} else if (ElongValidator.checkStringWithRegex(passengerName,
					REGEX_NAME_RAILWAY_NOT_EMPTY)) {
				ToastUtils.showInfo(this, null,
						getString(R.string.name_warning_addcreditcard_railway));
				return;
			}
			railwayCustomer.passengerName = passengerName;
		}
		// 证件类型进行判断
		String certTypeName = certTypeCodeView.getCustomerOptionContent();
		if (TextUtils.isEmpty(certTypeName) || "请选择证件类型".equals(certTypeName)) {
			ToastUtils.showInfo(this, null, "请选择证件类型");
			return;
		} else {
			// The label is matched by substring and the first matching branch wins. A label that
			// matches none leaves certTypeCode null, so getCertTypeName and the request mapping
			// find no code.
			if (certTypeName.contains("身份证")) {
				railwayCustomer.certTypeCode = "1";
			} else if (certTypeName.contains("港澳通行证")) {
				railwayCustomer.certTypeCode = "c";
			} else if (certTypeName.contains("护照")) {
				railwayCustomer.certTypeCode = "b";
			} else if (certTypeName.contains("台湾通行证")) {
				railwayCustomer.certTypeCode = "g";
			}
		}
		
		String certNo = railwayCertNoView.getCustomerOptionContent();
		if (TextUtils.isEmpty(certNo)) {
			ToastUtils.showInfo(this, null, "请输入证件号码");
			return;
		} else {
			// The checks run in order. ID-format validation applies only when the label contains
			// 身份证, the illegal-character check applies to every type, and then the length must be
			// 5 to 40 inclusive. For example, 4 characters are rejected and 40 are accepted.
			if (certTypeName.contains("身份证")
					&& !ElongValidator.personIdValidation(certNo)) {
				ToastUtils.showInfo(this, null, "身份证格式不正确");
				return;
			} else if (ElongValidator.checkStringWithLimitCharacter(certNo,
					ElongValidator.CHARACTER_LIMITSTRING)) {
				ToastUtils.showInfo(this, null, "证件号码包含非法字符");
				return;
			} else if (certNo.length() < 5 || certNo.length() > 40) {
				ToastUtils.showInfo(this, null, "证件号码需（5到40个字符）");
				return;
			}
			// The value stored is the output of Utils.encryptAndEncoding, not the typed text. Both
			// request builders send this transformed form as idNumber.
			railwayCustomer.certNo = Utils.encryptAndEncoding(certNo);
		}
		String birthDate = custormerBirthdayView.getCustomerOptionContent();
		// A birthday is required only when the certificate label differs from
		// certificateTypeData[0], which is the same case in which the birthday row is visible.
		// Otherwise an empty birthday is accepted and stored as is.
		if (!certTypeCodeView.getCustomerOptionContent().equals(certificateTypeData[0])) {
			if (TextUtils.isEmpty(birthDate)) {
				ToastUtils.showInfo(this, null, "请输入生日");
				return;
			}
		}
		// 处理完严格的判断之后
		railwayCustomer.birthDate = birthDate;
		// Student-only checks run in the order province, school, student number, school length,
		// entry year, then departure and arrival stations.
		if ("2".equals(railwayCustomer.passengerTypeCode)) {
			String customerProvice = customerSchoolProviceView.getCustomerOptionContent();
			if (TextUtils.isEmpty(customerProvice)
					|| "请选择学校省份".equals(customerProvice)) {
				ToastUtils.showInfo(this, null, "请选择学校省份");
				return;
			} else {
				// A province picked in this session wins. Otherwise the code and name come from
				// the passenger being edited.
				if (selectProvince != null) {
					railwayCustomer.provinceCode = this.selectProvince.getProvinceCode();
					railwayCustomer.provinceName = this.selectProvince.getProvinceName();
				} else {
					// 未重新选择时沿用编辑前乘客的数据
					railwayCustomer.provinceCode = this.editPassenger.provinceCode;
					railwayCustomer.provinceName = this.editPassenger.provinceName;
				}
			}
			String schoolName = customerShcoolNameView.getCustomerOptionContent();
			if (TextUtils.isEmpty(schoolName) || "请选择学校名称".equals(schoolName)) {
				ToastUtils.showInfo(this, null, "请选择学校");
				return;
			} else {
				// The school's Chinese name and its station telecode are stored as the school name
				// and school code.
				if (selectSchool != null) {
					railwayCustomer.schoolName = selectSchool.getChineseName();
					railwayCustomer.schoolCode = selectSchool.getStationTelecode();
				} else {
					railwayCustomer.schoolName = editPassenger.schoolName;
					railwayCustomer.schoolCode = editPassenger.schoolCode;
				}
			}
			String studentNo = railwayStudentNoView.getCustomerOptionContent();
			if (TextUtils.isEmpty(studentNo)) {
				ToastUtils.showInfo(this, null, "请输入学号");
				return;
			} else {
				// 学号只能包含字母数字汉字
				if (!ElongValidator.checkStringWithRegex(studentNo,
						REGEX_NAME_STUDENTNO)) {
					ToastUtils.showInfo(this, null, "学号只能包含数字/字母/汉字");
					return;
				}
			}
			railwayCustomer.studentNo = studentNo;
			String educationalSystem = educationalSystemView.getCustomerOptionContent();
			if (TextUtils.isEmpty(educationalSystem)
					|| "请选择学制".equals(educationalSystem)) {
				ToastUtils.showInfo(this, null, "请选择学制");
				return;
			}
			railwayCustomer.schoolSystem = educationalSystem;
			String enterSchoolYear = enterSchoolYearView
					.getCustomerOptionContent();
			if (TextUtils.isEmpty(enterSchoolYear)
					|| "请选择入学年份".equals(enterSchoolYear)) {
				ToastUtils.showInfo(this, null, "请选择入学年份");
				return;
			}
			railwayCustomer.enterYear = enterSchoolYear;

			// 获取到出发优惠区间
			String fromStationName = preferenceFromStationNameView
					.getCustomerOptionContent();
			if (TextUtils.isEmpty(fromStationName)
					|| "请选择出发城市".equals(fromStationName)) {
				ToastUtils.showInfo(this, null, "请选择出发城市");
				return;
			} else {
				// A station picked in this session supplies both name and telecode. Otherwise both
				// come from the passenger being edited.
				if (selectFromCity != null) {
					railwayCustomer.preferenceFromStationName = selectFromCity.getChineseName();
					railwayCustomer.preferenceFromStationCode = selectFromCity.getStationTelecode();
				} else {
					// 未重新选择时沿用编辑前乘客的数据
					railwayCustomer.preferenceFromStationName = editPassenger.preferenceFromStationName;
					railwayCustomer.preferenceFromStationCode = editPassenger.preferenceFromStationCode;
				}
			}
			String toStationName = preferenceToStationNameView.getCustomerOptionContent();
			if (TextUtils.isEmpty(toStationName) || "请选择到达城市".equals(toStationName)) {
				ToastUtils.showInfo(this, null, "请选择到达城市");
				return;
			} else {
				// Same rule for the arrival end: a new pick overrides the stored name and code.
				if (selectToCity != null) {
					railwayCustomer.preferenceToStationName = selectToCity.getChineseName();
					railwayCustomer.preferenceToStationCode = selectToCity.getStationTelecode();
				} else {
					// 未重新选择时沿用编辑前乘客的数据
					railwayCustomer.preferenceToStationName = editPassenger.preferenceToStationName;
					railwayCustomer.preferenceToStationCode = editPassenger.preferenceToStationCode;
				}
			}
		}
		// 提交请求
		if (EDIT_CUSTOMER.equals(operaTeType)) {
			// 编辑用户 修改用户信息
			editPassenger(railwayCustomer);
		} else {
			// 添加用户
			addPaddenger(railwayCustomer);
		}
	}

	/**
	 * 选择学校前需要先选择省份
	 */
	private void gotoSelectSchool() {
		// Opening the school picker needs a province code. It comes from a province picked in this
		// session, or else from the edited passenger's provinceCode, and the picked one wins when
		// both exist.
		if (this.selectProvince == null) {
			if (this.passengerDetails == null
					|| this.passengerDetails.provinceCode == null) {
				// 没有点击省份并且原来的详情中也没有省份
				ToastUtils.showToast(this, "请选择所在省份");
				return;
			}
		}
		Intent intent = new Intent(this, RailwaySelectSchoolActivity.class);
		if (selectProvince != null) {
			intent.putExtra("provinceCode",
					selectProvince.getProvinceCode());
		} else {
			intent.putExtra("provinceCode",
					passengerDetails.provinceCode);
		}
		startActivityForResult(intent, RAILWAY_SELECT_SCHOOL);
	}

	private void gotoSelectProvice() {
		// Changing the province invalidates the school. The selection and the edited passenger's
		// schoolName are cleared and the hint is reset before the picker opens, so they stay
		// cleared even if the picker is cancelled.
		if (this.selectSchool != null || (passengerDetails != null && passengerDetails.schoolName != null)) {
			// 如果改变了省份的话 那么需要重新选择学校
			customerShcoolNameView.setCustomerOptionHint("请选择学校名称");
			selectSchool = null;
			if (passengerDetails != null) {
				passengerDetails.schoolName = null;
			}
		}
		Intent intent = new Intent(this, RailwaySelectProviceActivity.class);
		startActivityForResult(intent, RAILWAY_SELECT_PROVICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker keeps the previous selection. If the
		// returned extra is null, the field is overwritten with null and the view keeps its old
		// text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RAILWAY_SELECT_PROVICE:
				selectProvince = (Province) data.getSerializableExtra("selectProvince");
				if (selectProvince != null) {
					customerSchoolProviceView.setCustomerOptionContent(selectProvince.getProvinceName());
				}
				break;
			case RAILWAY_SELECT_SCHOOL:
				selectSchool = (School) data.getSerializableExtra("selectSchool");
				if (selectSchool != null) {
					customerShcoolNameView.setCustomerOptionContent(selectSchool.getChineseName());
				}
				break;
			case RAILWAY_SELECT_PREFERENCEFROMSTATION:
				selectFromCity = (PreferentialIntervalInfo) data.getSerializableExtra("selectCity");
				if (selectFromCity != null) {
					preferenceFromStationNameView.setCustomerOptionContent(selectFromCity.getChineseName());
				}
				break;
			case RAILWAY_SELECT_PREFERENCETOSTATION:
				selectToCity = (PreferentialIntervalInfo) data.getSerializableExtra("selectCity");
				if (selectToCity != null) {
					preferenceToStationNameView.setCustomerOptionContent(selectToCity.getChineseName());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows a full-screen, focusable popup with a single-choice list over data. Tapping a row
	 * writes data[position] into targetView, dismisses the popup and re-evaluates birthday
	 * visibility. The close button and the outer container also dismiss it.
	 */
	public void popupValueSelected(final RailwayCustomerChooseOptionView targetView,
			String title, int current, final String[] data) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.checklist_item, R.id.checklist_item_text, data);
		View v = LayoutInflater.from(this).inflate(R.layout.railway_customer_popwindow, null);
		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setAnimationStyle(R.style.railway_popoutwindow_animation);
		// ColorDrawable(0) is fully transparent, so the inflated layout supplies everything that
		// is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		TextView titleView = (TextView) v.findViewById(R.id.railway_popwindow_title);
		titleView.setText(title);
		final ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		// Caps the list at five rows. The first row is measured unconstrained and its height
		// multiplied by 5; for example, a 48-pixel row gives a 240-pixel list, and nine
		// school-length entries then scroll. Lists of five or fewer keep their layout height.
		if (adapter.getCount() > 5) {
			// 选项超过5个时列表最多显示5行的高度
			View view = adapter.getView(0, null, list);
			view.measure(0, 0);
			int height = view.getMeasuredHeight() * 5;
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = height;
			list.setLayoutParams(params);
		}
		// Within this class, positions come from checkValueIndex or fixed values, so they are
		// never -1 and an item is always checked. setSelection scrolls that row into view.
		if (current != -1) {
			list.setItemChecked(current, true);
			list.setSelection(current);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				targetView.setCustomerOptionContent(data[position]);
				window.dismiss();
				showBirthDayView();
			}
		});
		v.findViewById(R.id.popup_multicheck_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});

		v.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void showBirthDayView() {
		// Hides the birthday row when the certificate label equals certificateTypeData[0]. The
		// method runs after every popup pick, not only certificate picks.
		if (certTypeCodeView.getCustomerOptionContent().equals(certificateTypeData[0])) {
			custormerBirthdayView.setVisibility(View.GONE);
		} else {
			custormerBirthdayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加乘客
	 * 
	 * @param passenger
	 */
	private void addPaddenger(Passenger passenger) {
		// Sends nothing unless the user is logged in and the shared JSON base could be built.
		// Neither failure shows a message.
		if (User.getInstance().isLogin()) {
			JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
			if (Params != null) {
				Params.put("isGetRequest", false);
				Params.put("fullName", passenger.passengerName);
				// The birthday is parsed as yyyy-MM-dd. On a parse failure the stack trace is
				// printed and the birthday key is left out.
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
				Date birthday = null;
				try {
					birthday = dateFormat.parse(passenger.birthDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (birthday != null) {
					Params.put("birthday", birthday);
				}
				List<Certificate> certificates = new ArrayList<>();
				Certificate certificate = new Certificate();
				// Maps the certificate code to idType: "1" gives 0, "c" gives 3, "b" gives 4 and
				// "g" gives 8. Any other code leaves the Certificate's default idType.
				if (TextUtils.equals(passenger.certTypeCode, "1")) {
					certificate.idType = 0;
				} else if (TextUtils.equals(passenger.certTypeCode, "c")) {
					certificate.idType = 3;
				} else if (TextUtils.equals(passenger.certTypeCode, "b")) {
					certificate.idType = 4;
				} else if (TextUtils.equals(passenger.certTypeCode, "g")) {
					certificate.idType = 8;
				}
				certificate.idNumber = passenger.certNo;
				certificates.add(certificate);
				Params.put("certificates", certificates);
				// Adults send guestType 0. Students send a Student object copied from the
				// validated passenger instead, with no guestType.
				if (TextUtils.equals("1", passenger.passengerTypeCode)) {
					Params.put("guestType", 0);
				} else if (TextUtils.equals("2", passenger.passengerTypeCode)) {
					Student student = new Student();
					student.provinceName = passenger.provinceName;
					student.provinceCode = passenger.provinceCode;
					student.schoolCode = passenger.schoolCode;
					student.schoolName = passenger.schoolName;
					student.studentNo = passenger.studentNo;
					student.schoolSystem = passenger.schoolSystem;
					student.enterYear = passenger.enterYear;
					student.preferenceFromStationName = passenger.preferenceFromStationName;
					student.preferenceFromStationCode = passenger.preferenceFromStationCode;
					student.preferenceToStationName = passenger.preferenceToStationName;
					student.preferenceToStationCode = passenger.preferenceToStationCode;
					Params.put("student", student);
				}
				RequestOption requestOption = new RequestOption();
				requestOption.setJsonParam(Params);
				// The reply is delivered to onTaskPost, which tells add from modify by this
				// request type.
				requestHttp(requestOption,
						RailwayHusky.JSONTASK_ADD_CUSTOMERSV2,
						StringResponse.class, true);
			}
		}
	}

	/**
	 * 修改乘客
	 * 
	 * @param passenger
	 */
	private void editPassenger(Passenger passenger) {
		// Mirrors addPaddenger but identifies the record by customerId and keeps the existing
		// studentId. It needs editPassenger to be non-null, and it omits isGetRequest.
		if (User.getInstance().isLogin()) {
			JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
			if (Params != null && editPassenger != null) {
				Params.put("customerId", editPassenger.passengerId);
				Params.put("fullName", passenger.passengerName);
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
				Date birthday = null;
				try {
					birthday = dateFormat.parse(passenger.birthDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (birthday != null) {
					Params.put("birthday", birthday);
				}
				List<Certificate> certificates = new ArrayList<>();
				Certificate certificate = new Certificate();
				if (TextUtils.equals(passenger.certTypeCode, "1")) {
					certificate.idType = 0;
				} else if (TextUtils.equals(passenger.certTypeCode, "c")) {
					certificate.idType = 3;
				} else if (TextUtils.equals(passenger.certTypeCode, "b")) {
					certificate.idType = 4;
				} else if (TextUtils.equals(passenger.certTypeCode, "g")) {
					certificate.idType = 8;
				}
				certificate.idNumber = passenger.certNo;
				certificates.add(certificate);
				Params.put("certificates", certificates);
				if (TextUtils.equals("1", passenger.passengerTypeCode)) {
					Params.put("guestType", 0);
				} else if (TextUtils.equals("2", passenger.passengerTypeCode)) {
					Student student = new Student();
					student.studentId = editPassenger.studentId;
					student.provinceName = passenger.provinceName;
					student.provinceCode = passenger.provinceCode;
					student.schoolCode = passenger.schoolCode;
					student.schoolName = passenger.schoolName;
					student.studentNo = passenger.studentNo;
					student.schoolSystem = passenger.schoolSystem;
					student.enterYear = passenger.enterYear;
					student.preferenceFromStationName = passenger.preferenceFromStationName;
					student.preferenceFromStationCode = passenger.preferenceFromStationCode;
					student.preferenceToStationName = passenger.preferenceToStationName;
					student.preferenceToStationCode = passenger.preferenceToStationCode;
					Params.put("student", student);
				}
				RequestOption requestOption = new RequestOption();
				requestOption.setJsonParam(Params);
				requestHttp(requestOption, RailwayHusky.JSONTASK_MODIFY_CUSTOMERSV2,
						StringResponse.class, true);
			}
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// The reply content is parsed as JSON. A null parse result or a JSONException ends
		// handling, the latter after logging, so the user sees nothing.
		if (t != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
				if (result == null) {
					return;
				}
			} catch (JSONException e) {
				LogWriter.logException("BaseActivity", "", e);
				return;
			}
			BaseRailwayResponse getElongPassengerResult = JSON.toJavaObject(result,
					BaseRailwayResponse.class);
			// The request type set when the request was sent decides which message is shown. The
			// server's ErrorMessage is shown as a toast on error.
			switch ((RailwayHusky) request.getRequestOption().getHusky()) {
			case JSONTASK_ADD_CUSTOMERSV2:
				if (getElongPassengerResult.isIsError()) {
					ToastUtils.showToast(this,
							getElongPassengerResult.ErrorMessage);
				} else {
					showOperateTip("添加成功");
				}
				break;
			case JSONTASK_MODIFY_CUSTOMERSV2:
				if (getElongPassengerResult.IsError) {
					// 修改乘客失败
					ToastUtils.showToast(this,
							getElongPassengerResult.ErrorMessage);
				} else {
					// 修改乘客成功
					showOperateTip("修改成功");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 操作成功后弹出提示, 确认后返回上一个界面
	 * 
	 * @param info
	 */
	private void showOperateTip(String info) {
		// RESULT_OK is set and the screen closed only when the user confirms the dialog.
		DialogUtils.showInfo(this, null, info,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_OK);
						back();
					}
				});
	}

	/**
	 * Reverse of the label mapping in localVerifyPassenger, case-insensitive. An empty or unknown
	 * code returns "", which then fails the required-certificate check on submit.
	 */
	private String getCertTypeName(String code) {
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		if (code.equalsIgnoreCase("1")) {
			return "身份证";
		} else if (code.equalsIgnoreCase("c")) {
			return "港澳通行证";
		} else if (code.equalsIgnoreCase("b")) {
			return "护照";
		} else if (code.equalsIgnoreCase("g")) {
			return "台湾通行证";
		}
		return "";
	}

	/**
	 * 生日
	 */
	private void showDatePicker() {
		// The picker always opens at today's date, not at an existing birthday, and it overwrites
		// the year, month and day fields.
		final Calendar mycalendar = Calendar.getInstance();
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year,
				month, day);
		dpd.show();
	}

	/**
	 * Stores the picked date and writes it as year-MM-dd with zero padding. For example,
	 * monthOfYear 0 and dayOfMonth 7 give "-01-07" after the year, the same format addPaddenger
	 * parses.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		private void updateDate() {
			int month_show = month + 1;
			String monthShowStr = String.format(Locale.CHINESE, "%02d", month_show);
			String dayShowStr = String.format(Locale.CHINESE, "%02d", day);
			custormerBirthdayView.setCustomerOptionContent(year + "-" + monthShowStr + "-" + dayShowStr);
		}
	};
}
