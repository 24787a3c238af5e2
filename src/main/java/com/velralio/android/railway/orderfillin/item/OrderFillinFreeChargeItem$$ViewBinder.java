/*
 * ButterKnife view binder for OrderFillinFreeChargeItem. bind looks up six views by id in the
 * source and casts each into the matching package-private field of the item, and unbind clears the
 * same fields. findRequiredView fails with the quoted field name in its message when a view is
 * missing, so the layout must contain every id. ButterKnife.bind in the item resolves this class
 * by its name.
 */
package com.velralio.android.railway.orderfillin.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;

public class OrderFillinFreeChargeItem$$ViewBinder<T extends OrderFillinFreeChargeItem>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_free_charge_title, "field 'tvFreeChargeTitle'");
		target.tvFreeChargeTitle = finder.castView(view, R.id.tv_free_charge_title, "field 'tvFreeChargeTitle'");
		view = finder.findRequiredView(source, R.id.tv_free_charge_content, "field 'tvFreeChargeContent'");
		target.tvFreeChargeContent = finder.castView(view, R.id.tv_free_charge_content, "field 'tvFreeChargeContent'");
		view = finder.findRequiredView(source, R.id.ll_free_charge_tips, "field 'llFreeChargeTips'");
		target.llFreeChargeTips = finder.castView(view, R.id.ll_free_charge_tips, "field 'llFreeChargeTips'");
		view = finder.findRequiredView(source, R.id.tv_free_charge_price, "field 'tvFreeChargePrice'");
		target.tvFreeChargePrice = finder.castView(view, R.id.tv_free_charge_price, "field 'tvFreeChargePrice'");
		view = finder.findRequiredView(source, R.id.iv_free_charge_checked, "field 'ivFreeChargeChecked'");
		target.ivFreeChargeChecked = finder.castView(view, R.id.iv_free_charge_checked, "field 'ivFreeChargeChecked'");
		view = finder.findRequiredView(source, R.id.ll_free_charge_checked, "field 'llFreeChargeChecked'");
		target.llFreeChargeChecked = finder.castView(view, R.id.ll_free_charge_checked, "field 'llFreeChargeChecked'");
	}

	/**
	 * Reached through ButterKnife.unbind in the item's onDestroy; afterwards the item's view
	 * fields are null.
	 */
	@Override
	public void unbind(T target) {
		target.tvFreeChargeTitle = null;
		target.tvFreeChargeContent = null;
		target.llFreeChargeTips = null;
		target.tvFreeChargePrice = null;
		target.ivFreeChargeChecked = null;
		target.llFreeChargeChecked = null;
	}
}
