package app.play.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrilia.trainingapps.helper.activity.play.RankFragment;

public abstract class RankFragmentBase extends Fragment implements Ug.b_2 {
    public volatile Rg.f_2 generatedComponent;
    public boolean componentInjected;
    public final Object componentLock = new Object();
    public Rg.i_2 componentManager;
    public boolean injectionDone = false;

    /**
     * Double-checked locking on the volatile field means only one component is ever created per
     * fragment.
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
     * Creates the wrapper only the first time; componentInjected is set at that moment and never
     * again.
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
        // Null comes back only if there is no base context and componentInjected is false.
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
        // injectionDone stops a second injection when both onAttach overloads fire for one attach.
        if (!this.injectionDone) {
            this.injectionDone = true;
            RankFragmentInjector injector = (RankFragmentInjector) K();
            // Only RankFragment subclasses may extend this; any other type throws
            // ClassCastException.
            injector.injectRankFragment((RankFragment) this);

        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this fragment see the Rg.i_2 wrapper as their context.
        return layoutInflater.cloneInContext(new Rg.i_2(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Rg.i_2 wrapper = this.componentManager;

        boolean mismatch = wrapper != null;
        // If a wrapper already exists, its activity has to be this one; a different activity fails
        // the check.
        Ug.c_2.a(!mismatch || Rg.f_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            RankFragmentInjector injector = (RankFragmentInjector) K();
            injector.injectRankFragment((RankFragment) this);
        }
    }
}
