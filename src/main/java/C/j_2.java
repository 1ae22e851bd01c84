/*
 * Exposes a stream of i_2 events through c().
 */
package C;

public interface j_2 {
    Xh.f_2<i_2> c();
}
