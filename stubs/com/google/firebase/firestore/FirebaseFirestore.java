/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served: a
 * small document store whose documents come from a JSON file (stubs/firestore.json, or the file
 * named by the system property "firestore.documents"). Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The document file holds {"collection": {"documentId": {"field": value, ...}}}. It is read anew
 * for every get() and listener registration, so edits to it reach the app on its next read.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final File file;
    private final ExecutorService reader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "firestore-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Map<String, Map<String, Object>> lastSeen = new HashMap<>();

    FirebaseFirestore(File file) {
        this.file = file;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            // The document file comes from a system property here and needs no setup, whereas the
            // real getInstance() throws IllegalStateException when the default FirebaseApp has not
            // been initialized.
            instance = new FirebaseFirestore(new File(System.getProperty("firestore.documents", "stubs/firestore.json")));
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    ListenerRegistration listen(String collection, String id, EventListener<DocumentSnapshot> listener) {
        String path = collection + "/" + id;
        synchronized (listeners) {
            listeners.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
        read(collection, id, null, listener);
        return () -> {
            synchronized (listeners) {
                List<EventListener<DocumentSnapshot>> list = listeners.get(path);
                if (list != null) list.remove(listener);
            }
        };
    }

    /** Reads one document, then completes the task and/or tells the new listener, and tells the others if it changed. */
    void read(String collection, String id, TaskCompletionSource<DocumentSnapshot> task, EventListener<DocumentSnapshot> newListener) {
        String path = collection + "/" + id;
        reader.execute(() -> {
            Map<String, Object> data;
            try {
                data = readDocument(collection, id);
            } catch (Exception e) {
                FirebaseFirestoreException error = new FirebaseFirestoreException(
                        "Failed to get document: " + e.getMessage());
                if (task != null) task.setException(error);
                if (newListener != null) mainThread.post(() -> newListener.onEvent(null, error));
                return;
            }
            DocumentSnapshot snapshot = new DocumentSnapshot(data);
            List<EventListener<DocumentSnapshot>> toTell = new ArrayList<>();
            synchronized (listeners) {
                boolean changed = lastSeen.containsKey(path) && !Objects.equals(lastSeen.get(path), data);
                lastSeen.put(path, data);
                List<EventListener<DocumentSnapshot>> registered = listeners.get(path);
                if (registered != null) {
                    for (EventListener<DocumentSnapshot> listener : registered) {
                        if (listener == newListener || changed) toTell.add(listener);
                    }
                }
            }
            for (EventListener<DocumentSnapshot> listener : toTell) {
                mainThread.post(() -> listener.onEvent(snapshot, null));
            }
            if (task != null) task.setResult(snapshot);
        });
    }

    private Map<String, Object> readDocument(String collection, String id) throws Exception {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            JsonElement documents = root.get(collection);
            if (documents == null || !documents.isJsonObject()) return null;
            JsonElement document = documents.getAsJsonObject().get(id);
            if (document == null || !document.isJsonObject()) return null;
            @SuppressWarnings("unchecked")
            Map<String, Object> fields = (Map<String, Object>) toValue(document);
            return fields;
        }
    }

    /** Firestore's value types: whole numbers as Long, others as Double. */
    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) list.add(toValue(item));
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            return text.matches("-?\\d+") ? (Object) Long.parseLong(text) : (Object) primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
