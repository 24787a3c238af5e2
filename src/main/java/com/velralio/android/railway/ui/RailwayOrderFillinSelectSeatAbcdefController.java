/*
 * Drives the seat-preference section of a train order form: the picker row, the counter row and
 * the "accept other seats" switch. updateSelectSeatData takes an integer mode (0 to 6), the
 * passenger count and a seat-class code, then shows, hides and labels those rows to match. Tapping
 * the picker row opens a popup grid of lettered seats built from mSeatDetailList. Confirming
 * copies the chosen names into mSeatDetailNameList, which is shown as a comma list. The counter
 * row keeps curNum between 1 and the passenger count. validate and getPersonalParams later read
 * the stored mode and state to check and encode the choice, and setView must run before any method
 * that touches the views.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.ChooseSeatTypeAdapter;
import com.velralio.android.railway.base.widget.Switch;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.TrainSeatTypeModule;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A,B,C,D,F
 * 
 */
public class RailwayOrderFillinSelectSeatAbcdefController extends BaseUiController {

	/**
	 * View fields are bound in setView and are null until then.
	 */
	RelativeLayout railway_order_fillin_select_seat_abcde_info;
	TextView railway_order_fillin_select_seat_abcde_field;
	TextView railway_order_fillin_select_seat_abcde_value;
	ImageView railway_order_fillin_select_seat_abcde_icon;
	View railway_order_fillin_select_seat_abcde_line;

	RelativeLayout railway_order_fillin_select_seat_abcde_add_subtract_info;
	TextView railway_order_fillin_select_seat_abcde_add_subtract_field;
	TextView railway_order_fillin_select_seat_abcde_add_subtract_content_pre;
	ImageView railway_order_fillin_select_seat_abcde_add_subtract_content_add;
	TextView railway_order_fillin_select_seat_abcde_add_subtract_content_num;
	ImageView railway_order_fillin_select_seat_abcde_add_subtract_content_subtract;
	TextView railway_order_fillin_select_seat_abcde_add_subtract_content_pos;
	TextView railway_order_fillin_select_seat_abcde_add_subtract_content_unlimmit;
	RelativeLayout railway_order_fillin_select_seat_abcde_switch_info;
	Switch railway_order_fillin_select_seat_abcde_switch_info_switch;
	TextView railway_order_fillin_select_seat_abcde_switch_info_des;
	LinearLayout railway_order_fillin_select_seat_abcde_add_subtract_ll;

	/**
	 * Holds whichever popup (mode list or seat grid) was opened last; each opener replaces it, and
	 * closeSeatTypeDetails clears it.
	 */
	private PopupWindow pw;
	/**
	 * Anchor view that both popups are shown against, at the bottom.
	 */
	private View locationParent;

	/**
	 * 车次数据
	 */
	private TrainSeat mTrainSet;

	/**
	 * 选座方式
	 */
	private int selectSeatType;
	public String seatCode;
	/**
	 * Seat names confirmed in the grid popup, such as "A" or "D1"; a trailing "1" marks a seat in
	 * the grid's second row.
	 */
	private ArrayList<String> mSeatDetailNameList = new ArrayList<String>();
	/**
	 * 每一项座位的详情列表
	 */
	private ArrayList<SeatDetailItem> mSeatDetailList = new ArrayList<SeatDetailItem>();
	/**
	 * Picks the grid layout; it changes only when updateSelectSeatData gets a numeric seat code.
	 */
	private TrainSeatTypeModule.TrainSeatType mTrainSeatType = TrainSeatTypeModule.TrainSeatType.TrainSeat_2Dendzuo;

	/**
	 * Passenger count: the cap for seat picks and for curNum. A value of 0 means no passenger has
	 * been added yet, and the grid popup refuses to open.
	 */
	private int customerSize = 5;
	/**
	 * 指定选座中座位个数最少
	 */
	private static final int SeatNumMin = 1;
	/**
	 * Counter value for modes 3 to 5; updateAddorSubtractUi and the add/subtract handlers keep it
	 * at least 1 and, when customerSize is positive, at most customerSize.
	 */
	int curNum = 1;

	/**
	 * Only stores its arguments; views are bound later in setView.
	 */
	protected RailwayOrderFillinSelectSeatAbcdefController(Activity act, View locationParent, TrainSeat trainSeat, int pSelectSeatType) {
		super(act);
		this.locationParent = locationParent;
		mTrainSet = trainSeat;
		selectSeatType = pSelectSeatType;
	}

	/**
	 * Binds every view and routes all four row and button clicks to onViewClick. The switch starts
	 * checked, and toggling it only sends an analytics event; isAcceptOtherSwitchOn reads its
	 * state when asked.
	 */
	@Override
	public void setView(Activity act) {
		super.setView(act);

		railway_order_fillin_select_seat_abcde_info = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_info);
		railway_order_fillin_select_seat_abcde_field = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_field);
		railway_order_fillin_select_seat_abcde_value = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_value);
		railway_order_fillin_select_seat_abcde_icon = (ImageView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_icon);
		railway_order_fillin_select_seat_abcde_line = act.findViewById(R.id.railway_order_fillin_select_seat_abcde_line);

		railway_order_fillin_select_seat_abcde_add_subtract_info = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_info);
		railway_order_fillin_select_seat_abcde_add_subtract_field = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_field);
		railway_order_fillin_select_seat_abcde_add_subtract_content_pre = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_pre);
		railway_order_fillin_select_seat_abcde_add_subtract_content_add = (ImageView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_add);
		railway_order_fillin_select_seat_abcde_add_subtract_content_num = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_num);
		railway_order_fillin_select_seat_abcde_add_subtract_content_subtract = (ImageView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_subtract);
		railway_order_fillin_select_seat_abcde_add_subtract_content_pos = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_pos);
		railway_order_fillin_select_seat_abcde_add_subtract_content_unlimmit = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_unlimmit);
		railway_order_fillin_select_seat_abcde_switch_info = (RelativeLayout) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info);
		railway_order_fillin_select_seat_abcde_switch_info_switch = (Switch) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_switch);
		railway_order_fillin_select_seat_abcde_switch_info_des = (TextView) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_des);
		railway_order_fillin_select_seat_abcde_add_subtract_ll = (LinearLayout) act.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_ll);

		railway_order_fillin_select_seat_abcde_add_subtract_content_add.setOnClickListener(this);
		railway_order_fillin_select_seat_abcde_add_subtract_content_subtract.setOnClickListener(this);
		railway_order_fillin_select_seat_abcde_info.setOnClickListener(this);
		railway_order_fillin_select_seat_abcde_add_subtract_info.setOnClickListener(this);

		railway_order_fillin_select_seat_abcde_switch_info_switch.setChecked(true);
		railway_order_fillin_select_seat_abcde_switch_info_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CountlyEventManager.sendClickEvent("trainFillinOrderPage", "alternativeSeat");
			}
		});
	}

	/**
	 * Dispatches row and button taps by id. Afterwards, any ImageView tagged with a SeatDetailItem
	 * is treated as a seat icon in the grid popup (the tag is set in updateSelectSeatDetailUi), so
	 * seat taps come through here as well.
	 */
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_order_fillin_select_seat_abcde_info:
			showSelectSeatDetails();
			break;
		case R.id.railway_order_fillin_select_seat_abcde_add_subtract_info:
			showListView();
			break;
		case R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_subtract:
			onSubtractButtonClick();
			break;
		case R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_add:
			onAddButtonClick();
			break;
		}

		if (v instanceof ImageView) {
			if (v.getTag() != null && v.getTag() instanceof SeatDetailItem) {
				onClickSeatDetailView((ImageView) v, (SeatDetailItem) v.getTag());
			}
		}
	}

	/**
	 * Selecting a seat first counts the seats already selected and ignores the tap once that count
	 * reaches customerSize; deselecting is always allowed. For example, with customerSize 2 and A
	 * and D selected, tapping C does nothing, while tapping A clears it. Label cells never toggle,
	 * and only mSeatDetailList changes here; the name list changes only on OK.
	 */
	private void onClickSeatDetailView(ImageView iv, SeatDetailItem item) {
		if (item.isSeat && !item.isSelected) {
			int count = 0;
			for (SeatDetailItem item1 : mSeatDetailList) {
				if (item1.isSeat && item1.isSelected) {
					count++;
				}
			}
			if (count >= customerSize)
				return;
		}
		if (item.isSeat) {
			item.isSelected = !item.isSelected;
			setImageViewIcon(iv, item);
		}
	}

	public int getSelectSeatType() {
		return selectSeatType;
	}

	/**
	 * A customerSize of -1 keeps the current count, and a null or non-numeric seatCode keeps the
	 * current seat type. Otherwise the name list is trimmed from the end to fit, so [A, B, C] with
	 * 2 passengers becomes [A, B].
	 */
	public void updateSelectSeatData(int seatType, int customerSize, String seatCode) {
		if (customerSize != -1) {
			while (mSeatDetailNameList.size() > customerSize) {
				mSeatDetailNameList.remove(mSeatDetailNameList.size() - 1);
			}
			this.customerSize = customerSize;
		}
		selectSeatType = seatType;
		// Hidden before the switch so that only modes 0 and 1 turn the "unlimited" text back on.
		railway_order_fillin_select_seat_abcde_add_subtract_content_unlimmit.setVisibility(View.GONE);
		switch (seatType) {
		// Modes 0 and 1 hide the picker row, the counter and the switch row.
		case 0:
		case 1:
			railway_order_fillin_select_seat_abcde_info.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_switch_info.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_add_subtract_content_unlimmit.setVisibility(View.VISIBLE);
			break;
		// Mode 2 shows the seat-grid picker row without the counter and redraws its current
		// selection.
		case 2:
			railway_order_fillin_select_seat_abcde_info.setVisibility(View.VISIBLE);
			railway_order_fillin_select_seat_abcde_field.setText("高铁选座");
			railway_order_fillin_select_seat_abcde_switch_info_des.setText("当指定座席无票时，接受其他座席");
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.GONE);
			setSelectSeatAbcdeValue();
			break;
		// Modes 3, 4 and 5 share one layout (counter plus switch) and differ only in their texts.
		case 3:
			railway_order_fillin_select_seat_abcde_info.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_add_subtract_field.setText("订制坐席");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText("至少");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText("张下铺");
			railway_order_fillin_select_seat_abcde_switch_info_des.setText("当指定卧铺无票时，接受中/上铺");
			railway_order_fillin_select_seat_abcde_switch_info.setVisibility(View.VISIBLE);
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.VISIBLE);
			break;
		case 4:
			railway_order_fillin_select_seat_abcde_info.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_add_subtract_field.setText("订制坐席");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText("至少");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText("张上/中铺");
			railway_order_fillin_select_seat_abcde_switch_info_des.setText("当指定卧铺无票时，接受下铺");
			railway_order_fillin_select_seat_abcde_switch_info.setVisibility(View.VISIBLE);
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.VISIBLE);
			break;
		case 5:
			railway_order_fillin_select_seat_abcde_info.setVisibility(View.GONE);
			railway_order_fillin_select_seat_abcde_add_subtract_field.setText("订制坐席");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText("至少");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText("张靠窗票");
			railway_order_fillin_select_seat_abcde_switch_info_des.setText("当指定坐座席无票时，接受非靠窗座席");
			railway_order_fillin_select_seat_abcde_switch_info.setVisibility(View.VISIBLE);
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.VISIBLE);
			break;
		// Mode 6 relabels the picker row but leaves its visibility as it was, and shows the
		// counter and the switch.
		case 6:
			railway_order_fillin_select_seat_abcde_field.setText("订制坐席");
			railway_order_fillin_select_seat_abcde_value.setText("连座,卧铺包间");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText("至少");
			railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText("张连座,卧铺包间");
			railway_order_fillin_select_seat_abcde_switch_info_des.setText("当指定坐座席无票时，接受非连座,卧铺包间");
			railway_order_fillin_select_seat_abcde_switch_info.setVisibility(View.VISIBLE);
			railway_order_fillin_select_seat_abcde_add_subtract_ll.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		if (!TextUtils.isEmpty(seatCode) && StringUtils.isNumeric(seatCode)) {
			mTrainSeatType = TrainSeatTypeModule.TrainSeatType.getSeatTypeFromCode(Integer.parseInt(seatCode));
		}
		// Runs last so the counter reflects any new customerSize.
		updateAddorSubtractUi();
	}

	/**
	 * Builds a non-seat label cell (window or aisle text) for the given grid row.
	 */
	private SeatDetailItem createDetailTextItem(String text, int location, int line) {
		SeatDetailItem item = new SeatDetailItem();
		item.isSeat = false;
		item.text = text;
		item.location = location;
		item.line = line;
		return item;
	}

	/**
	 * Builds a tappable seat cell whose selected state is set up front from the confirmed name
	 * list.
	 */
	private SeatDetailItem createDetailSeatItem(String text, boolean isSelected, int line) {
		SeatDetailItem item = new SeatDetailItem();
		item.isSeat = true;
		item.text = text;
		item.location = 0;
		item.isSelected = isSelected;
		item.line = line;
		return item;
	}

	/**
	 * Lowers curNum to customerSize when it is above it, so curNum 4 with 2 passengers becomes 2.
	 * A count of 0 resets it to 1.
	 */
	private void updateAddorSubtractUi() {
		if (customerSize > 0 && customerSize < curNum) {
			curNum = customerSize;
		} else if (customerSize == 0) {
			curNum = 1;
		}

		// Redraws only when the counter row's own visibility flag is VISIBLE. Add is dimmed when
		// curNum + 1 would pass customerSize, and subtract when curNum - 1 would fall below 1;
		// with 1 passenger and curNum 1, both are dimmed.
		if (railway_order_fillin_select_seat_abcde_add_subtract_info.getVisibility() == View.VISIBLE) {
			railway_order_fillin_select_seat_abcde_add_subtract_content_num.setText("" + curNum);
			if (curNum + 1 > customerSize) {
				railway_order_fillin_select_seat_abcde_add_subtract_content_add.setImageResource(R.drawable.icon_add_unable);
			} else {
				railway_order_fillin_select_seat_abcde_add_subtract_content_add.setImageResource(R.drawable.icon_add);
			}

			if (curNum - 1 < SeatNumMin) {
				railway_order_fillin_select_seat_abcde_add_subtract_content_subtract.setImageResource(R.drawable.icon_subtrct_unable);
			} else {
				railway_order_fillin_select_seat_abcde_add_subtract_content_subtract.setImageResource(R.drawable.icon_subtrct);
			}
		}
	}

	/**
	 * Steps up, then caps at customerSize. With 0 passengers, curNum goes 1 to 2 to 0, and
	 * updateAddorSubtractUi then sets it back to 1.
	 */
	private void onAddButtonClick() {
		curNum++;
		if (curNum > customerSize) {
			curNum = customerSize;
		}
		updateAddorSubtractUi();
	}

	/**
	 * Steps down and never goes below SeatNumMin.
	 */
	private void onSubtractButtonClick() {
		curNum--;
		if (curNum < SeatNumMin) {
			curNum = SeatNumMin;
		}
		updateAddorSubtractUi();
	}

	/**
	 * Builds a popup list of mode names from the train's supported service codes. Non-numeric
	 * codes get no row.
	 */
	private void showListView() {
		View view = View.inflate(act, R.layout.layout_choose_seat_type, null);
		ListView listView = (ListView) view.findViewById(R.id.layout_choose_seat_type_listview);

		listView.setBackgroundColor(Color.WHITE);
		List<String> data = new ArrayList<String>();

		final List<String> supportServiceType = mTrainSet.supportServiceType;
		Iterator<String> iterator = supportServiceType.iterator();
		while (iterator.hasNext()) {
			String i = iterator.next();
			if (StringUtils.isNumeric(i)) {
				int i1 = Integer.parseInt(i);
				String chooseTypeName = ChooseSeatModule.getChooseTypeName(act, i1);
				// The entry named "高铁选座" is removed from the train's own list instead of just
				// being skipped. That way a row position still indexes the matching code in
				// supportServiceType in the click handler, and the removal also affects later
				// calls.
				if (!TextUtils.equals(chooseTypeName, "高铁选座")) {
					data.add(chooseTypeName);
				} else {
					iterator.remove();
				}
			}
		}

		listView.setAdapter(new ChooseSeatTypeAdapter(data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passing -1 and null keeps the passenger count and seat type and switches
						// only the mode.
						updateSelectSeatData(Integer.parseInt(supportServiceType.get(position)), -1, null);
						pw.dismiss();
					}
				});
		// A focusable popup, so it takes touches and can be dismissed from outside; the background
		// is translucent black.
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		pw.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closeTranslucentView();
			}
		});
		pw.showAtLocation(locationParent, Gravity.BOTTOM, 0, 0);
		openTranslucentView();
	}

	/**
	 * 座位类型选择对话框
	 */
	private void showSelectSeatDetails() {
		// Opens only when passengers exist, because an empty count would make every confirmation
		// impossible to satisfy.
		if (customerSize == 0) {
			ToastUtils.showToast(act, "请先添加乘车人");
		} else {
			View view = LayoutInflater.from(act).inflate(R.layout.railway_select_trainseat_abcde, null);

			TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_select_seat_abcdef);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss also triggers the dismiss listener set below.
					if (pw != null && pw.isShowing()) {
						pw.dismiss();
						closeTranslucentView();
					}
				}
			});

			TextView tv_ok = (TextView) view.findViewById(R.id.ok_select_seat_abcdef);
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK requires exactly customerSize selected seats, read in grid order. With 2
					// passengers, three picks give the first toast, one pick gives the second, and
					// two picks are committed.
					ArrayList<String> mSeatDetailNameListTmp = new ArrayList<String>();
					for (SeatDetailItem item : mSeatDetailList) {
						if (item.isSeat && item.isSelected)
							mSeatDetailNameListTmp.add(item.text);
					}

					if (mSeatDetailNameListTmp.size() > customerSize) {
						ToastUtils.showToast(act, "选择的座位数量和人数不符，请重新选择");
					} else {
						if (mSeatDetailNameListTmp.size() < customerSize) {
							ToastUtils.showToast(act, "还有乘客未选座席，请重新选择");
						} else {
							if (pw != null && pw.isShowing()) {
								pw.dismiss();
								closeTranslucentView();
							}

							// Replaces the confirmed names only on an exact match, so cancelling
							// or dismissing keeps the earlier choice.
							mSeatDetailNameList.clear();
							for (SeatDetailItem item : mSeatDetailList) {
								if (item.isSeat && item.isSelected)
									mSeatDetailNameList.add(item.text);
							}
							refreshSelectSeatData(mSeatDetailNameList);
						}
					}
				}
			});
			// Looked up again for each popup, so these fields always point at the grid that is
			// currently shown.
			select_seat_abcdef_line_0_container = (LinearLayout) view.findViewById(R.id.select_seat_abcdef_line_0_container);
			select_seat_abcdef_line_1_container = (LinearLayout) view.findViewById(R.id.select_seat_abcdef_line_1_container);
			select_seat_abcdef_tip = (TextView) view.findViewById(R.id.select_seat_abcdef_tip);

			// Data goes first because the UI step inflates one view per entry of mSeatDetailList.
			updateSelectSeatDetailData();
			updateSelectSeatDetailUi();

			pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pw.setBackgroundDrawable(new ColorDrawable(0xB0000000));
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					closeTranslucentView();
				}
			});
			pw.showAtLocation(locationParent, Gravity.BOTTOM, 0, 0);
			openTranslucentView();
		}
	}

	/**
	 * Row containers and tip of the grid popup currently shown; they are set in
	 * showSelectSeatDetails.
	 */
	LinearLayout select_seat_abcdef_line_0_container;
	LinearLayout select_seat_abcdef_line_1_container;
	TextView select_seat_abcdef_tip;

	public static class SeatDetailItem {
		boolean isSeat = false;
		String text;
		int location = 0;
		boolean isSelected;
		int line = 0;
	}

	/**
	 * Rebuilds the grid from mTrainSeatType. A second row (seat names ending in "1") is added when
	 * the passengers outnumber one row's seats (5, 4 or 3), or when a second-row seat was
	 * confirmed earlier. For example, second class with 6 passengers gives 10 seats across two
	 * rows. Any other seat type leaves the grid empty.
	 */
	private void updateSelectSeatDetailData() {
		mSeatDetailList.clear();
		switch (mTrainSeatType) {
		case TrainSeat_2Dendzuo:
			if (customerSize > 5 || mSeatDetailNameList.contains("A1") || mSeatDetailNameList.contains("B1") || mSeatDetailNameList.contains("C1") || mSeatDetailNameList.contains("D1") || mSeatDetailNameList.contains("F1")) {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("B", mSeatDetailNameList.contains("B"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				// With two rows, the aisle label is split as "过" above and "道" below; a single row
				// uses "过\n道" in one cell.
				mSeatDetailList.add(createDetailTextItem("过", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));

				mSeatDetailList.add(createDetailTextItem("窗", 1, 1));
				mSeatDetailList.add(createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
				mSeatDetailList.add(createDetailSeatItem("B1", mSeatDetailNameList.contains("B1"), 1));
				mSeatDetailList.add(createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
				mSeatDetailList.add(createDetailTextItem("道", 0, 1));
				mSeatDetailList.add(createDetailSeatItem("D1", mSeatDetailNameList.contains("D1"), 1));
				mSeatDetailList.add(createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 1));
			} else {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("B", mSeatDetailNameList.contains("B"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				mSeatDetailList.add(createDetailTextItem("过\n道", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
			}
			break;
		case TrainSeat_1Dendzuo:
			if (customerSize > 4 || mSeatDetailNameList.contains("A1") || mSeatDetailNameList.contains("C1") || mSeatDetailNameList.contains("D1") || mSeatDetailNameList.contains("F1")) {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				mSeatDetailList.add(createDetailTextItem("过", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));

				mSeatDetailList.add(createDetailTextItem("窗", 1, 1));
				mSeatDetailList.add(createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
				mSeatDetailList.add(createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
				mSeatDetailList.add(createDetailTextItem("道", 0, 1));
				mSeatDetailList.add(createDetailSeatItem("D1", mSeatDetailNameList.contains("D1"), 1));
				mSeatDetailList.add(createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 1));
			} else {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				mSeatDetailList.add(createDetailTextItem("过\n道", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
			}
			break;
		case TrainSeat_Shangwuzuo:
			if (customerSize > 3 || mSeatDetailNameList.contains("A1") || mSeatDetailNameList.contains("C1") || mSeatDetailNameList.contains("F1")) {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				mSeatDetailList.add(createDetailTextItem("过", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));

				mSeatDetailList.add(createDetailTextItem("窗", 1, 1));
				mSeatDetailList.add(createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
				mSeatDetailList.add(createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
				mSeatDetailList.add(createDetailTextItem("道", 0, 1));
				mSeatDetailList.add(createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 1));
			} else {
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
				mSeatDetailList.add(createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
				mSeatDetailList.add(createDetailTextItem("过\n道", 0, 0));
				mSeatDetailList.add(createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
				mSeatDetailList.add(createDetailTextItem("窗", 0, 0));
			}
			break;
		}
	}

	/**
	 * Clears both rows before refilling them, so reopening never stacks duplicate cells. Each seat
	 * icon carries its item as tag and this controller as click listener, which leads back to
	 * onViewClick.
	 */
	private void updateSelectSeatDetailUi() {
		LayoutInflater inflater = LayoutInflater.from(act);
		select_seat_abcdef_line_0_container.removeAllViews();
		select_seat_abcdef_line_1_container.removeAllViews();

		for (SeatDetailItem item : mSeatDetailList) {
			if (item.isSeat) {
				View view = inflater.inflate(R.layout.railway_select_trainseat_abcedf_item_seat, null);
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				setImageViewIcon(iv, item);
				iv.setTag(item);
				iv.setOnClickListener(this);
				if (item.line == 0) {
					select_seat_abcdef_line_0_container.addView(view);
				} else {
					select_seat_abcdef_line_1_container.addView(view);
				}
			} else {
				View view = inflater.inflate(R.layout.railway_select_trainseat_abcedf_item_text, null);
				TextView tv = (TextView) view.findViewById(R.id.text);
				tv.setText(item.text);
				if (item.line == 0) {
					select_seat_abcdef_line_0_container.addView(view);
				} else {
					select_seat_abcdef_line_1_container.addView(view);
				}
			}
		}

		// The tip appears only when a second row was built.
		if (select_seat_abcdef_line_1_container.getChildCount() == 0) {
			select_seat_abcdef_tip.setVisibility(View.GONE);
		} else {
			select_seat_abcdef_tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the icon by the first letter, so "A1" shares the drawable of "A". Text starting with
	 * any other letter leaves the image unchanged.
	 */
	private void setImageViewIcon(ImageView iv, SeatDetailItem item) {
		if (item.text.startsWith("A")) {
			if (item.isSelected) {
				iv.setImageResource(R.drawable.icon_select_seat_a_selected);
			} else {
				iv.setImageResource(R.drawable.icon_select_seat_a_unselected);
			}
		} else if (item.text.startsWith("B")) {
			if (item.isSelected) {
				iv.setImageResource(R.drawable.icon_select_seat_b_selected);
			} else {
				iv.setImageResource(R.drawable.icon_select_seat_b_unselected);
			}
		} else if (item.text.startsWith("C")) {
			if (item.isSelected) {
				iv.setImageResource(R.drawable.icon_select_seat_c_selected);
			} else {
				iv.setImageResource(R.drawable.icon_select_seat_c_unselected);
			}
		} else if (item.text.startsWith("D")) {
			if (item.isSelected) {
				iv.setImageResource(R.drawable.icon_select_seat_d_selected);
			} else {
				iv.setImageResource(R.drawable.icon_select_seat_d_unselected);
			}
		} else if (item.text.startsWith("F")) {
			if (item.isSelected) {
				iv.setImageResource(R.drawable.icon_select_seat_f_selected);
			} else {
				iv.setImageResource(R.drawable.icon_select_seat_f_unselected);
			}
		}
	}

	/**
	 * Renders from the mSeatDetailNameList field; at its shown call site, the argument is that
	 * same list.
	 */
	public void refreshSelectSeatData(ArrayList<String> mSeatDetailNameList) {
		setSelectSeatAbcdeValue();
	}

	/**
	 * Joins the names with commas, so [A, D1] shows "A,D1" and an empty list shows nothing.
	 */
	private void setSelectSeatAbcdeValue() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mSeatDetailNameList.size(); i++) {
			if (i == 0) {
				builder.append(mSeatDetailNameList.get(i));
			} else {
				builder.append(",");
				builder.append(mSeatDetailNameList.get(i));
			}
		}
		railway_order_fillin_select_seat_abcde_value.setText(builder.toString());
	}

	/**
	 * Called right after either popup is shown; the body is empty here.
	 */
	public void openTranslucentView() {

	}

	/**
	 * Called from the popups' dismiss listeners and buttons; the body is empty here.
	 */
	public void closeTranslucentView() {

	}

	/**
	 * 关闭弹出窗口
	 */
	public void closeSeatTypeDetails() {
		// Nulls pw after dismissing, so repeated calls do nothing.
		if (pw != null) {
			closeTranslucentView();
			pw.dismiss();
			pw = null;
		}
	}

	/**
	 * Checks only mode 2. Fewer confirmed seats than passengers fails with a toast, so 2 names for
	 * 3 passengers returns false. More seats only shows a toast and still returns true, and every
	 * other mode passes.
	 */
	public boolean validate() {
		boolean result = true;
		switch (selectSeatType) {
		case 2:
			if (mSeatDetailNameList.size() < customerSize) {
				result = false;
				ToastUtils.showToast(act, "还有乘客未选座席，请重新选择");
			} else {
				if (mSeatDetailNameList.size() > customerSize) {
					ToastUtils.showToast(act, "选择的座位数量和人数不符，请重新选择");
				}
			}
			break;
		}

		return result;
	}

	/**
	 * True only when the switch view is visible and checked.
	 */
	public boolean isAcceptOtherSwitchOn() {
		return railway_order_fillin_select_seat_abcde_switch_info_switch.getVisibility() == View.VISIBLE && railway_order_fillin_select_seat_abcde_switch_info_switch.isChecked();
	}

	/**
	 * In mode 2, names are concatenated with "#" before the first name ending in "1", and then
	 * every "1" is stripped, so [A, C, A1, D1] gives "AC#A1D1" and then "AC#AD". Modes 3 to 5 send
	 * curNum as text, mode 6 sends an empty string, and any other mode returns null.
	 */
	public String getPersonalParams() {
		String personalParams = null;
		switch (selectSeatType) {
		case 2:
			StringBuilder builder = new StringBuilder();
			boolean isAddSign = false;
			for (int i = 0; i < mSeatDetailNameList.size(); i++) {
				if (!isAddSign && mSeatDetailNameList.get(i).endsWith("1")) {
					builder.append("#");
					isAddSign = true;
				}
				builder.append(mSeatDetailNameList.get(i));
			}
			personalParams = builder.toString().replace("1", "");
			break;
		case 3:
		case 4:
		case 5:
			personalParams = curNum + "";
			break;
		case 6:
			personalParams = "";
			break;
		}
		return personalParams;
	}
}
