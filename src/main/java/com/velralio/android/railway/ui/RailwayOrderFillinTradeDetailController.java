/*
 * Builds and toggles the price breakdown panel of the order-fill screen. setView must run first to
 * look up every view and attach click listeners. Callers then store the figures with
 * updateDataHolder and may set mFreeChargePrice and mFreeChargeTitle directly. A tap on the detail
 * button or the price bar calls doTradeDetailOpenOrClose, which runs the updateTradeDetailData
 * hook, rewrites each row from the holder and flips the panel between shown and hidden.
 * updateTradeDetailData, openTranslucentView and closeTranslucentView are empty hooks, and
 * closeTradeDetail hides the panel from outside.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 交易详情
 */
public class RailwayOrderFillinTradeDetailController extends BaseUiController{
	
	private  TextView tradeDetailRedPrice;
	private  RelativeLayout tradeDetailRedUse;
	private  LinearLayout tradeDetail;
	private  TextView tradeDetailSeat;
	private  TextView tradeDetailSeatPrice;
	private  TextView tradeDetailInsurancePrice;
	private  RelativeLayout tradeIsUseInsurance;
	private  TextView insuranceSize;
	private  TextView tradeDetailTotalPrice;
	private  LinearLayout tradeDetailBtn;
	private  ImageView tradeDetailIcon;
	private LinearLayout ll_orderfillin_trade_detail_student_tips;
	private RelativeLayout railway_order_fillin_delivery_fee_use;
	private TextView railway_order_fillin_trade_detail_delivery_fee;
	private TextView railway_order_fillin_trade_detail_delivery_fee_price;
	private RelativeLayout railway_order_fillin_delivery_use;
	private TextView railway_order_fillin_trade_detail_delivery_cost;
	private TextView railway_order_fillin_trade_detail_delivery_cost_price;
	private RelativeLayout railway_order_fillin_free_charge;
	private TextView railway_order_fillin_trade_detail_free_charge;
	private TextView railway_order_fillin_trade_detail_free_charge_price;
	private RelativeLayout railway_order_fillin_discount;
 	private TextView railway_order_fillin_trade_detail_discount_price;
 	private LinearLayout ll_order_detail_all_price;
	/**
	 * Read directly when the panel is rebuilt, not taken from the holder; 0 or below hides the
	 * free-ride row.
	 */
	public int mFreeChargePrice;
	public String mFreeChargeTitle;
	private TextView railway_order_trains_price;
 	
	public RailwayOrderFillinTradeDetailController(Activity act) {
		super(act);
	}
	public void setView(Activity act) {
		super.setView(act);
		tradeDetailRedPrice = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_hongbao_price);
		tradeDetailRedUse = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_trade_red_use);
		tradeDetail = (LinearLayout) act.findViewById(R.id.railway_order_fillin_trade_detail);
		tradeDetailSeat = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_seat);
		tradeDetailSeatPrice = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_seat_price);
		tradeDetailInsurancePrice = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_insurance_price);
		tradeIsUseInsurance = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_insurance_use);
		insuranceSize = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_insurance);
		tradeDetailTotalPrice = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_total_price);
		tradeDetailBtn = (LinearLayout) act.findViewById(R.id.railway_order_detail);
		tradeDetailIcon = (ImageView) act.findViewById(R.id.railway_order_detail_icon);
		railway_order_fillin_delivery_fee_use = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_delivery_fee_use);
		railway_order_fillin_trade_detail_delivery_fee = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_delivery_fee);
		railway_order_fillin_trade_detail_delivery_fee_price = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_delivery_fee_price);
		railway_order_fillin_delivery_use = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_delivery_use);
		railway_order_fillin_trade_detail_delivery_cost = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_delivery_cost);
		railway_order_fillin_trade_detail_delivery_cost_price = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_delivery_cost_price);
		railway_order_trains_price = (TextView) act.findViewById(R.id.railway_order_detail_price);
		railway_order_fillin_discount = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_discount);
		railway_order_fillin_trade_detail_discount_price = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_discount_price);
		railway_order_fillin_free_charge = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_free_charge);
		railway_order_fillin_trade_detail_free_charge = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_free_charge);
		railway_order_fillin_trade_detail_free_charge_price = (TextView) act.findViewById(R.id.railway_order_fillin_trade_detail_free_charge_price);
		ll_order_detail_all_price = (LinearLayout) act.findViewById(R.id.ll_order_detail_all_price);
		ll_orderfillin_trade_detail_student_tips = (LinearLayout) act.findViewById(R.id.ll_orderfillin_trade_detail_student_tips);
		
		// tradeDetail gets this listener too, but onViewClick acts only on the other two ids, so a
		// tap on the open panel itself does nothing here beyond the base handling.
		tradeDetailBtn.setOnClickListener(this);
		tradeDetail.setOnClickListener(this);
		ll_order_detail_all_price.setOnClickListener(this);
	}
	
	/**
	 * Created on the first updateDataHolder call; until then doTradeDetailOpenOrClose draws
	 * nothing.
	 */
	private TradeDetialDataHolder holder = null;
	/**
	 * Replaces every holder field it takes on each call rather than merging; nothing is redrawn
	 * until the panel is next toggled.
	 */
	public void updateDataHolder(String seatTypeName,int selectedCustomerNum,String seatPrice,boolean isShowInsurance,int insuranceAmount,double insuranceOnePrice,
			boolean isShowTrainRed,double trainBounsPrice,double totalAmount,boolean isShowTicketCost,double sendTicketCost,double sendTicketFee,
			boolean isShowDiscount,double discount,ArrayList<Passenger> selectedPassengers){
		
		if (null == holder) {
			holder = new TradeDetialDataHolder();
		}
		
		holder.seatTypeName = seatTypeName;
		holder.selectedCustomerNum = selectedCustomerNum;
		holder.seatPrice = seatPrice;
		holder.isShowInsurance = isShowInsurance;
		holder.insuranceAmount = insuranceAmount;
		holder.insuranceOnePrice = insuranceOnePrice;
		holder.isShowTrainRed = isShowTrainRed;
		holder.trainBounsPrice = trainBounsPrice;
		holder.totalAmount = totalAmount;
		holder.isShowTicketCost = isShowTicketCost;
		holder.sendTicketCost = sendTicketCost;
		holder.sendTicketFee = sendTicketFee;
		holder.isShowDiscount = isShowDiscount;
		holder.discount = discount;
		holder.selectedPassengers = selectedPassengers;
	}
	 
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.ll_order_detail_all_price:
		case R.id.railway_order_detail:
			doTradeDetailOpenOrClose();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the railway_price_pattern string resource as the format; setView must have run or the
	 * target view is null.
	 */
	public void setTotalPrice(double totalPrice){
		railway_order_trains_price.setText(String.format(act.getString(R.string.railway_price_pattern), totalPrice));
	}
	
	/**
	 * Returns true only when it actually hid the panel, so a caller can tell whether anything was
	 * closed.
	 */
	public boolean closeTradeDetail() {
		if (View.GONE != tradeDetail.getVisibility()) {
			tradeDetail.setVisibility(View.GONE);
			closeTranslucentView();
			tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_close_red);
			return true;
		}	
		return false;
	}
	
	/**
	 * 订单详情和点击
	 */
	private  void doTradeDetailOpenOrClose() {
		
		// Runs before the holder is read, so an override can call updateDataHolder here and have
		// the fresh figures drawn.
		updateTradeDetailData();
		
		int color;
		ForegroundColorSpan fcs;
		DecimalFormat format;
		String seatPrice;
		SpannableStringBuilder ssbSeat;
		String insurancePrice;
		SpannableStringBuilder ssbInsurance;
		String redPrice;
		SpannableStringBuilder ssbRedPrice;
		String costPrice;
		SpannableStringBuilder costsbTotal;
		String feePrice;
		SpannableStringBuilder feesbTotal;
		String discountPrice;
		SpannableStringBuilder discountsbTotal;
		String totalPrice;
		SpannableStringBuilder ssbTotal;
		
		// With no holder or no passengers the method returns without drawing or toggling, so the
		// panel cannot open before a passenger is chosen.
		if (holder != null &&
				holder.selectedCustomerNum > 0) {
			color = act.getResources().getColor(R.color.railway_order_trade_deatil_red);
			fcs = new ForegroundColorSpan(color);
			// DecimalFormat "0.0" keeps one decimal place with half-even rounding, e.g. 12.25
			// becomes "12.2" and 40 becomes "40.0"; StringUtils.clearZeroDecimals then
			// post-processes each string.
			format = new DecimalFormat("0.0");
			tradeDetailSeat.setText(holder.seatTypeName + "(共" + holder.selectedCustomerNum + "人)");
			// Seat total is the per-seat price times the passenger count, with an unparsable price
			// taken as 0.0: seatPrice "54.5" and 2 passengers give 109.0, shown as "￥ 109.0".
			seatPrice = StringUtils.clearZeroDecimals("￥ " + format.format(Utils.convertToDouble(holder.seatPrice,0.0) * holder.selectedCustomerNum));
			ssbSeat = new SpannableStringBuilder(seatPrice);
			// Starting at index 1 leaves the leading ￥ in the default colour and colours the rest
			// red; later rows get the same effect by searching for ￥.
			ssbSeat.setSpan(fcs, 1, seatPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailSeatPrice.setText(ssbSeat);
			
			// Both conditions are needed: policies counted with the flag off still hide the row.
			if (holder.insuranceAmount > 0 &&
					holder.isShowInsurance) {
				insuranceSize.setText("保险(共" + holder.insuranceAmount + "份)");
				tradeIsUseInsurance.setVisibility(View.VISIBLE);
				// E.g. 3 policies at 20.0 each show "￥ 60.0" beside "保险(共3份)".
				insurancePrice = StringUtils.clearZeroDecimals("￥ " + format.format(holder.insuranceOnePrice * holder.insuranceAmount));
				ssbInsurance = new SpannableStringBuilder(insurancePrice);
				ssbInsurance.setSpan(fcs, 1, insurancePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tradeDetailInsurancePrice.setText(ssbInsurance);
			} else {
				tradeIsUseInsurance.setVisibility(View.GONE);
			}
	
			if (holder.isShowTrainRed) {
				// Deductions such as this bonus and the discount carry a leading dash; the span
				// starts after ￥, so the dash and symbol stay uncoloured.
				redPrice = StringUtils.clearZeroDecimals("— ￥ " + format.format(holder.trainBounsPrice));
				ssbRedPrice = new SpannableStringBuilder(redPrice);
				ssbRedPrice.setSpan(fcs, redPrice.indexOf("￥") + 1, redPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tradeDetailRedPrice.setText(ssbRedPrice);
				tradeDetailRedUse.setVisibility(View.VISIBLE);
			} else {
				tradeDetailRedUse.setVisibility(View.GONE);
			}
			
			// Delivery cost and purchase fee share the isShowTicketCost flag but are checked
			// separately, so a negative value hides only its own row while zero still shows one.
			if (holder.sendTicketCost >= 0.0 &&
					holder.isShowTicketCost) {
				railway_order_fillin_delivery_use.setVisibility(View.VISIBLE);
				costPrice = StringUtils.clearZeroDecimals("￥ " + format.format(holder.sendTicketCost));
				costsbTotal = new SpannableStringBuilder(costPrice);
				costsbTotal.setSpan(fcs, costPrice.indexOf("￥") + 1, costPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				railway_order_fillin_trade_detail_delivery_cost_price.setText(costsbTotal);
			} else {
				railway_order_fillin_delivery_use.setVisibility(View.GONE);
			}
			
			if (holder.sendTicketFee >= 0.0 &&
					holder.isShowTicketCost) {
				railway_order_fillin_delivery_fee_use.setVisibility(View.VISIBLE);
				// The label counts one fee per passenger, but the amount shown is sendTicketFee as
				// given, not multiplied.
				railway_order_fillin_trade_detail_delivery_fee.setText("火车票代购费(共" + holder.selectedCustomerNum + "份)");
				feePrice = StringUtils.clearZeroDecimals("￥ " + format.format(holder.sendTicketFee));
				feesbTotal = new SpannableStringBuilder(feePrice);
				feesbTotal.setSpan(fcs, feePrice.indexOf("￥") + 1, feePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				railway_order_fillin_trade_detail_delivery_fee_price.setText(feesbTotal);
			} else {
				railway_order_fillin_delivery_fee_use.setVisibility(View.GONE);
			}
			
			if (holder.isShowDiscount &&
					holder.discount >= 0.0) {
				railway_order_fillin_discount.setVisibility(View.VISIBLE);
				discountPrice = StringUtils.clearZeroDecimals("— ￥ " + format.format(holder.discount));
				discountsbTotal = new SpannableStringBuilder(discountPrice);
				discountsbTotal.setSpan(fcs, discountPrice.indexOf("￥") + 1, discountPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				railway_order_fillin_trade_detail_discount_price.setText(discountsbTotal);
			} else {
				railway_order_fillin_discount.setVisibility(View.GONE);
			}
			
			//免费乘车
			if (mFreeChargePrice>0) {
				railway_order_fillin_free_charge.setVisibility(View.VISIBLE);
				railway_order_fillin_trade_detail_free_charge.setText(mFreeChargeTitle);
				// The int free-ride price passes through the same one-decimal format, so 5 becomes
				// "￥ 5.0".
				String freeChargePrice = StringUtils.clearZeroDecimals("￥ " + format.format(mFreeChargePrice));
				SpannableStringBuilder freeChargeSsb = new SpannableStringBuilder(freeChargePrice);
				freeChargeSsb.setSpan(fcs, freeChargePrice.indexOf("￥") + 1, freeChargeSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				railway_order_fillin_trade_detail_free_charge_price.setText(freeChargeSsb);
			} else {
				railway_order_fillin_free_charge.setVisibility(View.GONE);
			}
			
			// The total is shown exactly as passed in totalAmount; it is not recomputed from the
			// rows above, so the caller must keep it consistent with them.
			totalPrice = StringUtils.clearZeroDecimals("总额 ： ￥ " + format.format(holder.totalAmount));
			ssbTotal = new SpannableStringBuilder(totalPrice);
			ssbTotal.setSpan(fcs, totalPrice.indexOf("￥") + 1, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailTotalPrice.setText(ssbTotal);
			
			if(isStudentInPassengers()){
				ll_orderfillin_trade_detail_student_tips.setVisibility(View.VISIBLE);
			}else{
				ll_orderfillin_trade_detail_student_tips.setVisibility(View.GONE);
			}
			
			// Rows are rewritten before this check, so even a tap that hides the panel refreshes
			// them first.
			if (View.GONE == tradeDetail.getVisibility()) {
				tradeDetail.setVisibility(View.VISIBLE);
				openTranslucentView();
				tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_open_red);
			} else {
				tradeDetail.setVisibility(View.GONE);
				closeTranslucentView();
				tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_close_red);
			}
			}
	}
	
	/**
	 * True when any passenger's passengerTypeCode equals "2"; holder.selectedPassengers must be
	 * non-null or the loop throws NullPointerException.
	 */
	private boolean isStudentInPassengers(){
		for(Passenger passenger:holder.selectedPassengers){
			if(TextUtils.equals(passenger.passengerTypeCode, "2")){
				return true;
			}
		}
		return false;
	}
	public void updateTradeDetailData(){
		
	}
	
	public void openTranslucentView(){
		
	}
	public void closeTranslucentView(){
		
	}
	
	/**
	 * Plain value store read only by doTradeDetailOpenOrClose and isStudentInPassengers.
	 */
	public static class TradeDetialDataHolder{
		String seatTypeName;// 选择的座位类型
		int selectedCustomerNum;// 选择乘车人的数量
		String seatPrice;// 选择的座位价格
		double deliverCost; // 送票费
		boolean isShowInsurance; // 是否展示保险
		int insuranceAmount; // 保险份数
		double insuranceOnePrice; //  一份保险的价格
		boolean isShowTrainRed;// 是否显示红包
		double trainBounsPrice;// 红包分量
		public double totalAmount;// 订单总额
		boolean isShowTicketCost;// 是否显示送票费和代购费
		public double sendTicketCost;// 送票费
		public double sendTicketFee;// 代购费
		public boolean isShowDiscount;// 是否显示折扣
		public double discount;// 折扣的数额
		ArrayList<Passenger> selectedPassengers;
		public int freeChargePrice;
	}

}
