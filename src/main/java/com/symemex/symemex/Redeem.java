/*
 * Takes a withdrawal request: the user picks a payment method from a spinner and enters an account
 * and an amount. The submit handler validates these before changeData deducts the amount from the
 * locally stored dollarcount balance. addData then pushes the request to the database under
 * withdraw/<name> with status pending and returns to the main screen. The minimum amount and a
 * notice text come from a live database listener, and name is read from preferences in onResume.
 */
package com.symemex.symemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

public class Redeem extends AppCompatActivity {

    ImageView backbtn;
    Spinner spinner;
    EditText paymentnumber,howmuchpayment;
    Button nextbtn;
    RadioGroup radioGroup;
    RadioButton radioButton;
    int number=0;
    String name,paymentmethod,referencenumber;
    /**
     * Stays 0 until a spinner entry at position 1 to 4 is picked; the submit handler treats 0 as
     * no method chosen.
     */
    int selectedId;
    /**
     * Balance read once in onCreate; changeData reads the stored value again instead of using this
     * field.
     */
    float dollar;
    TextView withdraw_notice;
    /**
     * Lowest whole amount accepted; it is 0 until the first snapshot arrives, so until then any
     * entered amount passes the minimum check.
     */
    int minimum_withdraw;
    private TextView tvdollar;
    TextView textViewCoins;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        howmuchpayment = findViewById(R.id.howmuchpayment);
        nextbtn = findViewById(R.id.nextbtn);
        backbtn = findViewById(R.id.backbtn);
        withdraw_notice = findViewById(R.id.withdraw_notice);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Root listener: each snapshot refreshes the notice text and minimum_withdraw, and
        // onDestroy removes it.
        valueEventListener = FirebaseDatabase.getInstance().getReference()
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        String payment_notice = ""+dataSnapshot.child("withdraw_notice").getValue();
                        withdraw_notice.setText(payment_notice);
                        String minimumwithdraw = ""+dataSnapshot.child("Minimum_withdraw").getValue();
                        // Turned into a string and parsed, so a minimum stored as a number or as
                        // numeric text gives the same int.
                        minimum_withdraw = Integer.parseInt(minimumwithdraw);
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

        SharedPreferences mySavedata = getSharedPreferences("SymeMex",MODE_PRIVATE);
        dollar = mySavedata.getFloat("dollarcount",0);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is not handled, so picking it leaves selectedId and paymentmethod as
                // they were. Positions 1 to 4 each set an id, a method label and a matching hint
                // and keyboard type.
                if (i==1){
                    selectedId = 1;
                    paymentmethod = "Bikash";
                    paymentnumber.setHint("Entre your Account");
                    // Account-number methods get a numeric keyboard; the email-based ones at
                    // positions 2 and 4 get an email keyboard.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (i==2){
                    selectedId = 2;
                    paymentmethod = "Paypal";
                    paymentnumber.setHint("Enter your paypal email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                if (i==3){
                    selectedId = 3;
                    paymentmethod = "Paytm";
                    paymentnumber.setHint("Entre your Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (i==4){
                    selectedId = 4;
                    paymentmethod = "Coinbase";
                    paymentnumber.setHint("Enter your coinbase email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                number++;

                    String account = paymentnumber.getText().toString();
                    String needed = howmuchpayment.getText().toString();

                    // Checks run in order and stop at the first failure: all three missing, then
                    // method, account, amount, and finally the minimum. E.g. a chosen method and
                    // account with amount 3 against a minimum of 5 shows "Minimum Amount is 5".
                    if (TextUtils.isEmpty(needed) &&  TextUtils.isEmpty(account) && selectedId == 0) {
                        MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                    }
                    else if (selectedId == 0) {

                        MDToast.makeText(getApplicationContext(), "Please Select a Payment Method..", MDToast.LENGTH_SHORT).show();

                    }
                    else if (TextUtils.isEmpty(account)) {
                        MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                    }
                    else if (TextUtils.isEmpty(needed)) {
                        MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                    }
                    else if ((Integer.parseInt(howmuchpayment.getText().toString()) < minimum_withdraw)) {
                        MDToast.makeText(getApplicationContext(), "Minimum Amount is " + minimum_withdraw, Toast.LENGTH_SHORT).show();
                    }

                    else {

                        // Any exception thrown while deducting or saving is caught, and its text
                        // is shown in a toast.
                        try {

                            changeData();

                        }catch (Exception e){
                         Toast.makeText(getApplicationContext(),"This is very sad "+e,Toast.LENGTH_SHORT).show();
                        }

                    }


            }
        });



    }
    /**
     * Deducts the requested amount from the stored balance only when the balance covers it, then
     * records the request. Otherwise only a toast is shown and nothing is saved.
     */
    public void changeData(){

        SharedPreferences mySavedata = getSharedPreferences("SymeMex", Context.MODE_PRIVATE);
        // Read fresh from preferences rather than from the field loaded in onCreate, so a balance
        // changed since then is used.
        float dollar = mySavedata.getFloat("dollarcount",0);

        // Parsed as a float here, whereas the minimum check parsed the same text as an int.
        float amount = Float.parseFloat(howmuchpayment.getText().toString());

        if (dollar >= amount){


            Log.i("123321",""+dollar+"selected amount   "+amount);

            SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
            // E.g. a balance of 12.5 and an amount of 10 leaves 2.5; apply writes asynchronously
            // before addData runs.
            editor.putFloat("dollarcount",(dollar-amount));
            editor.apply();

            addData();


        }

        else {
            MDToast.makeText(getApplicationContext(),"  Not enough Dollar found",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Each request gets its own push key under withdraw/<name>, so repeated requests from one user
     * don't overwrite each other.
     */
    public void addData(){

      DatabaseReference data = FirebaseDatabase.getInstance().getReference("withdraw").child(name).push();
      data.child("account").setValue(paymentnumber.getText().toString());
      // The amount is stored as the entered text, not as a number.
      data.child("amount").setValue(howmuchpayment.getText().toString());
      data.child("method").setValue(paymentmethod);
      data.child("status").setValue("pending");

      MDToast.makeText(getApplicationContext(),"Success! Please Wait some moment",Toast.LENGTH_SHORT).show();
      startActivity(new Intent(getApplicationContext(),MainActivity.class));
      finish();

    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }

    /**
     * name is reloaded here because addData uses it as the database key for the request.
     */
    @Override
    protected void onResume() {

        SharedPreferences mySavedata = getSharedPreferences("SymeMex",MODE_PRIVATE);
        name = mySavedata.getString("name","");

        super.onResume();
    }
}
