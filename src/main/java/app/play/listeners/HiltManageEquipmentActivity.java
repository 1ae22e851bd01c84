package app.play.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class HiltManageEquipmentActivity extends BasePermissionActivity implements Ug.b_2 {


    public final Object componentLock = new Object();

    public volatile Rg.a_2 componentManager;

    public boolean injected = false;

    public HiltManageEquipmentActivity() {
        // Context-available listeners run before onCreate, so injection finishes first.
        addOnContextAvailableListener(new ManageEquipmentContextListener(this));
    }

    @Override
    public final Object K() {
        // Double-checked locking: volatile publishes the instance built inside the lock to other
        // threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new Rg.a_2(this);
                }
            }
        }
        return this.componentManager.K();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Qg.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
