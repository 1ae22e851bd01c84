package app.util;

/**
 * Mutable box for a value. Only the int constructor creates one, and its argument is ignored.
 */
public final class Holder<T> {
    public T value;

    public Holder() {
        // always throws; use Holder(int)
        throw null;
    }

    public Holder(int i) {
    }
}
