/*
 * Collects a railway passenger's name, document type, document number and, for some document
 * types, a birth date. It validates these fields, then saves the passenger either through the
 * server API or in the local database. onCreate reads the launch intent to pick add or edit mode,
 * and in edit mode fills the form from a RailwayCustomer. The type picker reports back through
 * onValueSelected, and the birthday picker writes birthDate and railway_birthday. The confirm
 * button runs CurrentValidateRailWay and then onValidateSucceed, which checks listData for
 * duplicates and, for a logged-in user, calls the add or modify API before
 * backToRailwayOrderFillInPage returns RESULT_OK.
 */
package com.velralio.android.railway.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.PassengerModifyRequestOption;
import com.velralio.android.railway.api.entity.PassengerModifyResult;
import com.velralio.android.railway.api.myelongApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.base.widget.FlightDatePickerDialog;
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.entity.RailwayCustomerListEntity;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.UIUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.validate.BirthdayValidator;
import com.velralio.android.railway.validate.CustomerNameValidator;
import com.velralio.android.railway.validate.HkTrafficPermitValidator;
import com.velralio.android.railway.validate.IdentityCardValidator;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the value-selector listener, so the document-type popup reports its choice back to
 * onValueSelected.
 */
public class RailwayAddCustomerActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener
{
    public static final int VALUE_ADD_CUSTOMER = 0;

    /**
     * Selector id passed to the type popup; onValueSelected reacts only to this id.
     */
    public static final int VALUE_ADD_RAILWAY_CUSTOMER = 1;

    /**
     * Default mode when the intent carries no "type" extra; a new passenger is added.
     */
    public static final int CUSTOMER_TYPE_RAILWAY = 4;

    /**
     * Edit mode: the form is filled from the "type_railway_edit_data" extra.
     */
    public static final int CUSTOMER_TYPE_RAILWAY_EDIT = 6;

    private EditText et_paper_no_text;

    /**
     * Display labels for the document types, loaded once in initContentView; a position in this
     * array is m_certificateTypeIndex and also indexes customerIdtype_Railway.
     */
    private String[] s_paperTypes;

    private TextView btnConfirm;

    private int m_type;

    /**
     * Position of the edited passenger in listData, -1 when none is supplied;
     * checkRailwayEditIDIfExists uses it to tell the record itself apart from a real duplicate.
     */
    private int editPosition = -1;

    /**
     * Index into s_paperTypes and customerIdtype_Railway, not the server id type; index 0 is the
     * only one that gets the extra number checks.
     */
    private int m_certificateTypeIndex;

    /**
     * Existing passengers from the "customerList" extra, read only by the duplicate checks.
     */
    private ArrayList<Passenger> listData;

    /**
     * Birth date from the picker or from the edited record; it is sent as Birthday to the server
     * and stored locally as a millisecond string.
     */
    private Date birthDate;

    private final static int JSONTASK_CheckIDcardInfo = 5;// 校验身份证

    private final static int JSONTASK_ADD12306CUSTOMER = 8;// 请求添加12306乘车人

    private static final int JSONTASK_EDITPassengerDetail = 9;

    private final String TAG = "RailwayAddCustomerActivity";

    /**
     * Customer id returned by the add or modify call.
     */
    private int CustomerId = 0;

    private CustomRelativeLayout crl_customer_editname;

    private TextView tv_paper_text;

    private CustomRelativeLayout crl_paper_no_text;

    /**
     * Record being edited; supplies the server Id for modifyPassenger and the DBId that chooses
     * update over insert for a local save.
     */
    private RailwayCustomer data_Railway_edit;

    private LinearLayout ll_railway_select_birthday;

    private View view_select_birthday_line;

    private static final String REGEX_NAME_RAILWAY = "^[/a-zA-Z\u4e00-\u9fa5 ]+$";

    private static final String REGEX_NAME_RAILWAY_NOT_EMPTY = "^[/ ]+$";// 除空

    /**
     * Maps a type index to the id type sent in requests: index 0 to 0, 1 to 3, 2 to 4 and 3 to 8,
     * so a chosen index of 2 is sent as IdType 4.
     */
    int[] customerIdtype_Railway = new int[] {0, 3, 4, 8};

    /**
     * Birthday text in yyyy-MM-dd form; it stays empty until picked or loaded, and
     * BirthdayValidator checks it for types that need a birthday.
     */
    private String railway_birthday = "";

    /**
     * Shared yyyy-MM-dd formatter; the picker makes it non-lenient, so later parses reject
     * out-of-range fields such as month 13.
     */
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // btnConfirm and the other view fields are assigned in initContentView, so they must be
        // bound by the time this call returns.
        super.onCreate(savedInstanceState);
        btnConfirm.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Mode falls back to adding when the caller passes no "type" extra.
        m_type = intent.getIntExtra("type", CUSTOMER_TYPE_RAILWAY);
        RailwayCustomerListEntity plainArgument =
            (RailwayCustomerListEntity)intent.getSerializableExtra("customerList");
        // A missing list is replaced by an empty entity so listData can still be read.
        if (plainArgument == null)
        {
            plainArgument = new RailwayCustomerListEntity();
        }
        listData = plainArgument.getCustomerData();
        if (m_type == CUSTOMER_TYPE_RAILWAY_EDIT)
        {
            setHeader(R.string.edit_railwaycustomer_title);
            data_Railway_edit = (RailwayCustomer)intent.getSerializableExtra("type_railway_edit_data");
            editPosition = intent.getIntExtra("type_railway_edit_position", -1);
            if (data_Railway_edit != null)
            {
                // getIdType returns the server id type; the loop below turns it back into a list
                // index.
                m_certificateTypeIndex = data_Railway_edit.getIdType();
                for (int i = 0; i < customerIdtype_Railway.length; i++)
                {
                    // Reverse lookup in customerIdtype_Railway: a stored id type of 8 becomes
                    // index 3, and id type 0 becomes index 0.
                    if (m_certificateTypeIndex == customerIdtype_Railway[i])
                    {
                        m_certificateTypeIndex = i;
                    }
                }

                crl_customer_editname.setText(String.valueOf(data_Railway_edit.getName()));
                crl_paper_no_text.setText(String.valueOf(data_Railway_edit.getId_no()));
                tv_paper_text.setText(s_paperTypes[m_certificateTypeIndex]);
                // The label decides whether a birthday is needed: labels that contain this marker
                // text hide the birthday row, and the others show it and make it clickable.
                if (s_paperTypes[m_certificateTypeIndex].contains("\u8eab\u4efd\u8bc1"))
                {
                    ll_railway_select_birthday.setVisibility(View.GONE);
                    view_select_birthday_line.setVisibility(View.GONE);
                }
                else
                {
                    ll_railway_select_birthday.setVisibility(View.VISIBLE);
                    view_select_birthday_line.setVisibility(View.VISIBLE);
                    ll_railway_select_birthday.setOnClickListener(this);
                }
                if (data_Railway_edit.getBirthDay() != null)
                {
                    // The stored birthday is in the JSON date form read by Utils.parseJSONDate; it
                    // is reformatted to yyyy-MM-dd for display and for BirthdayValidator.
                    birthDate = Utils.parseJSONDate(data_Railway_edit.getBirthDay()).getTime();
                    railway_birthday = dateFormat.format(birthDate);
                }
                if (railway_birthday != null && !TextUtils.isEmpty(railway_birthday))
                {
                    ((TextView)findViewById(R.id.railway_select_birthday_text)).setText(railway_birthday);
                }
            }
        }
        else if (m_type == CUSTOMER_TYPE_RAILWAY)
        {
            setHeader(R.string.add_railwaycustomer_title);
            findViewById(R.id.add_customer_normal).setVisibility(View.VISIBLE);
            // In add mode the caller may preselect a type by its id type, and Utils.getIdTypeIndex
            // turns that into a list index.
            int certificateType = intent.getIntExtra("IdType", 0);
            m_certificateTypeIndex = Utils.getIdTypeIndex(certificateType);
        }
        btnConfirm.setText(R.string.confirm_bottom_popup);
        btnConfirm.setOnClickListener(this);
        
        // Keeps the document number free of spaces while the user types or pastes.
        final EditText tv = et_paper_no_text;
        tv.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString();
                boolean trimSpsce = text.contains(" ");
                if(trimSpsce)
                {
                    // setText re-enters afterTextChanged, but the new text holds no spaces, so the
                    // second pass changes nothing.
                    text = text.replace(" ", "");
                    tv.setText(text);
                    if(!TextUtils.isEmpty(text))
                    {
                        try
                        {
                            // Puts the cursor back after the last character: typing "12 34" leaves
                            // "1234" with the cursor after the 4.
                            Selection.setSelection(tv.getEditableText(), text.length());
                        }
                        catch (Exception e)
                        {
                            LogWriter.logException(TAG, "", e);
                        }
                    }
                }
            }
        });

        // Numbers for marker types are capped at 18 characters; an empty filter array removes any
        // limit for the other types.
        if (s_paperTypes[m_certificateTypeIndex].contains("\u8eab\u4efd\u8bc1"))
        {
            et_paper_no_text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        }
        else
        {
            et_paper_no_text.setFilters(new InputFilter[] {});
        }

        UIUtils.treatEditTextInputChinese(et_paper_no_text);
        
        setListener();
    }

    private void setListener()
    {
        // This activity handles clicks on the back button and the type row through onClick.
        findViewById(R.id.common_head_back).setOnClickListener(this);
        findViewById(R.id.paper_type).setOnClickListener(this);
        crl_paper_no_text.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
    }

    @Override
    protected void initContentView()
    {
        // Binds the layout views and loads the type labels once; the view fields used in onCreate
        // are assigned here.
        setContentView(R.layout.add_customer);

        if (s_paperTypes == null)
        {
            s_paperTypes = getResources().getStringArray(R.array.railway_papers_type);
        }

        et_paper_no_text = (EditText)findViewById(R.id.paper_no_text);

        ll_railway_select_birthday = (LinearLayout)findViewById(R.id.railway_select_birthday);

        view_select_birthday_line = findViewById(R.id.select_birthday_line);

        btnConfirm = (TextView)findViewById(R.id.common_head_ok);

        crl_customer_editname = (CustomRelativeLayout)findViewById(R.id.crl_customer_editname);
        crl_customer_editname.setHint("\u59d3\u540d");
        crl_customer_editname.setEditTextID(R.id.add_customer_editname);

        crl_paper_no_text = (CustomRelativeLayout)findViewById(R.id.crl_paper_no_text);
        crl_paper_no_text.setHint("\u8bc1\u4ef6\u53f7\u7801");
        // Gets the same edit-text id that et_paper_no_text was found by, so the number is read
        // through crl_paper_no_text and filtered through et_paper_no_text.
        crl_paper_no_text.setEditTextID(R.id.paper_no_text);

        tv_paper_text = (TextView)findViewById(R.id.paper_text);
        // Shows the first type label until onCreate or a selection replaces it.
        tv_paper_text.setText(s_paperTypes[0]);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while the base class reports the window as locked.
        if (isWindowLocked())
        {
            return;
        }
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.common_head_back:
                back();
                break;
           case R.id.paper_type:
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the type list is shown.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ArrayAdapter<String> paper_type_adapter =
                    new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text, s_paperTypes);
                // Opens the type list with selector id 1 and the current index checked; the choice
                // comes back to onValueSelected as VALUE_ADD_RAILWAY_CUSTOMER.
                Utils.popupValueSingleCheckList(this, 1, getText(R.string.select_paper_type), paper_type_adapter,
                    m_certificateTypeIndex, this);
                break;
            }
            case R.id.common_head_ok:
                CurrentValidateRailWay();
                break;
            case R.id.railway_select_birthday:
                Calendar calendar_railway = CalendarUtils.getCalendarInstance();
                // The picker opens on the last date saved under the seleted_* keys, or on today
                // when none has been saved.
                SharedPreferences prefs_railway = getPreferences(MODE_PRIVATE);
                DatePickerDialog dialog_railway =
                    new FlightDatePickerDialog(RailwayAddCustomerActivity.this,
                        new DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                String month_railway;
                                // monthOfYear is zero-based, so it is raised by one and padded:
                                // monthOfYear 2 with day 7 gives "-03-07".
                                if (monthOfYear + 1 > 9)
                                {
                                    month_railway = "" + (monthOfYear + 1);
                                }
                                else
                                {
                                    month_railway = "0" + (monthOfYear + 1);
                                }
                                String date_railway;
                                if (dayOfMonth > 9)
                                {
                                    date_railway = "" + dayOfMonth;
                                }
                                else
                                {
                                    date_railway = "0" + dayOfMonth;
                                }
                                String railway_birthday_temp = year + "-" + month_railway + "-" + date_railway;
                                // getAge and getDate work on the text form before it is parsed;
                                // they drive only the warnings further down.
                                int age = getAge(railway_birthday_temp);
                                int date = getDate(railway_birthday_temp);
                                dateFormat.setLenient(false);
                                try
                                {
                                    birthDate = dateFormat.parse(railway_birthday_temp);
                                    Calendar input = Calendar.getInstance();
                                    calendar_railway.add(Calendar.YEAR, 0);
                                    input.setTime(birthDate);
                                    // A date later than now is refused with a message, and nothing
                                    // is stored.
                                    if (input.after(calendar_railway))
                                    {
                                        ToastUtils.showInfo(RailwayAddCustomerActivity.this, null, "\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u665a\u4e8e\u5f53\u524d\u65e5\u671f");
                                        return;
                                    }
                                }
                                catch (ParseException e)
                                {
                                    e.printStackTrace();
                                }
                                // Out-of-range ages only trigger a warning: under one year with
                                // fewer than 30 days, or 80 and over; the date is still accepted
                                // below.
                                if (age < 1)
                                {
                                    if (date < 30)
                                    {
                                        ToastUtils.showInfo(RailwayAddCustomerActivity.this, null, "\u51fa\u751f\u672a\u6ee130\u5929\u7684\u4e58\u5ba2\u4e0d\u80fd\u8d2d\u4e70\u4fdd\u9669");
                                    }
                                }
                                else
                                {
                                    if (age >= 80)
                                    {
                                        ToastUtils.showInfo(RailwayAddCustomerActivity.this, null, "\u5e74\u9f84\u5927\u4e8e80\u5468\u5c81\u7684\u4e58\u5ba2\u4e0d\u80fd\u8d2d\u4e70\u4fdd\u9669");
                                    }
                                }
                                ((TextView)findViewById(R.id.railway_select_birthday_text)).setText(railway_birthday_temp);
                                railway_birthday = railway_birthday_temp;
                                // Saves the raw picker values, with the month still zero-based, so
                                // the next dialog reopens on this date.
                                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                                editor.putInt("seleted_year", year);
                                editor.putInt("seleted_month", monthOfYear);
                                editor.putInt("seleted_day", dayOfMonth);
                                editor.commit();
                            }
                        }, prefs_railway.getInt("seleted_year", calendar_railway.get(Calendar.YEAR)),
                        prefs_railway.getInt("seleted_month", calendar_railway.get(Calendar.MONTH)),
                        prefs_railway.getInt("seleted_day", calendar_railway.get(Calendar.DAY_OF_MONTH)));

                dialog_railway.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {

                    }
                });

                // Replaces the negative button; pressing it only dismisses the dialog.
                dialog_railway.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                dialog_railway.show();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> responseResult)
    {
        super.onTaskPost(request, responseResult);
        JSONObject json = null;
        if (responseResult != null)
        {
            try
            {
                // The response body is read as a StringResponse and parsed with fastjson; a parse
                // failure is logged and not thrown.
                json = (JSONObject)JSONObject.parse(((StringResponse)responseResult).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException(TAG, "", e);
            }
        }

    }

    /**
     * Shows a success dialog; the local save, the result and closing happen only in its button
     * listener.
     */
    private void backToRailwayOrderFillInPage(final boolean isCustomerCheckValid)
    {
        DialogUtils.showInfo(RailwayAddCustomerActivity.this, null, getString(R.string.submit_succeed),
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Returns the launch intent itself as the result data.
                    Intent intent = getIntent();
                    String name =
                        ((EditText)findViewById(R.id.add_customer_editname)).getText().toString()
                            ;
                    if (!TextUtils.isEmpty(name))
                    {
                        name = name.trim();
                    }
                    String idNo =
                        crl_paper_no_text.getText().trim();
                    // Only a user who is not logged in is saved to the local database; for a
                    // logged-in user this runs after the add or modify call has answered.
                    if(!User.getInstance().isLogin())
                    {
                        RailwayCustomer passenger = new RailwayCustomer();
                        passenger.CardNo = User.getInstance().getCardNo();
                        passenger.Name = name;
                        passenger.Id = 0L;
                        passenger.IdType = customerIdtype_Railway[m_certificateTypeIndex];
                        // The number goes through Utils.encryptAndEncoding before storage, as it
                        // does in the server request.
                        passenger.IdNumber = Utils.encryptAndEncoding(idNo);
                        passenger.IdTypeName = tv_paper_text.getText().toString();
                        passenger.Email = null;
                        passenger.Sex = getString(R.string.unknown);
                        passenger.PhoneNo = null;
                        if (birthDate != null)
                        {
                            // The birth date is kept as its millisecond value wrapped with a +0800
                            // suffix; 1000 ms gives "(1000+0800)".
                            passenger.BirthDay = "(" + birthDate.getTime() + "+0800)";
                        }
                        else
                        {
                            passenger.BirthDay = null;
                        }
                        // Records without a DBId, including every new passenger, are inserted; an
                        // edited record with a DBId is updated in place.
                        if(data_Railway_edit == null || data_Railway_edit.DBId == null)
                        {
                            DBTools.getInstance(RailwayAddCustomerActivity.this).insertCustomer(passenger);
                        }
                        else
                        {
                            passenger.DBId = data_Railway_edit.DBId;
                            DBTools.getInstance(RailwayAddCustomerActivity.this).updateCustomer(passenger);
                       }
                    }
                    setResult(RESULT_OK, intent);
                    back();
                }
            });
    }

    /** 身份证校验 */
    private boolean checkIDVilidate(String cardId)
    {
        boolean bool = false;
        // Only index 0 gets the length and digit check; every other index passes.
        if (m_certificateTypeIndex == 0)
        {
            cardId = cardId.trim();
            int length = cardId.length();
            if (length == 15 || length == 18)
            {
                // All characters but the last must be numeric, which leaves room for a final check
                // character: for an 18-character number the first 17 are tested.
                bool = Utils.isNumeric(cardId.substring(0, length - 1));
            }
        }
        else
        {
            bool = true;
        }
        return bool;
    }

    private void CurrentValidateRailWay()
    {
        // Each check runs only if the one before it passed: name first, then number, then
        // birthday.
        String checkString = crl_customer_editname.getText().trim();
        CustomerNameValidator nameValidator = new CustomerNameValidator(this);
        boolean nameResult = nameValidator.validate(checkString);
        if (nameResult)
        {
            String checknoString = crl_paper_no_text.getText().trim();
            boolean isIdCard = s_paperTypes[m_certificateTypeIndex].contains("\u8eab\u4efd\u8bc1");
            boolean idNoResult = false;

            if (isIdCard)
            {
                // 身份证
                IdentityCardValidator validator = new IdentityCardValidator(this);
                idNoResult = validator.validate(checknoString);
            }
            else
            {
                // 港台YX通行证，t通行证
                HkTrafficPermitValidator validator = new HkTrafficPermitValidator(this);
                idNoResult = validator.validate(checknoString);
            }
            // A birthday is required only for types without the marker, and an empty
            // railway_birthday goes to BirthdayValidator like any other value.
            if (idNoResult && (isIdCard || new BirthdayValidator(this).validate(railway_birthday)))
            {
                onValidateSucceed();
            }
        }
    }

    /**
     * Runs after the validators pass; it makes the stricter checks and then starts the save.
     */
    public void onValidateSucceed()
    {

        String name =
            ((EditText)findViewById(R.id.add_customer_editname)).getText().toString();
        String idNo = crl_paper_no_text.getText();
        if (m_certificateTypeIndex == 0)
        {
            // StringUtils.iDCardValidate returns error text for a bad number; any non-empty text
            // is shown and stops the save.
            String errorMessage = StringUtils.iDCardValidate(idNo);
            if (StringUtils.isNotEmpty(errorMessage))
            {
                ToastUtils.showInfo(this, null, errorMessage);
                return;
            }
        }

        // Duplicate checks differ by mode: add compares type and number, while edit also matches
        // the name and skips the edited row itself.
        if (m_type == CUSTOMER_TYPE_RAILWAY)
        {
            if (checkRailwayIDIfExists(s_paperTypes[m_certificateTypeIndex], idNo))
            {
                ToastUtils.showInfo(this, null, getString(R.string.note_samepassanger));
                return;
            }
        }
        else if (m_type == CUSTOMER_TYPE_RAILWAY_EDIT)
        {
            if (checkRailwayEditIDIfExists(name, s_paperTypes[m_certificateTypeIndex], idNo))
            {
                ToastUtils.showInfo(this, null, getString(R.string.note_samepassanger));
                return;
            }
        }
        // checkIDVilidate trims the number itself, so spaces at the ends do not change the length
        // test.
        if (!checkIDVilidate(idNo))
        {
            ToastUtils.showInfo(this, null, getString(R.string.paperno_warning));
            return;
        }
        
        String idTypeName = s_paperTypes[m_certificateTypeIndex];
        
        // Without a login there is no server call, and the passenger is saved locally from the
        // success dialog.
        if(!User.getInstance().isLogin())
        {
            backToRailwayOrderFillInPage(true);
        }
        else
        {
            PassengerModifyRequestOption option = new PassengerModifyRequestOption();
            option.CardNo = User.getInstance().getCardNo();
            option.OperatorName = null;
            option.OperatorIP = null;
            option.Name = name;
            option.IdType = customerIdtype_Railway[m_certificateTypeIndex];
            // The number is read again from the field and encrypted before it is sent.
            option.IdNumber = Utils.encryptAndEncoding(crl_paper_no_text.getText());
            option.IdTypeName = tv_paper_text.getText().toString();
            option.Email = null;
            option.Sex = getString(R.string.unknown);
            option.PhoneNo = null;
            option.Birthday = birthDate;
            if (m_type == CUSTOMER_TYPE_RAILWAY)
            {
                // Id 0 marks a new passenger for addPassenger.
                option.Id = 0L;
                new myelongApi().addPassenger(this, true, option, new AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>(){

                    @Override
                    public void onTaskPost(ElongRequest request, PassengerModifyRequestOption option,
                        PassengerModifyResult response)
                    {
                        // On a null response this code leaves the screen open, saves nothing and
                        // shows no message.
                        if(response != null)
                        {
                            CustomerId = response.CustomerId;
                            backToRailwayOrderFillInPage(true);
                        }
                    }
                });
            }
            else if (m_type == CUSTOMER_TYPE_RAILWAY_EDIT)
            {
                // The edited record's server Id tells modifyPassenger which passenger to change.
                option.Id = data_Railway_edit.getId();
                new myelongApi().modifyPassenger(this, true, option, new AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>()
                {
                    
                    @Override
                    public void onTaskPost(ElongRequest request, PassengerModifyRequestOption option,
                            PassengerModifyResult response)
                    {
                        if(response != null)
                        {
                            CustomerId = response.CustomerId;
                            backToRailwayOrderFillInPage(true);
                        }
                        
                    }
                });
            }
        }
    }

    @Override
    public void onValueSelected(int which, Object... values)
    {
        switch (which)
        {
            case VALUE_ADD_RAILWAY_CUSTOMER:
                // The chosen position arrives as values[0]; a value that cannot be converted falls
                // back to index 0.
                m_certificateTypeIndex = Utils.convertToInt(values[0], 0);
                tv_paper_text.setText(s_paperTypes[m_certificateTypeIndex]);
                EditText train_certificate_number = et_paper_no_text;
                // Switching type updates the length cap and the birthday row as onCreate does, so
                // the form matches the new type.
                if (s_paperTypes[m_certificateTypeIndex].contains("\u8eab\u4efd\u8bc1"))
                {
                    train_certificate_number.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
                    ll_railway_select_birthday.setVisibility(View.GONE);
                    view_select_birthday_line.setVisibility(View.GONE);
                }
                else
                {
                    train_certificate_number.setFilters(new InputFilter[] {});
                    ll_railway_select_birthday.setVisibility(View.VISIBLE);
                    view_select_birthday_line.setVisibility(View.VISIBLE);
                }
                // The listener is attached for every type, even though the row is hidden for
                // marker types.
                ll_railway_select_birthday.setOnClickListener(this);
        }
    }

    /** 检验客人是否重复，如果重复，由于涉及到add客人接口不能添加多个同名同证件号的客人，在此直接返回 */
    private boolean checkRailwayIDIfExists(String idName, String id)
    {
        try
        {
            // A null or empty list means no duplicate.
            if (null != listData && listData.size() >= 1)
            {
                int size = listData.size();
                for (int i = 0; i < size; i++)
                {
                    Passenger data = listData.get(i);
                    String customerIdName = data.certTypeCode;
                    // Both numbers are upper-cased before comparing, so a final "x" matches "X";
                    // the type is matched against the label text passed in.
                    String customerId = data.certNo.toUpperCase();
                    if (customerIdName.equals(idName) && customerId.equals(id.toUpperCase()))
                    {
                        return true;
                    }
                }
                return false;
            }
        }
        catch (Exception e)
        {
            // Any exception during the scan, such as a null field, is treated as no duplicate.
            return false;
        }
        return false;
    }

    /**
     * 检验客人是否重复，如果重复，由于涉及到add客人接口不能添加多个同名同证件号的客人，在此直接返回
     */
    private boolean checkRailwayEditIDIfExists(String Name, String idName, String id)
    {
        // The scan runs only when listData has more entries than editPosition, which with the
        // default -1 means any non-empty list.
        if (null != listData && listData.size() > editPosition)
        {
            int size = listData.size();
            for (int i = 0; i < size; i++)
            {
                Passenger data = listData.get(i);
                String customerIdName = data.certTypeCode;
                String customerId = data.certNo;
                String customerName = data.passengerName;
                String birthday = data.birthDate;
                // Only entries with passengerTypeCode "1" whose type, number and name all match
                // exactly are counted; a difference in letter case does not match here.
                if (TextUtils.equals("1", data.passengerTypeCode)
                    && customerIdName.equals(idName) && customerId.equals(id) && customerName.equals(Name))
                {
                    // A match at any other position is a real duplicate.
                    if (editPosition != i) // 证件号重复
                    {
                        return true;
                    }
                    else if ("1".equalsIgnoreCase(data.certTypeCode))
                    {
                        // A match at the edited row with certTypeCode "1" closes the screen, and
                        // returning true makes the caller stop after its message.
                        back();
                        return true;
                    }
                    // 出生日期
                    else if (!Utils.isEmptyString(birthDate) && birthDate.equals(birthday))
                    {
                        back();
                        return true;
                    }
                }
            }
            // No blocking match was found in the list.
            return false;
        }
        return false;
    }

    /**
     * Computes whole years from a yyyy-MM-dd string to today by comparing month and day; it
     * returns 1 if parsing throws.
     */
    private int getAge(String input_railway)
    {
        int age = 1;
        try
        {
            // Fixed substring offsets expect the padded yyyy-MM-dd form the picker builds.
            int burnYear = Integer.parseInt(input_railway.substring(0, 4));
            int burnMonth = Integer.parseInt(input_railway.substring(5, 7));
            int burnDay = Integer.parseInt(input_railway.substring(8, input_railway.length()));
            Calendar calendar = CalendarUtils.getCalendarInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = 1 + calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Example: a year difference of 10, birth month 5 day 20, and today month 5 day 19
            // gives 10 - 1 = 9.
            if (year - burnYear > 0)
            {
                if (month - burnMonth > 0)
                {
                    age = year - burnYear;
                }
                else if (month - burnMonth == 0)
                {
                    if (day - burnDay >= 0)
                    {
                        age = year - burnYear;
                    }
                    else
                    {
                        age = year - burnYear - 1;
                    }
                }
                else
                {
                    age = year - burnYear - 1;
                }
            }
            else
            {
                // A birth year equal to or after the current year counts as age 0.
                age = 0;
            }
            return age;
        }
        catch (Exception e)
        {
        }
        return age;
    }

    private int getDate(String input_railway)
    {
        // Day count between the parsed birth date and today, used for the under-30-days warning
        // when age is below one.
        Calendar input_calendar = Utils.parseDate(input_railway);
        Calendar calendar = CalendarUtils.getCalendarInstance();
        int daytotals = CalendarUtils.getDaysBetween(input_calendar, calendar);
        return daytotals;
    }
}
