/*
 * Lists the remote endpoints the railway module calls, one enum constant each, and each constant
 * carries three values. The first is a name: an operation name, a path such as "customerV2/get",
 * or a static file name. The second is a base URL from AppConstants, and the third is the ReqType
 * that selects JAVA_GET, JAVA_POST_BODY or JAVA_PUT. Request code passes a constant, as
 * TrafficRecommendApi passes JSONTASK_RECOMMEND to Action.requestHttp. getName and getType
 * implement IHusky. Every constant here goes through the three-argument constructor.
 */
package com.velralio.android.railway.api;

import com.dp.android.elong.AppConstants;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

public enum RailwayHusky implements IHusky {

	
	/**
	 * Constants are told apart by identity, not by their values: GET_CONTENT_RESOURCE and
	 * JSONTASK_GETCONTENTRESOURCE, for example, hold the same name, URL and type, so code that
	 * matches on getName cannot tell them apart.
	 */
	GET_PREFERENTIAL("getPreferentialInterval", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	GET_CONTENT_RESOURCE("contentResource", AppConstants.SERVER_URL_MTOOLS, ReqType.JAVA_GET),
	GET_TIP("getTip", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET12306_OPERATED("isOperated", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	GET_REAILWAYSTATIONLIST("getStationList", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/**
	 * The bonus check uses JAVA_POST_BODY while its neighbours use JAVA_GET; the HTTP method comes
	 * only from this third argument, so changing how an endpoint is called means editing its
	 * constant here.
	 */
	JSONTASK_GETHONGBAONUMBER("checkEligibleForBonus",AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	GET_BANNER("getBanner", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GETVERSION("getVersionInfo", AppConstants.SERVER_URL_MTOOLS, ReqType.JAVA_GET),
	GET_DELIVERY_ADDRESS("deliveryAddressInfos", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_12306_CHECKORDER("checkOrder", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_GET_TRAIN_LIST("startEndInfos", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	GET_TRAIN_SEAT_LIST("seatListInfos", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	BIND_ELONG_AND_12306("bindElongAnd12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET), 
	UNBIND_ELONG_AND_12306("unbindElongAnd12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET), 
	GET_12306_BIND_STATUS("get12306BindStatus", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET), 
	GET_12306_LOGIN_STATUS("get12306LoginStatus", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET), 
	TRAIN_LIST_PAY_UPON_ARRIVAL("payUponArrival", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	GET_PASSENGER_LIST("getPassengerList",AppConstants.SERVER_URL_OMSTRAIN_12306,ReqType.JAVA_GET),
	JSONTASK_ADDADDRESS("addAddress", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	JSONTASK_EDITADDRESS("modifyAddress", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	/**
	 * The same operation name can sit under several bases: refundMoney is sent to
	 * SERVER_URL_NEWTRAIN here, to SERVER_URL_OMSTRAIN by JSONTASK_REFUND_MONEY and to
	 * SERVER_URL_OMSTRAIN_12306 by JSONTASK_REFUNDMONEY_12306.
	 */
	JSONTASK_SENDREFUNDREQUEST("refundMoney", AppConstants.SERVER_URL_NEWTRAIN, ReqType.JAVA_POST_BODY),
	JSONTASK_GETVERIFYCODE("getRefundCheckCode", AppConstants.SERVER_URL_NEWTRAIN, ReqType.JAVA_GET),
	JSONTASK_GETREFUNDINFO("refundInfo", AppConstants.SERVER_URL_NEWTRAIN, ReqType.JAVA_GET),
	/**
	 * The name differs from that of TASK_ID_GetOrderList only by the trailing "12306"; both go to
	 * SERVER_URL_NEWMYELONG with JAVA_GET.
	 */
	JSONTASK_GET_12306_ORDER_LIST("get12306TrainOrderList12306", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
//	在12306平台上(非本平台)的订单，取消订单接口
	JSONTASK_THIRDPARTY_12306_CANCELORDER("cancelOrder12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
//	使用本平台账号登陆情况下跳转支付链接获取
	JSONTASK_12306_PAYPARAMS("getPayUrl", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
//	使用第三方账号登陆情况下跳转支付链接获取
	JSONTASK_THIRDPARTY_12306_PAYURL("getPayUrl12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
//	使用本平台账号登陆情况下 跳转支付链接获取
	JSONTASK_12306_JUMPPAY("getPayJump", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
//	使用第三方账号登陆情况下 跳转支付链接获取
	JSONTASK_THIRDPARTY_12306_PAYJUMP("getPayJump12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	 
	/**
	 * In this block only checkRandCode, loginOn, addPassenger and editPassenger send a POST body;
	 * the rest are JAVA_GET on the same SERVER_URL_OMSTRAIN_12306 base.
	 */
	JSONTASK_12306_GETRANDOMCODE_USERTOKEN("loginInit", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	JSONTASK_12306_GETRANDOMCODE_NEW("getRandCode",AppConstants.SERVER_URL_OMSTRAIN_12306,ReqType.JAVA_GET),
	JSONTASK_12306_CHECKRANDOMCODE("checkRandCode", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_12306_LOGIN("loginOn", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_ADD12306CUSTOMER("addPassenger", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_EDIT12306CUSTOMER("editPassenger", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_GETPASSENGERDETAIL("getPassengerDetail", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	/**
	 * JSONTASK_ADDCUSTOMER and JSONTASK_MODIFYCUSTOMER share the name "customer" and the base URL
	 * and differ only in ReqType; the next line holds the only JAVA_PUT entry in the enum.
	 */
	JSONTASK_ADDCUSTOMER("customer", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	JSONTASK_MODIFYCUSTOMER("customer", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_PUT),
	JSONTASK_CheckIDcardInfo("verifyPassenger", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/**
	 * The URL string is concatenated once, when the enum is initialised, so the stored url keeps
	 * whatever SERVER_URL held at that moment; the same holds for every AppConstants value read in
	 * these constants.
	 */
	JSONTASK_GETWEATHER("getForecastInfo", AppConstants.SERVER_URL+"mtools/forecast/", ReqType.JAVA_GET),
	JSONTASK_GETCONTENTRESOURCE("contentResource", AppConstants.SERVER_URL_MTOOLS, ReqType.JAVA_GET),
	JSONTASK_GET12306OrderResult("getOrderResult", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	/**
	 * Repeats the values of JSONTASK_12306_GETRANDOMCODE_NEW exactly: getRandCode,
	 * SERVER_URL_OMSTRAIN_12306, JAVA_GET.
	 */
	JSONTASK_GETCHECKCODE("getRandCode", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	JSONTASK_PassengerSubmitOrder("submitOrder", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_REFRESH_TRAIN("getTrainDetail", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET_INSURANCE_INFO("getInsuranceInfo", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET_ADDRESS_LIST("addressList", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	JSONTASK_GET_BONUS_AMOUNT("getBonusAmount", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET_CUSTOMERS("customers", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	/**
	 * submitOrder appears twice with different bases: JSONTASK_PassengerSubmitOrder on
	 * SERVER_URL_OMSTRAIN_12306 and this one on SERVER_URL_OMSTRAIN, both as POST body.
	 */
	JSONTASK_SUMITPARAMS("submitOrder", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	DELIVERY_SUMITPARAMS("submitSendTicketOrder", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	JSONTASK_GETADDRESSLIST("addressList", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_POST_BODY),
	GET_DELIVERY_BY_AREAID("getDeliveryByAreaId", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/**
	 * The customerV2 entries carry a path segment in the name and all use JAVA_GET, including add,
	 * modify and delete.
	 */
	JSONTASK_GET_CUSTOMERSV2("customerV2/get", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_ADD_CUSTOMERSV2("customerV2/add", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_MODIFY_CUSTOMERSV2("customerV2/modify", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_DELETE_CUSTOMERSV2("customerV2/delete", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_REFUND_MONEY("refundMoney", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_POST_BODY),
	JSONTASK_REFUND_TICKET("refundTicket", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_POST_BODY),
	JSONTASK_REFUNDMONEY_12306("refundMoney", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_THIRDPARTY_REFUNDMONEY_12306("refundMoney12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	Check_IDcard_Info("verifyPassenger", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET_ALL_PROVICE("customerV2/getProvince", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_GET_ALL_SCHOOl("customerV2/getSchool", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_GET_RAILWAY_PAYMENT_DETAIL("getTradeDetail", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	JSONTASK_GET_APPCONFIG("getAppConfig", AppConstants.SERVER_URL_MTOOLS, ReqType.JAVA_GET),
	JSONTASK_GETORDERREFUNDINFO_12306("refundInfo",AppConstants.SERVER_URL_OMSTRAIN_12306,ReqType.JAVA_GET),
	JSONTASK_THIRDPARTY_12306_REFUNDINFO("refundInfo12306",AppConstants.SERVER_URL_OMSTRAIN_12306,ReqType.JAVA_GET),
	JSONTASK_GET_12306_ORDERDETAIL("get12306TrainOrderDetail",AppConstants.SERVER_URL_NEWMYELONG,ReqType.JAVA_GET),
	JSONTASK_12306_OTHERPLATFORM_DETAIL("get12306TrainOrderDetail12306",AppConstants.SERVER_URL_NEWMYELONG,ReqType.JAVA_GET),
	JSONTASK_GETHOTEL_REDPAPER("bonusCharge",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	JSONTASK_GETORDERDETAILS("getOMSTrainOrderDetail",AppConstants.SERVER_URL_NEWMYELONG,ReqType.JAVA_GET),
	JSONTASK_GETMAINORDERDETAILS("getMainOrderDetail",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	JSONTASK_CANCELORDER("cancelMainOrder",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	JSONTASK_GETORDERREFUNDINFO("refundTips",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	TASK_ID_GetOrderList("get12306TrainOrderList", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	TASK_ID_DeleteOrder("deleteOrder", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_POST_BODY),
	GET_LOGISTICSINFO("getLogisticsInfos",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	GETBONUSLIST("getBonusList",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	ALL_SUMITPARAMS("submitMainOrder", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	GET_GRABTASKLIST("getElongGrabTaskList",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	DELETE_GRABTASK("deleteElongGrabTask",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	/**
	 * This is the entry TrafficRecommendApi sends; its base is SERVER_URL plus "bus/traffic/", and
	 * it is a POST body request.
	 */
	JSONTASK_RECOMMEND("recommend", AppConstants.SERVER_URL + "bus/traffic/", ReqType.JAVA_POST_BODY),
	SUBMIT_GRABTASK("submitGrabTask", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	CANCEL_GRABTASK("cancelElongGrabTask", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	ADD_GRABTASK("addElongGrabTask", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	GET_GRABDETAIL("getGrabDetail", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	GET_VALIDATE_PAY("validateContractForWeChatTrustPay",AppConstants.SERVER_URL_NEWMYELONG,ReqType.JAVA_GET),
	GET_PASSENGERS("getPassengers",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	GET_PASSENGERS_TEST("getPassengers_test",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_GET),
	ADD_PASSENGER("addPassenger",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	EDIT_PASSENGER("editPassenger",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	GET_INSURANCE_LIST("getInsuranceList", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	GET_ADDRESS_LIST("getAddressList", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	ADD_ADDRESS("addAddress", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	MODIFY_ADDRESS("modifyAddress", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	DELETE_ADDRESS("deleteAddress", AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY),
	GET_DELIVERY_BY_AREA_NAME("getDeliveryByAreaName", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/**
	 * From here on, SERVER_URL entries carry a full path in the name, such as
	 * "trainnew/home/fileName", rather than an operation name under a service-specific base.
	 */
	GET_HOTEL_LIST_FOR_TRAIN("hotel/getHotelListForTrain",AppConstants.SERVER_URL,ReqType.JAVA_GET),
	GET_FILE_NAME("trainnew/home/fileName",AppConstants.SERVER_URL,ReqType.JAVA_GET),
	/**
	 * These three read static files under AppConstants.SERVER_URL_STATIC. The name is a whole
	 * static file name.
	 */
	GET_EMERGENCY_TIP("tips_d41d8cd98f00b204e9800998ecf8427e.js",AppConstants.SERVER_URL_STATIC,ReqType.JAVA_GET),
	GET_ALL_CONFIG("allConfig_d41d8cd98f00b204e9800998ecf8427e.js",AppConstants.SERVER_URL_STATIC,ReqType.JAVA_GET),
	GET_STATION_LIST("stationList_d41d8cd98f00b204e9800998ecf8427e.js",AppConstants.SERVER_URL_STATIC,ReqType.JAVA_GET),
	JSONTASK_GETORDERBYGORDERID("trainquery/query/getOrderByGorderId",AppConstants.SERVER_URL,ReqType.JAVA_POST_BODY),
	GET_START_END_STATION("trainnew/home/getStartEndStation",AppConstants.SERVER_URL,ReqType.JAVA_POST_BODY),
	GET_NUMBER_SEATS("trainnew/home/getTrainNoAPP",AppConstants.SERVER_URL,ReqType.JAVA_POST_BODY);

	private String name;
	private String url;
	private ReqType type;
	/**
	 * Stored as given; this enum applies no range check to it.
	 */
	private int queneLev;

	/**
	 * Delegates with queue level 2, so every constant in this enum reports 2 from getQueneLev.
	 */
	private RailwayHusky(String name, String url, ReqType type) {
		this(name,url,type,2);
	}
	/**
	 * Assigns through the public setters rather than the fields, so any logic added to a setter
	 * also runs at construction.
	 */
	private RailwayHusky(String name, String url, ReqType type, int queneLev) {
		this.setName(name);
		this.setUrl(url);
		this.setType(type);
		this.setQueneLev(queneLev);
	}

	@Override
	public String toString() {
		// Joins the four values with spaces; for example, JSONTASK_RECOMMEND prints as "recommend
		// <SERVER_URL>bus/traffic/ <type text> queneLev:2". Because of this override, logging a
		// constant shows these values, while name() still gives the constant's identifier.
		return name + " " + url + " " + type + " queneLev:" + getQueneLev();
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Each constant exists once per process, so replacing its url here changes it for every caller
	 * that reads it afterwards.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ReqType getType() {
		return type;
	}

	public void setType(ReqType type) {
		this.type = type;
	}

	public int getQueneLev() {
		return queneLev;
	}

	public void setQueneLev(int queneLev) {
		this.queneLev = queneLev;
	}
}
