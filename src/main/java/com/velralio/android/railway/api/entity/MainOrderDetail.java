/*
 * Holds one train order's detail: identifiers, the train leg, insurance, invoice, prices, payment
 * deadline, display flags and tips, delivery, seat, status, grab-task, free refund-and-change and
 * speed-up card values. It is plain state: each method reads or assigns one field. The only
 * exceptions are getOrderStatus, getOrderStatusName and getOrderStatusColor, which return the
 * appStatus fields under other names. Most values, prices and yes/no flags included, are strings,
 * so callers parse or compare them as text. The boolean and int fields read false and 0 until set,
 * and the two lists are stored by reference.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.BaseParam;
import com.velralio.android.railway.entity.RailwayOrderBouns;

import java.math.BigDecimal;
import java.util.List;

/**
 * No setter validates or converts its input, so a null or malformed value is stored as given and
 * only shows up where a caller reads it.
 */
public class MainOrderDetail extends BaseParam {
	/**
	 * Fixed version used by Java serialization when this object is serialized through BaseParam;
	 * changing it stops copies written with the old value from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String mode;
	private String trainUserName;
	private String orderId;
	private String gorderId;
	private String orderId_12306; //12306订单号
	private String orderDate;
	private String closeReason;  //用户看到的--订单关闭原因
	private String closeReasonCode;    //客户端对应的关闭原因编码
	/**
	 * 车次信息
	 */
	private String trainNumber;//": "K2519",
	private String startStationName;//": "虎门站",
	private String endStationName;//": "南昌站",
	private String trainStartTime;//": "11:49",
	/**
	 * Departure and arrival are each split into a date string and a time string. A trip crossing
	 * midnight, like the sample leaving at 11:49 and arriving at 04:50, therefore has an arrival
	 * date one day after its departure date; startDayInterval carries that difference as text.
	 */
	private String trainStartDate;//": "2014-05-12",
	private String trainEndTime;//": "04:50",
	private String trainEndDate;//": "2014-05-13",
	private String duration;// 乘车历时
	private String startDayInterval; //显示“+1天”，时间差
	/**
	 * Primitive, so it reads false when never set, which looks the same as an explicit false.
	 */
	private boolean isTrainDepart;//": true,
	/**
	 * 险种信息
	 */
	private String insuranceNum;  //保险份数
	private String insuranceUnitPrice;  //保险单价
	
	private String insuranceCompanyName; //保险公司
	private String insuranceCompanyTel;   //保险公司电话
	
	/**
	 * Yes/no flag held as text, as are canPay, isVerifyFailure, isCanCancel and the isShow fields.
	 * Compare them as strings and expect null when never set.
	 */
	private String needInvoice;//是否需要发票
	private String invoiceAddress;//发票地址
	/**
	 * 价格信息
	 */
	private String ticketPrice;//": "2534.00",
	private String orderPrice;//": "2564.00", 订单总额
	private String canPay;//": "1"价格信息，能否支付
	private boolean isDisplayTradeDetail; //展示交易记录
	
	/**
	 * 支付截止时间
	 */
	private String notifyUrl;
	/**
	 * Text in the sample form yyyy-MM-dd HH:mm:ss; nothing here parses it or compares it with the
	 * clock.
	 */
	private String payDeadLine;//": "2014-05-21 19:02:15", 离支付截止时间还有几个小时，需要客户端算下
	private String countDownTime;
	private String universalTips;//存在时显示，橙色
	private boolean show12306Btn;
	private String isVerifyFailure;//\"0\"/"1" //1表示显示tips，0表示不显示：标识提交失败的订单的状况
	/**
	 * Public and without accessors, so it is read and written directly.
	 */
	public String creditPayTips;  //信用支付提示语
	private String failureTips;
	private String failureLink;
	
	private String personalDetails;
	private String isShowDeliverInfo;
	private String isShowPersonalInfo;
	private String isShowSendTicketTips;
	private String issueTip;
	private boolean isRecommendHotelDisplay;
	private List<RailwayOrderBouns> bonusList;
	private String contactMobile;
    private List<MainOrderDetailTicket> ticketOrderList;
	
	private String token;               //积分送红包token 
	/**
	 * A double, unlike the BigDecimal speed-up card amounts, so a value like 0.1 is held only
	 * approximately; it reads 0.0 when never set.
	 */
	private double  saveAmount;   //节省金额	
	/**
	 * Int status that reads 0 when never set.
	 */
	private int isRepayStatus;
	
	private String ticketNum;
	/**
	 * 快递配送订单信息
	 */
	private String addressInfo;  //收件人地址
	private String company;   //快递公司
	/**
	 * Like the prices above, fees and deliverCost are text and need parsing before being added to
	 * other amounts.
	 */
	private String  fees;   //发票金额
	private String  deliverCost;   //费用
	
	private String seatTypeCode;    //座位类型代码
	private String seatTypeName;    //座位类型名称
	private String isCanCancel;
	private String h5BonusUrl;	//分享红包url
	
    /**
     * getOrderStatus returns this same field, and getOrderStatusName and getOrderStatusColor
     * likewise return the next two. Setting these three therefore fills both sets of names.
     */
    private String appStatus;   //订单状态码
    private String appStatusName;  //订单状态名称
    private String appStatusColor;  //订单状态颜色值
    
    //抢票任务：
    public String grabTaskId;
    public String grabTrainNumbers;  //抢票任务车次信息(逗号分隔)
    public String grabSeatTypes;	 //抢票任务座位类型代码信息(逗号分隔)
    public int isGrabTicket;    //是否抢票任务
    //免费退改签积分推广
    private String  freeChargeTip;       //免费退改签tip
    private String  freeChargeStatusName; //免费退改签状态显示
    private String  freeChargeLink;      //免费退改签详情地址
    private String  freeChargePrice;   //实际积分支付金额
    private int  isFreeCharge;          //免费退改签状态,0::退改收费|1:退改不收费
    private int  showFreeCharge;     //是否展示免费退改签tip
    private String freeChargeTime;//免费退改签时间
	
    /**加速卡礼包相关*/
    private BigDecimal speedUpCardPayPrice;
    private BigDecimal speedUpCardPrice;
    /**
     * A count held as text, unlike the BigDecimal amounts beside it.
     */
    private String speedUpCardCount;//加速卡数量
    
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getTrainUserName() {
		return trainUserName;
	}
	public void setTrainUserName(String trainUserName) {
		this.trainUserName = trainUserName;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGorderId() {
		return gorderId;
	}
	public void setGorderId(String gorderId) {
		this.gorderId = gorderId;
	}
	
	/**
	 * The underscore is kept in both accessor names, so a mapper that goes by accessors sees the
	 * property orderId_12306.
	 */
	public String getOrderId_12306() {
		return orderId_12306;
	}
	public void setOrderId_12306(String orderId_12306) {
		this.orderId_12306 = orderId_12306;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getCloseReason() {
		return closeReason;
	}
	public void setCloseReason(String closeReason) {
		this.closeReason = closeReason;
	}
	
	public String getCloseReasonCode() {
		return closeReasonCode;
	}
	public void setCloseReasonCode(String closeReasonCode) {
		this.closeReasonCode = closeReasonCode;
	}
	public String getTrainNumber() {
		return trainNumber;
	}
	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}
	public String getStartStationName() {
		return startStationName;
	}
	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}
	public String getEndStationName() {
		return endStationName;
	}
	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}
	public String getTrainStartTime() {
		return trainStartTime;
	}
	public void setTrainStartTime(String trainStartTime) {
		this.trainStartTime = trainStartTime;
	}
	public String getTrainStartDate() {
		return trainStartDate;
	}
	public void setTrainStartDate(String trainStartDate) {
		this.trainStartDate = trainStartDate;
	}
	public String getTrainEndTime() {
		return trainEndTime;
	}
	public void setTrainEndTime(String trainEndTime) {
		this.trainEndTime = trainEndTime;
	}
	
	public String getTrainEndDate() {
		return trainEndDate;
	}
	public void setTrainEndDate(String trainEndDate) {
		this.trainEndDate = trainEndDate;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getStartDayInterval() {
		return startDayInterval;
	}
	public void setStartDayInterval(String startDayInterval) {
		this.startDayInterval = startDayInterval;
	}
	/**
	 * Under JavaBeans naming, this getter and setTrainDepart expose a property called trainDepart,
	 * not isTrainDepart.
	 */
	public boolean isTrainDepart() {
		return isTrainDepart;
	}
	public void setTrainDepart(boolean isTrainDepart) {
		this.isTrainDepart = isTrainDepart;
	}
	
	
	public String getInsuranceNum() {
		return insuranceNum;
	}
	public void setInsuranceNum(String insuranceNum) {
		this.insuranceNum = insuranceNum;
	}
	public String getInsuranceUnitPrice() {
		return insuranceUnitPrice;
	}
	public void setInsuranceUnitPrice(String insuranceUnitPrice) {
		this.insuranceUnitPrice = insuranceUnitPrice;
	}
	public String getInsuranceCompanyName() {
		return insuranceCompanyName;
	}
	public void setInsuranceCompanyName(String insuranceCompanyName) {
		this.insuranceCompanyName = insuranceCompanyName;
	}
	public String getInsuranceCompanyTel() {
		return insuranceCompanyTel;
	}
	public void setInsuranceCompanyTel(String insuranceCompanyTel) {
		this.insuranceCompanyTel = insuranceCompanyTel;
	}
	public String getNeedInvoice() {
		return needInvoice;
	}
	public void setNeedInvoice(String needInvoice) {
		this.needInvoice = needInvoice;
	}
	public String getInvoiceAddress() {
		return invoiceAddress;
	}
	public void setInvoiceAddress(String invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}
	
	public String getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	
	public String getCanPay() {
		return canPay;
	}
	public void setCanPay(String canPay) {
		this.canPay = canPay;
	}
	public boolean isDisplayTradeDetail() {
		return isDisplayTradeDetail;
	}
	public void setIsDisplayTradeDetail(boolean isDisplayTradeDetail) {
		this.isDisplayTradeDetail = isDisplayTradeDetail;
	}
	public String getPayDeadLine() {
		return payDeadLine;
	}
	public void setPayDeadLine(String payDeadLine) {
		this.payDeadLine = payDeadLine;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public String getCountDownTime() {
		return countDownTime;
	}
	public void setCountDownTime(String countDownTime) {
		this.countDownTime = countDownTime;
	}
	
	public String getUniversalTips() {
		return universalTips;
	}
	public void setUniversalTips(String universalTips) {
		this.universalTips = universalTips;
	}
	
	public String getFailureTips() {
		return failureTips;
	}
	public void setFailureTips(String failureTips) {
		this.failureTips = failureTips;
	}
	
	public String getFailureLink() {
		return failureLink;
	}
	public void setFailureLink(String failureLink) {
		this.failureLink = failureLink;
	}
	
	public boolean isShow12306Btn() {
		return show12306Btn;
	}
	public void setShow12306Btn(boolean show12306Btn) {
		this.show12306Btn = show12306Btn;
	}
	public String getIsVerifyFailure() {
		return isVerifyFailure;
	}
	public void setIsVerifyFailure(String isVerifyFailure) {
		this.isVerifyFailure = isVerifyFailure;
	}
	public String getPersonalDetails() {
		return personalDetails;
	}
	public void setPersonalDetails(String personalDetails) {
		this.personalDetails = personalDetails;
	}
	public String getIsShowDeliverInfo() {
		return isShowDeliverInfo;
	}
	public void setIsShowDeliverInfo(String isShowDeliverInfo) {
		this.isShowDeliverInfo = isShowDeliverInfo;
	}
	public String getIsShowPersonalInfo() {
		return isShowPersonalInfo;
	}
	public void setIsShowPersonalInfo(String isShowPersonalInfo) {
		this.isShowPersonalInfo = isShowPersonalInfo;
	}
	public String getIsShowSendTicketTips() {
		return isShowSendTicketTips;
	}
	public void setIsShowSendTicketTips(String isShowSendTicketTips) {
		this.isShowSendTicketTips = isShowSendTicketTips;
	}
	public String getIssueTip() {
		return issueTip;
	}
	public void setIssueTip(String issueTip) {
		this.issueTip = issueTip;
	}
	public List<RailwayOrderBouns> getBonusList() {
		return bonusList;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getBonusList; setTicketOrderList does the same.
	 */
	public void setBonusList(List<RailwayOrderBouns> bonusList) {
		this.bonusList = bonusList;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	
	public boolean isRecommendHotelDisplay() {
		return isRecommendHotelDisplay;
	}
	/**
	 * Like setTrainDepart, this drops the is prefix, so the bean property is
	 * recommendHotelDisplay.
	 */
	public void setRecommendHotelDisplay(boolean isRecommendHotelDisplay) {
		this.isRecommendHotelDisplay = isRecommendHotelDisplay;
	}
	
	public String getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getFees() {
		return fees;
	}
	public void setFees(String fees) {
		this.fees = fees;
	}
	public String getDeliverCost() {
		return deliverCost;
	}
	public void setDeliverCost(String deliverCost) {
		this.deliverCost = deliverCost;
	}
	public String getTicketNum() {
		return ticketNum;
	}
	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}
	public int getIsRepayStatus() {
		return isRepayStatus;
	}
	public void setIsRepayStatus(int isRepayStatus) {
		this.isRepayStatus = isRepayStatus;
	}
	
	public double getSaveAmount() {
		return saveAmount;
	}
	public void setSaveAmount(double saveAmount) {
		this.saveAmount = saveAmount;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public List<MainOrderDetailTicket> getTicketOrderList() {
		return ticketOrderList;
	}
	public void setTicketOrderList(List<MainOrderDetailTicket> ticketOrderList) {
		this.ticketOrderList = ticketOrderList;
	}
	public String getSeatTypeCode() {
		return seatTypeCode;
	}
	public void setSeatTypeCode(String seatTypeCode) {
		this.seatTypeCode = seatTypeCode;
	}
	public String getSeatTypeName() {
		return seatTypeName;
	}
	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}
	public String getIsCanCancel() {
		return isCanCancel;
	}
	public void setIsCanCancel(String isCanCancel) {
		this.isCanCancel = isCanCancel;
	}
	public String getH5BonusUrl() {
		return h5BonusUrl;
	}
	public void setH5BonusUrl(String h5BonusUrl) {
		this.h5BonusUrl = h5BonusUrl;
	}
	public String getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}
	public String getAppStatusName() {
		return appStatusName;
	}
	public void setAppStatusName(String appStatusName) {
		this.appStatusName = appStatusName;
	}
	public String getAppStatusColor() {
		return appStatusColor;
	}
	public void setAppStatusColor(String appStatusColor) {
		this.appStatusColor = appStatusColor;
	}
	/** The order status under the name the detail page reads: the same as appStatus. */
	public String getOrderStatus() {
		return appStatus;
	}
	/**
	 * Read-only alias of appStatusName; there is no matching setter, so values are written through
	 * setAppStatusName.
	 */
	public String getOrderStatusName() {
		return appStatusName;
	}
	/**
	 * Read-only alias of appStatusColor, written through setAppStatusColor.
	 */
	public String getOrderStatusColor() {
		return appStatusColor;
	}
	
	public String getFreeChargeTip() {
		return freeChargeTip;
	}
	public void setFreeChargeTip(String freeChargeTip) {
		this.freeChargeTip = freeChargeTip;
	}
	public String getFreeChargeStatusName() {
		return freeChargeStatusName;
	}
	public void setFreeChargeStatusName(String freeChargeStatusName) {
		this.freeChargeStatusName = freeChargeStatusName;
	}
	public String getFreeChargeLink() {
		return freeChargeLink;
	}
	public void setFreeChargeLink(String freeChargeLink) {
		this.freeChargeLink = freeChargeLink;
	}
	public String getFreeChargePrice() {
		return freeChargePrice;
	}
	public void setFreeChargePrice(String freeChargePrice) {
		this.freeChargePrice = freeChargePrice;
	}
	
	
	/**
	 * Reads 0 when never set, which is the same value the field uses for the charged case.
	 */
	public int getIsFreeCharge() {
		return isFreeCharge;
	}
	public void setIsFreeCharge(int isFreeCharge) {
		this.isFreeCharge = isFreeCharge;
	}
	public int getShowFreeCharge() {
		return showFreeCharge;
	}
	public void setShowFreeCharge(int showFreeCharge) {
		this.showFreeCharge = showFreeCharge;
	}
	
	public String getFreeChargeTime() {
		return freeChargeTime;
	}
	public void setFreeChargeTime(String freeChargeTime) {
		this.freeChargeTime = freeChargeTime;
	}
	public BigDecimal getSpeedUpCardPayPrice() {
		return speedUpCardPayPrice;
	}
	public void setSpeedUpCardPayPrice(BigDecimal speedUpCardPayPrice) {
		this.speedUpCardPayPrice = speedUpCardPayPrice;
	}
	public String getSpeedUpCardCount() {
		return speedUpCardCount;
	}
	public void setSpeedUpCardCount(String speedUpCardCount) {
		this.speedUpCardCount = speedUpCardCount;
	}
	
}
