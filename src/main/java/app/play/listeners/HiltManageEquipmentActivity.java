/*
 * Base for the manage-equipment activity, providing its Hilt component and view model factory. The
 * constructor registers a ManageEquipmentContextListener, which reads and sets injected when the
 * context becomes available. generatedComponent creates the component manager lazily, checking
 * once outside and once inside componentLock so only one is made, while the volatile field lets
 * unlocked readers see it fully built; the default view model factory is wrapped by Hilt's
 * activity factory.
 */
package app.play.listeners;

import app.hilt.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class HiltManageEquipmentActivity extends BasePermissionActivity implements GeneratedComponentManager<Object> {


    public final Object componentLock = new Object();

    public volatile ActivityComponentManager componentManager;

    public boolean injected = false;

    public HiltManageEquipmentActivity() {
        addOnContextAvailableListener(new ManageEquipmentContextListener(this));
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
