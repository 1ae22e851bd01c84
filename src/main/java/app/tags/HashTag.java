/*
 * Immutable hashtag holder; ofName prepends #, so run becomes #run.
 */
package app.tags;

// Value object for hashtag names
public final class HashTag {
    public final String tag;

    public HashTag(String tag) {
        this.tag = tag;
    }

    public static HashTag ofName(String name) {
        return new HashTag("#".concat(name));
    }
}
