package co.ab180.airbridge.core.common.parser.json;

import org.json.JSONObject;

/**
 * The JSONObject that Rule.createJsonObject() returns.
 */
public class JSONObjectEx extends JSONObject {
}
