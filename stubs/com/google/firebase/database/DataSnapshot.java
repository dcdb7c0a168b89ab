/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of the value at one
 * path (see FirebaseDatabase). getValue builds beans through their no-argument constructor and
 * setters, by property name (setStreaming fills "streaming").
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object data, Class<?> type) {
        if (data == null) {
            return null;
        }
        if (type == String.class) {
            if (!(data instanceof String)) {
                // Mismatches throw IllegalArgumentException here, and a non-Boolean asked for as
                // boolean a ClassCastException, where Firebase throws DatabaseException.
                throw new IllegalArgumentException("Expected a String, found " + data);
            }
            return data;
        }
        if (type == boolean.class || type == Boolean.class) {
            return (Boolean) data;
        }
        if (data instanceof Number) {
            Number number = (Number) data;
            if (type == long.class || type == Long.class) return number.longValue();
            // intValue silently cuts a long outside the int range, where Firebase's mapper throws.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + data + " to " + type.getName());
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                // Only setters are filled here; Firebase also fills public fields.
                if (name.startsWith("set") && method.getParameterTypes().length == 1) {
                    Object field = ((Map<?, ?>) data).get(decapitalize(name.substring(3)));
                    if (field != null) {
                        method.invoke(bean, convert(field, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't build " + type.getName() + ": " + e);
        }
    }

    static String decapitalize(String property) {
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }
}
