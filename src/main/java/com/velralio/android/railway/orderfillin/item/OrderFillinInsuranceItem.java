/*
 * Drives the insurance row of the regular train fill-in page and keeps
 * manager.railwayInsuranceType and manager.curInsuranceEntity on the plan being charged. onCreate
 * reads the plan state the caller passed in and, when manager.modeSwitch contains "32", requests
 * insurance info. The reply goes through onTaskPost to setInsuranceInfo, which opens or closes
 * insurance, picks the starting plan with selectPlan and calls updateInsurance for visibility and
 * text. Picker results and refreshes arrive through onUpdate. Sticky
 * OrderFillinRefreshForInsuranceEvent codes mark each step: 0 after the row update, 1 after server
 * data is applied, 2 after a picker result.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayInsuranceExplainInfo;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.InsuranceRailway;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.event.OrderFillinRefreshForInsuranceEvent;
import com.velralio.android.railway.module.InsuranceSelectModule;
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
 *
 * @Description: 预订保险的页面
 */
public class OrderFillinInsuranceItem extends BaseOrderFillinItem {

    private View isShowInsurance;
    private TextView insuranceText;
    private TextView insurancePrice;
    private TextView insuranceExplain;

    private static final String INSURACNCE_OPEN = "ON";
    private InsuranceRailway insuranceRailway;
    private List<InsuranceRailwayType> insuranceTypeList;
    private boolean isDefaultPurchase;
    /**
     * Stays NONE unless onCreate gets a bundle; it decides which plan setInsuranceInfo preselects.
     */
    HasInsuracneType mHasInsuracneType = HasInsuracneType.HasInsuracne_NONE;

    /**
     * constructor
     *
     * @param context
     */
    public OrderFillinInsuranceItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.INSURANCE);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_insurance);
        initInsuranceView();

        registOnClickListener(insuranceExplain, isShowInsurance);
        int isHasInsuranceInt;
        if (data != null) {
            // A bundle without this key yields getInt's default 0, which maps to NONE, as does any
            // unknown code.
            isHasInsuranceInt = data.getInt("isHasInsurace");
            mHasInsuracneType = HasInsuracneType.getHasInsuracneType(isHasInsuranceInt);
        }
        if (manager.modeSwitch != null && manager.modeSwitch.contains("32"))
            getInsuranceInfo();
    }

    @Override
    protected void onUpdate(Bundle data) {
        String type = data.getString("type");
        if ("activityResult".equals(type)) {//type为activityResult表示返回后此处需要更新
            onResult(data);
        } else if ("refresh".equals(type)) {//保险信息更新
            onRefeash(data);
        }
    }

    /**
     * Expects manager.curInsuranceEntity to already hold the plan chosen in the picker. Its
     * insuranceId is a typeCode (see toInsurance), so selectPlan makes the matching type current
     * before the row is redrawn and the code 2 event is posted.
     */
    private void onResult(Bundle data){
        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
        selectPlan(manager.curInsuranceEntity.insuranceId);
        refreshInsuranceInfo();
        chanageInsuranceSelectedStatus(manager.isCheckedInsuranceInfo(), false);
    }

    /**
     * A plain refresh redraws the row but posts no event, because isNeedRequest is true.
     */
    private void onRefeash(Bundle data){
        refreshInsuranceInfo();
        chanageInsuranceSelectedStatus(manager.isCheckedInsuranceInfo(), true);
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

                // Requests are sent with StringResponse.class; a null parse result or a
                // JSONException stops handling here.
                jsonObject = (JSONObject) JSONObject.parse(((StringResponse) result).getContent());

                if (jsonObject == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }

            RailwayHusky husky = (RailwayHusky) te.getRequestOption().getHusky();
            switch (husky) {
                case JSONTASK_GET_INSURANCE_INFO:
                    if (Utils.check12306JsonResponse((Activity) mContext, jsonObject)) {

                        insuranceRailway = JSON.toJavaObject(jsonObject, InsuranceRailway.class);
                        setInsuranceInfo(insuranceRailway);
                    } else {
                        // A rejected response only marks insurance closed; no view update or event
                        // follows.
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
        insuranceExplain = (TextView) findViewById(R.id.railway_order_trains_insurance_explain);
        insuranceText = (TextView) findViewById(R.id.railway_order_trains_insurance_text);
        insurancePrice = (TextView) findViewById(R.id.railway_order_trains_insurance_price);
    }

    /**
     * The row is visible only when the switch contains "32" and insurance is open. The text is
     * redrawn in every branch, and then the code 0 sticky event is posted.
     */
    private void updateInsurance(){
        //请求到数据后根据数据设置保险图标
        if (manager.modeSwitch != null && manager.modeSwitch.contains("32")) {
            if (manager.insuranceIsOpen) {
                isShowInsurance.setVisibility(View.VISIBLE);
                setInsuranceInfo();
            } else {
                isShowInsurance.setVisibility(View.GONE);
                setInsuranceInfo();
            }

        }else {
            isShowInsurance.setVisibility(View.GONE);
            setInsuranceInfo();
        }

        EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(0));
    }

    /**
     * 刷新保险展示信息
     */
    private void setInsuranceInfo() {

        refreshInsuranceInfo();

    }

    /**
     * Redraws the row whatever isSelect is. The code 2 event is posted only for a picker result
     * (isNeedRequest false), not for a refresh.
     */
    private void chanageInsuranceSelectedStatus(boolean isSelect, boolean isNeedRequest){

        if (isSelect) {
            setInsuranceInfo();
        } else {
           setInsuranceInfo();
        }

        if (!isNeedRequest) {//非刷新时发送保险状态变化事件
            EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(2));
        }

    }

    public void refreshInsuranceInfo() {

        // The plan the page charges (manager.curInsuranceEntity), or none.
        insuranceText.setText(manager.isCheckedInsuranceInfo() ? manager.curInsuranceEntity.name
                : mContext.getString(R.string.select_insurance_0_text));
        // The price is shown even when no plan is checked; for example, price "5" with three
        // passengers reads "5 X 3份". manager.curInsuranceEntity must be non-null here.
        insurancePrice.setText(manager.curInsuranceEntity.getTypePrice() + " X " + manager.getInsuranceCustomerCount() + "份");

    }

    private void setInsuranceInfo(InsuranceRailway insuranceRailway) {
        if (insuranceRailway == null) {
            manager.insuranceIsOpen = false;
        } else {
            String isOpen = insuranceRailway.getIsOpen();

            manager.insuranceIsOpen = !Utils.isEmptyString(isOpen) && INSURACNCE_OPEN.equals(isOpen);

            String isDefautBuy = insuranceRailway.isDefaultPurchase();

            isDefaultPurchase = !Utils.isEmptyString(isDefautBuy) && "1".equals(isDefautBuy);

            // The plan the page starts with: "" is the server's default one, null is none.
            String planCode = null;
            // NONE picks the server default only when default purchase is "1". HAS keeps the code
            // of the type already in manager.railwayInsuranceType, and NOTHAS leaves null, so
            // nothing is selected.
            if (mHasInsuracneType.equals(HasInsuracneType.HasInsuracne_NONE)) {
                if (isDefaultPurchase){
                    planCode = "";
                }
            } else if (mHasInsuracneType.equals(HasInsuracneType.HasInsuracne_HAS)) {
                // The code is read before manager.railwayInsuranceType is overwritten with the
                // list's first entry below. Reading it afterwards would always yield the first
                // type's code.
                planCode = manager.railwayInsuranceType.typeCode;
            } else if (mHasInsuracneType.equals(HasInsuracneType.HasInsuracne_NOTHAS)) {
            }
            insuranceTypeList = insuranceRailway.getInsuranceList();

            if (insuranceTypeList != null && insuranceTypeList.size() > 0) {
                // Takes the first type regardless of its price, until a plan is chosen. The grab
                // row instead picks the first type priced "0".
                manager.railwayInsuranceType = insuranceTypeList.get(0);
                // With a null code selectPlan matches nothing, so curInsuranceEntity keeps its
                // previous value while railwayInsuranceType stays the first type.
                selectPlan(planCode);
            } else {
                // An empty or missing list closes insurance and skips plan selection.
                manager.insuranceIsOpen = false;
            }
        }

        // Row visibility and text are updated, with the code 0 event, before the code 1 event
        // below is posted.
        updateInsurance();
        EventBus.getDefault().postSticky(new OrderFillinRefreshForInsuranceEvent(1));
    }

    /**
     * Makes the type with this code ("" the server's default one) the plan that the page charges
     * and submits.
     */
    private void selectPlan(String typeCode) {
        // The loop scans the whole list without stopping, so when several types match, the last
        // one wins. For example, with "" and types A (isDefault "0") and B (isDefault "1"), B is
        // chosen. No match leaves both manager fields unchanged, and insuranceTypeList must
        // already have been set by a response.
        for (InsuranceRailwayType type : insuranceTypeList) {
            if (typeCode != null && (typeCode.isEmpty() ? "1".equals(type.isDefault) : typeCode.equals(type.typeCode))) {
                manager.railwayInsuranceType = type;
                manager.curInsuranceEntity = toInsurance(type);
            }
        }
    }

    /** The type as the insurance picker lists it. */
    private static RailwayInsurance toInsurance(InsuranceRailwayType type) {
        // The JSON round trip copies the fields whose names match. insuranceId is then set to
        // typeCode, which onResult later passes back to selectPlan.
        RailwayInsurance insurance = JSON.parseObject(JSON.toJSONString(type), RailwayInsurance.class);
        insurance.insuranceId = type.typeCode;
        return insurance;
    }

    private void getInsuranceInfo() {
        JSONObject jsonParam = JSONInterfaceManager.buildPublicJSONV2(mContext);
        jsonParam.put("wrapperId", "oms0000000");
        jsonParam.put("isGetRequest", true);
        RequestOption requestOption = new RequestOption();

        requestOption.setJsonParam(jsonParam);

        requestHttp(requestOption, RailwayHusky.JSONTASK_GET_INSURANCE_INFO, StringResponse.class, false);
    }

    private void popupInsuranceRule() {

        Intent intent = new Intent();
        intent.setClass(mContext, RailwayInsuranceExplainInfo.class);

        // Uses the explain info from the last response; insuranceRailway is set only once that
        // response arrives.
        intent.putExtra("insuranceInfo", insuranceRailway.getExplainInfo());

        // Started with startActivity, so no result comes back from the rules page.
        mContext.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.railway_order_trains_insurance_explain:
                popupInsuranceRule();
                break;
            case R.id.railway_need_insurance:// 选择保险, 页面的 onActivityResult 接收所选的保险
                // Every fetched type is converted for the picker, and the current plan is passed
                // in as its preselection.
                GetInsuranceListResult plans = new GetInsuranceListResult();
                plans.explainInfo = insuranceRailway.getExplainInfo();
                plans.insuranceList = new ArrayList<RailwayInsurance>();
                for (InsuranceRailwayType type : insuranceTypeList) {
                    plans.insuranceList.add(toInsurance(type));
                }
                new InsuranceSelectModule().openSelectInsurancePage((Activity) mContext,
                        manager.curInsuranceEntity, plans, true);
                break;
            default:
                break;
        }
    }


    public static enum HasInsuracneType {
        HasInsuracne_NONE(0, "没传值过来，取服务端返回的默认值"),
        HasInsuracne_HAS(1, "无保险"),
        HasInsuracne_NOTHAS(2, "有保险");

        public int code;
        public String des;

        HasInsuracneType(int code, String des) {
            this.code = code;
            this.des = des;
        }

        /**
         * Returns the constant whose code matches, and NONE for any other value: 1 gives HAS, 2
         * gives NOTHAS, 7 gives NONE.
         */
        static HasInsuracneType getHasInsuracneType(int code) {
            HasInsuracneType type = HasInsuracne_NONE;
            HasInsuracneType[] typeArray = values();
            for (HasInsuracneType type1 : typeArray) {
                if (type1.code == code) {
                    type = type1;
                    break;
                }
            }
            return type;
        }
    }

}
