/*
 * Contract for a typed key-value store: a put writes one key, the matching get or opt reads it
 * back, and remove or removeAll delete one key or all of them.
 */
package co.ab180.airbridge.core.common.database

/**
 * Key-value store of strings, numbers, booleans, lists and maps. get gives null for a missing key;
 * opt gives the default instead.
 */
internal interface PreferenceDatabaseFunc {
    fun putString(key: String, value: String)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    /**
     * Takes no null elements, yet getList's type allows null elements when reading.
     */
    fun putList(key: String, value: List<Any>)
    /**
     * Keys are text; values may be any object, including nested lists and maps.
     */
    fun putMap(key: String, value: Map<String, Any>)

    fun getString(key: String): String?
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun getBoolean(key: String): Boolean?
    fun getDouble(key: String): Double?
    fun getList(key: String): List<Any?>?
    fun getMap(key: String): Map<String, Any?>?

    fun optString(key: String, default: String): String
    fun optInt(key: String, default: Int): Int
    fun optLong(key: String, default: Long): Long
    fun optBoolean(key: String, default: Boolean): Boolean
    fun optDouble(key: String, default: Double): Double

    fun remove(key: String)
    fun removeAll()
}
