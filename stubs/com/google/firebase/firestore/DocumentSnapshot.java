/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import java.util.Map;

/** One read of a document; data is null when the document doesn't exist. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field's value (String, Boolean, Long, Double, List or Map), or null. */
    public Object get(String field) {
        // Dotted names are not followed into nested maps, unlike Firestore.
        return data == null ? null : data.get(field);
    }

    public <T> T get(String field, Class<T> valueType) {
        return valueType.cast(get(field));
    }
}
