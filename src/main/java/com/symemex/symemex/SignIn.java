/*
 * Signs the user in by comparing the typed email and password with the ones saved in the "SymeMex"
 * preferences, which are loaded in onResume. A match sets islogin and opens the main screen. If no
 * account is marked as registered, the user is told to sign up first, and the create-account link
 * goes to SignUp.
 */
package com.symemex.symemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SignIn extends AppCompatActivity {

    FirebaseAuth auth;
    private EditText email,password;
    private Button btn_login;
    private TextView create_account,forgotpassword;
    private String demail,dpassword,dusername;
    private boolean isregistered,islogin;
    private TextView needhelp,privacy,howtouse;
    String need_help,how_to_work_link,privacy_link;
    private CheckBox checkbox_for_accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        auth = FirebaseAuth.getInstance();

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);

        btn_login = findViewById(R.id.btn_login);
        create_account = findViewById(R.id.create_account);
        forgotpassword = findViewById(R.id.forgotpassword);

        // Built once and reused by the login click, which shows it before checking and dismisses
        // it on every branch.
        KProgressHUD kProgressHUD = KProgressHUD.create(SignIn.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignUp.class));
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mylogin = email.getText().toString();
                String mypassword = password.getText().toString();

                // Empty-field checks run first, with one message when both fields are missing and
                // one for each field alone.
                if (mylogin.isEmpty() && mypassword.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Phone and Password",Toast.LENGTH_SHORT).show();

                }

                else if (mylogin.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Phone",Toast.LENGTH_SHORT).show();
                }
                else if (mypassword.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Password",Toast.LENGTH_SHORT).show();
                }

                else {
                    kProgressHUD.show();
                    // isregistered, demail and dpassword come from onResume, so they reflect the
                    // latest values saved before this screen resumed.
                    if (isregistered){

                        // Exact string comparison with no trimming, so a trailing space in either
                        // field counts as a mismatch.
                        if (demail.equals(mylogin) && dpassword.equals(mypassword)){
                            SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                            // The flag is saved in the shared "SymeMex" file before the main
                            // screen is started.
                            editor.putBoolean("islogin",true);
                            editor.apply();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                            kProgressHUD.dismiss();
                        }

                        else{
                            kProgressHUD.dismiss();
                            Toast.makeText(getApplicationContext(),"Email and Password Not Matched",Toast.LENGTH_LONG).show();
                        }
                    }

                    else {

                        kProgressHUD.dismiss();
                        Toast.makeText(SignIn.this,"Please SignUp First",Toast.LENGTH_SHORT).show();

                    }


                }

            }
        });




    }


    @Override
    protected void onResume() {

        // Defaults are empty strings and false, so before any sign-up the login click reaches
        // "Please SignUp First".
        SharedPreferences mySavedata = getSharedPreferences("SymeMex",MODE_PRIVATE);
        demail = mySavedata.getString("email","");
        dpassword = mySavedata.getString("password","");
        isregistered=mySavedata.getBoolean("isregistered",false);

        super.onResume();
    }
}
