/*
 * Binds the filter dialog's buttons, checkboxes and grids from a layout into its fields, then
 * clears those fields on teardown. bind looks up each id in source in a fixed order and casts the
 * result to the type of the field it fills. unbind sets the same set of fields back to null, so
 * views held by the dialog are released together. bind must run before the fields are used, and
 * unbind after the dialog no longer needs them.
 */
package com.velralio.android.railway.base.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.MyGridView;

/**
 * The bound type parameter lets the binder write straight into the package-visible view fields of
 * SearchListFilterDialog or any subclass of it.
 */
public class SearchListFilterDialog$$ViewBinder<T extends SearchListFilterDialog> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local holds each looked-up view in turn; it is overwritten by every lookup, so no
		// view is kept here after its field is assigned.
		View view;
		// Because the lookup is required, a layout that lacks this id stops binding at this point
		// and leaves the later fields unassigned.
		view = (View) finder.findRequiredView(source, R.id.search_dialog_button_cancel, "field 'mBtnCancel'");
		// castView returns a generic type inferred from the assignment, so the field's declared
		// type (such as Button) decides the cast with no explicit cast here.
		target.mBtnCancel = finder.castView(view,
				R.id.search_dialog_button_cancel, "field 'mBtnCancel'");
		view = (View) finder.findRequiredView(source, R.id.search_dialog_button_confirm, "field 'mBtnConfirm'");
		target.mBtnConfirm = finder.castView(view,
				R.id.search_dialog_button_confirm, "field 'mBtnConfirm'");
		view = (View) finder.findRequiredView(source, R.id.search_dialog_button_clear, "field 'mBtnClear'");
		target.mBtnClear = finder.castView(view,
				R.id.search_dialog_button_clear, "field 'mBtnClear'");

		// The four start checkboxes are bound in ascending id-name order; each one follows the
		// same find-then-cast pattern as the buttons.
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_start_0_6, "field 'checkbox_start_0_6'");
		target.checkbox_start_0_6 = finder.castView(view,
				R.id.search_list_checkbox_start_0_6, "field 'checkbox_start_0_6'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_start_6_12, "field 'checkbox_start_6_12'");
		target.checkbox_start_6_12 = finder.castView(view,
				R.id.search_list_checkbox_start_6_12, "field 'checkbox_start_6_12'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_start_12_18, "field 'checkbox_start_12_18'");
		target.checkbox_start_12_18 = finder.castView(view,
				R.id.search_list_checkbox_start_12_18, "field 'checkbox_start_12_18'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_start_18_24, "field 'checkbox_start_18_24'");
		target.checkbox_start_18_24 = finder.castView(view,
				R.id.search_list_checkbox_start_18_24, "field 'checkbox_start_18_24'");

		// The end checkboxes repeat the start group's pattern with their own ids, so the two
		// groups stay independent fields.
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_end_0_6, "field 'checkbox_end_0_6'");
		target.checkbox_end_0_6 = finder.castView(view,
				R.id.search_list_checkbox_end_0_6, "field 'checkbox_end_0_6'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_end_6_12, "field 'checkbox_end_6_12'");
		target.checkbox_end_6_12 = finder.castView(view,
				R.id.search_list_checkbox_end_6_12, "field 'checkbox_end_6_12'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_end_12_18, "field 'checkbox_end_12_18'");
		target.checkbox_end_12_18 = finder.castView(view,
				R.id.search_list_checkbox_end_12_18, "field 'checkbox_end_12_18'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_end_18_24, "field 'checkbox_end_18_24'");
		target.checkbox_end_18_24 = finder.castView(view,
				R.id.search_list_checkbox_end_18_24, "field 'checkbox_end_18_24'");

		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_only_ticket, "field 'checkbox_only_ticket'");
		target.checkbox_only_ticket = finder.castView(view,
				R.id.search_list_checkbox_only_ticket, "field 'checkbox_only_ticket'");

		// The type checkboxes are bound as separate fields, so each one can be checked or read on
		// its own.
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_type_gc, "field 'checkbox_type_gc'");
		target.checkbox_type_gc = finder.castView(view,
				R.id.search_list_checkbox_type_gc, "field 'checkbox_type_gc'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_type_d, "field 'checkbox_type_d'");
		target.checkbox_type_d = finder.castView(view,
				R.id.search_list_checkbox_type_d, "field 'checkbox_type_d'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_type_ktz, "field 'checkbox_type_ktz'");
		target.checkbox_type_ktz = finder.castView(view,
				R.id.search_list_checkbox_type_ktz, "field 'checkbox_type_ktz'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_type_other, "field 'checkbox_type_other'");
		target.checkbox_type_other = finder.castView(view,
				R.id.search_list_checkbox_type_other, "field 'checkbox_type_other'");

		// The seat and bed checkboxes are bound one per id and need no shared container.
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_hard_seat, "field 'checkbox_hard_seat'");
		target.checkbox_hard_seat = finder.castView(view,
				R.id.search_list_checkbox_hard_seat, "field 'checkbox_hard_seat'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_hard_bed, "field 'checkbox_hard_bed'");
		target.checkbox_hard_bed = finder.castView(view,
				R.id.search_list_checkbox_hard_bed, "field 'checkbox_hard_bed'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_soft_bed, "field 'checkbox_soft_bed'");
		target.checkbox_soft_bed = finder.castView(view,
				R.id.search_list_checkbox_soft_bed, "field 'checkbox_soft_bed'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_business_seat, "field 'checkbox_business_seat'");
		target.checkbox_business_seat = finder.castView(view,
				R.id.search_list_checkbox_business_seat, "field 'checkbox_business_seat'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_first_seat, "field 'checkbox_first_seat'");
		target.checkbox_first_seat = finder.castView(view,
				R.id.search_list_checkbox_first_seat, "field 'checkbox_first_seat'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_second_seat, "field 'checkbox_second_seat'");
		target.checkbox_second_seat = finder.castView(view,
				R.id.search_list_checkbox_second_seat, "field 'checkbox_second_seat'");
		view = (View) finder.findRequiredView(source, R.id.search_list_checkbox_other, "field 'checkbox_other'");
		target.checkbox_other = finder.castView(view,
				R.id.search_list_checkbox_other, "field 'checkbox_other'");

		// The two grids are cast to the field type (MyGridView), so a layout element of an
		// incompatible class fails here instead of later at use.
		view = (View) finder.findRequiredView(source, R.id.search_list_grid_start, "field 'startGridView'");
		target.startGridView = finder.castView(view,
				R.id.search_list_grid_start, "field 'startGridView'");
		view = (View) finder.findRequiredView(source, R.id.search_list_grid_end, "field 'endGridView'");
		target.endGridView = finder.castView(view,
				R.id.search_list_grid_end, "field 'endGridView'");
	}

	@Override
	public void unbind(T target) {
		target.mBtnCancel = null;
		target.mBtnConfirm = null;
		target.mBtnClear = null;
		target.checkbox_start_0_6 = null;
		target.checkbox_start_6_12 = null;
		target.checkbox_start_12_18 = null;
		target.checkbox_start_18_24 = null;
		target.checkbox_end_0_6 = null;
		target.checkbox_end_6_12 = null;
		target.checkbox_end_12_18 = null;
		target.checkbox_end_18_24 = null;
		target.checkbox_only_ticket = null;
		target.checkbox_type_gc = null;
		target.checkbox_type_d = null;
		target.checkbox_type_ktz = null;
		target.checkbox_type_other = null;
		target.checkbox_hard_seat = null;
		target.checkbox_hard_bed = null;
		target.checkbox_soft_bed = null;
		target.checkbox_business_seat = null;
		target.checkbox_first_seat = null;
		target.checkbox_second_seat = null;
		target.checkbox_other = null;
		target.startGridView = null;
		target.endGridView = null;
	}
}
