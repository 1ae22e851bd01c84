package C;

/**
 * Event that wraps a single n_2 time value.
 */
public final class m_2 implements i_2 {
    public final n_2 a;
    public m_2(n_2 timeValue) {
        this.a = timeValue;
    }
}
