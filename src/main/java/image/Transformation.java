/*
 * Turns a bitmap into a transformed bitmap; key returns a string naming the transformation.
 */
package image;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap bitmap);

    String key();
}
