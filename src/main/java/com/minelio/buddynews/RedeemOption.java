/*
 * Offers two redeem choices and opens FFRedeem or BGMIRedeem for the one tapped. The activity
 * itself is the click listener for both layouts.
 */
package com.minelio.buddynews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class RedeemOption extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout ffButton, bgmiButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_option);
        ffButton = findViewById(R.id.ff_redeem);
        bgmiButton = findViewById(R.id.bgmi_redeem);
        ffButton.setOnClickListener(this);
        bgmiButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than ff_redeem opens BGMIRedeem; only these two views are registered with
        // this listener.
        if (view.getId() == R.id.ff_redeem) {
            startActivity(new Intent(this, FFRedeem.class));
        } else {
            startActivity(new Intent(this, BGMIRedeem.class));
        }
    }
}
