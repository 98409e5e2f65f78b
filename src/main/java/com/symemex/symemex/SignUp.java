/*
 * Records a new account from the sign-up form in the private "SymeMex" preferences and then opens
 * SignIn. onCreate wires the form views and a progress indicator, and registers a listener on the
 * database root that caches two link strings. The sign-up button validates the input, applies the
 * referral bonus through payrefferer, writes the account keys and switches screens. onDestroy
 * removes the same listener object, so valueEventListener must already be assigned by onCreate
 * before the activity is destroyed.
 */
package com.symemex.symemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SignUp extends AppCompatActivity {
    private CheckBox checkbox;
    private TextView needhelp1;


    private Button btn_signup;

    private EditText et_username;

    private EditText et_cnfpassword;

    private EditText et_email;

    private EditText et_password;

    private EditText et_refercode;
    private TextView howtouse1;
    DatabaseReference databaseReference;
    String key;
    boolean dublicate = false;
    FirebaseAuth auth;
    String refercode;
    String how_to_work_link;
    String need_help;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_refercode = findViewById(R.id.et_refercode);
        btn_signup = findViewById(R.id.btn_signup);
        checkbox = findViewById(R.id.checkbox);

        KProgressHUD kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);



        // Listening on the root means any change anywhere in the tree delivers the whole snapshot
        // again. The "" prefix turns a missing child into the text "null" rather than a null
        // reference.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                how_to_work_link = ""+snapshot.child("how_to_work_link").getValue();
                need_help = ""+snapshot.child("need_help").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_username.getText().toString();
                String email = et_email.getText().toString();
                String password = et_password.getText().toString();
                refercode = et_refercode.getText().toString();

                // This rejects only when the name is empty, or when email, password and code are
                // all empty together. For example, name "a", email "", password "123456" and code
                // "" passes here, then fails the 11-character email check below.
                if (TextUtils.isEmpty(name) || (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)
                        && TextUtils.isEmpty(refercode))) {
                    Toast.makeText(getApplicationContext(), "Please input all the fields", Toast.LENGTH_SHORT).show();
                } else {
                    // The password needs at least 6 characters and the email field at least 11;
                    // each failure shows its own toast.
                    if (password.length() >= 6) {
                        if (email.length() >= 11) {
                            if (checkbox.isChecked()) {
                                kProgressHUD.show();

                                // Runs before the account write below and commits with its own
                                // editor, so any dollarcount it sets is stored next to these keys.
                                payrefferer(refercode);

                                // islogin false with isregistered true marks the account as
                                // registered but not yet signed in. The refercode key gets the
                                // email value, not the typed code. apply() updates the in-memory
                                // preferences at once, so SignIn started next already sees them.
                                SharedPreferences.Editor editor = getSharedPreferences("SymeMex", MODE_PRIVATE).edit();
                                editor.putString("name", name);
                                editor.putString("email", email);
                                editor.putString("password", password);
                                editor.putString("refercode", email);
                                editor.putBoolean("islogin", false);
                                editor.putBoolean("isregistered", true);
                                editor.apply();

                                startActivity(new Intent(getApplicationContext(), SignIn.class));
                                finish();
                                // The indicator is dismissed in the same click handler that showed
                                // it, so it is visible at most for the length of this handler.
                                kProgressHUD.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Plese check the box", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Plese enter a valid phone number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid phone number And Password", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }






    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Sets dollarcount to 0.30 only when the entered code equals the fixed literal. Any other
     * code, including an empty one, leaves preferences unchanged.
     */
    public void payrefferer(String refercode){

        if (refercode.equals("12345")){

            SharedPreferences.Editor editor= getSharedPreferences("SymeMex",MODE_PRIVATE).edit();
            editor.putFloat("dollarcount",0.30f);
            editor.apply();
        }

    }




}
