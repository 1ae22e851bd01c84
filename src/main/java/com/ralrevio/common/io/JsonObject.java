/*
 * Wraps one org.json JSONObject and forwards to JsonHelper: get* methods read a single direct key,
 * query* methods accept JsonHelper's colon-separated paths, and put and remove change the wrapped
 * object in place. It keeps only the reference given to the constructor, so changes made through
 * getRaw() or any other holder of that JSONObject are seen here and changes made here are seen by
 * them.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.datatypes.TimeInstant;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see JsonHelper
 */
@SuppressWarnings("unused")
public class JsonObject {
    public static class MissingJsonObjectDataException extends Exception {
        public MissingJsonObjectDataException(String reason) {
            super(reason);
        }
    }

    private final JSONObject mJson;

    public JsonObject(JSONObject jsonObject) {
        this.mJson = jsonObject;
    }

    /**
     * Follows JsonHelper.toBoolean: a stored 2 gives true, 0 gives false, and "true" or 1.0 give
     * null.
     */
    public Boolean getBoolean(final String key) {
        final Boolean boolObj = JsonHelper.optBoolean(mJson, key);

        if (boolObj != null) {
            return boolObj;
        }

        return null;
    }

    public boolean getBoolean(final String key, boolean defaultValue) {
        final Boolean boolObj = getBoolean(key);

        if (boolObj != null) {
            return boolObj;
        }

        return defaultValue;
    }

    /**
     * Strings are passed through Convert.toNumber, so a numeric string may produce a value.
     */
    public Double getDouble(final String key) {
        final Number number = JsonHelper.optNumber(mJson, key);

        if (number != null) {
            return number.doubleValue();
        }

        return null;
    }

    public double getDouble(final String key, double defaultValue) {
        final Double number = getDouble(key);
        return number != null ? number.doubleValue() : defaultValue;
    }

    /**
     * Extract an integer value
     *
     * @return key's value if found, null otherwise
     */
    public Integer getInteger(final String key) {
        // Fractions are truncated, so a stored 7.9 gives 7.
        final Number number = JsonHelper.optNumber(mJson, key);

        if (number != null) {
            return number.intValue();
        }

        return null;
    }

    /**
     * Extract an integer value with a default
     *
     * @return key's value if found, default otherwise
     */
    public int getInteger(final String key, int defaultValue) {
        final Integer number = getInteger(key);
        return number != null ? number.intValue() : defaultValue;
    }

    /**
     * Returns the wrapped object itself, not a copy, so edits to it change this wrapper.
     */
    public JSONObject getRaw() {
        return mJson;
    }

    /**
     * Only String values are returned; unlike queryString, an empty string comes back as "" rather
     * than null.
     */
    public String getString(final String key) {
        return JsonHelper.optString(mJson, key);
    }

    public String getString(final String key, String defaultValue) {
        final String value = getString(key);
        return value != null ? value : defaultValue;
    }

    /**
     * @return true if object was change
     */
    public boolean put(String key, Object value) {
        return JsonHelper.put(mJson, key, value);
    }

    public Boolean queryBool(final String query) {
        return JsonHelper.queryBool(mJson, query);
    }

    public boolean queryBool(final String query, boolean defaultValue) {
        return JsonHelper.queryBool(mJson, query, defaultValue);
    }

    public Double queryDouble(final String query) {
        return JsonHelper.queryDouble(mJson, query);
    }

    public double queryDouble(final String query, double defaultValue) {
        return JsonHelper.queryDouble(mJson, query, defaultValue);
    }

    public Integer queryInt(final String query) {
        return JsonHelper.queryInt(mJson, query);
    }

    public int queryInt(final String query, int defaultValue) {
        return JsonHelper.queryInt(mJson, query, defaultValue);
    }

    public JSONArray queryJSONArray(final String query) {
        return JsonHelper.queryJSONArray(mJson, query);
    }

    public JSONObject queryJSONObject(final String query) {
        return JsonHelper.queryJSONObject(mJson, query);
    }

    public JsonArray queryJsonArray(final String query) {
        return JsonHelper.queryJsonArray(mJson, query);
    }

    public JsonObject queryJsonObject(final String query) {
        return JsonHelper.queryJsonObject(mJson, query);
    }

    public Long queryLong(final String query) {
        return JsonHelper.queryLong(mJson, query);
    }

    public long queryLong(final String query, long defaultValue) {
        return JsonHelper.queryLong(mJson, query, defaultValue);
    }

    public Number queryNumber(String query) {
        return JsonHelper.queryNumber(mJson, query);
    }

    public Number queryNumber(String query, Number defaultValue) {
        return JsonHelper.queryNumber(mJson, query, defaultValue);
    }

    public String queryString(String query) {
        return JsonHelper.queryString(mJson, query);
    }

    /**
     * TimeInstant are stored as ISO 8601 Strings e.g. "2014-01-30T14:58:34+0000"
     *
     * @return the TimeInstant, or null if not found or not parsable
     */
    public TimeInstant queryTimeInstant_ISO8601(final String key) {
        // The key may be a colon path; any value JsonHelper cannot parse gives null.
        final Date date = JsonHelper.queryISO8601Date(mJson, key);
        return date != null ? TimeInstant.fromDate(date) : null;
    }

    public String queryString(String query, String defaultValue) {
        return JsonHelper.queryString(mJson, query, defaultValue);
    }

    /**
     * Returns the removed value, or null when the path does not resolve; a removed "" or
     * JSONObject.NULL is also reported as null.
     */
    public Object remove(String query) {
        return JsonHelper.remove(mJson, query);
    }

    @Override
    public String toString() {
        // Embeds the compact JSON text of the wrapped object.
        return "JsonObject [" + mJson + "]";
    }
}
