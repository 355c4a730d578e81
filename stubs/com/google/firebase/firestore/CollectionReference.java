/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * No path check here, unlike Firestore, which rejects a null or empty document path.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }
}
