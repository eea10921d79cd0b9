package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.extension.toJSONObject
import co.ab180.airbridge.core.common.parser.define.Rule
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * The parse context registered for a class: the rule that converts it to and from JSON.
 */
class ClassParseContext<T>(val rule: Rule<T>)

object Parser {
    private val classParseContexts = ConcurrentHashMap<Class<*>, ClassParseContext<*>>()

    /**
     * An object's declared fields as JSON, through ObjectParser.toMap; values that ObjectParser
     * refuses throw IllegalAccessException.
     */
    fun toJsonObject(value: Any): JSONObject = ObjectParser.INSTANCE.toMap(value).toJSONObject()

    fun getClassParseContext(clazz: Class<*>): ClassParseContext<*>? = classParseContexts[clazz]
}
