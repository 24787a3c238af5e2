/*
 * Implements a bottom filter sheet for a train result list: check boxes for train type, departure
 * and arrival time slots, seat class and an only-with-tickets option, plus two grids of departure
 * and arrival station names. All state lives in one integer-keyed map handed in by the caller.
 * renderContentView either fills that map with defaults taken from the widgets or restores the
 * widgets from it, then wires the grids, check boxes and buttons. While the sheet is open, the
 * live widgets hold the state and the clear button is recomputed from them on each change. Only
 * confirm writes the widgets back into the map, passes it to the listener and slides the sheet
 * out.
 */
package com.velralio.android.railway.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 列车列表筛选弹框
 */

public class SearchListFilterDialog extends BaseDialog<Map> implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/* 车次类型 */
	public static final int TAG_NUMBER_TYPE_BOOLEAN = 0;
	/* 出发时段 */
	public static final int TAG_START_TIME_BOOLEAN = 1;
	/* 到达时段 */
	public static final int TAG_END_TIME_BOOLEAN = 2;
	/* 只显示有票 */
	public static final int TAG_ONLY_TICKET_BOOLEAN = 3;
	/* 席别类型 */
	public static final int TAG_SEAT_TYPE_BOOLEAN = 4;

	/* 出发车站 */
	public static final int TAG_START_STATION_BOOLEAN = 5;
	/**
	 * Keys ending in _LIST hold the station name strings supplied by the caller. The matching
	 * _BOOLEAN key holds a Boolean list of the same length, where index i tells whether station
	 * name i is selected.
	 */
	public static final int TAG_START_STATION_LIST = 6;

	/* 到达车站 */
	public static final int TAG_END_STATION_BOOLEAN = 7;
	public static final int TAG_END_STATION_LIST = 8;

    /**
     * The map given to renderContentView, kept by reference, so every put below changes the
     * caller's own map. Keys are the TAG constants; values are List<Boolean> for the grouped
     * options, a Boolean for only-ticket and List<String> for station names.
     */
    private Map<Integer, Object> mCheckedStateMap;

	@Bind(R.id.search_list_checkbox_start_0_6)
	CheckBox checkbox_start_0_6;
	@Bind(R.id.search_list_checkbox_start_6_12)
	CheckBox checkbox_start_6_12;
	@Bind(R.id.search_list_checkbox_start_12_18)
	CheckBox checkbox_start_12_18;
	@Bind(R.id.search_list_checkbox_start_18_24)
	CheckBox checkbox_start_18_24;

	@Bind(R.id.search_list_checkbox_end_0_6)
	CheckBox checkbox_end_0_6;
	@Bind(R.id.search_list_checkbox_end_6_12)
	CheckBox checkbox_end_6_12;
	@Bind(R.id.search_list_checkbox_end_12_18)
	CheckBox checkbox_end_12_18;
	@Bind(R.id.search_list_checkbox_end_18_24)
	CheckBox checkbox_end_18_24;

	@Bind(R.id.search_list_checkbox_only_ticket)
	CheckBox checkbox_only_ticket;

	@Bind(R.id.search_list_checkbox_type_gc)
	CheckBox checkbox_type_gc;
	@Bind(R.id.search_list_checkbox_type_d)
	CheckBox checkbox_type_d;
	@Bind(R.id.search_list_checkbox_type_ktz)
	CheckBox checkbox_type_ktz;
	@Bind(R.id.search_list_checkbox_type_other)
	CheckBox checkbox_type_other;

	@Bind(R.id.search_list_checkbox_hard_seat)
	CheckBox checkbox_hard_seat;
	@Bind(R.id.search_list_checkbox_hard_bed)
	CheckBox checkbox_hard_bed;
	@Bind(R.id.search_list_checkbox_soft_bed)
	CheckBox checkbox_soft_bed;
	@Bind(R.id.search_list_checkbox_business_seat)
	CheckBox checkbox_business_seat;
	@Bind(R.id.search_list_checkbox_first_seat)
	CheckBox checkbox_first_seat;
	@Bind(R.id.search_list_checkbox_second_seat)
	CheckBox checkbox_second_seat;
	@Bind(R.id.search_list_checkbox_other)
	CheckBox checkbox_other;

	@Bind(R.id.search_list_grid_start)
	MyGridView startGridView;
	@Bind(R.id.search_list_grid_end)
	MyGridView endGridView;

	@Bind(R.id.search_dialog_button_clear)
	Button mBtnClear;
	@Bind(R.id.search_dialog_button_cancel)
	Button mBtnCancel;
	@Bind(R.id.search_dialog_button_confirm)
	Button mBtnConfirm;

	private Context mContext;
	/**
	 * True from show() until the slide-out animation ends; dismiss() uses it to choose between
	 * starting that animation and really closing.
	 */
	private boolean isShowed;

	public SearchListFilterDialog(Context context) {
		super(context);
		// Kept for the preference read in renderContentView and for inflating grid rows in
		// GridAdapter.
		mContext = context;
	}

	private OnConfirmClickListener mOnConfirmClickListener;

	/**
	 * Receives the state map after confirm; it is the same map instance that was passed in, now
	 * updated.
	 */
	public interface OnConfirmClickListener {
		void onConfirmClick(Map checkStateMap);
	}

	public void setmOnConfirmClickListener(
			OnConfirmClickListener mOnConfirmClickListener) {
		this.mOnConfirmClickListener = mOnConfirmClickListener;
	}

	/**
	 * 判断选中
	 */
	private boolean isHaveSelectedItem() {
		// Reads the stored map rather than the widgets, so it reflects the state at render time;
		// with a null map it reports nothing selected.
		boolean has = false;
		if (mCheckedStateMap != null) {

			// Every group key and the only-ticket key must be present, since each value is
			// dereferenced or unboxed without a null check.
			List<Boolean> type_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_NUMBER_TYPE_BOOLEAN);
			List<Boolean> start_time_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_START_TIME_BOOLEAN);
			List<Boolean> end_time_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_END_TIME_BOOLEAN);
			List<Boolean> seat_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_SEAT_TYPE_BOOLEAN);
			List<Boolean> start_station_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_START_STATION_BOOLEAN);
			List<Boolean> end_station_boolean_list = (List<Boolean>) mCheckedStateMap
					.get(TAG_END_STATION_BOOLEAN);
			Boolean only_ticket_boolean = (Boolean) mCheckedStateMap
					.get(TAG_ONLY_TICKET_BOOLEAN);
			if (only_ticket_boolean
					|| type_boolean_list.contains(true)
					|| start_time_boolean_list.contains(true)
					|| end_time_boolean_list.contains(true)
					|| seat_boolean_list.contains(true)
					|| start_station_boolean_list.contains(true)
					|| end_station_boolean_list.contains(true)) {
				has = true;
			}
		}
		return has;
	}

	/**
	 * 可用清空按钮
	 * 
	 * @param isHaveSelected
	 */
	private void enableClearButton(Boolean isHaveSelected) {
		// With clickability off, taps on the clear button do nothing while there is nothing to
		// clear; the dark text marks the enabled state and the grey text the disabled one.
		mBtnClear.setClickable(isHaveSelected);
		if (isHaveSelected) {
			mBtnClear.setTextColor(Color.parseColor("#333333"));
		} else {
			mBtnClear.setTextColor(Color.parseColor("#888888"));
		}
	}

	/**
	 * 赋值
	 * 
	 * @param mCheckedStateMap
	 */
	private void initCheckBoxView(Map mCheckedStateMap) {
		// checkBox赋值state
		List<Boolean> type_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_NUMBER_TYPE_BOOLEAN);
		// Each list index is tied to one fixed box, so the lists must be at least as long as the
		// boxes read here: four for train type and for each time group, seven for seat class, in
		// the same order initBooleanMap and reCalculateCheckState build them.
		checkbox_type_gc.setChecked(type_boolean_list.get(0));
		checkbox_type_d.setChecked(type_boolean_list.get(1));
		checkbox_type_ktz.setChecked(type_boolean_list.get(2));
		checkbox_type_other.setChecked(type_boolean_list.get(3));

		List<Boolean> start_time_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_START_TIME_BOOLEAN);
		checkbox_start_0_6.setChecked(start_time_boolean_list.get(0));
		checkbox_start_6_12.setChecked(start_time_boolean_list.get(1));
		checkbox_start_12_18.setChecked(start_time_boolean_list.get(2));
		checkbox_start_18_24.setChecked(start_time_boolean_list.get(3));

		List<Boolean> end_time_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_END_TIME_BOOLEAN);
		checkbox_end_0_6.setChecked(end_time_boolean_list.get(0));
		checkbox_end_6_12.setChecked(end_time_boolean_list.get(1));
		checkbox_end_12_18.setChecked(end_time_boolean_list.get(2));
		checkbox_end_18_24.setChecked(end_time_boolean_list.get(3));

		List<Boolean> seat_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_SEAT_TYPE_BOOLEAN);
		checkbox_hard_seat.setChecked(seat_boolean_list.get(0));
		checkbox_hard_bed.setChecked(seat_boolean_list.get(1));
		checkbox_soft_bed.setChecked(seat_boolean_list.get(2));
		checkbox_business_seat.setChecked(seat_boolean_list.get(3));
		checkbox_first_seat.setChecked(seat_boolean_list.get(4));
		checkbox_second_seat.setChecked(seat_boolean_list.get(5));
		checkbox_other.setChecked(seat_boolean_list.get(6));

		// Unboxing to set the box fails if the only-ticket entry is missing, so a restored map
		// must carry it.
		Boolean only_seat = (Boolean) mCheckedStateMap.get(TAG_ONLY_TICKET_BOOLEAN);
		checkbox_only_ticket.setChecked(only_seat);

	}

	/**
	 * 赋默认值
	 */
	private void initBooleanMap() {
		// 解析并封装
		Boolean[] booleans_start_time = {checkbox_start_0_6.isChecked(), checkbox_start_6_12.isChecked(),
				checkbox_start_12_18.isChecked(), checkbox_start_18_24.isChecked()};
		Boolean[] booleans_end_time = {checkbox_end_0_6.isChecked(), checkbox_end_6_12.isChecked(),
				checkbox_end_12_18.isChecked(), checkbox_end_18_24.isChecked()};
		Boolean[] booleans_number_type = {checkbox_type_gc.isChecked(), checkbox_type_d.isChecked(),
				checkbox_type_ktz.isChecked(), checkbox_type_other.isChecked()};
		Boolean[] booleans_seat_type = {checkbox_hard_seat.isChecked(), checkbox_hard_bed.isChecked(),
				checkbox_soft_bed.isChecked(), checkbox_business_seat.isChecked(),
				checkbox_first_seat.isChecked(), checkbox_second_seat.isChecked(),
				checkbox_other.isChecked()};

		// Arrays.asList gives fixed-size lists backed by these arrays; set() works on them, which
		// renderContentView relies on for the train type defaults, but add() or remove() would
		// throw.
		List<Boolean> start_time_list = Arrays.asList(booleans_start_time);
		List<Boolean> end_time_list = Arrays.asList(booleans_end_time);
		List<Boolean> number_type_list = Arrays.asList(booleans_number_type);
		List<Boolean> seat_type_list = Arrays.asList(booleans_seat_type);

		// 封装到Map
		mCheckedStateMap.put(TAG_START_TIME_BOOLEAN, start_time_list);
		mCheckedStateMap.put(TAG_END_TIME_BOOLEAN, end_time_list);
		mCheckedStateMap.put(TAG_NUMBER_TYPE_BOOLEAN, number_type_list);
		// Only-ticket starts unchecked whatever its box currently shows.
		mCheckedStateMap.put(TAG_ONLY_TICKET_BOOLEAN, false);
		mCheckedStateMap.put(TAG_SEAT_TYPE_BOOLEAN, seat_type_list);

		// 初始化车站的全不选
		List<Boolean> start_station_boolean = new ArrayList<>();
		List<String> starts = (List<String>) mCheckedStateMap
				.get(TAG_START_STATION_LIST);
		// Adds one false per station name so the flag list lines up index by index with the name
		// list, e.g. three names give [false, false, false]. The name lists must already be in the
		// map, since a missing one makes the loop fail.
		for (String s : starts) {
			start_station_boolean.add(false);
		}
		List<Boolean> end_station_boolean = new ArrayList<>();
		List<String> ends = (List<String>) mCheckedStateMap
				.get(TAG_END_STATION_LIST);
		for (String s : ends) {
			end_station_boolean.add(false);
		}
		mCheckedStateMap.put(TAG_START_STATION_BOOLEAN, start_station_boolean);
		mCheckedStateMap.put(TAG_END_STATION_BOOLEAN, end_station_boolean);

	}

	/**
	 * 初始化车站
	 */
	private void initStartEndStation() {
		// Both adapters read the flag lists stored in the map, so their rows open in the
		// remembered state.
		List<Boolean> start_station_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_START_STATION_BOOLEAN);
		List<Boolean> end_station_boolean_list = (List<Boolean>) mCheckedStateMap
				.get(TAG_END_STATION_BOOLEAN);

		List<String> mStartStationList = (List<String>) mCheckedStateMap
				.get(TAG_START_STATION_LIST);
		List<String> mEndStationList = (List<String>) mCheckedStateMap
				.get(TAG_END_STATION_LIST);
		GridAdapter startAdapter = new GridAdapter(mStartStationList,
				start_station_boolean_list);
		GridAdapter endAdapter = new GridAdapter(mEndStationList,
				end_station_boolean_list);
		startGridView.setAdapter(startAdapter);
		endGridView.setAdapter(endAdapter);

		startGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap toggles only the row's own CheckBox; the stored flag list is not touched
				// here and is rebuilt from the row views on confirm.
				CheckBox cb = (CheckBox) view.findViewById(R.id.item_search_list_cb);
				cb.setChecked(!cb.isChecked());
				// Row boxes have no change listener, so the clear button is refreshed here by
				// hand.
				enableClearButton(isSelectedInCheckStateMap());
			}
		});

		endGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.item_search_list_cb);
				cb.setChecked(!cb.isChecked());
				enableClearButton(isSelectedInCheckStateMap());
			}
		});

	}

	/**
	 * 给每个checkbox添加改变事件
	 */
	private void initCheckBoxListener() {
		// Registered only after renderContentView has set the initial states, so the programmatic
		// setChecked calls there do not reach onCheckedChanged; later changes, including those
		// made by the clear button, do.
		checkbox_start_0_6.setOnCheckedChangeListener(this);
		checkbox_start_6_12.setOnCheckedChangeListener(this);
		checkbox_start_12_18.setOnCheckedChangeListener(this);
		checkbox_start_18_24.setOnCheckedChangeListener(this);
		checkbox_end_0_6.setOnCheckedChangeListener(this);
		checkbox_end_6_12.setOnCheckedChangeListener(this);
		checkbox_end_12_18.setOnCheckedChangeListener(this);
		checkbox_end_18_24.setOnCheckedChangeListener(this);
		checkbox_only_ticket.setOnCheckedChangeListener(this);
		checkbox_type_gc.setOnCheckedChangeListener(this);
		checkbox_type_d.setOnCheckedChangeListener(this);
		checkbox_type_ktz.setOnCheckedChangeListener(this);
		checkbox_type_other.setOnCheckedChangeListener(this);
		checkbox_hard_seat.setOnCheckedChangeListener(this);
		checkbox_hard_bed.setOnCheckedChangeListener(this);
		checkbox_soft_bed.setOnCheckedChangeListener(this);
		checkbox_business_seat.setOnCheckedChangeListener(this);
		checkbox_first_seat.setOnCheckedChangeListener(this);
		checkbox_second_seat.setOnCheckedChangeListener(this);
		checkbox_other.setOnCheckedChangeListener(this);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_list_dialog_layout;
	}

	@Override
	protected void renderContentView(View contentView, Map m) {

		// A null map skips all setup, and the clear button then ends up disabled because
		// isHaveSelectedItem sees no map. First entry is detected by both station flag keys being
		// absent; only then are defaults built, otherwise the widgets are restored from the map.
		if (m != null) {
			// 赋值，初始化赋值
			mCheckedStateMap = m;
			// 首次进入默认全不选
			if (m.get(TAG_START_STATION_BOOLEAN) == null
					&& m.get(TAG_END_STATION_BOOLEAN) == null) {
				// 赋值state
				initBooleanMap();
				// 车次默认值按用户设置而定
				boolean isGao = SharedPreferenceToolsForTrain
						.getInstance().isGao(mContext);
				// When the preference flag is set, the first two train type boxes start checked,
				// and indexes 0 and 1 of the stored list are set as well so the map matches the
				// widgets before any confirm.
				if (isGao) {
					checkbox_type_gc.setChecked(true);
					checkbox_type_d.setChecked(true);

					// 同步更新
					List<Boolean> type_boolean_list = (List<Boolean>) mCheckedStateMap.get(TAG_NUMBER_TYPE_BOOLEAN);
					type_boolean_list.set(0, true);
					type_boolean_list.set(1, true);
				}

			} else {
				// 已有状态，直接回显
				initCheckBoxView(m);
			}
			// 初始化车站
			initStartEndStation();
			//给每一个checkbox加改变事件
			initCheckBoxListener();
			//给三个按钮加事件
			initButtonListener();
		}
		//根据是否有选中项设置清空按钮
		enableClearButton(isHaveSelectedItem());
		//加载动画
		contentView.setAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.dialog_enter));
	}

	/**
	 * 初始化三个按钮
	 */
	private void initButtonListener() {
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnClear.setOnClickListener(this);

	}

	@Override
	public void show() {
		super.show();
		// Marks the sheet as open so the next dismiss() animates instead of closing at once.
		isShowed = true;
		Window window = getWindow();
		// The sheet sits at the bottom, full width, at 0.6 of the screen height, e.g. a 1920 px
		// screen gives 1152 px after the int cast drops any fraction.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (Utils.getScreenHeight(getContext()) * 0.6));
	}

	@Override
	public void dismiss() {
		// The first call slides the content down and returns without closing; when the animation
		// ends the flag is cleared and dismiss() is called again, which now falls through to
		// super.dismiss().
		if (isShowed) {

			int start, end;
			start = 0;
			// Ending at the content's own height moves it fully below its resting place, e.g. from
			// 0 to 800 px for an 800 px tall panel, over the 300 ms set below.
			end = contentView.getHeight();
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
			valueAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float fl = (float) animation.getAnimatedValue();
							contentView.setTranslationY(fl);
						}
					});
			valueAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					isShowed = false;
					dismiss();
				}
			});
			valueAnimator.setDuration(300);
			valueAnimator.start();
		} else {
			super.dismiss();
		}
	}

	/**
	 * 按钮具体功能
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_dialog_button_cancel:
			// Cancel closes without writing the widgets back, so the map keeps the state it had
			// when the sheet opened.
			if (isShowing()) {
				dismiss();
			}
			break;
		case R.id.search_dialog_button_clear:
			onButtonClear();
			// Forced to false because onButtonClear clears the grid rows last, and those rows fire
			// no change callback, so the refresh run by the last fixed box's listener may still
			// have seen a checked station.
			enableClearButton(false);
			break;
		case R.id.search_dialog_button_confirm:
			// The widgets are copied into the map first so the listener receives the current
			// choices, then the sheet slides out.
			if (isShowing()) {
				// 重新计算选中状态
				reCalculateCheckState();

				// 回调,关闭
				mOnConfirmClickListener.onConfirmClick(mCheckedStateMap);
				dismiss();

			}
			break;
		default:
			break;
		}

	}

	/**
	 * 点击确定后再次封装
	 */
	private void reCalculateCheckState() {
		// Does nothing if no map was rendered.
		if (mCheckedStateMap != null) {
			// 解析并封装state
			Boolean[] booleans_start_time = new Boolean[]{checkbox_start_0_6.isChecked(),
					checkbox_start_6_12.isChecked(),
					checkbox_start_12_18.isChecked(),
					checkbox_start_18_24.isChecked()};
			Boolean[] booleans_end_time = new Boolean[]{checkbox_end_0_6.isChecked(),
					checkbox_end_6_12.isChecked(),
					checkbox_end_12_18.isChecked(),
					checkbox_end_18_24.isChecked()};
			Boolean[] booleans_number_type = new Boolean[]{checkbox_type_gc.isChecked(),
					checkbox_type_d.isChecked(),
					checkbox_type_ktz.isChecked(),
					checkbox_type_other.isChecked()};
			Boolean[] booleans_seat_type = new Boolean[]{checkbox_hard_seat.isChecked(),
					checkbox_hard_bed.isChecked(),
					checkbox_soft_bed.isChecked(),
					checkbox_business_seat.isChecked(),
					checkbox_first_seat.isChecked(),
					checkbox_second_seat.isChecked(),
					checkbox_other.isChecked()};

			// 车站选中状态：
			List<Boolean> start_station_boolean = new ArrayList<>();
			List<Boolean> end_station_boolean = new ArrayList<>();
			// Station flags come from the grid's current child views, one entry per child in child
			// order, so the stored list gets as many entries as the grid has children at this
			// moment.
			for (int i = 0; i < startGridView.getChildCount(); i++) {
				View startChild = startGridView.getChildAt(i);
				CheckBox cb = (CheckBox) startChild
						.findViewById(R.id.item_search_list_cb);
				start_station_boolean.add(cb.isChecked());
			}
			for (int i = 0; i < endGridView.getChildCount(); i++) {
				View endChild = endGridView.getChildAt(i);
				CheckBox cb = (CheckBox) endChild
						.findViewById(R.id.item_search_list_cb);
				end_station_boolean.add(cb.isChecked());
			}

			List<Boolean> start_time_list = Arrays.asList(booleans_start_time);
			List<Boolean> end_time_list = Arrays.asList(booleans_end_time);
			List<Boolean> number_type_list = Arrays.asList(booleans_number_type);
			List<Boolean> seat_type_list = Arrays.asList(booleans_seat_type);

			// 封装到Map
			mCheckedStateMap.put(TAG_START_TIME_BOOLEAN, start_time_list);
			mCheckedStateMap.put(TAG_END_TIME_BOOLEAN, end_time_list);
			mCheckedStateMap.put(TAG_NUMBER_TYPE_BOOLEAN, number_type_list);
			mCheckedStateMap.put(TAG_SEAT_TYPE_BOOLEAN, seat_type_list);
			mCheckedStateMap.put(TAG_START_STATION_BOOLEAN, start_station_boolean);
			mCheckedStateMap.put(TAG_END_STATION_BOOLEAN, end_station_boolean);
			// Unlike initBooleanMap, which always stores false, the only-ticket flag here is taken
			// from its box.
			mCheckedStateMap.put(TAG_ONLY_TICKET_BOOLEAN, checkbox_only_ticket.isChecked());
		}
	}

	/**
	 * 重置全不选
	 */
	private void onButtonClear() {
		// Each box that was checked fires onCheckedChanged as it is cleared, so the clear button
		// is recomputed several times during this method.
		checkbox_start_0_6.setChecked(false);
		checkbox_start_6_12.setChecked(false);
		checkbox_start_12_18.setChecked(false);
		checkbox_start_18_24.setChecked(false);
		checkbox_end_0_6.setChecked(false);
		checkbox_end_6_12.setChecked(false);
		checkbox_end_12_18.setChecked(false);
		checkbox_end_18_24.setChecked(false);
		checkbox_only_ticket.setChecked(false);
		checkbox_type_gc.setChecked(false);
		checkbox_type_d.setChecked(false);
		checkbox_type_ktz.setChecked(false);
		checkbox_type_other.setChecked(false);
		checkbox_hard_seat.setChecked(false);
		checkbox_hard_bed.setChecked(false);
		checkbox_soft_bed.setChecked(false);
		checkbox_business_seat.setChecked(false);
		checkbox_first_seat.setChecked(false);
		checkbox_second_seat.setChecked(false);
		checkbox_other.setChecked(false);

		// Grid rows are cleared through their child views; the null check skips any child without
		// the row CheckBox. The stored flag lists stay as they were until confirm.
		for (int i = 0; i < startGridView.getChildCount(); i++) {
			View item = startGridView.getChildAt(i);
			CheckBox startCheckBox = (CheckBox) item
					.findViewById(R.id.item_search_list_cb);
			if (startCheckBox != null) {
				startCheckBox.setChecked(false);
			}
		}

		for (int j = 0; j < endGridView.getChildCount(); j++) {
			View item = endGridView.getChildAt(j);
			CheckBox endCheckBox = (CheckBox) item
					.findViewById(R.id.item_search_list_cb);
			if (endCheckBox != null) {
				endCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * 动态改变选中状态变化
	 * 
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Shared by all fixed boxes; the changed box and its new value are ignored because the
		// whole selection is recomputed from the widgets.
		enableClearButton(isSelectedInCheckStateMap());

	}

	/**
	 * 判断选中
	 */
	private boolean isSelectedInCheckStateMap() {
		// 解析并封装state
		Boolean[] booleans_start_time = new Boolean[]{checkbox_start_0_6.isChecked(),
				checkbox_start_6_12.isChecked(),
				checkbox_start_12_18.isChecked(),
				checkbox_start_18_24.isChecked()};
		// Reads only the live widgets, not mCheckedStateMap; the arrays and lists exist just so
		// contains(true) can test each group, and the result is true as soon as any single box or
		// station row is checked.
		Boolean[] booleans_end_time = new Boolean[]{checkbox_end_0_6.isChecked(),
				checkbox_end_6_12.isChecked(),
				checkbox_end_12_18.isChecked(),
				checkbox_end_18_24.isChecked()};
		Boolean[] booleans_number_type = new Boolean[]{checkbox_type_gc.isChecked(),
				checkbox_type_d.isChecked(),
				checkbox_type_ktz.isChecked(),
				checkbox_type_other.isChecked()};
		Boolean[] booleans_seat_type = new Boolean[]{checkbox_hard_seat.isChecked(),
				checkbox_hard_bed.isChecked(),
				checkbox_soft_bed.isChecked(),
				checkbox_business_seat.isChecked(),
				checkbox_first_seat.isChecked(),
				checkbox_second_seat.isChecked(),
				checkbox_other.isChecked()};

		// 车站选中状态：
		List<Boolean> start_station_boolean = new ArrayList<>();
		List<Boolean> end_station_boolean = new ArrayList<>();
		// Station rows are read through the grid's current children, the same way
		// reCalculateCheckState reads them, so both agree on what counts as selected.
		for (int i = 0; i < startGridView.getChildCount(); i++) {
			View startChild = startGridView.getChildAt(i);
			CheckBox cb = (CheckBox) startChild
					.findViewById(R.id.item_search_list_cb);
			start_station_boolean.add(cb.isChecked());
		}
		for (int i = 0; i < endGridView.getChildCount(); i++) {
			View endChild = endGridView.getChildAt(i);
			CheckBox cb = (CheckBox) endChild
					.findViewById(R.id.item_search_list_cb);
			end_station_boolean.add(cb.isChecked());
		}

		List<Boolean> start_time_list = Arrays.asList(booleans_start_time);
		List<Boolean> end_time_list = Arrays.asList(booleans_end_time);
		List<Boolean> number_type_list = Arrays.asList(booleans_number_type);
		List<Boolean> seat_type_list = Arrays.asList(booleans_seat_type);

        return checkbox_only_ticket.isChecked() || start_time_list.contains(true) ||
                end_time_list.contains(true) || number_type_list.contains(true) ||
                seat_type_list.contains(true) || start_station_boolean.contains(true) ||
                end_station_boolean.contains(true);
    }

	/**
	 * Collects the context, state map and listener; create() builds the dialog, hands it the map
	 * through setData and the listener through the setter, and leaves showing it to the caller.
	 */
	public static class Builder {

		private Context context;
		private Map map;
		private OnConfirmClickListener OnConfirmClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCheckStateMap(Map map) {
			this.map = map;
			return this;
		}

		public Builder setOnConfirmClickListener(
				OnConfirmClickListener OnConfirmClickListener) {
			this.OnConfirmClickListener = OnConfirmClickListener;
			return this;
		}

		public SearchListFilterDialog create() {
			SearchListFilterDialog dialog = new SearchListFilterDialog(context);
			dialog.setData(map);
			dialog.setmOnConfirmClickListener(OnConfirmClickListener);
			return dialog;
		}

	}

	/**
	 * 自定义GridView适配器
	 */
	class GridAdapter extends BaseAdapter {
		/**
		 * Holds the station names and the parallel flag list from the map by reference; getView
		 * indexes both by the same position, so the flag list must be at least as long as the name
		 * list.
		 */
		private List<String> mData;
		private List<Boolean> mCheckStateList;

		public GridAdapter(List<String> list, List<Boolean> checkStateList) {
			mData = list;
			mCheckStateList = checkStateList;
		}

		@Override
		public int getCount() {
			// The row count comes from the names alone, so the flag list is never asked for more
			// entries than there are names.
			return mData.size();
		}

		@Override
		public String getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parant) {
			// A new row view is inflated on every call and convertView is not reused.
			View view = View.inflate(mContext, R.layout.item_search_list_grid,
					null);
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.item_search_list_cb);
			String start_end_name = getItem(position);
			checkBox.setText(start_end_name);

			// 查看状态
			boolean checked = mCheckStateList.get(position);
			// The row's checked state is taken from the stored flag list at the same position as
			// its name.
			checkBox.setChecked(checked);

			return view;
		}

	}

}
