// Stand-in for Firebase Authentication (a sign-in service that can't be had here): any well-formed e-mail signs in
// with any password, and each e-mail keeps its own uid.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return new Task<>(new IllegalArgumentException("The email address is badly formatted."));
        }
        // Any password is accepted, unlike Firebase, which checks it against the account.
        currentUser = new FirebaseUser(UUID.nameUUIDFromBytes(email.getBytes()).toString());
        return new Task<>(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
