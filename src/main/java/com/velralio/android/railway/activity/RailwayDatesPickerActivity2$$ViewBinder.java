/*
 * Binds the two tip views of RailwayDatesPickerActivity2 to its fields: bind looks each id up as a
 * required view and casts it to the field's type, and unbind clears both fields.
 */
package com.velralio.android.railway.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;

public class RailwayDatesPickerActivity2$$ViewBinder<T extends RailwayDatesPickerActivity2> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Required lookups, so a layout lacking either id fails here rather than leaving a field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dates_pick_tips, "field 'tv_dates_pick_tips'");
    target.tv_dates_pick_tips = finder.castView(view, R.id.tv_dates_pick_tips, "field 'tv_dates_pick_tips'");
    view = finder.findRequiredView(source, R.id.rl_dates_pick_tips, "field 'rl_dates_pick_tips'");
    target.rl_dates_pick_tips = finder.castView(view, R.id.rl_dates_pick_tips, "field 'rl_dates_pick_tips'");
  }

  @Override public void unbind(T target) {
    target.tv_dates_pick_tips = null;
    target.rl_dates_pick_tips = null;
  }
}
