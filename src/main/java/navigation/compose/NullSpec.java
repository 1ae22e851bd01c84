package navigation.compose;

/**
 * A memberless singleton like the nested specs. Use INSTANCE rather than new instances.
 */
public final class NullSpec implements TransitionSpec {
    public static final NullSpec INSTANCE = new NullSpec();
}
