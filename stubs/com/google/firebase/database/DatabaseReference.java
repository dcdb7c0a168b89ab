/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's
 * in-process tree (see FirebaseDatabase).
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * No check of the path's characters here, where Firebase throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(database.getReference(pathString).path);
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /**
     * Returns nothing here, where Firebase's setValue returns a Task<Void> completed when the
     * server commits the write.
     */
    public void setValue(Object value) {
        database.set(path, toData(value));
    }

    /**
     * Likewise returns no Task, unlike Firebase's removeValue.
     */
    public void removeValue() {
        database.set(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** Strings, booleans, numbers, maps, and beans by their getters; null or empty is no value. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public no-argument get/is methods are read here. Firebase also reads public
            // fields, honours @Exclude and throws for a class with no properties; here such a bean
            // becomes no value and removes the node.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (method.getParameterTypes().length > 0 || Modifier.isStatic(method.getModifiers())
                        || name.equals("getClass")) {
                    continue;
                }
                String property = name.startsWith("get") ? name.substring(3)
                        : name.startsWith("is") ? name.substring(2) : "";
                if (!property.isEmpty()) {
                    try {
                        put(map, DataSnapshot.decapitalize(property), method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            map.put(key, data);
        }
    }
}
