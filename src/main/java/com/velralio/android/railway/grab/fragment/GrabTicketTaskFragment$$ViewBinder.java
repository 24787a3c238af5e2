/*
 * Binds the fragment's pull-to-refresh list from its layout id into the fragment's field, and
 * clears that field again on unbind.
 */
package com.velralio.android.railway.grab.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

public class GrabTicketTaskFragment$$ViewBinder<T extends GrabTicketTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id, so the field is never left unset after bind.
    view = finder.findRequiredView(source, R.id.ptrlv_grab_ticket, "field 'ptrlv_grab_ticket'");
    target.ptrlv_grab_ticket = finder.castView(view, R.id.ptrlv_grab_ticket, "field 'ptrlv_grab_ticket'");
  }

  /**
   * Nulling the field is what lets the fragment's network callbacks detect a destroyed view.
   */
  @Override public void unbind(T target) {
    target.ptrlv_grab_ticket = null;
  }
}
