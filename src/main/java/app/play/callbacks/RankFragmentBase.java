/*
 * Gives the rank fragment its dependency component and a wrapped context. A
 * FragmentComponentManager is built lazily under a lock, and the base context is wrapped once in a
 * FragmentContextWrapper that getContext() returns. Either onAttach overload sets up that wrapper,
 * then injects through RankFragmentInjector once, with injectionDone preventing a second pass.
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

import com.jalrilia.trainingapps.helper.activity.play.RankFragment;

public abstract class RankFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so a manager built by one thread under componentLock is fully visible to others
     * reading without the lock.
     */
    public volatile FragmentComponentManager generatedComponent;
    /**
     * Stores FragmentGetContextFix.isFragmentGetContextFixDisabled for the first base context;
     * getContext() consults it only when the base context is null.
     */
    public boolean componentInjected;
    public final Object componentLock = new Object();
    public FragmentContextWrapper componentManager;
    /**
     * Flipped before injection, so only the first of the onAttach calls injects.
     */
    public boolean injectionDone = false;

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // The second null check inside the lock stops two racing first callers from each creating
        // a manager.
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
        // After the first call both the wrapper and the flag are fixed for this instance.
        if (this.componentManager == null) {
            Context context = super.getContext();

            this.componentManager = new FragmentContextWrapper(context, this);
            this.componentInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: called before any attach, the base context is null and the flag is still false,
        // so this returns null. After wrapping, it returns the wrapper even with no base context,
        // but only if the flag is true.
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
            RankFragmentInjector injector = (RankFragmentInjector) generatedComponent();
            // Only a RankFragment subclass gets past this cast; any other subclass throws
            // ClassCastException on first attach.
            injector.injectRankFragment((RankFragment) this);

        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this fragment see the FragmentContextWrapper wrapper as their context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = this.componentManager;

        boolean mismatch = wrapper != null;
        // With no wrapper yet this passes. Otherwise the activity found from the wrapper must be
        // the one now attaching, or an IllegalStateException is thrown.
        Preconditions.checkState(!mismatch || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            RankFragmentInjector injector = (RankFragmentInjector) generatedComponent();
            injector.injectRankFragment((RankFragment) this);
        }
    }
}
