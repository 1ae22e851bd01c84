package app.play.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.core.BasePermissionActivity;

public abstract class HiltSplashActivity extends BasePermissionActivity implements Ug.b_2 {


    public final Object componentLock = new Object();

    public volatile Rg.a_2 componentManager;

    public boolean injected = false;

    public HiltSplashActivity() {
        // Context-available listeners run before onCreate, so fields are injected by then.
        addOnContextAvailableListener(new SplashContextListener(this));
    }

    @Override
    public final Object K() {
        // Double-checked locking: volatile makes the instance built inside the lock visible to
        // other threads.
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
