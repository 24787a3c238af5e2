/*
 * Lets the user pick up to five railway passengers from the list fetched for the logged-in 12306
 * account, and hands the choice back to the caller. onCreate reads the earlier selection and
 * ticket type from the intent, wires the adapter and listeners, and fetches passengers only when
 * the shared account info holds a login and token. The fetch callback puts students first for
 * student tickets, drops child-type entries, restores the earlier selection and syncs each row's
 * check state with the passenger's isSelected flag. Taps go through onItemClick and
 * updateSelectCustomer, which enforce the selection rules; confirm returns only the selected
 * passengers.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwaySelectPassengerAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.Get12306PassengerRequestOption;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.AndroidLWavesTextView;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择乘客activity
 */
public class RailwaySelectCustomer12306Activity extends BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener {
    public static final String TAG = "RailwaySelectCustomer12306Activity";
    private static final int JSONTASK_GETPASSENGERLIST = 0; // 获取乘客列表
    /**
     * Request codes for the add and edit screens; onActivityResult does not tell them apart and
     * refetches after either one.
     */
    public static final int ACTIVITY_ADDCTCUSTOMER = 0;// 添加乘车人
    public static final int ACTIVITY_EDIT_CTCUSTOMER = 2;// 编辑乘车人
    public static final int CUSTOMER_TYPE_RAILWAY = 2;

    private ListView customerListView;
    /**
     * Latest fetch result. passengerList holds the same passenger objects, so isSelected flags set
     * through the list are seen when confirm walks this response's list.
     */
    private PassengerListRes passengerListRes;

    /**
     * Displayed passengers; index i is also the ListView row and adapter item i.
     */
    private List<Passenger12306> passengerList;

    private LinearLayout addCustomer;

    private static final String TICKETTYPE_STUDENT = "2";// 学生票

    /**
     * Matched against isUserSelf to find the account holder's own entry, whose mobile number is
     * returned on confirm.
     */
    private static final String DEFAULT_PASSENFER = "Y";// 是否联系人标识
    /**
     * Compared with passengerTypeCode; child-type entries are never shown, and only student-type
     * entries may be chosen for student tickets.
     */
    private String PASSENGERTYPE_STUDENT = "3";// 学生儿童标识
    private String PASSENGERTYPE_CHILDREN = "2";// 儿童标识
    private String PASSENGERTYPE_ADULT = "1";// 成人标识

    private static final String OPERATE_ADD_PASSENGER = "add";
    private static final String OPERATE_EDIT_PASSENGER = "edit";

    /**
     * Ticket type from the intent; "2" switches on student-ticket mode.
     */
    private String ticketType;

    private String modeSwitch;

    /**
     * True only for student tickets; it turns on the student-first ordering after a fetch.
     */
    private boolean needFilter;

    private AndroidLWavesTextView confirm;

    /**
     * Selection passed in by the caller, possibly null; it is re-applied after every fetch.
     */
    private PassengerListRes tempSelectedPassengers;// 作为全局变量,暂存上一次选择的乘客

    private Railway_12306_AccountInfo accountInfo;

    /**
     * Stays empty unless confirm finds a self passenger.
     */
    private String userMobile = "";// 联系人手机号

    private RailwaySelectPassengerAdapter mSelectPassengerAdapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.select_railway_customer_12306);
        setHeader(R.string.select_railway_customer);
        customerListView = (ListView) findViewById(R.id.select_customer_list);
        // Multiple-choice mode lets several rows stay checked at once through setItemChecked.
        customerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Gives the adapter a non-null, empty list to show before any fetch.
        if (passengerList == null) {
            passengerList = new ArrayList<Passenger12306>();
        }
        confirm = (AndroidLWavesTextView) findViewById(R.id.flight_select_customer_ok);
        addCustomer = (LinearLayout) findViewById(R.id.ll_customer_add);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the caller had no earlier selection, and then nothing is restored.
        tempSelectedPassengers = (PassengerListRes) intent.getSerializableExtra("passengerListRes");
        modeSwitch = intent.getStringExtra("modeSwitch");
        ticketType = intent.getStringExtra("ticketType");

        // Only ticket type "2" turns on filtering; any other value, null included, leaves
        // needFilter false.
        if (TICKETTYPE_STUDENT.equals(ticketType)) {
            needFilter = true;
        }
        accountInfo = Railway_12306_AccountInfo.getInstance();
        // Uses customerListView, so the views must already be bound when this runs.
        setPassengerAdapter();
        setListener();

        // Without a login and a non-empty token nothing is fetched and the list stays empty.
        if (accountInfo != null && accountInfo.isLogin() && Utils.isEmptyString(accountInfo.getUserToken()) == false) {
            get12306CustomerInfo();
        }
    }

    private void setPassengerAdapter() {
        // The edit callback sends the passenger at the tapped position, with ticket type and the
        // edit operation, to the edit screen.
        mSelectPassengerAdapter = new RailwaySelectPassengerAdapter(this, ticketType, new PassengerEditListener() {
            @Override
            public void onEditClick(int position) {
                Intent intent = new Intent(RailwaySelectCustomer12306Activity.this, RailwayAdd12306PassengerActivity2.class);
                intent.putExtra("ticketType", ticketType);
                intent.putExtra("operaTeType", OPERATE_EDIT_PASSENGER);
                intent.putExtra("editPassenger", (Serializable) RailwaySelectCustomer12306Activity.this.passengerList.get(position));
                startActivityForResult(intent, ACTIVITY_EDIT_CTCUSTOMER);
            }
        });
        // Each fetch builds a new passengerList, so the callback must call setItems again.
        mSelectPassengerAdapter.setItems(passengerList);
        customerListView.setAdapter(mSelectPassengerAdapter);
    }

    private void get12306CustomerInfo() {
        Get12306PassengerRequestOption option = new Get12306PassengerRequestOption();
        option.userToken = accountInfo.getUserToken();
        new oms12306Api().get12306Passenger(this, true, option, new AbstractApiCallback<Get12306PassengerRequestOption, PassengerListRes>() {
            @Override
            public void onTaskPost(ElongRequest request, Get12306PassengerRequestOption option, PassengerListRes response) {
                // A null response leaves the screen as it was.
                if (response != null) {
                    passengerListRes = response;
                    if (passengerListRes == null) {
                        findViewById(R.id.tv_customer_noresults).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_customer_box).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tv_customer_noresults).setVisibility(View.GONE);
                        findViewById(R.id.select_customer_box).setVisibility(View.VISIBLE);

                        List<Passenger12306> passengerListold;
                        // 如果为学生票，将学生乘客排在前面
                        if (needFilter && passengerListRes.passengerList != null && passengerListRes.passengerList.size() > 0) {
                            passengerListold = new ArrayList<Passenger12306>();
                            for (Passenger12306 passenger12306 : passengerListRes.passengerList) {
                                if (PASSENGERTYPE_STUDENT.equals(passenger12306.passengerTypeCode)) {
                                    // Inserting at index 0 puts students first but in reverse
                                    // order: [A, S1, B, S2] becomes [S2, S1, A, B], where S1 and
                                    // S2 are students.
                                    passengerListold.add(0, passenger12306);
                                } else {
                                    passengerListold.add(passenger12306);
                                }
                            }
                        } else {
                            // Without filtering the response list is used as is, in its own order.
                            passengerListold = passengerListRes.passengerList;
                        }
                        // Child-type ("2") entries are left out of the displayed list; if the
                        // response has no list, the previous passengerList is kept.
                        if (passengerListold != null) {
                            passengerList = new ArrayList<Passenger12306>();
                            for (Passenger12306 passenger12306 : passengerListold) {
                                if (!PASSENGERTYPE_CHILDREN.equals(passenger12306.passengerTypeCode)) {
                                    passengerList.add(passenger12306);
                                }
                            }
                        }
                        mSelectPassengerAdapter.setItems(passengerList);
                        mSelectPassengerAdapter.notifyDataSetChanged();
                        // A passenger counts as the same when both passengerName and certNo are
                        // equal. Child entries are skipped, and in student mode only student-type
                        // matches are reselected, taking over their isBuyChildren and
                        // childrenSize.
                        if (tempSelectedPassengers != null) {
                            for (Passenger12306 passenger : tempSelectedPassengers.passengerList) {
                                if (!PASSENGERTYPE_CHILDREN.equals(passenger.passengerTypeCode)) {
                                    for (int i = 0; i < passengerList.size(); i++) {
                                        if (passengerList.get(i).passengerName.equals(passenger.passengerName)
                                                && passengerList.get(i).certNo.equals(passenger.certNo)) {
                                            // 学生票,如果不是学生儿童乘客,不选中
                                            if (TICKETTYPE_STUDENT.equals(ticketType)
                                                    && !PASSENGERTYPE_STUDENT.equals(passengerList.get(i).passengerTypeCode)) {
                                                continue;
                                            }
                                            passengerList.get(i).isSelected = true;
                                            passengerList.get(i).isBuyChildren = passenger.isBuyChildren;
                                            passengerList.get(i).childrenSize = passenger.childrenSize;
                                            customerListView.setItemChecked(i, true);
                                        }
                                    }
                                }
                            }
                        }
                        // Sets every row's check state from isSelected, unchecking rows that are
                        // not selected, so the ListView matches the model.
                        if (passengerList != null) {
                            for (int i = 0; i < passengerList.size(); i++) {
                                Passenger12306 passenger = passengerList.get(i);
                                if (passenger.isSelected) {
                                    customerListView.setItemChecked(i, true);
                                } else {
                                    customerListView.setItemChecked(i, false);
                                }
                            }
                        }
                        // 刷新上方已选列表的乘客数量
                        updateCustomerNumber();
                    }
                }
            }
        });
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * Takes the first displayed passenger whose isUserSelf is "Y", selected or not; if none
     * matches, userMobile keeps its previous value.
     */
    private void getDefaultPassengerMobileNo() {
        if (passengerList == null || passengerList.size() < 1) {
            return;
        }
        for (Passenger12306 psg : passengerList) {
            // Null entries are skipped instead of ending the scan.
            if (psg == null) {
                continue;
            }
            if (DEFAULT_PASSENFER.equals(psg.isUserSelf)) {
                userMobile = psg.getMobileNo();
                break;
            }
        }
    }

    private void setListener() {

        confirm.setOnClickListener(this);
        addCustomer.setOnClickListener(this);
        customerListView.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.ll_customer_add:
                addPassenger();
                break;
            case R.id.flight_select_customer_ok:
                // Walks the full response list, not passengerList; the shared objects carry the
                // flags that were set on screen.
                Intent intent = new Intent();
                List<Passenger12306> tempPassenger = new ArrayList<Passenger12306>();
                if (passengerListRes != null && passengerListRes.passengerList != null) {
                    for (Passenger12306 passenger : passengerListRes.passengerList) {
                        if (passenger.isSelected) {
                            tempPassenger.add(passenger);
                        }
                    }
                    // Replaces the response's list with only the selected passengers before it
                    // goes into the result intent.
                    passengerListRes.passengerList = tempPassenger;
                    intent.putExtra("passengerListRes", passengerListRes);
                    getDefaultPassengerMobileNo();
                    intent.putExtra("userMobile", userMobile);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 添加新乘客
     */
    private void addPassenger() {
        // Opens the add screen with request code 0; a RESULT_OK return leads to a refetch in
        // onActivityResult.
        Intent intent = new Intent(this, RailwayAdd12306PassengerActivity2.class);
        intent.putExtra("ticketType", ticketType);
        intent.putExtra("operaTeType", OPERATE_ADD_PASSENGER);
        startActivityForResult(intent, ACTIVITY_ADDCTCUSTOMER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (passengerList == null) {
            return;
        }
        // 学生票，非学生儿童乘客不可选
        if (TICKETTYPE_STUDENT.equals(ticketType) && passengerList.get(position) != null && !PASSENGERTYPE_STUDENT.equals(passengerList.get(position).passengerTypeCode)) {
            passengerList.get(position).isSelected = false;
            // In multiple-choice mode the ListView has already toggled the row before this
            // callback, so the row is unchecked again here.
            customerListView.setItemChecked(position, false);
        } else if (passengerList.get(position) != null && "0".equals(passengerList.get(position).verificationStatusCode)) {
            // 未通过验证的乘客无法选择
            passengerList.get(position).isSelected = false;
            // A verificationStatusCode of "0" blocks selection, and the toast shows the
            // passenger's verificationStatusName.
            customerListView.setItemChecked(position, false);
            ToastUtils.showInfo(this, null, "不能添加" + passengerList.get(position).verificationStatusName + "的乘客");
        } else if (passengerList.get(position).isSelected && passengerList.get(position).isBuyChildren) {
            // Puts back the check the tap removed while the dialog waits for an answer.
            customerListView.setItemChecked(position, true);
            DialogUtils.showConfirmDialog(this, null, "将一起删除" + passengerList.get(position).passengerName + "携带的儿童乘客", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // On the positive button the children are cleared and updateSelectCustomer
                        // turns isSelected from true to false; on the negative button the
                        // passenger stays selected with the children.
                        passengerList.get(position).isBuyChildren = false;
                        passengerList.get(position).childrenSize = 0;
                        customerListView.setItemChecked(position, false);
                        updateSelectCustomer(position);
                    }
                }
            }, 1);
        } else {
            // Toggles the selection and applies the count, ID-card and ticket-type checks.
            updateSelectCustomer(position);
        }

    }

    private void updateCustomerNumber() {
        // The count comes from getCheckedItem and so includes children travelling with selected
        // passengers.
        SpannableString s = new SpannableString(String.format(getString(R.string.train_customer_number), getCheckedItem()));
        // Colours only the single character from index 3 up to index 4 of the formatted text.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.home_hotel_def)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.flight_select_customer_number)).setText(s);
    }

    /**
     * 刷新数据
     *
     * @param position 点击位置
     */
    private void updateSelectCustomer(final int position) {
        // The flag is flipped before the limit check, so the count already includes this
        // passenger.
        passengerList.get(position).isSelected = !passengerList.get(position).isSelected;
        customerListView.setItemChecked(position, passengerList.get(position).isSelected);
        // For example, three selected passengers, one of them bringing two children, count 5;
        // selecting one more gives 6, which is over the limit, so that selection is undone.
        if (getCheckedItem() > 5) {
            passengerList.get(position).isSelected = false;
            customerListView.setItemChecked(position, false);
            ToastUtils.showToast(this, "最多只能添加5名乘客哦 ~");
        } else {
            // 对身份证合法性验证
            if ("1".equals(passengerList.get(position).certTypeCode)) {
                String certInfo = StringUtils.iDCardValidate(passengerList.get(position).certNo);
                if (StringUtils.isNotEmpty(certInfo)) {
                    passengerList.get(position).isSelected = false;
                    customerListView.setItemChecked(position, false);
                    ToastUtils.showInfo(this, null, certInfo);
                    return;
                }
            }
            // 含学生票身份证,但非学生票弹框提示
            if (!TICKETTYPE_STUDENT.equals(ticketType) && passengerList.get(position) != null) {
                Passenger12306 passenger = passengerList.get(position);
                if (PASSENGERTYPE_STUDENT.equals(passenger.passengerTypeCode)) {
                    // 未选中状态不提示弹框
                    if (passengerList.get(position).isSelected) {
                        DialogUtils.showConfirmDialog(this, null, "将使用该证件购买成人票，如需购买学生票请在查询页选择学生票", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DialogInterface.BUTTON_NEGATIVE == which) {
                                    passengerList.get(position).isSelected = false;
                                    customerListView.setItemChecked(position, false);
                                }
                                updateCustomerNumber();// 刷新
                            }
                        });
                    }

                }
                // Refreshes the count at once, before the dialog is answered.
                updateCustomerNumber();
            } else {
                updateCustomerNumber();
            }
        }
    }

    /**
     * Adds one for each selected passenger, plus childrenSize when isBuyChildren is set; for
     * example, two selected passengers, one bringing two children, give 4.
     */
    private int getCheckedItem() {
        int size = 0;
        for (Passenger12306 passenger : passengerList) {
            if (passenger.isSelected) {
                size++;
                if(passenger.isBuyChildren){
                    size+=passenger.childrenSize;
                }
            }
        }
        return size;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK refetches. The rebuilt list gets its selection back only from
        // tempSelectedPassengers, not from taps made since the last fetch.
        if (resultCode == RESULT_OK) {
            // The account is read again from the singleton before the same login and token check
            // as in onCreate.
            accountInfo = Railway_12306_AccountInfo.getInstance();
            if (accountInfo != null && accountInfo.isLogin() && Utils.isEmptyString(accountInfo.getUserToken()) == false) {
                get12306CustomerInfo();
            }
        }
    }

    /**
     * Callback given to the adapter; onEditClick receives a row position that indexes
     * passengerList.
     */
    public abstract class PassengerEditListener {
        public abstract void onEditClick(int position);
    }
}
