/*
 * Offers two fallback booking routes on an order details screen, one through the order fill-in
 * flow and one into a seat selection page, along with a dialog prompting for them. setView wires
 * the two text buttons. setData stores the train, seat and date, then setShow decides which rows
 * appear and whether to show the dialog, whose buttons call the same two jump methods. Each jump
 * method builds a fresh TrainNumber holding a single copied TrainSeat instead of passing the
 * stored objects on. Both do nothing until setData has stored a non-null train, seat and date.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectSeatActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.widget.dialog.NomalMessageDialog;

public class RailwayOrderDetailsJumpToOrderFillinController extends BaseUiController{
	LinearLayout railway_order_details_jump_order_fillin_container;
	TextView tv_railway_order_details_jump_order_fillin_text,tv_railway_order_details_jump_12306_text;
	RelativeLayout rl_railway_order_details_jump_12306,rl_railway_order_details_jump_order_fillin;

	public RailwayOrderDetailsJumpToOrderFillinController(Activity act) {
		super(act);
	}
	
	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_details_jump_order_fillin_container=(LinearLayout) this.act.findViewById(R.id.railway_order_details_jump_order_fillin_container);
		tv_railway_order_details_jump_order_fillin_text=(TextView) this.act.findViewById(R.id.tv_railway_order_details_jump_order_fillin_text);
		tv_railway_order_details_jump_12306_text=(TextView) this.act.findViewById(R.id.tv_railway_order_details_jump_12306_text);
		rl_railway_order_details_jump_12306=(RelativeLayout) this.act.findViewById(R.id.rl_railway_order_details_jump_12306);
		rl_railway_order_details_jump_order_fillin=(RelativeLayout) this.act.findViewById(R.id.rl_railway_order_details_jump_order_fillin);
	
		// The listeners go on the text views, not on the surrounding RelativeLayout rows that
		// setShow shows or hides.
		tv_railway_order_details_jump_12306_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo12306();
			}
		});
		
		tv_railway_order_details_jump_order_fillin_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToOrderFillin();
			}
		});
		
		
	}
	/**
	 * An isGrabTicket value of 1 hides everything and skips the dialog whatever the two flags say;
	 * any other value follows the flags. Example: (false, true, id, 0) shows the container, hides
	 * the fill-in row, shows the 12306 row, and then may show the dialog.
	 */
	private void setShow(boolean isShowOrderFillin,boolean isShowJump12306,String newOrderId,int isGrabTicket){
		if(isGrabTicket==1){//是抢票的火车列车，需要隐藏显示
			railway_order_details_jump_order_fillin_container.setVisibility(View.GONE);
		}else{
			boolean isShow=isShowOrderFillin||isShowJump12306;
			railway_order_details_jump_order_fillin_container.setVisibility(isShow?View.VISIBLE:View.GONE);
			if(isShow){
				rl_railway_order_details_jump_order_fillin.setVisibility(isShowOrderFillin?View.VISIBLE:View.GONE);
				rl_railway_order_details_jump_12306.setVisibility(isShowJump12306?View.VISIBLE:View.GONE);
			}
			
			//给个出票失败弹框。
			if(isShow&&ElongOrderDetailModule.isShowJumpToOrderFillinPageDialog(act,newOrderId)){
				NomalMessageDialog normalDialog=new NomalMessageDialog(act);
				// This button mapping is shared by all three dialog variants. Negative opens the
				// fill-in flow and positive opens the seat page; neutral falls to default and
				// starts no jump.
				normalDialog.setListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							jumpToOrderFillin();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							jumpTo12306();
							break;

						default:
							break;
						}
						
					}
				});
				// The single-route variants null out the button they do not use and pair the
				// remaining route with a neutral button and no close icon. The two-route variant
				// drops the neutral button and shows the close icon instead. Whether null text
				// hides a button depends on NomalMessageDialog.
				if(isShowOrderFillin&&!isShowJump12306){
					normalDialog.setMessage("\u51fa\u7968\u5931\u8d25\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u9001\u7968\u4e0a\u95e8\u9884\u8ba2\uff0c\u65e0\u9700\u8eab\u4efd\u6838\u9a8c\uff0c\u51fa\u7968\u6210\u529f\u6709\u4fdd\u969c");
					normalDialog.setPositiveText(null);
					normalDialog.setNegativeText("\u9001\u7968\u4e0a\u95e8");
					normalDialog.setNeutralText("\u53d6\u6d88");
					normalDialog.setShowCloseBtn(false);
					normalDialog.show();
				}else if(!isShowOrderFillin&&isShowJump12306){
					normalDialog.setMessage("\u51fa\u7968\u5931\u8d25\uff0c\u4f7f\u752812306\u8d26\u53f7\u9884\u8ba2\uff0c\u65e0\u9700\u9a8c\u8bc1\u7801\uff0c\u51fa\u7968\u6210\u529f\u6709\u4fdd\u969c");
					normalDialog.setPositiveText("12306\u9884\u8ba2");
					normalDialog.setNegativeText(null);
					normalDialog.setNeutralText("\u53d6\u6d88");
					normalDialog.setShowCloseBtn(false);
					normalDialog.show();
				}
				else if(isShowOrderFillin&&isShowJump12306){
					normalDialog.setMessage("\u51fa\u7968\u5931\u8d25\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u4f7f\u7528\u9001\u7968\u4e0a\u95e8\u9884\u8ba2\uff0c\u65e0\u9700\u8eab\u4efd\u6838\u9a8c\u6216\u4f7f\u752812306\u9884\u8ba2\uff0c\u65e0\u9700\u9a8c\u8bc1\u7801\uff0c\u51fa\u7968\u6210\u529f\u6709\u4fdd\u969c");
					normalDialog.setPositiveText("12306\u9884\u8ba2");
					normalDialog.setNegativeText("\u9001\u7968\u4e0a\u95e8");
					normalDialog.setNeutralText(null);
					normalDialog.setShowCloseBtn(true);
					normalDialog.show();
				}
			}
		}
	}
	
	/**
	 * Stores what the jump methods read later, then refreshes visibility. newOrderId is only
	 * passed on to the dialog check and is not kept.
	 */
	public void setData(boolean isShowOrderFillin,boolean isShowJump12306,TrainNumber trainNumber,TrainSeat trainSeat,String startDate,String newOrderId,int isGrabTicket){
		this.trainNumber=trainNumber;
		this.trainSeat=trainSeat;
		this.startDate=startDate;
		this.isGrabTicket=isGrabTicket;
		setShow(isShowOrderFillin,isShowJump12306,newOrderId,isGrabTicket);
	}
	TrainNumber trainNumber;
	TrainSeat trainSeat;
	String startDate;
	int isGrabTicket;
	
	
	/**
	 * Only the route and timing fields and one seat are copied, so the fill-in flow receives a
	 * train with exactly one seat entry. The fixed values (ypCode -1, chooseFlag 1 and service
	 * type "1") are set on the copy only, leaving the stored trainSeat unchanged.
	 */
	private void jumpToOrderFillin(){
		if(trainNumber!=null&&trainSeat!=null&&startDate!=null){
			CountlyEventManager.sendClickEvent("trainOrderDetailPage", "bookingByExpress");
			TrainNumber trainNumberTemp=new TrainNumber();
			trainNumberTemp.fromName=trainNumber.fromName;
			trainNumberTemp.toName=trainNumber.toName;
			trainNumberTemp.number=trainNumber.number;
			trainNumberTemp.fromTime=trainNumber.fromTime;
			trainNumberTemp.toTime=trainNumber.toTime;
			trainNumberTemp.duration=trainNumber.duration;

			TrainSeat trainSeatTemp=new TrainSeat();
			trainSeatTemp.price=trainSeat.price;
			trainSeatTemp.setName(trainSeat.getName());
			trainSeatTemp.code=trainSeat.code;
			trainSeatTemp.ypCode=-1;
			trainSeatTemp.chooseFlag=1;
			trainSeatTemp.supportServiceType.add("1");
			trainNumberTemp.seatList.add(trainSeatTemp);
			
			ElongOrderFillinModule.gotoElongOrderActivity(act,trainNumberTemp,null,startDate,1, ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_HUANGNIU);
		}
	}
	
	/**
	 * Builds the same one-seat copy but without chooseFlag or a service type, and adds ypMsg and
	 * modeSwitch. It then starts RailwaySelectSeatActivity directly rather than going through
	 * ElongOrderFillinModule.
	 */
	private void jumpTo12306(){
		if(trainNumber!=null&&trainSeat!=null&&startDate!=null){
			CountlyEventManager.sendClickEvent("trainOrderDetailPage", "bookingByExpress");
			TrainNumber trainNumberTemp=new TrainNumber();
			trainNumberTemp.fromName=trainNumber.fromName;
			trainNumberTemp.toName=trainNumber.toName;
			trainNumberTemp.number=trainNumber.number;
			trainNumberTemp.fromTime=trainNumber.fromTime;
			trainNumberTemp.toTime=trainNumber.toTime;
			trainNumberTemp.duration=trainNumber.duration;

			TrainSeat trainSeatTemp=new TrainSeat();
			trainSeatTemp.price=trainSeat.price;
			trainSeatTemp.setName(trainSeat.getName());
			trainSeatTemp.code=trainSeat.code;
			trainSeatTemp.ypCode=-1;
			trainSeatTemp.ypMsg="未知";	
			trainNumberTemp.seatList.add(trainSeatTemp);
			trainNumberTemp.modeSwitch="32";//直接跳到选座页
			Intent intent=new Intent(act,RailwaySelectSeatActivity.class);
			Bundle bundle=new Bundle();
			// putSerializable needs TrainNumber to be Serializable. The "train" and "startDate"
			// keys must match what RailwaySelectSeatActivity reads from its extras.
			bundle.putSerializable("train", trainNumberTemp);
			bundle.putString("startDate", startDate);
			intent.putExtras(bundle);
			act.startActivity(intent);
		}
	}
}
