package co.ab180.airbridge.core.common.parser.define;

import co.ab180.airbridge.core.common.parser.json.JSONObjectEx;

import java.util.Map;

import org.json.JSONObject;

/**
 * A class to define rule of parsing JSONObject to T type Object
 *
 * @param <T> the type of data object that needs to be parsed
 */
public abstract class Rule<T>  {
    /**
     * Lookup table supplied from outside. It stays null until setClassParseInfo is called.
     */
    private Map<String, String> classParseInfo;

    /**
     * Override this method to describe how to transform T type object to JSONObject
     *
     * @param value An instance of type T to convert to {@link JSONObject}
     * @return converted {@link JSONObject}
     */
    public abstract JSONObject toJson(T value) throws IllegalAccessException;

    /**
     * Override this method to describe how to transform {@link JSONObject} to T type object
     *
     * @param json An instance of {@link JSONObject} to convert to T typed object
     * @return converted T
     */
    public abstract T fromJson(JSONObject json) throws IllegalAccessException;

    /**
     * Utility method to find specific information from class parse information
     *
     * @param infoKey key to searching from map
     * @return value of matching key. If not find anything, return empty string
     */
    final protected String lookupParseInfo(String infoKey) {
        Map<String, String> parseInfo = classParseInfo;
        String result = "";
        if (parseInfo != null) {
            String value = parseInfo.get(infoKey);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Creates a new instance of a {@link JSONObject}
     *
     * @return new {@link JSONObjectEx}
     */
    protected final JSONObject createJsonObject() {
        // Returns the JSONObjectEx subtype, so JSON built through this method carries that
        // subtype's behaviour.
        return new JSONObjectEx();
    }

    /**
     * Sets class parse information to this parser
     */
    public final void setClassParseInfo$airbridge_release(Map <String, String> map) {
        this.classParseInfo = map;
    }


}
