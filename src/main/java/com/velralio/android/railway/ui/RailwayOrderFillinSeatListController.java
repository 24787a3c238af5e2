/*
 * Shows a train's times and its seat classes as a horizontal pager of tappable cards, and tracks
 * which single card is chosen. The constructor fills the train header and wires it to open the
 * seat-layout screen. initSeatListViewPager then builds one card per seat entry in list order, so
 * mViewList and mSeatList share indexes. A tap clears every checkbox and every seat's selected
 * flag, checks the tapped card, and then runs the empty onSeatListClick hook. getSelectedTranSeat
 * later reads the checkboxes back to find the chosen seat.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayBaseActivity;
import com.velralio.android.railway.activity.RailwaySeatsLayoutActivity;
import com.velralio.android.railway.entity.TrainNoSeat;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择座位列表View对象 显示选择
 */
public class RailwayOrderFillinSeatListController extends BaseUiController{
	/**
	 * After initSeatListViewPager this is the caller's own list, so the selected flags set here
	 * are visible to the caller too; index i matches page i of mViewList.
	 */
	private List<TrainNoSeat> mSeatList;
	/**
	 * Card views built in seat order; their checkboxes are the only record getSelectedTranSeat
	 * consults.
	 */
	private List<View> mViewList;
	
	private String mStartDate;
	private TrainNumber mTrainNumber; 
	
	private ViewPager mViewPager;
	public RailwayOrderFillinSeatListController(Activity act,TrainNumber trainNumber,String startDate) {
		super(act);
		// Without both values the header stays unfilled, no click listener is attached and
		// mTrainNumber and mStartDate stay null.
		if(trainNumber != null && !TextUtils.isEmpty(startDate)){
			
			mStartDate = startDate;
			mTrainNumber = trainNumber;
			
			((TextView)act.findViewById(R.id.order_item_seat_list_number)).setText(trainNumber.number);
			((TextView)act.findViewById(R.id.railway_train_detail_leave_date)).setText(trainNumber.fromTime+" "+trainNumber.fromName);
			((TextView)act.findViewById(R.id.railway_train_detail_arrive_date)).setText(trainNumber.toTime+" "+trainNumber.toName);
			
			act.findViewById(R.id.rl_train_detail_container).setOnClickListener(this);
		}
	}
	
	/**
	 * 初始化
	 * @param pTrainSeatList
	 */
	public void initSeatListViewPager(List<TrainNoSeat> pTrainSeatList) {
		
		// A null list leaves any earlier pager and lists untouched.
		if(pTrainSeatList != null){
			if (mSeatList == null) {
				mSeatList = new ArrayList<TrainNoSeat>();
			}
			mSeatList = pTrainSeatList;
			
			mViewPager = ((ViewPager)act.findViewById(R.id.order_fillin_item_seat_list_viewpager));
			mViewPager.setPageMargin(10);
			mViewList = new ArrayList<View>();
			for (int i = 0; i < mSeatList.size(); i++) {

				final int temp = i;
				final TrainNoSeat trainSeat = mSeatList.get(i);
				
				View pageView = View.inflate(act, R.layout.item_grid_seat, null);
				TextView tVSeat = ((TextView) pageView.findViewById(R.id.item_grid_seat_name));
				TextView tvYp = ((TextView) pageView.findViewById(R.id.item_grid_seat_yp));
				ImageView ivGrabMark = (ImageView) pageView.findViewById(R.id.item_grid_seat_iv_mark_grab);
				TextView tvAdultPrice = (TextView) pageView.findViewById(R.id.item_grid_seat_tv_adult);
				TextView tvStudentPrice = (TextView) pageView.findViewById(R.id.item_grid_seat_tv_student);
				TextView tvChildPrice = (TextView) pageView.findViewById(R.id.item_grid_seat_tv_children);
				
				tvAdultPrice.setVisibility(View.GONE);
				tvChildPrice.setVisibility(View.GONE);
				tvStudentPrice.setVisibility(View.GONE);
				
				List<TextView> tvContainer = new ArrayList<TextView>();
				tvContainer.add(tvAdultPrice);
				tvContainer.add(tvStudentPrice);
				tvContainer.add(tvChildPrice);
				
				List<TrainNoSeat.TicketType> typeList = trainSeat.supportTicketType;
				TrainNoSeat.TicketType ticketType;
				TextView tvPrice;
				// Ticket types fill the labels in adult, student, child order; the first price is
				// shown plain and later ones with the approximate prefix, e.g. types priced 50
				// then 25 show "¥50/…" and "约¥25/…". More than three types would throw
				// IndexOutOfBoundsException at tvContainer.get(3).
				for(int j=0;j<typeList.size();j++){
					ticketType = typeList.get(j);
					tvPrice = tvContainer.get(j);
					tvPrice.setVisibility(View.VISIBLE);
					if(j == 0){
						tvPrice.setText("¥"+ticketType.price+"/"+ticketType.type);
					}else{
						tvPrice.setText("约¥"+ticketType.price+"/"+ticketType.type);
					}
				}
				
				tVSeat.setText(trainSeat.name);
				tvYp.setText("余票" + trainSeat.getCount() + "张");
				
				// The count string is converted with 0 as the fallback value; a count of 0 or
				// below shows the grab-ticket mark, anything above hides it while keeping its
				// space.
				if(Utils.convertToInt(trainSeat.getCount(), 0) <= 0){
					// 可抢票提示
					ivGrabMark.setVisibility(View.VISIBLE);
				}else{
					// 不可抢票提示
					ivGrabMark.setVisibility(View.INVISIBLE);
				}

				pageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Clearing everything first means the toggle below always finds this box
						// unchecked and checks it, so a tap selects exactly this card and a second
						// tap does not deselect it.
						enableAllCheckbox();

						CheckBox checkBox = ((CheckBox)v.findViewById(R.id.item_grid_seat_cb));
						checkBox.setChecked(!checkBox.isChecked());
						trainSeat.setSelected(checkBox.isChecked());
						mViewPager.setCurrentItem(temp,true);
						
						// Runs after the selection is stored, so an override can read
						// getSelectedTranSeat.
						onSeatListClick();
					}
				});
				
				mViewList.add(pageView);
			}

			ViewAdapter mAdapter = new ViewAdapter(mViewList);
			
			mViewPager.setAdapter(mAdapter);
		}
	}
	
	public List<TrainNoSeat> getAllTrainNoSeat(){
		return mSeatList;
	}
	
	public void onSeatListClick() {
		
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
	}

	public TrainNoSeat getSelectedTranSeat() {
		if (mSeatList == null || mSeatList.size() == 0) {
			return null;
		} else {
			// Returns the seat at the first checked card index, or null when nothing is checked.
			for (int i=0;i<mViewList.size();i++) {
				CheckBox checkBox = ((CheckBox)mViewList.get(i).findViewById(R.id.item_grid_seat_cb));
				if (checkBox.isChecked()) {
					return mSeatList.get(i);
				}
			}
		}
		return null;
	}

	private void enableAllCheckbox() {
		if (mViewList == null || mViewList.size() == 0) {
			return;
		} else {
			for (int i = 0; i < mViewList.size(); i++) {
				CheckBox checkBox = ((CheckBox)mViewList.get(i).findViewById(R.id.item_grid_seat_cb));
				checkBox.setChecked(false);
			}
			for(TrainNoSeat seat:mSeatList){
				seat.setSelected(false);
			}
		}
	}
	
	 /**
	  * Serves the prebuilt cards; pages are added and removed but never re-inflated, so a card
	  * keeps its checkbox state when scrolled away.
	  */
	 class ViewAdapter extends PagerAdapter {
			private List<View> datas;

			ViewAdapter(List<View> list) {
				this.datas = list;
			}

			public int getCount() {
				return datas.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			/**
			 * Each page takes half the pager width, so two cards show at once.
			 */
			public float getPageWidth(int position) {
				return 0.5f;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View view = datas.get(position);
				container.addView(view);
				
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(datas.get(position));
			}
	}
	 
	 @Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		
		switch (v.getId()) {
		case R.id.rl_train_detail_container:
			onScheduleViewClick();
			break;
		default:
			break;
		}
	}
	 /**
	  * Passes the train under "trainNumber" and the date under "startDate"; the seat-layout screen
	  * must read those keys.
	  */
	 private void onScheduleViewClick() {
			// 跳转到座位布局页面，并传递必要数据
			Intent i = new Intent(act,RailwaySeatsLayoutActivity.class);	
			Bundle bundle = new Bundle();
			bundle.putSerializable("trainNumber", mTrainNumber);
			bundle.putString("startDate", mStartDate);
			i.putExtras(bundle);
			
			if (act instanceof RailwayBaseActivity) {
				RailwayBaseActivity railwayAct = (RailwayBaseActivity) act;
				railwayAct.startActivity(i);
			}else{
				act.startActivity(i);
			}
	}
}
