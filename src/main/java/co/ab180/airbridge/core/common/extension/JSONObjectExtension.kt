package co.ab180.airbridge.core.common.extension

import org.json.JSONObject

/**
 * The value under key; with nullIfJsonNull, JSON null is given as null.
 */
fun JSONObject.opt(key: String, nullIfJsonNull: Boolean): Any? =
    opt(key).takeUnless { nullIfJsonNull && it === JSONObject.NULL }

/**
 * The value under key as text, or null where the key is missing or null.
 */
fun JSONObject.optNullableString(key: String): String? = opt(key, true)?.toString()
