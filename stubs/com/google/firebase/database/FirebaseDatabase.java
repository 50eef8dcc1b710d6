/*
 * Replacement for the Firebase Realtime Database client (no server can be had here): one tree of
 * values kept in this process, as JSON, which every reference reads and writes.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Holds the root of the tree under the empty key, so that the root is written like any child.
    final JsonObject top = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
