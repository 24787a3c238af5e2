/*
 * Shows a list of travellers and lets the user pick at most five, counting each traveller's
 * accompanying children, then returns the result to the caller. When logged in, the list is
 * requested from the server and arrives in onTaskPost; otherwise it is read from the local
 * database straight away. Either way, setCustomerData rebuilds listData from the raw records, and
 * refreshCustomerList restores earlier selections from tempListData before updating the adapter,
 * counter and visibility. Row taps change the isSelected flags in listData, which getCheckedItem
 * sums. Adding or editing a traveller opens another screen; a RESULT_OK return snapshots the list
 * and reloads it.
 */
package com.velralio.android.railway.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwaySelectCustomerElongAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.GetElongPassengerResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.db.DBTools;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.entity.RailwayCustomerListEntity;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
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
import java.util.Iterator;
import java.util.List;

public class RailwaySelectCustomerActivity2 extends BaseVolleyActivity<IResponse<?>> implements
        AdapterView.OnItemClickListener {
    public static final String TAG = "SelectCustomerActivity";

    public static final int ACTIVITY_ADDCTCUSTOMER = 0;

    public static final int ACTIVITY_ADDRAILWAYCTCUSTOMER = 1;

    public static final int ACTIVITY_EDIT_CTCUSTOMER = 2;

    private static final String ADD_CUSTOMER = "add";

    private static final String EDIT_CUSTOMER = "edit";

    public static final int CUSTOMER_TYPE_ALL = 0;

    public static final int CUSTOMER_TYPE_FLIGHT = 1;

    public static final int CUSTOMER_TYPE_RAILWAY = 2;

    public static final int CUSTOMER_TYPE_HOTEL = 3;

    /**
     * Id type whose number is checked by StringUtils.iDCardValidate before a row can be toggled;
     * setCustomerData also derives the birthday for this type from the ID number.
     */
    public static final int VALUE_IDTYPE = 0;

    private FlatternListView customerListView;

    private RailwaySelectCustomerElongAdapter mCustomerAdapter;

    /**
     * Snapshot of the previous listData, taken in onActivityResult; refreshCustomerList copies
     * selection and children fields from it onto matching entries of a freshly loaded list.
     */
    private ArrayList<RailwayCustomer> tempListData = new ArrayList<RailwayCustomer>();
    /**
     * Current list model, rebuilt by setCustomerData; row positions in the list view index into
     * it, and every selection count is computed from its isSelected flags.
     */
    private ArrayList<RailwayCustomer> listData;

    /**
     * Starts at -1 and is sent as-is to the edit screen with the edit extras.
     */
    private int editPosition = -1;

    /**
     * Formats birthdays parsed from the JSON date string as year-month-day for display.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and click listeners must exist before either load path runs, because the offline
        // path refreshes the list synchronously in this method.
        setView();
        getDataFromIntent();
        if (User.getInstance().isLogin()) { // 已登录
            getElongCustomers();
        } else {
            GetElongPassengerResult response = new GetElongPassengerResult();
            response.Customers = DBTools.getInstance(this).selectAllCustomer();
            setCustomerData(response);
            refreshCustomerList();
        }
    }

    private void setView() {
        setHeader(R.string.select_railway_customer);
        // Both buttons route to this activity's onClick.
        findViewById(R.id.flight_select_customer_ok).setOnClickListener(this);
        findViewById(R.id.ll_customer_add).setOnClickListener(this);
    }

    private void getDataFromIntent() {
        RailwayCustomerListEntity item = (RailwayCustomerListEntity) getIntent()
                .getSerializableExtra("customerList");
        if (item == null) {
            item = new RailwayCustomerListEntity();
        }
    }

    private void getElongCustomers() {
        // If the shared parameter builder returns null, no request is sent and the list stays
        // unloaded.
        JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);
        if (Params != null) {
            Params.put("isGetRequest", false);
            Params.put("CustomerType", 1);
            Params.put("CardNo", User.getInstance().getCardNo());
            // Asks for page "0" with a page size of 100.
            Params.put("PageSize", 100);
            Params.put("PageIndex", "0");
            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(Params);
            // The reply comes back asynchronously in onTaskPost, keyed by the husky passed here.
            requestHttp(requestOption, RailwayHusky.GET_PASSENGERS_TEST,
                    StringResponse.class, true);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.select_railway_customer);
        initCustomerListView();
    }

    private void initCustomerListView() {
    }

    /**
     * Copies each model flag onto the list view's checked state by index, so the view matches
     * listData after a reload.
     */
    private void setListChecked() {
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                customerListView.setItemChecked(i, listData.get(i).isSelected());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps while the window is locked, before the base class sees the click.
        if (isWindowLocked()) {
            return;
        }

        super.onClick(v);
        switch (v.getId()) {
            case R.id.flight_select_customer_ok: // ok按钮
                // The count includes accompanying children, so two travellers, one with three
                // children, give 5 and pass the check, while one more traveller would give 6 and
                // show the limit tip.
                int checkedCount = getCheckedItem();
                if (checkedCount == 0) {
                    ToastUtils.showInfo(this, null,
                            getString(R.string.railway_order_selectcustomer_is_notselected));
                } else if (checkedCount > 5) {
                    popEnoughCumtomerTip_RailWay();
                } else {
                    SelectCustomerFinish(true,"");
                }
                break;
            case R.id.ll_customer_add:
                // Adding a traveller opens the add screen only when the network is available.
                if (!NetUtils.isNetworkReady(this)) {
                    showNetworkUnavailableDialog();
                } else {
                    editRailwayCustomer(ADD_CUSTOMER, null);
                }
                break;
            default:
                break;
        }
    }

    /***
     * 选择乘车人完成，返回选择结果
     */
    private void SelectCustomerFinish(boolean isSelectCheckValid,String inValidMsg) {
        // The result entity gets the validity flag and message passed in, is stored under
        // "customerList" with RESULT_OK, and back() then closes the screen.
        removeChildrenPessenger();
        Intent data = new Intent();
        RailwayCustomerListEntity item = new RailwayCustomerListEntity();
        item.isValid = isSelectCheckValid;
        item.inValidMsg = inValidMsg;
        data.putExtra("customerList", item);
        setResult(RESULT_OK, data);
        super.back();
    }


    /***
     * 移除没有成人携带的儿童乘客
     */
    private void removeChildrenPessenger() {
        // Returns early when nothing is selected or the list is empty.
        List<RailwayCustomer> selectCustomerList = getSelectCustomerList();
        if (selectCustomerList == null || listData == null || selectCustomerList.isEmpty()
                        || listData.isEmpty()) {
            return;
        }
        Iterator<RailwayCustomer> iterator = listData.iterator();
        while (iterator.hasNext()) {
            RailwayCustomer customer = iterator.next();
            // Removes entries of passenger type "0" unless some selected entry with the same
            // generated passenger id has type "1"; the iterator's remove keeps the traversal valid
            // while deleting.
            if ("0".equals(customer.getPassengerType()) && !hasAdultPassenger(customer, selectCustomerList)
                    && listData.contains(customer)) {
                iterator.remove();
            }
        }
    }


    /**
     * Scans the selected entries and stops at the first one that matches by generated passenger id
     * and has passenger type "1".
     */
    private boolean hasAdultPassenger(RailwayCustomer customer, List<RailwayCustomer> selectCustomerList) {
        boolean result = false;
        RailwayCustomer customerSecond;
        for (int i = 0; i < selectCustomerList.size(); i++) {
            customerSecond = selectCustomerList.get(i);
            if (isCustomerSame(customer, customerSecond) && "1".equals(customerSecond.getPassengerType())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void editRailwayCustomer(String type, RailwayCustomer data) {
        // A null type does nothing, and so does any type other than the add and edit keys, because
        // neither branch starts an activity.
        if (type == null) {
            return;
        }

        Intent intent = new Intent(this, RailwayAddCustomerActivity.class);
        RailwayCustomerListEntity customerList = new RailwayCustomerListEntity();
        intent.putExtra("customerList", customerList);
        // Add and edit use different request codes and "type" extras; onActivityResult looks only
        // at resultCode, so both lead to the same reload.
        if (ADD_CUSTOMER.equals(type)) {
            intent.putExtra("type", 4);
            startActivityForResult(intent, ACTIVITY_ADDCTCUSTOMER);
        } else if (EDIT_CUSTOMER.equals(type)) {
            intent.putExtra("type", 6);
            intent.putExtra("type_railway_edit_data", data);
            intent.putExtra("type_railway_edit_position", editPosition);
            startActivityForResult(intent, ACTIVITY_EDIT_CTCUSTOMER);
        }
    }

    public void checkEmptyResults() {
        // A null or empty list hides the OK area, the selection box and the list, and shows the
        // no-results text.
        boolean isEmpty = listData == null || listData.isEmpty();
        findViewById(R.id.flight_select_customer_ok_container).setVisibility(
                isEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.select_customer_box).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        customerListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_customer_noresults).setVisibility(
                isEmpty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_customer_noresults))
                .setText(R.string.myelong_railway_customer_noresults);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Rows whose name contains the pending-verification marker are forced unselected and
        // cannot be picked.
        if (listData != null && listData.get(position) != null
                && listData.get(position).getName().contains("验证中")) {
            listData.get(position).setSelected(false);
            customerListView.setItemChecked(position, false);
            ToastUtils.showInfo(this, null, "不能添加验证中的乘客");
            return;
        }
        int checkedNum = 0;
        // Flips the flag, counts, and flips it back, so checkedNum is the total the tap would
        // produce; for example, with 5 already counted, selecting another adult gives 6 and is
        // refused, while deselecting lowers the count and passes.
        listData.get(position).isSelected = !listData.get(position).isSelected;
        checkedNum = getCheckedItem();
        listData.get(position).isSelected = !listData.get(position).isSelected;
        if (checkedNum > 5) {
            popEnoughCumtomerTip_RailWay();
            customerListView.setItemChecked(position, false);
        } else {
            int IdType = listData.get(position).getIdType();
            // The ID-card check runs on deselection taps too, so an entry with an invalid number
            // stays unchecked in the view.
            if (IdType == VALUE_IDTYPE) {
                String idNo = listData.get(position).getId_no().toString();
                String validateResult = StringUtils.iDCardValidate(idNo);
                if (StringUtils.isNotEmpty(validateResult)) {
                    customerListView.setItemChecked(position, false);
                    ToastUtils.showInfo(this, null, validateResult);
                    return;
                }
            }
            final boolean isChecked = listData.get(position).isSelected();
            final String passengerName = listData.get(position).getName();
            // Deselecting a traveller who has children asks for confirmation first, and the row
            // stays checked until the user confirms.
            if (isChecked && listData.get(position).isBuyChildren) {
                customerListView.setItemChecked(position, isChecked);
                DialogUtils
                        .showConfirmDialog(
                                this,
                                null,
                                "移除“" + passengerName
                                        + "”将同步移除与其同行的所有儿童票，是否确定该操作",
                                R.string.confirm, R.string.cancel_popup,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm the children are cleared before the flag is
                                        // reset, so the refreshed counter drops by the traveller
                                        // plus all of their children.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            deleteChildrenCustomer(position);
                                            customerListView.setItemChecked(position, false);
                                            listData.get(position).setSelected(false);
                                            updateCustomerNumber(listData);
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                });
            } else {
                // Plain toggle: the view and the model flag are set to the same new value, then
                // the counter is redrawn.
                customerListView.setItemChecked(position, !isChecked);
                listData.get(position).setSelected(!isChecked);
                updateCustomerNumber(listData);
            }
        }
    }

    /***
     * 获取已选的乘客数（包括乘客同行的儿童）
     */
    private int getCheckedItem() {
        // Each selected entry counts as 1 plus its childrenSize when isBuyChildren is set; two
        // selected travellers, one with 2 children, give 4.
        int size = 0;
        if (listData != null) {
            for (RailwayCustomer customer : listData) {
                if (customer.isSelected) {
                    size += 1;
                    if (customer.isBuyChildren) {
                        size += customer.childrenSize;
                    }
                }
            }
        }
        return size;
    }

    private void popEnoughCumtomerTip_RailWay() {
        ToastUtils.showToast(this, "最多只能添加5名乘客");
    }

    private void updateCustomerNumber(ArrayList<RailwayCustomer> listData2) {
        // Puts the current total into the format string and colours the single character at index
        // 3 of the result.
        SpannableString spanText = new SpannableString(String.format(
                getString(R.string.train_customer_number), getCheckedItem()));
        spanText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.home_hotel_def)), 3, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.flight_select_customer_number)).setText(spanText);
    }

    /**
     * 显示网络不可用对话框
     */
    private void showNetworkUnavailableDialog() {
        DialogUtils.showNetworkUnavailableDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request returning RESULT_OK reloads the whole list, whichever screen was opened,
        // keeping the choices shown before it.
        if (resultCode == RESULT_OK) {
            // An empty or null list leaves the earlier snapshot in place.
            if (listData != null && !listData.isEmpty()) {
                tempListData = new ArrayList<RailwayCustomer>(listData);
            }
            // 如果修改,新增程序返回OK则乘客列表刷新
            if (User.getInstance().isLogin()) { // 已登录
                getElongCustomers();
            } else {
                GetElongPassengerResult response = new GetElongPassengerResult();
                response.Customers = DBTools.getInstance(this).selectAllCustomer();
                setCustomerData(response);
                refreshCustomerList();
            }
        }
    }


    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // A null response, an empty parse or invalid JSON (logged) ends handling before the husky
        // switch.
        if (t == null) {
            return;
        }
        JSONObject mObject = null;
        try {
            StringResponse mResponse = (StringResponse) t;
            mObject = (JSONObject) JSONObject.parse(mResponse.getContent());
            if (mObject == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        // Dispatches on the husky given when the request was made.
        switch ((RailwayHusky) request.getRequestOption().getHusky()) {
        case GET_PASSENGERS:
            Log.i("TEST", mObject.toString());
            ((TextView) findViewById(R.id.tv_customer_noresults)).setText(mObject
                    .toString());
            ((TextView) findViewById(R.id.flight_select_customer_ok)).setText(mObject
                    .toString());
            break;
        case JSONTASK_GET_CUSTOMERS:
            // Converts the reply into the same result type the offline path builds, so both paths
            // share setCustomerData and refreshCustomerList.
            GetElongPassengerResult result = JSON.toJavaObject(
                    mObject, GetElongPassengerResult.class);
            if (result != null) {
                setCustomerData(result);
                refreshCustomerList();
            }
            break;
        default:
        }
    }

    private void refreshCustomerList() {
        if (listData != null) {
            // Compares every new entry with every snapshot entry by name, id type name and id
            // number; snapshot entries of passenger type "0" are skipped, so they never pass on
            // their state.
            for (RailwayCustomer customerNew : listData) {
                for (RailwayCustomer customer : tempListData) {
                    if (!"0".equals(customer.getPassengerType())
                            && customerNew.Name.equals(customer.Name)
                            && customerNew.IdTypeName.equals(customer.IdTypeName)
                            && customerNew.id_no.equals(customer.id_no)) {
                        customerNew.isSelected = customer.isSelected;
                        customerNew.isBuyChildren = customer.isBuyChildren;
                        customerNew.childrenSize = customer.childrenSize;
                    }
                }
            }
            // The adapter, counter, checked states and empty view are updated only after
            // selections are restored, so each shows the restored state.
            mCustomerAdapter.setItems(listData);
            mCustomerAdapter.notifyDataSetChanged();
            updateCustomerNumber(listData);
            setListChecked();
            checkEmptyResults();
        } else {
            // A null list means no data has been set, so only the no-results text is shown.
            showDefaultTips();
        }
    }

    /**
     * 显示默认提示信息
     */
    private void showDefaultTips() {
        findViewById(R.id.flight_select_customer_ok_container).setVisibility(View.GONE);
        findViewById(R.id.select_customer_box).setVisibility(View.GONE);
        customerListView.setVisibility(View.GONE);
        findViewById(R.id.tv_customer_noresults).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_customer_noresults))
                .setText(R.string.myelong_railway_customer_noresults);
    }

    /***
     * 设置乘客信息
     *
     * @param customersResponse
     */
    private void setCustomerData(GetElongPassengerResult customersResponse) {
        try {
            List<RailwayCustomer> customes = customersResponse.Customers;
            // A fresh list replaces the old one, so all selection state is lost here and
            // refreshCustomerList restores it from tempListData.
            listData = new ArrayList<RailwayCustomer>();
            if (customes != null) {
                for (RailwayCustomer customer_get : customes) {
                    // Records with an empty name are dropped.
                    if (!TextUtils.isEmpty(customer_get.getName())) {
                        RailwayCustomer customer = new RailwayCustomer();
                        // 只保留证件类型为 0、3、4、8 的乘客
                        int idType = customer_get.getIdType();
                        if (idType == 0 || 3 == idType || 4 == idType || 8 == idType) {
                            // The stored id number is decoded before it is shown, masked,
                            // validated or used to build the passenger id.
                            String idno = Utils.decodingAndDecrypt(customer_get.getIdNumber());

                            customer.setName(customer_get.getName());
                            customer.setId_nameno(customer_get.getIdTypeName()
                                    + getString(R.string.separated) + idno);
                            // The second display string runs the same type-and-number text through
                            // StringUtils.asteriskCred.
                            customer.setId_namenonew(StringUtils
                                    .asteriskCred(customer_get.getIdTypeName()
                                            + getString(R.string.separated) + idno));
                            // 出生日期
                            String birthday = customer_get.getBirthDay();
                            if (birthday != null) {
                                customer.setBirthdayStr(getString(R.string.train_customer_birthday)
                                        + getString(R.string.separated)
                                        + dateFormat.format(Utils.parseJSONDate(birthday).getTime()));
                                customer.setBirthDay(birthday);
                            } else {
                                customer.setBirthdayStr(getString(R.string.train_customer_birthday_tips));
                            }
                            // For id type 0 with a number, the birthday text is rebuilt from the
                            // parsed ID card and replaces the one set from the birthday field.
                            if (idType == 0) { // 身份证
                                if (StringUtils.isNotEmpty(idno)) {
                                    IdCard card = Utils.parseIdCard(idno);
                                    customer.setBirthdayStr(
                                            getString(R.string.train_customer_birthday)
                                                    + getString(R.string.separated)
                                                    + card.getBirthday());
                                }
                            }
                            customer.setIdTypeName(customer_get.getIdTypeName());
                            customer.setIdType(customer_get.getIdType());
                            customer.setId(customer_get.getId());
                            customer.setId_no(idno);
                            // The passenger id is generated only after name and id fields are set
                            // on the new entry.
                            customer.setPassengerId(RailwayUtils.generatePassengerId(customer));
                            // The database id is copied only when present, so records without one
                            // leave the field as the new entry has it.
                            if (customer_get.DBId != null) {
                                customer.DBId = customer_get.DBId;
                            }
                            listData.add(customer);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    private boolean isCustomerSame(RailwayCustomer customerFirst, RailwayCustomer customerSecond) {
        // Two entries are the same traveller when RailwayUtils.generatePassengerId returns equal
        // strings for both.
        return RailwayUtils.generatePassengerId(customerFirst).equals(
                RailwayUtils.generatePassengerId(customerSecond));
    }

    /**
     * Clearing these two fields is what lowers the children's share of getCheckedItem's total.
     */
    private void deleteChildrenCustomer(int position) {
        listData.get(position).isBuyChildren = false;
        listData.get(position).childrenSize = 0;
    }

    private List<RailwayCustomer> getSelectCustomerList() {
        // Returns the selected entries in list order, or an empty list when there are none or
        // listData is null.
        List<RailwayCustomer> selectListData = new ArrayList<RailwayCustomer>();
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                boolean checkFlag = false;
                checkFlag = Utils.convertToBoolean(listData.get(i).isSelected(), false);
                if (checkFlag) {
                    selectListData.add(listData.get(i));
                }
            }
        }
        return selectListData;
    }

}
