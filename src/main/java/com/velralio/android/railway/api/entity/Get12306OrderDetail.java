/*
 * Holds the detail of one railway ticket order as fastjson decodes it from a JSON response. Each
 * field maps to a key of the same name, and every getter and setter carries an explicit @JSONField
 * name, so the key stays fixed even where bean naming would give a different one. The type adds no
 * logic: values are stored exactly as received, most of them as strings, and nested tickets and
 * bonuses arrive as lists of their own entity types. Fields absent from the JSON keep Java
 * defaults: null for strings and lists, 0 for the count-down and saved amount, and false for the
 * boolean flags.
 */
package com.velralio.android.railway.api.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.android.railway.entity.RailwayOrderBouns;

import java.util.List;

/**
 * Subclass of BaseRailwayResponse, so instances can be handled wherever that shared response type
 * is expected; everything declared below is order detail only.
 */
public class Get12306OrderDetail extends BaseRailwayResponse {

    /**
     * Declared explicitly so the serialization version stays 1 when fields are added or removed,
     * instead of being recomputed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Three separate order identifiers, orderId, orderId_12306 and gorderId, are each kept
     * verbatim as a string; nothing here checks that they agree or are present.
     */
    private String orderId;
    /**
     * The key orderId_12306 comes from the accessor annotations, so renaming this field means
     * those annotations must keep exactly their current spelling.
     */
    private String orderId_12306;
    private String gorderId;
    /**
     * Kept as the raw response text with no date parsing here, so formatting and comparison are
     * left to callers.
     */
    private String orderDate;
    private String seatTypeCode;
    private String seatTypeName;
    /**
     * Counts and prices are strings, so any arithmetic, such as ticketNum times ticketPrice, needs
     * parsing by the caller, which must also handle null and non-numeric text.
     */
    private String ticketNum;
    private String ticketPrice;
    /**
     * A status code with its own display name and, further down, a colour string; the three arrive
     * independently and nothing here keeps them in step.
     */
    private String orderStatus;
    private String orderStatusName;
    private String orderPrice;
    private String trainNumber;
    /**
     * Start and end times, dates and timeLength are all stored as received text; no field is
     * derived from another.
     */
    private String trainStartTime;
    private String trainEndTime;
    private String endStationName;
    private String startStationName;
    private String timeLength;
    private String closeReason;
    /**
     * A string-typed flag, unlike the boolean fields further down, so its accessors are
     * getIsCanCancel and setIsCanCancel and callers compare text rather than test a boolean.
     */
    private String isCanCancel;

    /**
     * Insurance count and unit price are strings too, so any insurance total must be computed by
     * the caller.
     */
    private String insuranceNum;
    private String insuranceUnitPrice;
    private String insuranceCompanyName;
    private String insuranceCompanyTel;
    /**
     * Passed through unchanged; this type neither reads nor validates the token or notifyUrl.
     */
    private String token;
    private String notifyUrl;

    /**
     * Left null when the key is absent, and the getter returns it with no empty-list fallback, so
     * callers must null-check before iterating.
     */
    private List<Get12306OrderTicket> ticketOrderList;
    private String trainUserName;
    private String trainStartDate;
    private String trainEndDate;
    /**
     * Day interval is kept as text, not an int, even though it sits beside the numeric
     * countDownTime.
     */
    private String startDayInterval;
    /**
     * A primitive int, so a missing key reads as 0 and callers cannot tell an absent count-down
     * from a zero one.
     */
    private int countDownTime;
    /**
     * Same null rule as ticketOrderList: no default list is created.
     */
    private List<RailwayOrderBouns> bonusList;

    /**
     * Mode as a string; its allowed values are not defined in this type.
     */
    private String mode;

    /**
     * 发票地址
     */
    private String invoiceAddress;

    /**
     * 是否展示大交通订单详情
     */
    private boolean isDisplayTradeDetail;
    /**
     * 列车是否已发车 true为“订单已发车”
     */
    private boolean isTrainDepart;

    /**
     * 列车是否已发车见的描述如“已发车”
     */
    private String trainDepartDesc;

    /**
     * Another string flag; as with isCanCancel, callers compare its text.
     */
    private String canPay;

    /**
     * A primitive double that reads 0.0 when absent; as binary floating point it cannot hold money
     * values such as 0.1 exactly.
     */
    private double saveAmount;

    private boolean isRecommendHotelDisplay;

    /**
     * 下单失败原因
     */
    private String failureTips;

    /**
     * 下单失败链接
     */
    private String failureLink;

    /**
     * 联系人手机
     */
    private String contactMobile;

    /**
     * 下单时间
     */
    private String createDate;

    /**
     * 下单/验证失败原因 客观异常
     */
    private String isVerifyFailure;

    /**
     * 是否显示去12306支付
     */
    private boolean show12306Btn;

    /**
     * 运营文案
     */
    private String universalTips;
    /**
     * 订单状态色值
     */
    private String orderStatusColor;

    /**
     * Every accessor pair repeats the JSON key on both getter and setter, so reading and writing
     * use one key; changing only one annotation would make them differ.
     */
    @JSONField(name = "trainUserName")
    public String getTrainUserName() {
        return trainUserName;
    }

    @JSONField(name = "trainUserName")
    public void setTrainUserName(String trainUserName) {
        this.trainUserName = trainUserName;
    }

    @JSONField(name = "orderId")
    public String getOrderId() {
        return orderId;
    }

    @JSONField(name = "orderId")
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @JSONField(name = "orderId_12306")
    public String getOrderId_12306() {
        return orderId_12306;
    }

    @JSONField(name = "orderId_12306")
    public void setOrderId_12306(String orderId_12306) {
        this.orderId_12306 = orderId_12306;
    }

    @JSONField(name = "gorderId")
    public String getGorderId() {
        return gorderId;
    }

    @JSONField(name = "gorderId")
    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    @JSONField(name = "orderDate")
    public String getOrderDate() {
        return orderDate;
    }

    @JSONField(name = "orderDate")
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    @JSONField(name = "seatTypeCode")
    public String getSeatTypeCode() {
        return seatTypeCode;
    }

    @JSONField(name = "seatTypeCode")
    public void setSeatTypeCode(String seatTypeCode) {
        this.seatTypeCode = seatTypeCode;
    }

    @JSONField(name = "seatTypeName")
    public String getSeatTypeName() {
        return seatTypeName;
    }

    @JSONField(name = "seatTypeName")
    public void setSeatTypeName(String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    @JSONField(name = "ticketNum")
    public String getTicketNum() {
        return ticketNum;
    }

    @JSONField(name = "ticketNum")
    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    @JSONField(name = "ticketPrice")
    public String getTicketPrice() {
        return ticketPrice;
    }

    @JSONField(name = "ticketPrice")
    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    @JSONField(name = "orderStatus")
    public String getOrderStatus() {
        return orderStatus;
    }

    @JSONField(name = "orderStatus")
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @JSONField(name = "orderStatusName")
    public String getOrderStatusName() {
        return orderStatusName;
    }

    @JSONField(name = "orderStatusName")
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    @JSONField(name = "orderPrice")
    public String getOrderPrice() {
        return orderPrice;
    }

    @JSONField(name = "orderPrice")
    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    @JSONField(name = "trainNumber")
    public String getTrainNumber() {
        return trainNumber;
    }

    @JSONField(name = "trainNumber")
    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    @JSONField(name = "trainStartTime")
    public String getTrainStartTime() {
        return trainStartTime;
    }

    @JSONField(name = "trainStartTime")
    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    @JSONField(name = "trainEndTime")
    public String getTrainEndTime() {
        return trainEndTime;
    }

    @JSONField(name = "trainEndTime")
    public void setTrainEndTime(String trainEndTime) {
        this.trainEndTime = trainEndTime;
    }

    @JSONField(name = "startStationName")
    public String getStartStationName() {
        return startStationName;
    }

    @JSONField(name = "startStationName")
    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    @JSONField(name = "endStationName")
    public String getEndStationName() {
        return endStationName;
    }

    @JSONField(name = "endStationName")
    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    @JSONField(name = "timeLength")
    public String getTimeLength() {
        return timeLength;
    }

    @JSONField(name = "timeLength")
    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    @JSONField(name = "closeReason")
    public String getCloseReason() {
        return closeReason;
    }

    @JSONField(name = "closeReason")
    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    @JSONField(name = "isCanCancel")
    public String getIsCanCancel() {
        return isCanCancel;
    }

    @JSONField(name = "isCanCancel")
    public void setIsCanCancel(String isCanCancel) {
        this.isCanCancel = isCanCancel;
    }

    @JSONField(name = "insuranceNum")
    public String getInsuranceNum() {
        return insuranceNum;
    }

    @JSONField(name = "insuranceNum")
    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    @JSONField(name = "insuranceUnitPrice")
    public String getInsuranceUnitPrice() {
        return insuranceUnitPrice;
    }

    @JSONField(name = "insuranceUnitPrice")
    public void setInsuranceUnitPrice(String insuranceUnitPrice) {
        this.insuranceUnitPrice = insuranceUnitPrice;
    }

    @JSONField(name = "insuranceCompanyName")
    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    @JSONField(name = "insuranceCompanyName")
    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    @JSONField(name = "insuranceCompanyTel")
    public String getInsuranceCompanyTel() {
        return insuranceCompanyTel;
    }

    @JSONField(name = "insuranceCompanyTel")
    public void setInsuranceCompanyTel(String insuranceCompanyTel) {
        this.insuranceCompanyTel = insuranceCompanyTel;
    }

    @JSONField(name = "token")
    public String getToken() {
        return token;
    }

    @JSONField(name = "token")
    public void setToken(String token) {
        this.token = token;
    }

    @JSONField(name = "notifyUrl")
    public String getNotifyUrl() {
        return notifyUrl;
    }

    @JSONField(name = "notifyUrl")
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
     * this object.
     */
    @JSONField(name = "ticketOrderList")
    public List<Get12306OrderTicket> getTicketOrderList() {
        return ticketOrderList;
    }

    /**
     * Stores the given reference, null included.
     */
    @JSONField(name = "ticketOrderList")
    public void setTicketOrderList(List<Get12306OrderTicket> ticketOrderList) {
        this.ticketOrderList = ticketOrderList;
    }

    @JSONField(name = "trainStartDate")
    public String getTrainStartDate() {
        return trainStartDate;
    }

    @JSONField(name = "trainStartDate")
    public void setTrainStartDate(String trainStartDate) {
        this.trainStartDate = trainStartDate;
    }

    @JSONField(name = "trainEndDate")
    public String getTrainEndDate() {
        return trainEndDate;
    }

    @JSONField(name = "trainEndDate")
    public void setTrainEndDate(String trainEndDate) {
        this.trainEndDate = trainEndDate;
    }

    @JSONField(name = "startDayInterval")
    public String getStartDayInterval() {
        return startDayInterval;
    }

    @JSONField(name = "startDayInterval")
    public void setStartDayInterval(String startDayInterval) {
        this.startDayInterval = startDayInterval;
    }

    @JSONField(name = "countDownTime")
    public int getCountDownTime() {
        return countDownTime;
    }

    @JSONField(name = "countDownTime")
    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Returns the stored list, which may be null.
     */
    @JSONField(name = "bonusList")
    public List<RailwayOrderBouns> getBonusList() {
        return bonusList;
    }

    @JSONField(name = "bonusList")
    public void setBonusList(List<RailwayOrderBouns> bonusList) {
        this.bonusList = bonusList;
    }

    /**
     * @return the mode
     */
    @JSONField(name = "mode")
    public String getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    @JSONField(name = "mode")
    public void setMode(String mode) {
        this.mode = mode;
    }

    @JSONField(name = "invoiceAddress")
    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    @JSONField(name = "invoiceAddress")
    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    /**
     * Bean naming would map a getter called isDisplayTradeDetail to the key displayTradeDetail;
     * the annotation pins the key to isDisplayTradeDetail for this getter and the setter below.
     */
    @JSONField(name = "isDisplayTradeDetail")
    public boolean isDisplayTradeDetail() {
        return isDisplayTradeDetail;
    }

    /**
     * The setter name drops the is prefix, yet the annotation still binds it to the
     * isDisplayTradeDetail key, matching the getter.
     */
    @JSONField(name = "isDisplayTradeDetail")
    public void setDisplayTradeDetail(boolean isDisplayTradeDetail) {
        this.isDisplayTradeDetail = isDisplayTradeDetail;
    }

    /**
     * Same pinning as isDisplayTradeDetail: without the annotation this getter would map to
     * trainDepart.
     */
    @JSONField(name = "isTrainDepart")
    public boolean isTrainDepart() {
        return isTrainDepart;
    }

    @JSONField(name = "isTrainDepart")
    public void setTrainDepart(boolean trainDepart) {
        // The parameter name differs from the field, so a plain assignment without this reaches
        // the field.
        isTrainDepart = trainDepart;
    }

    @JSONField(name = "trainDepartDesc")
    public String getTrainDepartDesc() {
        return trainDepartDesc;
    }

    @JSONField(name = "trainDepartDesc")
    public void setTrainDepartDesc(String trainDepartDesc) {
        this.trainDepartDesc = trainDepartDesc;
    }

    @JSONField(name = "canPay")
    public String getCanPay() {
        return canPay;
    }

    @JSONField(name = "canPay")
    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    @JSONField(name = "saveAmount")
    public double getSaveAmount() {
        return saveAmount;
    }

    @JSONField(name = "saveAmount")
    public void setSaveAmount(double saveAmount) {
        this.saveAmount = saveAmount;
    }

    /**
     * The annotation keeps the key isRecommendHotelDisplay rather than the bean-derived
     * recommendHotelDisplay.
     */
    @JSONField(name = "isRecommendHotelDisplay")
    public boolean isRecommendHotelDisplay() {
        return isRecommendHotelDisplay;
    }

    @JSONField(name = "isRecommendHotelDisplay")
    public void setRecommendHotelDisplay(boolean recommendHotelDisplay) {
        isRecommendHotelDisplay = recommendHotelDisplay;
    }

    /**
     * Both failure fields are independent strings; nothing here ties their presence to
     * orderStatus.
     */
    @JSONField(name = "failureTips")
    public String getFailureTips() {
        return failureTips;
    }

    @JSONField(name = "failureTips")
    public void setFailureTips(String failureTips) {
        this.failureTips = failureTips;
    }

    @JSONField(name = "failureLink")
    public String getFailureLink() {
        return failureLink;
    }

    @JSONField(name = "failureLink")
    public void setFailureLink(String failureLink) {
        this.failureLink = failureLink;
    }

    @JSONField(name = "contactMobile")
    public String getContactMobile() {
        return contactMobile;
    }

    @JSONField(name = "contactMobile")
    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    @JSONField(name = "createDate")
    public String getCreateDate() {
        return createDate;
    }

    @JSONField(name = "createDate")
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Despite the is prefix this field holds a string, so its getter is getIsVerifyFailure and no
     * boolean conversion happens.
     */
    @JSONField(name = "isVerifyFailure")
    public String getIsVerifyFailure() {
        return isVerifyFailure;
    }

    @JSONField(name = "isVerifyFailure")
    public void setIsVerifyFailure(String isVerifyFailure) {
        this.isVerifyFailure = isVerifyFailure;
    }

    /**
     * The getter is isShow12306Btn; the annotation keeps the key as show12306Btn, the field name.
     */
    @JSONField(name = "show12306Btn")
    public boolean isShow12306Btn() {
        return show12306Btn;
    }

    @JSONField(name = "show12306Btn")
    public void setShow12306Btn(boolean show12306Btn) {
        this.show12306Btn = show12306Btn;
    }

    @JSONField(name = "universalTips")
    public String getUniversalTips() {
        return universalTips;
    }

    @JSONField(name = "universalTips")
    public void setUniversalTips(String universalTips) {
        this.universalTips = universalTips;
    }

    /**
     * Returned as received; this type does not check the format of the colour text.
     */
    @JSONField(name = "orderStatusColor")
    public String getOrderStatusColor() {
        return orderStatusColor;
    }

    @JSONField(name = "orderStatusColor")
    public void setOrderStatusColor(String orderStatusColor) {
        this.orderStatusColor = orderStatusColor;
    }
}
