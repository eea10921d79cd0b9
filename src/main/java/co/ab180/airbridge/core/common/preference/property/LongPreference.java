/*
 * Stores one long under a fixed SharedPreferences key through delegate-style getValue/setValue,
 * ignoring thisRef and property; absent keys read as defaultValue.
 */
package co.ab180.airbridge.core.common.preference.property;

import kotlin.reflect.KProperty;

import android.content.SharedPreferences;

public final class LongPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Long getValue(Object thisRef, KProperty property) {
        return preferences.getLong(key, defaultValue);
    }

    public void setValue(Object thisRef, KProperty property, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public Object getValueAsObject(Object thisRef, KProperty property) {
        return getValue(thisRef, property);
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        // Any Number is narrowed by longValue, so 2.9 stores 2, and null throws
        // NullPointerException.
        setValue(thisRef, property, ((Number) value).longValue());
    }

}
