/*
 * Stand-in for Firebase Realtime Database's DatabaseError (not served). The in-process database
 * of FirebaseDatabase never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }

    public String getMessage() {
        return "The read was cancelled";
    }
}
