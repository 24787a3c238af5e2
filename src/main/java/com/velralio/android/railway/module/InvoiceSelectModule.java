/*
 * Builds invoice choices and the intents that carry them between screens. Two factory methods give
 * a "no invoice" entity or an entity with a name and address, using text from string resources.
 * compare tests whether two choices name the same recipient. Result intents carry a selection
 * under "SelectInvoiceEntity", or an edited address list with the changed entry and its position.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.DeliveryAddressActivity;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.SelectInvoiceEntity;

import java.util.ArrayList;

public class InvoiceSelectModule {
	public SelectInvoiceEntity getDefaultInvoiceNeedNoEntity(
			Context mContext) {
		SelectInvoiceEntity entity = new SelectInvoiceEntity();
		entity.isSelected = false;
		entity.des = mContext.getResources().getString(R.string.select_invoice_need_no_tip);
		entity.order_des = mContext.getResources().getString(R.string.select_invoice_order_need_no_tip);
		return entity;
	}

	public SelectInvoiceEntity getInvoiceNeedEntity(
			Context mContext,String name,String addr) {
		SelectInvoiceEntity entity = new SelectInvoiceEntity();
		entity.isSelected = true;
		entity.des = mContext.getResources().getString(R.string.select_invoice_need_tip);
		entity.order_des = mContext.getResources().getString(R.string.select_invoice_order_need_tip);
		entity.persionName = name;
		entity.addrs = addr;
		return entity;
	}
	
	
	/**
	 * True only when all four fields are non-null and both name and address match. An entity
	 * without a name, such as the default no-invoice one, never matches, not even itself.
	 */
	public boolean compare(SelectInvoiceEntity from,SelectInvoiceEntity to ){
		if( from == null || to == null ) return false;
		if( from.persionName==null || from.addrs== null ||	to.persionName==null || to.addrs== null ) return false;
		if( from.persionName.equals(to.persionName) && to.addrs.equals(from.addrs) ) return true;
		return false;
	}

	public SelectInvoiceEntity getSelectInvoiceFormActivityResult(
			Activity mContext, int requestCode, int resultCode, Intent data) {
		// Only request code 300 with RESULT_OK is read; any other result gives null.
		if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
			return (SelectInvoiceEntity) data
					.getSerializableExtra("SelectInvoiceEntity");
		}
		return null;
	}

	public Intent createActivityResultIntent(SelectInvoiceEntity entity) {
		Intent intent = new Intent();
		intent.putExtra("SelectInvoiceEntity", entity);
		return intent;
	}

	/**
	 * 添加或编辑地址后的返回数据：type 0 在列表末尾加入新地址，1 改写 position 处的地址，2 不动列表；
	 * 结果带回新的列表、所加或所改的地址及其位置。
	 */
	public Intent createAddOrEditActivityResultIntent(int type, int position, String name, String address,
			long id, ArrayList<SelectInvoiceAddrEntity> addrList) {
		// A null list is replaced with an empty one, so the result always carries a list.
		if (addrList == null) {
			addrList = new ArrayList<SelectInvoiceAddrEntity>();
		}
		SelectInvoiceAddrEntity entity;
		// With type 1 and a position outside the list, a new entity is made but not added, and
		// position is returned unchanged. Example: type 0 on a list of two appends the entry at
		// index 2 and returns position 2.
		if (type == 1 && position > -1 && position < addrList.size()) {
			entity = addrList.get(position);
		} else {
			entity = new SelectInvoiceAddrEntity();
			// Only a new entity takes the given id; an edited entry keeps its own.
			entity.Id = id;
			if (type == 0) {
				addrList.add(entity);
				position = addrList.size() - 1;
			}
		}
		entity.persionName = name;
		entity.addrs = address;
		Intent intent = new Intent();
		intent.putExtra("mAddrList", addrList);
		intent.putExtra("SelectInvoiceAddrEntity", entity);
		intent.putExtra("position", position);
		intent.putExtra("type", type);
		return intent;
	}

	public void openAddOrEditPage(Activity act,
			String type, SelectInvoiceAddrEntity entity) {
		Intent intent = new Intent(act,
				DeliveryAddressActivity.class);
		intent.putExtra("action_type", type);
		intent.putExtra("TRANSFER_ADDRESS", entity);
		// Uses request code 1, which getSelectInvoiceFormActivityResult does not read.
		act.startActivityForResult(intent, 1);
	}
}
