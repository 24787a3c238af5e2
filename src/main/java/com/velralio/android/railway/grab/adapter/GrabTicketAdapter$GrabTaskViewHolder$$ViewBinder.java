/*
 * Looks up and assigns the six TextView fields of GrabTicketAdapter.GrabTaskViewHolder from a row
 * view. ButterKnife.bind, called in the holder's constructor, locates this class by its name and
 * calls bind with the holder as target and the row as source. unbind clears the same six fields.
 * Adding or removing a @Bind field in the holder needs a matching change to both methods.
 */
package com.velralio.android.railway.grab.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;

public class GrabTicketAdapter$GrabTaskViewHolder$$ViewBinder<T extends GrabTicketAdapter.GrabTaskViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before it is cast into its field.
    View view;
    // findRequiredView fails with an error quoting the given field description if the id is absent
    // from the source view, so every id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_departCity, "field 'tv_grab_ticket_list_item_departCity'");
    // castView converts the found view to the field's declared type and uses the same description
    // when reporting a mismatch.
    target.tv_grab_ticket_list_item_departCity = finder.castView(view, R.id.tv_grab_ticket_list_item_departCity, "field 'tv_grab_ticket_list_item_departCity'");
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_arriveCity, "field 'tv_grab_ticket_list_item_arriveCity'");
    target.tv_grab_ticket_list_item_arriveCity = finder.castView(view, R.id.tv_grab_ticket_list_item_arriveCity, "field 'tv_grab_ticket_list_item_arriveCity'");
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_time, "field 'tv_grab_ticket_list_item_time'");
    target.tv_grab_ticket_list_item_time = finder.castView(view, R.id.tv_grab_ticket_list_item_time, "field 'tv_grab_ticket_list_item_time'");
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_status, "field 'tv_grab_ticket_list_item_status'");
    target.tv_grab_ticket_list_item_status = finder.castView(view, R.id.tv_grab_ticket_list_item_status, "field 'tv_grab_ticket_list_item_status'");
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_content, "field 'tv_grab_ticket_list_item_content'");
    target.tv_grab_ticket_list_item_content = finder.castView(view, R.id.tv_grab_ticket_list_item_content, "field 'tv_grab_ticket_list_item_content'");
    view = finder.findRequiredView(source, R.id.tv_grab_ticket_list_item_goTo, "field 'tv_grab_ticket_list_item_goTo'");
    target.tv_grab_ticket_list_item_goTo = finder.castView(view, R.id.tv_grab_ticket_list_item_goTo, "field 'tv_grab_ticket_list_item_goTo'");
  }

  /**
   * Drops the holder's references to the row's views; it must cover exactly the fields assigned in
   * bind.
   */
  @Override public void unbind(T target) {
    target.tv_grab_ticket_list_item_departCity = null;
    target.tv_grab_ticket_list_item_arriveCity = null;
    target.tv_grab_ticket_list_item_time = null;
    target.tv_grab_ticket_list_item_status = null;
    target.tv_grab_ticket_list_item_content = null;
    target.tv_grab_ticket_list_item_goTo = null;
  }
}
