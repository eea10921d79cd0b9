package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject

/**
 * Each value through JSONTo.convertTo, under its key's text; null stays as JSON null.
 */
fun Map<*, *>.toJSONObject(): JSONObject =
    JSONObject().also { json ->
        forEach { (key, value) -> json.put(key.toString(), JSONTo.INSTANCE.convertTo(value) ?: JSONObject.NULL) }
    }
