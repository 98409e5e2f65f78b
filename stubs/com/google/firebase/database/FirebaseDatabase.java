// Replacement for the Firebase Realtime Database, the app's server, which is not served here:
// one tree of values in the app's process, started from the data file database.json that ships
// with the app. Listeners get the values under their path at once and again after every write
// that touches it, until they are removed. Whole numbers come back as Long, other numbers as Double.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private long pushes;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("database.json cannot be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        // In this stub the listener is called on the caller's thread before addValueEventListener
        // returns. The Firebase SDK delivers values later, asynchronously on the main thread.
        listener.onDataChange(new DataSnapshot(valueAt(path)));
    }

    synchronized String newKey() {
        // Keys here are 19 decimal digits, 13 of clock milliseconds and 6 of a running count.
        // Firebase's own push IDs are 20-character strings.
        return String.format("%013d%06d", System.currentTimeMillis(), ++pushes);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(keys[keys.length - 1], value);
        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            String watchedPath = entry.getValue();
            if (watchedPath.isEmpty() || (path + "/").startsWith(watchedPath + "/") || watchedPath.startsWith(path + "/")) {
                entry.getKey().onDataChange(new DataSnapshot(valueAt(watchedPath)));
            }
        }
    }

    private Object valueAt(String path) {
        DataSnapshot snapshot = new DataSnapshot(root);
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            snapshot = snapshot.child(key);
        }
        return snapshot.getValue();
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof Integer || value instanceof Long) {
                value = ((Number) value).longValue();
            } else if (value instanceof Number) {
                value = ((Number) value).doubleValue();
            }
            map.put(key, value);
        }
        return map;
    }
}
