/*
 * Supplies a lasting random UUID string kept under one SharedPreferences key, through
 * delegate-style getValue/setValue. A read creates and saves a fresh UUID when the stored text is
 * missing, empty or rejected by UUID.fromString, so later reads return that same value. Every
 * write throws UnsupportedOperationException.
 */
package co.ab180.airbridge.core.common.preference.property;

import kotlin.reflect.KProperty;

import android.content.SharedPreferences;

import java.util.UUID;

public final class ReadOnlyUUIDPreference {
    private final SharedPreferences preferences;
    private final String key;

    public ReadOnlyUUIDPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public Object getValue(Object thisRef, KProperty property) {
        return getUuidValue(thisRef, property);
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, (String) value);
    }

    public String getUuidValue(Object thisRef, KProperty property) {
        String uuid = preferences.getString(key, "");
        // Generate and store a new UUID when none or an invalid one is saved
        if (uuid.length() == 0 || !isValidUuid(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply updates the in-memory value at once, so the next read already returns this
            // UUID and no second one is made.
            preferences.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    public void setValue(Object thisRef, KProperty property, String value) {
        throw new UnsupportedOperationException();
    }

    private final boolean isValidUuid(String uuid) {
        try {
            UUID.fromString(uuid);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

}
