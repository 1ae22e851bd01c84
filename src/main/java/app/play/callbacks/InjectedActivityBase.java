package app.play.callbacks;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class InjectedActivityBase extends BasePermissionActivity implements Ug.b_2 {
    public boolean injected = false;
    public volatile Rg.a_2 componentManager;
    public final Object componentLock = new Object();

    public InjectedActivityBase() {
        // Registered in the constructor so injection happens as soon as a context is available,
        // before onCreate.
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override // Ug.b_2
    public final Object K() {
        // Double-checked locking on the volatile field builds a single Rg.a_2 even under
        // concurrent calls.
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
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        return Qg.a_2.a(this, factory);
    }
}
