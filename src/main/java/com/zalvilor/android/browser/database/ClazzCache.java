/*
 * Caches, under each class key, the field array that DatabaseUtils filters from
 * ReflectUtils.getAllFields, so a later call for the same class reuses it. getFields looks in a
 * static map that every instance shares, and on a miss it calls loadFields, which fills that map.
 */
package com.zalvilor.android.browser.database;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

//反射属性的缓存工具类
public class ClazzCache<T> {

    private static Map fieldCache = new HashMap();

    public Field[] getFields(Class<T> clazz) {
        String key = getCacheKey(clazz);

        Field[] fields = null;

        // The loop checks every key in turn. A match gives the stored array, and a key never
        // stored leaves fields null, which counts as a miss.
        for (Object o : fieldCache.keySet()) {
            if (key.equals(o)) {
                fields = (Field[]) fieldCache.get(key);
            }
        }

        if (fields == null) {
            return loadFields(clazz);
        }
        return fields;
    }

    private Field[] loadFields(Class<T> clazz) {
        Field[] fields = DatabaseUtils.filterFields(ReflectUtils.getAllFields(clazz));
        fieldCache.put(getCacheKey(clazz), fields);
        return fields;
    }

    private String getCacheKey(Class<?> clazz) {
        return DatabaseUtils.getClassKey(clazz);
    }
}
