/*
 * Flattens an object's own instance fields into form parameters. Each key is the lowercase simple
 * class name, a dash and the field name, and each value is String.valueOf the field. Inherited,
 * static and synthetic fields and null values are left out.
 */
package com.zenrotor.huounion.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapUtil {

    /**
     * 对象中非空的字段，键为 类名小写-字段名，例如 role-server_id
     */
    public static Map<String, String> format(Object object) {
        Map<String, String> map = new HashMap<>();
        // Locale.US keeps the lowercasing stable, e.g. a class named Item gives item- under any
        // default locale.
        String prefix = object.getClass().getSimpleName().toLowerCase(Locale.US) + "-";
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    map.put(prefix + field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
