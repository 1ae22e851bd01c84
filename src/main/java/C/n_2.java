package C;

/**
 * Event that holds a single long timestamp.
 */
public final class n_2 implements i_2 {
    public final long a;
    public n_2(long timestamp) {
        this.a = timestamp;
    }
}
