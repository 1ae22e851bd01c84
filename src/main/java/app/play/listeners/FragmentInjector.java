/*
 * Injects a PlaySettingsFragment; HiltBaseFragment casts its generated component to this.
 */
package app.play.listeners;

public interface FragmentInjector {
    void inject(PlaySettingsFragment playSettingsFragment);
}
