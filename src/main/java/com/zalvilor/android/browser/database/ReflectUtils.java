/*
 * Reflection helpers for the database layer: they collect a class's fields across its
 * superclasses, find a declared method up the class chain, and choose a setter's parameter type
 * from its name. The field and method walks both climb superclasses and stop before Object.
 */
package com.zalvilor.android.browser.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

//反射工具类
public class ReflectUtils {

    /**
     * Returns the class's own declared fields first, then those of each superclass. A superclass
     * field is skipped when a field with the same name is already collected, so a subclass field
     * hides an inherited one of that name.
     */
    public static Field[] getAllFields(Class<?> clazz) {
        ArrayList<Field> fields = new ArrayList<>();

        final Field[] declaredFields = clazz.getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            fields.addAll(Arrays.asList(declaredFields));
        }

        Class<?> superclass = clazz.getSuperclass();
        // Recursion stops below Object, so Object's own fields are never added.
        if (superclass != Object.class) {
            Field[] superFields = getAllFields(superclass);
            if (superFields != null && superFields.length > 0) {
                for (Field field : superFields) {
                    if (!containsField(fields, field)) {
                        fields.add(field);
                    }
                }
            }
        }

        Field[] resultFields = new Field[fields.size()];
        fields.toArray(resultFields);
        return resultFields;
    }

    /**
     * Tries getDeclaredMethod on the object's runtime class, then on each superclass in turn. It
     * returns the first match of any visibility, or null if no class below Object declares it.
     */
    public static Method findMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                //ignore
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    private static boolean containsField(ArrayList<Field> fields, Field field) {
        for (Field tmpField : fields) {
            if (tmpField.getName().equals(field.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the setter name case-insensitively: setImageIcon takes byte[], setId takes int, and
     * every other name takes String.
     */
    public static Class<?> getParameterType(String key) {
        if (key.toLowerCase(Locale.ENGLISH).equals("setimageicon")) {
            return byte[].class;
        } else if (key.toLowerCase(Locale.ENGLISH).equals("setid")) {
            return int.class;
        } else {
            return String.class;
        }
    }
}
