/*
 * Gives a player fragment its dependency component and a wrapped context. generatedComponent()
 * lazily builds one FragmentComponentManager, and initComponentContext() wraps the base context in
 * a FragmentContextWrapper that getContext() hands out. Whichever onAttach overload runs first
 * creates that wrapper, then injects the fragment once through ComponentInjector, guarded by
 * injectionDone.
 */
package app.play.callbacks;

import androidx.core.util.Preconditions;
import app.hilt.FragmentComponentManager;
import app.hilt.FragmentContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInjectedFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in generatedComponent() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager generatedComponent;
    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled for the first base context;
     * getContext() reads it when there is no base context.
     */
    public boolean componentInjected;
    public FragmentContextWrapper componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so the first onAttach call injects and any later attach skips it.
     */
    public boolean injectionDone = false;

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponent.generatedComponent();
    }

    public final void initComponentContext() {
        // Runs its body once; after that the wrapper and flag stay fixed for this fragment
        // instance.
        if (this.componentManager == null) {
            Context context = super.getContext();

            this.componentManager = new FragmentContextWrapper(context, this);
            this.componentInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before any wrapper exists the flag is still false, so a fragment with no base context
        // returns null; once wrapped, a missing base context yields the wrapper only when the flag
        // is true.
        boolean contextAvailable = super.getContext() != null;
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

        return DefaultViewModelFactories.getFragmentFactory(this, defFactory);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            // The cast means any subclass that is not a BasePlayerFragment throws
            // ClassCastException at its first attach.
            injector.injectFragment((BasePlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the FragmentContextWrapper wrapper as their context instead of the plain one.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = this.componentManager;
        boolean mismatch = wrapper != null;

        // Passes on first attach, when there is no wrapper yet, or when the wrapper's activity is
        // this same activity; attaching to a different activity throws IllegalStateException.
        Preconditions.checkState(!mismatch || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injectionDone) {
            this.injectionDone = true;

            ComponentInjector injector = (ComponentInjector) generatedComponent();
            injector.injectFragment((BasePlayerFragment) this);
        }
    }
}
