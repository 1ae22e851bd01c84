/*
 * Injects a SplashScreenActivity; SplashContextListener casts the component to this.
 */
package app.play.listeners;

import com.jalrilia.trainingapps.helper.SplashScreenActivity;

public interface SplashEntryPoint {
    void inject(SplashScreenActivity splashScreenActivity);
}
