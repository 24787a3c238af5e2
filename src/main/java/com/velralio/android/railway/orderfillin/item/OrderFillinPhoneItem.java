/*
 * Manages the contact phone field of the order form. On creation it binds the field and its clear
 * button, then fills a default number. That default is the "tel" bundle value if present;
 * otherwise the self passenger's mobile from the 12306 passenger list, when a 12306 session has a
 * token; otherwise the logged-in app user's phone. Updates can rerun the passenger-list lookup or
 * apply a given number, and the list response comes back through onTaskPost. Defaults go through
 * setPhoneNumber, which only writes into an empty field, so a number the user already typed is
 * kept.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.widget.MyTextWatcher;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.validate.PhoneNumberValidator;
import com.velralio.android.railway.widget.ContentWithSpaceEditText;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

public class OrderFillinPhoneItem extends BaseOrderFillinItem {


    private EditText phoneNumber;

    private ImageView phoneDelete;

    /**
     * Number from the creation bundle; when non-empty it takes priority over every account-derived
     * default.
     */
    String tel;

    /**
     * isUserSelf value that marks the account holder, whose mobile becomes the default number.
     */
    private static final String DEFAULT_PASSENFER = "Y";


    public OrderFillinPhoneItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.PHONE);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_phone);
        initPhoneNumberView();
        // The watcher receives the clear button, and registOnClickListener routes clicks on both
        // views to onClick below.
        phoneNumber.addTextChangedListener(new MyTextWatcher(phoneDelete));
        registOnClickListener(phoneDelete, phoneNumber);
        if (data != null) {
            tel = data.getString("tel");
        }
        // Runs after tel is read and the views are bound, because it picks the source of the
        // default from tel.
        setPhoneNumberView();
    }

    @Override
    protected void onUpdate(Bundle data) {
        // A true flag refetches the passenger list. Otherwise a non-empty userMobile is applied,
        // but only into an empty field. Failing that, phoneNum has all whitespace removed and is
        // set directly, replacing any current text: "12 34 56" becomes "123456".
        boolean get12306CustomerInfo = data.getBoolean("get12306CustomerInfo");
        if (get12306CustomerInfo) {
            get12306CustomerInfoForDefaultUserMobile();
        } else {
            String userMobile = data.getString("userMobile");
            String phoneNumStr = data.getString("phoneNum");
            if (!TextUtils.isEmpty(userMobile)) {
                setPhoneNumber(userMobile, false);
            } else {
                phoneNumStr = phoneNumStr.replaceAll("\\s*", "");
                if (!TextUtils.isEmpty(phoneNumStr)) {
                    phoneNumber.setText(phoneNumStr);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.railway_order_fillin_phone:
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "phone");
                break;
            case R.id.railway_phonenumber_clear_iv:
                phoneNumber.getText().clear();
                break;
            default:
                break;
        }
    }

    //设置用户手机号
    protected void setPhoneNumberView() {
        if (TextUtils.isEmpty(tel)) {
            Railway_12306_AccountInfo info = Railway_12306_AccountInfo.getInstance();
            // A 12306 login counts only with a non-empty user token, since the passenger-list
            // request sends that token.
            if (info != null && info.isLogin() && !Utils.isEmptyString(info.getUserToken())) {
                get12306CustomerInfoForDefaultUserMobile();
            } else if (User.getInstance().isLogin()) {
                setPhoneNumber(User.getInstance().getPhoneNo(), false);
            }
        } else {
            setPhoneNumber(tel, false);

        }
    }

    /**
     * Adds the wrapper id and 12306 user token to the shared public request JSON, then posts
     * GET_PASSENGER_LIST; the reply is handled in onTaskPost. A failed put is only logged, and the
     * request is still sent.
     */
    private void get12306CustomerInfoForDefaultUserMobile() {
        JSONObject json = JSONInterfaceManager.buildPublicJSONGet(mContext);
        try {
            json.put("wrapperId", "oms0000000");
            json.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
        RequestOption ro = new RequestOption();
        ro.setJsonParam(json);
        requestHttp(ro, RailwayHusky.GET_PASSENGER_LIST, StringResponse.class, false);
    }

    private void initPhoneNumberView() {
        phoneNumber = (EditText) findViewById(R.id.railway_order_fillin_phone);
        phoneDelete = (ImageView) findViewById(R.id.railway_phonenumber_clear_iv);
    }

    /**
     * Writes only when isCanModifyIfNotNull is true or the field is empty; every caller here
     * passes false, so a default never replaces existing text. On a write it moves the cursor to
     * the end and installs the styled hint.
     */
    private void setPhoneNumber(String phoneNum, boolean isCanModifyIfNotNull) {
        String oldText = phoneNumber.getText().toString();
        if (isCanModifyIfNotNull || TextUtils.isEmpty(oldText)) {
            phoneNumber.setText(phoneNum);
            // 设置默认手机号的时候让光标停到手机号尾部
            if (phoneNum != null && phoneNum.length() > 0) {
                phoneNumber.setSelection(phoneNum.length());
            }
            setCustomServicePhoneHint();
        }
    }

    /**
     * The hint reads 用于接收出票短信 (used to receive the ticket-issuing SMS), sized 11dp because the
     * span's second argument is true, in the hint colour resource.
     */
    private void setCustomServicePhoneHint() {
        SpannableString ss = new SpannableString("用于接收出票短信");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(
                R.color.railway_order_fillin_hint));
        ss.setSpan(fcs, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString edtHintSpan = new SpannableString(ss);
        phoneNumber.setHint(edtHintSpan);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> iResponse) {
        super.onTaskPost(request, iResponse);
        // A null response, a null parse result or a JSON error each return early, so only a parsed
        // object reaches the switch.
        if (iResponse == null) {
            return;
        }
        JSONObject json;
        try {
            json = (JSONObject) JSONObject.parse(((StringResponse) iResponse).getContent());
            if (json == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }
        RailwayHusky husky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (husky) {
            case GET_PASSENGER_LIST:
                if (json != null && !json.getBooleanValue("IsError")) {
                    PassengerListRes res = JSONObject.toJavaObject(json, PassengerListRes.class);
                    if (res != null && res.passengerList != null) {
                        // Scans in list order and stops at the first passenger whose isUserSelf
                        // equals "Y"; if none matches, the field is left unchanged.
                        for (Passenger12306 pa : res.passengerList) {
                            if (pa != null
                                    && DEFAULT_PASSENFER.equals(pa.isUserSelf)) {
                                String userMobile = pa.getMobileNo();
                                setPhoneNumber(userMobile, false);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validation sees the raw text with any spaces, while getPhoneNumber strips them; the cast
     * requires the layout field to be a ContentWithSpaceEditText.
     */
    public boolean isPhoneValid() {
        return new PhoneNumberValidator(mContext).validate(phoneNumber.getText().toString());
    }
    public String getPhoneNumber() {
        return ((ContentWithSpaceEditText) phoneNumber).getTextWithoutSpace();
    }
}
