/*
 * Signs a user in with email and password through Firebase Authentication, then opens SpinActivity
 * and closes itself. The button handler checks that both fields are filled before it calls
 * Firebase. The result arrives later in the completion listener, which shows Firebase's own error
 * message as a toast when sign-in fails.
 */
package com.zensatec.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.zensatec.reward.R;

public class LoginActivity extends AppCompatActivity {
    EditText et_email, et_password;

    private FirebaseAuth mFirebaseAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mFirebaseAuth = FirebaseAuth.getInstance();
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed, so spaces in a password count as characters.
                String email = et_email.getText().toString().trim();
                String password = et_password.getText().toString();
                // The check runs after trimming, so an email made only of spaces is refused here
                // and never reaches Firebase.
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter email and password..", Toast.LENGTH_SHORT).show();
                    return;
                }
                mFirebaseAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    startActivity(new Intent(LoginActivity.this, SpinActivity.class));
                                    // Finishing keeps the login screen off the back stack, so Back
                                    // from the wheel does not return here.
                                    finish();
                                } else {
                                    // Shows Firebase's text as it stands, for example "The email
                                    // address is badly formatted." for an email with no @.
                                    Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }
}
