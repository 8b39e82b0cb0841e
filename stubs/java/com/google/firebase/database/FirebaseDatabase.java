/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served).
 * The data lives in this process as one tree of maps, strings, longs, doubles and booleans. Its
 * starting content is the app's data file database.json on the class path. Writes change the tree
 * at once; value listeners get the current value once when they are added and again whenever the
 * value that they watch changes, always on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the database as one tree shared by every reference and query, guarded by this object's
 * lock. A write changes the tree, then refreshes each registration whose watched path lies at,
 * above or below the written path; register and unregister maintain that list. Unlike Firebase,
 * nothing lasts beyond the process, no security rules are applied, and no listener ever gets
 * onCancelled.
 */
public class FirebaseDatabase {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        // Firebase's getInstance throws unless the default FirebaseApp has been initialized; this
        // stub needs no app setup.
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.load("/database.json");
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private void load(String resource) {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream(resource)) {
            if (in == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            write("", fromJson(new JSONObject(bytes.toString("UTF-8"))), 0);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Map<String, Object> map = new TreeMap<>();
            for (int i = 0; i < array.length(); i++) map.put(String.valueOf(i), fromJson(array.get(i)));
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    // ---- the tree ----

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) list.add(s);
        return list;
    }

    /** A copy of the value at path, or null when nothing is stored there. */
    synchronized Object read(String path) {
        Object node = root;
        for (String s : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return copy(node);
    }

    /**
     * Stores value at path (null deletes it), with now for ServerValue.TIMESTAMP, and tells the
     * listeners whose value changed.
     */
    synchronized void write(String path, Object value, long now) {
        List<String> keys = segments(path);
        Object stored = normalize(value, now);
        if (keys.isEmpty()) {
            root = stored instanceof TreeMap ? castMap(stored) : new TreeMap<String, Object>(KEY_ORDER);
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (int i = 0; i < keys.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(keys.get(i));
                if (!(next instanceof TreeMap)) {
                    if (stored == null) break;
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(keys.get(i), next);
                }
                node = castMap(next);
            }
            if (parents.size() == keys.size() - 1) {
                if (stored == null) node.remove(keys.get(keys.size() - 1));
                else node.put(keys.get(keys.size() - 1), stored);
                // A node left without children no longer exists.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(keys.get(i));
                    node = parents.get(i);
                }
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            String watched = registration.query.getRef().path;
            if (isWithin(path, watched) || isWithin(watched, path)) registration.refresh();
        }
    }

    private static boolean isWithin(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castMap(Object map) {
        return (TreeMap<String, Object>) map;
    }

    /** Turns a written value into the stored form; empty maps and nulls become null. */
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value.equals(ServerValue.TIMESTAMP)) return now;
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue(), now);
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        // Firebase's setValue also accepts Lists and plain Java objects, mapping the objects
        // through their getters and public fields; here any value that is not null, a string,
        // boolean, number, ServerValue.TIMESTAMP or map throws instead.
        throw new DatabaseException("Cannot store a value of " + value.getClass().getName());
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- listeners ----

    synchronized void register(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registrations.add(registration);
        registration.refresh();
    }

    synchronized void unregister(Query query, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.getRef().path.equals(query.getRef().path)) {
                registrations.remove(registration);
            }
        }
    }

    private class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        DataSnapshot last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        /** Takes the watched value now and hands it to the listener if it differs from the last. */
        void refresh() {
            final DataSnapshot snapshot = query.snapshot(read(query.getRef().path));
            if (snapshot.equals(last)) return;
            last = snapshot;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (FirebaseDatabase.this) {
                        if (!registrations.contains(Registration.this)) return;
                        if (once) registrations.remove(Registration.this);
                    }
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
