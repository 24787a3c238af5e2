/*
 * Looks up each view of the filter dialog's layout by resource id, stores it in the matching field
 * of the dialog, and later clears those fields on unbind. ButterKnife calls bind with a finder and
 * a source that holds the inflated views. Each assignment finds the required view, casts it to the
 * field's type and writes it straight into the target. Because the dialog's fields are written
 * directly, they must stay non-private and in this package. bind must run before the dialog uses
 * any field, and after unbind every field is null, so later access throws NullPointerException.
 */
package com.velralio.android.railway.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.widget.MyGridView;

/**
 * The type bound lets this binder serve SearchListFilterDialog and any subclass, since every field
 * written here is declared on SearchListFilterDialog.
 */
public class SearchListFilterDialog$$ViewBinder<T extends SearchListFilterDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder knows how to search the source, the object holding the inflated views, while the
     * target only receives references to them.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // If the id is missing from the layout, findRequiredView throws an exception that names
        // the field. castView does the same if the view is not a Button. So a renamed or removed
        // id in the XML fails on the first bind, not as a null later.
        target.mBtnCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.search_dialog_button_cancel, "field 'mBtnCancel'"), R.id.search_dialog_button_cancel, "field 'mBtnCancel'");
        target.mBtnConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.search_dialog_button_confirm, "field 'mBtnConfirm'"), R.id.search_dialog_button_confirm, "field 'mBtnConfirm'");
        target.mBtnClear = (Button) finder.castView((View) finder.findRequiredView(source, R.id.search_dialog_button_clear, "field 'mBtnClear'"), R.id.search_dialog_button_clear, "field 'mBtnClear'");
        // Four start-side checkboxes follow, then four end-side ones with the same suffixes. Both
        // groups must match the layout's ids one to one.
        target.checkbox_start_0_6 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_start_0_6, "field 'checkbox_start_0_6'"), R.id.search_list_checkbox_start_0_6, "field 'checkbox_start_0_6'");
        target.checkbox_start_6_12 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_start_6_12, "field 'checkbox_start_6_12'"), R.id.search_list_checkbox_start_6_12, "field 'checkbox_start_6_12'");
        target.checkbox_start_12_18 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_start_12_18, "field 'checkbox_start_12_18'"), R.id.search_list_checkbox_start_12_18, "field 'checkbox_start_12_18'");
        target.checkbox_start_18_24 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_start_18_24, "field 'checkbox_start_18_24'"), R.id.search_list_checkbox_start_18_24, "field 'checkbox_start_18_24'");
        target.checkbox_end_0_6 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_end_0_6, "field 'checkbox_end_0_6'"), R.id.search_list_checkbox_end_0_6, "field 'checkbox_end_0_6'");
        target.checkbox_end_6_12 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_end_6_12, "field 'checkbox_end_6_12'"), R.id.search_list_checkbox_end_6_12, "field 'checkbox_end_6_12'");
        target.checkbox_end_12_18 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_end_12_18, "field 'checkbox_end_12_18'"), R.id.search_list_checkbox_end_12_18, "field 'checkbox_end_12_18'");
        target.checkbox_end_18_24 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_end_18_24, "field 'checkbox_end_18_24'"), R.id.search_list_checkbox_end_18_24, "field 'checkbox_end_18_24'");
        // This single checkbox sits between the two time groups and the type group, and its id
        // must exist in the layout like every other one here.
        target.checkbox_only_ticket = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_only_ticket, "field 'checkbox_only_ticket'"), R.id.search_list_checkbox_only_ticket, "field 'checkbox_only_ticket'");
        // The type checkboxes keep resource ids and field names in step by suffix. Renaming only
        // the id stops the build, because R.id references are checked at compile time.
        target.checkbox_type_gc = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_type_gc, "field 'checkbox_type_gc'"), R.id.search_list_checkbox_type_gc, "field 'checkbox_type_gc'");
        target.checkbox_type_d = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_type_d, "field 'checkbox_type_d'"), R.id.search_list_checkbox_type_d, "field 'checkbox_type_d'");
        target.checkbox_type_ktz = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_type_ktz, "field 'checkbox_type_ktz'"), R.id.search_list_checkbox_type_ktz, "field 'checkbox_type_ktz'");
        target.checkbox_type_other = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_type_other, "field 'checkbox_type_other'"), R.id.search_list_checkbox_type_other, "field 'checkbox_type_other'");
        target.checkbox_hard_seat = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_hard_seat, "field 'checkbox_hard_seat'"), R.id.search_list_checkbox_hard_seat, "field 'checkbox_hard_seat'");
        target.checkbox_hard_bed = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_hard_bed, "field 'checkbox_hard_bed'"), R.id.search_list_checkbox_hard_bed, "field 'checkbox_hard_bed'");
        target.checkbox_soft_bed = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_soft_bed, "field 'checkbox_soft_bed'"), R.id.search_list_checkbox_soft_bed, "field 'checkbox_soft_bed'");
        target.checkbox_business_seat = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_business_seat, "field 'checkbox_business_seat'"), R.id.search_list_checkbox_business_seat, "field 'checkbox_business_seat'");
        target.checkbox_first_seat = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_first_seat, "field 'checkbox_first_seat'"), R.id.search_list_checkbox_first_seat, "field 'checkbox_first_seat'");
        target.checkbox_second_seat = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_second_seat, "field 'checkbox_second_seat'"), R.id.search_list_checkbox_second_seat, "field 'checkbox_second_seat'");
        target.checkbox_other = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.search_list_checkbox_other, "field 'checkbox_other'"), R.id.search_list_checkbox_other, "field 'checkbox_other'");
        // Both grids are cast to the app's own MyGridView, so the layout must declare that class
        // rather than a plain GridView, or castView throws.
        target.startGridView = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.search_list_grid_start, "field 'startGridView'"), R.id.search_list_grid_start, "field 'startGridView'");
        target.endGridView = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.search_list_grid_end, "field 'endGridView'"), R.id.search_list_grid_end, "field 'endGridView'");
    }

    /**
     * Drops every reference to the views, so they can be collected even if the dialog object
     * outlives its layout.
     */
    public void unbind(T target) {
        // The order of clearing has no effect because each field is independent. Any field added
        // to bind must also be nulled here, so that the two lists stay symmetric.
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
