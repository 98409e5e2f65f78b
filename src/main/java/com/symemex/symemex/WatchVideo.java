/*
 * Runs a reward screen where each ad countdown earns points and a one-time bonus earns dollars,
 * with every counter kept in the "SymeMex" preferences. A listener on the database root supplies
 * watch_video_point, break_time and dollar_for_install; until it first delivers, those rewards are
 * zero. onResume reloads the counters and the bonus layout's visibility. Watching an ad opens a
 * dialog whose button starts a 30-second countdown that credits points, while the bonus path
 * starts a 120-second countdown that credits dollars and stores a break end time. countDownTimer
 * and isrunning are shared, so onBackPressed can cancel whichever countdown is active.
 */
package com.symemex.symemex;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchVideo extends AppCompatActivity {


    private LinearLayout getbonus;
    private LinearLayout layoutforbonus;
    private LinearLayout watchads;

    ImageView backbtn;
    TextView tv_getbonus;
    TextView tv_watchads;
    TextView tv_watchcount;
    TextView tv_dollar;
    TextView tv_point;

    /**
     * Both are 0/1 flags mirrored from preferences in onResume.
     */
    int watchads_completed;
    int install_completed;

    double pointcount;
    float dollarcount;

    /**
     * Number of finished ad countdowns, persisted under "watchadscount".
     */
    int watchadscount;

    /**
     * Break length in hours, as waitforwatch multiplies it out to milliseconds.
     */
    long break_time;

    int point;

    CountDownTimer countDownTimer;
    ValueEventListener valueEventListener;

    String refercode;

    int watch_video_point;
    float dollar_for_install;
    float point_for_reference;

    // isrunning will be false in the starting
     boolean isrunning = false;

    String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_watchcount = findViewById(R.id.tv_watchcount);
        backbtn = findViewById(R.id.backbtn);
        layoutforbonus = findViewById(R.id.layoutforbonus);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);



        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                String dollar = ""+snapshot.child("dollar_for_install").getValue();
                String watch_video_points = ""+snapshot.child("watch_video_point").getValue();

                // The parses need numeric children. A missing child becomes the text "null", which
                // these parses reject with an exception.
                watch_video_point = Integer.parseInt(watch_video_points);
                // The cast to Long requires break_time to be stored as a whole number, which
                // Firebase returns as Long.
                break_time = (Long) snapshot.child("break_time").getValue();
                dollar_for_install = Float.parseFloat(dollar);
                // Ten percent of the watch reward; for example, 50 points gives (50/100)*10 = 5.0.
                point_for_reference = (watch_video_point/100f)*10f;


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });




        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               onBackPressed();
            }
        });


        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 0 through 10 pass, allowing eleven rewarded views to match the "/11"
                // label. At 11 the else branch sets the watchads_completed flag, which onResume
                // also uses to show the bonus layout.
                if (watchadscount >= 0 && watchadscount <= 10) {



                        StartAppAd.showAd(getApplicationContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);


                    TextView textView = dialogView.findViewById(R.id.wincointext);
                    Button collect_id = dialogView.findViewById(R.id.collectid);


                    // Shows the current watch_video_point, which is 0 if the database has not
                    // delivered yet.
                    textView.setText("You Win " +watch_video_point+" point");

                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    // A transparent window background lets the inflated layout's own shape show.
                    // getWindow() is non-null once create() has run.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    // Back presses and outside taps no longer close the dialog, so only the
                    // collect button dismisses it and starts the countdown.
                    alertDialog.setCancelable(false);

                    collect_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                            // Points are credited only when the 30-second countdown finishes; the
                            // watch button stays disabled while it ticks.
                            DisplayInterstitialAd();




                        }
                    });



                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                    editor.putInt("watchads_completed", 1);
                    editor.apply();
                    layoutforbonus.setVisibility(View.VISIBLE);
                }


            }
        });

        getbonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tick of the bonus countdown sets install_completed to 1, so later
                // taps, even after a restart, only show this toast.
                if (install_completed==1) {

                    MDToast.makeText(WatchVideo.this, "No more for now",  MDToast.LENGTH_LONG).show();

                } else {


                    StartAppAd.showAd(getApplicationContext());

                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);


                    TextView textView = dialogView.findViewById(R.id.wincointext);
                    Button collect_id = dialogView.findViewById(R.id.collectid);


                    textView.setText("Collect your \n $ "+String.valueOf(dollar_for_install)+"  Bonus ! ");
                    collect_id.setText("Get Bonus");

                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    alertDialog.setCancelable(false);

                    collect_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            alertDialog.dismiss();

                            DisplayInterstitialforInstall();



                        }
                    });
                    // Appears as soon as the dialog opens, before the collect button is pressed.
                    MDToast.makeText(WatchVideo.this, "Now You have to Click the ads for getting Bonus",  MDToast.LENGTH_LONG).show();
                }

            }
        });


    }





    /**
     * Each call replaces countDownTimer, so only the most recent countdown can be cancelled from
     * onBackPressed.
     */
    private void DisplayInterstitialforInstall() {
        StartAppAd.showAd(getApplicationContext());
        countdownForInstall();
    }

        public void DisplayInterstitialAd() {
        StartAppAd.showAd(getApplicationContext());
        countdown();

    }

    @Override
    protected void onResume() {
        // Reloaded on every resume so values written by the countdowns or other screens show up.
        watchadscount = getSharedPreferences("SymeMex", MODE_PRIVATE).getInt("watchadscount", 0);
        tv_watchcount.setText(String.valueOf(watchadscount) + "/11");

        point = getSharedPreferences("SymeMex", MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        watchads_completed = getSharedPreferences("SymeMex", MODE_PRIVATE).getInt("watchads_completed", 0);
        install_completed = getSharedPreferences("SymeMex", MODE_PRIVATE).getInt("install_completed", 0);


        dollarcount = getSharedPreferences("SymeMex", MODE_PRIVATE).getFloat("dollarcount", 0);
        tv_dollar.setText("$ " + String.valueOf(dollarcount));


        if (watchads_completed == 1) {
            layoutforbonus.setVisibility(View.VISIBLE);
        } else {
            layoutforbonus.setVisibility(View.GONE);
        }


        super.onResume();
    }


    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // isrunning is true from a countdown's first tick until its onFinish. Cancelling stops the
        // timer, so leaving mid-countdown credits nothing. Both branches return to MainActivity.
        if (isrunning == true) {


            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();


        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }




    void countdown() {
        // 30000 ms in total with a tick each 1000 ms; the watch button is disabled from the first
        // tick until onFinish.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {


                long second = millisUntilFinished / 1000;
                tv_watchads.setText(String.valueOf(second));

                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning = true;


            }

            @Override
            public void onFinish() {

                isrunning= false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                watchadscount++;



                // For example, 100 points plus a watch_video_point of 50 gives 150. The count and
                // the points are saved through two separate editors on the same file.
                point = point + watch_video_point;
                SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor.putInt("watchadscount", watchadscount);
                editor.apply();



                SharedPreferences.Editor editor2 = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                editor2.putInt("point", point);
                editor2.apply();
                tv_watchcount.setText(String.valueOf(watchadscount) + "/11");
                tv_point.setText(String.valueOf(point));


            }

        }.start();

    }

    void countdownForInstall() {
        // 120000 ms is two minutes. Each tick splits the remaining time: 95000 ms gives 95 s,
        // shown as "1 : 35".
        countDownTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                    long second = millisUntilFinished / 1000;
                    //for minute
                    long minute = second / 60;
                    second = second % 60;


                tv_getbonus.setText(minute + " : " + second);
                isrunning = true;
                watchads.setFocusable(false);
                watchads.setClickable(false);
                // Writing the flag on each tick marks the bonus as used once the countdown starts,
                // even if it is cancelled before finishing.
                SharedPreferences.Editor editor= getSharedPreferences("SymeMex",MODE_PRIVATE).edit();
                editor.putInt("install_completed",1);
                editor.apply();
                install_completed = 1;



            }

            @Override
            public void onFinish() {

                watchads.setFocusable(true);
                watchads.setClickable(true);

                // Stores the end of the break before the dollars are credited.
                waitforwatch();
                isrunning= false;
                tv_getbonus.setText("Get Bonus");
                // Adds to the in-memory total loaded in onResume; for example, 0.30 plus a bonus
                // of 0.5 gives 0.8.
                dollarcount=dollarcount+dollar_for_install;

                SharedPreferences.Editor editor= getSharedPreferences("SymeMex",MODE_PRIVATE).edit();

                editor.putFloat("dollarcount", dollarcount);
                editor.apply();
                tv_dollar.setText("$ " + String.valueOf(dollarcount));

                MDToast.makeText(WatchVideo.this, "You got $ "+ String.valueOf(dollar_for_install)+" as bonus successfully",  MDToast.LENGTH_LONG).show();


            }

        }.start();

    }




    /**
     * The end time is now plus break_time hours in milliseconds; for example, break_time 2 adds
     * 2*60*60*1000 = 7,200,000 ms. It is stored as a string in the separate "watchtime" file, and
     * commit() writes it synchronously.
     */
    public void waitforwatch() {
        // Current time in milliseconds
        long endTime = System.currentTimeMillis();

        // Add the wait time in hours to the current time
        endTime = endTime + ((break_time * 60 * 60) * 1000);

        // Store the end of the wait in shared preferences
        SharedPreferences.Editor editor = getSharedPreferences("watchtime", MODE_PRIVATE).edit();
        editor.putString("watchtime", "" + endTime);
        editor.commit();
    }









}
