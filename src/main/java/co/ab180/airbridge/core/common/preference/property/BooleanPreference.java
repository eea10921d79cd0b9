/*
 * Reads and writes one boolean under a fixed SharedPreferences key in the getValue/setValue shape
 * of a Kotlin property delegate, ignoring thisRef and property. Reads fall back to defaultValue
 * when the key is absent.
 */
package co.ab180.airbridge.core.common.preference.property;

import kotlin.reflect.KProperty;

import android.content.SharedPreferences;

public final class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Boolean getValue(Object thisRef, KProperty property) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        setValue(thisRef, property, ((Boolean) value).booleanValue());
    }

    public Object getValueAsObject(Object thisRef, KProperty property) {
        return getValue(thisRef, property);
    }

    public void setValue(Object thisRef, KProperty property, boolean value) {
        // apply updates the in-memory value at once and writes to disk later.
        preferences.edit().putBoolean(key, value).apply();
    }

}
