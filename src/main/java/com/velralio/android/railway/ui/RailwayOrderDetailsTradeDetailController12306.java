/*
 * Drives the bottom pay bar and the expandable price breakdown on a railway order detail screen,
 * and starts payment for the shown order. setView must run first to bind the views and click
 * handlers; setData then stores the order and decides whether the pay bar shows and what total it
 * displays. Tapping the summary row toggles the breakdown, which is rebuilt from the stored order
 * each time it opens. Tapping pay either opens a general payment counter or runs a 12306 flow:
 * fetch a bank map, fill the shared bankNameList, show a picker, then request jump data for the
 * picked bank and open the 12306 pay screen.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayPayFor12306Activity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.Get12306JumpPayRequestOption;
import com.velralio.android.railway.api.entity.Get12306PayParamRequestOption;
import com.velralio.android.railway.api.entity.Get12306ThirdJumpPayRequestOption;
import com.velralio.android.railway.api.entity.Get12306ThirdPayParamRequestOption;
import com.velralio.android.railway.api.entity.MainOrderDetail;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.entity.Get12306PayUrlResponse;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the views, the current order, the merchant order id and the bank-name list as shared
 * state, so every handler below reads whatever setData and the latest bank-map response last
 * stored.
 */
public class RailwayOrderDetailsTradeDetailController12306 extends
		BaseUiController {

	public RailwayOrderDetailsTradeDetailController12306(Activity act) {
		super(act);
	}

	@Override
	public void setView(final Activity act) {
		super.setView(act);
		// Each lookup assumes the activity's layout holds these ids; a missing id leaves the field
		// null and the later setVisibility or setText call fails.
		this.orderPay = (TextView) act.findViewById(R.id.railway_detail_next);
		this.tradeDetailBtn = (LinearLayout) act
				.findViewById(R.id.railway_order_detail);
		this.tradeDetailIcon = (ImageView) act
				.findViewById(R.id.railway_order_detail_icon);
		this.tradeDetailTotalPriceLeft = (TextView) act
				.findViewById(R.id.railway_order_detail_price);
		this.tradeDetail = (LinearLayout) act
				.findViewById(R.id.railway_order_trade_detail);
		this.tradeDetailInsurance = (TextView) act
				.findViewById(R.id.railway_order_trade_detail_insurance);
		this.tradeDetailSeat = (TextView) act
				.findViewById(R.id.railway_order_trade_detail_seat);
		this.tradeDetailSeatPrice = (TextView) act
				.findViewById(R.id.railway_order_trade_detail_seat_price);
		this.tradeDetailRedUse = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_trade_red_use);
		this.tradeDetailBounsPrice = (TextView) act
				.findViewById(R.id.railway_order_fillin_trade_detail_hongbao_price);
		this.tradeDetailInsurancePrice = (TextView) act
				.findViewById(R.id.railway_order_trade_detail_insurance_price);
		this.rlRailwayOrderDetailInsurance = (RelativeLayout) act
				.findViewById(R.id.rl_railway_order_detail_insurance);

		this.tradeDetailTotalPrice = (TextView) act
				.findViewById(R.id.railway_order_trade_detail_total_price);
		this.railwayOrderPay = (LinearLayout) act
				.findViewById(R.id.railway_order_pay);
		this.railway_order_fillin_delivery_fee_use = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_delivery_fee_use);
		this.railway_order_fillin_trade_detail_delivery_fee = (TextView) act
				.findViewById(R.id.railway_order_fillin_trade_detail_delivery_fee);
		this.railway_order_fillin_trade_detail_delivery_fee_price = (TextView) act
				.findViewById(R.id.railway_order_fillin_trade_detail_delivery_fee_price);

		this.railway_order_fillin_delivery_use = (RelativeLayout) act
				.findViewById(R.id.railway_order_fillin_delivery_use);

		this.railway_order_fillin_trade_detail_delivery_cost = (TextView) act
				.findViewById(R.id.railway_order_fillin_trade_detail_delivery_cost);
		this.railway_order_fillin_trade_detail_delivery_cost_price = (TextView) act
				.findViewById(R.id.railway_order_fillin_trade_detail_delivery_cost_price);

		// Only the pay button, the summary row and the breakdown panel get this controller as
		// click listener, so onViewClick sees only these three ids.
		orderPay.setOnClickListener(this);
		tradeDetailBtn.setOnClickListener(this);
		// The breakdown panel is registered too, but onViewClick has no case for its id, so a tap
		// on the open panel falls to default and does nothing.
		tradeDetail.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_order_detail:
			doTradeDetailOpenOrClose();
			break;
		// Nothing happens until setData has supplied an order. The mode switch decides the route:
		// with its flag on, the general payment counter is used; otherwise the 12306 flow runs, in
		// its partner variant when isFromOther12306 is set.
		case R.id.railway_detail_next: {
			if (orderDetails != null) {
				RailwayModeSwitchModule switchModule = new RailwayModeSwitchModule(
						act, "", orderDetails.getMode());
				if (switchModule.isDaiFuOn()) {
					gotoPayment();// 跳转支付
				} else {
					if (isFromOther12306) {
						getThirdParty12306PayUrl();// 支持合作客户端的12306支付
					} else {
						get12306PayParams();// 12306支付
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Call after setView, because setPayLayoutShow writes straight into the bound views. The flag
	 * and merchant id stored here are read later by the pay handlers and the bank picker.
	 */
	public void setData(String merchantOrderId, boolean isFromOther12306,
			MainOrderDetail orderDetails) {
		this.orderDetails = orderDetails;
		this.isFromOther12306 = isFromOther12306;
		this.merchantOrderId = merchantOrderId;
		setPayLayoutShow(orderDetails);
	}

	/**
	 * 设置是否显示底部支付布局,和左侧的总额
	 * 
	 * @param orderDetails
	 */
	private void setPayLayoutShow(MainOrderDetail orderDetails) {
		// A null order hides the pay bar and leaves both total labels untouched.
		if (orderDetails == null) {
			railwayOrderPay.setVisibility(View.GONE);
		} else {
			// orderStatus is computed but the visibility test below passes the raw status string
			// to the module instead.
			int orderStatus = Utils.convertToInt(orderDetails.getOrderStatus(),
					-100);
			// The verify-failure argument is true only when the field equals "1"; null or any
			// other value counts as false. The pay bar shows only when the module allows the
			// bottom area and canPay is exactly "1".
			if (ElongOrderDetailModule.isShowBottomOther(
					orderDetails.getOrderStatus(), orderDetails.getMode(),
					((orderDetails.getIsVerifyFailure() == null) ? false
							: orderDetails.getIsVerifyFailure()
									.equals("1")), false)
			) {
				if (orderDetails.getCanPay() != null
					&& orderDetails.getCanPay().equals("1")) { // 可以支付字段为0时不显示底部支付布局
				railwayOrderPay.setVisibility(View.VISIBLE);
			} else {
				railwayOrderPay.setVisibility(View.GONE);
			}
			} else {
				railwayOrderPay.setVisibility(View.GONE);
			}
			// 设置总额
			int color = act.getResources().getColor(
					R.color.railway_order_trade_deatil_red);
			ForegroundColorSpan fcs = new ForegroundColorSpan(color);

			String allPrice = getAllPrice(orderDetails);

			// Example: an order price of "128" becomes 128.0 in getAllPrice, is formatted as
			// "128.0" and gives "总额 ： ¥ 128.0" before clearZeroDecimals runs. The red span starts
			// just after "¥", so the space and the amount are colored but the label is not.
			DecimalFormat format = new DecimalFormat("0.0");
			String totalPriceStr = new String(StringUtils
					.clearZeroDecimals("总额 ： ¥ "
							+ format.format(Utils.convertToDouble(allPrice, 0))));
			SpannableStringBuilder ssbTotal = new SpannableStringBuilder(
					totalPriceStr);
			ssbTotal.setSpan(fcs, totalPriceStr.indexOf("¥") + 1,
					totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailTotalPrice.setText(ssbTotal);
			// The left-hand label uses the unformatted getAllPrice string, so it can keep more
			// decimals than the one-place total in the panel.
			tradeDetailTotalPriceLeft.setText(StringUtils
					.clearZeroDecimals("¥ " + allPrice));
		}
	}

	/**
	 * Open state is read from the panel's visibility, not kept in a separate flag.
	 */
	public boolean isTradeDetailOpen() {
		return tradeDetail.getVisibility() == View.VISIBLE;
	}

	/**
	 * Mirrors the closing branch of doTradeDetailOpenOrClose; gotoPayment calls it so the panel is
	 * collapsed before the payment screen opens.
	 */
	public void closeTradeDetail() {
		closeTranslucentView();
		tradeDetail.setVisibility(View.GONE);
		tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_close);
	}

	private void doTradeDetailOpenOrClose() {
		if (orderDetails != null) {
			// Each opening rebuilds every row from orderDetails, so a new order passed to setData
			// shows up the next time the panel opens.
			if (tradeDetail.getVisibility() == View.GONE) {
				tradeDetail.setVisibility(View.VISIBLE);
				tradeDetailIcon
						.setImageResource(R.drawable.railway_pay_detail_open);
				openTranslucentView();
				initTradeDetail(orderDetails);
			} else {
				closeTranslucentView();
				tradeDetail.setVisibility(View.GONE);
				tradeDetailIcon
						.setImageResource(R.drawable.railway_pay_detail_close);
			}
		}
	}

	/**
	 * Hook with an empty body here; the open and close paths call it and its pair below around
	 * each visibility change.
	 */
	public void openTranslucentView() {

	}

	public void closeTranslucentView() {

	}

	/**
	 * Parses the order price leniently: a null order gives "0", and an unparsable price gives
	 * "0.0" through the default of 0. A valid value comes back as Double text, such as "99.5".
	 */
	public static String getAllPrice(MainOrderDetail orderDetails) {
		if (orderDetails == null) {
			return "0";
		} else {
			return String.valueOf(Utils.convertToDouble(
					orderDetails.getOrderPrice(), 0));
		}

	}

	/**
	 * Fills each row of the breakdown: seat, insurance, bonus deduction and total. Both delivery
	 * rows are always hidden. One red span object is reused for every row.
	 */
	private void initTradeDetail(final MainOrderDetail orderDetails) {
		if (orderDetails != null) {
			String allPrice = getAllPrice(orderDetails);
			String seatType = orderDetails.getSeatTypeName();
			if (TextUtils.isEmpty(seatType)) {
				try {
					seatType = orderDetails.getSeatTypeName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			int color = act.getResources().getColor(
					R.color.railway_order_trade_deatil_red);
			ForegroundColorSpan fcs = new ForegroundColorSpan(color);

			// 座位费用
			tradeDetailSeat.setText(seatType + "(共" + orderDetails.getTicketNum()
                    + "人)");

			DecimalFormat format = new DecimalFormat("0.0");
			// The seat row shows ticket price plus saveAmount, so the bonus line below subtracts
			// back to the order total. Example: 95 + 5 gives "¥ 100.0"; the span from index 1
			// colors everything after "¥".
			String seatPrice = StringUtils.clearZeroDecimals("¥ "
					+ String.valueOf(Utils.convertToDouble(
							orderDetails.getTicketPrice(), 0)
							+ Utils.convertToDouble(
									orderDetails.getSaveAmount(), 0)));

			SpannableStringBuilder ssbSeat = new SpannableStringBuilder(
					seatPrice);

			ssbSeat.setSpan(fcs, 1, seatPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tradeDetailSeatPrice.setText(ssbSeat);

			String insurancePrice = null;

			int insuranceNum = Utils.convertToInt(
					orderDetails.getInsuranceNum(), 0);
			String insuranceUnitPrice = orderDetails.getInsuranceUnitPrice();

			// The insurance row shows only when both the count and the unit price are present and
			// the count is non-zero.
			if (insuranceNum == 0   || Utils.isEmptyString(insuranceUnitPrice)) {
				rlRailwayOrderDetailInsurance.setVisibility(View.GONE);
			} else {// 显示保险
				rlRailwayOrderDetailInsurance.setVisibility(View.VISIBLE);
				// The unit price is parsed as an int, with 20 used if parsing fails, and formatted
				// to one decimal. Example: unit price "20" with 3 copies gives "20.0", then 20.0 ×
				// 3 = 60.0, shown as "¥ 60.0".
				insurancePrice = (format.format(Utils.convertToInt(
						orderDetails.getInsuranceUnitPrice(), 20)));
				tradeDetailInsurance.setText("保险(共" + insuranceNum + "份)");
				String insuranceTotalPrice = StringUtils
						.clearZeroDecimals("¥ "
								+ format.format(Utils.convertToDouble(
										insurancePrice, 0) * insuranceNum));
				SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(
						insuranceTotalPrice);
				ssbInsurance.setSpan(fcs, 1, insuranceTotalPrice.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tradeDetailInsurancePrice.setText(ssbInsurance);

			}

			// The bonus row appears only for a positive saveAmount. Example: 5 gives "— ¥ 5.0",
			// red from just after "¥".
			if (orderDetails.getSaveAmount() > 0) {
				tradeDetailRedUse.setVisibility(View.VISIBLE);
				String bonusPrice = (StringUtils
						.clearZeroDecimals("— ¥ "
								+ format.format(orderDetails.getSaveAmount())));

				SpannableStringBuilder ssbBonus = new SpannableStringBuilder(
						bonusPrice);

				ssbBonus.setSpan(fcs, bonusPrice.indexOf("¥") + 1,
						bonusPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				tradeDetailBounsPrice.setText(ssbBonus);
			} else {
				tradeDetailRedUse.setVisibility(View.GONE);
			}

			railway_order_fillin_delivery_use.setVisibility(View.GONE);
			railway_order_fillin_delivery_fee_use.setVisibility(View.GONE);

			// 总额
			String totalPriceStr = new String(StringUtils
					.clearZeroDecimals("总额 ： ¥ "
							+ format.format(Utils.convertToDouble(allPrice, 0))));
			SpannableStringBuilder ssbTotal = new SpannableStringBuilder(
					totalPriceStr);
			ssbTotal.setSpan(fcs, totalPriceStr.indexOf("¥") + 1,
					totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailTotalPrice.setText(ssbTotal);
			tradeDetailTotalPriceLeft.setText(StringUtils
					.clearZeroDecimals("¥ " + allPrice));
		}
	}

	private void gotoPayment() {
		// The breakdown is collapsed first, whether or not the order passes the check below.
		closeTradeDetail();

		// Without an order or a gorder id no payment screen opens and the tap only collapses the
		// panel.
		if (orderDetails != null
				&& !Utils.isEmptyString(orderDetails.getGorderId())) {

			String allPrice = getAllPrice(orderDetails);

			String m_gorderId = orderDetails.getGorderId();
			String m_orderId = orderDetails.getOrderId();
			String seatType = orderDetails.getSeatTypeName();
			if (TextUtils.isEmpty(seatType)) {
				try {
					seatType = orderDetails.getSeatTypeName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Intent intent = new Intent(act, RailwayPaymentCounterImpl.class);
			// The extras are the payment counter's inputs: payFrom 3, the gorder id as orderId,
			// the trade token and the notify URL. The WeChat-pay preference flag is reset to false
			// before launch.
			intent.putExtra("payFrom", 3);
			WXSharedPreferencesTools.getInstance().setIsWeiXinPay(act, false);
			intent.putExtra("orderId", m_gorderId);
			intent.putExtra("PaymentConstants.", m_orderId);
			intent.putExtra("tradeToken", orderDetails.getToken());
			intent.putExtra("notifyUrl", orderDetails.getNotifyUrl());

			String insuranceUnitPriceStr = orderDetails.getInsuranceUnitPrice();

			Double ups = 0d;
			// Unlike the convert helpers elsewhere, Double.valueOf and Integer.valueOf here throw
			// on non-numeric text rather than falling back to a default.
			if (!Utils.isEmptyString(insuranceUnitPriceStr)) {
				ups = Double.valueOf(insuranceUnitPriceStr);
			}

			String insuranceNumStr = orderDetails.getInsuranceNum();
			int insuranceNum = 0;
			if (!Utils.isEmptyString(insuranceNumStr)) {
				insuranceNum = Integer.valueOf(insuranceNumStr);
			}

			intent.putExtra("totalPrice",
					Utils.convertToDouble(allPrice, 0));
			intent.putExtra("weiXinProductName", "艺龙网火车票订单支付");
			intent.putExtra("isCanback", true);
			// 支付页展示的车次、坐席、张数及出发到达信息
			intent.putExtra("descTitle", orderDetails.getTrainNumber()+ "    " + orderDetails.getStartStationName() + "——" + orderDetails.getEndStationName());
			// Integer.valueOf on the ticket count boxes the number, which is concatenated as plain
			// digits, such as "二等座\t2张".
			intent.putExtra("descSubhead", seatType + "\t" + Integer.valueOf(orderDetails.getTicketNum()) +"张");
			intent.putExtra("descInfo",  orderDetails.getTrainStartTime() + "出发" + "  " + orderDetails.getTrainEndTime() + "到达");
			// Launched for result under ACTIVITY_PAYMENT, the only request code onActivityResult
			// reports as handled.
			act.startActivityForResult(intent,
					ACTIVITY_PAYMENT);
		}
	}

	/**
	 * Returns true only for the payment-counter request; results under ACTIVITY_PAY_FOR_12306 fall
	 * to default and return false for the caller to handle.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_PAYMENT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Enabled restores the normal drawable background; disabled swaps in a flat gray color, so the
	 * look follows the clickable state.
	 */
	public void setPayButtonEnable(boolean isEnable) {
		orderPay.setEnabled(isEnable);
		if (isEnable) {
			orderPay.setBackgroundResource(R.drawable.railway_order_tradedetail_unpressed);
		} else {
			orderPay.setBackgroundColor(act.getResources().getColor(
					R.color.railway_order_detail_gray));
		}
	}

	/**
	 * 三方（与12306合作） 获取12306支付参数
	 */
	private void getThirdParty12306PayUrl() {
		// The partner variant keys the request on merchantOrderId from setData and the stored
		// 12306 user token, not on the order's own ids.
		Get12306ThirdPayParamRequestOption option = new Get12306ThirdPayParamRequestOption();
		option.isGetRequest = true;
		option.merchantOrderId = merchantOrderId;
		option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
		oms12306Api api = new oms12306Api();
		api.get12306ThirdPayParam(
        act,
				true,
				option,
				new AbstractApiCallback<Get12306ThirdPayParamRequestOption, Get12306PayUrlResponse>() {
					@Override
					public void onTaskPost(ElongRequest request,
							Get12306ThirdPayParamRequestOption option,
							Get12306PayUrlResponse payUrlFor12306) {
						// A null response ends quietly; an empty or missing bank map shows a toast
						// instead of an empty picker.
						if (payUrlFor12306 == null) {
							return;
						}
						if (payUrlFor12306.bankId == null
								|| payUrlFor12306.bankId.size() == 0) {
							ToastUtils.showInfo(act, null, "未获取到有效支付参数");
							return;
						}

						// bankNameList is cleared and refilled in the map's iteration order. The
						// picker's selected index is later mapped back through this same list, so
						// the list must not change while the dialog is open.
						bankNameList.clear();
						for (Map.Entry<String, String> e : payUrlFor12306.bankId
								.entrySet()) {
							bankNameList.add(e.getKey());
						}

						Utils.popupValueSingleCheckList(act, 1, "选择支付方式",
								new ArrayAdapter<String>(act,
                                R.layout.checklist_item,
                                R.id.checklist_item_text, bankNameList), -1,
										new GetPayParamUrlSelectorListener(
										payUrlFor12306));

					}

				});
	}

	/**
	 * 三方（与12306合作） 跳转12306支付
	 */
	private void getThirdParty12306PayJump(final String bankId,
			final String curBankName) {

		// Second step of the partner flow: asks for jump data for the picked bank. The JSON
		// response goes unchanged as a string to the 12306 pay screen, with the bank name for
		// display.
		Get12306ThirdJumpPayRequestOption option = new Get12306ThirdJumpPayRequestOption();
		option.isGetRequest = true;
		option.merchantOrderId = merchantOrderId;
		option.bankId = bankId;
		option.userToken =Railway_12306_AccountInfo.getInstance()
				.getUserToken();
		oms12306Api api = new oms12306Api();
		api.get12306ThirdJumpPay(
        act,
				true,
				option,
				new AbstractApiCallback<Get12306ThirdJumpPayRequestOption, JSONObject>() {
					@Override
					public void onTaskPost(ElongRequest request,
							Get12306ThirdJumpPayRequestOption option,
							JSONObject response) {
						if (response == null) {
							return;
						}
						Intent jumpayIntent = new Intent(act,
								RailwayPayFor12306Activity.class);
						jumpayIntent.putExtra("12306_PAY_DATA",
								response.toJSONString());
						jumpayIntent.putExtra("bankName", curBankName);

						act.startActivityForResult(jumpayIntent,
								ACTIVITY_PAY_FOR_12306);

					}

				});
	}

	/**
	 * 12306支付
	 */
	private void jump12306Pay(final String bankId, final String curBankName) {

		Get12306JumpPayRequestOption option = new Get12306JumpPayRequestOption();

		// The uid is the device id for a guest and the member card number for a logged-in user, in
		// both direct 12306 requests.
		if (!User.getInstance().isLogin()) {
			option.uid = Utils.getDeviceID(act);
		} else {
			option.uid = User.getInstance().getCardNo() + "";
		}
		// orderDetails is read without a null check; only the pay path reaches here, after
		// onViewClick has checked the order.
		option.orderId = orderDetails.getOrderId();
		option.userToken = Railway_12306_AccountInfo.getInstance()
				.getUserToken();
		option.bankId = bankId;
		oms12306Api api = new oms12306Api();
		api.get12306JumpPay(
        act,
				true,
				option,
				new AbstractApiCallback<Get12306JumpPayRequestOption, JSONObject>() {
					@Override
					public void onTaskPost(ElongRequest request,
							Get12306JumpPayRequestOption option,
							JSONObject response) {
						if (response == null) {
							return;
						}
						Intent jumpayIntent = new Intent(act,
                                RailwayPayFor12306Activity.class);
                        jumpayIntent
												.putExtra("12306_PAY_DATA",
														response.toJSONString());
						jumpayIntent.putExtra("bankName", curBankName);

						act.startActivityForResult(jumpayIntent,
								ACTIVITY_PAY_FOR_12306);

					}

				});
	}

	/**
	 * 获取12306支付参数
	 */
	private void get12306PayParams() {

		// First step of the direct flow: sends the gorder id, order id, uid and 12306 token, then
		// treats the response exactly as the partner variant does, ending in the same bank picker.
		Get12306PayParamRequestOption option = new Get12306PayParamRequestOption();

		if (!User.getInstance().isLogin()) {
			option.uid = Utils.getDeviceID(act);
		} else {
			option.uid = User.getInstance().getCardNo() + "";
		}
		option.gorderId = orderDetails.getGorderId();
		option.orderId = orderDetails.getOrderId();
		option.userToken = Railway_12306_AccountInfo.getInstance()
				.getUserToken();
		oms12306Api api = new oms12306Api();
		api.get12306PayParam(
        act,
				true,
				option,
				new AbstractApiCallback<Get12306PayParamRequestOption, Get12306PayUrlResponse>() {
					@Override
					public void onTaskPost(ElongRequest request,
							Get12306PayParamRequestOption option,
							Get12306PayUrlResponse payUrlFor12306) {
						if (payUrlFor12306 == null) {
							return;
						}
						if (payUrlFor12306.bankId == null
								|| payUrlFor12306.bankId.size() == 0) {
							ToastUtils.showInfo(act, null, "未获取到有效支付参数");
							return;
						}

						bankNameList.clear();
						for (Map.Entry<String, String> e : payUrlFor12306.bankId
								.entrySet()) {
							bankNameList.add(e.getKey());
						}

						Utils.popupValueSingleCheckList(act, 1, "选择支付方式",
								new ArrayAdapter<String>(act,
                                R.layout.checklist_item,
                                R.id.checklist_item_text, bankNameList), -1,
										new GetPayParamUrlSelectorListener(
										payUrlFor12306));

					}

				});
	}

	/**
	 * Bridges the bank picker to the jump request: turns the picked index back into a bank name
	 * through bankNameList, then looks up that name's id in the response the picker was built
	 * from.
	 */
	class GetPayParamUrlSelectorListener implements IValueSelectorListener {
		Get12306PayUrlResponse payUrlFor12306;

		public GetPayParamUrlSelectorListener(
				Get12306PayUrlResponse payUrlFor12306) {
			this.payUrlFor12306 = payUrlFor12306;
		}

		@Override
		public void onValueSelected(int id, Object... values) {
			// An empty list or a blank bank name means no usable parameters, and a toast asks the
			// user to pay again.
			if (bankNameList != null && bankNameList.size() != 0) {
				// values[0] holds the picked position; it is converted leniently to an int, with
				// -1 as the fallback, before indexing the list.
				String bankName = bankNameList.get(Utils.convertToInt(
						values[0], -1));

				if (!StringUtils.isEmpty(bankName) && payUrlFor12306 != null) {
					String bankId = payUrlFor12306.bankId.get(bankName);
					// isFromOther12306 is read when the bank is picked, not when the picker opens,
					// so it chooses between the partner and direct jump requests.
					if (isFromOther12306) {
						getThirdParty12306PayJump(bankId, bankName);
					} else {
						jump12306Pay(bankId, bankName);
					}
				} else {
					ToastUtils.showToast(act, "支付参数已经失效，请重新支付。");
					return;
				}

			} else {
				ToastUtils.showToast(act, "支付参数已经失效，请重新支付。");
				return;
			}
		}
	}

	/**
	 * View references bound in setView; null until it runs.
	 */
	LinearLayout railwayOrderPay;
	RelativeLayout rlRailwayOrderDetailInsurance;

	LinearLayout tradeDetailBtn;
	TextView tradeDetailSeat;
	TextView tradeDetailSeatPrice;
	TextView tradeDetailInsurance;
	TextView tradeDetailInsurancePrice;
	TextView tradeDetailBounsPrice;
	RelativeLayout tradeDetailRedUse;
	RelativeLayout railway_order_fillin_delivery_fee_use;
	TextView railway_order_fillin_trade_detail_delivery_fee;
	TextView railway_order_fillin_trade_detail_delivery_fee_price;

	// 结算费
	RelativeLayout railway_order_fillin_delivery_use;
	TextView railway_order_fillin_trade_detail_delivery_cost;
	TextView railway_order_fillin_trade_detail_delivery_cost_price;

	TextView tradeDetailTotalPrice;

	LinearLayout tradeDetail;
	TextView orderPay;
	TextView tradeDetailTotalPriceLeft;
	/**
	 * The order from setData. Every display and payment path reads it, and the click handlers
	 * check it for null first.
	 */
	MainOrderDetail orderDetails;
	ImageView tradeDetailIcon;

	String merchantOrderId;

	/**
	 * Request codes for the screens this controller starts; only ACTIVITY_PAY_FOR_12306 and
	 * ACTIVITY_PAYMENT are passed to startActivityForResult here.
	 */
	private static final int ACTIVITY_PAY_FOR_12306 = 0;
	private static final int ACTIVITY_REFUND_TICKET_12306 = 1;
	private static final int ACTIVITY_PAYMENT = 2;
	private static final int OREDER_STATUS_HOLDIGN_SEAT_SUCCESS = 7;

	/**
	 * Shared between the bank-map callbacks, which fill it, and GetPayParamUrlSelectorListener,
	 * which reads it; the newest response replaces its contents.
	 */
	private List<String> bankNameList = new ArrayList<String>();

	boolean isFromOther12306;// 是否走的其他应用-12306合作项目。
}
