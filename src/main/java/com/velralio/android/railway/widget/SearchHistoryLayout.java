/*
 * A vertical view that shows search history strings two per row and reports taps on them through a
 * listener. The list is capped at twice the number of rows that fit below the status bar and top
 * area. addItem moves or inserts a station at the front, trims the oldest entry, redraws every row
 * and saves the list as a comma-joined string. Each redraw splits the list into alternating left
 * and right columns and inflates one row for each left entry.
 */
package com.velralio.android.railway.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.Utils;

import java.util.LinkedList;

/**
 * describe:查询历史记录view
 */

public class SearchHistoryLayout extends LinearLayout {
	private Context mContext;
	private static final int ITEM_HEIGHT = R.dimen.search_history_item_height;
	private static final int TOP_LL_DIMENTION = R.dimen.search_history_top_ll;

	/**
	 * 无效的最大个数标记
	 */
	private static final int INVALID_COUNT = -1;
	/**
	 * 传递给布局格子的数据
	 */
	private LinkedList<String> mSearchDataList;
	/**
	 * Replaced in init; a screen shorter than one item gives 0.
	 */
	private int mMaxCount = INVALID_COUNT;
	
	private LinkedList<String> mLeftList;
	private LinkedList<String> mRightList;
	
	private OnHistoryClickListener mHistoryClickListener;

	/**
	 * Receives the cell text with surrounding whitespace trimmed.
	 */
	public interface OnHistoryClickListener {
		abstract public void onHistoryClick(String string);
	}

	public SearchHistoryLayout(Context context) {
		super(context);
		init(context);
	}

	public SearchHistoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchHistoryLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.mContext = context;
		mSearchDataList = new LinkedList<String>();
		mLeftList=new LinkedList<String>();
		mRightList=new LinkedList<String>();
		
		int top_ll_height = getResources().getDimensionPixelOffset(
				R.dimen.search_history_top_ll);
		// Example: screen 1920, status bar 60 and top area 160 leave 1700; with item height 100
		// that is 17 rows and a cap of 34.
		int totalHeight = Utils.getScreenHeight(mContext)
				- Utils.getStatusBarHeight(mContext) - top_ll_height;
		int itemHeight = getResources().getDimensionPixelSize(
				R.dimen.search_history_item_height);
		int num_line = totalHeight / itemHeight;
		mMaxCount = num_line * 2;

	}

	public void setmSearchDataList(LinkedList<String> pSearchDataList) {
		// A null or empty list is ignored, keeping the current entries. Otherwise the caller's
		// list itself is kept, so later addItem calls change it.
		if (null == pSearchDataList || pSearchDataList.size() < 1) {
			return;
		}
		this.mSearchDataList = pSearchDataList;
		notifyDataSetChanged();
	}

	/**
	 * 添加到历史队列
	 * 
	 * @param station
	 */
	public synchronized void addItem(String station) {
		// Empty station names are ignored, as is any call before init has set the cap.
		if (null == mSearchDataList || TextUtils.isEmpty(station)
				|| mMaxCount == INVALID_COUNT) {
			return;
		}

		// 如果历史队列里面有此车站名称，则移除
		if (mSearchDataList.contains(station)) {
			// Removing an existing copy means a repeated search moves to the front instead of
			// appearing twice.
			mSearchDataList.remove(station);
		}

		int size = mSearchDataList.size();
		// Example: with a cap of 34 and 34 entries, the oldest tail entry is dropped before the
		// new one goes in front.
		if (size >= mMaxCount) {
			mSearchDataList.removeLast();
		}
		mSearchDataList.addFirst(station);
		notifyDataSetChanged();
		// 将最近的车站历史记录保存到共享偏好中
		saveLatestSearchHistory();
	}

	/**
	 * 保存最近的查询历史记录。用逗号','分开
	 */
	private void saveLatestSearchHistory() {
		// Every entry is followed by a comma, so two entries A and B are saved as "A,B,".
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < mSearchDataList.size(); i++) {
			buffer.append(mSearchDataList.get(i)).append(",");
		}
		SharedPreferenceToolsForTrain.getInstance().saveSearchHistory(mContext,
				buffer.toString());
	}

	public void setmHistoryClickListener(
			OnHistoryClickListener mHistoryClickListener) {
		this.mHistoryClickListener = mHistoryClickListener;
	}

	private void notifyDataSetChanged() {
		// 将数据分成2列
		convertSearchList2LeftRight();
		// 将原来的布局全部删除
		this.removeAllViews();
		int height=getResources().getDimensionPixelOffset(R.dimen.search_history_item_height);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		// 布置布局
		for (int i = 0; i < mLeftList.size(); i++) {
			View view=inflate(mContext, R.layout.search_history_item, null);
			final TextView textView_left=(TextView) view.findViewById(R.id.train_search_history_left);
			textView_left.setText(TextUtils.isEmpty(mLeftList.get(i))?"":mLeftList.get(i));
			// Only non-empty cells get a click handler.
			if (!TextUtils.isEmpty(textView_left.getText())) {
				textView_left.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mHistoryClickListener.onHistoryClick(textView_left.getText().toString().trim());
					}
				});
			}
			
			
			final TextView textView_Right=(TextView) view.findViewById(R.id.train_search_history_right);
			// The right column can be one entry shorter, so a missing index shows an empty cell.
			textView_Right.setText((i>=mRightList.size()||TextUtils.isEmpty(mRightList.get(i)))?"":mRightList.get(i));
			if (!TextUtils.isEmpty(textView_Right.getText())) {
				textView_Right.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mHistoryClickListener.onHistoryClick(textView_Right.getText().toString().trim());
					}
				});
			}
			
			addView(view, params);
		}
	}
	
	/**
	 * 将数据分成左右2列
	 */
	private void convertSearchList2LeftRight(){
		// Both columns are cleared first so repeated redraws do not add entries twice.
		mLeftList.clear();
		mRightList.clear();
		for (int i=0;i<mSearchDataList.size();i++) {
			String station=mSearchDataList.get(i);
			// Even indices go left and odd indices go right, so reading row by row keeps the most
			// recent entries first.
			if (i%2==0) {
				//左边
				mLeftList.add(station);
			}else {
				mRightList.add(station);
			}
		}
	}

}
