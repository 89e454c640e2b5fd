/*
 * Menu screen with two redeem rows. A tap on either row opens RedeemScreen with extras that give
 * the reward type, a display title and the coin amount to spend.
 */
package com.minelio.buddynews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FFRedeem extends AppCompatActivity implements View.OnClickListener{

    public LinearLayout redeem10000Button,redeem5000Button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffredeem);
        redeem10000Button=(LinearLayout) findViewById(R.id.redeem_10000);
        redeem5000Button=(LinearLayout) findViewById(R.id.redeem_5000);
        redeem10000Button.setOnClickListener(this);
        redeem5000Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The type extra is set before the switch, so a view id that matches no case still opens
        // RedeemScreen, with type only and no title or amount.
        Intent intent=new Intent(this, RedeemScreen.class);
        intent.putExtra("type","FF");
        switch (view.getId()){

            // The redeem_5000 row sends an amount of 15000, not 5000, and the amount travels as a
            // string.
            case R.id.redeem_5000:
                intent.putExtra("title","15000 Coin = 520 Diamond");
                intent.putExtra("amount","15000");
                break;
            case R.id.redeem_10000:
                intent.putExtra("title","20,000 Coin = 800 Diamond");
                intent.putExtra("amount","20000");
                break;
        }
        startActivity(intent);

    }
}
