/*
 * Holds the details of one train order as exchanged through fastjson. The @JSONField annotations
 * on each getter and setter pair bind a private field to a JSON key, so parsing calls the setters
 * and serializing calls the getters. Most values, including money amounts, counts and several
 * yes/no flags, are kept as raw strings with no parsing or checking. A few flags and counters are
 * primitives that fall back to false, 0 or 0.0 when their key is absent. Nested data is held as
 * lists of OrderDetailsTicket, RailwayOrderBouns or String, stored and returned by reference, and
 * three pairs carry no annotation, so they use fastjson's default property naming.
 */
package com.velralio.android.railway.api.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.android.railway.entity.BaseParam;
import com.velralio.android.railway.entity.RailwayOrderBouns;

import java.util.List;

/**
 * Plain mutable state with no constructor, validation or derived values: an instance holds exactly
 * what was passed to its setters, and each getter returns that field unchanged.
 */
public class TrainOrderDetail extends BaseParam {

    /**
     * Fixed stream version for Java serialization; changing it makes instances written under the
     * old value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Four order identifiers are kept side by side (orderId, gorderId, webOrderId, tradeNo) as
     * independent strings; nothing here keeps them consistent with one another.
     */
    private String orderId;// 订单号

    private String gorderId;

    private String webOrderId;

    private String tradeNo;

    private String fromStation;// 出发站

    /**
     * A string rather than a boolean, so readers must compare its text; a missing key leaves it
     * null, whereas the primitive cancelable flag would read false.
     */
    private String canPay;// 是否可支付

    private String toStation;// 到达站

    /**
     * Money values such as totalPrice, paymentPrice, balance and bonusAmount stay strings exactly
     * as received; any sum or difference must parse them first, and a null or non-numeric value
     * fails at that point, not here.
     */
    private String totalPrice;// 总票价

    private String paymentPrice;// 实付金额

    private String createDate;// 下单时间

    private String trainNo;// 车次

    /**
     * 到达时间
     */
    private String arriveTime;

    /**
     * 始发时间
     */
    private String departTime;

    /**
     * 出发日期
     */
    private String departDate;

    /**
     * The status code and its display text are set independently from the payload; this class does
     * not derive one from the other.
     */
    private String orderStatusCode;// 状态码

    private String orderStatusName;// 状态文本

    /**
     * Primitive, so an absent key gives false, which reads the same as an explicit refusal.
     */
    private boolean cancelable;// 是否可取消订单

    private String notifyUrl;

    private String stopOver;// 经停站

    private String duration;// 历时

    private String mileage;// 里程

    private String token;

    private String balance;// 余额抵扣金额

    /**
     * Null, not empty, when the payload has no tickets key, because the field has no initializer;
     * callers iterating it need a null check.
     */
    private List<OrderDetailsTicket> tickets;// 订单车票列表

    private String bonusAmount;// 红包抵扣金额

    private boolean isDisplayTradeDetail;// 是否显示价格明细

    private boolean isTrainDepart;// 是否开车

    /**
     * An int that is 0 when the key is missing, which cannot be told apart from a countdown that
     * has already run out; no unit is fixed here.
     */
    private int countDownTime;// 倒计时

    private String payDeadLine;// 支付截止时间

    private String mode;// 运单类型

    private String takeSeatTip;// 取票提示


    private String closeReason;// 订单关闭的原因

    private String closeReasonCode;// 订单关闭原因对应的code

    /**
     * Bound through the unannotated getBonusList/setBonusList pair, so its JSON key comes from the
     * default bean name bonusList.
     */
    private List<RailwayOrderBouns> bonusList;// 抵扣详情

    private String invoiceAddress;

    /**
     * The only money value held as a double: it reads 0.0 when absent and carries binary
     * floating-point rounding, unlike the string amounts.
     */
    private double saveAmount; // 订单使用红包节省的车票费用

    private String issueTip;  // 出票时间说明

    private boolean isRecommendHotelDisplay; // 是否推荐酒店

    private String personalDetails;// 个人信息明细

    private String addressInfo;// 快递配送明细

    private String contactMobile;// 联系人手机号

    /**
     * Like isShowPersonalInfo, isShowDeliverInfo and isShowSendTicketTips, this flag is a string,
     * so its truth depends on how callers compare the text.
     */
    private String isVerifyFailure;// 订单是否验证失败

    private boolean show12306Btn;// 该订单是否显示到12306查询出票

    private String company;// 厂商名称

    private String isShowPersonalInfo;// 是否显示个人信息按钮

    private String isShowDeliverInfo;// 是否显示配送按钮

    private String isShowSendTicketTips;// 是否显示配送提示

    private String sendTicketTips;// 配送提示

    /** 退票
     *
     */

    private int isRepayStatus;// 是否支持退票

    private String insuranceNum;// 保险

    private String insuranceUnitPrice;// 保险单个价格

    private String insuranceCompanyName;// 保险公司名称

    private String insuranceCompanyTel;// 保险公司电话

    private String startDayInterval; // 出发日期差

    private String fees; // 手续费

    private String deliverCost; // 配送费

    private String failureTips; // 失败提示

    private String failureLink; // 失败链接

    /**
     * extSeats and extSeatsDesc are separate lists; nothing here checks that they have the same
     * length or pair up by index.
     */
    private List<String> extSeats; // 更多无座原因

    private List<String> extSeatsDesc; // 更多无座原因描述

    /**
     * Kept as a string and not derived from tickets, so it can disagree with the size of that
     * list.
     */
    private String ticketNum; //订单车票总数

    private String trainDepartDesc;

    private String universalTips; // 通用失败标签


    private String orderStatusColor; //车票状态文案的颜色

    /**
     * 可支付
     *
     * @return canPay
     */
    @JSONField(name = "canPay")
    public String getCanPay() {
        // Returns null until the setter has run or the key was present in parsed JSON.
        return canPay;
    }

    /**
     * The same key on setter and getter keeps reading and writing symmetric; if only one side is
     * renamed, a round trip drops the value.
     */
    @JSONField(name = "canPay")
    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    /**
     * 订单号
     *
     * @return orderId
     */
    @JSONField(name = "orderId")
    public String getOrderId() {
        return orderId;
    }

    @JSONField(name = "orderId")
    public void setOrderId(String orderId) {
        // No trimming or format check; an empty string is stored as is.
        this.orderId = orderId;
    }

    @JSONField(name = "gorderId")
    public String getGorderId() {
        return gorderId;
    }

    @JSONField(name = "gorderId")
    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    @JSONField(name = "webOrderId")
    public String getWebOrderId() {
        return webOrderId;
    }

    @JSONField(name = "webOrderId")
    public void setWebOrderId(String webOrderId) {
        this.webOrderId = webOrderId;
    }

    @JSONField(name = "tradeNo")
    public String getTradeNo() {
        return tradeNo;
    }

    @JSONField(name = "tradeNo")
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * 出发车站
     *
     * @return fromStation
     */
    @JSONField(name = "fromStation")
    public String getFromStation() {
        return fromStation;
    }

    @JSONField(name = "fromStation")
    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    /**
     * 到达车站
     *
     * @return toStation
     */
    @JSONField(name = "toStation")
    public String getToStation() {
        return toStation;
    }

    @JSONField(name = "toStation")
    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    /**
     * 总价
     *
     * @return totalPrice
     */
    @JSONField(name = "totalPrice")
    public String getTotalPrice() {
        return totalPrice;
    }

    @JSONField(name = "totalPrice")
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 实付金额
     *
     * @return paymentPrice
     */
    @JSONField(name = "paymentPrice")
    public String getPaymentPrice() {
        return paymentPrice;
    }

    @JSONField(name = "paymentPrice")
    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    /**
     * 下单日期
     *
     * @return createDate
     */
    @JSONField(name = "createDate")
    public String getCreateDate() {
        return createDate;
    }

    @JSONField(name = "createDate")
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * 火车车次
     *
     * @return trainNo
     */
    @JSONField(name = "trainNo")
    public String getTrainNo() {
        return trainNo;
    }

    @JSONField(name = "trainNo")
    public void setTrainNo(String trainNo) {
        // A null argument clears the value.
        this.trainNo = trainNo;
    }


    /**
     * 到达时间
     */
    @JSONField(name = "arriveTime")
    public String getArriveTime() {
        return arriveTime;
    }

    @JSONField(name = "arriveTime")
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * 出车时间
     */
    @JSONField(name = "departTime")
    public String getDepartTime() {
        return departTime;
    }

    @JSONField(name = "departTime")
    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    @JSONField(name = "departDate")
    public String getDepartDate() {
        return departDate;
    }

    @JSONField(name = "departDate")
    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    /**
     * 订单状态码
     *
     * @return orderStatusCode
     */
    @JSONField(name = "orderStatusCode")
    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    @JSONField(name = "orderStatusCode")
    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    /**
     * 订单状态
     *
     * @return orderStatusName
     */
    @JSONField(name = "orderStatusName")
    public String getOrderStatusName() {
        return orderStatusName;
    }

    @JSONField(name = "orderStatusName")
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    /**
     * 是否可取消订单
     *
     * @return cancelable
     */
    @JSONField(name = "cancelable")
    public boolean isCancelable() {
        return cancelable;
    }

    @JSONField(name = "cancelable")
    public void setCancelable(boolean cancelable) {
        // Plain assignment; an absent key leaves the default false.
        this.cancelable = cancelable;
    }

    /**
     * 经停站
     *
     * @return stopOver
     */
    @JSONField(name = "stopOver")
    public String getStopOver() {
        return stopOver;
    }

    @JSONField(name = "stopOver")
    public void setStopOver(String stopOver) {
        this.stopOver = stopOver;
    }

    /**
     * 历时
     *
     * @return duration
     */
    @JSONField(name = "duration")
    public String getDuration() {
        return duration;
    }

    @JSONField(name = "duration")
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * 里程
     *
     * @return mileage
     */
    @JSONField(name = "mileage")
    public String getMileage() {
        return mileage;
    }

    @JSONField(name = "mileage")
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * 余额抵扣金额
     *
     * @return balance
     */
    @JSONField(name = "balance")
    public String getBalance() {
        return balance;
    }

    @JSONField(name = "balance")
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * 取消的原因
     */
    @JSONField(name = "closeReason")
    public String getCloseReason() {
        return closeReason;
    }

    @JSONField(name = "closeReason")
    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    /**
     * 取消原因对应的code
     */
    @JSONField(name = "closeReasonCode")
    public String getCloseReasonCode() {
        return closeReasonCode;
    }

    @JSONField(name = "closeReasonCode")
    public void setCloseReasonCode(String closeReasonCode) {
        this.closeReasonCode = closeReasonCode;
    }

    /**
     * 车票总数
     *
     * @return ticketNum
     */
    @JSONField(name = "ticketNum")
    public String getTicketNum() {
        return ticketNum;
    }

    @JSONField(name = "ticketNum")
    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    /**
     * 是否支持退票
     *
     * @return isRepayStatus
     */
    @JSONField(name = "isRepayStatus")
    public int getIsRepayStatus() {
        // Returns the raw int; 0 is also what an unset order reports.
        return isRepayStatus;
    }

    @JSONField(name = "isRepayStatus")
    public void setIsRepayStatus(int isRepayStatus) {
        // Any int is accepted; no range is enforced.
        this.isRepayStatus = isRepayStatus;
    }

    /**
     * 保险的数量
     *
     * @return insuranceNum
     */
    @JSONField(name = "insuranceNum")
    public String getInsuranceNum() {
        return insuranceNum;
    }

    @JSONField(name = "insuranceNum")
    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    /**
     * 保险单价
     *
     * @return insuranceUnitPrice
     */
    @JSONField(name = "insuranceUnitPrice")
    public String getInsuranceUnitPrice() {
        return insuranceUnitPrice;
    }

    @JSONField(name = "insuranceUnitPrice")
    public void setInsuranceUnitPrice(String insuranceUnitPrice) {
        this.insuranceUnitPrice = insuranceUnitPrice;
    }

    /**
     * 保险公司名称
     *
     * @return insuranceCompanyName
     */
    @JSONField(name = "insuranceCompanyName")
    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    @JSONField(name = "insuranceCompanyName")
    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    /**
     * 保险公司电话
     *
     * @return insuranceCompanyTel
     */
    @JSONField(name = "insuranceCompanyTel")
    public String getInsuranceCompanyTel() {
        return insuranceCompanyTel;
    }

    @JSONField(name = "insuranceCompanyTel")
    public void setInsuranceCompanyTel(String insuranceCompanyTel) {
        this.insuranceCompanyTel = insuranceCompanyTel;
    }

    @JSONField(name = "notifyUrl")
    public String getNotifyUrl() {
        return notifyUrl;
    }

    @JSONField(name = "notifyUrl")
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @JSONField(name = "token")
    public String getToken() {
        return token;
    }

    @JSONField(name = "token")
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 车票列表
     *
     * @return tickets
     */
    @JSONField(name = "tickets")
    public List<OrderDetailsTicket> getTickets() {
        // Returns the stored list object itself, so adding or removing through it changes this
        // order's tickets.
        return tickets;
    }

    @JSONField(name = "tickets")
    public void setTickets(List<OrderDetailsTicket> tickets) {
        // Keeps the caller's list reference rather than a copy; later edits to that list show up
        // here.
        this.tickets = tickets;
    }

    /**
     * 红包抵扣金额
     *
     * @return bonusAmount
     */
    @JSONField(name = "bonusAmount")
    public String getBonusAmount() {
        return bonusAmount;
    }

    @JSONField(name = "bonusAmount")
    public void setBonusAmount(String bonusAmount) {
        this.bonusAmount = bonusAmount;
    }


    @JSONField(name = "extSeats")
    public List<String> getExtSeats() {
        // Null when absent, so callers should not assume an empty list.
        return extSeats;
    }

    @JSONField(name = "extSeats")
    public void setExtSeats(List<String> extSeats) {
        this.extSeats = extSeats;
    }

    @JSONField(name = "extSeatsDesc")
    public List<String> getExtSeatsDesc() {
        return extSeatsDesc;
    }

    @JSONField(name = "extSeatsDesc")
    public void setExtSeatsDesc(List<String> extSeatsDesc) {
        this.extSeatsDesc = extSeatsDesc;
    }

    /**
     * A field named isDisplayTradeDetail with an isDisplayTradeDetail getter and
     * setDisplayTradeDetail setter would bind under the default bean name displayTradeDetail; the
     * annotation on both methods pins the key to isDisplayTradeDetail.
     */
    @JSONField(name = "isDisplayTradeDetail")
    public boolean isDisplayTradeDetail() {
        return isDisplayTradeDetail;
    }

    @JSONField(name = "isDisplayTradeDetail")
    public void setDisplayTradeDetail(boolean isDisplayTradeDetail) {
        this.isDisplayTradeDetail = isDisplayTradeDetail;
    }

    /**
     * Same naming issue as isDisplayTradeDetail: without the annotation the key would default to
     * trainDepart instead of isTrainDepart.
     */
    @JSONField(name = "isTrainDepart")
    public boolean isTrainDepart() {
        return isTrainDepart;
    }

    @JSONField(name = "isTrainDepart")
    public void setTrainDepart(boolean isTrainDepart) {
        this.isTrainDepart = isTrainDepart;
    }

    /**
     * Text set independently of the isTrainDepart flag; nothing here keeps the two in agreement.
     */
    @JSONField(name = "trainDepartDesc")
    public String getTrainDepartDesc() {
        return trainDepartDesc;
    }

    @JSONField(name = "trainDepartDesc")
    public void setTrainDepartDesc(String trainDepartDesc) {
        this.trainDepartDesc = trainDepartDesc;
    }

    /**
     * 倒计时长度时间
     *
     * @return countDownTime
     */
    @JSONField(name = "countDownTime")
    public int getCountDownTime() {
        // Returns the raw counter; nothing here decrements it over time, so a ticking display must
        // track elapsed time itself.
        return countDownTime;
    }

    @JSONField(name = "countDownTime")
    public void setCountDownTime(int countDownTime) {
        // Negative values are accepted as given.
        this.countDownTime = countDownTime;
    }

    /**
     * 支付截止时间
     */
    @JSONField(name = "payDeadLine")
    public String getPayDeadLine() {
        return payDeadLine;
    }

    @JSONField(name = "payDeadLine")
    public void setPayDeadLine(String payDeadLine) {
        this.payDeadLine = payDeadLine;
    }

    /**
     * 运单类型
     */
    @JSONField(name = "mode")
    public String getMode() {
        return mode;
    }

    @JSONField(name = "mode")
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * 取票提示
     */
    @JSONField(name = "takeSeatTip")
    public String getTakeSeatTip() {
        return takeSeatTip;
    }

    @JSONField(name = "takeSeatTip")
    public void setTakeSeatTip(String takeSeatTip) {
        this.takeSeatTip = takeSeatTip;
    }

    public String getStartDayInterval() {
        return startDayInterval;
    }

    public void setStartDayInterval(String startDayInterval) {
        this.startDayInterval = startDayInterval;
    }

    /**
     * Also unannotated, so renaming this getter or its setter silently changes the bound key.
     */
    public List<RailwayOrderBouns> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<RailwayOrderBouns> bonusList) {
        this.bonusList = bonusList;
    }

    /**
     * Unannotated like startDayInterval; the key follows from the method names.
     */
    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    @JSONField(name = "saveAmount")
    public double getSaveAmount() {
        // Returns 0.0 both when no saving applied and when the key was missing.
        return saveAmount;
    }

    @JSONField(name = "saveAmount")
    public void setSaveAmount(double saveAmount) {
        // Stored as given; negative or NaN values are not rejected.
        this.saveAmount = saveAmount;
    }

    @JSONField(name = "issueTip")
    public String getIssueTip() {
        return issueTip;
    }

    @JSONField(name = "issueTip")
    public void setIssueTip(String issueTip) {
        this.issueTip = issueTip;
    }

    /**
     * Annotation keeps the is-prefix in the key; default bean naming would expose
     * recommendHotelDisplay.
     */
    @JSONField(name = "isRecommendHotelDisplay")
    public boolean isRecommendHotelDisplay() {
        return isRecommendHotelDisplay;
    }

    @JSONField(name = "isRecommendHotelDisplay")
    public void setRecommendHotelDisplay(boolean isRecommendHotelDisplay) {
        this.isRecommendHotelDisplay = isRecommendHotelDisplay;
    }

    /**
     * Held as a single preformatted string; no structure is parsed out of it.
     */
    @JSONField(name = "personalDetails")
    public String getPersonalDetails() {
        return personalDetails;
    }

    @JSONField(name = "personalDetails")
    public void setPersonalDetails(String personalDetails) {
        this.personalDetails = personalDetails;
    }

    @JSONField(name = "addressInfo")
    public String getAddressInfo() {
        return addressInfo;
    }

    @JSONField(name = "addressInfo")
    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * Stored verbatim with no format check.
     */
    @JSONField(name = "contactMobile")
    public String getContactMobile() {
        return contactMobile;
    }

    @JSONField(name = "contactMobile")
    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    /**
     * Returns the raw text; a null result means the key was absent.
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
     * Default naming from isShow12306Btn/setShow12306Btn already gives show12306Btn; the
     * annotation fixes the key so that a method rename cannot change it.
     */
    @JSONField(name = "show12306Btn")
    public boolean isShow12306Btn() {
        return show12306Btn;
    }

    @JSONField(name = "show12306Btn")
    public void setShow12306Btn(boolean show12306Btn) {
        this.show12306Btn = show12306Btn;
    }

    @JSONField(name = "company")
    public String getCompany() {
        return company;
    }

    @JSONField(name = "company")
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * String flag; callers decide which text means show.
     */
    @JSONField(name = "isShowPersonalInfo")
    public String getIsShowPersonalInfo() {
        return isShowPersonalInfo;
    }

    @JSONField(name = "isShowPersonalInfo")
    public void setIsShowPersonalInfo(String isShowPersonalInfo) {
        this.isShowPersonalInfo = isShowPersonalInfo;
    }

    @JSONField(name = "isShowDeliverInfo")
    public String getIsShowDeliverInfo() {
        return isShowDeliverInfo;
    }

    @JSONField(name = "isShowDeliverInfo")
    public void setIsShowDeliverInfo(String isShowDeliverInfo) {
        this.isShowDeliverInfo = isShowDeliverInfo;
    }

    /**
     * Only a flag string; the tip text itself lives in sendTicketTips and is set separately.
     */
    @JSONField(name = "isShowSendTicketTips")
    public String getIsShowSendTicketTips() {
        return isShowSendTicketTips;
    }

    @JSONField(name = "isShowSendTicketTips")
    public void setIsShowSendTicketTips(String isShowSendTicketTips) {
        this.isShowSendTicketTips = isShowSendTicketTips;
    }

    @JSONField(name = "sendTicketTips")
    public String getSendTicketTips() {
        return sendTicketTips;
    }

    @JSONField(name = "sendTicketTips")
    public void setSendTicketTips(String sendTicketTips) {
        this.sendTicketTips = sendTicketTips;
    }

    /**
     * Kept as a string like the other amounts, so it must be parsed before being added to totals.
     */
    @JSONField(name = "fees")
    public String getFees() {
        return fees;
    }

    @JSONField(name = "fees")
    public void setFees(String fees) {
        this.fees = fees;
    }

    /**
     * Not included in totalPrice or paymentPrice by this class; any total shown with it must be
     * computed by the caller.
     */
    @JSONField(name = "deliverCost")
    public String getDeliverCost() {
        return deliverCost;
    }

    @JSONField(name = "deliverCost")
    public void setDeliverCost(String deliverCost) {
        this.deliverCost = deliverCost;
    }

    /**
     * failureTips and failureLink are separate strings; either may be set without the other.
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

    /**
     * Returned exactly as received, null if absent.
     */
    @JSONField(name = "universalTips")
    public String getUniversalTips() {
        return universalTips;
    }

    @JSONField(name = "universalTips")
    public void setUniversalTips(String universalTips) {
        this.universalTips = universalTips;
    }

    /**
     * Raw string from the payload; no color parsing or validation happens here, so a malformed
     * value only fails where it is applied.
     */
    @JSONField(name = "orderStatusColor")
    public String getOrderStatusColor() {
        return orderStatusColor;
    }

    /**
     * Overwrites any earlier value, including with null.
     */
    @JSONField(name = "orderStatusColor")
    public void setOrderStatusColor(String orderStatusColor) {
        this.orderStatusColor = orderStatusColor;
    }

}
