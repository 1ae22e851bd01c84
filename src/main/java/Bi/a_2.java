/*
 * Builds JSON body converters for a given Java type from one held serializer instance. Each
 * request looks up an adapter through a TypeToken and wraps it, with the same instance, either in
 * a request-body writer or in a response-body reader.
 */
package Bi;

import Ai.M_2;
import Ai.j_2;

import c9.i_2;
import c9.x_2;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public final class a_2 extends j_2.a_2 {
    public final i_2 a;

    public a_2(i_2 gson) {
        this.a = gson;
    }

    /**
     * Null is rejected here with a NullPointerException; the public constructor does no such
     * check.
     */
    public static a_2 c(i_2 gson) {
        if (gson != null) {
            return new a_2(gson);
        }
        throw new NullPointerException("gson == null");
    }

    @Override
    public final j_2 a(Type type) {
        TypeToken<?> get = TypeToken.get(type);
        i_2 gson = this.a;
        x_2<?> adapter = gson.f(get);
        return new b_2<>(gson, adapter);
    }

    @Override
    public final j_2<ResponseBody, ?> b(Type type, Annotation[] annotations, M_2 retrofit) {
        TypeToken<?> get = TypeToken.get(type);
        i_2 gson = this.a;
        x_2<?> adapter = gson.f(get);
        return new c_2<>(gson, adapter);
    }
}
