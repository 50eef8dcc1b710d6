/*
 * Replacement for the Firebase Realtime Database client's reference: a path into the in-process
 * tree of FirebaseDatabase. setValue stores the object's fields there (null removes them); a
 * single-value listener is called back on the main thread with what lies under the path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final List<String> keys;

    DatabaseReference(FirebaseDatabase database, String key) {
        this.database = database;
        this.keys = new ArrayList<>();
        keys.add(key);
    }

    private DatabaseReference(FirebaseDatabase database, List<String> keys) {
        this.database = database;
        this.keys = keys;
    }

    public DatabaseReference child(String path) {
        List<String> childKeys = new ArrayList<>(keys);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) childKeys.add(key);
        }
        return new DatabaseReference(database, childKeys);
    }

    /**
     * Writes at once and returns nothing, unlike the Firebase client, whose setValue returns a
     * Task; Gson turns the object into JSON from its fields, not Firebase's own mapping.
     */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.top;
            for (String key : keys.subList(0, keys.size() - 1)) {
                JsonElement next = parent.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(key, next);
                }
                parent = next.getAsJsonObject();
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) parent.remove(last);
            else parent.add(last, GSON.toJsonTree(value));
        }
    }

    /**
     * This stub never calls onCancelled, unlike the Firebase client, which calls it when the
     * server refuses the read.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.top;
            for (String key : keys) {
                if (!node.isJsonObject()) return null;
                node = node.getAsJsonObject().get(key);
                if (node == null) return null;
            }
            return node.deepCopy();
        }
    }
}
