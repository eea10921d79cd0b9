/*
 * Stores one int under a fixed SharedPreferences key through delegate-style getValue/setValue,
 * ignoring thisRef and property; absent keys read as defaultValue.
 */
package co.ab180.airbridge.core.common.preference.property;

import kotlin.reflect.KProperty;

import android.content.SharedPreferences;

public final class IntPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Integer getValue(Object thisRef, KProperty property) {
        return preferences.getInt(key, defaultValue);
    }

    public void setValue(Object thisRef, KProperty property, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public Object getValueAsObject(Object thisRef, KProperty property) {
        return getValue(thisRef, property);
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        // Any Number is narrowed by intValue: 3.9 stores 3, and the Long 4294967297 stores 1.
        setValue(thisRef, property, ((Number) value).intValue());
    }

}
