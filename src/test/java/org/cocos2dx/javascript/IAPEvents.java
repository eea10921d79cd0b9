/*
 * Recovers each onIAPEvent call sent to the script from the bridge's log lines under
 * Cocos2dxJavascriptJavaBridge.TAG. read gives each call's arguments as a JSONArray, and types
 * gives the first argument of each, the event type.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads the onIAPEvent calls that reached the script from the log, each as its arguments. */
final class IAPEvents {

    private IAPEvents() {
    }

    static Cocos2dxActivity activity() {
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    static List<JSONArray> read() throws JSONException {
        List<JSONArray> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            // 12 is the length of .onIAPEvent(; the substring keeps only the text between it and
            // the final closing parenthesis.
            String call = item.msg.substring(item.msg.indexOf(".onIAPEvent(") + 12, item.msg.length() - 1);
            // Brackets make the argument list parse as one JSON array.
            events.add(new JSONArray("[" + call + "]"));
        }
        return events;
    }

    static List<String> types() throws JSONException {
        List<String> types = new ArrayList<>();
        for (JSONArray event : read()) {
            types.add(event.getString(0));
        }
        return types;
    }
}
