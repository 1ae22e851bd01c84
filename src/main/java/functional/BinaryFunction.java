/*
 * Generic two-argument function type returning ReturnT; implementers define all behavior.
 */
package functional;

public interface BinaryFunction<Param1T, Param2T, ReturnT> {
    ReturnT apply(Param1T param, Param2T param2);
}
