/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served): a location in the
 * in-process tree of FirebaseDatabase. Writes are done at once; their tasks complete on the main
 * looper.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DatabaseReference extends Query {

    private static long lastPushTime, pushCount;

    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, null, null, null, null);
        this.path = path;
    }

    /** Like the real database, refuses a path holding '.', '#', '$', '[' or ']'. */
    public DatabaseReference child(String pathString) {
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid database path: " + pathString + " ('.', '#', '$', '[' and ']' are not allowed)");
        }
        StringBuilder child = new StringBuilder(path);
        for (String segment : FirebaseDatabase.segments(pathString)) {
            if (child.length() > 0) child.append('/');
            child.append(segment);
        }
        return new DatabaseReference(database, child.toString());
    }

    /** The last part of the path, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A new child with a unique key; keys made later sort after it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return child(String.format(java.util.Locale.ROOT, "-%013d%04d", now, pushCount));
        }
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value, System.currentTimeMillis());
        return new Task<>(null, null);
    }

    /** Writes each value at its path below this location, all at one time; other children stay. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(child(entry.getKey()).path, entry.getValue(), now);
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
