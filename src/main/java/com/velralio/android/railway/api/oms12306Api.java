/*
 * Wraps each railway ticketing operation as one asynchronous call: queries, passenger management,
 * refunds, payment parameters, captcha, account binding and login, order submission and
 * order-result lookup. Every method follows the same path. It obtains a request option object and
 * lets RailwayRequestJsonUtils.makeDefaultRequestOption fill the common fields from the Context.
 * It then sets any operation-specific fields and wraps the option, a fresh empty result object and
 * the caller's AbstractApiCallback in an ApiBridgeResponseCallBack. That bridge goes to a new
 * Action along with a RailwayHusky constant naming the endpoint. All methods return void, so every
 * outcome reaches the caller only through the callback passed in.
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.callback.GetRefundInfo12306Result;
import com.velralio.android.railway.api.entity.Add12306PassengerRequestOption;
import com.velralio.android.railway.api.entity.Add12306PassengerResult;
import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;
import com.velralio.android.railway.api.entity.BindElongAnd12306RequestOption;
import com.velralio.android.railway.api.entity.BindElongAnd12306Result;
import com.velralio.android.railway.api.entity.CancelOrderRequestOption;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.CheckOrderRequestOption;
import com.velralio.android.railway.api.entity.CheckOrderResult;
import com.velralio.android.railway.api.entity.CheckRandCodeRequestOption;
import com.velralio.android.railway.api.entity.CheckRandCodeResult;
import com.velralio.android.railway.api.entity.Edit12306PassengerRequestOption;
import com.velralio.android.railway.api.entity.Edit12306PassengerResult;
import com.velralio.android.railway.api.entity.Get12306BindStatusRequestOption;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.entity.Get12306JumpPayRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginInitRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginInitResult;
import com.velralio.android.railway.api.entity.Get12306LoginOnRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginOnResult;
import com.velralio.android.railway.api.entity.Get12306LoginStatusRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginStatusResult;
import com.velralio.android.railway.api.entity.Get12306PassengerDetailRequestOption;
import com.velralio.android.railway.api.entity.Get12306PassengerDetailResult;
import com.velralio.android.railway.api.entity.Get12306PassengerRequestOption;
import com.velralio.android.railway.api.entity.Get12306PayParamRequestOption;
import com.velralio.android.railway.api.entity.Get12306ThirdJumpPayRequestOption;
import com.velralio.android.railway.api.entity.Get12306ThirdPayParamRequestOption;
import com.velralio.android.railway.api.entity.GetOrderResultRequestOption;
import com.velralio.android.railway.api.entity.GetOrderResultResult;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalRequestOption;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalrResponse;
import com.velralio.android.railway.api.entity.GetRandCodeRequestOption;
import com.velralio.android.railway.api.entity.GetRandCodeResult;
import com.velralio.android.railway.api.entity.GetRefundInfo12306RequestOption;
import com.velralio.android.railway.api.entity.GetRefundInfo12306ThirdRequestOption;
import com.velralio.android.railway.api.entity.IsOperatedRequestOption;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.Refund12306MoneyRequestOption;
import com.velralio.android.railway.api.entity.RefundThirdParty12306MoneyRequestOption;
import com.velralio.android.railway.api.entity.SubmitOrder12306RequestOption;
import com.velralio.android.railway.api.entity.SubmitOrder12306Result;
import com.velralio.android.railway.api.entity.UnBindElongAnd12306RequestOption;
import com.velralio.android.railway.api.entity.UnBindElongAnd12306Result;
import com.velralio.android.railway.entity.Get12306PayUrlResponse;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;

/**
 * Each method builds its own option, Action and bridge callback as locals and writes nothing to
 * the instance, so nothing from one request carries over into the next through this object.
 */
public class oms12306Api {
	/**
	 * Instance context field; the request methods below use the Context argument given to each
	 * call for both the default option fill and the HTTP action.
	 */
	Context mContext;

	/**
	 * 查询12306优惠信息
	 * @param context
	 * @param requestCallback
	 */
	public void getPreferentialInterval(Context context,boolean isShowDialog,final AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>requestCallback){
		// The option is created here rather than taken from the caller, so the request carries
		// only what the default fill and the next lines set, plus the option class's own field
		// values.
		GetPreferentialIntervalRequestOption option = new GetPreferentialIntervalRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		// Only this method and get12306IsOperated set the GET flag; every other method leaves it
		// at whatever the default fill or the option class gives it.
		option.isGetRequest = true;
		// The same literal wrapper id is assigned in get12306IsOperated, cancelThird12306Order and
		// RefundThirdParty12306Money. It is set after the default fill, so it replaces any
		// wrapperId that step may have placed on the option.
		option.wrapperId = "oms0000000";
		Action action = new Action();
		// The final false fills the same argument slot that get12306IsOperated fills from its
		// isCheckResponse parameter, which is documented as whether to validate the returned
		// result; here that validation is fixed off.
		ApiBridgeResponseCallBack<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse, AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>> apiCallBack = new ApiBridgeResponseCallBack<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse, AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse>>(
				context, option, new GetPreferentialIntervalrResponse(), requestCallback, false);
		// isShowDialog passes straight through as the loading-dialog switch. The response is
		// delivered later to requestCallback through the bridge, since this method returns
		// nothing.
		action.requestHttp(context, RailwayHusky.GET_PREFERENTIAL, apiCallBack, isShowDialog);

	}
	
	/**
	 * 查询12306订单是否已操作
	 * 
	 * @param isCheckResponse 是否校验返回结果
	 * @param requestCallback
	 */
	public void get12306IsOperated(Context context, boolean isShowNetworkPop,boolean isCheckResponse,
			final AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult> requestCallback) {
		// Built the same way as getPreferentialInterval: a fresh option, the defaults first, then
		// the GET flag and wrapper id written over them.
		IsOperatedRequestOption option = new IsOperatedRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		option.isGetRequest = true;
		option.wrapperId = "oms0000000";
		Action action = new Action();
		// This is the only method whose validation flag comes from the caller rather than being
		// fixed. Passing isCheckResponse lets one screen choose per call whether the bridge should
		// validate the returned IsOperatedResult.
		ApiBridgeResponseCallBack<IsOperatedRequestOption, IsOperatedResult, AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult>> apiCallBack = new ApiBridgeResponseCallBack<IsOperatedRequestOption, IsOperatedResult, AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult>>(
				context, option, new IsOperatedResult(), requestCallback, isCheckResponse);
		action.requestHttp(context, RailwayHusky.JSONTASK_GET12306_OPERATED, apiCallBack, isShowNetworkPop);

	}

	/**
	 * 取消国际站的12306订单
	 * 
	 * @param isShowNetworkPop 是否显示 加载对话框
	 * @param userToken 国际站登录标识ID
	 * @param merchantOrderId 国际站订单ID
	 * @param requestCallback 
	 */
	public void cancelThird12306Order(Context context, boolean isShowNetworkPop, String userToken, String merchantOrderId, 
			final AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult> requestCallback) {
		// userToken and merchantOrderId come from the caller, not from the
		// Railway_12306_AccountInfo singleton that the refund and order-check methods read. The
		// caller must therefore supply the international-site login token and order id.
		CancelOrderRequestOption option = new CancelOrderRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		option.wrapperId = "oms0000000";
		option.userToken = userToken;
		option.merchantOrderId = merchantOrderId;
		Action action = new Action();
		// Validation is on for this request, as it is for the passenger, refund-info, refund,
		// payment and captcha-fetch calls. The preferential query, captcha check, order check,
		// account binding, login and order-submission calls pass false instead.
		ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>> apiCallBack = new ApiBridgeResponseCallBack<CancelOrderRequestOption, CancelOrderResult, AbstractApiCallback<CancelOrderRequestOption, CancelOrderResult>>(
				context, option, new CancelOrderResult(), requestCallback, true);
		// The endpoint is chosen only by the RailwayHusky constant. The two cancel-style and
		// refund-style operations for the international site each have their own THIRDPARTY
		// constant.
		action.requestHttp(context, RailwayHusky.JSONTASK_THIRDPARTY_12306_CANCELORDER, apiCallBack, isShowNetworkPop);

	}

	/**
	 * 获取12306乘车人详情
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback 成功后返回Get12306PassengerDetailResult
	 */
	public void get12306PassengerDetail(Context context, boolean isShowNetworkPop, Get12306PassengerDetailRequestOption option,
			final AbstractApiCallback<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult> callback) {
		// The caller builds the option with the passenger-specific fields. This method adds only
		// the common defaults and then sends that same object, so the caller's fields and the
		// defaults travel together.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult, AbstractApiCallback<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult>> apiCallBack = new ApiBridgeResponseCallBack<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult, AbstractApiCallback<Get12306PassengerDetailRequestOption, Get12306PassengerDetailResult>>(
				context, option, new Get12306PassengerDetailResult(), callback, true);
		// Validation is on, and the bridge is given a new empty Get12306PassengerDetailResult
		// alongside the caller's callback, typed to match it.
		action.requestHttp(context, RailwayHusky.JSONTASK_GETPASSENGERDETAIL, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 编辑12306乘车人
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback 成功后返回Edit12306PassengerResult
	 */
	public void edit12306Passenger(Context context, boolean isShowNetworkPop, Edit12306PassengerRequestOption option,
			final AbstractApiCallback<Edit12306PassengerRequestOption, Edit12306PassengerResult> callback) {
		// Editing follows the detail call step for step and differs only in option and result
		// types and the JSONTASK_EDIT12306CUSTOMER endpoint. The caller owns every edited
		// passenger field in option.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Edit12306PassengerRequestOption, Edit12306PassengerResult, AbstractApiCallback<Edit12306PassengerRequestOption, Edit12306PassengerResult>> apiCallBack = new ApiBridgeResponseCallBack<Edit12306PassengerRequestOption, Edit12306PassengerResult, AbstractApiCallback<Edit12306PassengerRequestOption, Edit12306PassengerResult>>(
				context, option, new Edit12306PassengerResult(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_EDIT12306CUSTOMER, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 添加12306乘车人
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback 成功后返回Add12306PassengerResult
	 */
	public void add12306Passenger(Context context, boolean isShowNetworkPop, Add12306PassengerRequestOption option,
			final AbstractApiCallback<Add12306PassengerRequestOption, Add12306PassengerResult> callback) {
		// Adding a passenger differs from editing only in types and endpoint. Whatever describes
		// the new passenger must already be in option when it arrives here, because nothing beyond
		// the defaults is added.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Add12306PassengerRequestOption, Add12306PassengerResult, AbstractApiCallback<Add12306PassengerRequestOption, Add12306PassengerResult>> apiCallBack = new ApiBridgeResponseCallBack<Add12306PassengerRequestOption, Add12306PassengerResult, AbstractApiCallback<Add12306PassengerRequestOption, Add12306PassengerResult>>(
				context, option, new Add12306PassengerResult(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_ADD12306CUSTOMER, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 获取12306乘车人列表
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback 成功后返回PassengerListRes
	 */
	public void get12306Passenger(Context context, boolean isShowNetworkPop, Get12306PassengerRequestOption option,
			final AbstractApiCallback<Get12306PassengerRequestOption, PassengerListRes> callback) {
		// The list call takes a caller-built option as well. Its result type, PassengerListRes,
		// comes from the railway entity package rather than api.entity, and the bridge receives a
		// fresh empty instance of it.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306PassengerRequestOption, PassengerListRes, AbstractApiCallback<Get12306PassengerRequestOption, PassengerListRes>> apiCallBack = new ApiBridgeResponseCallBack<Get12306PassengerRequestOption, PassengerListRes, AbstractApiCallback<Get12306PassengerRequestOption, PassengerListRes>>(
				context, option, new PassengerListRes(), callback, true);
		// GET_PASSENGER_LIST is not a JSONTASK_ constant, but both kinds are simply handed to
		// Action.requestHttp as the endpoint key.
		action.requestHttp(context, RailwayHusky.GET_PASSENGER_LIST, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 获取12306退票信息
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback
	 */
	public void getRefundInfo12306(Context context, boolean isShowNetworkPop, GetRefundInfo12306RequestOption option,
			final AbstractApiCallback<GetRefundInfo12306RequestOption, GetRefundInfo12306Result> callback) {
		// This is the domestic refund-info query. getRefundInfo12306Third uses the same
		// GetRefundInfo12306Result type with a different option and endpoint, so one callback
		// shape can read either response.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<GetRefundInfo12306RequestOption, GetRefundInfo12306Result, AbstractApiCallback<GetRefundInfo12306RequestOption, GetRefundInfo12306Result>> apiCallBack = new ApiBridgeResponseCallBack<GetRefundInfo12306RequestOption, GetRefundInfo12306Result, AbstractApiCallback<GetRefundInfo12306RequestOption, GetRefundInfo12306Result>>(
				context, option, new GetRefundInfo12306Result(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_GETORDERREFUNDINFO_12306, apiCallBack, isShowNetworkPop);
	}
	/**
	 * 12306退款接口
	 * @param context
	 * @param isShowNetworkPop 
	 * @param orderId 订单ID<非12306订单号>
	 * @param orderItemId 退票乘客项ID
	 * @param requestCallback
	 */
	public void Refund12306Money(Context context, boolean isShowNetworkPop, String orderId,
			String orderItemId,
			final AbstractApiCallback<Refund12306MoneyRequestOption, BaseRailwayResponse> requestCallback) {
		// Unlike the caller-supplied options above, the refund option is assembled here from the
		// two id parameters plus the token of the currently held 12306 account.
		Refund12306MoneyRequestOption option = new Refund12306MoneyRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		// The token is read from the Railway_12306_AccountInfo singleton at call time. The refund
		// therefore goes out under whichever account is current when this method runs.
		option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
		option.wrapperId = "oms000000";
		option.userToken=Railway_12306_AccountInfo.getInstance().getUserToken();
		// orderId is the platform order id rather than the 12306 order number, and orderItemId
		// selects the passenger item whose ticket is refunded. Both are written after the default
		// fill.
		option.orderId=orderId;
		option.orderItemId=orderItemId;
		Action action = new Action();
		// The refund has no result class of its own: the callback is typed to the base
		// BaseRailwayResponse, and validation is on.
		ApiBridgeResponseCallBack<Refund12306MoneyRequestOption, BaseRailwayResponse, AbstractApiCallback<Refund12306MoneyRequestOption, BaseRailwayResponse>> apiCallBack = new ApiBridgeResponseCallBack<Refund12306MoneyRequestOption, BaseRailwayResponse, AbstractApiCallback<Refund12306MoneyRequestOption, BaseRailwayResponse>>(
				context, option, new BaseRailwayResponse(), requestCallback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_REFUNDMONEY_12306, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 国际站获取12306退票信息
	 * @param context
	 * @param isShowNetworkPop 
	 * @param option
	 * @param callback
	 */
	public void getRefundInfo12306Third(Context context, boolean isShowNetworkPop, GetRefundInfo12306ThirdRequestOption option,
			final AbstractApiCallback<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result> callback) {
		// This is the international-site counterpart of getRefundInfo12306. The caller fills the
		// option, only the defaults are added here, and the response type is shared with the
		// domestic query.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result, AbstractApiCallback<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result>> apiCallBack = new ApiBridgeResponseCallBack<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result, AbstractApiCallback<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result>>(
				context, option, new GetRefundInfo12306Result(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_THIRDPARTY_12306_REFUNDINFO, apiCallBack, isShowNetworkPop);
	}
	/**
	 * 国际站退款接口
	 * @param context
	 * @param isShowNetworkPop
	 * @param requestCallback
	 */
	public void RefundThirdParty12306Money(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse> requestCallback) {
		// The caller passes no order ids here. The option gets the defaults, the current account's
		// token from the singleton and the fixed wrapper id, nothing more.
		RefundThirdParty12306MoneyRequestOption option = new RefundThirdParty12306MoneyRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
		option.wrapperId = "oms0000000";
		Action action = new Action();
		ApiBridgeResponseCallBack<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse, AbstractApiCallback<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse>> apiCallBack = new ApiBridgeResponseCallBack<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse, AbstractApiCallback<RefundThirdParty12306MoneyRequestOption, BaseRailwayResponse>>(
				context, option, new BaseRailwayResponse(), requestCallback, true);
		// The callback receives the base response type, as with Refund12306Money, but the request
		// goes to the THIRDPARTY refund endpoint.
		action.requestHttp(context, RailwayHusky.JSONTASK_THIRDPARTY_REFUNDMONEY_12306, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 获取12306支付
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback
	 */
	public void get12306PayParam(Context context, boolean isShowNetworkPop, Get12306PayParamRequestOption option,
			final AbstractApiCallback<Get12306PayParamRequestOption, Get12306PayUrlResponse> callback) {
		// Both payment-parameter methods answer with Get12306PayUrlResponse from the railway
		// entity package, so callback handling can be shared. They differ only in option type and
		// endpoint.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306PayParamRequestOption, Get12306PayUrlResponse, AbstractApiCallback<Get12306PayParamRequestOption, Get12306PayUrlResponse>> apiCallBack = new ApiBridgeResponseCallBack<Get12306PayParamRequestOption, Get12306PayUrlResponse, AbstractApiCallback<Get12306PayParamRequestOption, Get12306PayUrlResponse>>(
				context, option, new Get12306PayUrlResponse(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_PAYPARAMS, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 国际站获取12306支付
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback
	 */
	public void get12306ThirdPayParam(Context context, boolean isShowNetworkPop, Get12306ThirdPayParamRequestOption option,
			final AbstractApiCallback<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse> callback) {
		// This is the international-site payment parameters call. The caller-built option is sent
		// after the default fill, with validation on.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse, AbstractApiCallback<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse>> apiCallBack = new ApiBridgeResponseCallBack<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse, AbstractApiCallback<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse>>(
				context, option, new Get12306PayUrlResponse(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYURL, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 获取12306可跳转支付
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback
	 */
	public void get12306JumpPay(Context context, boolean isShowNetworkPop, Get12306JumpPayRequestOption option,
			final AbstractApiCallback<Get12306JumpPayRequestOption, JSONObject> callback) {
		// Jump-pay results are not bound to an entity class. The bridge gets an empty fastjson
		// JSONObject and the callback is typed to JSONObject, so the caller reads the payload by
		// key.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306JumpPayRequestOption, JSONObject, AbstractApiCallback<Get12306JumpPayRequestOption, JSONObject>> apiCallBack = new ApiBridgeResponseCallBack<Get12306JumpPayRequestOption, JSONObject, AbstractApiCallback<Get12306JumpPayRequestOption, JSONObject>>(
				context, option, new JSONObject(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_JUMPPAY, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 国际站获取12306可跳转支付
	 * @param context
	 * @param isShowNetworkPop
	 * @param option
	 * @param callback
	 */
	public void get12306ThirdJumpPay(Context context, boolean isShowNetworkPop, Get12306ThirdJumpPayRequestOption option,
			final AbstractApiCallback<Get12306ThirdJumpPayRequestOption, JSONObject> callback) {
		// This is the international-site jump-pay call. It mirrors get12306JumpPay with its own
		// option type and the THIRDPARTY PAYJUMP endpoint, and it also yields a raw JSONObject.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306ThirdJumpPayRequestOption, JSONObject, AbstractApiCallback<Get12306ThirdJumpPayRequestOption, JSONObject>> apiCallBack = new ApiBridgeResponseCallBack<Get12306ThirdJumpPayRequestOption, JSONObject, AbstractApiCallback<Get12306ThirdJumpPayRequestOption, JSONObject>>(
				context, option, new JSONObject(), callback, true);
		action.requestHttp(context, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYJUMP, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 获取12306验证码
	 */
	public void get12306CheckCode(Context context, boolean isShowNetworkPop, String type, String userToken,
			final AbstractApiCallback<GetRandCodeRequestOption, GetRandCodeResult> requestCallback) {
		GetRandCodeRequestOption option = new GetRandCodeRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		// type and userToken are set after the default fill, so they take precedence over it. The
		// token comes from the caller rather than from the account singleton.
		option.type = type;
		option.userToken = userToken;
		ApiBridgeResponseCallBack<GetRandCodeRequestOption, GetRandCodeResult, AbstractApiCallback<GetRandCodeRequestOption, GetRandCodeResult>> apiCallBack = new ApiBridgeResponseCallBack<GetRandCodeRequestOption, GetRandCodeResult, AbstractApiCallback<GetRandCodeRequestOption, GetRandCodeResult>>(
				context, option, new GetRandCodeResult(), requestCallback, true);
		// Captchas are fetched from the _NEW endpoint constant, while the check below goes to
		// JSONTASK_12306_CHECKRANDOMCODE and the login-init call uses yet another random-code
		// constant.
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_GETRANDOMCODE_NEW, apiCallBack, isShowNetworkPop);

	}
	

	/**
	 * 校验12306验证码
	 * 
	 * @param isShowNetworkPop
	 *            是否显示网络请求框
	 * @param randCode
	 *            验证码
	 * @param type
	 *            验证码类型
	 * @param userToken
	 *            用户标识
	 * @param repeatSubmitToken
	 *            重复提交标识
	 * @param requestCallback
	 */
	public void check12306RandCode(Context context, boolean isShowNetworkPop, String randCode, String type,
			String userToken, String repeatSubmitToken,
			final AbstractApiCallback<CheckRandCodeRequestOption, CheckRandCodeResult> requestCallback) {
		CheckRandCodeRequestOption option = new CheckRandCodeRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		// The typed captcha, its type, the caller's token and the repeat-submit token are all
		// written after the defaults, so none of them is replaced by the default fill.
		option.randCode = randCode;
		option.repeatSubmitToken = repeatSubmitToken;
		option.type = type;
		option.userToken = userToken;
		// Validation is off here, as it is for the order check, binding, login and
		// order-submission calls that follow, so CheckRandCodeResult reaches the callback with the
		// flag cleared.
		ApiBridgeResponseCallBack<CheckRandCodeRequestOption, CheckRandCodeResult, AbstractApiCallback<CheckRandCodeRequestOption, CheckRandCodeResult>> apiCallBack = new ApiBridgeResponseCallBack<CheckRandCodeRequestOption, CheckRandCodeResult, AbstractApiCallback<CheckRandCodeRequestOption, CheckRandCodeResult>>(
				context, option, new CheckRandCodeResult(), requestCallback, false);
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_CHECKRANDOMCODE, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 检查12306订单
	 * 
	 * @param isShowNetworkPop
	 *            是否显示网络请求框
	 * @param trainNumber
	 *            车次
	 * @param endStationName
	 *            到达站
	 * @param startStationName
	 *            出发站
	 * @param trainStartTime
	 *            发车时间
	 * @param requestCallback
	 */
	public void check12306Order(Context context, boolean isShowNetworkPop, String trainNumber, String endStationName,
			String startStationName, String trainStartTime,
			final AbstractApiCallback<CheckOrderRequestOption, CheckOrderResult> requestCallback) {
		CheckOrderRequestOption option = new CheckOrderRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		// The station names, train number and start time strings are sent exactly as given, with
		// no formatting or checking in this method.
		option.endStationName = endStationName;
		option.startStationName = startStationName;
		option.trainNumber = trainNumber;
		option.trainStartTime = trainStartTime;
		// Only this order check and the two refund methods read the user token from the
		// Railway_12306_AccountInfo singleton instead of taking it as a parameter.
		option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
		ApiBridgeResponseCallBack<CheckOrderRequestOption, CheckOrderResult, AbstractApiCallback<CheckOrderRequestOption, CheckOrderResult>> apiCallBack = new ApiBridgeResponseCallBack<CheckOrderRequestOption, CheckOrderResult, AbstractApiCallback<CheckOrderRequestOption, CheckOrderResult>>(
				context, option, new CheckOrderResult(), requestCallback, false);
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_CHECKORDER, apiCallBack, isShowNetworkPop);

	}

	/**
	 * 绑定账号和12306账户
	 * 
	 * @param isShowNetworkPop
	 * @param user12306
	 * @param password12306
	 * @param randCode
	 * @param userToken
	 * @param requestCallback
	 */
	public void bindElongAnd12306(Context context, boolean isShowNetworkPop, String user12306, String password12306,
			String randCode, String userToken,
			final AbstractApiCallback<BindElongAnd12306RequestOption, BindElongAnd12306Result> requestCallback) {
		BindElongAnd12306RequestOption option = new BindElongAnd12306RequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		// user12306 and password12306 go into option.user and option.password unchanged. The
		// captcha and token are set alongside them, all after the default fill.
		option.user = user12306;
		option.password = password12306;
		option.randCode = randCode;
		option.userToken = userToken;
		ApiBridgeResponseCallBack<BindElongAnd12306RequestOption, BindElongAnd12306Result, AbstractApiCallback<BindElongAnd12306RequestOption, BindElongAnd12306Result>> apiCallBack = new ApiBridgeResponseCallBack<BindElongAnd12306RequestOption, BindElongAnd12306Result, AbstractApiCallback<BindElongAnd12306RequestOption, BindElongAnd12306Result>>(
				context, option, new BindElongAnd12306Result(), requestCallback, false);
		action.requestHttp(context, RailwayHusky.BIND_ELONG_AND_12306, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 解绑账号和12306账户
	 * 
	 * @param isShowNetworkPop
	 * @param requestCallback
	 */
	public void unindElongAnd12306(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<UnBindElongAnd12306RequestOption, UnBindElongAnd12306Result> requestCallback) {
		// Unbinding sends only the default fill and the option class's own field values: no token
		// or account fields are set in this method.
		UnBindElongAnd12306RequestOption option = new UnBindElongAnd12306RequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<UnBindElongAnd12306RequestOption, UnBindElongAnd12306Result, AbstractApiCallback<UnBindElongAnd12306RequestOption, UnBindElongAnd12306Result>> apiCallBack = new ApiBridgeResponseCallBack<UnBindElongAnd12306RequestOption, UnBindElongAnd12306Result, AbstractApiCallback<UnBindElongAnd12306RequestOption, UnBindElongAnd12306Result>>(
				context, option, new UnBindElongAnd12306Result(), requestCallback, false);
		action.requestHttp(context, RailwayHusky.UNBIND_ELONG_AND_12306, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 获取账号绑定12306账号状态
	 * 
	 * @param isShowNetworkPop
	 * @param requestCallback
	 */
	public void get12306BindStatus(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<Get12306BindStatusRequestOption, Get12306BindStatusResult> requestCallback) {
		Get12306BindStatusRequestOption option = new Get12306BindStatusRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306BindStatusRequestOption, Get12306BindStatusResult, AbstractApiCallback<Get12306BindStatusRequestOption, Get12306BindStatusResult>> apiCallBack = new ApiBridgeResponseCallBack<Get12306BindStatusRequestOption, Get12306BindStatusResult, AbstractApiCallback<Get12306BindStatusRequestOption, Get12306BindStatusResult>>(
				context, option, new Get12306BindStatusResult(), requestCallback, false);
		// Bind status, login status and login init share one shape: a fresh option, defaults only,
		// and validation off. They differ only in option and result types and endpoint constant.
		action.requestHttp(context, RailwayHusky.GET_12306_BIND_STATUS, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 获取12306登录状态(是否登录)
	 * 
	 * @param isShowNetworkPop
	 * @param requestCallback
	 */
	public void get12306LoginStatus(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<Get12306LoginStatusRequestOption, Get12306LoginStatusResult> requestCallback) {
		Get12306LoginStatusRequestOption option = new Get12306LoginStatusRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306LoginStatusRequestOption, Get12306LoginStatusResult, AbstractApiCallback<Get12306LoginStatusRequestOption, Get12306LoginStatusResult>> apiCallBack = new ApiBridgeResponseCallBack<Get12306LoginStatusRequestOption, Get12306LoginStatusResult, AbstractApiCallback<Get12306LoginStatusRequestOption, Get12306LoginStatusResult>>(
				context, option, new Get12306LoginStatusResult(), requestCallback, false);
		// The login-status query carries no token set here. The callback receives
		// Get12306LoginStatusResult without bridge validation.
		action.requestHttp(context, RailwayHusky.GET_12306_LOGIN_STATUS, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 12306登录初始化
	 */
	public void get12306LoginInit(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<Get12306LoginInitRequestOption, Get12306LoginInitResult> requestCallback) {
		Get12306LoginInitRequestOption option = new Get12306LoginInitRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<Get12306LoginInitRequestOption, Get12306LoginInitResult, AbstractApiCallback<Get12306LoginInitRequestOption, Get12306LoginInitResult>> apiCallBack = new ApiBridgeResponseCallBack<Get12306LoginInitRequestOption, Get12306LoginInitResult, AbstractApiCallback<Get12306LoginInitRequestOption, Get12306LoginInitResult>>(
				context, option, new Get12306LoginInitResult(), requestCallback, false);
		// Login init is sent to JSONTASK_12306_GETRANDOMCODE_USERTOKEN, which is distinct from the
		// _NEW captcha constant used by get12306CheckCode, and it answers with
		// Get12306LoginInitResult.
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_GETRANDOMCODE_USERTOKEN, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 登录12306
	 */
	public void get12306LoginOn(Context context, boolean isShowNetworkPop, String user12306, String password12306,
			String randCode, String userToken,
			final AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult> requestCallback) {
		Get12306LoginOnRequestOption option = new Get12306LoginOnRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		// These are the same four inputs, mapped to the same option field names, as the binding
		// method above, but they go to the login endpoint and come back as Get12306LoginOnResult.
		option.user = user12306;
		option.password = password12306;
		option.randCode = randCode;
		option.userToken = userToken;
		ApiBridgeResponseCallBack<Get12306LoginOnRequestOption, Get12306LoginOnResult, AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult>> apiCallBack = new ApiBridgeResponseCallBack<Get12306LoginOnRequestOption, Get12306LoginOnResult, AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult>>(
				context, option, new Get12306LoginOnResult(), requestCallback, false);
		action.requestHttp(context, RailwayHusky.JSONTASK_12306_LOGIN, apiCallBack, isShowNetworkPop);
	}
	
	/**
	 * 后台登录12306请求
	 * 
	 * @param isShowNetworkPop
	 * @param requestCallback
	 */
	public void getBackgroundLogin12306(Context context, boolean isShowNetworkPop,
			final AbstractApiCallback<BaseRailwayRequestOption, BaseRailwayResponse> requestCallback) {
		// The base option and response types are used, so only the default fields are sent and the
		// callback is typed to BaseRailwayResponse.
		BaseRailwayRequestOption option = new BaseRailwayRequestOption();
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<BaseRailwayRequestOption, BaseRailwayResponse, AbstractApiCallback<BaseRailwayRequestOption, BaseRailwayResponse>> apiCallBack = new ApiBridgeResponseCallBack<BaseRailwayRequestOption, BaseRailwayResponse, AbstractApiCallback<BaseRailwayRequestOption, BaseRailwayResponse>>(
				context, option, new BaseRailwayResponse(), requestCallback, false);
		action.requestHttp(context, null, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 调12306创建订单接口
	 * 
	 * @param isShowNetworkPop
	 * @param option
	 * @param apiCallback
	 */
	public void submit12306OrderInfo(Context context, boolean isShowNetworkPop, SubmitOrder12306RequestOption option,
			final AbstractApiCallback<SubmitOrder12306RequestOption, SubmitOrder12306Result> apiCallback) {
		// The caller supplies the fully populated order option. This method only adds the defaults
		// and sends it with validation off.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<SubmitOrder12306RequestOption, SubmitOrder12306Result, AbstractApiCallback<SubmitOrder12306RequestOption, SubmitOrder12306Result>> apiCallBack = new ApiBridgeResponseCallBack<SubmitOrder12306RequestOption, SubmitOrder12306Result, AbstractApiCallback<SubmitOrder12306RequestOption, SubmitOrder12306Result>>(
				context, option, new SubmitOrder12306Result(), apiCallback, false);
		// The order-submission response comes back as SubmitOrder12306Result. Fetching the outcome
		// is a separate call to getOrderResult.
		action.requestHttp(context, RailwayHusky.JSONTASK_PassengerSubmitOrder, apiCallBack, isShowNetworkPop);
	}

	/**
	 * 获取12306订单提交后的执行结果
	 * 
	 * @param isShowNetworkPop
	 * @param option
	 * @param apiCallback
	 */
	public void getOrderResult(Context context, boolean isShowNetworkPop, GetOrderResultRequestOption option,
			final AbstractApiCallback<GetOrderResultRequestOption, GetOrderResultResult> apiCallback) {
		// Result lookup takes its own option. Nothing here carries data from
		// submit12306OrderInfo's result, so any link to the submitted order travels only through
		// fields the caller puts in option. Each call builds a new Action and bridge, so it can be
		// repeated.
		RailwayRequestJsonUtils.makeDefaultRequestOption(context, option);
		Action action = new Action();
		ApiBridgeResponseCallBack<GetOrderResultRequestOption, GetOrderResultResult, AbstractApiCallback<GetOrderResultRequestOption, GetOrderResultResult>> apiCallBack = new ApiBridgeResponseCallBack<GetOrderResultRequestOption, GetOrderResultResult, AbstractApiCallback<GetOrderResultRequestOption, GetOrderResultResult>>(
				context, option, new GetOrderResultResult(), apiCallback, false);
		// Validation is off, and the callback is typed to GetOrderResultResult, which the bridge
		// receives as a fresh empty instance.
		action.requestHttp(context, RailwayHusky.JSONTASK_GET12306OrderResult, apiCallBack, isShowNetworkPop);
	}

}
