/*
 * Carries the outcome of a network request: a result type, optional content, and the HTTP response
 * code and message. The content may be an org.json JSONObject or JSONArray, a JsonObject or
 * JsonArray wrapper, or a JsonObjectOrArray. Each getter converts whichever form is present to the
 * form it returns, or returns null. NetResultCallback receives these results from
 * NetRequest.async, and the shared constants cover outcomes that need no per-request detail.
 */
package com.ralrevio.common.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.Strings;

import com.ralrevio.common.io.JsonArray;
import com.ralrevio.common.io.JsonObject;
import com.ralrevio.common.io.JsonObjectOrArray;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetResult {

    /**
     * A class with empty methods rather than an interface, so callers override only the step they
     * need. NetRequest.async calls onPreComplete on the worker thread and onComplete on the UI
     * thread.
     */
    public static class NetResultCallback {

        public void onPreComplete(NetResult netResult) {
            // override if you must
        }

        public void onComplete(NetResult netResult) {
            // override if you must
        }
    }

    /**
     * The only constant with content, an empty object, because success() also requires non-null
     * content.
     */
    public static final NetResult SUCCESS = new NetResult(NetResultType.SUCCESS, new JsonObjectOrArray(new JsonObject(new JSONObject())), null, null);
    public static final NetResult NOT_LOGGED_IN = new NetResult(NetResultType.NOT_LOGGED_IN, null, null, null);
    public static final NetResult INVALID_JSON = new NetResult(NetResultType.INVALID_JSON, null, null, null);
    public static final NetResult NETWORK_UNAVAILABLE = new NetResult(NetResultType.NETWORK_UNAVAILABLE, null, null, null);

    public enum NetResultType {
        SUCCESS,
        NOT_LOGGED_IN,
        MALFORMED_URL,
        PROTOCOL_ERROR,
        IO_ERROR,
        INVALID_RSP_CODE,
        INVALID_JSON,
        NETWORK_UNAVAILABLE,
        CANCELLED;

        /**
         * Checks only the type; NetResult.success() adds the content check.
         */
        public boolean success() {
            return (this == SUCCESS);
        }
    }

    private final NetResultType mResultType;
    private final Object mContent;

    private final Integer mHttpRspCode;
    private final String mHttpRspMsg;

    public NetResult(@NonNull NetResultType resultType,
                     @Nullable Object content,
                     @Nullable Integer httpRspCode,
                     @Nullable String httpRspMsg) {
        mResultType = resultType;
        mContent = content;
        mHttpRspCode = httpRspCode;
        mHttpRspMsg = httpRspMsg;
    }

    @Nullable
    public String getHttpRspMsg() {
        return mHttpRspMsg;
    }

    @Nullable
    public JSONArray getJSONArray() {
        if (mContent instanceof JsonObjectOrArray)
            return ((JsonObjectOrArray) mContent).getJSONArray();
        if (mContent instanceof JsonArray)
            return ((JsonArray) mContent).getRaw();
        if (mContent instanceof JSONArray)
            return (JSONArray) mContent;
        return null;
    }

    @Nullable
    public JSONObject getJSONObject() {
        if (mContent instanceof JsonObjectOrArray)
            return ((JsonObjectOrArray) mContent).getJSONObject();
        if (mContent instanceof JsonObject)
            return ((JsonObject) mContent).getRaw();
        if (mContent instanceof JSONObject)
            return (JSONObject) mContent;
        return null;
    }

    @Nullable
    public JsonArray getJsonArray() {
        if (mContent instanceof JsonObjectOrArray)
            return ((JsonObjectOrArray) mContent).getJsonArray();
        if (mContent instanceof JsonArray)
            return (JsonArray) mContent;
        // A raw JSONArray gets a new JsonArray wrapper on each call, so two calls do not return
        // the same instance.
        if (mContent instanceof JSONArray)
            return new JsonArray((JSONArray) mContent);
        return null;
    }

    @Nullable
    public JsonObject getJsonObject() {
        if (mContent instanceof JsonObjectOrArray)
            return ((JsonObjectOrArray) mContent).getJsonObject();
        if (mContent instanceof JsonObject)
            return (JsonObject) mContent;
        if (mContent instanceof JSONObject)
            return new JsonObject((JSONObject) mContent);
        return null;
    }

    @NonNull
    public NetResultType getResultType() {
        return mResultType;
    }

    public boolean isUnauthorized401() {
        // True only for an INVALID_RSP_CODE result whose code is 401. The null check comes first
        // because comparing a null Integer with 401 would unbox it and throw.
        return mResultType == NetResultType.INVALID_RSP_CODE &&
                mHttpRspCode != null && mHttpRspCode == 401;
    }

    public boolean success() {
        // A SUCCESS result with null content counts as a failure.
        return mResultType.success() && (mContent != null);
    }

    /**
     * Falls back to defaultValue when no code was recorded, for example NOT_LOGGED_IN, whose code
     * is null.
     */
    public int getHttpRspCode(int defaultValue) {
        Integer httpRspCode = getHttpRspCode();
        if (httpRspCode != null) {
            return httpRspCode;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public Integer getHttpRspCode() {
        return mHttpRspCode;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NetResult [");
        // A missing code prints as "null", giving "NetResult [SUCCESS null " before the message is
        // passed to Strings.wrap with ']'.
        sb.append(mResultType).append(" ").append(mHttpRspCode).append(" ");
        return Strings.wrap(sb, mHttpRspMsg, ']');
    }
}
