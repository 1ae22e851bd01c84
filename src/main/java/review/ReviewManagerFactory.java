package review;

import android.content.Context;

/**
 * Creates review managers backed by an {@link EquipmentSession}.
 */
public final class ReviewManagerFactory {

    /**
     * Creates a review manager instance.
     *
     * @param context context; its application context is used when one is available
     * @return new review manager instance.
     */
    public static com.google.android.play.core.review.b_2 createReviewManager(Context context) {
        // Falls back to the given context when it reports no application context, so a session is
        // still built.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        return new com.google.android.play.core.review.b_2(new EquipmentSession(applicationContext));
    }
}
