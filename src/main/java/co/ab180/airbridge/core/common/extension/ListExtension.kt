package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each element through JSONTo.convertTo; null stays as JSON null.
 */
fun List<*>.toJSONArray(): JSONArray =
    JSONArray().also { array -> forEach { array.put(JSONTo.INSTANCE.convertTo(it) ?: JSONObject.NULL) } }
