/*
 * Manages the passenger section of the train order form: it keeps the selected passenger list in
 * the shared manager, renders it through an adapter and reacts to add, add-child and delete
 * actions. Selection happens in a separate activity started for result, behind a login step if
 * needed, and results come back through onUpdate. Every change funnels into refreshAll. refreshAll
 * rebuilds manager.mElongCustomers from the selected adults, expands their children into separate
 * entries, updates the seat count and header, and posts a sticky refresh event for other form
 * items.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectCustomerV2Activity;
import com.velralio.android.railway.adapter.RailwayOrderFillinCustomerAdapter;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.event.OrderFillinRefreshForCustomerEvent;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.myelong.usermanager.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Also serves as the adapter's listener for add-child and delete clicks on each passenger row.
 */
public class OrderFillinCustomerElongItem extends BaseOrderFillinItem implements RailwayOrderFillinCustomerAdapter.OnCustomerItemClickListener {

    private RelativeLayout addCustomer;
    private FlatternListView selectedCustomerListView;
    private TextView customerSize;
    private TextView customerHint;
    private RailwayOrderFillinCustomerAdapter mAdapter;
    /**
     * The last passenger result received in onUpdate; its passengers list becomes the manager's
     * working list.
     */
    private GetPassengersResult mElongCustomersEntity;

    public OrderFillinCustomerElongItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.CUSTOMER_ELONG);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_select_customers);
        initCustomerListView();
        registOnClickListener(addCustomer);
        // The adapter is created once and starts on the manager's current list; later changes go
        // through setItems in refreshAll.
        if(mAdapter == null){
            mAdapter = new RailwayOrderFillinCustomerAdapter(mContext, this, null, false);
            mAdapter.setItems(manager.mElongCustomers);
        }
        selectedCustomerListView.setAdapter(mAdapter);
    }

    private void initCustomerListView() {
        addCustomer = (RelativeLayout) findViewById(R.id.railway_select_customer);
        selectedCustomerListView = (FlatternListView) findViewById(R.id.railway_selected_customer_list);
        customerSize = (TextView) findViewById(R.id.customer_size);
        customerHint = (TextView) findViewById(R.id.customer_hint);
    }

    @Override
    protected void onUpdate(Bundle data) {
        // Two update kinds are handled: "customerList" carries the passengers picked in the
        // selection screen, and "isLogin" resumes the add flow once the user has logged in.
        final String type = data.getString("type");
        if("customerList".equals(type)){
            mElongCustomersEntity = (GetPassengersResult) data.getSerializable("customerList");
            if (mElongCustomersEntity != null) {
                // The raw cast makes the manager share the result's list object; refreshAll then
                // replaces it with a freshly built one.
                manager.mElongCustomers = (ArrayList) mElongCustomersEntity.passengers;
                if (manager.mElongCustomers != null) {
                    refreshAll();
                }
            }
        } else if("isLogin".equals(type) && User.getInstance().isLogin()){
            // The selection screen opens only if the user is logged in, so a cancelled login does
            // nothing.
            gotoSelectCustomers();
        }
    }

    @Override
    protected void onDestroy() {
    }

    private void refreshCustomSize(){
        customerHint.setVisibility(View.GONE);
        // Builds the header "passengers (N in total, M more can be added)" with a cap of five; for
        // two passengers this is "乘车人（共2人，还可以添加3人）".
        String oText = "乘车人（共" + manager.mElongCustomers.size() + "人，还可以添加"
                + (5 - manager.mElongCustomers.size()) + "人）";
        SpannableString spannableText = new SpannableString(oText);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(11, true);
        // From index 3, the opening bracket, the rest of the text is drawn smaller at 11dp.
        spannableText.setSpan(span1, 3, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 不包含start和end

        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.railway_order_fillin_hint));
        spannableText.setSpan(span, 4, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 不包含start和end
        span = new ForegroundColorSpan(0xFF999999);
        spannableText.setSpan(span, spannableText.length() - 1, spannableText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 不包含start和end

        span = new ForegroundColorSpan(0xFFFF5555);
        // Index 5 is the first digit of the count, for example the "2" above, which is shown in
        // red.
        spannableText.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 不包含start和end

        customerSize.setText(spannableText);

        final Bundle bundle = new Bundle();
        bundle.putString("type", "phoneTips");
        // The student tip item is asked to refresh its phone tips whenever the count is redrawn.
        manager.updateItemView(FILLIN_ITEM_TYPE.STUDENTTIP, bundle);
    }

    private void refreshAll(){
        // The list must be rebuilt first, because the loop and adapter below read the new list the
        // manager holds afterwards.
        refreshGuestDataAndSeatsAmount();
        ArrayList<Passenger> passengers = manager.mElongCustomers;
        for(Passenger passenger : passengers){
            // Passengers with type code "2" are rewritten to "1" before display; no other codes
            // are changed.
            if(TextUtils.equals(passenger.passengerTypeCode, "2")){
                passenger.passengerTypeCode = "1";
            }
        }
        mAdapter.setItems(passengers);
        mAdapter.notifyDataSetChanged();
        if (manager.mElongCustomers != null && manager.mElongCustomers.size() > 0) {
            refreshCustomSize();
            // The sticky event is posted in both branches, so listeners that subscribe later still
            // see the latest passenger state.
            EventBus.getDefault().postSticky(new OrderFillinRefreshForCustomerEvent());
        } else {
            customerHint.setVisibility(View.VISIBLE);
            customerSize.setText("乘车人");
            EventBus.getDefault().postSticky(new OrderFillinRefreshForCustomerEvent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.railway_select_customer:
                if (!User.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    // Login runs for result with REQUEST_CODE_LOGIN_ELONG; the add flow continues
                    // only through the "isLogin" branch of onUpdate.
                    loginIntent.putExtra("comefrom", 3);
                    loginIntent.putExtra("isOrderFillin", false);
                    ((Activity)mContext).startActivityForResult(loginIntent, GrabTicketFillinActivity.REQUEST_CODE_LOGIN_ELONG);
                } else {
                    gotoSelectCustomers();
                }
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "addPassenger");
                break;
            default:
                break;
        }
    }

    private void gotoSelectCustomers() {
        Intent intent = new Intent(mContext, RailwaySelectCustomerV2Activity.class);
        GetPassengersResult customerList = new GetPassengersResult();
        customerList.passengers = manager.mElongCustomers;
        // The current list is wrapped in a result object so the selection screen can pre-mark the
        // passengers already chosen.
        intent.putExtra("transfer_passenger", customerList);
        ((Activity)mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_SELECT_CUSTOMERS);
    }

    private void refreshGuestDataAndSeatsAmount() {
        if (manager.mElongCustomers != null) {
            ArrayList<Passenger> tempSelectCustomers = new ArrayList<Passenger>();
            // Only selected adults, type code not "0", survive; existing child entries are dropped
            // and regenerated from each adult's childrenSize, so repeated refreshes never
            // duplicate children. For example, adult A selected with childrenSize 2 and adult B
            // unselected gives [A, child, child] and seatsAmount 3.
            for (int i = 0; i < manager.mElongCustomers.size(); i++) {
                Passenger customer = manager.mElongCustomers.get(i);
                if(customer != null){
                    // Each passenger is stamped with the currently selected seat before filtering,
                    // so every entry carries the current seat.
                    customer.trainSeat = manager.selectedTrainSeat;
                    if (customer.isSelected && !"0".equals(customer.passengerTypeCode)) {
                        tempSelectCustomers.add(customer);
                        if (customer.isBuyChildren) {
                            for (int m = 0; m < customer.childrenSize; m++) {
                                Passenger children = new Passenger();
                                try {
                                    // Each child starts as a copy of its adult; if cloning fails,
                                    // a blank Passenger is used instead and still added as a
                                    // child.
                                    children = (Passenger) customer.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                children.passengerTypeCode = "0";
                                children.isBuyChildren = false;
                                children.childrenSize = 0;
                                tempSelectCustomers.add(children);
                            }
                        }
                    }
                }
            }
            // clear() empties the old list object itself, so any other holder of that list sees it
            // emptied as well.
            manager.mElongCustomers.clear();
            manager.mElongCustomers = tempSelectCustomers;
            manager.seatsAmount = manager.mElongCustomers.size();
        }
    }

    @Override
    public void onAddChildClicked(Passenger item) {
        // The limit of five counts child entries too, because children are separate items in the
        // list.
        if (manager.mElongCustomers != null && manager.mElongCustomers.size() >= 5) {
            ToastUtils.showToast(mContext, "最多选择5名乘客");
        } else {
            CountlyEventManager.sendClickEvent("trainFillinOrderPage", "addChild");
            item.isBuyChildren = true;
            // Only the counter changes here; refreshAll turns it into an extra child entry.
            item.childrenSize++;
            refreshAll();
        }
    }

    @Override
    public void onDeleteCustomerClicked(final Passenger customer) {
        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "delPassenger");
        DialogUtils.showConfirmDialog(mContext, null, mContext.getString(R.string.delete_warning),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Deleting a child entry lowers childrenSize on the adult with the
                            // same name and certificate number. When the count reaches zero the
                            // adult stops buying children, and the rebuild drops the entry.
                            if ("0".equals(customer.passengerTypeCode)) {
                                for (Passenger c : manager.mElongCustomers) {
                                    if (!"0".equals(c.passengerTypeCode)) {
                                        if (c.isBuyChildren
                                                && c.passengerName.equals(customer.passengerName)
                                                && c.certNo.equals(customer.certNo)) {
                                            c.childrenSize--;
                                            if (c.childrenSize <= 0) {
                                                c.isBuyChildren = false;
                                            }
                                        }
                                    }
                                }
                                refreshAll();
                            } else if (customer.isBuyChildren) {
                                // 提示弹框
                                DialogUtils
                                        .showConfirmDialog(
                                                mContext,
                                                null,
                                                "将一起删除" + customer.passengerName + "携带的儿童乘客",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                                            customer.isBuyChildren = false;
                                                            customer.childrenSize = 0;
                                                            customer.isSelected = false;
                                                            refreshAll();
                                                        }
                                                    }
                                                }, 1);
                            } else {
                                // Unselecting is enough; refreshAll filters out unselected
                                // passengers when it rebuilds the list.
                                customer.isSelected = false;
                                refreshAll();
                            }
                        }
                    }
                }, 1);
    }

}
