// Stand-in for the Firebase realtime database's snapshot (a server that can't be had here): a copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(reference.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public DatabaseReference getRef() {
        return reference;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts the stored value, so asking for a class Firebase would fill field by field
        // throws ClassCastException here.
        return valueType.cast(value);
    }
}
