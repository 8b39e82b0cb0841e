/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served): an unchanging copy of the
 * value at a location of FirebaseDatabase's tree, with its children in query order.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataSnapshot {

    private final String key;
    private final Object value;
    private final List<String> order;

    DataSnapshot(String key, Object value, List<String> order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        List<String> keys = FirebaseDatabase.segments(path);
        for (String segment : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node, null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Without a query order, as for snapshots made by child and getChildren, children come
            // in the map's own iteration order, whereas Firebase orders them by key.
            Iterable<?> keys = order != null ? order : map.keySet();
            for (Object child : keys) children.add(new DataSnapshot((String) child, map.get(child), null));
        }
        return children;
    }

    /** A String, Long, Double, Boolean or Map of these, or null when nothing is here. */
    public Object getValue() {
        return plain(value);
    }

    private static Object plain(Object node) {
        // Maps stay maps here, whereas Firebase turns data with array-like integer keys into a
        // List.
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    /** The value as an instance of type, a bean filled through its setters or public fields. */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) return null;
        if (type == Object.class) return plain(node);
        boolean plainType = type.isPrimitive() || type == String.class || type == Boolean.class
                || Number.class.isAssignableFrom(type);
        if (node instanceof Map && !plainType) {
            if (Map.class.isAssignableFrom(type)) return plain(node);
            try {
                Object bean = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    setProperty(bean, (String) entry.getKey(), entry.getValue());
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Cannot make a " + type.getName() + ": " + e);
            }
        }
        if (type.isInstance(node)) return node;
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (node instanceof Boolean && type == boolean.class) return node;
        throw new DatabaseException("Failed to convert a value of type "
                + node.getClass().getName() + " to " + type.getName());
    }

    private static void setProperty(Object bean, String name, Object node) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(bean, convert(node, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    // Any field with the property's name is filled, private ones too, whereas
                    // Firebase maps only public fields besides setters.
                    field.setAccessible(true);
                    field.set(bean, convert(node, field.getType()));
                    return;
                }
            }
        }
        // Keys that the class has no property for are ignored.
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DataSnapshot)) return false;
        DataSnapshot that = (DataSnapshot) other;
        return Objects.equals(key, that.key) && Objects.equals(value, that.value)
                && Objects.equals(order, that.order);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value, order);
    }
}
