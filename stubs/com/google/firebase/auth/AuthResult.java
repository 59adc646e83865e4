// Stand-in for Firebase Authentication's sign-in result (a sign-in service that can't be had here): the app reads nothing of it.
package com.google.firebase.auth;

/**
 * Empty in this stub; Firebase's AuthResult gives getUser.
 */
public interface AuthResult {
}
