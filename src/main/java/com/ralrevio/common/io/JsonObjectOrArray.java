package com.ralrevio.common.io;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON content that is either an object or an array; the getters of the other kind return null.
 */
public class JsonObjectOrArray {

    private final JsonObject mObject;
    private final JsonArray mArray;

    public JsonObjectOrArray(JsonObject object) {
        mObject = object;
        mArray = null;
    }

    public JsonObjectOrArray(JsonArray array) {
        mObject = null;
        mArray = array;
    }

    /**
     * Returns null if the text is neither a JSON object nor a JSON array.
     */
    public static JsonObjectOrArray create(String json) {
        try {
            final Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                return new JsonObjectOrArray(new JsonObject((JSONObject) value));
            } else if (value instanceof JSONArray) {
                return new JsonObjectOrArray(new JsonArray((JSONArray) value));
            }
        } catch (JSONException e) {
            // not JSON
        }
        return null;
    }

    public JsonObject getJsonObject() {
        return mObject;
    }

    public JsonArray getJsonArray() {
        return mArray;
    }

    public JSONObject getJSONObject() {
        return mObject != null ? mObject.getRaw() : null;
    }

    public JSONArray getJSONArray() {
        return mArray != null ? mArray.getRaw() : null;
    }
}
