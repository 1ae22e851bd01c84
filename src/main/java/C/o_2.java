package C;

/**
 * Event that wraps an n_2 time value, a type distinct from m_2.
 */
public final class o_2 implements i_2 {
    public final n_2 a;
    public o_2(n_2 timeValue) {
        this.a = timeValue;
    }
}
