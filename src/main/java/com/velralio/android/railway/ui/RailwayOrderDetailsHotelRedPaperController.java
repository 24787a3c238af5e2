/*
 * Decides whether a hotel bonus entry on the order details screen is shown, and handles taps on
 * the entry and on its close icon. setData stores the order id and H5 link, then picks visibility
 * in a fixed priority: a user close wins, then a usable H5 link, then the first bonus record's
 * flags. Tapping the entry either opens the H5 page in WebViewActivity or, when there is no usable
 * link, requests the bonus through omsTrainApi. A successful request hides the entry the same way
 * the close icon does. isForceClose persists across later setData calls, so a dismissed entry
 * stays hidden when the page refreshes.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BonusChargeRequestOption;
import com.velralio.android.railway.api.entity.BonusChargeResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RailwayOrderBouns;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.framework.netmid.ElongRequest;

import java.util.List;

public class RailwayOrderDetailsHotelRedPaperController extends BaseUiController{
	RelativeLayout railway_order_detail_get_hotel_redpaper;
	ImageView railway_order_details_get_hotel_icon_close;
	/**
	 * Set by the close icon or by a successful bonus request. Nothing in this class resets it, so
	 * once true it stays true for this controller's lifetime.
	 */
	boolean isForceClose=false;

	public RailwayOrderDetailsHotelRedPaperController(Activity act) {
		super(act);
	}
	
	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_detail_get_hotel_redpaper=(RelativeLayout) act.findViewById(R.id.railway_order_detail_get_hotel_redpaper);
		railway_order_details_get_hotel_icon_close=(ImageView) act.findViewById(R.id.railway_order_details_get_hotel_icon_close);
		
		
		railway_order_detail_get_hotel_redpaper.setOnClickListener(this);
		railway_order_details_get_hotel_icon_close.setOnClickListener(this);
	}
	/**
	 * The id and link are stored before the visibility checks, so a later tap always uses the most
	 * recent values. Example: an h5BonusUrl of "off" matches the case-insensitive OFF check, so
	 * visibility falls through to the bonus flags, and a tap will request the bonus instead of
	 * opening a page.
	 */
	public void setData(String gorderId,List<RailwayOrderBouns> orderBonuses,String h5BonusUrl){
		this.gorderId=gorderId;
		this.h5BonusUrl=h5BonusUrl;
		if(isForceClose){
			railway_order_detail_get_hotel_redpaper.setVisibility(View.GONE);
		}
		else if(!TextUtils.isEmpty(h5BonusUrl)&&!"OFF".equalsIgnoreCase(h5BonusUrl)){
			railway_order_detail_get_hotel_redpaper.setVisibility(View.VISIBLE);
		}
		else if(isShowGetHotelRedpaper(orderBonuses)){
			railway_order_detail_get_hotel_redpaper.setVisibility(View.VISIBLE);
		}else{
			railway_order_detail_get_hotel_redpaper.setVisibility(View.GONE);
		}
	}
	
	String gorderId;
	String h5BonusUrl;
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_order_detail_get_hotel_redpaper:
			CountlyEventManager.sendClickEvent("trainOrderDetailPage", "getHotelGift");
			// This is the same empty-or-OFF test used in setData, so the tap action matches the
			// reason the entry was shown.
			if(TextUtils.isEmpty(h5BonusUrl)||"OFF".equalsIgnoreCase(h5BonusUrl))//如果h5链接为空就去拿红包，否则跳转到h5活动页面
				getHotelRedPaprer();
			else
				goToHotelPage();
			break;
		case R.id.railway_order_details_get_hotel_icon_close:
			railway_order_detail_get_hotel_redpaper.setVisibility(View.GONE);
			// Recorded so that a later setData refresh does not bring the entry back.
			isForceClose=true;
			break;
		default:
			break;
		}
	}
	private void goToHotelPage(){
		Intent myIntent = new Intent(act,WebViewActivity.class);
		myIntent.putExtra("title", "活动");
		myIntent.putExtra("url",h5BonusUrl);
		act.startActivity(myIntent);
	}
	//判断是否显示酒店红包入口
		private boolean isShowGetHotelRedpaper(List<RailwayOrderBouns> orderBonuses)
		{
			// Only the first record is read. Both of its hotel flags must convert to true, and
			// false is the fallback for any value convertToBoolean cannot read.
			if(null != orderBonuses && null != orderBonuses && orderBonuses.size() >= 1)
			{
				boolean santisfied=Utils.convertToBoolean(orderBonuses.get(0).getHotelBonus().getSantisfied(), false);
				boolean working=Utils.convertToBoolean(orderBonuses.get(0).getHotelBonus().getWorking(), false);
				return santisfied&&working;
			}
			return false;
		}
		
		//领取酒店红包
		private void getHotelRedPaprer()
		{
			// No request is sent until setData has supplied an order id.
			if(gorderId != null)
			{
				omsTrainApi api = new omsTrainApi();
				api.getBonusChargeInfo(act, true, gorderId, "oms0000000", new AbstractApiCallback<BonusChargeRequestOption, BonusChargeResult>(){
					@Override
					public void onTaskPost(
							ElongRequest mBusinessRequest,
							BonusChargeRequestOption a_ApiOption,
							BonusChargeResult result) {
						// A null result or an error result leaves the entry visible, so the user
						// can tap it again.
						if (result!=null&&!result.isIsError())
						{
							//获取酒店红包成功
							railway_order_detail_get_hotel_redpaper.setVisibility(View.GONE);
							isForceClose=true;
						}
					}
				});
			}
		}
}
