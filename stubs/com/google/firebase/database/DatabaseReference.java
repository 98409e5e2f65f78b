// Replacement for the Firebase Realtime Database's reference: a path in the tree that
// FirebaseDatabase keeps (see there).
package com.google.firebase.database;

public class DatabaseReference {
    private static long pushes;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /** A child under a new key; keys of later pushes sort after those of earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return child(String.format("%013d%06d", System.currentTimeMillis(), ++pushes));
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }
}
