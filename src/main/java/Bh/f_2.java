/*
 * Empty class that declares no fields or methods of its own.
 */
package Bh;

public class f_2 {
}
