/*
 * Shows the saved point and dollar balances from the "SymeMex" preferences and links to the
 * withdrawal screen. Values are read in onResume, so any change made while the screen was hidden
 * is reflected.
 */
package com.symemex.symemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Profile extends AppCompatActivity {

    ImageView backbtn,withraw;
    TextView tv_point;
    int point;
    TextView tv_dollar;
    float dollarcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        backbtn = findViewById(R.id.backbtn);
        withraw = findViewById(R.id.withraw);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens Redeem and finishes this screen so it is not left on the back stack.
        withraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),Redeem.class));
                finish();
            }
        });



    }

    /**
     * Read on each resume, with 0 as the default before anything has been earned.
     */
    @Override
    protected void onResume() {

        SharedPreferences mySavedata = getSharedPreferences("SymeMex", Context.MODE_PRIVATE);
        point = mySavedata.getInt("point",0);
        tv_point.setText((String.valueOf(point)));

        dollarcount = mySavedata.getFloat("dollarcount",0);
        tv_dollar.setText(("$ "+String.valueOf(dollarcount)));

        super.onResume();
    }

    /**
     * Always returns to the main activity by starting it and finishing this one, rather than
     * popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }
}
