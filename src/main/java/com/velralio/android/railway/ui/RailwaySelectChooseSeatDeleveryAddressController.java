/*
 * Collects the receiver, the detailed address and the province/city/area for ticket delivery,
 * prefilled from the private "railway_delivery_address" preferences. onViewClick opens
 * DeliveryAddressSelectActivity to pick the area, and the host must forward the result to
 * onActivityResult, which stores the returned names and ids. validateAsync checks the three fields
 * locally and then asks omsTrainApi whether that area can be served on the travel date. Only an
 * isCanDeliver of "0" saves the entries back to preferences and passes the response to the
 * callback; every other path passes null.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.DeliveryAddressSelectActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaidReqOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

public class RailwaySelectChooseSeatDeleveryAddressController extends BaseUiController {
    private EditText et_delivery_receiver;
    private EditText et_delivery_address_detail;
    private TextView tv_delivery_area_select;
    private String mProvinceName;
    private String mProvinceId;
    private String mCityName;
    private String mCityId;
    private String mAreaName;
    private String mAreaId;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Request code that onActivityResult matches to recognise the area picker's result.
     */
    private static final int REQUEST_CODE_TO_SELECT = 1;
    private String startDate;
    private GetDeliveryByAreaIdResponse mResponse;

    public RailwaySelectChooseSeatDeleveryAddressController(Activity act) {
        super(act);
        // The keys read in getData are the same keys that saveDeliveryAddress writes, so a
        // successful delivery check prefills the next visit.
        sp = act.getSharedPreferences("railway_delivery_address", Context.MODE_PRIVATE);
        editor = sp.edit();
        // getData runs inside the constructor and ends in initView, which dereferences the three
        // views, so they must already be bound by this point.
        getData();
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        et_delivery_receiver = (EditText)act.findViewById(R.id.et_delivery_receiver);
        et_delivery_address_detail = (EditText)act.findViewById(R.id.et_delivery_address_detail);
        tv_delivery_area_select = (TextView)act.findViewById(R.id.tv_delivery_area_select);
        tv_delivery_area_select.setOnClickListener(this);
    }

    private void getData() {
        if (act.getIntent().getExtras() != null) {
            // startDate stays null when the intent has no extras. It is sent as the date in the
            // delivery query.
            startDate = (String)act.getIntent().getExtras().get("dateStr");
        }
        // A missing key falls back to "", so on a first visit the ids are empty and the area label
        // is blank.
        mProvinceName = sp.getString("delivery_address_province", "");
        mProvinceId = sp.getString("delivery_address_province_id", "");
        mCityName = sp.getString("delivery_address_city", "");
        mCityId = sp.getString("delivery_address_city_id", "");
        mAreaName = sp.getString("delivery_address_area", "");
        mAreaId = sp.getString("delivery_address_area_id", "");
        initView();
    }

    private void initView() {
        et_delivery_receiver.setText(sp.getString("delivery_address_receiver", ""));
        et_delivery_address_detail.setText(sp.getString("delivery_address_detail", ""));
        // The three names are joined with no separator. For example, "A", "B" and "C" display as
        // "ABC".
        tv_delivery_area_select.setText(mProvinceName + mCityName + mAreaName);
    }

    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
        case R.id.tv_delivery_area_select:
            Intent intent = new Intent(act, DeliveryAddressSelectActivity.class);
            act.startActivityForResult(intent, REQUEST_CODE_TO_SELECT);
            break;

        default:
            break;
        }
        super.onClick(v);
    }

    /**
     * Checks run in order: receiver, then detail, then area label. The first empty field shows its
     * own toast and reports null, and no server call is made.
     */
    public void validateAsync(final IValidateCallback callback) {
        if (StringUtils.isEmpty(et_delivery_receiver.getText().toString())) {
            ToastUtils.showToast(act, R.string.delivery_receiver_verify);
            if (callback != null)
                callback.onValidateCallBack(null);
        } else if (StringUtils.isEmpty(et_delivery_address_detail.getText().toString())) {
            ToastUtils.showToast(act, R.string.delivery_address_detail_verify);
            if (callback != null)
                callback.onValidateCallBack(null);
        } else if (StringUtils.isEmpty(tv_delivery_area_select.getText().toString())) {
            ToastUtils.showToast(act, R.string.delivery_area_verify);
            if (callback != null)
                callback.onValidateCallBack(null);
        } else {
            // Runs only after all local checks pass, querying with the chosen area id and the
            // travel date.
            omsTrainApi api = new omsTrainApi();
            api.getDeliveryByAreaId(act, true, mAreaId, startDate, new AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse>() {
                @Override
                public void onTaskPost(ElongRequest request, GetDeliveryByAreaidReqOption option, GetDeliveryByAreaIdResponse response) {
                    // Any non-null value other than "0" means refusal. The dialog shows
                    // deliverDescription, or the default refusal string when that is null.
                    if (response.isCanDeliver != null && !response.isCanDeliver.equals("0")) {
                        DialogUtils.showInfo(act, null, response.deliverDescription != null ? response.deliverDescription : act.getString(R.string.delivery_address_disable));
                        if (callback != null)
                            callback.onValidateCallBack(null);
                    } else if (response.isCanDeliver != null && response.isCanDeliver.equals("0")) {
                        mResponse = response;
                        saveDeliveryAddress();
                        if (callback != null)
                            callback.onValidateCallBack(mResponse);
                    } else {
                        DialogUtils.showInfo(act, null, response.delieverMsg != null ? response.delieverMsg : "未知错误");
                        if (callback != null)
                            callback.onValidateCallBack(null);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when it consumed the picker's OK result with data, so the caller can pass
     * other results on. Picked values are shown here but are saved only after a successful
     * validateAsync.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TO_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            mProvinceName = data.getExtras().getString("delivery_address_province");
            mProvinceId = data.getExtras().getString("delivery_address_province_id");
            mCityName = data.getExtras().getString("delivery_address_city");
            mCityId = data.getExtras().getString("delivery_address_city_id");
            mAreaName = data.getExtras().getString("delivery_address_area");
            mAreaId = data.getExtras().getString("delivery_address_area_id");
            tv_delivery_area_select.setText(mProvinceName + mCityName + mAreaName);
            return true;
        }
        return false;
    }

    private void saveDeliveryAddress() {
        editor.putString("delivery_address_receiver", et_delivery_receiver.getText().toString());
        editor.putString("delivery_address_detail", et_delivery_address_detail.getText().toString());
        editor.putString("delivery_address_province", mProvinceName);
        editor.putString("delivery_address_province_id", mProvinceId);
        editor.putString("delivery_address_city", mCityName);
        editor.putString("delivery_address_city_id", mCityId);
        editor.putString("delivery_address_area", mAreaName);
        editor.putString("delivery_address_area_id", mAreaId);
        // commit writes synchronously on the calling thread, which is the callback thread of the
        // delivery query.
        editor.commit();
    }

    /**
     * Receives the accepted delivery response, or null for any local or server refusal.
     */
    public static interface IValidateCallback {
        public void onValidateCallBack(GetDeliveryByAreaIdResponse response);
    }
}
