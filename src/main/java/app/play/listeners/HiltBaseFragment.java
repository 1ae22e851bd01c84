package app.play.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for PlaySettingsFragment: the context wrapper is built once per attach, and injection
 * happens once.
 */
public abstract class HiltBaseFragment extends Fragment implements Ug.b_2 {
    public Rg.i_2 contextWrapper;
    public boolean contextReady;
    public volatile Rg.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object K() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new Rg.f_2(this);
                }
            }
        }
        return componentManager.K();
    }

    public final void initContextWrapper() {
        // Built on the first call only; later calls reuse the same wrapper.
        if (this.contextWrapper == null) {
            this.contextWrapper = new Rg.i_2(super.getContext(), this);
            // Records the result for the first context; it isn't recomputed on later attaches.
            this.contextReady = Ng.a_2.a(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment is unattached and contextReady is false. Otherwise
        // the wrapper is returned, even after detach.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Qg.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach(Context) calls the Activity overload when an activity hosts the fragment,
        // so injection usually happens there first.
        super.onAttach(context);
        initContextWrapper();
        // Setting the flag first keeps injection to once across both overloads and any re-entry.
        if (!this.injected) {
            this.injected = true;
            FragmentInjector fragmentInjector = (FragmentInjector) K();
            // Only PlaySettingsFragment may extend this; other subclasses fail this cast.
            PlaySettingsFragment playSettingsFragment = (PlaySettingsFragment) this;
            fragmentInjector.inject(playSettingsFragment);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Every inflater this fragment hands out is a clone bound to this fragment.
        return onGetLayoutInflater.cloneInContext(new Rg.i_2(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again with an activity different from the one the wrapper came from fails this
        // check.
        Ug.c_2.a(this.contextWrapper == null || Rg.f_2.b(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            FragmentInjector fragmentInjector = (FragmentInjector) K();
            // The same single-injection path as the Context overload, guarded by the same flag.
            PlaySettingsFragment playSettingsFragment = (PlaySettingsFragment) this;
            fragmentInjector.inject(playSettingsFragment);
        }
    }
}
