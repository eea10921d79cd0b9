package co.ab180.airbridge.core.common.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * The value at index; with nullIfJsonNull, JSON null is given as null.
 */
fun JSONArray.opt(index: Int, nullIfJsonNull: Boolean): Any? =
    opt(index).takeUnless { nullIfJsonNull && it === JSONObject.NULL }
