/*
 * Base activity that supplies a lazily built ActivityComponentManager component and a Hilt-aware
 * default view-model factory. Its constructor registers a ContextAvailableListener, which reads
 * and sets the shared injected flag and calls generatedComponent() to inject the activity once a
 * context arrives.
 */
package app.play.callbacks;

import app.hilt.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class InjectedActivityBase extends BasePermissionActivity implements GeneratedComponentManager<Object> {
    /**
     * Set by ContextAvailableListener before it injects; this keeps injection to a single pass.
     */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    public InjectedActivityBase() {
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field builds a single ActivityComponentManager even under
        // concurrent calls.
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
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        // Hands the superclass factory to Hilt's DefaultViewModelFactories and returns the factory
        // it builds.
        return DefaultViewModelFactories.getActivityFactory(this, factory);
    }
}
