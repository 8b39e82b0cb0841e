/*
 * Stand-in for Firebase Realtime Database's ValueEventListener (not served): see FirebaseDatabase.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
