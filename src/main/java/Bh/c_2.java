/*
 * Empty subclass that inherits the null-tolerant compare and the seeded float minimum.
 */
package Bh;

public class c_2 extends b_2 {
}
