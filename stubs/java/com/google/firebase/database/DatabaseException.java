/*
 * Stand-in for Firebase Realtime Database's DatabaseException (not served): a value that cannot
 * be stored or mapped to a class.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
