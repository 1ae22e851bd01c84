/*
 * Event variants extending i_2: two of them hold a reference to an instance of the third, empty
 * variant b_2.
 */
package C;

public interface a_2 extends i_2 {

    final class a_3 implements a_2 {
        public final a_2.b_2 a;
        public a_3(a_2.b_2 store) {
            this.a = store;
        }
    }

    final class b_2 implements a_2 {
    }

    final class c_2 implements a_2 {
        public final a_2.b_2 a;
        public c_2(a_2.b_2 store) {
            this.a = store;
        }
    }
}
