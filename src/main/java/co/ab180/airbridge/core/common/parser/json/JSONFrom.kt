/*
 * Thin entry points over Map.toJSONObject and List.toJSONArray, so a null value or element is kept
 * as JSON null rather than dropped.
 */
package co.ab180.airbridge.core.common.parser.json

import co.ab180.airbridge.core.common.extension.toJSONArray
import co.ab180.airbridge.core.common.extension.toJSONObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts plain maps and lists into JSON, each value through JSONTo.convertTo.
 */
object JSONFrom {
    fun fromMap(map: Map<String, Any?>): JSONObject = map.toJSONObject()

    fun fromArray(list: List<Any?>): JSONArray = list.toJSONArray()
}
