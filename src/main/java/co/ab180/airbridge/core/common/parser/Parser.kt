/*
 * Serializes objects to JSON in two stages: ObjectParser.toMap reads the declared fields into a
 * map, then Map.toJSONObject converts each value through JSONTo. A null field value ends as JSON
 * null.
 */
package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.extension.toJSONObject
import co.ab180.airbridge.core.common.parser.define.Rule
import org.json.JSONObject

/**
 * The parse context registered for a class: the rule that converts it to and from JSON.
 */
class ClassParseContext<T>(val rule: Rule<T>)

object Parser {
    /**
     * An object's declared fields as JSON, through ObjectParser.toMap; values that ObjectParser
     * refuses throw IllegalAccessException.
     */
    fun toJsonObject(value: Any): JSONObject = ObjectParser.INSTANCE.toMap(value).toJSONObject()

    /**
     * No class registers a parse context in this part of the SDK, so there is none to give.
     */
    fun getClassParseContext(clazz: Class<*>): ClassParseContext<*>? = null
}
