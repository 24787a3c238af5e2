// Stand-in for the host's credit-card pay screen (com.velralio.payment.paymethod.creditcard
// .CreditCardPayDefaultActivity): a plain screen built in code with the amount and a pay button; paying
// goes through CreditCardPayUtil, which always answers unpaid.
package com.velralio.payment.paymethod.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.payment.entity.CreditCardInfo;

public abstract class CreditCardPayDefaultActivity extends Activity {
    protected String orderId;
    protected String notifyUrl;
    protected String tradeToken;
    protected int bizType;
    protected double totalPrice;
    protected double caAmount;
    protected double caPayAmount;
    protected boolean isOpenCA;

    private TextView priceTotal;
    private Button payButton;

    protected abstract void initView();

    public abstract void processRefreshView();

    public abstract void processPayResullt();

    public abstract void next(CreditCardInfo creditCardInfo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        notifyUrl = intent.getStringExtra("notifyUrl");
        tradeToken = intent.getStringExtra("tradeToken");
        bizType = intent.getIntExtra("bizType", 0);
        totalPrice = intent.getDoubleExtra("totalPrice", 0);
        caAmount = intent.getDoubleExtra("caAmount", 0);
        caPayAmount = intent.getDoubleExtra("caPayAmount", 0);
        isOpenCA = intent.getBooleanExtra("isOpenCA", false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        priceTotal = new TextView(this);
        payButton = new Button(this);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(new CreditCardInfo());
            }
        });
        layout.addView(priceTotal);
        layout.addView(payButton);
        setContentView(layout);
    }

    protected void setPayButtonContent(String content) {
        payButton.setText(content);
    }

    protected void setPayPriceTotalStr(String str) {
        priceTotal.setText(str);
    }

    protected String getPriceString(String price, String currency) {
        return ("RMB".equals(currency) ? "¥" : currency) + price;
    }

    protected int getProductId(int creditCardTypeId) {
        return creditCardTypeId;
    }

    protected void back() {
        finish();
    }
}
