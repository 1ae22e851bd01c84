package request;

/**
 * A value of the console's training data: its key in the provider, its key in the real-time
 * repository, and its type (1 an int, otherwise a double).
 */
public final class EquipmentKey {
    public final int type;
    public final String key;
    public final String repositoryKey;

    public EquipmentKey(final int type, final String key, final String repositoryKey) {
        this.type = type;
        this.key = key;
        this.repositoryKey = repositoryKey;
    }
}
