package navigation.compose;

/**
 * Something that has a name.
 */
public interface Named {
    /**
     * The name identifying this graph or object.
     */
    String getName();
}
