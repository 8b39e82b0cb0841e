/*
 * Stand-in for Firebase Authentication's AuthResult (not served): see FirebaseAuth.
 */
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
