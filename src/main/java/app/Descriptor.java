package app;

/**
 * Describes an entity by type, numeric id, name and description.
 */
public interface Descriptor {
	String getType();

	int getId();

	String getName();

	String getDescription();
}
