/*
 * Builds a JSON object through chained calls and serves its text as the request body from
 * getRequestContent. It marks the request type as REQ_JSON_STR.
 */
package com.ralrevio.common.net;

import androidx.annotation.NonNull;

import com.ralrevio.common.io.JsonHelper;

import org.json.JSONObject;

public class NetRequestJson extends NetRequest {

    private JSONObject mRequestJson = new JSONObject();

    public NetRequestJson(@NonNull NetRequestMethod method, @NonNull String url) {
        super(method, url, NetRequestType.REQ_JSON_STR);
    }

    public NetRequestJson set(@NonNull JSONObject json) {
        // Keeps the caller's object itself, so later add calls change that same object.
        mRequestJson = json;
        return this;
    }

    public NetRequestJson set(@NonNull String name, @NonNull JSONObject json) {
        JsonHelper.put(mRequestJson, name, json);
        return this;
    }

    /**
     * Puts obj under the key value inside the nested object stored at name, creating the nested
     * object when name holds no JSONObject. For example, add("user", "id", 5) then add("user",
     * "age", 7) gives {"user":{"id":5,"age":7}}.
     */
    public NetRequestJson add(@NonNull String name, @NonNull String value, @NonNull Object obj) {
        JSONObject jsonObject = mRequestJson.optJSONObject(name);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            JsonHelper.put(mRequestJson, name, jsonObject);
        }
        JsonHelper.put(jsonObject, value, obj);
        return this;
    }

    public NetRequestJson add(@NonNull String name, @NonNull Object obj) {
        JsonHelper.put(mRequestJson, name, obj);
        return this;
    }

    @NonNull
    @Override
    public String getRequestContent() {
        // Returns compact JSON text; with nothing added it is "{}".
        return mRequestJson.toString();
    }

}
