// Stand-in for the host's payment counter (com.velralio.payment.AbsPaymentCounterActivity): a plain screen
// built in code that shows the order and its amount. There is no payment service here, so paying always
// answers unpaid: the screen returns RESULT_CANCELED and the order stays unpaid. Credit-card pay opens the
// module's card screen (getCreditCardPayActivity) with the counter's extras; that pay answers unpaid too.
package com.velralio.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.payment.utils.PaymentUtil;

public abstract class AbsPaymentCounterActivity extends Activity {
    protected int bizType;

    protected abstract void setBizType();

    protected abstract boolean isUseHongbaoFormCA();

    public abstract Class<?> getCreditCardPayActivity();

    protected abstract Intent getCAPasswordResetActivityIntent(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBizType();
        Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[] { "descTitle", "descSubhead", "descInfo" }) {
            TextView text = new TextView(this);
            text.setText(intent.getStringExtra(key));
            layout.addView(text);
        }
        TextView amount = new TextView(this);
        amount.setText("订单金额：¥" + PaymentUtil.doubleFormat(intent.getDoubleExtra("totalPrice", 0)));
        layout.addView(amount);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AbsPaymentCounterActivity.this, "支付未完成，订单待支付", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(pay);
        Button creditCard = new Button(this);
        creditCard.setText("信用卡支付");
        creditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AbsPaymentCounterActivity.this, getCreditCardPayActivity())
                        .putExtras(getIntent()).putExtra("bizType", bizType));
            }
        });
        layout.addView(creditCard);
        setContentView(layout);
    }
}
