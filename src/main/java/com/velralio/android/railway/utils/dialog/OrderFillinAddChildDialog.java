/*
 * Shows a bottom-anchored dialog listing passengers that pass a type filter, then reports which
 * one was tapped as an index into the caller's unfiltered list. Each public show method builds a
 * new Dialog, fills its list from a filtered clone of the input using the matching adapter, and
 * shows it. One variant takes RailwayCustomer and the other takes Passenger12306. A tap dismisses
 * the dialog and then calls the registered AddChildrenListener, if any, with that index.
 */
package com.velralio.android.railway.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderFillinAddChildDialog {
	private Activity act;
	/**
	 * Replaced by a new Dialog on every show call, so the dismiss and show checks act on the
	 * latest one only.
	 */
	private Dialog dlg;
	private AddChildrenListener addChildrenListener;

	public OrderFillinAddChildDialog(Activity context) {
		act = context;
	}

	public void showAddChildDialog(ArrayList<RailwayCustomer> selectListData) {
		// initDialog must run first because the content step looks up the list inside the window
		// content that initDialog sets.
		initDialog();
		initContentView(selectListData);
		showDialog();
	}
	
	public void showAddChild12306Dialog(ArrayList<Passenger12306> selectListData){
		initDialog();
		initContentView12306(selectListData);
		showDialog();
	}
	private void initContentView(final ArrayList<RailwayCustomer> selectListData) {
		ListView listView = (ListView) dlg.getWindow().findViewById(R.id.adult_list);
		AdultCustomerAdapter adapter = new AdultCustomerAdapter(act);
		ArrayList<RailwayCustomer>  resultCustomers = filterAdultCustomers(selectListData);
		adapter.setItems(resultCustomers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the dialog before the callback runs.
				dissmissDialog();
				if(addChildrenListener != null){
					// Maps the tapped row back to the caller's list. With input [A type "1", B
					// type "0", C type "1"] the dialog shows [A, C], and tapping C at position 1
					// gives index 2. indexOf uses equals, so equal duplicates resolve to the first
					// match.
					int index = selectListData.indexOf(parent.getItemAtPosition(position));
					addChildrenListener.addChildrenByIndex(index);
				}
			}
		});
	}
	
	
	private void initContentView12306(ArrayList<Passenger12306> selectListData){
		ListView listView = (ListView) dlg.getWindow().findViewById(R.id.adult_list);
		AdultCustomerAdapter12306 adapter12306 = new AdultCustomerAdapter12306(act);
		ArrayList<Passenger12306> resultCustomers=filterAdultCustomers12306(selectListData);
		adapter12306.setItems(resultCustomers);
		listView.setAdapter(adapter12306);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dissmissDialog();
				if(addChildrenListener != null){
					// As in the RailwayCustomer variant, the index refers to selectListData, not
					// to the filtered rows.
					int index = selectListData.indexOf(parent.getItemAtPosition(position));
					addChildrenListener.addChildrenByIndex(index);
				}
			}
		});
	}
	
	/**
	 * Works on a shallow clone, so the caller's list keeps every entry while the shown rows are
	 * the same objects, which is what lets indexOf in the click handler find them. Entries whose
	 * passengerType is the string "0" are dropped, and a null passengerType is kept because the
	 * constant is the receiver of equals.
	 */
	private ArrayList<RailwayCustomer> filterAdultCustomers(ArrayList<RailwayCustomer> selectListData) {
		ArrayList<RailwayCustomer>   resultCustomers = (ArrayList<RailwayCustomer>) selectListData.clone();
		Iterator<RailwayCustomer> iterator  = resultCustomers.iterator();
		while (iterator.hasNext()){
			RailwayCustomer item = iterator.next();
			if ("0".equals(item.passengerType)){
				iterator.remove();
			}
		}
		return resultCustomers;
	}
	
	private ArrayList<Passenger12306> filterAdultCustomers12306(ArrayList<Passenger12306> selectListData){
		ArrayList<Passenger12306> resultCustomers = (ArrayList<Passenger12306>) selectListData.clone();
		Iterator<Passenger12306> iterator=resultCustomers.iterator();
		while (iterator.hasNext()){
			Passenger12306 item = iterator.next();
			// Drops entries whose passengerTypeCode is "2". Here the field is the receiver of
			// equals, so a null code throws NullPointerException.
			if (item.passengerTypeCode.equals("2")){
				iterator.remove();
			}
		}	
		return resultCustomers;	
	}
	private void initDialog() {
		dlg = new Dialog(act, R.style.addChildDialogTheme);
		// The dialog is shown before its window is sized and given content, so by the time
		// showDialog runs it is already showing and that guard skips a second show.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);

		Window window = dlg.getWindow();

		// Full width, height fitted to the content, pinned to the bottom of the screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setContentView(R.layout.railway_order_fillin_dialog_add_child);
		window.setGravity(Gravity.BOTTOM);
	}

	private void dissmissDialog() {
		// Skips dismissal when the activity is finishing or no dialog is open.
		if (!act.isFinishing() && dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	private void showDialog() {
		if (!act.isFinishing() && dlg != null && !dlg.isShowing()) {
			dlg.show();
		}
	}

	/**
	 * Returns this for chaining. The listener is read at tap time, so it can be set before or
	 * after a show call.
	 */
	public OrderFillinAddChildDialog setAddChildrenListener(AddChildrenListener addChildrenListener) {
		this.addChildrenListener = addChildrenListener;
		return this;
	}

	public interface AddChildrenListener {
		void addChildrenByIndex(int index);
	}

	static class AdultCustomerAdapter extends ElongBaseAdapter<RailwayCustomer> {
		public AdultCustomerAdapter(Context context) {
			super(context);
		}

		@Override
		protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
			// The cast holds because createViewHolder below always returns an
			// OrderDialogViewHolder.
			OrderDialogViewHolder holder = (OrderDialogViewHolder) viewHolder;
			RailwayCustomer customer = getItem(position);
			holder.adult_item_name.setText(customer.getName());
		}

		@Override
		protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
			View convertView = inflater.inflate(R.layout.railway_order_fillin_dialog_add_child_item, parent, false);
			return new OrderDialogViewHolder(convertView);
		}
	}

	static class AdultCustomerAdapter12306 extends ElongBaseAdapter<Passenger12306>{

		public AdultCustomerAdapter12306(Context context) {
			super(context);
		}

		@Override
		protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView,
				ViewGroup parent) {
			OrderDialogViewHolder holder = (OrderDialogViewHolder) viewHolder;
			Passenger12306 passenger12306 = getItem(position);
			holder.adult_item_name.setText(passenger12306.passengerName);
		}

		@Override
		protected ViewHolder createViewHolder(int position, LayoutInflater inflater,
				ViewGroup parent) {
			View convertView = inflater.inflate(R.layout.railway_order_fillin_dialog_add_child_item, parent, false);						
			return new OrderDialogViewHolder(convertView);
		}
		
	}
	/**
	 * Holds the name TextView, looked up once when the row view is inflated.
	 */
	static class OrderDialogViewHolder extends ElongBaseAdapter.ViewHolder {
		TextView adult_item_name;

		public OrderDialogViewHolder(View convertView) {
			super(convertView);
			adult_item_name = (TextView) convertView.findViewById(R.id.adult_item_name);
		}
	}
}
