/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /** Only the code the stand-in reports: the document file could not be read. */
    public enum Code { UNAVAILABLE }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
