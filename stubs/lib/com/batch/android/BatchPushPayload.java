// Stand-in for the Batch SDK's push payload (see Batch.java). A Batch push carries its own data,
// a JSON object, under the "com.batch" key; any other push is not Batch's and fails to parse.
package com.batch.android;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {
    static final String KEY = "com.batch";

    private final JSONObject data;

    private BatchPushPayload(JSONObject data) {
        this.data = data;
    }

    public static BatchPushPayload payloadFromReceiverIntent(Intent intent) throws ParsingException {
        Bundle extras = intent == null ? null : intent.getExtras();
        String raw = extras == null ? null : extras.getString(KEY);
        if (raw == null) throw new ParsingException("Not a Batch push: no " + KEY + " data");
        try {
            return new BatchPushPayload(new JSONObject(raw));
        } catch (JSONException e) {
            throw new ParsingException("Invalid " + KEY + " data: " + e.getMessage());
        }
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
