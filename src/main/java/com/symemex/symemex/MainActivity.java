/*
 * Serves as the home screen for signed-in users. A user without "islogin" set in the "SymeMex"
 * preferences is sent to SignIn; otherwise each of three buttons opens its screen and closes this
 * one. Each time the screen comes to the front, it reads the break end times stored under
 * "mathtime" and "watchtime". Once a time has passed, it zeroes the matching counters in "SymeMex"
 * and deletes that time, so each reset happens once.
 */
package com.symemex.symemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calling finish() inside onCreate makes Android skip onStart and onResume. The return
        // keeps setContentView and the button wiring from running on a screen that is closing.
        if (!getSharedPreferences("SymeMex", MODE_PRIVATE).getBoolean("islogin", false)) {
            startActivity(new Intent(getApplicationContext(), SignIn.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        open(R.id.btn_mathquiz, MathQuiz.class);
        open(R.id.btn_watchvideo, WatchVideo.class);
        open(R.id.btn_profile, Profile.class);
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), screen));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {

        // MathQuiz and WatchVideo store when their break ends; once it has passed, they earn again.
        SharedPreferences mathtime = getSharedPreferences("mathtime", MODE_PRIVATE);
        if (breakEnded(mathtime.getString("mathtime", ""))) {
            getSharedPreferences("SymeMex", MODE_PRIVATE).edit().putInt("mathcount", 0).apply();
            // With the time removed, later resumes read an empty string and leave the counters
            // alone until a new break is stored.
            mathtime.edit().remove("mathtime").apply();
        }

        SharedPreferences watchtime = getSharedPreferences("watchtime", MODE_PRIVATE);
        if (breakEnded(watchtime.getString("watchtime", ""))) {
            getSharedPreferences("SymeMex", MODE_PRIVATE).edit()
                    .putInt("watchadscount", 0)
                    .putInt("watchads_completed", 0)
                    .putInt("install_completed", 0)
                    .apply();
            watchtime.edit().remove("watchtime").apply();
        }

        super.onResume();
    }

    private boolean breakEnded(String endTime) {
        // An empty string means no break is stored. Otherwise the value is epoch milliseconds: an
        // end of "1000" checked at time 1000 already counts as ended, because the test is >=.
        return !endTime.isEmpty() && System.currentTimeMillis() >= Long.parseLong(endTime);
    }
}
