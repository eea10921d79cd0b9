/*
 * Predicates that sort a value before JSON conversion, as JsonConversionTest shows: numbers, text
 * and JSON objects pass as they are, while 'c' and Color.RED become the text c and RED.
 */
package co.ab180.airbridge.core.common.parser.json

import org.json.JSONArray
import org.json.JSONObject

object ConversionUtils {
    /**
     * True for what JSON holds as it is.
     */
    fun isExcludedFromConversion(value: Any?): Boolean =
        value == null || value === JSONObject.NULL || value is Number || value is Boolean ||
            value is String || value is JSONObject || value is JSONArray

    /**
     * True for other values whose JSON form is their text.
     */
    fun shouldConvertToString(value: Any?): Boolean =
        value is Char || value is CharSequence || value is Enum<*>
}
