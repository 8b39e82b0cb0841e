package com.jalnodor.nobrokeradmin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billing.Billing;

/**
 * Shows the plan chosen in UpgradeActivity ("AccountType": FreeAccount, BasicAccount or
 * PremiumAccount). The free plan needs no payment; a paid plan is bought through the app store's
 * billing, and the screen says whether the payment was made.
 */
public class PaymentActivity extends AppCompatActivity {

    private String accountType;
    private TextView paymentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        accountType = getIntent().getExtras().get("AccountType").toString();
        ((TextView) findViewById(R.id.planText)).setText(accountType.replace("Account", "") + " plan");
        paymentStatus = findViewById(R.id.paymentStatus);
        if (accountType.equals("FreeAccount")) {
            paymentStatus.setText("The free plan needs no payment.");
            findViewById(R.id.payBtn).setVisibility(View.GONE);
        }
    }

    public void Pay(View view) {
        if (Billing.purchase(this, accountType)) {
            paymentStatus.setText("Payment made. Your plan is upgraded.");
        } else {
            paymentStatus.setText("The payment was not made. Your plan is unchanged.");
        }
    }

    public void Finish(View view) {
        finish();
    }
}
