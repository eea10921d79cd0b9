package co.ab180.airbridge.core.common.extension

import org.json.JSONObject

/**
 * {"first": ..., "second": ...}, each value through JSONTo.convertTo.
 */
fun Pair<*, *>.toJSONObject(): JSONObject =
    mapOf("first" to first, "second" to second).toJSONObject()
