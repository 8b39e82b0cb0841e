/*
 * Stand-in for Firebase Realtime Database's Query (not served): a view of the children of a
 * location, ordered by one child's value and bounded by startAt/endAt, in Firebase's order of
 * values (missing, false, true, numbers, strings, maps; ties by key). See FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    private final DatabaseReference ref;
    private final String orderBy;
    private final Object start, end;

    Query(FirebaseDatabase database, DatabaseReference ref, String orderBy, Object start, Object end) {
        this.database = database;
        this.ref = ref;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public DatabaseReference getRef() {
        return ref == null ? (DatabaseReference) this : ref;
    }

    public Query orderByChild(String path) {
        return new Query(database, getRef(), path, start, end);
    }

    public Query startAt(String value) {
        return new Query(database, getRef(), orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, getRef(), orderBy, start, value);
    }

    /** Nothing to do: every location of the in-process database is always at hand. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(this, listener, true);
    }

    /** Stops calling listener for this location; it gets nothing more, not even a pending value. */
    public void removeEventListener(ValueEventListener listener) {
        database.unregister(this, listener);
    }

    /** The snapshot this query gives of value, the current value at its location. */
    DataSnapshot snapshot(Object value) {
        String key = getRef().getKey();
        if (orderBy == null && start == null && end == null) return new DataSnapshot(key, value, null);
        if (!(value instanceof Map)) return new DataSnapshot(key, null, null);
        final Map<?, ?> children = (Map<?, ?>) value;
        List<String> order = new ArrayList<>();
        for (Object child : children.keySet()) {
            Object sortValue = sortValue(children.get(child));
            if ((start == null || compareValues(sortValue, start) >= 0)
                    && (end == null || compareValues(sortValue, end) <= 0)) {
                order.add((String) child);
            }
        }
        Collections.sort(order, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byValue = compareValues(sortValue(children.get(a)), sortValue(children.get(b)));
                return byValue != 0 ? byValue : FirebaseDatabase.KEY_ORDER.compare(a, b);
            }
        });
        TreeMap<String, Object> kept = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (String child : order) kept.put(child, children.get(child));
        return new DataSnapshot(key, kept.isEmpty() ? null : kept, order);
    }

    private Object sortValue(Object child) {
        if (orderBy == null) return null;
        for (String segment : FirebaseDatabase.segments(orderBy)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return child;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) return byRank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
