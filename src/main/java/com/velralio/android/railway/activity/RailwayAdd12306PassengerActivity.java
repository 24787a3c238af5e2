/*
 * Renders a form for adding or editing a railway passenger, then saves it to the server when the
 * user is logged in, or to a local database when not. onCreate reads the passenger and the
 * operation type from the intent, turns stored codes into list positions, fills the fields and
 * then wires the listeners. Values are chosen through popup lists, a date picker, or
 * sub-activities whose results land in onActivityResult and in the select* fields. The commit
 * button runs localVerifyPassenger, which builds a new Passenger, stops at the first failed check,
 * and then calls the add or edit path. Server replies arrive in onTaskPost, and every success
 * dialog closes the screen with RESULT_OK.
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
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.entity.Province;
import com.velralio.android.railway.entity.School;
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

import java.util.Calendar;
import java.util.Locale;

/**
 * The type argument matches onTaskPost, which receives IResponse values and casts them to
 * StringResponse before parsing.
 */
public class RailwayAdd12306PassengerActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * onCreate assigns this the same object as editPassenger, so clearing schoolName here in
	 * gotoSelectProvice also clears it on editPassenger.
	 */
	private Passenger passengerDetails;

	/**
	 * Holds "add" or "edit" from the intent; setViewByType calls back() for any other value,
	 * including null.
	 */
	private String operaTeType;
	/**
	 * 添加乘客
	 */
	private static final String ADD_CUSTOMER = "add";

	/**
	 * 编辑乘客
	 */
	private static final String EDIT_CUSTOMER = "edit";

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * field the returned extra fills.
	 */
	public static final int RAILWAY_SELECT_PROVICE = 0;

	public static final int RAILWAY_SELECT_SCHOOL = 1;

	public static final int RAILWAY_SELECT_PREFERENCEFROMSTATION = 3;

	public static final int RAILWAY_SELECT_PREFERENCETOSTATION = 4;

	/**
	 * Null in add mode; in edit mode it supplies DBId, passengerId and the fallback codes for any
	 * province, school or station not re-chosen on this screen.
	 */
	private Passenger editPassenger;

	private RailwayCustomerChooseOptionView customerTypeView;

	private RailwayCustomerChooseOptionView certTypeCodeView;

	private RailwayCustomerChooseOptionView custormerBirthdayView;

	private RailwayCustomerChooseOptionView customerSchoolProviceView;

	private RailwayCustomerChooseOptionView customerShcoolNameView;

	private RailwayCustomerChooseOptionView educationalSystemView;

	private RailwayCustomerChooseOptionView enterSchoolYearView;

	private RailwayCustomerChooseOptionView preferenceFromStationNameView;

	private RailwayCustomerChooseOptionView preferenceToStationNameView;

	private RailwayCustomerEditOptionView railwayCertNoView; // 证件号

	private RailwayCustomerEditOptionView railwayStudentNoView; // 学生号

	private RailwayCustomerEditOptionView customerNameView; // 乘客姓名

	private LinearLayout showOhter;

	private TextView commitView;

	/**
	 * currentCustomerPosition uses 0 for adult and 1 for student, so the popup's checked row
	 * relies on that order in this resource array.
	 */
	private String[] customerTypeData;

	// 生日日期
	int year;
	/**
	 * month is zero-based, as Calendar and DatePickerDialog use it; updateDate adds 1 when it
	 * formats the text.
	 */
	int month;
	int day;

	/**
	 * Set from codes "1", "c", "b", "g" to 0..3 in onCreate, and from the shown text afterwards;
	 * index 0 of certificateTypeData is also the type for which the birthday row is hidden and not
	 * required.
	 */
	private int currentCertificateTypePosition;

	private String[] certificateTypeData;

	private Province selectProvince;

	private School selectSchool;

	private PreferentialIntervalInfo selectFromCity;

	private PreferentialIntervalInfo selectToCity;

	// 限制只能输入汉字/英文字母
	private static final String REGEX_NAME_RAILWAY = "^[/a-zA-Z\u4e00-\u9fa5 ]+$";
	/**
	 * Matches names made only of slashes and spaces; "/ /" passes REGEX_NAME_RAILWAY but matches
	 * this pattern, so localVerifyPassenger rejects it.
	 */
	private static final String REGEX_NAME_RAILWAY_NOT_EMPTY = "^[/ ]+$";

	// 学号限制字段规则 数字/汉字/字母
	private static final String REGEX_NAME_STUDENTNO = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";

	/**
	 * Each school-system value sits at index value minus 1, so "4" maps to position 3 in
	 * checkValueIndex.
	 */
	private String[] educationalSystenData;

	private int currentCustomerPosition;

	private int currentEducationalSystemPosition;

	private int currentEnterSchoolYearPosition;

	/**
	 * Holds exactly nine years, oldest first; initData fills it before any lookup.
	 */
	private String[] enterSchoolYearData = new String[9];

	/**
	 * Positions are computed straight from the passenger codes here because setListener runs last,
	 * after the fields have been filled.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setOldCustomer, which looks up values in educationalSystenData and
		// enterSchoolYearData.
		initData();
		Intent intent = getIntent();

		// 获取要编辑的乘客
		editPassenger = (Passenger) intent.getSerializableExtra("TRANSFER_PASSENGER_EDIT_PASSENGER");
		passengerDetails = editPassenger;

		// 添加or编辑乘客
		operaTeType = intent.getStringExtra("PASSENGER_HISTORY_OPERATE_TYPE");
		// A certificate code outside "1", "c", "b", "g" leaves the position at its default of 0.
		if (null != editPassenger) {
			if ("2".equals(editPassenger.passengerTypeCode)) { // 学生票
				currentCustomerPosition = 1;
			} else {
				currentCustomerPosition = 0;
			}

			if (!TextUtils.isEmpty(editPassenger.certTypeCode)) {
				if ("1".equalsIgnoreCase(editPassenger.certTypeCode)) { // 身份证
					currentCertificateTypePosition = 0;
				} else if ("c".equalsIgnoreCase(editPassenger.certTypeCode)) { // 港澳通行证
					currentCertificateTypePosition = 1;
				} else if ("b".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 2; // 护照
				} else if ("g".equalsIgnoreCase(editPassenger.certTypeCode)) {
					currentCertificateTypePosition = 3; // 台湾通行证
				}
			}

		}

		// Sets the type label and the visibility of the student block first, so the edit fields
		// below are filled into an already prepared layout.
		setViewByType(operaTeType, editPassenger);
		// This branch reads editPassenger fields directly, so edit mode expects the passenger
		// extra to be present.
		if (EDIT_CUSTOMER.equals(operaTeType)) {
			setHeader("修改乘客");
			customerNameView.setCustomerOptionContent(editPassenger.passengerName);
			certTypeCodeView.setCustomerOptionContent(getCertTypeName(editPassenger.certTypeCode));
			railwayCertNoView.setCustomerOptionContent(editPassenger.certNo);
			custormerBirthdayView.setCustomerOptionContent(editPassenger.birthDate);
			// Runs after the certificate type text is set, so the birthday row is hidden when that
			// text equals certificateTypeData[0].
			showBirthDayView();
			setOldCustomer(editPassenger);
		} else {
			setHeader("添加乘客");
		}
		setListener();
	}

	/**
	 * For a current year Y, the loop writes Y-8 at index 0 (i = 8) up to Y at index 8 (i = 0),
	 * giving nine ascending entry years.
	 */
	private void initData() {
		customerTypeData = getResources().getStringArray(R.array.railway_customer_type);
		educationalSystenData = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		// The year comes from the GMT+8 zone, not the device zone, so the list rolls over to a new
		// year at that zone's midnight.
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

	/**
	 * In edit mode the label comes from the passenger's type code; in add mode it starts at
	 * JSONConstants.TICKET_TYPES[0] with the student block hidden.
	 */
	private void setViewByType(String operaTeType, Passenger editPassenger) {
		customerTypeView.setVisibility(View.VISIBLE);
		if (EDIT_CUSTOMER.equals(operaTeType) && null != editPassenger) {
			if ("2".equals(editPassenger.passengerTypeCode)) {// 学生票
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
			back();
		}
	}

	/**
	 * The text listeners keep each current*Position in step with the shown text, so reopening a
	 * popup checks the value now displayed.
	 */
	private void setListener() {
		customerTypeView.setOnClickListener(this);
		customerTypeView.setTextChangeListener(new OnOptionContentChangeListener() {
			@Override
			public void onTextChange() {
				// Switching to "学生" reveals the student-only block that localVerifyPassenger then
				// requires; any other text hides it and resets the position to 0.
				if ("学生".equals(customerTypeView.getCustomerOptionContent())) {
					currentCustomerPosition = 1;
					showOhter.setVisibility(View.VISIBLE);
				} else {
					currentCustomerPosition = 0;
					showOhter.setVisibility(View.GONE);
				}
			}
		});

		certTypeCodeView.setOnClickListener(this);
		custormerBirthdayView.setOnClickListener(this);
		certTypeCodeView.setTextChangeListener(new OnOptionContentChangeListener() {
			@Override
			public void onTextChange() {
				// If the text is not in certificateTypeData, such as a hint, checkValueIndex falls
				// back to 0.
				currentCertificateTypePosition = checkValueIndex(certTypeCodeView.getCustomerOptionContent(), certificateTypeData);
			}
		});
		customerSchoolProviceView.setOnClickListener(this);
		customerShcoolNameView.setOnClickListener(this);

		educationalSystemView.setOnClickListener(this);
		educationalSystemView.setTextChangeListener(new OnOptionContentChangeListener() {

			@Override
			public void onTextChange() {
				currentEducationalSystemPosition = checkValueIndex(educationalSystemView.getCustomerOptionContent(), educationalSystenData);
			}
		});
		enterSchoolYearView.setOnClickListener(this);
		enterSchoolYearView.setTextChangeListener(new OnOptionContentChangeListener() {

			@Override
			public void onTextChange() {
				currentEnterSchoolYearPosition = checkValueIndex(enterSchoolYearView.getCustomerOptionContent(), enterSchoolYearData);
			}
		});
		preferenceFromStationNameView.setOnClickListener(this);
		preferenceToStationNameView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	/**
	 * Acts only for student passengers; empty stored values are skipped, so those fields keep
	 * their hints and fail verification until chosen.
	 */
	private void setOldCustomer(Passenger oldPassenger) {
		if ("2".equals(oldPassenger.passengerTypeCode)) { // 学生票
			currentEducationalSystemPosition = checkValueIndex(oldPassenger.schoolSystem, educationalSystenData);
			currentEnterSchoolYearPosition = checkValueIndex(oldPassenger.enterYear, enterSchoolYearData);
			if (!TextUtils.isEmpty(oldPassenger.provinceName))
				customerSchoolProviceView.setCustomerOptionContent(oldPassenger.provinceName);
			if (!TextUtils.isEmpty(oldPassenger.schoolName))
				customerShcoolNameView.setCustomerOptionContent(oldPassenger.schoolName);
			if (!TextUtils.isEmpty(oldPassenger.studentNo))
				railwayStudentNoView.setCustomerOptionContent(oldPassenger.studentNo);
			if (!TextUtils.isEmpty(oldPassenger.schoolSystem))
				educationalSystemView.setCustomerOptionContent(oldPassenger.schoolSystem);
			if (!TextUtils.isEmpty(oldPassenger.enterYear))
				enterSchoolYearView.setCustomerOptionContent(oldPassenger.enterYear);
			if (!TextUtils.isEmpty(oldPassenger.preferenceFromStationName))
				preferenceFromStationNameView.setCustomerOptionContent(oldPassenger.preferenceFromStationName);
			if (!TextUtils.isEmpty(oldPassenger.preferenceToStationName))
				preferenceToStationNameView.setCustomerOptionContent(oldPassenger.preferenceToStationName);

		}
	}

	/**
	 * Linear search that returns the first index whose entry equals value; null, empty or absent
	 * values give 0. Example: "4" in educationalSystenData gives 3, while "10" gives 0, the same
	 * result as a match on the first entry.
	 */
	private int checkValueIndex(String value, String[] buf) {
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.railway_customer_type:
			// The passenger-type popup opens only for a logged-in user; otherwise the type stays
			// at what setViewByType set.
			if (User.getInstance().isLogin()) {
				popupValueSelected(customerTypeView, "请选择乘客类型", currentCustomerPosition, customerTypeData);
			}
			break;
		case R.id.railway_certificate_type:
			popupValueSelected(certTypeCodeView, "请选证件类型", currentCertificateTypePosition, certificateTypeData);
			break;
		case R.id.railway_customer_birthday:
			showDatePicker();
			break;
		case R.id.railway_customer_provice:
			gotoSelectProvice();
			break;
		case R.id.rwilway_customer_shcool:
			gotoSelectSchool();
			break;
		case R.id.railway_educational_system:
			popupValueSelected(educationalSystemView, "请选择学制", currentEducationalSystemPosition, educationalSystenData);
			break;
		case R.id.railway_enter_school_year:
			popupValueSelected(enterSchoolYearView, "请选择入学年份", currentEnterSchoolYearPosition, enterSchoolYearData);
			break;
		case R.id.raiwlay_preferenceFromStationName:
			gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCEFROMSTATION);
			break;

		case R.id.raiwlay_preferenceToStationName:
			gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCETOSTATION);
			break;
		case R.id.railway_add_customer_commit:
			localVerifyPassenger();
			break;

		default:
			break;
		}
	}

	/**
	 * Both station fields open the same activity; only requestCode tells onActivityResult whether
	 * the returned "selectCity" belongs to departure or arrival.
	 */
	private void gotoSelectPreferenceStaticon(int requestCode) {
		startActivityForResult(new Intent(RailwayAdd12306PassengerActivity.this, RailwaySelectPreferenceStationActivity.class),
		        requestCode);
	}

	/**
	 * Builds a new Passenger in screen order; each failed check shows a toast and returns, so
	 * nothing is saved until every check passes. DBId is carried over from the edited passenger.
	 */
	private void localVerifyPassenger() {
		Passenger railwayCustomer = new Passenger();
		if (editPassenger != null) {
			railwayCustomer.DBId = editPassenger.DBId;
		}
		// 校验乘客类型
		String passengerTypeName = customerTypeView.getCustomerOptionContent();
		// The placeholder text counts as empty; a type other than "学生" or "成人" leaves
		// passengerTypeCode null.
		if (TextUtils.isEmpty(passengerTypeName) || "请选择乘客类型".equals(passengerTypeName)) {
			ToastUtils.showInfo(this, null, "请选择乘客类型");
			return;
		} else {
			if ("学生".equals(passengerTypeName)) {
				railwayCustomer.passengerTypeCode = "2";
			} else if ("成人".equals(passengerTypeName)) {
				railwayCustomer.passengerTypeCode = "1";
			}
		}
		// 校验姓名
		String passengerName = customerNameView.getCustomerOptionContent();
		if (TextUtils.isEmpty(passengerName)) {
			ToastUtils.showInfo(this, null, "请输入姓名");
			return;
		} else {
			// A name must consist only of letters, CJK characters, slashes and spaces, and must
			// not be made of slashes and spaces alone.
			if (!ElongValidator.checkStringWithRegex(passengerName, REGEX_NAME_RAILWAY)) {
				ToastUtils.showInfo(this, null, getString(R.string.name_warning_addcreditcard_railway));
				return;
			} else if (ElongValidator.checkStringWithRegex(passengerName, REGEX_NAME_RAILWAY_NOT_EMPTY)) {
				ToastUtils.showInfo(this, null, getString(R.string.name_warning_addcreditcard_railway));
				return;
			}
			railwayCustomer.passengerName = passengerName;
		}

		// 校验证件类型
		String certTypeName = certTypeCodeView.getCustomerOptionContent();
		if (TextUtils.isEmpty(certTypeName) || "请选择证件类型".equals(certTypeName)) {
			ToastUtils.showInfo(this, null, "请选择证件类型");
			return;
		} else {
			// Matching uses contains in this order; a name that matches none of the four leaves
			// certTypeCode null.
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

		// 校验证件号码
		String certNo = railwayCertNoView.getCustomerOptionContent();
		if (TextUtils.isEmpty(certNo)) {
			ToastUtils.showInfo(this, null, "请输入证件号码");
			return;
		} else {
			// The ID-number format check applies only when the type text contains "身份证"; every
			// type is then checked for forbidden characters and for a length of 5 to 40, so 4
			// characters fail and 40 pass.
			if (certTypeName.contains("身份证") && !ElongValidator.personIdValidation(certNo)) { // 身份证需校验号码格式
			ToastUtils.showInfo(this, null, "身份证格式不正确");
			return;
			}

			if (ElongValidator.checkStringWithLimitCharacter(certNo, ElongValidator.CHARACTER_LIMITSTRING)) {
				ToastUtils.showInfo(this, null, "证件号码包含非法字符");
				return;
			}
			if (certNo.length() < 5 || certNo.length() > 40) {
				ToastUtils.showInfo(this, null, "证件号码需（5到40个字符）");
				return;
			}

			// From here on certNo holds the output of Utils.encryptAndEncoding, and that value is
			// what the request or the local database receives.
			railwayCustomer.certNo = Utils.encryptAndEncoding(certNo);
		}

		// 校验生日
		String birthDate = custormerBirthdayView.getCustomerOptionContent();
		// A birthday is required unless the certificate type equals certificateTypeData[0]; for
		// that type an empty birthDate is still copied.
		if (!certTypeCodeView.getCustomerOptionContent().equals(certificateTypeData[0]) && TextUtils.isEmpty(birthDate)) {
			ToastUtils.showInfo(this, null, "请输入生日");
			return;
		} else {
			railwayCustomer.birthDate = birthDate;
		}

		// The student checks run only for type code "2"; adult passengers skip straight to saving
		// with these fields left unset.
		if ("2".equals(railwayCustomer.passengerTypeCode)) { // 学生票

			// 校验学校省份
			String province = customerSchoolProviceView.getCustomerOptionContent();
			if (TextUtils.isEmpty(province) || "请选择学校省份".equals(province)) {
				ToastUtils.showInfo(this, null, "请选择学校省份");
				return;
			} else {
				// Province, school and station fields are copied from a choice made on this
				// screen, else from editPassenger when editing.
				if (null != selectProvince) {
					railwayCustomer.provinceCode = selectProvince.getProvinceCode();
					railwayCustomer.provinceName = selectProvince.getProvinceName();
				} else if (null != editPassenger) {
					railwayCustomer.provinceCode = editPassenger.provinceCode;
					railwayCustomer.provinceName = editPassenger.provinceName;
				}
			}
			// 校验学校名称
			String school = customerShcoolNameView.getCustomerOptionContent();
			if (TextUtils.isEmpty(school) || "请选择学校名称".equals(school)) {
				ToastUtils.showInfo(this, null, "请选择学校");
				return;
			} else {
				if (null != selectSchool) {
					railwayCustomer.schoolName = selectSchool.getChineseName();
					railwayCustomer.schoolCode = selectSchool.getStationTelecode();
				} else if (null != editPassenger) {
					// This fallback can copy a null schoolName, because gotoSelectProvice clears
					// it on the shared passengerDetails object.
					railwayCustomer.schoolName = editPassenger.schoolName;
					railwayCustomer.schoolCode = editPassenger.schoolCode;
				}
			}

			// 校验学号
			String studentNo = railwayStudentNoView.getCustomerOptionContent();
			if (TextUtils.isEmpty(studentNo)) {
				ToastUtils.showInfo(this, null, "请输入学号");
				return;
			} else {
				// Student numbers accept only ASCII letters, digits and CJK characters, with no
				// spaces or symbols.
				if (!ElongValidator.checkStringWithRegex(studentNo, REGEX_NAME_STUDENTNO)) {
					ToastUtils.showInfo(this, null, "学号只能包含数字/字母/汉字");
					return;
				}
				railwayCustomer.studentNo = studentNo;
			}
			// 校验学制

			String schoolSystem = educationalSystemView.getCustomerOptionContent();
			if (TextUtils.isEmpty(schoolSystem) || "请选择学制".equals(schoolSystem)) {
				ToastUtils.showInfo(this, null, "请选择学制");
				return;
			} else {
				railwayCustomer.schoolSystem = schoolSystem;
			}
			// 校验入学年份
			String enterYear = enterSchoolYearView.getCustomerOptionContent();
			if (TextUtils.isEmpty(enterYear) || "请选择入学年份".equals(enterYear)) {
				ToastUtils.showInfo(this, null, "请选择入学年份");
				return;
			} else {
				railwayCustomer.enterYear = enterYear;
			}
			// 校验出发城市
			String fromName = preferenceFromStationNameView.getCustomerOptionContent();
			if (TextUtils.isEmpty(fromName) || "请选择出发城市".equals(fromName)) {
				ToastUtils.showInfo(this, null, "请选择出发城市");
				return;
			} else {
				if (null != selectFromCity) {
					railwayCustomer.preferenceFromStationName = selectFromCity.getChineseName();
					railwayCustomer.preferenceFromStationCode = selectFromCity.getStationTelecode();
				} else if (null != editPassenger) {
					railwayCustomer.preferenceFromStationName = editPassenger.preferenceFromStationName;
					railwayCustomer.preferenceFromStationCode = editPassenger.preferenceFromStationCode;
				}
			}

			// 校验到达城市
			String toName = preferenceToStationNameView.getCustomerOptionContent();
			if (TextUtils.isEmpty(toName) || "请选择到达城市".equals(toName)) {
				ToastUtils.showInfo(this, null, "请选择到达城市");
				return;
			} else {
				if (null != selectToCity) {
					railwayCustomer.preferenceToStationName = selectToCity.getChineseName();
					railwayCustomer.preferenceToStationCode = selectToCity.getStationTelecode();
				} else if (null != editPassenger) {
					railwayCustomer.preferenceToStationName = editPassenger.preferenceToStationName;
					railwayCustomer.preferenceToStationCode = editPassenger.preferenceToStationCode;
				}

			}
		}

		// Only "edit" takes the update path; any other value reaching here is saved as a new
		// passenger.
		if (EDIT_CUSTOMER.equals(operaTeType)) {
			editPassenger(railwayCustomer);
		} else {
			addPaddenger(railwayCustomer);
		}

	}

	/**
	 * A school list needs a province code, either chosen on this screen or stored on
	 * passengerDetails; without one the user gets a toast and nothing opens.
	 */
	private void gotoSelectSchool() {
		if (null == selectProvince && (null == passengerDetails || null == passengerDetails.provinceCode)) {
			ToastUtils.showToast(this, "请选择所在省份");
			return;
		}

		Intent intent = new Intent(RailwayAdd12306PassengerActivity.this, RailwaySelectSchoolActivity.class);
		if (null != selectProvince) {
			intent.putExtra("provinceCode", selectProvince.getProvinceCode());
		} else {
			intent.putExtra("provinceCode", passengerDetails.provinceCode);
		}
		startActivityForResult(intent, RAILWAY_SELECT_SCHOOL);
	}

	/**
	 * The school is cleared before the province activity starts, so it stays cleared even if the
	 * user cancels that activity.
	 */
	private void gotoSelectProvice() {
		// 重新选择省份时清空学校
		if (null != selectSchool || (null != passengerDetails && null != passengerDetails.schoolName)) {
			customerShcoolNameView.setCustomerOptionHint("请选择学校名称");
			selectSchool = null;
			if (null != passengerDetails) {
				passengerDetails.schoolName = null;
			}
		}
		// 跳转选择省份
		Intent intent = new Intent(RailwayAdd12306PassengerActivity.this, RailwaySelectProviceActivity.class);
		startActivityForResult(intent, RAILWAY_SELECT_PROVICE);
	}

	/**
	 * Only RESULT_OK results are handled, and the returned intent is read without a null check on
	 * that path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RAILWAY_SELECT_PROVICE:

				selectProvince = (Province) data.getSerializableExtra("selectProvince");
				if (null != selectProvince) {
					customerSchoolProviceView.setCustomerOptionContent(selectProvince.getProvinceName());
				}
				break;
			case RAILWAY_SELECT_SCHOOL:
				selectSchool = (School) data.getSerializableExtra("selectSchool");
				if (null != selectSchool) {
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
				if (null != selectToCity) {
					preferenceToStationNameView.setCustomerOptionContent(selectToCity.getChineseName());
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 显示变动内容
	 * 
	 * @param targetView
	 * @param data
	 */
	public void popupValueSelected(final RailwayCustomerChooseOptionView targetView, String title, int selected, final String[] data) {
		// Shows data in a full-screen single-choice popup with row selected checked; picking a row
		// writes data[position] into targetView, which fires that view's text listener.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text, data);
		View v = LayoutInflater.from(this).inflate(R.layout.railway_customer_popwindow, null);
		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		window.setAnimationStyle(R.style.railway_popoutwindow_animation);
		window.setBackgroundDrawable(new ColorDrawable(0));
		((TextView) v.findViewById(R.id.railway_popwindow_title)).setText(title);
		ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		// With more than five entries the list height is set to five times the height of the first
		// row, measured unconstrained; nine school-system values therefore show five rows and
		// scroll.
		if (adapter.getCount() > 5) {
			View view = adapter.getView(0, null, list);
			view.measure(0, 0);
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = view.getMeasuredHeight() * 5;
			list.setLayoutParams(params);
		}
		// Callers pass positions from checkValueIndex or the type mappings, which are never -1, so
		// a row is checked on each call made in this class.
		if (selected != -1) {
			list.setItemChecked(selected, true);
			list.setSelection(selected);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				targetView.setCustomerOptionContent(data[position]);
				window.dismiss();
				// Runs after every popup pick, not only certificate type, so the birthday row
				// follows whatever certificate type is shown at that moment.
				showBirthDayView();

			}
		});

		v.findViewById(R.id.popup_multicheck_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// Tapping the backdrop area outside the list dismisses the popup without changing the
		// value.
		v.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void showBirthDayView() {
		// Compares against the resource string at index 0, so it depends on the certificate type
		// view showing exactly that text.
		if (certTypeCodeView.getCustomerOptionContent().equals(certificateTypeData[0])) {
			custormerBirthdayView.setVisibility(View.GONE);
		} else {
			custormerBirthdayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A logged-in user gets a network request built on the public parameters; if buildPublicJSONV2
	 * returns null nothing is sent. Otherwise the passenger is inserted locally and -1 signals
	 * failure.
	 */
	private void addPaddenger(Passenger passenger) {
		if (User.getInstance().isLogin()) {
			JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(RailwayAdd12306PassengerActivity.this);
			if (Params != null) {
				// create request param here
				Params.put("isGetRequest", false);
				Params.put("passengerName", passenger.passengerName);
				Params.put("certTypeCode", passenger.certTypeCode);
				Params.put("certNo", passenger.certNo);
				Params.put("birthDate", passenger.birthDate);
				Params.put("passengerTypeCode", passenger.passengerTypeCode);
				Params.put("provinceName", passenger.provinceName);
				Params.put("provinceCode", passenger.provinceCode);
				Params.put("schoolCode", passenger.schoolCode);
				Params.put("schoolName", passenger.schoolName);
				Params.put("department", passenger.department);
				Params.put("schoolClass", passenger.schoolClass);
				Params.put("studentNo", passenger.studentNo);
				Params.put("schoolSystem", passenger.schoolSystem);
				Params.put("enterYear", passenger.enterYear);
				Params.put("preferenceFromStationName", passenger.preferenceFromStationName);
				Params.put("preferenceFromStationCode", passenger.preferenceFromStationCode);
				Params.put("preferenceToStationName", passenger.preferenceToStationName);
				Params.put("preferenceToStationCode", passenger.preferenceToStationCode);
				RequestOption requestOption = new RequestOption();
				requestOption.setJsonParam(Params);
				requestHttp(requestOption, RailwayHusky.ADD_PASSENGER, StringResponse.class, true);
			}
		} else {
			long id = DBTools.getInstance(RailwayAdd12306PassengerActivity.this).insertPassenger(passenger);
			if (id != -1) {
				showOperateTip("添加成功");
			} else {
				showOperateTip("添加失败");
			}
		}

	}

	/**
	 * The request identifies the record by editPassenger.passengerId, so nothing is sent when
	 * editPassenger is null; the offline path updates the local row through the passenger's DBId.
	 */
	private void editPassenger(Passenger passenger) {
		if (User.getInstance().isLogin()) {
			JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(RailwayAdd12306PassengerActivity.this);
			if (Params != null && null != editPassenger) {
				// create request param here
				Params.put("passengerId", editPassenger.passengerId);
				Params.put("passengerName", passenger.passengerName);
				Params.put("certTypeCode", passenger.certTypeCode);
				Params.put("certNo", passenger.certNo);
				Params.put("birthDate", passenger.birthDate);
				Params.put("passengerTypeCode", passenger.passengerTypeCode);
				Params.put("provinceName", passenger.provinceName);
				Params.put("provinceCode", passenger.provinceCode);
				Params.put("schoolCode", passenger.schoolCode);
				Params.put("schoolName", passenger.schoolName);
				Params.put("department", passenger.department);
				Params.put("schoolClass", passenger.schoolClass);
				Params.put("studentNo", passenger.studentNo);
				Params.put("schoolSystem", passenger.schoolSystem);
				Params.put("enterYear", passenger.enterYear);
				Params.put("preferenceFromStationName", passenger.preferenceFromStationName);
				Params.put("preferenceFromStationCode", passenger.preferenceFromStationCode);
				Params.put("preferenceToStationName", passenger.preferenceToStationName);
				Params.put("preferenceToStationCode", passenger.preferenceToStationCode);
				RequestOption requestOption = new RequestOption();
				requestOption.setJsonParam(Params);
				requestHttp(requestOption, RailwayHusky.EDIT_PASSENGER, StringResponse.class, true);
			}
		} else {
			long id = DBTools.getInstance(RailwayAdd12306PassengerActivity.this).updatePassenger(passenger);
			if (id != -1) {
				showOperateTip("修改成功");
			} else {
				showOperateTip("修改失败");
			}
		}

	}

	/**
	 * The reply text is parsed as JSON; a parse failure is logged and dropped. The husky stored on
	 * the request decides whether the add or the edit message applies, and an error reply shows
	 * its message as a toast and keeps the screen open.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		if (t != null) {
			JSONObject result = null;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
				if (result == null) {
					return;
				}
			} catch (JSONException e) {
				LogWriter.logException("BaseActivity", "", e);
				return;
			}
			BaseRailwayResponse getElongPassengerResult = JSON.toJavaObject(result, BaseRailwayResponse.class);
			RailwayHusky husky = (RailwayHusky) request.getRequestOption().getHusky();
			switch (husky) {
			case ADD_PASSENGER:
				if (getElongPassengerResult.IsError) {
					ToastUtils.showToast(this, getElongPassengerResult.ErrorMessage);
				} else {
					showOperateTip("添加成功");
				}
				break;
			case EDIT_PASSENGER:
				if (getElongPassengerResult.IsError) {
					ToastUtils.showToast(this, getElongPassengerResult.ErrorMessage);
				} else {
					showOperateTip("修改成功");
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Both the success and the local failure messages go through here, so confirming either dialog
	 * sets RESULT_OK and leaves the screen.
	 */
	private void showOperateTip(String info) {
		DialogUtils.showInfo(this, null, info, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
				back();
			}
		});
	}

	/**
	 * Reverse of the code mapping in localVerifyPassenger; an empty or unknown code gives "",
	 * which leaves the certificate type view blank in edit mode.
	 */
	private String getCertTypeName(String certTypeCode) {
		return TextUtils.isEmpty(certTypeCode) ? "" : certTypeCode.equalsIgnoreCase("1") ? "身份证" : certTypeCode
		        .equalsIgnoreCase("c") ? "港澳通行证" : certTypeCode.equalsIgnoreCase("b") ? "护照" : certTypeCode
		        .equalsIgnoreCase("g") ? "台湾通行证" : "";

	}

	/**
	 * 弹出日期选择器
	 */
	private void showDatePicker() {
		// The picker always opens at today's date, not at a birthday already shown in the field.
		Calendar mycalendar = Calendar.getInstance();
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
		dpd.show();
	}

	/**
	 * Stores the picked date in year, month and day, then formats it into the birthday view.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		/**
		 * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
		 * params：dayOfMonth：当前选择的日
		 */
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// 更新文本框内容
			updateDate();
		}

		// 选择日期后更新日期显示
		private void updateDate() {
			// Example: month 0 and day 5 become "01" and "05", giving year-01-05 in yyyy-MM-dd
			// form.
			int month_show = month + 1;
			String monthShowStr = String.format(Locale.CHINESE, "%02d", month_show);
			String dayShowStr = String.format(Locale.CHINESE, "%02d", day);
			// 在文本框中显示
			custormerBirthdayView.setCustomerOptionContent(year + "-" + monthShowStr + "-" + dayShowStr);
		}
	};
}
