/*
 * Reads and writes one string under a fixed SharedPreferences key through delegate-style
 * getValue/setValue, ignoring thisRef and property; absent keys read as defaultValue.
 */
package co.ab180.airbridge.core.common.preference.property;

import kotlin.reflect.KProperty;

import android.content.SharedPreferences;

public final class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Object getValue(Object thisRef, KProperty property) {
        return getStringValue(thisRef, property);
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, (String) value);
    }

    public String getStringValue(Object thisRef, KProperty property) {
        String value = preferences.getString(key, defaultValue);
        // The null check only changes nothing when defaultValue is itself null, so null can still
        // be returned.
        return value != null ? value : defaultValue;
    }

    public void setValue(Object thisRef, KProperty property, String value) {
        // Passing null removes the key, so the next read returns defaultValue.
        preferences.edit().putString(key, value).apply();
    }

}
