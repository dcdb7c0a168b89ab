/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, which no
 * registry here serves). One in-process JSON tree: values are maps, strings, longs, doubles and
 * booleans; beans are stored by their getters. Listeners get the current value when added, then
 * each change of the data at, below or above their path, always on the main thread, until removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushKey;

    /**
     * No FirebaseApp is needed here; Firebase's getInstance throws IllegalStateException when the
     * default app is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> segments = new ArrayList<>();
        // Only empty segments are dropped here; Firebase also rejects invalid characters in the
        // path.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(this, segments);
    }

    synchronized String nextPushKey() {
        lastPushKey = Math.max(System.currentTimeMillis() * 1000, lastPushKey + 1);
        // Keys here are a dash and 19 digits, unlike Firebase's 20-character push IDs drawn from a
        // 64-character alphabet; both sort by creation.
        return String.format("-%019d", lastPushKey);
    }

    /** A copy of the value at path, or null. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            TreeMap<String, Object> parent = root;
            for (String segment : path.subList(0, path.size() - 1)) {
                Object child = parent.get(segment);
                if (!(child instanceof TreeMap)) {
                    child = new TreeMap<String, Object>();
                    parent.put(segment, child);
                }
                parent = (TreeMap<String, Object>) child;
            }
            String key = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(key);
            } else {
                parent.put(key, value);
            }
            prune(root);
        }
        for (Registration registration : registrations) {
            if (related(registration.path, path)) {
                Object now = get(registration.path);
                if (!Objects.equals(now, registration.last)) {
                    registration.last = now;
                    deliver(registration, now);
                }
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registration.last = get(path);
        registrations.add(registration);
        deliver(registration, registration.last);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.path.equals(path) && registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    private void deliver(final Registration registration, Object value) {
        List<String> path = registration.path;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** Removes the maps left empty, as the database keeps no empty node. */
    private static boolean prune(Map<?, ?> map) {
        for (Object key : new ArrayList<>(map.keySet())) {
            Object child = map.get(key);
            if (child instanceof Map && prune((Map<?, ?>) child)) {
                map.remove(key);
            }
        }
        return map.isEmpty();
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
