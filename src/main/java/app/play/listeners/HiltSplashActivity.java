/*
 * Base for the splash activity, providing its Hilt component and view model factory and arranging
 * injection. The constructor registers a SplashContextListener, which reads and sets injected once
 * the context is available. generatedComponent builds the component manager lazily, checking
 * before and inside componentLock so only one is created, and the volatile field lets unlocked
 * readers see it fully built; the default view model factory is wrapped by Hilt's activity
 * factory.
 */
package app.play.listeners;

import app.hilt.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class HiltSplashActivity extends BasePermissionActivity implements GeneratedComponentManager<Object> {


    public final Object componentLock = new Object();

    public volatile ActivityComponentManager componentManager;

    public boolean injected = false;

    public HiltSplashActivity() {
        addOnContextAvailableListener(new SplashContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
