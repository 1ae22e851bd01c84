/*
 * Callback for anything that can be told to refresh itself.
 */
package app.play.callbacks;

public interface Refreshable {
    public void refresh();
}
