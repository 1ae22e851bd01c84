/*
 * Deserializes a response body into a value. The body's character stream is wrapped in a
 * JsonReader whose leniency follows the held instance's flag. The adapter then reads one value,
 * and the body is closed whether reading succeeds or fails.
 */
package Bi;

import Ai.j_2;

import c9.i_2;
import c9.x_2;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public final class c_2<T> implements j_2 {
    public final x_2<T> b;
    public final i_2 a;

    public c_2(i_2 gson, x_2<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public final Object a(Object value) throws IOException {
        ResponseBody responseBody = (ResponseBody) value;
        Reader reader = responseBody.charStream();
        i_2 gson = this.a;
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(gson.k);
        try {
            T result = this.b.a(jsonReader);
            // The whole document must be consumed: any content left after the value throws
            // JsonIOException instead of being silently ignored.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // Closing in finally releases the body on success, on a parse failure and on the
            // trailing-content error alike.
            responseBody.close();
        }
    }
}
