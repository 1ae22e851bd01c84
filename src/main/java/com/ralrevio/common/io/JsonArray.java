package com.ralrevio.common.io;

import org.json.JSONArray;

/**
 * Holds the given JSONArray itself; getRaw() returns it.
 */
public class JsonArray {

    private final JSONArray mJson;

    public JsonArray(JSONArray jsonArray) {
        this.mJson = jsonArray;
    }

    public JSONArray getRaw() {
        return mJson;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
