// Replacement for the Firebase Realtime Database's reference: a path in the tree that
// FirebaseDatabase keeps (see there).
package com.google.firebase.database;

public class DatabaseReference {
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
        return child(database.newKey());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /**
     * Returns nothing here, while Firebase returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
