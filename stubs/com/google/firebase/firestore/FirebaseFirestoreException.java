/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /** The stand-in reports one failure: the document file could not be read. */
    public FirebaseFirestoreException(String detailMessage) {
        // Unlike Firestore's constructor, this takes no Code.
        super(detailMessage);
    }
}
