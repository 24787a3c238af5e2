/*
 * Non-cancelable choice dialog with up to four controls: order fill-in, 12306, cancel and close.
 * Each click dismisses the dialog and, when a listener is set, reports one of the BUTTON_
 * constants. The three setShow methods pick which controls are visible, and each leaves exactly
 * one of cancel or close as the way out.
 */
package com.velralio.android.railway.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.widget.dialog.BaseHttpDialog;

/**
 * 跳转
 * 
 *
 */
@Deprecated
public class JumpOrderFillinButtonsDialog extends BaseHttpDialog implements View.OnClickListener {

	//弹框点击事件，1，跳转12306,2,跳转订单填写,3,取消,4,关闭
	public static final int BUTTON_12306 = 1;
	
	public static final int BUTTON_SEND_TICKET = 2;
	
	public static final int BUTTON_CANCEL = 3;
	
	public static final int BUTTON_CLOSE = 4;
	   /**
	    * These field initializers run right after super(context) returns and before the
	    * constructor body, so the lookups depend on the base class having already set up the
	    * content view.
	    */
	   TextView tv_railway_order_details_jump_order_fillin_text = (TextView) findViewById(R.id.tv_railway_order_details_jump_order_fillin_text);
	   TextView tv_railway_order_details_jump_12306_text = (TextView) findViewById(R.id.tv_railway_order_details_jump_12306_text);
	   RelativeLayout rl_railway_order_details_jump_12306= (RelativeLayout) findViewById(R.id.rl_railway_order_details_jump_12306);
	   RelativeLayout rl_railway_order_details_jump_order_fillin= (RelativeLayout) findViewById(R.id.rl_railway_order_details_jump_order_fillin);
	   TextView tv_railway_order_details_cancel_text = (TextView) findViewById(R.id.tv_railway_order_details_cancel_text);
	   RelativeLayout rl_railway_order_details_cancel= (RelativeLayout) findViewById(R.id.rl_railway_order_details_cancel);
	   ImageView tv_railway_order_details_jump_closs = (ImageView) findViewById(R.id.tv_railway_order_details_jump_closs);
	public JumpOrderFillinButtonsDialog(Context context) {
		super(context);
		// The back key cannot dismiss the dialog; only the buttons close it.
		this.setCancelable(false);
		tv_railway_order_details_jump_order_fillin_text.setOnClickListener(this);
		tv_railway_order_details_jump_12306_text.setOnClickListener(this);
		tv_railway_order_details_cancel_text.setOnClickListener(this);
		tv_railway_order_details_jump_closs.setOnClickListener(this);
	}

	@Override
	public void setParentView() {
		parentViewId = R.layout.dialog_jump_orderfillin_buttons;
	}

	@Override
	public void onClick(View v) {
		// Only the fill-in case calls the listener before dismissing. The other three call dismiss
		// both before and after the callback.
		switch(v.getId()){
			case R.id.tv_railway_order_details_jump_order_fillin_text:
				if (listener != null) {
					listener.onClick(BUTTON_SEND_TICKET);
				}
				this.dismiss();
				break;
			case R.id.tv_railway_order_details_jump_12306_text:
				this.dismiss();
				if (listener != null) {
					listener.onClick(BUTTON_12306);
				}
				this.dismiss();
				break;
			case R.id.tv_railway_order_details_cancel_text:
				this.dismiss();
				if (listener != null) {
					listener.onClick(BUTTON_CANCEL);
				}
				this.dismiss();
				break;
			case R.id.tv_railway_order_details_jump_closs:
				this.dismiss();
				if (listener != null) {
					listener.onClick(BUTTON_CLOSE);
				}
				this.dismiss();
				break;
			}
	}

	/**
	 * Separate from View.OnClickListener: it receives one of the BUTTON_ codes from 1 to 4 rather
	 * than a View.
	 */
	public interface OnClickListener {
		/**
		 * 对返回值的处理方法
		 * 
		 * @return void
		 */
		void onClick(int clickPosition);
	}

	/**
	 * When null, a click only dismisses the dialog.
	 */
	OnClickListener listener;

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Fill-in plus cancel, with close hidden.
	 */
	public void setShowOrderFillinOnly(){
		rl_railway_order_details_jump_order_fillin.setVisibility(View.VISIBLE);
		rl_railway_order_details_jump_12306.setVisibility(View.GONE);
		rl_railway_order_details_cancel.setVisibility(View.VISIBLE);
		tv_railway_order_details_jump_closs.setVisibility(View.GONE);
	}
	
	/**
	 * 12306 plus cancel, with close hidden.
	 */
	public void setShow12306Only(){
		rl_railway_order_details_jump_order_fillin.setVisibility(View.GONE);
		rl_railway_order_details_jump_12306.setVisibility(View.VISIBLE);
		rl_railway_order_details_cancel.setVisibility(View.VISIBLE);
		tv_railway_order_details_jump_closs.setVisibility(View.GONE);
	}

	/**
	 * Both jump choices are shown. Cancel is hidden, so close becomes the only exit.
	 */
	public void setShowTwoBtn() {
		rl_railway_order_details_jump_order_fillin.setVisibility(View.VISIBLE);
		rl_railway_order_details_jump_12306.setVisibility(View.VISIBLE);
		rl_railway_order_details_cancel.setVisibility(View.GONE);
		tv_railway_order_details_jump_closs.setVisibility(View.VISIBLE);
	}

}
