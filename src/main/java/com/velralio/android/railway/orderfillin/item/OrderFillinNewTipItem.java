/*
 * Shows an optional tip line on the order form. On creation it inflates the layout, binds the text
 * view and asks OmsTipModule for the tip asynchronously. When the callback arrives, the text is
 * shown only if the result is not an error and its showStatus is "1". Updates are ignored.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.framework.netmid.ElongRequest;

public class OrderFillinNewTipItem extends BaseOrderFillinItem {


    private TextView tipTextView;

    public OrderFillinNewTipItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.TIPNEW);
    }


    @Override
    protected void onUpdate(Bundle data) {
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_tip_new);
        tipTextView = (TextView) findViewById(R.id.railway_order_fillin_tip_new_text);
        // The request is sent only after tipTextView is bound, because the callback writes into
        // it.
        getOmsOrderFillinTip();
    }

    @Override
    protected void onDestroy() {

    }

    //获取订单填写提示
    private void getOmsOrderFillinTip(){
        OmsTipModule module = new OmsTipModule();
        module.getOmsOrderFillinTip(mContext, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GetTipRequestOption option, GetTipResult response) {
                showOmsTip(response);
            }
        });
    }

    /**
     * When the check fails nothing is touched, so the text view keeps the visibility the layout
     * gave it.
     */
    private void showOmsTip(GetTipResult mGetTipResult){
        if (!mGetTipResult.isIsError() && mGetTipResult.showStatus != null && mGetTipResult.showStatus.equals("1")) {
            String tip = mGetTipResult.content;
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tip);
        }
    }
}
