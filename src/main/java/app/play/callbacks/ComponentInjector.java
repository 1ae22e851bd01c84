/*
 * Injection entry point that the player fragment base calls on its first attach.
 */
package app.play.callbacks;

public interface ComponentInjector {
    void injectFragment(BasePlayerFragment playerFragment);
}
