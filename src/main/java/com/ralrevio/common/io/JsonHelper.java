/*
 * Static helpers over org.json trees: parse a JSONObject or JSONArray from a stream or file, read
 * values with null or a default instead of exceptions, look up values by colon-separated paths,
 * and write trees back to disk. Every query* accessor goes through the private query method, which
 * walks a path such as "items:0:name" through nested objects and arrays; the result is then
 * converted by toBoolean, toNumber or an instanceof check. File output streams the tree through
 * writeToJsonWriter, which recurses into an android JsonWriter, and deletes the file when anything
 * fails. The only shared state is the logger and one date format, which is locked during each
 * parse because SimpleDateFormat is not thread-safe.
 */
package com.ralrevio.common.io;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.util.Convert;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class JsonHelper {
    private static final Logger L = new Logger("JsonHelper");

    /**
     * The Z pattern letter expects an offset without a colon, such as +0000, which is why
     * queryISO8601Date rewrites its input before parsing; the single shared instance is used only
     * inside a synchronized block.
     */
    private final static DateFormat ISO8601_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Reads the whole stream as text through StreamHelper, passing closeStream on, and returns
     * null when that text is null or is not a JSON array; a JSON object in the stream also gives
     * null here.
     */
    public static JSONArray arrayFromStream(final InputStream is, boolean closeStream) {
        String json = StreamHelper.fromStream(is, closeStream);
        
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }

        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            L.e("fromStream JSONException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Integers count as true only when positive, so 1 gives true while 0 and -1 give false; any
     * other type, such as the string "true" or a Double, is logged and the default is returned.
     */
    public static boolean bool(final JSONObject json, final String key, boolean defaultValue) {
        final Object value = json.opt(key);

        if (value != null) {
            if (value instanceof Boolean) {
                defaultValue = (Boolean) value;
            } else if (value instanceof Integer) {
                final int i = (Integer) value;
                defaultValue = (i > 0);
            } else {
                final String msg = "Unexpected type for " + key + " " + value.getClass().getSimpleName();
                L.es(msg);
            }
        }

        return defaultValue;
    }

    /**
     * Makes a deep copy by serializing to text and parsing it again, so nested objects and arrays
     * in the result are new instances; any failure, including a null argument, is caught and gives
     * null.
     */
    public static JSONObject copy(final JSONObject json) {
        try {
            String str = json.toString();
            return new JSONObject(str);
        } catch (Exception e) {
            L.e("copy Exception", e);
            e.printStackTrace();
        }
        return null;
    }
    
    public static JSONObject fromFile(final File file) {     
        try {
            // The stream opened here is handed to fromStream with closeStream set to true, so
            // fromStream is responsible for closing it.
            return fromStream(new FileInputStream(file), true);
        } catch (FileNotFoundException e) {
            L.e("fromStream FileNotFoundException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same path as arrayFromStream but expects a top-level object; a top-level array or malformed
     * text gives null.
     */
    public static JSONObject fromStream(final InputStream is, boolean closeStream) {
        String json = StreamHelper.fromStream(is, closeStream);
        
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            L.e("fromStream JSONException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An index outside the array raises JSONException, which is swallowed, so callers cannot tell
     * a bad index from a stored null.
     */
    public static Object get(final JSONArray json, int index) {
        try {
            return json.get(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the element only when it is a JSONObject; arrays, primitives and bad indexes all give
     * null.
     */
    public static JsonObject getJsonObject(JSONArray json, int index) {
        final Object object = get(json, index);
        if (object instanceof JSONObject) {
            return new JsonObject((JSONObject) object);
        } else {
            return null;
        }
    }
    
    /**
     * NOTE - returns FALSE for Object NULL AND JSONObject.NULL
     */
    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    /**
     * NOTE - returns TRUE for Object NULL AND JSONObject.NULL
     */
    public static boolean isNull(Object obj) {
        return obj == null || JSONObject.NULL.equals(obj);
    }
    
    public static JsonObjectOrArray jsonFromStream(final InputStream is, boolean closeStream) {
        String json = StreamHelper.fromStream(is, closeStream);
        
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }
        
        // Parsing and the choice between object and array are left to JsonObjectOrArray.create.
        return JsonObjectOrArray.create(json);
    }

    /**
     * Malformed text gives null instead of an exception.
     */
    public static JSONObject newJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns a Boolean object, or null if cannot convert to Boolean
     */
    public static Boolean optBoolean(JSONObject json, String key) {
        Object value = json.opt(key);
        return toBoolean(value);
    }
    
    /**
     * Returns a Number object, or null if cannot convert to Number
     */
    public static Number optNumber(JSONObject json, String key) {
        Object value = json.opt(key);
        return toNumber(value);
    }

    /**
     * Returns only real String values: a stored number 5 gives null, not "5", and a missing key or
     * JSONObject.NULL also gives null; unlike queryString, an empty string is returned as is.
     */
    public static String optString(final JSONObject json, final String key) {
        final Object obj = json.opt(key);

        if (isNull(obj)) {
            return null;
        }

        if (!(obj instanceof String)) {
            return null;
        }

        return (String) obj;
    }

    public static String optString(final JSONObject json, final String key,
                                   String defaultValue) {
        final String value = optString(json, key);
        return value != null ? value : defaultValue;
    }

    /**
     * Reports a change when the key was absent or the old value is not equals to the new one;
     * putting Integer 1 under the same key twice returns true and then false.
     */
    public static boolean put(JSONObject json, String key, Object value) {
        try {
            final Object prev = json.opt(key);
            json.put(key, value);
            return prev == null || !prev.equals(value);
        } catch (JSONException e) {
            L.e("put JSONException", e);
            e.printStackTrace();
            return false;
        }
    }

    private static Object query(final JSONObject json, final String query) {
        return query(json, query, false);
    }

    /**
     * Splits the path on ':' and for each token reads a key when the current value is an object,
     * or parses the token as an index when it is an array; with {"items":[{"name":"x"}]},
     * "items:0:name" yields the array, then its first object, then "x". If a middle step lands on
     * a primitive the result is null, a missing key fails with JSONException and a non-numeric
     * array token fails with NumberFormatException, and both failures give null.
     */
    private static Object query(final JSONObject json, final String query, boolean doRemove) {
        Object value = json;

        try {
            // Because the path is split on ':', a key that itself contains a colon cannot be
            // reached.
            final String[] queryToks = query.split(":");

            for (int i = 0; i < queryToks.length; i++) {
                final boolean isLast = (i == queryToks.length - 1);
                final String queryTok = queryToks[i];

                if (value instanceof JSONObject) {
                    final JSONObject jso = ((JSONObject) value);
                    value = jso.get(queryTok);

                    // When removing, the value has already been read, so the caller receives what
                    // was taken out; only the last step removes anything, never the parents.
                    if (isLast && doRemove) {
                        jso.remove(queryTok);
                    }

                } else if (value instanceof JSONArray) {
                    int index = Integer.parseInt(queryTok);
                    final JSONArray jsa = ((JSONArray) value);
                    value = jsa.get(index);

                    if (isLast && doRemove) {
                        jsa.remove(index);
                    }

                } else {
                    return null; // if can't find object, or array
                }
            }

            // Treat empty string as null
            if (value instanceof String && value.toString().isEmpty()) {
                return null;
            }

            // Treat JSONObject.NULL as null
            if (JSONObject.NULL.equals(value)) {
                return null;
            }

            return value;
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
            L.v("query", query, "FAILED", e);
            return null;
        }
    }

    /**
     * Returns a Number object.
     * 
     * @return the value, or null it is not found.
     */
    public static Number queryNumber(JSONObject json, String query) {
        return toNumber(query(json, query));
    }

    /**
     * Returns a String object.
     * 
     * @return the value, or null it is not found.
     */
    public static String queryString(JSONObject json, String query) {
        final Object obj = query(json, query);
        return obj instanceof String ? (String) obj : null;
    }

    /**
     * Returns the removed value, or null when the path does not resolve and nothing is removed; a
     * removed "" or JSONObject.NULL is also reported as null even though it is gone.
     */
    public static Object remove(JSONObject json, String query) {
        return query(json, query, true);
    }

    /**
     * Tries to convert an object into a boolean.
     * <ul>
     * <li>If the object is already Boolean return it.
     * <li>If the object is an Integer then returns TRUE if int is positive, otherwise returns FALSE.
     * <li>Otherwise returns null.
     * </ul>
     * 
     * @return Boolean value or null if cannot convert
     */
    public static Boolean toBoolean(Object obj) {
        if (isNull(obj)) {
            return null;
        }

        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }

        if (obj instanceof Integer) {
            int i = (Integer) obj;
            return i > 0 ? true : false;
        }

        return null;
    }

    /**
     * Returns a Number object, or null it the object is NOT a Number (accept strings)
     * 
     * @return A Number object, or null it the object is NOT a Number (accept strings)
     */
    public static Number toNumber(Object obj) {
        if (isNull(obj)) {
            return null;
        }

        if (obj instanceof Number)
            return (Number) obj;

        if (obj instanceof String)
            return Convert.toNumber((String) obj);

        return null;
    }
    
    /**
     * @return true if file was written ok
     */
    public static boolean writeToFile(final JSONArray jsonArray, final File file) {
        return writeToFileInternal(jsonArray, file);
    }

    /**
     * @return true if file was written ok
     */
    public static boolean writeToFile(final JSONObject jsonObject, final File file) {
        return writeToFileInternal(jsonObject, file);
    }

    /**
     * @return true if file was written ok
     */
    private static boolean writeToFileInternal(final Object json, final File file) {
        if (json instanceof JSONArray || json instanceof JSONObject) {
        } else {
            throw new IllegalArgumentException(json.getClass().getSimpleName());
        }
        
        boolean success = false;
        
        {
            JsonWriter writer = null;
            try {
                writer = new JsonWriter(new BufferedWriter(new FileWriter(file)));
                // The root value has no name, so the key is null.
                writeToJsonWriter(writer, null, json);
                success = true;
            } catch (JSONException e) {
                L.e("writeToFileInternal JSONException", e);
                e.printStackTrace();
            } catch (IOException e) {
                L.e("writeToFileInternal IOException", e);
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        L.e("writeToFileInternal (close)", e);
                        e.printStackTrace();
                        success = false;
                    }
                }
            }
        }
        
        // A failed write removes the file so that readers never find truncated JSON; whether the
        // delete worked is only logged.
        if (!success) {
            boolean deleted = file.delete();
            L.ie(deleted, "writeToFileInternal delete", ToString.ok(deleted));
        }
        return success;
    }

    /**
     * @return true if file was written ok
     */
    @SuppressWarnings("unused")
    public static boolean writeToGZipFile(final Object json, final File file) {
        if (json instanceof JSONArray || json instanceof JSONObject) {
        } else {
            L.e("writeToFile not a JSONArray or JSONObject");
            return false;
        }
            
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(
                     new GZIPOutputStream(new FileOutputStream(file)), "UTF-8");
            // The whole tree is built as one string in memory before compression.
            writer.write(json.toString());
            // Closing here finishes the gzip stream before success is reported; the close in
            // finally covers the failure paths.
            writer.close();
            return true;
        } catch (UnsupportedEncodingException e) {
            L.e("writeToGZipFile UnsupportedEncodingException", e.getMessage());
            e.printStackTrace();
            return false;
        }  catch (FileNotFoundException e) {
            L.e("writeToGZipFile FileNotFoundException", e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            L.e("writeToGZipFile IOException", e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    L.e("writeToGZipFile IOException (close)", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one value, first emitting its name when it sits inside an object; objects and arrays
     * recurse with the child key or with null for array entries. Integer is tested before the
     * general Number case, and anything not matched, such as JSONObject.NULL, is written as a JSON
     * null.
     */
    private static void writeToJsonWriter(final JsonWriter writer, final String key,
                                          final Object json) throws IOException, JSONException {
        if (key != null) {
            writer.name(key);
        }

        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;

            writer.beginObject();

            final Iterator<String> keysIter = jsonObject.keys();

            if (keysIter != null) {
                while (keysIter.hasNext()) { // Handle JSONObject keys
                    final String keyString = keysIter.next();
                    final Object valueObject = jsonObject.get(keyString);

                    if (valueObject != null) {
                        writeToJsonWriter(writer, keyString, valueObject);
                    }
                }
            }

            writer.endObject();

        } else if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) json;

            writer.beginArray();

            final int count = jsonArray.length();

            for (int i = 0; i < count; i++) { // handle JSONArray entries
                final Object valueObject = jsonArray.get(i);

                if (valueObject != null) {
                    writeToJsonWriter(writer, null, valueObject);
                }
            }

            writer.endArray();

        } else if (json instanceof String) {
            writer.value((String) json);

        } else if (json instanceof Integer) {
            writer.value((Integer) json);
        } else if (json instanceof Number) {
            writer.value((Number) json);
        } else if (json instanceof Boolean) {
            writer.value(((Boolean) json).booleanValue());
        } else {
            writer.nullValue();
        }
    }

    /**
     * A missing value or one toBoolean cannot convert gives defaultValue; an Integer 0 gives
     * false, not the default.
     */
    public static boolean queryBool(final JSONObject json, final String query, boolean defaultValue) {
        Boolean b = queryBool(json, query);
        return b != null ? b : defaultValue;
    }
    
    public static Boolean queryBool(final JSONObject json, final String query) {
        return toBoolean(query(json, query));
    }

    /**
     * The path may be nested, like any query. The value must be exactly yyyy-MM-ddTHH:mm:ss
     * followed by Z or an offset with a colon: "2014-01-30T14:58:34Z" becomes
     * "2014-01-30T14:58:34+00:00", then dropping character 22 gives "2014-01-30T14:58:34+0000",
     * which the Z pattern parses. Fractional seconds or an offset already lacking a colon shift
     * these positions, and strings shorter than 23 characters throw; every exception is caught and
     * gives null.
     */
    public static Date queryISO8601Date(final JSONObject json, final String key) {
        final Object valueObj = query(json, key);

        if (valueObj != null && valueObj instanceof String) {
            String iso8601 = (String) valueObj;

            try {
                iso8601 = iso8601.replace("Z", "+00:00");
                iso8601 = iso8601.substring(0, 22) + iso8601.substring(23); // Remove : from TZ
                // The shared formatter keeps state while parsing, so parallel calls must not run
                // at the same time.
                synchronized (ISO8601_FORMAT) {
                    return ISO8601_FORMAT.parse(iso8601);
                }
            } catch (Exception e) {
                L.e("queryISO8601Date Exception", e);
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Double queryDouble(final JSONObject json, final String query) {
        final Number n = queryNumber(json, query);
        return n != null ? n.doubleValue() : null;
    }
    
    public static double queryDouble(final JSONObject json, final String query, double defaultValue) {
        Double d = queryDouble(json, query);
        return d != null ? d : defaultValue;
    }
    
    /**
     * longValue truncates fractions, so 2.9 gives 2.
     */
    public static Long queryLong(final JSONObject json, final String query) {
        final Number n = queryNumber(json, query);
        return n != null ? n.longValue() : null;
    }
    
    public static long queryLong(JSONObject json, String query, long defaultValue) {
        final Number n = queryNumber(json, query);
        return n != null ? n.longValue() : defaultValue;
    }

    public static Number queryNumber(final JSONObject json, final String query, Number defaultValue) {
        final Number n = queryNumber(json, query);
        return n != null ? n : defaultValue;
    }

    public static String queryString(final JSONObject json, final String query, String defaultValue) {
        final String value = queryString(json, query);
        return value != null ? value : defaultValue;
    }
    
    /**
     * intValue truncates and wraps, so 3.9 gives 3 and the long 4294967297 gives 1.
     */
    public static Integer queryInt(final JSONObject json, final String query) {
        final Number n = queryNumber(json, query);
        return n != null ? n.intValue() : null;
    }

    public static int queryInt(final JSONObject json, final String query, int defaultValue) {
        final Number n = queryNumber(json, query);
        return n != null ? n.intValue() : defaultValue;
    }

    public static JSONArray queryJSONArray(final JSONObject json, final String query) {
        final Object obj = query(json, query);
        return obj instanceof JSONArray ? (JSONArray) obj : null;
    }
    
    public static JSONObject queryJSONObject(final JSONObject json, final String query) {
        final Object obj = query(json, query);
        return obj instanceof JSONObject ? (JSONObject) obj : null;
    }

    /**
     * JsonArray is built only around an array that was found; any other value or a missing path
     * gives null.
     */
    public static JsonArray queryJsonArray(JSONObject json, String query) {
        final JSONArray obj = queryJSONArray(json, query);
        return obj != null ? new JsonArray(obj) : null;
    }

    public static JsonObject queryJsonObject(JSONObject json, String query) {
        final JSONObject obj = queryJSONObject(json, query);
        return obj != null ? new JsonObject(obj) : null;
    }

    /**
     * Number tokens are returned as their text; any other token, including null or a whole nested
     * object or array, is skipped so that the reader moves on to the next value.
     */
    public static String readNextString(JsonReader reader) throws IOException {
        JsonToken next = reader.peek();

        if (next != JsonToken.STRING && next != JsonToken.NUMBER) {
            reader.skipValue();
            return null;
        }

        return reader.nextString();
    }

    public static boolean readNextBoolean(JsonReader reader, boolean defaultValue) throws IOException {
        JsonToken next = reader.peek();

        // The mismatched value is consumed, so a loop over object members stays in step even when
        // a field has an unexpected type.
        if (next != JsonToken.BOOLEAN) {
            reader.skipValue();
            return defaultValue;
        }

        return reader.nextBoolean();
    }

    public static double readNextDouble(JsonReader reader, double defaultValue) throws IOException {
        JsonToken next = reader.peek();

        // Only unquoted numbers are accepted; a quoted "1.5" is skipped and the default returned.
        if (next != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }

        return reader.nextDouble();
    }

    public static long readNextLong(JsonReader reader, long defaultValue) throws IOException {
        JsonToken next = reader.peek();

        if (next != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }

        return reader.nextLong();
    }

    public static int readNextInt(JsonReader reader, int defaultValue) throws IOException {
        JsonToken next = reader.peek();

        // A number token that is not an exact int, such as 1.5, makes nextInt throw
        // NumberFormatException instead of returning the default.
        if (next != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }

        return reader.nextInt();
    }
}
