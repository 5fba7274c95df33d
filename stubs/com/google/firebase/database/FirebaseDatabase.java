// Stand-in for the Firebase Realtime Database entry point: the database is a local JSON file.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Reference to the root node of the database file. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
