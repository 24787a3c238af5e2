/*
 * Shows a multi-select list of railway passengers and returns the user's choice of at most five to
 * the calling screen. A logged-in user's list comes from the server (getElongCustomers, then
 * onTaskPost); otherwise it is read from the local database. Either way setCustomerData rebuilds
 * passengerListData and refreshCustomerList carries over the selection in intentPassengers.
 * Selection lives in each Passenger's isSelected flag and is mirrored into the ListView's checked
 * state by hand. Adding or editing a passenger opens another screen; a RESULT_OK from it reloads
 * the list and keeps the selection.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwayPassengerAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.interfaces.ElongCustomerEditListener;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 火车票选择乘客界面
 */
public class RailwaySelectCustomerActivity extends
        BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener {

    /**
     * Request codes for the add and edit screens; onActivityResult does not tell them apart and
     * reloads the list for either one.
     */
    public static final int ACTIVITY_ADDCTCUSTOMER = 0;
    public static final int ACTIVITY_EDIT_CTCUSTOMER = 2;
    private static final String EDIT_CUSTOMER = "edit";
    private static final String ADD_CUSTOMER = "add";
    public static final String TAG = "SelectCustomerActivity";
    /**
     * The one list the adapter shows and the edit listener indexes into; setCustomerData clears
     * and refills it in place rather than replacing it.
     */
    private ArrayList<Passenger> passengerListData = new ArrayList<Passenger>();

    /**
     * Source of selection and child-ticket state for refreshCustomerList: first the passengers
     * passed in at launch, later a snapshot of the shown list taken before each reload.
     */
    private List<Passenger> intentPassengers = new ArrayList<>();

    private RailwayPassengerAdapter mPassengerAdapter;
    private ListView customerListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launch extra is absent, intentPassengers stays empty and no passenger starts out
        // selected.
        GetPassengersResult intentPassengersResult = (GetPassengersResult) getIntent().getSerializableExtra("transfer_passenger");
        if (intentPassengersResult != null) {
            intentPassengers = intentPassengersResult.passengers;
        }
        // The server path is asynchronous and the list is filled later in onTaskPost; the database
        // path fills it at once, so mPassengerAdapter and customerListView must already be set by
        // initContentView here.
        if (User.getInstance().isLogin()) {// 已经登录的话，请求常旅客数据，没有登录的话，取本地数据库
            getElongCustomers();
        } else {// 本地数据库获取联系人
            GetPassengersResult response = new GetPassengersResult();
            response.passengers = DBTools.getInstance(this).selectAllPassenger();
            setCustomerData(response);
            refreshCustomerList();
        }
    }

    /**
     * 获取艺龙常旅客
     */
    private void getElongCustomers() {
        // When the shared parameters cannot be built, no request is sent and the list is never
        // filled.
        JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
        if (Params != null) {
            Params.put("isGetRequest", false);
            Params.put("CardNo", User.getInstance().getCardNo());
            // Only the first page is requested, and no further pages are ever fetched.
            Params.put("PageSize", 100);
            Params.put("PageIndex", "0");

            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(Params);
            requestHttp(requestOption, RailwayHusky.GET_PASSENGERS,StringResponse.class, true);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.select_railway_customer);
        customerListView = (ListView) findViewById(R.id.select_customer_list);
        // Multiple-choice mode lets the ListView draw check marks, but the count and the result
        // come from Passenger.isSelected, so onItemClick and setListChecked keep both in step.
        customerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        customerListView.setOnItemClickListener(this);
        setHeader(R.string.select_railway_customer);
        findViewById(R.id.flight_select_customer_ok).setOnClickListener(this);
        findViewById(R.id.ll_customer_add).setOnClickListener(this);
        mPassengerAdapter = new RailwayPassengerAdapter(this, new ElongCustomerEditListener() {

            @Override
            public void onEditClick(int paramInt) {
                // paramInt indexes passengerListData directly, which works because that same list
                // is what the adapter was given.
                Passenger passenger = passengerListData.get(paramInt);
                editRailwayCustomer(EDIT_CUSTOMER, passenger);

            }
        });
        mPassengerAdapter.setItems(passengerListData);
        customerListView.setAdapter(mPassengerAdapter);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        // A null response, unparsable content or a null parse result all leave the current list
        // untouched, with no message shown.
        if (response != null) {

            com.alibaba.fastjson.JSONObject object = null;
            try {
                object = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
                        .parse(((StringResponse) response).getContent());
                if (object == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }
            RequestOption requestOption = request.getRequestOption();

            // Only GET_PASSENGERS responses change the screen; any other request type falls
            // through with nothing done.
            RailwayHusky type = (RailwayHusky) requestOption.getHusky();
            switch (type) {
                case GET_PASSENGERS:
                    GetPassengersResult getElongPassengerResult = JSON
                            .toJavaObject(object, GetPassengersResult.class);
                    // A result flagged IsError is dropped silently and the previous list stays on
                    // screen.
                    if (getElongPassengerResult != null && !getElongPassengerResult.IsError) {
                        setCustomerData(getElongPassengerResult);
                        refreshCustomerList();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 设置listView默认的选中状态
    private void setListChecked() {
        // Pushes each passenger's isSelected flag into the ListView after new data is set, since
        // the ListView's own checked positions would otherwise refer to the old rows.
        if (passengerListData != null && passengerListData.size() > 0) {
            for (int i = 0; i < passengerListData.size(); i++) {
                customerListView.setItemChecked(i, passengerListData.get(i).isSelected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A locked window swallows the click before the base class sees it.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_customer_add:// 新增常旅客
                // Only adding a passenger checks the network; editing from a row does not.
                if (!NetUtils.isNetworkReady(this)) {
                    showNetworkUnavailableDialog();
                    return;
                }
                editRailwayCustomer(ADD_CUSTOMER, null);
                break;
            case R.id.flight_select_customer_ok:// 确定按钮
                // The count comes from isSelected flags, so for example six selected passengers
                // restored from the launch extra would trip the limit check here.
                int count = getCheckedItem();
                if (count == 0) {
                    ToastUtils.showInfo(this, null,
                            getString(R.string.railway_order_selectcustomer_is_notselected));
                    return;
                } else if (count > 5) {
                    popEnoughCumtomerTip_RailWay();
                    return;
                }
                Intent data = new Intent();
                GetPassengersResult result = new GetPassengersResult();
                // The result carries every shown passenger with its isSelected flag, not only the
                // selected ones.
                result.passengers = passengerListData;
                data.putExtra("transfer_passenger_back", result);
                setResult(RESULT_OK, data);
                back();
                break;
            default:
                break;
        }
    }

    private void editRailwayCustomer(String operate_type, Passenger passenger) {
        // An empty operation type returns at once; a type that is neither add nor edit builds the
        // intent but starts nothing.
        if (TextUtils.isEmpty(operate_type)) {
            return;
        }
        Intent intent = new Intent(this, RailwayAdd12306PassengerActivity.class);
        intent.putExtra("ticketType", "2");
        intent.putExtra("PASSENGER_HISTORY_OPERATE_TYPE", operate_type);
        if (ADD_CUSTOMER.equalsIgnoreCase(operate_type)) {
            startActivityForResult(intent, ACTIVITY_ADDCTCUSTOMER);
        } else if (EDIT_CUSTOMER.equalsIgnoreCase(operate_type)) {
            // Only the edit path passes a passenger; for add the passenger argument is ignored.
            intent.putExtra("TRANSFER_PASSENGER_EDIT_PASSENGER", passenger);
            startActivityForResult(intent, ACTIVITY_EDIT_CTCUSTOMER);
        }
    }

    /**
     * An empty list hides the confirm bar, the selection box and the list and shows the no-results
     * text; a non-empty list does the reverse.
     */
    public void checkEmptyResults() {
        boolean isEmpty = false;
        if (passengerListData == null || passengerListData.isEmpty()) {
            isEmpty = true;
        }
        findViewById(R.id.flight_select_customer_ok_container).setVisibility(
                isEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.select_customer_box).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        customerListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_customer_noresults).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_customer_noresults))
                .setText(R.string.myelong_railway_customer_noresults);
    }

    /**
     * In multiple-choice mode the ListView has already flipped this row's check mark before this
     * is called, so every branch below sets the mark explicitly from isSelected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 验证中的乘客不能添加
        if (passengerListData != null && passengerListData.get(position) != null) {
            String name = passengerListData.get(position).passengerName;
            // Passengers whose name contains the pending-verification marker are forced to
            // unselected, whatever their state was.
            if (!TextUtils.isEmpty(name) && name.contains("验证中")) {
                passengerListData.get(position).setSelected(false);
                customerListView.setItemChecked(position, false);
                ToastUtils.showInfo(this,null,"不能添加验证中的乘客");
                return;
            }
        }
        // 临时切换选中状态以计算切换后的选中数量，再恢复
        passengerListData.get(position).isSelected = !passengerListData.get(position).isSelected;
        int checkedCount = getCheckedItem();
        passengerListData.get(position).isSelected = !passengerListData.get(position).isSelected;
        if (checkedCount <= 5) {
            boolean bool = passengerListData.get(position).isSelected();
            customerListView.setItemChecked(position, !bool);
            // Flips both the flag and the check mark together, then refreshes the counter label
            // from the flags.
            passengerListData.get(position).setSelected(!bool ? true : false);
            updateCustomerNumber();
        } else {
            popEnoughCumtomerTip_RailWay();
            // On refusal the flag was never changed, so only the check mark the ListView flipped
            // needs undoing.
            customerListView.setItemChecked(position, false);
        }
    }

    /**
     * 获取选中的Item数量
     *
     * @return
     */
    private int getCheckedItem() {
        // Counts flags rather than ListView checked positions, which is why every path that
        // changes a check mark must also update isSelected.
        int count = 0;
        if (null == passengerListData)
            return 0;
        for (Passenger data : passengerListData) {
            if (data.isSelected) {// 选中
                count++;
            }
        }
        return count;
    }

    private void popEnoughCumtomerTip_RailWay() {
        // The limit of five in this message matches the count checks in onClick and onItemClick.
        ToastUtils.showToast(this, "最多只能添加5名乘客");

    }

    /**
     * 更新客户的数量
     */
    private void updateCustomerNumber() {
        // The span colours only the single character at index 3 to 4, so the string resource must
        // put the count there; a formatted string shorter than four characters would make setSpan
        // throw.
        SpannableString text = new SpannableString(String.format(
                this.getString(R.string.train_customer_number), getCheckedItem()));
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.home_hotel_def)), 3,
                4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.flight_select_customer_number)).setText(text);
    }

    /**
     * 网络不可用对话框
     */
    private void showNetworkUnavailableDialog() {
        DialogUtils.showNetworkUnavailableDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK, from add or edit, reloads the full list from the same
        // source onCreate used. Selection is then restored from the passengers shown before the
        // reload by refreshCustomerList.
        if (resultCode == RESULT_OK) {
            // Snapshots the shown passengers, with their current flags, so the reload can restore
            // them; setCustomerData creates new Passenger objects, so these old ones keep their
            // state. An empty list keeps the earlier intentPassengers instead.
            if (passengerListData != null && !passengerListData.isEmpty()) {
                intentPassengers = new ArrayList<>(passengerListData);
            }
            if (User.getInstance().isLogin()) {
                getElongCustomers();
            } else {
                GetPassengersResult response = new GetPassengersResult();
                response.passengers = DBTools.getInstance(this).selectAllPassenger();
                setCustomerData(response);
                refreshCustomerList();
            }
        }
    }

    /**
     * 刷新乘客列表
     */
    private void refreshCustomerList() {
        // The loop compares every shown passenger with every incoming one; if several incoming
        // entries match, the last match wins.
        if (passengerListData != null) {
            // 保留上一个界面中已选乘客的选中状态和儿童票信息
            for (Passenger nowModel : passengerListData) {
                for (Passenger preModel : intentPassengers) {
                    // Selection and child-ticket state are copied from the passengers passed in at
                    // launch, or shown before a reload. A match needs the same name, certNo and
                    // passengerId, and incoming entries with type code "0" are ignored. Every reload
                    // builds new Passenger objects, so without this copy that state would be lost.
                    if (!"0".equals(preModel.passengerTypeCode) && TextUtils.equals(nowModel.passengerName, preModel.passengerName)
                            && TextUtils.equals(nowModel.certNo, preModel.certNo)
                            && TextUtils.equals(nowModel.passengerId, preModel.passengerId)) {
                        nowModel.isSelected = preModel.isSelected;
                        nowModel.isBuyChildren = preModel.isBuyChildren;
                        nowModel.childrenSize = preModel.childrenSize;
                    }
                }
            }
            // Order matters: the adapter gets the rebuilt data first, then the counter and the
            // ListView checks are recomputed from the restored flags, and visibility is set last
            // from the list size.
            mPassengerAdapter.setItems(passengerListData);
            mPassengerAdapter.notifyDataSetChanged();
            updateCustomerNumber();
            setListChecked();
            checkEmptyResults();
        } else {
            showDefaultTips();
        }
    }

    /**
     * Gives the same hidden-list, no-results layout as checkEmptyResults does for an empty list.
     */
    private void showDefaultTips() {
        findViewById(R.id.flight_select_customer_ok_container).setVisibility(View.GONE);
        findViewById(R.id.select_customer_box).setVisibility(View.GONE);
        customerListView.setVisibility(View.GONE);
        findViewById(R.id.tv_customer_noresults).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_customer_noresults))
                .setText(R.string.myelong_railway_customer_noresults);
    }

    /**
     * 设置乘客信息
     *
     * @param passengerResponse
     */
    private void setCustomerData(GetPassengersResult passengerResponse) {
        try {
            List<Passenger> resultReservationList = passengerResponse.passengers;
            // Clearing in place keeps the adapter and the edit listener pointing at the same list
            // object.
            if (passengerListData != null && passengerListData.size() != 0) {
                passengerListData.clear();
            }
            if (resultReservationList != null) {
                for (Passenger resultReservation : resultReservationList) {
                    // Entries without a name are dropped and never shown or returned.
                    if (TextUtils.isEmpty(resultReservation.passengerName)){
                        continue;
                    }
                    Passenger passenger = new Passenger();
                    passenger.DBId = resultReservation.DBId;
                    passenger.passengerId = resultReservation.passengerId;
                    passenger.certTypeCode = resultReservation.certTypeCode;
                    String certType = resultReservation.certTypeCode;
                    // Name, certNo, birth date and type code are copied only for certificate types
                    // 1, c, b and g, case-insensitively; other entries keep just DBId, passengerId
                    // and certTypeCode, plus the student fields below.
                    if ("1".equalsIgnoreCase(certType) || "c".equalsIgnoreCase(certType) || "b".equalsIgnoreCase(certType) || "g".equalsIgnoreCase(certType)) {
                        // The stored certNo is decoded here, and refreshCustomerList later
                        // compares it against the certNo of earlier passengers when restoring
                        // selection.
                        String certNo = Utils.decodingAndDecrypt(resultReservation.certNo);
                        passenger.certNo = certNo;
                        passenger.passengerName = resultReservation.passengerName;
                        passenger.birthDate = resultReservation.birthDate;
                        passenger.passengerTypeCode = resultReservation.passengerTypeCode;
                    }
                    // Student fields are copied only for type code "2", and only the non-empty
                    // ones, so blank source values leave the new Passenger's defaults in place.
                    if(TextUtils.equals(resultReservation.passengerTypeCode,"2")){
                        if(!TextUtils.isEmpty(resultReservation.provinceName)){
                            passenger.provinceName = resultReservation.provinceName;
                        }
                        if(!TextUtils.isEmpty(resultReservation.provinceCode)){
                            passenger.provinceCode = resultReservation.provinceCode;
                        }
                        if(!TextUtils.isEmpty(resultReservation.schoolName)){
                            passenger.schoolName = resultReservation.schoolName;
                        }
                        if(!TextUtils.isEmpty(resultReservation.schoolCode)){
                            passenger.schoolCode = resultReservation.schoolCode;
                        }
                        if(!TextUtils.isEmpty(resultReservation.studentNo)){
                            passenger.studentNo = resultReservation.studentNo;
                        }
                        if(!TextUtils.isEmpty(resultReservation.schoolSystem)){
                            passenger.schoolSystem = resultReservation.schoolSystem;
                        }
                        if(!TextUtils.isEmpty(resultReservation.enterYear)){
                            passenger.enterYear = resultReservation.enterYear;
                        }
                        if(!TextUtils.isEmpty(resultReservation.preferenceFromStationCode)){
                            passenger.preferenceFromStationCode = resultReservation.preferenceFromStationCode;
                        }
                        if(!TextUtils.isEmpty(resultReservation.preferenceFromStationName)){
                            passenger.preferenceFromStationName = resultReservation.preferenceFromStationName;
                        }
                        if(!TextUtils.isEmpty(resultReservation.preferenceToStationName)){
                            passenger.preferenceToStationName = resultReservation.preferenceToStationName;
                        }
                        if(!TextUtils.isEmpty(resultReservation.preferenceToStationCode)){
                            passenger.preferenceToStationCode = resultReservation.preferenceToStationCode;
                        }
                    }
                    // Rows keep the order of the source response or database query.
                    passengerListData.add(passenger);
                }
            }
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
    }
}
