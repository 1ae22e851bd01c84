/*
 * Serializes a value into a JSON request body. The adapter writes through a JsonWriter into a
 * UTF-8 writer backed by an in-memory buffer, and the buffered bytes become the body, sent with a
 * JSON UTF-8 media type.
 */
package Bi;

import Ai.j_2;

import c9.i_2;
import c9.x_2;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import ki.e_2;
import ki.h_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class b_2<T> implements j_2<T, RequestBody> {
    public static final MediaType c = MediaType.get("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");
    public final x_2<T> b;
    public final i_2 a;

    public b_2(i_2 gson, x_2<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public final RequestBody a(T value) throws IOException {
        e_2 buffer = new e_2();
        OutputStreamWriter writer = new OutputStreamWriter(new e_2.c(buffer), d);
        JsonWriter jsonWriter = this.a.h(writer);
        this.b.c(jsonWriter, value);
        // Closing the JsonWriter also closes the underlying writer, which flushes pending encoded
        // bytes into the buffer before it is read.
        jsonWriter.close();
        h_2 content = buffer.h0(buffer.b);
        return RequestBody.create(c, content);
    }
}
