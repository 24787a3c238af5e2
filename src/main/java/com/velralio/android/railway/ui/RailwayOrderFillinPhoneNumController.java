/*
 * Handles the order form's contact phone field. setView finds the field and its clear button,
 * makes the button empty the field, attaches a MyTextWatcher tied to the button, and sets a small
 * hint in the hint color. updatePhoneNum fills the field from the logged-in user. When no user is
 * logged in, it uses a number kept in the default shared preferences, which
 * savePhoneNumberToPreference writes from the field. getPhoneNum returns the field's
 * getTextWithoutSpace value.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.MyTextWatcher;
import com.velralio.android.railway.widget.ContentWithSpaceEditText;
import com.velralio.myelong.usermanager.User;

public class RailwayOrderFillinPhoneNumController extends BaseUiController {
    private ContentWithSpaceEditText railway_order_fillin_phone;
    private ImageView railway_order_fillin_phone_clear;
    /**
     * Preference key shared by the read in getPhoneNumberFromPreference and the write in
     * savePhoneNumberToPreference.
     */
    private static final String RAILWAY_ORDERFILLIN_UNLOGIN_PHONONUMBER = "railway_orderfillin_unlogin_phononumber";

	public RailwayOrderFillinPhoneNumController(Activity act) {
		super(act);
	}

    @Override
	public void setView(Activity act) {
        super.setView(act);
        railway_order_fillin_phone = (ContentWithSpaceEditText) act.findViewById(R.id.railway_order_fillin_phone);
        railway_order_fillin_phone_clear = (ImageView) act.findViewById(R.id.railway_phonenumber_clear_iv);
        railway_order_fillin_phone_clear.setOnClickListener(this);
        railway_order_fillin_phone.addTextChangedListener(new MyTextWatcher(railway_order_fillin_phone_clear));
        // Only the hint is set here; updatePhoneNum has to be called separately to fill in a
        // number.
        setPhoneHint();
    }

    public void updatePhoneNum() {
        String phoneNum;
        User user = User.getInstance();
        // A logged-out user gets the number saved earlier, or an empty string if none was ever
        // saved.
        if (!user.isLogin()) {
            phoneNum = getPhoneNumberFromPreference();
        } else {
            phoneNum = user.getPhoneNo();
        }
        setPhoneNum(phoneNum);
    }


    @Override
	public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.railway_phonenumber_clear_iv:
                // The text is cleared in place on the field's Editable.
                railway_order_fillin_phone.getText().clear();
                break;

            default:
                break;
        }
    }

    private void setPhoneNum(String phoneNum) {
        // An empty number, or one longer than 11 characters such as a 13-character value, leaves
        // the field and the clear button as they were.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() <= 11) {
            railway_order_fillin_phone.setText(phoneNum);
            if (phoneNum.length() <= 0) {
                railway_order_fillin_phone_clear.setVisibility(View.GONE);
            } else {
                railway_order_fillin_phone_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPhoneHint() {
        // hint ---> 用于接收出票短信
        SpannableString ss = new SpannableString("用于接收出票短信");
        // 设置字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        // The size span and the color span both cover the whole hint, from 0 to its length.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        ForegroundColorSpan fcs = new ForegroundColorSpan(act.getResources().getColor(R.color.railway_order_fillin_hint));
        ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The copy made by new SpannableString keeps the size and color spans.
        railway_order_fillin_phone.setHint(new SpannableString(ss));
    }

    public String getPhoneNum(){
        return railway_order_fillin_phone.getTextWithoutSpace();
    }
    
    /**
     * 从配置文件获取手机号码
     */
    private String getPhoneNumberFromPreference() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(act);
        // Returns an empty string when the key has never been written.
        return sharedPreferences.getString(RAILWAY_ORDERFILLIN_UNLOGIN_PHONONUMBER, "");
    }
	
    public void savePhoneNumberToPreference() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(act).edit();
        // Saves the field's current value. commit writes synchronously and returns whether it
        // succeeded; that result is not used here.
        edit.putString(RAILWAY_ORDERFILLIN_UNLOGIN_PHONONUMBER, getPhoneNum());
        edit.commit();
    }
}
