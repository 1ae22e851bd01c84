package app.play.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInjectedFragment extends Fragment implements Ug.b_2 {
    public volatile Rg.f_2 generatedComponent;
    public boolean componentInjected;
    public Rg.i_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injectionDone = false;

    /**
     * Double-checked locking on the volatile field creates exactly one component, even if threads
     * race here.
     */
    @Override // Ug.b_2
    public final Object K() {
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new Rg.f_2(this);
                }
            }
        }
        return this.generatedComponent.K();
    }

    /**
     * Runs once; later calls keep the first wrapper even if the base context has changed.
     */
    public final void initComponentContext() {
        if (this.componentManager == null) {
            Context context = super.getContext();

            this.componentManager = new Rg.i_2(context, this);
            this.componentInjected = Ng.a_2.a(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        boolean contextAvailable = super.getContext() != null;
        // Returns null only when there is no base context and componentInjected is false;
        // otherwise it returns the wrapper.
        if (!contextAvailable) {
            if (!this.componentInjected) {
                return null;
            }
        }

        initComponentContext();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defFactory = super.getDefaultViewModelProviderFactory();

        return Qg.a_2.b(this, defFactory);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        // Both onAttach overloads can run for one attach; injectionDone keeps injection to a
        // single run.
        if (!this.injectionDone) {
            this.injectionDone = true;
            ComponentInjector injector = (ComponentInjector) K();
            // Throws ClassCastException for subclasses that are not BasePlayerFragment.
            injector.injectFragment((BasePlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the Rg.i_2 wrapper as their context instead of the plain one.
        return inflater.cloneInContext(new Rg.i_2(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Rg.i_2 wrapper = this.componentManager;
        boolean mismatch = wrapper != null;

        // A wrapper that already exists must belong to this same activity; otherwise the check is
        // handed false.
        Ug.c_2.a(!mismatch || Rg.f_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injectionDone) {
            this.injectionDone = true;

            ComponentInjector injector = (ComponentInjector) K();
            injector.injectFragment((BasePlayerFragment) this);
        }
    }
}
