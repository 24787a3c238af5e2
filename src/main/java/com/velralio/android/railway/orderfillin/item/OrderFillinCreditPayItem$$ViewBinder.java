/*
 * Wires the views of the credit-pay form item to its fields. bind looks up each view by id in the
 * inflated layout, casts it to the field's declared type and assigns it straight to the item's
 * package-private fields. unbind clears the same six fields. The item's ButterKnife.bind and
 * unbind calls drive these two methods, so bind must run before any field is touched.
 */
package com.velralio.android.railway.orderfillin.item;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.Switch;

// Generated code from Butter Knife. Do not modify!
public class OrderFillinCreditPayItem$$ViewBinder<T extends com.velralio.android.railway.orderfillin.item.OrderFillinCreditPayItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing from the
    // layout, so every one of these six views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_credit_pay_title, "field 'tvCreditPayTitle'");
    target.tvCreditPayTitle = finder.castView(view, R.id.tv_credit_pay_title, "field 'tvCreditPayTitle'");
    view = finder.findRequiredView(source, R.id.tv_credit_pay_icon, "field 'tvCreditPayIcon'");
    target.tvCreditPayIcon = finder.castView(view, R.id.tv_credit_pay_icon, "field 'tvCreditPayIcon'");
    view = finder.findRequiredView(source, R.id.tv_credit_pay_content, "field 'tvCreditPayContent'");
    target.tvCreditPayContent = finder.castView(view, R.id.tv_credit_pay_content, "field 'tvCreditPayContent'");
    view = finder.findRequiredView(source, R.id.rl_credit_pay_left, "field 'rlCreditPayLeft'");
    target.rlCreditPayLeft = finder.castView(view, R.id.rl_credit_pay_left, "field 'rlCreditPayLeft'");
    view = finder.findRequiredView(source, R.id.switch_credit_pay, "field 'switchCreditPay'");
    target.switchCreditPay = finder.castView(view, R.id.switch_credit_pay, "field 'switchCreditPay'");
    view = finder.findRequiredView(source, R.id.tv_credit_pay_tips, "field 'tvCreditPayTips'");
    target.tvCreditPayTips = finder.castView(view, R.id.tv_credit_pay_tips, "field 'tvCreditPayTips'");
  }

  /**
   * Nulling the fields lets the destroyed item drop its view references; any later use of these
   * fields will hit null.
   */
  @Override public void unbind(T target) {
    target.tvCreditPayTitle = null;
    target.tvCreditPayIcon = null;
    target.tvCreditPayContent = null;
    target.rlCreditPayLeft = null;
    target.switchCreditPay = null;
    target.tvCreditPayTips = null;
  }
}
