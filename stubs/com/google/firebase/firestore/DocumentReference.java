/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /**
     * Reads the document on a background thread. Task listeners run on the main thread unless
     * given an executor; a changed document also reaches this document's snapshot listeners.
     */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        // Firestore's own get() does not itself reach snapshot listeners; this one can.
        firestore.read(collection, id, source, null);
        return source.getTask();
    }

    /** Delivers the current document on the main thread now, and again whenever a read finds it changed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(collection, id, listener);
    }
}
