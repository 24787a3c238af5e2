/*
 * Binds the selected passengers, held as Passenger12306 records, to rows of one shared row layout,
 * and reuses rows through a ViewHolder kept in the view tag. The list passed to the constructor is
 * the one the adapter reads and setData edits in place, so the caller and the adapter share it.
 * Each getView call fills one row: it derives the birthday from an identity-card number when the
 * cert type matches, decides whether the insurance icon and the add-children button show, and
 * rebinds the delete and add-children taps so they report the row's position to the controller
 * listeners.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerControllerAll;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

import java.util.List;

public class Railway12306OrderFillinCustomerAdapter extends BaseAdapter {

	/**
	 * This is the caller's list object: setData clears and appends to it instead of replacing it,
	 * so changes show on both sides.
	 */
	private List<Passenger12306> selectListData;
	private Context mContext;
	private String ticketType;
	private RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener mListener;
	private RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addChildrenListener;
	private boolean isOpen;
	private String modeSwitch;
	/**
	 * Cert type code that marks an identity card on Passenger12306.certTypeCode; only this type
	 * has its birthday parsed from the number.
	 */
	private static final String IDTYPE_IDCARD = "1";

	public Railway12306OrderFillinCustomerAdapter(
			Context context,
			List<Passenger12306> selectListData,
			String switchMap,
			String ticketType,
			RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener,
			RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addChildrenListener) {
		mContext = context;
		this.selectListData = selectListData;
		this.mListener = deleteListener;
		this.modeSwitch = switchMap;
		this.ticketType = ticketType;
		this.addChildrenListener = addChildrenListener;
	}

	/**
	 * Stores the insurance gate without calling notifyDataSetChanged, so rows already drawn change
	 * only on the next redraw.
	 */
	public void setInsuranceCanUse(boolean flag) {
		this.isOpen = flag;
	}

	/**
	 * 更新选中乘车人列表数据
	 * 
	 * @param isAddMode
	 *            为true时追加数据，否则先清空原有数据
	 */
	public void setData(List<Passenger12306> selectDatas, boolean isAddMode) {
		// Replace mode: clearing first leaves the list equal to selectDatas, while add mode keeps
		// the existing entries and does not filter out duplicates.
		if (!isAddMode) {
			selectListData.clear();
		}
		selectListData.addAll(selectDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return selectListData.size();
	}

	@Override
	public Object getItem(int position) {
		return selectListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Passenger12306 customerInfo = selectListData.get(position);
		// For a new row, the six child views are found once and cached in the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.railway_selected_customer_list_item, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_namefield);
			holder.idCardNumber = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_idnumber);
			holder.deleteLogo = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_delete_logo);
			holder.isShowInsurance = (ImageView) convertView
					.findViewById(R.id.railway_select_customer_item_insurance);
			holder.addChildren = (TextView) convertView
					.findViewById(R.id.railway_add_children);
			holder.userType = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_passenger_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind, because a recycled row would otherwise still
		// report the position it was first built for.
		holder.deleteLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDeleteClick(position);
			}
		});
		// 身份证件时从证件号解析生日
		String idCardNumber = customerInfo.certNo;
		String idtype = customerInfo.certTypeCode;
		// The birthday is written onto the shared Passenger12306 before the insurance check below,
		// which receives the same object; other cert types keep whatever birthday they already
		// carry.
		if (IDTYPE_IDCARD.equals(idtype)) {

			IdCard idCard = Utils.parseIdCard(idCardNumber);
			customerInfo.birthday = idCard.getBirthday();

		}
		holder.userType.setText(RailwayUtils.generatePassengerTypeNameFor12306(
				customerInfo.passengerTypeCode, ticketType));
		holder.userName.setText(customerInfo.passengerName);
		holder.idCardNumber.setText(customerInfo.certTypeName + ":"
				+ idCardNumber);
		// 显示购买铁路保险
		if (modeSwitch != null && modeSwitch.contains("32") && isOpen) {
			if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(
					(Activity) mContext, customerInfo) && !"2".equals(customerInfo.passengerTypeCode)) {
				holder.isShowInsurance.setVisibility(View.VISIBLE);
			} else {
				holder.isShowInsurance.setVisibility(View.GONE);
			}
		} else {
			holder.isShowInsurance.setVisibility(View.GONE);
		}
		holder.addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cap counts the whole selected list: with five passengers already chosen, a
				// tap only shows a toast, and with four it asks the controller to add a child for
				// this row.
				if (selectListData != null && selectListData.size() >= 5) {
					ToastUtils.showToast(mContext, "最多选择5名乘客");
				} else {
					addChildrenListener.onAddChildrenClick(position);
				}
			}
		});

		// INVISIBLE keeps the button's space in the row, so rows that hide it stay aligned with
		// rows that show it.
		if ("2".equals(ticketType)
				|| "2".equals(customerInfo.passengerTypeCode)) {
			holder.addChildren.setVisibility(View.INVISIBLE);
		} else {
			holder.addChildren.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		// 顾客姓名
		public TextView userName;
		// 顾客身份证号
		public TextView idCardNumber;
		// 删除客户点的x
		public TextView deleteLogo;
		// 是否可以购买铁路意外险
		public ImageView isShowInsurance;
		// 添加儿童的按钮
		public TextView addChildren;
		// 客户类型（儿童，成人及学生等）
		public TextView userType;
	}
}
