/*
 * Immutable pair of two int fields, images and resString, with value equality so instances can be
 * compared or used as keys.
 */
package app;

public final class ImageAndText {

    public final int images;
    public final int resString;

    public ImageAndText(final int images, final int resString) {
        super();
        this.images = images;
        this.resString = resString;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageAndText)) return false;

        final ImageAndText otherImageAndText = (ImageAndText) other;

        if (images != otherImageAndText.images) return false;
        if (resString != otherImageAndText.resString) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is images*31 + resString, so (1, 2) gives 33; it reads the same two fields that
        // equals compares, so equal objects hash equally.
        int r = images;
        r *= 31;
        r += resString;
        return r;
    }

    @Override
    public final String toString() {
        return "ImageAndText(" 
                + "images=" + images 
                + ", resString=" + resString 
                + ")";
    }
}
