/*
 * Injects a BottomNavigationActivity; BottomNavContextListener casts the component to this.
 */
package app.play.listeners;

import com.jalrilia.trainingapps.helper.BottomNavigationActivity;

public interface BottomNavigationEntryPoint {
    void inject(BottomNavigationActivity bottomNavigationActivity);
}
