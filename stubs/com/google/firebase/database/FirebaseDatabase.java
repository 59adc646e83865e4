// Stand-in for the Firebase realtime database (a server that can't be had here): one tree kept in memory, whose
// children are ordered by key. Listeners hear on the main thread, once when added and after each write at, above or
// below their path, with a copy of their part of the tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Kept in memory only and lost with the process, while Firebase keeps the data on its server.
     */
    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.substring(1).split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                node.put(keys[i], child = new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) child;
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            // Emptied parent maps stay, so reading one gives an empty map, where Firebase keeps no
            // empty node and gives null.
            node.remove(key);
        } else {
            node.put(key, value);
        }
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            String listened = entry.getValue().path + "/";
            if (listened.startsWith(path + "/") || (path + "/").startsWith(listened)) {
                deliver(entry.getValue(), entry.getKey());
            }
        }
    }

    void listen(DatabaseReference reference, ValueEventListener listener) {
        listeners.put(listener, reference);
        deliver(reference, listener);
    }

    void deliver(DatabaseReference reference, ValueEventListener listener) {
        mainThread.post(() -> listener.onDataChange(new DataSnapshot(reference, copy(read(reference.path)))));
    }

    @SuppressWarnings("unchecked")
    private Object read(String path) {
        Object node = root;
        for (String key : path.substring(1).split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            // Values that are not maps reach the snapshot as the same object, rather than decoded
            // afresh as Firebase does.
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
