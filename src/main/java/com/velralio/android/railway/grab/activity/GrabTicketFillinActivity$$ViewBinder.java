/*
 * Connects six views in the ticket-grab order form screen to fields of a GrabTicketFillinActivity
 * through ButterKnife's binder interface. bind looks up each view by resource id in the given
 * source and stores it on the target, and unbind later clears those same fields. The two methods
 * must list the same fields.
 */
package com.velralio.android.railway.grab.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.AndroidLWavesTextView;

/**
 * Class Description : 抢票订单填写页的视图绑定
 */
public class GrabTicketFillinActivity$$ViewBinder<T extends GrabTicketFillinActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local variable holds each looked-up view in turn, just before it is cast and stored.
        View view;
        // findRequiredView fails if the id is absent from the source, so every one of these ids
        // must exist in the layout; the quoted field name labels that failure.
        view = finder.findRequiredView(source, R.id.railway_order_detail_price,
                "field 'railway_order_detail_price'");
        // castView's return type is inferred from the field it is assigned to.
        target.railway_order_detail_price = finder.castView(view,
                R.id.railway_order_detail_price,
                "field 'railway_order_detail_price'");
        view = finder.findRequiredView(source, R.id.railway_order_detail,
                "field 'railway_order_detail'");
        target.railway_order_detail = finder.castView(view,
                R.id.railway_order_detail, "field 'railway_order_detail'");
        view = finder.findRequiredView(source, R.id.railway_order_pay,
                "field 'railway_order_pay'");
        target.railway_order_pay = finder.castView(view,
                R.id.railway_order_pay, "field 'railway_order_pay'");
        view = finder.findRequiredView(source, R.id.railway_detail_next,
                "field 'railway_detail_next'");
        target.railway_detail_next = finder.castView(view,
                R.id.railway_detail_next, "field 'railway_detail_next'");
        view = finder.findRequiredView(source, R.id.railway_order_detail_icon,
                "field 'railway_order_detail_icon'");
        target.railway_order_detail_icon = finder.castView(view,
                R.id.railway_order_detail_icon, "field 'railway_order_detail_icon'");
        view = finder.findRequiredView(source, R.id.guide, "field 'guide'");
        target.guide = finder.castView(view,
                R.id.guide, "field 'guide'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is reset to null here, so the target stops referring to the old
        // views.
        target.railway_order_detail_price = null;
        target.railway_order_detail = null;
        target.railway_order_pay = null;
        target.railway_detail_next = null;
        target.railway_order_detail_icon = null;
        target.guide = null;
    }
}
