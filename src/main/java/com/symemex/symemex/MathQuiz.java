/*
 * Runs an addition quiz that pays rewards kept in the "SymeMex" preferences file. nextmath draws
 * two operands, and the submit handler checks the typed sum. A correct answer opens a reward
 * dialog whose button shows an ad and starts a lockout timer. Only when that timer finishes is the
 * reward granted: countdown adds math_point to point while mathcount is 0 to 10, and
 * countdownforclick adds dollar_for_install to dollarcount at 11 and records a break end time
 * through waitformath. Reward sizes and break length come from a live database listener, while
 * mathcount, point and dollarcount are reloaded in onResume and persisted after each timer.
 */
package com.symemex.symemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

public class MathQuiz extends AppCompatActivity {


    ImageView backbtn;
    private TextView math1,math2;
    private Button submitid;
    private EditText inputid;
    /**
     * Operands of the current question, set by nextmath and summed by the submit handler to check
     * the typed answer.
     */
    int random1,random2;
    /**
     * Number of rewarded answers so far, read from preferences in onResume and raised by each
     * finished timer: 0 to 10 earns points, 11 earns the dollar bonus, and any other value shows
     * "No More for Now".
     */
    int mathcount;
    private TextView tv_mathcount,tv_point,tv_dollar;
    int point;
    float dollarcount;
    /**
     * Break length in hours, as converted by waitformath.
     */
    long break_time;
    String refercode,key;
    /**
     * Holds the most recent timer so onBackPressed can cancel it; it stays null until the first
     * reward dialog's button is pressed.
     */
    CountDownTimer countDownTimer;
    ValueEventListener valueEventListener;
    /**
     * Becomes true on the first tick of either timer and false in onFinish, so it marks a timer
     * that has been assigned and is still counting.
     */
    boolean isRunning = false;
    /**
     * point_for_reference is derived from math_point in the listener; dollar_for_install is the
     * bonus added to dollarcount by countdownforclick.
     */
    float point_for_reference,dollar_for_install;
    double pointcount;
    /**
     * Points per correct answer; it is 0 until the first database snapshot arrives.
     */
    int math_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);

        backbtn = findViewById(R.id.backbtn);
        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);
        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);
        tv_mathcount = findViewById(R.id.tv_mathcount);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);


        // Listens on the database root so reward values follow remote changes. Each snapshot
        // overwrites dollar_for_install, math_point and break_time, and rewards use whatever
        // values were last delivered. The listener is removed in onDestroy.
        valueEventListener = FirebaseDatabase.getInstance().getReference()
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Values are turned into strings and then parsed, so a stored number and
                        // stored numeric text give the same float or int.
                        String dollar = ""+dataSnapshot.child("dollar_for_install").getValue();
                        String math_points = ""+dataSnapshot.child("math_point").getValue();
                        // The direct cast expects break_time to be a whole number, which the
                        // database client returns as a Long.
                        break_time = (long) dataSnapshot.child("break_time").getValue();

                        dollar_for_install = Float.parseFloat(dollar);
                        math_point = Integer.parseInt(math_points);
                        // Works out to a tenth of math_point, e.g. 50 gives (50 / 100) * 10 = 5.0.
                        point_for_reference = (math_point/100.f)*10.f;
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Draws the first question before any answer can be submitted.
        nextmath();

        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed so spaces around the number don't turn a right answer into a wrong one.
                String mymath=inputid.getText().toString().trim();


                if (mymath.isEmpty()){
                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();
                }
                else if (Integer.parseInt(mymath)==(random1+random2)){

                    // The outer range covers both reward kinds; any count outside 0 to 11 falls
                    // through to the "No More for Now" toast.
                    if (mathcount >= 0 && mathcount <= 11) {

                        // Point reward: the dialog only announces math_point, and the points are
                        // added later in countdown's onFinish, so leaving through onBackPressed
                        // before the timer ends grants nothing.
                        if (mathcount >= 0 && mathcount <= 10){

                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                            // The content root is passed only so the inflated layout gets proper
                            // layout parameters; attachToRoot is false, so the view is attached by
                            // the dialog.
                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView =
                                    LayoutInflater.from(getApplicationContext())
                                            .inflate(R.layout.dialogue_for_point, viewGroup, false);

                            TextView txt_title = dialogView.findViewById(R.id.wincointext);
                            final Button bt_save = dialogView.findViewById(R.id.collectid);
                            txt_title.setText("You Win "+String.valueOf(math_point)+" point");
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            // A transparent window background lets the layout's own shape show
                            // instead of the default dialog frame.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // Not cancelable, so the collect button, which starts the timer, is
                            // the only way out.
                            alertDialog.setCancelable(false);

                            bt_save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    showads();


                                }
                            });
                        }

                        // Bonus case: at mathcount 11, the twelfth rewarded answer, the dialog
                        // offers dollar_for_install, which countdownforclick adds after its
                        // two-minute timer.
                        if (mathcount==11){


                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView =
                                    LayoutInflater.from(getApplicationContext())
                                            .inflate(R.layout.dialogue_for_dollar, viewGroup, false);

                            TextView txt_title = dialogView.findViewById(R.id.wincointext);
                            final Button bt_save = dialogView.findViewById(R.id.collectid);
                            txt_title.setText("Collect your \n $ "+String.valueOf(dollar_for_install)+"  Bonus ! " );
                            bt_save.setText("Get Bonus");
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCancelable(false);

                            bt_save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    showadsforclick();

                                }
                            });

                        }

                    }

                    else {
                        MDToast.makeText(MathQuiz.this, "No More for Now", MDToast.LENGTH_SHORT).show();

                    }

                }

                else{
                    Toast.makeText(MathQuiz.this, "Sorry ! Try again",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });

    }


    @Override
    protected void onResume() {


        // Reloaded on every resume so changes made elsewhere are shown, e.g. a withdrawal in
        // Redeem lowering dollarcount; the timers below write the same file and keys.
        SharedPreferences mySavedata = getSharedPreferences("SymeMex", Context.MODE_PRIVATE);
        mathcount = mySavedata.getInt("mathcount",0);
        // Shown as progress out of 11, e.g. "3/11".
        tv_mathcount.setText((String.valueOf(mathcount)+"/11"));

        point = mySavedata.getInt("point",0);
        tv_point.setText((String.valueOf(point)));

        dollarcount = mySavedata.getFloat("dollarcount",0);
        tv_dollar.setText("$ "+(String.valueOf(dollarcount)));

        super.onResume();
    }

    /**
     * Point path: an ad plus a 30-second lockout whose finish grants the points.
     */
    public  void showads(){

        StartAppAd.showAd(getApplicationContext());
        countdown();

    }

    /**
     * Bonus path: an ad plus a 120-second lockout whose finish grants the dollar bonus and sets
     * the break end time.
     */
    public  void showadsforclick(){

        StartAppAd.showAd(getApplicationContext());
        countdownforclick();

    }

    /**
     * Each operand is 0 to 19 from nextInt(20), so correct answers range from 0 to 38. Both values
     * are kept in fields for the submit check.
     */
    protected void nextmath() {

        Random random = new Random();
        random1 = random.nextInt(20);
        math1.setText(random1+"");

        random2 = random.nextInt(20);
        math2.setText(random2+"");

    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener registered in onCreate so it stops updating this finished
        // activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled only while one is counting; isRunning is set only inside a
        // timer's onTick, so countDownTimer is non-null here.
        if (isRunning){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();
        }
        else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }

    void countdown() {
        // 30 000 ms in total with a 1 000 ms tick, so the button counts down the remaining whole
        // seconds.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, e.g. 29 400 ms left shows "29".
                String counting = String.valueOf((millisUntilFinished/1000));
                submitid.setText(counting);
                // Re-applied on every tick, which keeps the field empty and the button disabled
                // for the whole lockout.
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;
            }

            public void onFinish() {

                // A new question is drawn only after the lockout, so the previous answer can't be
                // submitted again in the meantime.
                nextmath();
                isRunning = false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);


                // The count and points change only here, when the timer runs to its end; e.g.
                // mathcount 4 and point 200 with math_point 50 become 5 and 250.
                mathcount =mathcount+1;

                point = point+math_point;


                // Both values go to the shared "SymeMex" file read by onResume and by the profile
                // screen; apply writes asynchronously.
                SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);
                editor.apply();

                SharedPreferences.Editor editor2 = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor2.putInt("point",point);
                editor2.apply();
                tv_mathcount.setText((String.valueOf(mathcount)+"/11"));
                tv_point.setText((String.valueOf(point)));

                MDToast.makeText(MathQuiz.this,"Congratulation \n You Win "+String.valueOf(math_point)+" point",MDToast.LENGTH_LONG).show();

            }
        }.start();
    }

    void countdownforclick() {
        // A 120 000 ms lockout with one-second ticks, so the button counts down from about 119.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {

                String counting = String.valueOf((millisUntilFinished/1000));
                submitid.setText(counting);
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;
            }

            public void onFinish() {

                // Records when the break after the bonus ends, before the counters are updated.
                waitformath();
                isRunning = false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);


                // Coming from 11, mathcount becomes 12, outside 0 to 11, so later correct answers
                // only show "No More for Now".
                mathcount =mathcount+1;

                SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);
                editor.apply();

                // E.g. a balance of 1.5 with dollar_for_install 0.5 becomes 2.0; Redeem later
                // subtracts withdrawals from this same key.
                dollarcount = dollarcount+dollar_for_install;

                SharedPreferences.Editor editor2 = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor2.putFloat("dollarcount",dollarcount);
                editor2.apply();
                tv_mathcount.setText((String.valueOf(mathcount)+"/11"));
                tv_dollar.setText("$ "+(String.valueOf(dollarcount)));

                MDToast.makeText(MathQuiz.this,"Congratulation \n You Win $"+String.valueOf(dollar_for_install)+" as Bonus",MDToast.LENGTH_LONG).show();

            }
        }.start();
    }

    public void waitformath(){

        // break_time is in hours, and hours × 60 × 60 × 1000 gives milliseconds, so 2 hours adds 7
        // 200 000 ms to the current time.
        long endTime = System.currentTimeMillis()+break_time*60*60*1000;

        // Stored as a decimal string in a separate "mathtime" file; commit writes synchronously
        // before onFinish continues.
        SharedPreferences.Editor editor = getSharedPreferences("mathtime", MODE_PRIVATE).edit();
        editor.putString("mathtime",""+endTime);
        editor.commit();



    }

}
