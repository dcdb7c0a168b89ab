/*
 * Stand-in for Firebase Realtime Database's DatabaseError, handed to onCancelled. The in-process
 * database (see FirebaseDatabase) never cancels a listener.
 */
package com.google.firebase.database;

public class DatabaseError {
}
