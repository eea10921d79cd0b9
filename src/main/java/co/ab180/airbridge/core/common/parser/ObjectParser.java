/*
 * Turns arbitrary objects into nested values built from numbers, booleans, strings, nulls, lists
 * and string-keyed maps. toMap is the public entry point: it accepts a map or a plain object and
 * rejects scalars and other containers. convertValue sorts each value by kind and recurses through
 * convertList, convertMap and toFieldMap. toFieldMap reads an object's declared instance fields
 * through putFieldValue. The class keeps no state of its own, and callers use the single INSTANCE.
 */
package co.ab180.airbridge.core.common.parser;

import co.ab180.airbridge.core.common.log.AbTimber;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ObjectParser {
    public static final ObjectParser INSTANCE = new ObjectParser();

    private ObjectParser() {
    }

    /**
     * Converts elements in iteration order, and null elements stay as null entries, so the result
     * always has the input's size.
     */
    private final List<Object> convertList(List<? extends Object> list) {
        List<Object> result = new ArrayList<Object>(list.size());
        Iterator<? extends Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            result.add(convertValue(iterator.next()));
        }
        return result;
    }

    private final Map<String, Object> convertMap(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            // Only entries with a non-null character or text key are kept
            if (key != null && isCharOrString(key)) {
                // String.valueOf turns a Character key into a one-character string, so a Character
                // 'a' and a String "a" share one key and the later entry in iteration order wins.
                result.put(String.valueOf(entry.getKey()), convertValue(entry.getValue()));
            }
        }
        return result;
    }

    private void putFieldValue(Map<String, Object> map, Field field, Object object) throws IllegalAccessException {
        if (isStaticField(field)) {
            return;
        }
        String name = null;
        try {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null) {
                name = annotation.value();
            }
        } catch (Throwable throwable) {
            // A failed lookup is only logged; name stays null and falls back to the field name
            // below.
            AbTimber.Forest.e("Could not find @SerializedName annotation");
        }
        if (name == null) {
            name = field.getName();
        }
        if (name == null) return;
        Object value;
        try {
            value = field.get(object);
        } catch (IllegalAccessException illegalAccessException) {
            // Read non-public fields with access temporarily enabled
            field.setAccessible(true);
            // An exception from setAccessible or the retried read leaves this method, and
            // toFieldMap then stops collecting the remaining fields.
            value = field.get(object);
            field.setAccessible(false);
        } catch (Throwable throwable) {
            // Any failure other than IllegalAccessException on the first read skips this field
            // without adding a key.
            return;
        }
        // A later field with the same key, such as two fields annotated with one name, replaces
        // the earlier value.
        map.put(name, convertValue(value));
    }

    /**
     * toMap tests maps before this check, so through toMap only object arrays, sets and lists are
     * rejected here.
     */
    private final boolean isContainer(Object obj) {
        if (obj instanceof Object[] || obj instanceof Set || obj instanceof List) return true;
        if (obj instanceof Map) return true;
        return false;
    }

    private final boolean isStaticField(Field field) {
        return Modifier.isStatic(field.getModifiers());
    }

    private final boolean isNumericOrBoolean(Object obj) {
        if (obj instanceof Number || obj instanceof Byte || obj instanceof Short || obj instanceof Integer) return true;
        if (obj instanceof Long || obj instanceof Float || obj instanceof Double) return true;
        if (obj instanceof Boolean) return true;
        return false;
    }

    private final boolean isCharOrString(Object obj) {
        if (obj instanceof Character || obj instanceof CharSequence) return true;
        return false;
    }

    /**
     * Only fields declared on the runtime class are read, not inherited ones, and key order
     * follows getDeclaredFields, which has no guaranteed order.
     */
    private final Map<String, Object> toFieldMap(Object object) {
        LinkedHashMap<String, Object> fieldMap = new LinkedHashMap<String, Object>();
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                putFieldValue(fieldMap, field, object);
            }
        } catch (Throwable throwable) {
            // Keep the fields collected before the failure
        }
        return fieldMap;
    }

    /**
     * Check order decides the result. An enum constant becomes its toString text, and a Set
     * becomes a List in the set's iteration order. An object with fields count = 3 and tags =
     * ["a"] becomes {count=3, tags=[a]}.
     */
    private final Object convertValue(Object object) {
        if (object == null) {
            return null;
        }
        if (this.isNumericOrBoolean(object)) {
            return object;
        }
        if (this.isCharOrString(object)) {
            return object.toString();
        }
        Class<?> type = object.getClass();
        if (type.isPrimitive()) {
            return object;
        }
        if (type.isEnum()) {
            return object.toString();
        }
        if (object instanceof Object[]) {
            return this.convertList(ArraysKt.asList((Object[]) object));
        }
        if (object instanceof Set) {
            return this.convertList(CollectionsKt.toList((Iterable) object));
        }
        if (object instanceof List) {
            return this.convertList((List) object);
        }
        if (object instanceof Map) {
            return this.convertMap((Map) object);
        }
        return this.toFieldMap(object);
    }

    public final Map<String, Object> toMap(Object object) throws IllegalAccessException {
        if (object instanceof Map) {
            return this.convertMap((Map) object);
        }
        // Numbers, booleans, text, arrays, sets and lists cannot become a field map, so they raise
        // IllegalAccessException, as enums do below.
        if (this.isNumericOrBoolean(object) || this.isCharOrString(object) || this.isContainer(object)) {
            throw new IllegalAccessException();
        }
        Class<?> type = object.getClass();
        if (type.isPrimitive() || type.isEnum()) {
            throw new IllegalAccessException();
        }
        return this.toFieldMap(object);
    }
}
