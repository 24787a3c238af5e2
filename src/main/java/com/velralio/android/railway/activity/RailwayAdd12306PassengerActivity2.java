/*
 * Lets the user add a passenger to their 12306 account or edit one, with extra student fields
 * shown when the ticket type is the student one. onCreate reads the ticket type, the operation
 * ("add" or "edit") and the passenger being edited from the intent, then decides which fields
 * show. In edit mode it prefills the fields and requests the full passenger details, whose reply
 * fills the student fields through setOldCustomer. Choice fields open either an in-page popup list
 * or a picker activity, whose result lands in onActivityResult and the select* fields. The commit
 * button runs localVerifyPassenger, which builds railwayCustomer and sends an add or edit request;
 * a non-null reply shows a dialog that closes the screen with RESULT_OK.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.Add12306PassengerRequestOption;
import com.velralio.android.railway.api.entity.Add12306PassengerResult;
import com.velralio.android.railway.api.entity.Edit12306PassengerRequestOption;
import com.velralio.android.railway.api.entity.Edit12306PassengerResult;
import com.velralio.android.railway.api.entity.Get12306PassengerDetailRequestOption;
import com.velralio.android.railway.api.entity.Get12306PassengerDetailResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.RailwayCustomerChooseOptionView;
import com.velralio.android.railway.base.widget.RailwayCustomerEditOptionView;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.entity.Province;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.School;
import com.velralio.android.railway.interfaces.OnOptionContentChangeListener;
import com.velralio.android.railway.utils.ElongValidator;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

/**
 * 火车票12306 添加/编辑乘客
 */
public class RailwayAdd12306PassengerActivity2 extends BaseVolleyActivity<IResponse<?>>
{
    // 学校
    public static final int RAILWAY_SELECT_SCHOOL = 1;

    // 省份
    public static final int RAILWAY_SELECT_PROVICE = 0;

    // 起售首站
    public static final int RAILWAY_SELECT_PREFERENCEFROMSTATION = 3;

    // 起售末站
    public static final int RAILWAY_SELECT_PREFERENCETOSTATION = 4;

    // 获取乘客详情
    public static final int JSONTASK_GETPASSENGERDETAIL = 0;

    // 添加乘客
    public static final int JSONTASK_ADD12306CUSTOMER = 1;

    // 编辑乘客
    public static final int JSONTASK_EDIT12306CUSTOMER = 2;

    // 中文，英文，斜杠，空格
    private static final String REGEX_NAME_RAILWAY = "^[/a-zA-Z\u4e00-\u9fa5 ]+$";

    // 全是空格或斜杠
    private static final String REGEX_NAME_RAILWAY_NOT_EMPTY = "^[/ ]+$";

    /**
     * Student number may hold only Latin letters, digits and CJK characters, with at least one
     * character; spaces and punctuation fail the match.
     */
    private static final String REGEX_NAME_STUDENTNO = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";
    // 客户类型
    private String[] customerTypeData;

    /**
     * Certificate type labels, loaded from the railway_papers_type array in initData;
     * currentCertificateTypePosition indexes into it.
     */
    private String[] certificateTypeData;

    /**
     * Fixed school-length choices "1" to "9", filled in initData; the chosen string is sent
     * unchanged as schoolSystem.
     */
    private String[] educationalSystenData;

    /**
     * Nine entry-year labels, filled in initData with the last nine years in ascending order, so
     * index 8 is the current year.
     */
    private String[] enterSchoolYearData = new String[9];

    // 成人乘客
    private String PASSENGERTYPE_ADULT = "1";

    // 学生乘客
    private String PASSENGERTYPE_STUDENT = "3";
    // 学生票对应的票种类别
    private static final String TICKETTYPE_STUDENT = "2";

    // 当前客户
    private Passenger12306 passengerDetails;

    /**
     * Passenger type chooser, shown only for student tickets; its text ("学生" or "成人") sets
     * passengerTypeCode when the form is committed.
     */
    private RailwayCustomerChooseOptionView customerTypeView;

    /**
     * Container for the student-only fields (province, school, student number, school length,
     * entry year, preferential stations); it is visible only while the type reads "学生".
     */
    private LinearLayout showOhter;

    private RailwayCustomerChooseOptionView certTypeCodeView;

    private RailwayCustomerChooseOptionView customerSchoolProviceView;

    private RailwayCustomerChooseOptionView customerShcoolNameView;

    private RailwayCustomerChooseOptionView educationalSystemView;

    private RailwayCustomerChooseOptionView enterSchoolYearView;

    private RailwayCustomerEditOptionView customerNameView;

    private RailwayCustomerEditOptionView railwayCertNoView;

    private RailwayCustomerEditOptionView railwayStudentNoView;

    // 起售始发站
    private RailwayCustomerChooseOptionView preferenceFromStationNameView;

    // 起售终到站
    private RailwayCustomerChooseOptionView preferenceToStationNameView;

    private TextView commitView;

    /**
     * "add" or "edit", taken from the intent; it picks the header, whether details are fetched,
     * and which request the commit sends.
     */
    private String operaTeType;

    /**
     * Preselected row of the type popup: 0 when the type is "学生" and 1 otherwise, so it presumes
     * customerTypeData lists the student entry first.
     */
    private int currentCustomerPosition;

    /**
     * Index into educationalSystenData for the school-length popup; checkValueIndex keeps it at 0
     * when no entry matches.
     */
    private int currentEducationalSystemPosition;

    /**
     * Index into enterSchoolYearData for the entry-year popup; it falls back to 0 (the oldest
     * year) when the saved year is not among the nine.
     */
    private int currentEnterSchoolYearPosition;

    /**
     * Index into certificateTypeData that is preselected in the certificate popup; it is set in
     * onCreate from the edited passenger and later by the text-change listener.
     */
    private int currentCertificateTypePosition;

    /**
     * Province returned by the province picker; when set, it takes priority over passengerDetails
     * for the province code and name.
     */
    private Province selectProvince;

    /**
     * School returned by the school picker; it is cleared when a new province is picked because a
     * school belongs to one province.
     */
    private School selectSchool;

    /**
     * Preferential departure station from the picker; when it is null, the commit uses the station
     * already stored in passengerDetails.
     */
    private PreferentialIntervalInfo selectFromCity;

    private PreferentialIntervalInfo selectToCity;

    /**
     * Passenger built from scratch on each commit; the add or edit request reads it only after
     * every check has passed.
     */
    private Passenger12306 railwayCustomer;

    /**
     * Shared 12306 account; its user token goes into each of the three requests.
     */
    private Railway_12306_AccountInfo accountInfo;

    /**
     * Ticket type from the intent; only "2" (TICKETTYPE_STUDENT) enables the passenger-type
     * chooser and the student fields.
     */
    private String ticketType;

    /**
     * Passenger passed in for editing, with the identity the server knows it by; the detail
     * request and the old-identity fields of the edit request use it.
     */
    private Passenger12306 editPassenger;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The view fields used below are the ones assigned in initContentView, and initData must
        // run before the listeners and popups read the option arrays.
        super.onCreate(savedInstanceState);
        initData();
        accountInfo = Railway_12306_AccountInfo.getInstance();
        Intent intent = getIntent();
        ticketType = intent.getStringExtra("ticketType");
        editPassenger = (Passenger12306) intent.getSerializableExtra("editPassenger");
        operaTeType = intent.getStringExtra("operaTeType");

        // 刷新证件类型和客户类型
        if (editPassenger != null)
        {
            // In edit mode, both popups are preselected to match the passenger being edited.
            if (PASSENGERTYPE_STUDENT.equals(editPassenger.passengerTypeCode))
            {
                currentCustomerPosition = 0;
            }
            else
            {
                currentCustomerPosition = 1;
            }
            // The certificate position is matched by a substring of the type name and treated as
            // an index into certificateTypeData, so it presumes that array lists these four kinds
            // in this order; a name with none of them leaves the position at 0.
            if (!TextUtils.isEmpty(editPassenger.certTypeName))
            {
                if (editPassenger.certTypeName.contains("身份证"))
                {
                    currentCertificateTypePosition = 0;
                }
                else if (editPassenger.certTypeName.contains("港澳"))
                {
                    currentCertificateTypePosition = 1;
                }
                else if (editPassenger.certTypeName.contains("护照"))
                {
                    currentCertificateTypePosition = 2;
                }
                else if (editPassenger.certTypeName.contains("台湾"))
                {
                    currentCertificateTypePosition = 3;
                }
            }
        }

        // Runs after the positions are set, and before the edit branch, which overwrites the name
        // and certificate fields.
        setViewByType(ticketType, operaTeType, editPassenger);

        // Edit mode needs the editPassenger extra, because its name, certificate type and number
        // fill the fields directly and getPassengerDetail also reads them.
        if ("edit".equals(operaTeType))
        {
            setHeader("修改乘客");
            customerNameView.setCustomerOptionContent(editPassenger.passengerName);
            certTypeCodeView.setCustomerOptionContent(editPassenger.certTypeName);
            railwayCertNoView.setCustomerOptionContent(editPassenger.certNo);
            // The student fields stay empty until this asynchronous detail reply arrives.
            getPassengerDetail();
        }
        else
        {
            setHeader("添加乘客");
        }
        // Listeners are attached last, after the prefill above.
        setListener();
    }

    /**
     * Decides whether the passenger-type chooser and the student section show. For a student
     * ticket, editing a student or adding shows the student section, editing an adult hides it,
     * and any other operation string closes the screen through back(). For any other ticket type
     * the type is fixed to "成人" and both are hidden.
     */
    private void setViewByType(String ticketType, String operaTeType, Passenger12306 editPassenger)
    {
        if (TICKETTYPE_STUDENT.equals(ticketType))
        {
            customerTypeView.setVisibility(View.VISIBLE);
            if ("edit".equals(operaTeType) && editPassenger != null)
            {
                if (PASSENGERTYPE_STUDENT.equals(editPassenger.passengerTypeCode))
                {
                    customerTypeView.setCustomerOptionContent("学生");
                    showOhter.setVisibility(View.VISIBLE);
                }
                else
                {
                    customerTypeView.setCustomerOptionContent("成人");
                    showOhter.setVisibility(View.GONE);
                }
            }
            else if ("add".equals(operaTeType))
            {
                customerTypeView.setCustomerOptionContent("学生");
                showOhter.setVisibility(View.VISIBLE);
            }
            else
            {
                back();
            }
        }
        else
        {
            customerTypeView.setCustomerOptionContent("成人");
            customerTypeView.setVisibility(View.GONE);
            showOhter.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the full record of the edited passenger, keyed by name, certificate type
     * and number, and passenger type from the intent extra. When the reply carries
     * passengerDetails, it is kept for later fallbacks and shown through setOldCustomer.
     */
    private void getPassengerDetail()
    {
        Get12306PassengerDetailRequestOption option = new Get12306PassengerDetailRequestOption();
        option.passengerName = editPassenger.passengerName;
        option.certTypeCode = editPassenger.certTypeCode;
        option.certNo = editPassenger.certNo;
        option.passengerTypeCode = editPassenger.passengerTypeCode;

        option.userToken = accountInfo.getUserToken();

        oms12306Api api = new oms12306Api();

        // The true argument and the callback are passed to oms12306Api; a null response or null
        // details leaves the form as onCreate set it.
        api.get12306PassengerDetail(this,true, option,
                new AbstractApiCallback<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult>()
                {
                    @Override
                    public void onTaskPost(ElongRequest request, Get12306PassengerDetailRequestOption option,
                            Get12306PassengerDetailResult response)
                    {
                        if (response != null)
                        {
                            passengerDetails = response.passengerDetails;
                            if (passengerDetails != null)
                            {
                                setOldCustomer();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the option lists that the popups show and checkValueIndex searches.
     */
    private void initData()
    {
        customerTypeData = getResources().getStringArray(R.array.railway_customer_type);
        educationalSystenData = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
        // The current year is read in the GMT+8 zone, so near midnight on a year boundary it can
        // differ from the device's local year.
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        // For a current year Y, i = 8 writes Y-8 at index 0 and i = 0 writes Y at index 8, giving
        // nine ascending years.
        for (int i = 8; i >= 0; i--)
        {
            enterSchoolYearData[8 - i] = String.valueOf(year - i);
        }
        certificateTypeData = getResources().getStringArray(R.array.railway_papers_type);
    }

    /**
     * Routes clicks on every choice field and the commit button to onClick. Text-change listeners
     * keep each current*Position in step with the displayed text, so a reopened popup preselects
     * the value shown.
     */
    private void setListener()
    {
        customerTypeView.setOnClickListener(this);
        customerTypeView.setTextChangeListener(new OnOptionContentChangeListener()
        {
            @Override
            public void onTextChange()
            {
                // Changing the type also shows or hides the student section, whether the change
                // comes from the popup or from code.
                if ("学生".equals(customerTypeView.getCustomerOptionContent()))
                {
                    currentCustomerPosition = 0;
                    showOhter.setVisibility(View.VISIBLE);
                }
                else
                {
                    currentCustomerPosition = 1;
                    showOhter.setVisibility(View.GONE);
                }
            }
        });
        certTypeCodeView.setOnClickListener(this);
        certTypeCodeView.setTextChangeListener(new OnOptionContentChangeListener()
        {
            @Override
            public void onTextChange()
            {
                // An unknown label maps to index 0 because checkValueIndex returns 0 when nothing
                // matches.
                currentCertificateTypePosition = checkValueIndex(certTypeCodeView.getCustomerOptionContent(),
                        certificateTypeData);
            }
        });
        customerSchoolProviceView.setOnClickListener(this);
        customerShcoolNameView.setOnClickListener(this);
        educationalSystemView.setOnClickListener(this);
        educationalSystemView.setTextChangeListener(new OnOptionContentChangeListener()
        {
            @Override
            public void onTextChange()
            {
                currentEducationalSystemPosition = checkValueIndex(educationalSystemView.getCustomerOptionContent(),
                        educationalSystenData);
            }
        });
        enterSchoolYearView.setOnClickListener(this);
        enterSchoolYearView.setTextChangeListener(new OnOptionContentChangeListener()
        {
            @Override
            public void onTextChange()
            {
                currentEnterSchoolYearPosition = checkValueIndex(enterSchoolYearView.getCustomerOptionContent(),
                        enterSchoolYearData);
            }
        });
        preferenceFromStationNameView.setOnClickListener(this);
        preferenceToStationNameView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    /**
     * Inflates the layout and looks up every view field; the other methods presume these fields
     * are already assigned.
     */
    @Override
    protected void initContentView()
    {
        setContentView(R.layout.railway_add_customer_12306_2);
        customerTypeView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_customer_type2);
        certTypeCodeView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_certificate_type2);

        showOhter = (LinearLayout) findViewById(R.id.railway_add_customer_showother2);
        customerSchoolProviceView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_customer_provice2);
        customerShcoolNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.rwilway_customer_shcool2);
        educationalSystemView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_educational_system2);
        enterSchoolYearView = (RailwayCustomerChooseOptionView) findViewById(R.id.railway_enter_school_year2);

        customerNameView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_custoemr_name2);
        railwayCertNoView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_customer_certno2);
        railwayStudentNoView = (RailwayCustomerEditOptionView) findViewById(R.id.railway_customer_studentno2);
        preferenceFromStationNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.raiwlay_preferenceFromStationName2);
        preferenceToStationNameView = (RailwayCustomerChooseOptionView) findViewById(R.id.raiwlay_preferenceToStationName2);
        commitView = (TextView) findViewById(R.id.railway_add_customer_commit2);
    }

    /**
     * 设置旧用户详情
     */
    private void setOldCustomer()
    {
        currentEducationalSystemPosition = checkValueIndex(passengerDetails.schoolSystem, educationalSystenData);
        currentEnterSchoolYearPosition = checkValueIndex(passengerDetails.enterYear, enterSchoolYearData);
        if (PASSENGERTYPE_STUDENT.equals(passengerDetails.passengerTypeCode))
        {
            if (!TextUtils.isEmpty(passengerDetails.provinceName))
            {
                customerSchoolProviceView.setCustomerOptionContent(passengerDetails.provinceName);
            }
            if (!TextUtils.isEmpty(passengerDetails.schoolName))
            {
                customerShcoolNameView.setCustomerOptionContent(passengerDetails.schoolName);
            }
            if (!TextUtils.isEmpty(passengerDetails.studentNo))
            {
                railwayStudentNoView.setCustomerOptionContent(passengerDetails.studentNo);
            }
            if (!TextUtils.isEmpty(passengerDetails.schoolSystem))
            {
                educationalSystemView.setCustomerOptionContent(passengerDetails.schoolSystem);
            }
            if (!TextUtils.isEmpty(passengerDetails.enterYear))
            {
                enterSchoolYearView.setCustomerOptionContent(passengerDetails.enterYear);
            }
            if (!TextUtils.isEmpty(passengerDetails.preferenceFromStationName))
            {
                preferenceFromStationNameView.setCustomerOptionContent(passengerDetails.preferenceFromStationName);
            }
            if (!TextUtils.isEmpty(passengerDetails.preferenceToStationName))
            {
                preferenceToStationNameView.setCustomerOptionContent(passengerDetails.preferenceToStationName);
            }
        }
    }

    /**
     * Returns the index of the first entry equal to value, or 0 when value is null, empty or
     * absent. For example, "4" in educationalSystenData gives 3 and "10" gives 0, so an unmatched
     * value preselects the first entry.
     */
    private int checkValueIndex(String value, String[] buf)
    {
        if (!TextUtils.isEmpty(value))
        {
            for (int i = 0; i < buf.length; i++)
            {
                if (value.equals(buf[i]))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Choice fields with a short fixed list open the in-page popup with their current position
     * preselected; province, school and the two stations open picker activities, and the commit
     * button starts validation.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.railway_customer_type2:
                popupValueSelected(customerTypeView, "请选择乘客类型", currentCustomerPosition, customerTypeData);
                break;
            case R.id.railway_certificate_type2:
                popupValueSelected(certTypeCodeView, "请选证件类型", currentCertificateTypePosition, certificateTypeData);
                break;
            case R.id.railway_customer_provice2:
                gotoSelectProvice();
                break;
            case R.id.rwilway_customer_shcool2:
                gotoSelectSchool();
                break;
            case R.id.railway_educational_system2:
                popupValueSelected(educationalSystemView, "请选择学制", currentEducationalSystemPosition, educationalSystenData);
                break;
            case R.id.railway_enter_school_year2:
                popupValueSelected(enterSchoolYearView, "请选择入学年份", currentEnterSchoolYearPosition, enterSchoolYearData);
                break;
            case R.id.raiwlay_preferenceFromStationName2:
                gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCEFROMSTATION);
                break;
            case R.id.raiwlay_preferenceToStationName2:
                gotoSelectPreferenceStaticon(RAILWAY_SELECT_PREFERENCETOSTATION);
                break;
            case R.id.railway_add_customer_commit2:
                localVerifyPassenger();
                break;
        }
    }

    /**
     * Opens the station picker with requestCode 3 (departure) or 4 (arrival); both replies use the
     * key "selectCity", so only the request code tells them apart in onActivityResult.
     */
    private void gotoSelectPreferenceStaticon(int requestCode)
    {
        Intent intent = new Intent(this, RailwaySelectPreferenceStationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 本地参数验证
     */
    private void localVerifyPassenger()
    {
        String str;
        railwayCustomer = new Passenger12306();
        str = customerTypeView.getCustomerOptionContent();
        if (TextUtils.isEmpty(str) || "请选择乘客类型".equals(str))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择乘客类型");
            return;
        }
        else
        {
            // A type text other than "学生" or "成人" passes the check but leaves passengerTypeCode
            // null.
            if ("学生".equals(str))
            {
                railwayCustomer.passengerTypeCode = PASSENGERTYPE_STUDENT;
            }
            else if ("成人".equals(str))
            {
                railwayCustomer.passengerTypeCode = PASSENGERTYPE_ADULT;
            }
            railwayCustomer.passengerTypeName = str;
        }
        str = customerNameView.getCustomerOptionContent();
        if (TextUtils.isEmpty(str))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请输入姓名");
            return;
        }
        // Two regex passes: the name may contain only CJK characters, Latin letters, "/" and
        // spaces, and must not consist of slashes and spaces alone. For example, "/ /" passes the
        // first check and is rejected by the second.
        if (!ElongValidator.checkStringWithRegex(str, REGEX_NAME_RAILWAY))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null,
                    getString(R.string.name_warning_addcreditcard_railway));
            return;
        }
        if (ElongValidator.checkStringWithRegex(str, REGEX_NAME_RAILWAY_NOT_EMPTY))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null,
                    getString(R.string.name_warning_addcreditcard_railway));
            return;
        }
        railwayCustomer.passengerName = str;
        str = certTypeCodeView.getCustomerOptionContent();
        if (TextUtils.isEmpty(str) || "请选择证件类型".equals(str))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择证件类型");
            return;
        }
        else
        {
            // Maps the displayed type label to the code sent to the server: 身份证 to "1", 港澳通行证 to
            // "C", 护照 to "B", 台湾通行证 to "G". A label with none of these keeps certTypeCode null.
            if (str.contains("身份证"))
            {
                railwayCustomer.certTypeCode = "1";
            }
            else if (str.contains("港澳通行证"))
            {
                railwayCustomer.certTypeCode = "C";
            }
            else if (str.contains("护照"))
            {
                railwayCustomer.certTypeCode = "B";
            }
            else if (str.contains("台湾通行证"))
            {
                railwayCustomer.certTypeCode = "G";
            }
            railwayCustomer.certTypeName = str;
        }
        str = railwayCertNoView.getCustomerOptionContent();
        if (TextUtils.isEmpty(str))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请输入证件号码");
            return;
        }
        else if (railwayCustomer.certTypeName.contains("身份证")
                && !ElongValidator.personIdValidation(str))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "身份证格式不正确");
            return;
        }
        else if (ElongValidator.checkStringWithLimitCharacter(str, ElongValidator.CHARACTER_LIMITSTRING))
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "证件号码包含非法字符");
            return;
        }
        else if (str.length() < 5 || str.length() > 40)
        {
            ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "证件号码需（5到40个字符）");
            return;
        }
        railwayCustomer.certNo = str;
        // 添加学生乘客验证
        if ("学生".equals(railwayCustomer.passengerTypeName))
        {
            str = customerSchoolProviceView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择学校省份".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择学校省份");
                return;
            }
            else
            {
                // A province picked on this screen takes priority; otherwise the one from the
                // loaded details is reused, which needs passengerDetails to be loaded when no
                // province was picked here.
                if (selectProvince != null)
                {
                    railwayCustomer.provinceCode = selectProvince.getProvinceCode();
                    railwayCustomer.provinceName = selectProvince.getProvinceName();
                }
                else
                {
                    railwayCustomer.provinceCode = passengerDetails.provinceCode;
                    railwayCustomer.provinceName = passengerDetails.provinceName;
                }
            }
            str = customerShcoolNameView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择学校名称".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择学校");
                return;
            }
            else
            {
                // The school code is taken from the School's station telecode getter, with the
                // same fallback to the loaded details as the province.
                if (selectSchool != null)
                {
                    railwayCustomer.schoolName = selectSchool.getChineseName();
                    railwayCustomer.schoolCode = selectSchool.getStationTelecode();
                }
                else
                {
                    railwayCustomer.schoolName = passengerDetails.schoolName;
                    railwayCustomer.schoolCode = passengerDetails.schoolCode;
                }
            }
            str = railwayStudentNoView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请输入学号");
                return;
            }
            else if (!ElongValidator.checkStringWithRegex(str, REGEX_NAME_STUDENTNO))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "学号只能包含数字/字母/汉字");
                return;
            }
            railwayCustomer.studentNo = str;
            str = educationalSystemView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择学制".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择学制");
                return;
            }
            railwayCustomer.schoolSystem = str;

            str = enterSchoolYearView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择入学年份".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择入学年份");
                return;
            }
            railwayCustomer.enterYear = str;

            str = preferenceFromStationNameView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择出发城市".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择出发城市");
                return;
            }
            else
            {
                // The same fallback as for the province: the station from the picker wins, and the
                // saved departure station is used otherwise.
                if (selectFromCity != null)
                {
                    railwayCustomer.preferenceFromStationName = selectFromCity.getChineseName();
                    railwayCustomer.preferenceFromStationCode = selectFromCity.getStationTelecode();
                }
                else
                {
                    railwayCustomer.preferenceFromStationName = passengerDetails.preferenceFromStationName;
                    railwayCustomer.preferenceFromStationCode = passengerDetails.preferenceFromStationCode;
                }
            }

            str = preferenceToStationNameView.getCustomerOptionContent();
            if (TextUtils.isEmpty(str) || "请选择到达城市".equals(str))
            {
                ToastUtils.showInfo(RailwayAdd12306PassengerActivity2.this, null, "请选择到达城市");
                return;
            }
            else
            {
                if (selectToCity != null)
                {
                    railwayCustomer.preferenceToStationName = selectToCity.getChineseName();
                    railwayCustomer.preferenceToStationCode = selectToCity.getStationTelecode();
                }
                else
                {
                    railwayCustomer.preferenceToStationName = passengerDetails.preferenceToStationName;
                    railwayCustomer.preferenceToStationCode = passengerDetails.preferenceToStationCode;
                }
            }
        }
        // The request is chosen by operaTeType alone, so in edit mode the edit request is sent
        // even if the type was changed on this screen.
        if ("edit".equals(operaTeType))
        {
            editPassenger();
        }
        else
        {
            addPaddenger();
        }
    }

    /**
     * 选择学校
     */
    private void gotoSelectSchool()
    {
        if (selectProvince == null && (passengerDetails == null || passengerDetails.provinceCode == null))
        {
            ToastUtils.showToast(RailwayAdd12306PassengerActivity2.this, "请选择所在省份");
        }
        else
        {
            Intent intent = new Intent(this, RailwaySelectSchoolActivity.class);
            if (selectProvince != null)
            {
                intent.putExtra("provinceCode", selectProvince.getProvinceCode());
            }
            else
            {
                intent.putExtra("provinceCode", passengerDetails.provinceCode);
            }
            startActivityForResult(intent, RAILWAY_SELECT_SCHOOL);
        }
    }

    /**
     * 选择省份
     */
    private void gotoSelectProvice()
    {
        if (selectSchool != null || (passengerDetails != null && passengerDetails.schoolName != null))
        {
            customerShcoolNameView.setCustomerOptionHint("请选择学校名称");
            selectSchool = null;
            if (passengerDetails != null)
            {
                // The saved school name is cleared as well, so a later fallback in this method's
                // guard does not treat the old school as still chosen.
                passengerDetails.schoolName = null;
            }
        }
        Intent intent = new Intent(this, RailwaySelectProviceActivity.class);
        startActivityForResult(intent, RAILWAY_SELECT_PROVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the previous
        // choice.
        if (resultCode == Activity.RESULT_OK)
        {
            // Each picker's serializable result is stored in its select* field and, if it is
            // non-null, its name is shown in the matching field; the stored object supplies the
            // codes at commit time.
            switch (requestCode)
            {
                case RAILWAY_SELECT_PROVICE:
                    selectProvince = (Province) data.getSerializableExtra("selectProvince");
                    if (selectProvince != null)
                    {
                        customerSchoolProviceView.setCustomerOptionContent(selectProvince.getProvinceName());
                    }
                    break;
                case RAILWAY_SELECT_SCHOOL:
                    selectSchool = (School) data.getSerializableExtra("selectSchool");
                    if (selectSchool != null)
                    {
                        customerShcoolNameView.setCustomerOptionContent(selectSchool.getChineseName());
                    }
                    break;
                case RAILWAY_SELECT_PREFERENCEFROMSTATION:
                    selectFromCity = (PreferentialIntervalInfo) data.getSerializableExtra("selectCity");
                    if (selectFromCity != null)
                    {
                        preferenceFromStationNameView.setCustomerOptionContent(selectFromCity.getChineseName());
                    }
                    break;
                case RAILWAY_SELECT_PREFERENCETOSTATION:
                    selectToCity = (PreferentialIntervalInfo) data.getSerializableExtra("selectCity");
                    if (selectToCity != null)
                    {
                        preferenceToStationNameView.setCustomerOptionContent(selectToCity.getChineseName());
                    }
                    break;
            }
        }
    }

    /**
     * Shows a full-screen popup list of data titled with title, with row selected checked and
     * scrolled to. Tapping a row writes that string into targetView, whose text-change listener
     * then updates the matching position; the close button or a tap on the surrounding area just
     * dismisses it.
     */
    public void popupValueSelected(final RailwayCustomerChooseOptionView targetView, String title, int selected,
            final String[] data)
    {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RailwayAdd12306PassengerActivity2.this,
                R.layout.checklist_item, R.id.checklist_item_text, data);
        LayoutInflater layoutInflater = LayoutInflater.from(RailwayAdd12306PassengerActivity2.this);
        View v = layoutInflater.inflate(R.layout.railway_customer_popwindow, null);

        // The popup fills the screen and is focusable, so it takes input until dismissed.
        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.railway_popoutwindow_animation);
        // A transparent background drawable is set so the popup area behind the list stays
        // see-through.
        window.setBackgroundDrawable(new ColorDrawable(0));

        TextView titleView = (TextView) v.findViewById(R.id.railway_popwindow_title);
        titleView.setText(title);
        ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        // Lists with more than five entries are capped at five rows: the first row is measured
        // unconstrained and the list height becomes five times that. For example, the nine entry
        // years show five rows and scroll.
        if (adapter.getCount() > 5)
        {
            View view = adapter.getView(0, null, list);
            view.measure(0, 0);
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = view.getMeasuredHeight() * 5;
            list.setLayoutParams(params);
        }

        // Callers here pass current*Position values, which come from fixed indexes or
        // checkValueIndex and so are not below 0.
        if (selected != -1)
        {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                targetView.setCustomerOptionContent(data[position]);
                window.dismiss();
            }
        });
        v.findViewById(R.id.popup_multicheck_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                window.dismiss();
            }
        });
        // The outer container covers the whole popup, so a tap outside the list closes it without
        // changing the field.
        v.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                window.dismiss();
            }
        });
        // The popup is anchored to the activity's decor view and centred with no offset.
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the validated railwayCustomer as a new passenger. Country "CN", sex "M" and an empty
     * birth date are fixed values in this request. Student fields, including both station names
     * and codes, are added only for the student type code.
     */
    private void addPaddenger()
    {
        Add12306PassengerRequestOption option = new Add12306PassengerRequestOption();
        option.userToken = accountInfo.getUserToken();
        option.countryCode = "CN";
        option.sexCode = "M";
        option.passengerName = railwayCustomer.passengerName;
        option.birthDate = "";
        option.certTypeCode = railwayCustomer.certTypeCode;
        option.certNo = railwayCustomer.certNo;
        option.passengerTypeCode = railwayCustomer.passengerTypeCode;
        if (PASSENGERTYPE_STUDENT.equals(railwayCustomer.passengerTypeCode))
        {
            option.provinceCode = railwayCustomer.provinceCode;
            option.schoolCode = railwayCustomer.schoolCode;
            option.schoolName = railwayCustomer.schoolName;
            option.studentNo = railwayCustomer.studentNo;
            option.schoolSystem = railwayCustomer.schoolSystem;
            option.enterYear = railwayCustomer.enterYear;
            option.preferenceFromStationName = railwayCustomer.preferenceFromStationName;
            option.preferenceFromStationCode = railwayCustomer.preferenceFromStationCode;
            option.preferenceToStationName = railwayCustomer.preferenceToStationName;
            option.preferenceToStationCode = railwayCustomer.preferenceToStationCode;
        }
        oms12306Api api = new oms12306Api();

        api.add12306Passenger(this, true,option,
                new AbstractApiCallback<Add12306PassengerRequestOption, Add12306PassengerResult>()
                {
                    @Override
                    public void onTaskPost(ElongRequest request, Add12306PassengerRequestOption option,
                            Add12306PassengerResult response)
                    {
                        // Only a non-null response shows the success dialog; the callback does
                        // nothing else here.
                        if (response != null)
                        {
                            showOperateTip("添加成功");
                        }
                    }
                });
    }

    /**
     * Sends the validated passenger as an update, together with the old identity the server knows
     * it by: name and certificate number from the intent passenger, and the old certificate type,
     * passenger type and creation time from the loaded details.
     */
    private void editPassenger()
    {

        Edit12306PassengerRequestOption option = new Edit12306PassengerRequestOption();
        option.userToken = accountInfo.getUserToken();
        option.countryCode = "CN";
        option.sexCode = "M";
        option.passengerName = railwayCustomer.passengerName;
        // The birth date and sex are fixed values in this request.
        option.birthDate = "1990-10-01";
        option.certTypeCode = railwayCustomer.certTypeCode;
        option.certNo = railwayCustomer.certNo;
        option.passengerTypeCode = railwayCustomer.passengerTypeCode;
        if (editPassenger != null)
        {
            option.oldPassengerName = editPassenger.passengerName;
            option.oldCertNo = editPassenger.certNo;
        }
        if (passengerDetails != null)
        {
            // The saved province code is sent first so a non-student edit still carries it; a
            // student edit overwrites it below with the checked value.
            option.provinceCode = passengerDetails.provinceCode;
            option.oldCertTypeCode = passengerDetails.certTypeCode;
            option.oldPassengerTypeCode = passengerDetails.passengerTypeCode;
            option.createTime = passengerDetails.createTime;
        }

        if (PASSENGERTYPE_STUDENT.equals(railwayCustomer.passengerTypeCode))
        {
            option.provinceCode = railwayCustomer.provinceCode;
            option.schoolCode = railwayCustomer.schoolCode;
            option.schoolName = railwayCustomer.schoolName;
            option.studentNo = railwayCustomer.studentNo;
            option.schoolSystem = railwayCustomer.schoolSystem;
            option.enterYear = railwayCustomer.enterYear;
            // For stations this request carries only the codes, not the names.
            option.preferenceFromStationCode = railwayCustomer.preferenceFromStationCode;
            option.preferenceToStationCode = railwayCustomer.preferenceToStationCode;
        }

        oms12306Api api = new oms12306Api();

        api.edit12306Passenger(this,true, option,
                new AbstractApiCallback<Edit12306PassengerRequestOption, Edit12306PassengerResult>()
                {
                    @Override
                    public void onTaskPost(ElongRequest request, Edit12306PassengerRequestOption option,
                            Edit12306PassengerResult response)
                    {
                        // A non-null reply shows the success dialog, whose button closes the
                        // screen.
                        if (response != null)
                        {
                            showOperateTip("编辑成功");
                        }
                    }
                });
    }

    /**
     * Generic response hook of the base activity: it parses the string body as JSON and then
     * dispatches on the request's RailwayHusky.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        super.onTaskPost(request, t);
        if (t != null)
        {
            // 将String型结果解析成JSON格式
            JSONObject result = null;
            try
            {
                // The response is cast to StringResponse; a null parse result or a JSONException
                // (logged) ends handling early.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
                if (result == null)
                {
                    return;
                }
            }
            catch (JSONException e)
            {
                LogWriter.logException("BaseActivity","",e);
                return;
            }
            switch ((RailwayHusky) request.getRequestOption().getHusky())
            {
                default:
                    break;
            }
        }
    }

    /**
     * Shows an info dialog with info; its button sets RESULT_OK before back(), so the caller can
     * tell that the passenger list changed.
     */
    private void showOperateTip(String info)
    {
        DialogUtils.showInfo(this, null, info, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                setResult(Activity.RESULT_OK);
                back();
            }
        });
    }
}
