/*
 * Shows an optional credit-pay toggle row on the order fill-in form, built from a
 * CreditPayOperation passed in the creation bundle. onCreate inflates and binds the views, fills
 * the texts and restores the switch from shared preferences. Later onUpdate calls carrying a price
 * enable or disable the switch against the allowed maximum. The host reads the final choice
 * through isCreditPayChecked. Without the operation in the bundle, the whole row stays hidden and
 * mCreditPayOperation stays null.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.CreditPayOperation;
import com.velralio.android.railway.base.widget.Switch;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.web.WebViewActivity;

public class OrderFillinCreditPayItem extends BaseOrderFillinItem{
    /**
     * Preference key under which the switch position is kept between orders; it is read in
     * onCreate and written on every toggle.
     */
    public static final String SP_CREDIT_PAY_SWITCH_KEY = "credit_pay_switch";
    /**
     * Value the caller puts under "requestCode" in the onUpdate bundle to ask for a price
     * re-check.
     */
    public static final int REQUEST_CODE_UPDATE_SWITCH_STATUS = 18;

    @Bind(R.id.tv_credit_pay_title)
    TextView tvCreditPayTitle;
    @Bind(R.id.tv_credit_pay_icon)
    TextView tvCreditPayIcon;
    @Bind(R.id.tv_credit_pay_content)
    TextView tvCreditPayContent;
    @Bind(R.id.rl_credit_pay_left)
    RelativeLayout rlCreditPayLeft;
    @Bind(R.id.switch_credit_pay)
    Switch switchCreditPay;
    @Bind(R.id.tv_credit_pay_tips)
    TextView tvCreditPayTips;

    /**
     * Set only in onCreate; onUpdate checks it for null before using it.
     */
    private CreditPayOperation mCreditPayOperation;

    public OrderFillinCreditPayItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.CREDITPAY);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_credit_pay);
        ButterKnife.bind(this, contentView);
        registOnClickListener(rlCreditPayLeft);
        // The row is shown only when the bundle actually carries a "creditPay" entry; otherwise
        // the else branch hides the content view.
        if (data != null && !data.isEmpty() && data.getSerializable("creditPay") != null) {
            mCreditPayOperation = (CreditPayOperation)data.getSerializable("creditPay");
            // Title and content are overwritten only with non-empty values, so the layout's own
            // texts remain as defaults.
            if(!TextUtils.isEmpty(mCreditPayOperation.creditPaytitle)) {
                tvCreditPayTitle.setText(mCreditPayOperation.creditPaytitle);
            }
            tvCreditPayIcon.setVisibility(TextUtils.isEmpty(mCreditPayOperation.creditPayIcon) ? View.GONE : View.VISIBLE);
            tvCreditPayIcon.setText(mCreditPayOperation.creditPayIcon);
            if(!TextUtils.isEmpty(mCreditPayOperation.creditPayTip)) {
                tvCreditPayContent.setText(mCreditPayOperation.creditPayTip);
            }
            tvCreditPayTips.setText(mCreditPayOperation.lessEqCreditPayAmountTip);
            // The saved position is restored before the listener is attached, so restoring it does
            // not write the preference straight back.
            switchCreditPay.setChecked(SharedPreferenceToolsForTrain.getInstance().getBoolean(mContext, SP_CREDIT_PAY_SWITCH_KEY, false));
            switchCreditPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferenceToolsForTrain.getInstance().saveBoolean(mContext, SP_CREDIT_PAY_SWITCH_KEY, isChecked);
                }
            });
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUpdate(Bundle data) {
        // Bundles without requestCode 18 are ignored, as are price checks arriving before an
        // operation was loaded.
        if(data != null){
            int requestCode = data.getInt("requestCode");
            switch (requestCode){
                case REQUEST_CODE_UPDATE_SWITCH_STATUS:
                    if(mCreditPayOperation != null){
                        double price = data.getDouble("price");
                        // For example, with maxCreditPayAmount 500 a price of 620 turns the switch
                        // off and locks it, while 500 or less re-enables it but leaves it
                        // unchecked.
                        if(price > mCreditPayOperation.maxCreditPayAmount){
                            switchCreditPay.setChecked(false);
                            switchCreditPay.setEnabled(false);
                            if(!TextUtils.isEmpty(mCreditPayOperation.greatCreditPayAmountTip)){
                                tvCreditPayTips.setVisibility(View.VISIBLE);
                                tvCreditPayTips.setText(mCreditPayOperation.greatCreditPayAmountTip);
                            } else {
                                tvCreditPayTips.setVisibility(View.GONE);
                            }
                        } else {
                            switchCreditPay.setEnabled(true);
                            if(!TextUtils.isEmpty(mCreditPayOperation.lessEqCreditPayAmountTip)){
                                tvCreditPayTips.setVisibility(View.VISIBLE);
                                tvCreditPayTips.setText(mCreditPayOperation.lessEqCreditPayAmountTip);
                            } else {
                                tvCreditPayTips.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the generated unbind, which nulls every bound view field, so the accessors below
        // must not be called afterwards.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_credit_pay_left:
                // Opens the instruction page in the in-app web view only when a URL was supplied,
                // passing the title along for the page header.
                if(!TextUtils.isEmpty(mCreditPayOperation.creditPayInstructionUrl)){
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", mCreditPayOperation.creditPayInstructionTitle);
                    intent.putExtra("url", mCreditPayOperation.creditPayInstructionUrl);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * The host reads this when submitting the order; it reflects the switch as the user or
     * onUpdate last left it.
     */
    public boolean isCreditPayChecked(){
        return switchCreditPay.isChecked();
    }

    public void setCreditPayUnChecked(){
        switchCreditPay.setChecked(false);
    }
}
