/*
 * Stores typed preference values in one SQLite table keyed by a text id. Every put wraps the value
 * in a JSON object under the field "value" and writes that object's text as the row, replacing any
 * row with the same id. Every read loads the object back through readJsonObject and pulls out the
 * typed field. get methods return null for a missing or unreadable row, and opt methods fall back
 * to the given default.
 */
package co.ab180.airbridge.core.common.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.json.JSONFrom
import co.ab180.airbridge.core.common.parser.json.JSONTo
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

internal open class PreferenceDatabase(context: Context, name: String) : DatabaseHelper(
    context,
    "airbridge",
    name,
    "preference",
    DATABASE_VERSION,
),
    PreferenceDatabaseFunc {
    companion object {
        const val DATABASE_VERSION = 1
        const val DATABASE_CONTENT = "preference"

        private const val COLUMN_VALUE = "value"

        private const val CREATE_TABLE_SQL =
            ("CREATE TABLE IF NOT EXISTS $DATABASE_CONTENT (" + "id TEXT PRIMARY KEY," +
                    COLUMN_VALUE + " TEXT" + ")")

        private const val DROP_TABLE_SQL =
            "DROP TABLE IF EXISTS $DATABASE_CONTENT"
    }

    init {
        setWriteAheadLoggingEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        // id is the primary key, so each key has at most one row, and value holds the wrapped JSON
        // text.
        db.execSQL(CREATE_TABLE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    /**
     * Opening a file whose version is newer than DATABASE_VERSION drops the table and recreates it
     * empty, discarding every stored value.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(DROP_TABLE_SQL)
        onCreate(db)
    }

    /*------------------------------------------------------------------------*/
    /*-----------------------------local functions----------------------------*/
    /*------------------------------------------------------------------------*/

    private fun insertValue(key: String, value: JSONObject) {
        // CONFLICT_REPLACE turns a second write to the same key into an overwrite rather than a
        // constraint failure.
        writableDatabase.insertWithOnConflict(
            DATABASE_CONTENT,
            null,
            ContentValues().apply {
                put("id", key)
                put(COLUMN_VALUE, value.toString())
            },
            SQLiteDatabase.CONFLICT_REPLACE,
        )
    }

    /**
     * Returns null when the query fails, no row matches, the column is absent or the text is not
     * valid JSON; use closes the cursor in every case.
     */
    private fun readJsonObject(key: String): JSONObject? {
        val cursor = runCatching {
            readableDatabase.query(
                DATABASE_CONTENT,
                arrayOf(COLUMN_VALUE),
                "id=?",
                arrayOf(key),
                null,
                null,
                null,
            )
        }.getOrElse { return null }
        return runCatching {
            cursor.use { cursorLoaded ->
                if (cursorLoaded.moveToFirst()) {
                    cursorLoaded.getColumnIndex(COLUMN_VALUE).takeIf { it != -1 }?.let {
                        JSONObject(cursorLoaded.getString(it))
                    }
                } else null
            }
        }.getOrElse { return null }
    }
    /*------------------------------------------------------------------------*/
    /*-------------------------PreferenceDatabaseFunc-------------------------*/
    /*------------------------------------------------------------------------*/

    override fun putString(key: String, value: String) {
        // putString("k", "a") stores the row id "k" with value text {"value":"a"}; the other
        // scalar puts differ only in the JSON type of the field.
        insertValue(key, JSONObject().put(COLUMN_VALUE, value))
    }

    override fun putInt(key: String, value: Int) {
        insertValue(key, JSONObject().put(COLUMN_VALUE, value))
    }

    override fun putLong(key: String, value: Long) {
        insertValue(key, JSONObject().put(COLUMN_VALUE, value))
    }

    override fun putBoolean(key: String, value: Boolean) {
        insertValue(key, JSONObject().put(COLUMN_VALUE, value))
    }

    override fun putDouble(key: String, value: Double) {
        insertValue(key, JSONObject().put(COLUMN_VALUE, value))
    }

    override fun putList(key: String, value: List<Any>) {
        val jsonObject = JSONObject()
        // type is fixed to List::class, so the List branch always runs and the list is serialized
        // with JSONFrom.fromArray.
        val type: KClass<*> = List::class
        val json = when (type) {
            Map::class -> JSONFrom.fromMap(value as Map<String, Any?>).toString()
            List::class -> JSONFrom.fromArray(value).toString()
            else -> Parser.toJsonObject(value).toString()
        }
        // The list's JSON text is stored as a string field, so a read parses it twice: first the
        // wrapper, then the array.
        insertValue(key, jsonObject.put(COLUMN_VALUE, json))
    }

    override fun putMap(key: String, value: Map<String, Any>) {
        val jsonObject = JSONObject()
        // type is fixed to Map::class, so the map is always serialized with JSONFrom.fromMap and
        // nested as a string, as in putList.
        val type: KClass<*> = Map::class
        val json = when (type) {
            Map::class -> JSONFrom.fromMap(value).toString()
            List::class -> JSONFrom.fromArray(value as List<Any>).toString()
            else -> Parser.toJsonObject(value).toString()
        }
        insertValue(key, jsonObject.put(COLUMN_VALUE, json))
    }

    override fun getString(key: String): String? {
        // A missing field or a value that cannot be read as the requested type becomes null.
        return runCatching {
            readJsonObject(key)?.getString(COLUMN_VALUE)
        }.getOrNull()
    }

    override fun getInt(key: String): Int? {
        return runCatching {
            readJsonObject(key)?.getInt(COLUMN_VALUE)
        }.getOrNull()
    }

    override fun getLong(key: String): Long? {
        return runCatching {
            readJsonObject(key)?.getLong(COLUMN_VALUE)
        }.getOrNull()
    }

    override fun getBoolean(key: String): Boolean? {
        return runCatching {
            readJsonObject(key)?.getBoolean(COLUMN_VALUE)
        }.getOrNull()
    }

    override fun getDouble(key: String): Double? {
        return runCatching {
            readJsonObject(key)?.getDouble(COLUMN_VALUE)
        }.getOrNull()
    }

    override fun getList(key: String): List<Any?>? {
        return readJsonObject(key)?.let {
            val s = it.optString(COLUMN_VALUE) ?: return null
            // type is fixed to List::class, so the nested text is parsed with JSONArray; unlike
            // the scalar getters, invalid text or a non-List result throws instead of returning
            // null.
            val type: KClass<*> = List::class
            when (type) {
                Map::class -> JSONTo.INSTANCE.toMap(JSONObject(s)) as List<Any?>
                List::class -> JSONTo.INSTANCE.toArray(JSONArray(s)) as? List<Any?>
                    ?: throw IllegalAccessException()
                else -> Parser.getClassParseContext(List::class.java)?.rule
                    ?.fromJson(JSONObject(s)) as? List<Any?>
                    ?: throw IllegalAccessException()
            }
        }
    }

    override fun getMap(key: String): Map<String, Any?>? {
        return readJsonObject(key)?.let {
            val s = it.optString(COLUMN_VALUE) ?: return null
            // As in getList, only the Map branch runs: the nested text is parsed as a JSONObject,
            // and invalid text throws rather than yielding null.
            val type: KClass<*> = Map::class
            when (type) {
                Map::class -> JSONTo.INSTANCE.toMap(JSONObject(s)) as Map<String, Any?>
                List::class -> JSONTo.INSTANCE.toArray(JSONArray(s)) as? Map<String, Any?>
                    ?: throw IllegalAccessException()
                else -> Parser.getClassParseContext(Map::class.java)?.rule
                    ?.fromJson(JSONObject(s)) as? Map<String, Any?>
                    ?: throw IllegalAccessException()
            }
        }
    }

    override fun optString(key: String, default: String): String {
        // Falls back to default when there is no row or when optNullableString gives null for the
        // field.
        return readJsonObject(key)?.optNullableString(
            COLUMN_VALUE,
        ) ?: default
    }

    override fun optInt(key: String, default: Int): Int {
        // optInt returns default when the field is absent or cannot be coerced to an int, and the
        // elvis covers a missing row, so bad data yields default rather than an exception.
        return readJsonObject(key)?.optInt(COLUMN_VALUE, default) ?: default
    }

    override fun optLong(key: String, default: Long): Long {
        return readJsonObject(key)?.optLong(COLUMN_VALUE, default) ?: default
    }

    override fun optBoolean(key: String, default: Boolean): Boolean {
        return readJsonObject(key)?.optBoolean(COLUMN_VALUE, default) ?: default
    }

    override fun optDouble(key: String, default: Double): Double {
        return readJsonObject(key)?.optDouble(COLUMN_VALUE, default) ?: default
    }

    override fun remove(key: String) {
        writableDatabase.delete(DATABASE_CONTENT, "id=?", arrayOf(key))
    }

    override fun removeAll() {
        // A null where clause deletes every row but leaves the table in place.
        writableDatabase.delete(DATABASE_CONTENT, null, null)
    }
}
