/*
 * Converts values in both directions between plain Java values and org.json types. convertTo turns
 * one value into something JSON can hold: collections, maps and Pair objects go to extension
 * helpers, and other objects go to Parser. toArray and toMap walk a JSONArray or JSONObject
 * recursively into Lists and Maps and drop nulls, while the NullableValue variants keep them. Each
 * pair recurses only into itself.
 */
package co.ab180.airbridge.core.common.parser.json;

import co.ab180.airbridge.core.common.extension.JSONArrayExtensionKt;
import co.ab180.airbridge.core.common.extension.JSONObjectExtensionKt;
import co.ab180.airbridge.core.common.extension.ListExtensionKt;
import co.ab180.airbridge.core.common.extension.MapExtensionKt;
import co.ab180.airbridge.core.common.extension.PairExtensionKt;
import co.ab180.airbridge.core.common.parser.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class JSONTo {
    public static final JSONTo INSTANCE = new JSONTo();

    private JSONTo() {
    }

    /**
     * The order of checks matters. Excluded values are returned unchanged first, then
     * string-convertible values are handled, then arrays, sets, lists, maps and Pair objects.
     * Anything else goes through Parser reflection.
     */
    public final Object convertTo(Object object) throws IllegalAccessException {
        if (ConversionUtils.INSTANCE.isExcludedFromConversion(object)) {
            return object;
        }
        if (ConversionUtils.INSTANCE.shouldConvertToString(object)) {
            return object.toString();
        }
        // Object arrays and sets are first turned into lists, so all three reach the same
        // toJSONArray helper, and a set keeps its own iteration order.
        if (object instanceof Object[]) {
            return ListExtensionKt.toJSONArray(ArraysKt.asList((Object[]) object));
        }
        if (object instanceof Set) {
            return ListExtensionKt.toJSONArray(CollectionsKt.toList((Iterable) object));
        }
        if (object instanceof List) {
            return ListExtensionKt.toJSONArray((List) object);
        }
        if (object instanceof Map) {
            return MapExtensionKt.toJSONObject((Map) object);
        }
        if (object instanceof Pair) {
            return PairExtensionKt.toJSONObject((Pair) object);
        }
        return Parser.INSTANCE.toJsonObject(object);
    }

    /**
     * Nested arrays and objects become Lists and Maps through the null-dropping methods. Elements
     * for which opt yields null are left out, so later ones shift down: values 1, null, 2 give [1,
     * 2].
     */
    public final List<Object> toArray(JSONArray array) {
        ArrayList<Object> result = new ArrayList<Object>();
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            Object value = JSONArrayExtensionKt.opt(array, i, true);
            if (value instanceof JSONArray) {
                value = this.toArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = this.toMap((JSONObject) value);
            }
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Every element is kept, including null, so the list size equals array.length() and indexes
     * line up.
     */
    public final List<Object> toArrayNullableValue(JSONArray array) {
        ArrayList<Object> result = new ArrayList<Object>();
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            Object value = JSONArrayExtensionKt.opt(array, i, true);
            if (value instanceof JSONArray) {
                value = this.toArrayNullableValue((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = this.toMapNullableValue((JSONObject) value);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Keys follow the order object.keys() returns, which LinkedHashMap keeps. If opt yields 1 for
     * a and null for b, the result is {a=1}.
     */
    public final Map<String, Object> toMap(JSONObject object) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = JSONObjectExtensionKt.opt(object, key, true);
            if (value instanceof JSONArray) {
                value = this.toArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = this.toMap((JSONObject) value);
            }
            if (value == null) continue;
            result.put(key, value);
        }
        return result;
    }

    /**
     * A key whose value opt yields as null stays with a null value, so the key set matches the
     * JSONObject's keys.
     */
    public final Map<String, Object> toMapNullableValue(JSONObject object) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = JSONObjectExtensionKt.opt(object, key, true);
            if (value instanceof JSONArray) {
                value = this.toArrayNullableValue((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = this.toMapNullableValue((JSONObject) value);
            }
            result.put(key, value);
        }
        return result;
    }
}
