package typetoken;

import text.ConfidentialitySettings;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Captures T from the type argument of an anonymous subclass. Equality and hashing use only the
 * captured type, so tokens made by different subclasses for the same type are equal.
 */
public abstract class TypeToken<T> extends TypeCapture<T> implements Serializable {
    /**
     * The type argument captured from the anonymous subclass.
     */
    public final Type capturedType;

    /**
     * Constructs a new type token of {@code T}.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type parameter in the
     * anonymous class's type hierarchy so we can reconstitute it at runtime despite erasure.
     *
     * <p>For example, {@code new TypeToken<List<String>>() {}}.
     */
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            // Only the first type argument is read. A direct anonymous subclass has TypeToken<X>
            // as its generic superclass, so this is X.
            capturedType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }else {
            throw new IllegalArgumentException(ConfidentialitySettings.format("%s isn't parameterized", superclass));
        }

        // A bare type variable such as T cannot be resolved from the subclass alone, so it is
        // rejected rather than stored.
        if (capturedType instanceof TypeVariable) {
            throw new IllegalStateException(
                    ConfidentialitySettings.format(
                            "Cannot construct a TypeToken for a type variable.\n"
                                    + "You probably meant to call new TypeToken<%s>(getClass()) "
                                    + "that can resolve the type variable for you.\n"
                                    + "If you do need to create a TypeToken of a type variable, "
                                    + "please use TypeToken.of() instead.",
                            capturedType));
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TypeToken) {
            TypeToken<?> that = (TypeToken<?>) o;
            return this.capturedType.equals(that.capturedType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.capturedType.hashCode();
    }

    @Override
    public final String toString() {
        Type type = this.capturedType;
        // Plain classes print their binary name, with '$' for nested classes. Other types use
        // their own toString.
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }


}
