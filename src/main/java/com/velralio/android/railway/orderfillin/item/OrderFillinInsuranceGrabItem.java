/*
 * Drives the insurance row of the ticket-grab fill-in page. onCreate binds the row and, when
 * manager.modeSwitch contains "32", requests insurance info; onTaskPost parses the reply, and
 * setInsuranceInfo writes manager.insuranceIsOpen and manager.railwayInsuranceType, after which
 * updateInsurance sets the row's visibility and text. Sticky OrderFillinRefreshForInsuranceEvent
 * instances mark each step for the rest of the page: code 0 after the row update, code 1 after
 * server data is applied, and code 2 when onUpdate reports an activity result. Tapping the row
 * opens the grab insurance picker with the fetched types.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectGrabInsuranceActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.InsuranceRailway;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.event.OrderFillinRefreshForInsuranceEvent;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢票的预订保险的页面
 */
public class OrderFillinInsuranceGrabItem extends BaseOrderFillinItem {

    private View isShowInsurance;
    private TextView insuranceText;
    private TextView insurancePrice;

    /**
     * Server value of isOpen that turns insurance on; any other value, including empty or null,
     * leaves it off.
     */
    private static final String INSURACNCE_OPEN = "ON";
    private InsuranceRailway insuranceRailway;
    private List<InsuranceRailwayType> insuranceTypeList;
    private boolean isDefaultPurchase;

    /**
     * constructor
     *
     * @param context
     */
    public OrderFillinInsuranceGrabItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.INSURANCE_GRAB);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_insurance);
        initInsuranceView();

        registOnClickListener(isShowInsurance);

        // Without "32" no request is sent, so no response arrives and the row keeps the visibility
        // its layout gives it.
        if (manager.modeSwitch != null && manager.modeSwitch.contains("32"))
            getInsuranceInfo();
    }

    @Override
    protected void onUpdate(Bundle data) {
        // Assumes a non-null bundle with a "type" key; any other type value is ignored.
        String type = data.getString("type");
        if ("activityResult".equals(type)) {
            //type为activityResult表示返回后此处需要更新
            CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
            // The row is redrawn from manager.railwayInsuranceType before the code 2 event is
            // posted, so listeners read the new selection. Because the event is sticky,
            // subscribers that register later still receive it.
            refreshInsuranceInfo();
            EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(2));
        } else if ("refresh".equals(type)) {
            //保险信息更新
            refreshInsuranceInfo();
        }
    }

    @Override
    protected void onDestroy() {

    }


    /**
     * Task 请求后
     *
     * @param te     请求过程
     * @param result 请求结果
     */
    @Override
    public void onTaskPost(ElongRequest te, IResponse<?> result) {
        super.onTaskPost(te, result);

        if (result != null) {

            JSONObject jsonObject;

            try {

                // Requests here are sent with StringResponse.class, so the result holds the raw
                // body text. A null parse result or a JSONException ends handling without touching
                // the row.
                jsonObject = (JSONObject) JSONObject.parse(((StringResponse) result).getContent());

                if (jsonObject == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }

            // The request's husky tag tells which call finished; only the insurance-info call is
            // handled.
            RailwayHusky husky = (RailwayHusky) te.getRequestOption().getHusky();
            switch (husky) {
                case JSONTASK_GET_INSURANCE_INFO:
                    if (jsonObject != null && Utils.check12306JsonResponse((Activity) mContext, jsonObject)) {

                        insuranceRailway = JSON.toJavaObject(jsonObject, InsuranceRailway.class);
                        setInsuranceInfo(insuranceRailway);
                    } else {
                        // A rejected response only marks insurance closed; no view update or event
                        // follows in this branch.
                        manager.insuranceIsOpen = false;
                    }
                    break;
                default:
                    break;
            }

        }

    }

    private void initInsuranceView() {
        isShowInsurance = findViewById(R.id.railway_need_insurance);
        insuranceText = (TextView) findViewById(R.id.railway_order_trains_insurance_text);
        insurancePrice = (TextView) findViewById(R.id.railway_order_trains_insurance_price);
    }

    /**
     * The row is visible only when the switch contains "32" and the server opened insurance. The
     * code 0 event posted here comes before the code 1 event that setInsuranceInfo posts
     * afterwards.
     */
    private void updateInsurance(){
        if (manager.modeSwitch != null && manager.modeSwitch.contains("32")) {
            if (manager.insuranceIsOpen) {

                isShowInsurance.setVisibility(View.VISIBLE);
            } else {
                isShowInsurance.setVisibility(View.GONE);
            }

        } else {
            isShowInsurance.setVisibility(View.GONE);
        }

        refreshInsuranceInfo();
        EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(0));
    }

    public void refreshInsuranceInfo() {

        insuranceText.setText(manager.railwayInsuranceType.getName());//类型
        // A price is shown only when it is non-empty and not "0". For example, a type priced "3"
        // with two grab passengers reads "3元 X 2份", while a free type shows no price.
        if (!TextUtils.isEmpty(manager.railwayInsuranceType.typePrice) && !"0".equals(manager.railwayInsuranceType.typePrice)) {
            insurancePrice.setText(String.format("%s元 X %s份", manager.railwayInsuranceType.typePrice, manager.getGrabInsuranceCustomerCount()));
        } else {
            insurancePrice.setText("");
        }

    }

    private void setInsuranceInfo(InsuranceRailway insuranceRailway) {
        if (insuranceRailway == null) {
            manager.insuranceIsOpen = false;
        } else {
            String isOpen = insuranceRailway.getIsOpen();

            // Only an exact "ON" opens insurance; "on" counts as closed.
            manager.insuranceIsOpen = !Utils.isEmptyString(isOpen) && INSURACNCE_OPEN.equals(isOpen);

            String isDefautBuy = insuranceRailway.isDefaultPurchase();

            // True only when the server's default-purchase flag is exactly "1".
            isDefaultPurchase = !Utils.isEmptyString(isDefautBuy) && "1".equals(isDefautBuy);

            insuranceTypeList = insuranceRailway.getInsuranceList();

            // An empty or missing type list closes insurance even when isOpen was "ON".
            if (insuranceTypeList != null && insuranceTypeList.size() > 0) {

                // 选中第一个价格为0的保险类型
                for (InsuranceRailwayType type : insuranceTypeList) {
                    // If no type is priced "0", the loop changes nothing and
                    // manager.railwayInsuranceType keeps its earlier value.
                    if (TextUtils.equals("0",type.typePrice)){
                        manager.railwayInsuranceType = type;
                        break;
                    }
                }

            } else {
                manager.insuranceIsOpen = false;
            }
        }

        // Visibility and text are refreshed before the code 1 event, so listeners see the updated
        // manager state.
        updateInsurance();
        EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(1));
    }

    private void getInsuranceInfo() {
        JSONObject jsonParam = JSONInterfaceManager.buildPublicJSONV2(mContext);
        jsonParam.put("wrapperId", "oms0000000");
        jsonParam.put("isGetRequest", true);
        // The grab request adds "type" 1, which the regular insurance request does not send.
        jsonParam.put("type", 1);
        RequestOption requestOption = new RequestOption();

        requestOption.setJsonParam(jsonParam);

        requestHttp(requestOption, RailwayHusky.JSONTASK_GET_INSURANCE_INFO, StringResponse.class, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.railway_need_insurance://点击保险内容
                Intent intent = new Intent(mContext, RailwaySelectGrabInsuranceActivity.class);
                // The list is copied into an ArrayList so it can travel as a serializable intent
                // extra. The picker gets every type plus the current choice, and its result
                // returns to the hosting activity under REQUEST_CODE_SELECT_INSURANCE.
                ArrayList<InsuranceRailwayType> grabInsurances = new ArrayList<>(insuranceTypeList);
                intent.putExtra("grabInsurances", grabInsurances);
                intent.putExtra("selectInsurance", manager.railwayInsuranceType);
                ((Activity) mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_SELECT_INSURANCE);
                break;
            default:
                break;
        }
    }


}
