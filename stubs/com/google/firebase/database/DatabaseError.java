// Replacement for the Firebase Realtime Database's error: the tree that FirebaseDatabase keeps
// in the app's process never refuses a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
