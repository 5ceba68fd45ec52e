/*
 * Helpers for mapping objects to rows by reflection: filterFields picks which fields of a class a
 * row holds, and getClassKey names the class as a string key.
 */
package com.zalvilor.android.browser.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class DatabaseUtils {

    /**
     * Keeps the fields a row stores: static, transient and synthetic fields are dropped.
     */
    public static Field[] filterFields(Field[] fields) {
        ArrayList<Field> result = new ArrayList<>();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            // A static field belongs to the class rather than a row, and a synthetic field, such
            // as an inner class's reference to its outer instance, has no column.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            result.add(field);
        }
        return result.toArray(new Field[result.size()]);
    }

    public static String getClassKey(Class<?> clazz) {
        // Uses the binary name, so a nested class gives Outer$Inner, and same-named classes in
        // different packages get different keys.
        return clazz.getName();
    }
}
