package app.play.listeners;

/**
 * Title and subtitle are fixed, while value may be changed later.
 */
public final class LabeledFloat {
    public final String title;
    public float value;
    public final String subtitle;

    /**
     * A float value with a title and a subtitle.
     */

    public LabeledFloat(float value, String title, String subtitle) {
        this.value = value;
        this.title = title;
        this.subtitle = subtitle;
    }
}
