/*
 * Shows the invoice-information screen opened from the cash-out screen's header button. It loads
 * its layout, sets the header title and shows a back arrow that finishes the activity. It fetches
 * no data and keeps no state beyond the two view references.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

public class EnterPriceInvoiceActivity extends BaseActivity {

    private ImageView btnBack;
    private TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_invoice);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("发票信息");
    }
}
