/*
 * Sends railway requests to remote endpoints and hands each reply to a caller-supplied callback.
 * Every public method gets a request option object, either new or from the caller, and fills
 * shared fields through RailwayRequestJsonUtils.makeDefaultRequestOption, except
 * getTrafficRecommendInfo, which sets its identity fields itself. It then sets the method's own
 * fields, wraps the option, a fresh empty result object and the caller's AbstractApiCallback in an
 * ApiBridgeResponseCallBack, and passes that bridge to a new Action with a RailwayHusky endpoint
 * constant and the isDialog flag. Nothing is returned, so results reach the caller only through
 * the callback. No state carries between calls, because each method uses its own Context parameter
 * and builds a new Action.
 */
package com.velralio.android.railway.api;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.AllSubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.AllSubmitOrderResult;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.entity.BonusChargeRequestOption;
import com.velralio.android.railway.api.entity.BonusChargeResult;
import com.velralio.android.railway.api.entity.BonusListJson;
import com.velralio.android.railway.api.entity.BonusListRequestOption;
import com.velralio.android.railway.api.entity.CancelOrderRequestOption;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.DeliverySubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.DeliverySubmitOrderResult;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.entity.GetCityDataRequestOption;
import com.velralio.android.railway.api.entity.GetCityDataResponse;
import com.velralio.android.railway.api.entity.GetCityDataResponse2;
import com.velralio.android.railway.api.entity.GetDeliveryAddressReqOption;
import com.velralio.android.railway.api.entity.GetDeliveryAddressResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaidReqOption;
import com.velralio.android.railway.api.entity.GetLogisticsRequestOption;
import com.velralio.android.railway.api.entity.GetLogisticsResult;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.entity.GrabTaskDeleteRequestOption;
import com.velralio.android.railway.api.entity.PassengerVerifyRequestOption;
import com.velralio.android.railway.api.entity.PassengerVerifyResult;
import com.velralio.android.railway.api.entity.RefundInfoRequestOption;
import com.velralio.android.railway.api.entity.RefundInfoResult;
import com.velralio.android.railway.api.entity.RefundMoneyRequestOption;
import com.velralio.android.railway.api.entity.RefundMoneyResult;
import com.velralio.android.railway.api.entity.RefundTicketRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult;
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.entity.SubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.SubmitOrderResult;
import com.velralio.android.railway.api.entity.TrafficRecommendRequestOption;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.entity.RailwayPassenger;
import com.velralio.android.railway.grab.entity.GrabTaskDetailRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.grab.entity.GrabTaskListRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskListResult;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitResult;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The last argument of every ApiBridgeResponseCallBack is a boolean that is fixed per method. It
 * is false for the banner, city, tip, address, area, logistics, traffic-recommend and order-submit
 * calls, and true for the seat, cancel, passenger, refund, bonus and grab-task calls. getTrainList
 * and getTrainList2 forward the caller's own flag instead.
 */
public class omsTrainApi {
	Context mContext;

	/**
	 * Builds a GET request whose signKey is made from showLocation, and sends it to GET_BANNER
	 * with the bridge flag false.
	 */
	public void getBanner(Context context, boolean isDialog, String showLocation,
			AbstractApiCallback<GetBannerRequestOption, GetBannerResponse> Callback) {
		GetBannerRequestOption requestOption = new GetBannerRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, requestOption);
		// Only getBanner, getCityData, getCityData2 and getSeatList set isGetRequest to true.
		// Every other method leaves it at whatever makeDefaultRequestOption or the option class
		// gives it.
		requestOption.isGetRequest = true;
		requestOption.wrapperId = "oms0000000";
		// The key is plain concatenation: showLocation "home" gives "android_home". A null
		// showLocation gives "android_null", because Java string concatenation turns null into the
		// text "null".
		requestOption.signKey = "android_" + showLocation;
		Action action = new Action();
		// The empty GetBannerResponse instance fixes the concrete result type that the bridge
		// works with. The bridge also receives the caller's callback, so the reply flows through
		// the bridge to that callback.
		ApiBridgeResponseCallBack<GetBannerRequestOption, GetBannerResponse, AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>> callBack = new ApiBridgeResponseCallBack<GetBannerRequestOption, GetBannerResponse, AbstractApiCallback<GetBannerRequestOption, GetBannerResponse>>(
				context, requestOption, new GetBannerResponse(), Callback, false);
		// isDialog is passed through unchanged, and the endpoint constant alone decides which
		// remote call is made.
		action.requestHttp(context, RailwayHusky.GET_BANNER, callBack, isDialog);
	}

	/**
	 * Sends the same request as getCityData2 to the same GET_REAILWAYSTATIONLIST endpoint. The
	 * only difference is that the bridge is given a GetCityDataResponse instead of a
	 * GetCityDataResponse2.
	 */
	public void getCityData(Context mContext, boolean isDialog,
			AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse> apiCallback) {
		GetCityDataRequestOption requestOption = new GetCityDataRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.isGetRequest = true;
		requestOption.wrapperId = "oms0000000";
		// isCityNeed is a String field, so the int 1 is turned into the text "1" by concatenating
		// it with an empty string.
		requestOption.isCityNeed = 1 + "";

		Action action = new Action();
		ApiBridgeResponseCallBack<GetCityDataRequestOption, GetCityDataResponse, AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse>> callBack = new ApiBridgeResponseCallBack<GetCityDataRequestOption, GetCityDataResponse, AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse>>(
				mContext, requestOption, new GetCityDataResponse(), apiCallback, false);

		action.requestHttp(mContext, RailwayHusky.GET_REAILWAYSTATIONLIST, callBack, isDialog);
	}

	/**
	 * This is the twin of getCityData. Keep the two request setups in step if either one changes,
	 * because they differ only in the result type.
	 */
	public void getCityData2(Context mContext, boolean isDialog,
			AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse2> apiCallback) {
		GetCityDataRequestOption requestOption = new GetCityDataRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.isGetRequest = true;
		requestOption.wrapperId = "oms0000000";
		requestOption.isCityNeed = 1 + "";

		Action action = new Action();
		ApiBridgeResponseCallBack<GetCityDataRequestOption, GetCityDataResponse2, AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse2>> callBack = new ApiBridgeResponseCallBack<GetCityDataRequestOption, GetCityDataResponse2, AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse2>>(
				mContext, requestOption, new GetCityDataResponse2(), apiCallback, false);

		action.requestHttp(mContext, RailwayHusky.GET_REAILWAYSTATIONLIST, callBack, isDialog);
	}

	/**
	 * Searches trains between two stations on startDate and sends the search to
	 * GET_START_END_STATION. checkResponse is forwarded as the bridge's final flag, so the caller
	 * decides it rather than this method.
	 */
	public void getTrainList(Context mContext, boolean isDialog, String fromCity, String toCity,
			String startDate, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult> apiCallback,
			boolean checkResponse) {
		// The option is created fresh and filled with defaults first, so the station and date
		// assignments below overwrite any values the defaults may have put in those fields.
		StartEndInfosRequestOption requestOption = new StartEndInfosRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		requestOption.wrapperId = "oms0000000";
		requestOption.startStation = fromCity;
		requestOption.endStation = toCity;
		requestOption.startDate = startDate;

		Action action = new Action();
		ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult>> callBack = new ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult>>(
				mContext, requestOption, new StartEndInfosResult(), apiCallback, checkResponse);
		action.requestHttp(mContext, RailwayHusky.GET_START_END_STATION, callBack, isDialog);

	}

	/**
	 * Extends getTrainList with trainType and ticketType and sends to a different endpoint,
	 * JSONTASK_GET_TRAIN_LIST, with a different result type, StartEndInfosResult2. needValidate is
	 * forwarded as the bridge flag.
	 */
	public void getTrainList2(Context mContext, boolean isDialog, String fromCity, String toCity,
			String startDate, String trainType, String ticketType,
			AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2> apiCallback, boolean needValidate) {
		StartEndInfosRequestOption requestOption = new StartEndInfosRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		requestOption.wrapperId = "oms0000000";
		requestOption.startStation = fromCity;
		requestOption.endStation = toCity;
		requestOption.startDate = startDate;
		requestOption.trainType = trainType;
		requestOption.ticketType = ticketType;

		Action action = new Action();
		ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult2, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>> callBack = new ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult2, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>>(
				mContext, requestOption, new StartEndInfosResult2(), apiCallback, needValidate);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_GET_TRAIN_LIST, callBack, isDialog);

	}

	/**
	 * This is the only method that skips makeDefaultRequestOption. Login state, uid and deviceId
	 * are set by hand here, so any other shared fields that the helper fills for other calls are
	 * left at the option class defaults.
	 */
	public void getTrafficRecommendInfo(Context mContext, boolean isDialog, String startPlaceUniqueId,
			String destinationPlaceUniqueId, String startDate,
			AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult> apiCallback) {
		TrafficRecommendRequestOption requestOption = new TrafficRecommendRequestOption();
		// The login state is sent as an int: 1 when User reports a login and 0 otherwise.
		requestOption.isLogin = User.getInstance().isLogin() ? 1 : 0;
		if (User.getInstance().isLogin()) {
			// uid is filled only for logged-in users. The card number is converted to text by
			// concatenation, and for guests uid keeps its class default.
			requestOption.uid = User.getInstance().getCardNo() + "";
		}
		// The device id is read from Utils on each call, using the supplied Context.
		requestOption.deviceId = Utils.getDeviceID(mContext);
		requestOption.startPlaceUniqueId = startPlaceUniqueId;
		requestOption.destinationPlaceUniqueId = destinationPlaceUniqueId;
		requestOption.startDate = startDate;
		// productLine is sent as the fixed value 20 on every call, and no parameter can change it.
		requestOption.productLine = 20;
		Action action = new Action();
		ApiBridgeResponseCallBack<TrafficRecommendRequestOption, TrafficRecommendResult, AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>> callBack = new ApiBridgeResponseCallBack<TrafficRecommendRequestOption, TrafficRecommendResult, AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>>(
				mContext, requestOption, new TrafficRecommendResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_RECOMMEND, callBack, isDialog);
	}

	/**
	 * Requests seat data for one trainNumber as a GET request to GET_TRAIN_SEAT_LIST. It always
	 * passes true as the bridge flag, unlike getTrainList2, which lets the caller choose, even
	 * though both use StartEndInfosResult2.
	 */
	public void getSeatList(Context mContext, boolean isDialog, String fromCity, String toCity, String startDate,
			String trainType, int hasYp, String ticketType, String trainNumber,
			AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2> apiCallback) {
		StartEndInfosRequestOption requestOption = new StartEndInfosRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.isGetRequest = true;

		requestOption.wrapperId = "oms0000000";
		requestOption.startStation = fromCity;
		requestOption.endStation = toCity;
		requestOption.startDate = startDate;
		requestOption.trainType = trainType;
		// hasYp is an int that is forwarded unchanged. This method adds no checking of its range.
		requestOption.hasYp = hasYp;
		requestOption.ticketType = ticketType;
		requestOption.trainNumber = trainNumber;

		Action action = new Action();
		ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult2, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>> callBack = new ApiBridgeResponseCallBack<StartEndInfosRequestOption, StartEndInfosResult2, AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>>(
				mContext, requestOption, new StartEndInfosResult2(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.GET_TRAIN_SEAT_LIST, callBack, isDialog);

	}

	/**
	 * Fetches tip content for the given signKey from GET_TIP. Unlike getBanner, it uses the
	 * caller's key exactly as given, with no prefix, and it does not mark the request as GET.
	 */
	public void getTip(Context mContext, boolean isDialog, String signKey,
			AbstractApiCallback<GetTipRequestOption, GetTipResult> apiCallback) {
		GetTipRequestOption requestOption = new GetTipRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		requestOption.wrapperId = "oms0000000";
		requestOption.signKey = signKey;

		Action action = new Action();
		ApiBridgeResponseCallBack<GetTipRequestOption, GetTipResult, AbstractApiCallback<GetTipRequestOption, GetTipResult>> callBack = new ApiBridgeResponseCallBack<GetTipRequestOption, GetTipResult, AbstractApiCallback<GetTipRequestOption, GetTipResult>>(
				mContext, requestOption, new GetTipResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.GET_TIP, callBack, isDialog);
	}

	/**
	 * Loads the user's delivery addresses from GET_DELIVERY_ADDRESS. The request carries a sign
	 * value that DeliveryAddressModule computes from the Context at call time.
	 */
	public void getDeliveryAddress(Context mContext, boolean isDialog,
			AbstractApiCallback<GetDeliveryAddressReqOption, GetDeliveryAddressResponse> apiCallback) {
		GetDeliveryAddressReqOption requestOption = new GetDeliveryAddressReqOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		requestOption.wrapperId = "oms0000000";
		requestOption.sign = DeliveryAddressModule.getDeliveryAddressSign(mContext);
		Action action = new Action();
		ApiBridgeResponseCallBack<GetDeliveryAddressReqOption, GetDeliveryAddressResponse, AbstractApiCallback<GetDeliveryAddressReqOption, GetDeliveryAddressResponse>> callBack = new ApiBridgeResponseCallBack<GetDeliveryAddressReqOption, GetDeliveryAddressResponse, AbstractApiCallback<GetDeliveryAddressReqOption, GetDeliveryAddressResponse>>(
				mContext, requestOption, new GetDeliveryAddressResponse(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.GET_DELIVERY_ADDRESS, callBack, isDialog);
	}

	/**
	 * Asks GET_DELIVERY_BY_AREAID about delivery for an area and ticket time. Unlike its
	 * neighbours, it does not set wrapperId, so that field keeps whatever makeDefaultRequestOption
	 * left.
	 */
	public void getDeliveryByAreaId(Context mContext, boolean isDialog, String areaState, String ticketTime,
			AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse> apiCallback) {
		GetDeliveryByAreaidReqOption requestOption = new GetDeliveryByAreaidReqOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		// The parameter named areaState is what fills the request's areaId field.
		requestOption.areaId = areaState;
		requestOption.ticketTime = ticketTime;
		Action action = new Action();
		ApiBridgeResponseCallBack<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse, AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse>> callBack = new ApiBridgeResponseCallBack<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse, AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse>>(
				mContext, requestOption, new GetDeliveryByAreaIdResponse(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.GET_DELIVERY_BY_AREAID, callBack, isDialog);
	}

	/**
	 * Requests logistics details for orderId from GET_LOGISTICSINFO. The user id is read from the
	 * User singleton when the call is made.
	 */
	public void getLogisticsInfo(Context mContext, boolean isDialog, final String orderId,
			AbstractApiCallback<GetLogisticsRequestOption, GetLogisticsResult> apiCallback) {
		GetLogisticsRequestOption requestOption = new GetLogisticsRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.wrapperId = "oms0000000";
		requestOption.orderId = orderId;
		// The card number is copied into Uid as it is, with no login check and no string
		// conversion, unlike the uid handling in getTrafficRecommendInfo.
		requestOption.Uid = User.getInstance().getCardNo();
		Action action = new Action();
		ApiBridgeResponseCallBack<GetLogisticsRequestOption, GetLogisticsResult, AbstractApiCallback<GetLogisticsRequestOption, GetLogisticsResult>> callBack = new ApiBridgeResponseCallBack<GetLogisticsRequestOption, GetLogisticsResult, AbstractApiCallback<GetLogisticsRequestOption, GetLogisticsResult>>(
				mContext, requestOption, new GetLogisticsResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.GET_LOGISTICSINFO, callBack, isDialog);

	}

	/**
	 * Sends a request that the caller built in full to JSONTASK_SUMITPARAMS. Defaults are applied
	 * to the caller's object after the caller filled it, so any field the helper sets replaces
	 * what the caller put there.
	 */
	public void submitElongOrderInfo(Context mContext, boolean isDialog, SubmitOrderRequestOption requestOption,
			AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult> apiCallback) {
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		ApiBridgeResponseCallBack<SubmitOrderRequestOption, SubmitOrderResult, AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult>> callBack = new ApiBridgeResponseCallBack<SubmitOrderRequestOption, SubmitOrderResult, AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult>>(
				mContext, requestOption, new SubmitOrderResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_SUMITPARAMS, callBack, isDialog);
	}

	/**
	 * Works the same way as submitElongOrderInfo but sends to DELIVERY_SUMITPARAMS. Here too, the
	 * defaults are written into the caller's own option object.
	 */
	public void submitDeliveryOrderInfo(Context mContext, boolean isDialog,
			DeliverySubmitOrderRequestOption requestOption,
			AbstractApiCallback<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult> apiCallback) {

		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);

		Action action = new Action();
		ApiBridgeResponseCallBack<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult, AbstractApiCallback<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult>> callBack = new ApiBridgeResponseCallBack<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult, AbstractApiCallback<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult>>(
				mContext, requestOption, new DeliverySubmitOrderResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.DELIVERY_SUMITPARAMS, callBack, isDialog);
	}

	/**
	 * Cancels orderId at JSONTASK_CANCELORDER. When from is non-empty it replaces wrapperId. When
	 * from is null or "", TextUtils.isEmpty is true and the default wrapperId stays, which makes
	 * the call the same as the three-argument cancelOrder overload.
	 */
	public void cancelOrder(Context mContext, boolean isDialog, final String orderId, final String from,
			AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult> callback) {
		CancelOrderRequestOption cancelRequestOption = new CancelOrderRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, cancelRequestOption);
		cancelRequestOption.orderId = orderId;
		if (!TextUtils.isEmpty(from))
			cancelRequestOption.wrapperId = from;
		Action action = new Action();
		ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>> callBack = new ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>>(
				mContext, cancelRequestOption, new CancelOrderResult(), callback, true);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_CANCELORDER, callBack, isDialog);
	}

	/**
	 * Sends the passenger list and a total, given as a string, to JSONTASK_CheckIDcardInfo with
	 * the bridge flag true. The list reference is stored on the option as passed.
	 */
	public void verifyPassenger(Context context, boolean isDialog, ArrayList<RailwayPassenger> passengerList,
			String pasengerTotal,
			AbstractApiCallback<PassengerVerifyRequestOption, PassengerVerifyResult> callback) {
		PassengerVerifyRequestOption requestOption = new PassengerVerifyRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, requestOption);
		requestOption.passengerList = passengerList;
		requestOption.passengerTotal = pasengerTotal;
		Action action = new Action();

		ApiBridgeResponseCallBack<PassengerVerifyRequestOption, PassengerVerifyResult, AbstractApiCallback<PassengerVerifyRequestOption, PassengerVerifyResult>> callBack = new ApiBridgeResponseCallBack<PassengerVerifyRequestOption, PassengerVerifyResult, AbstractApiCallback<PassengerVerifyRequestOption, PassengerVerifyResult>>(
				context,
				requestOption, new PassengerVerifyResult(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_CheckIDcardInfo, callBack, isDialog);
	}

	/**
	 * Asks JSONTASK_GETORDERREFUNDINFO for refund details. The item ids are flattened into a
	 * single comma-separated string by buildOrderItemIds.
	 */
	public void getRefundInfo(Context context, boolean isDialog, final String orderId,
			ArrayList<String> orderItemIds,
			AbstractApiCallback<RefundInfoRequestOption, RefundInfoResult> callback) {
		RefundInfoRequestOption requestOption = new RefundInfoRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, requestOption);
		requestOption.orderId = orderId;
		// A null or empty list becomes "", so the request still goes out and carries an empty
		// orderItemIds.
		requestOption.orderItemIds = buildOrderItemIds(orderItemIds);
		Action action = new Action();
		ApiBridgeResponseCallBack<RefundInfoRequestOption, RefundInfoResult, AbstractApiCallback<RefundInfoRequestOption, RefundInfoResult>> callBack = new ApiBridgeResponseCallBack<RefundInfoRequestOption, RefundInfoResult, AbstractApiCallback<RefundInfoRequestOption, RefundInfoResult>>(
				context,
				requestOption, new RefundInfoResult(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_GETORDERREFUNDINFO, callBack, isDialog);
	}

	/**
	 * Joins the ids with commas and adds no separator before the first one. For example,
	 * ["11","12","13"] gives "11,12,13", ["11"] gives "11", and null or an empty list gives "". A
	 * null element is appended as the text "null".
	 */
	private String buildOrderItemIds(ArrayList<String> orderItemIds) {
		StringBuilder sBuilder = new StringBuilder();
		if (orderItemIds != null && !orderItemIds.isEmpty()) {
			final int size = orderItemIds.size();
			for (int i = 0; i < size; i++) {
				String orderItemId = orderItemIds.get(i);
				// Only index 0 is written without a comma, so the result never starts or ends with
				// a separator.
				if (i == 0) {
					sBuilder.append(orderItemId);
				} else {
					sBuilder.append(",").append(orderItemId);
				}
			}
		}
		return sBuilder.toString();
	}

	/**
	 * Refunds tickets at JSONTASK_REFUND_TICKET using a RefundTicketRequestOption, while the
	 * callback still receives a RefundMoneyResult. The ticket keys go into orderItemIds, whereas
	 * the lowercase refundTicket overload puts them into ticketKey.
	 */
	public void RefundTicket(Context mContext, boolean isDialog, String orderId, ArrayList<String> ticketKey,
			String userToken, AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult> apiCallback) {
		RefundTicketRequestOption requestOption = new RefundTicketRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.orderId = orderId;
		// Both orderItemIds and userToken are set only inside this branch. If ticketKey is null or
		// empty, the request is sent without the caller's userToken and with default item ids.
		if (ticketKey != null && ticketKey.size() > 0) {
			StringBuilder sBuilder = new StringBuilder();
			// Performs the same join as buildOrderItemIds: ["a","b"] gives "a,b".
			for (int i = 0; i < ticketKey.size(); i++) {
				String ticketkey = ticketKey.get(i);
				if (i == 0) {
					sBuilder.append(ticketkey);
				} else {
					sBuilder.append(",");
					sBuilder.append(ticketkey);
				}
			}
			requestOption.orderItemIds = sBuilder.toString();
			requestOption.userToken = userToken;
		}
		Action action = new Action();
		ApiBridgeResponseCallBack<RefundTicketRequestOption, RefundMoneyResult, AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult>> callBack = new ApiBridgeResponseCallBack<RefundTicketRequestOption, RefundMoneyResult, AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult>>(
				mContext,
				requestOption, new RefundMoneyResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_REFUND_TICKET, callBack, isDialog);
	}

	/**
	 * Fetches the bonus list from GETBONUSLIST. Beyond the defaults, the request has no fields of
	 * its own.
	 */
	public void getBonusList(Context mContext, boolean isDialog,
			AbstractApiCallback<BonusListRequestOption, BonusListJson> apiCallback) {
		BonusListRequestOption requestOption = new BonusListRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		ApiBridgeResponseCallBack<BonusListRequestOption, BonusListJson, AbstractApiCallback<BonusListRequestOption, BonusListJson>> callBack = new ApiBridgeResponseCallBack<BonusListRequestOption, BonusListJson, AbstractApiCallback<BonusListRequestOption, BonusListJson>>(
				mContext,
				requestOption, new BonusListJson(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.GETBONUSLIST, callBack, isDialog);
	}

	/**
	 * Cancels orderId at the same endpoint as the overload above, but always keeps the default
	 * wrapperId because it has no from parameter.
	 */
	public void cancelOrder(Context mContext, boolean isDialog, final String orderId,
			AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult> callback) {
		CancelOrderRequestOption cancelRequestOption = new CancelOrderRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, cancelRequestOption);
		cancelRequestOption.orderId = orderId;
		Action action = new Action();
		ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>> callBack = new ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>>(
				mContext, cancelRequestOption, new CancelOrderResult(), callback, true);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_CANCELORDER, callBack, isDialog);
	}

	/**
	 * Sends to the same JSONTASK_REFUND_TICKET endpoint as RefundTicket but uses a
	 * RefundMoneyRequestOption. Here the joined keys fill ticketKey, and there is no userToken.
	 */
	public void refundTicket(Context mContext, boolean isDialog, String orderId, List<String> ticketKey,
			AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult> apiCallback) {
		RefundMoneyRequestOption requestOption = new RefundMoneyRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.orderId = orderId;
		// For a null or empty ticketKey list, the ticketKey field keeps its class default instead
		// of being set to "".
		if (ticketKey != null && ticketKey.size() > 0) {
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < ticketKey.size(); i++) {
				String ticketkey = ticketKey.get(i);
				if (i == 0) {
					sBuilder.append(ticketkey);
				} else {
					sBuilder.append(",");
					sBuilder.append(ticketkey);
				}
			}
			requestOption.ticketKey = sBuilder.toString();
		}
		Action action = new Action();
		ApiBridgeResponseCallBack<RefundMoneyRequestOption, RefundMoneyResult, AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult>> callBack = new ApiBridgeResponseCallBack<RefundMoneyRequestOption, RefundMoneyResult, AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult>>(
				mContext,
				requestOption, new RefundMoneyResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.JSONTASK_REFUND_TICKET, callBack, isDialog);
	}
	
	

	/**
	 * 联程票退票：车票key以逗号连接放在ticketKey中，发往退款接口；wrapperId为空时保留默认值
	 */
	public void RefundMoney(Context mContext, boolean isDialog, String orderId, List<String> ticketKey,
			String wrapperId, AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult> apiCallback) {
		RefundMoneyRequestOption requestOption = new RefundMoneyRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		requestOption.orderId = orderId;
		if (!TextUtils.isEmpty(wrapperId))
			requestOption.wrapperId = wrapperId;
		if (ticketKey != null && ticketKey.size() > 0) {
			// TextUtils.join gives the same result as the manual loops above. For example,
			// ["k1","k2","k3"] gives "k1,k2,k3", and a single key gives that key alone.
			requestOption.ticketKey = TextUtils.join(",", ticketKey);
		}
		Action action = new Action();
		ApiBridgeResponseCallBack<RefundMoneyRequestOption, RefundMoneyResult, AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult>> callBack = new ApiBridgeResponseCallBack<RefundMoneyRequestOption, RefundMoneyResult, AbstractApiCallback<RefundMoneyRequestOption, RefundMoneyResult>>(
				mContext,
				requestOption, new RefundMoneyResult(), apiCallback, true);
		// This is the only method that targets JSONTASK_REFUND_MONEY. The refundTicket overloads
		// use JSONTASK_REFUND_TICKET even though they share the result type.
		action.requestHttp(mContext, RailwayHusky.JSONTASK_REFUND_MONEY, callBack, isDialog);
	}

	/**
	 * 获取红包金额和使用规则
	 */
	public void getBonusChargeInfo(Context mContext, boolean isDialog, final String orderId, final String from,
			AbstractApiCallback<BonusChargeRequestOption, BonusChargeResult> callback) {
		BonusChargeRequestOption chargeOption = new BonusChargeRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, chargeOption);
		// The order id goes into a field named gorderId, not orderId as in the other order-related
		// requests.
		chargeOption.gorderId = orderId;
		// As in the first cancelOrder, a null or empty from keeps the default wrapperId.
		if (!TextUtils.isEmpty(from))
			chargeOption.wrapperId = from;
		Action action = new Action();
		ApiBridgeResponseCallBack<BonusChargeRequestOption, BonusChargeResult, AbstractApiCallback<BonusChargeRequestOption, BonusChargeResult>> callBack = new ApiBridgeResponseCallBack<BonusChargeRequestOption, BonusChargeResult, AbstractApiCallback<BonusChargeRequestOption, BonusChargeResult>>(
				mContext, chargeOption, new BonusChargeResult(), callback, true);
		// The request is sent to JSONTASK_GETHOTEL_REDPAPER with the bridge flag true.
		action.requestHttp(mContext, RailwayHusky.JSONTASK_GETHOTEL_REDPAPER, callBack, isDialog);
	}

    /**
     * Submits a caller-built combined order to ALL_SUMITPARAMS with the bridge flag false. Like
     * the other submit methods, it writes the defaults into the caller's option before sending.
     */
    public void submitAllOrderInfo(Context mContext, boolean isDialog, AllSubmitOrderRequestOption requestOption,
			AbstractApiCallback<AllSubmitOrderRequestOption, AllSubmitOrderResult> apiCallback) {
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		ApiBridgeResponseCallBack<AllSubmitOrderRequestOption, AllSubmitOrderResult, AbstractApiCallback<AllSubmitOrderRequestOption, AllSubmitOrderResult>> callBack = new ApiBridgeResponseCallBack<AllSubmitOrderRequestOption, AllSubmitOrderResult, AbstractApiCallback<AllSubmitOrderRequestOption, AllSubmitOrderResult>>(
				mContext, requestOption, new AllSubmitOrderResult(), apiCallback, false);
		action.requestHttp(mContext, RailwayHusky.ALL_SUMITPARAMS, callBack, isDialog);

	}
	
	
	//获取抢票任务列表
	public void getGrabTaskList(Context mContext, boolean isDialog, GrabTaskListRequestOption requestOption , int type,
			AbstractApiCallback<GrabTaskListRequestOption, GrabTaskListResult> apiCallback) {
		// The defaults are applied first and type is assigned afterwards, so the type parameter
		// always wins over any value the caller or the defaults put in requestOption.type.
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		requestOption.type = type;
		ApiBridgeResponseCallBack<GrabTaskListRequestOption, GrabTaskListResult, AbstractApiCallback<GrabTaskListRequestOption, GrabTaskListResult>> callBack = new ApiBridgeResponseCallBack<GrabTaskListRequestOption, GrabTaskListResult, AbstractApiCallback<GrabTaskListRequestOption, GrabTaskListResult>>(
				mContext, requestOption, new GrabTaskListResult(), apiCallback, true);
		// Grab-task calls all pass true as the bridge flag and each sends to its own endpoint
		// constant.
		action.requestHttp(mContext, RailwayHusky.GET_GRABTASKLIST, callBack, isDialog);
	}
	
	// 删除抢票任务
	public void deleteGrabTaskList(Context mContext, boolean isDialog, GrabTaskDeleteRequestOption requestOption , String taskId,
			AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult> apiCallback) {
		// Same setup as cancelGrabTask. Only the endpoint differs: DELETE_GRABTASK here,
		// CANCEL_GRABTASK there. The reply is a plain BaseApiResult.
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		// The taskId parameter overrides any taskId already on the caller's option, because it is
		// set after the defaults.
		requestOption.taskId = taskId;
		ApiBridgeResponseCallBack<GrabTaskDeleteRequestOption, BaseApiResult, AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>> callBack = new ApiBridgeResponseCallBack<GrabTaskDeleteRequestOption, BaseApiResult, AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>>(
				mContext, requestOption, new BaseApiResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.DELETE_GRABTASK, callBack, isDialog);
	}
	//取消抢票任务
	public void cancelGrabTask(Context mContext, boolean isDialog, GrabTaskDeleteRequestOption requestOption , String taskId,
			AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult> apiCallback) {
		// Builds exactly the same request as deleteGrabTaskList. Choosing this method over that
		// one changes only the endpoint called.
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		requestOption.taskId = taskId;
		ApiBridgeResponseCallBack<GrabTaskDeleteRequestOption, BaseApiResult, AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>> callBack = new ApiBridgeResponseCallBack<GrabTaskDeleteRequestOption, BaseApiResult, AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>>(
				mContext, requestOption, new BaseApiResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.CANCEL_GRABTASK, callBack, isDialog);
	}
		
	//创建抢票任务
	public void addGrabTask(Context mContext, boolean isDialog, GrabTaskSubmitRequestOption requestOption ,
			AbstractApiCallback<GrabTaskSubmitRequestOption, GrabTaskSubmitResult> apiCallback) {
		// Every task field comes from the caller's option. This method only adds the defaults and
		// sends the result to ADD_GRABTASK.
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		ApiBridgeResponseCallBack<GrabTaskSubmitRequestOption, GrabTaskSubmitResult, AbstractApiCallback<GrabTaskSubmitRequestOption, GrabTaskSubmitResult>> callBack = new ApiBridgeResponseCallBack<GrabTaskSubmitRequestOption, GrabTaskSubmitResult, AbstractApiCallback<GrabTaskSubmitRequestOption, GrabTaskSubmitResult>>(
				mContext, requestOption, new GrabTaskSubmitResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.ADD_GRABTASK, callBack, isDialog);
	}

	//获取抢票任务详情
	public void getGrabTaskDetail(Context mContext, boolean isDialog, GrabTaskDetailRequestOption requestOption , String id,
			AbstractApiCallback<GrabTaskDetailRequestOption, GrabTaskDetailResult> apiCallback) {
		// Loads one grab task's details from GET_GRABDETAIL. The id parameter is written onto the
		// caller's option after the defaults, replacing any id already there.
		RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, requestOption);
		Action action = new Action();
		requestOption.id = id;
		ApiBridgeResponseCallBack<GrabTaskDetailRequestOption, GrabTaskDetailResult, AbstractApiCallback<GrabTaskDetailRequestOption, GrabTaskDetailResult>> callBack = new ApiBridgeResponseCallBack<GrabTaskDetailRequestOption, GrabTaskDetailResult, AbstractApiCallback<GrabTaskDetailRequestOption, GrabTaskDetailResult>>(
				mContext, requestOption, new GrabTaskDetailResult(), apiCallback, true);
		action.requestHttp(mContext, RailwayHusky.GET_GRABDETAIL, callBack, isDialog);
	}
	

    
    
}
