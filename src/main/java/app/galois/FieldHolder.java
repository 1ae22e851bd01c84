/*
 * Gives access to the shared Field929 instance through an instance field.
 */
package app.galois;

public final class FieldHolder {
    public final Field929 field = Field929.instance;

    public FieldHolder() {
    }
}
