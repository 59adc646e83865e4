// Stand-in for the Firebase realtime database's reference (a server that can't be had here): a path in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {
    private static long lastPushTime;
    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new key: unique, and later keys sort after earlier ones. */
    public DatabaseReference push() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        // Keys are a dash and a 15-digit time, not Firebase's 20-character push IDs, and are
        // unique only within this process.
        return child(String.format("-%015d", lastPushTime));
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }
}
