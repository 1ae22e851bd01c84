/*
 * Builds a Fragment's PlayerComponentInjector once, on first request, from a holder exposed by the
 * fragment's host. getGeneratedComponent uses double-checked locking on a volatile field, so
 * concurrent first calls share one instance. createComponent requires the fragment to be attached
 * and its host to implement GeneratedComponentManager. It then reads the holder's appComponent and
 * activityComponent through FragmentEntryPoint. findActivity is a separate helper that unwraps a
 * FragmentContextWrapper.
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import app.di.PlayerComponentInjector;
import app.di.ServiceComponent;
import app.hilt.generated.GeneratedComponentProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Lazily creates the {@link PlayerComponentInjector} of a Fragment through its host activity.
 */
public final class FragmentComponentManager implements GeneratedComponentProvider {
    public final Object lock = new Object();

    public final Fragment fragment;
    public volatile PlayerComponentInjector component;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object getGeneratedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public static final Context findActivity(FragmentContextWrapper fragmentContextWrapper) {
        Context context = (Context) fragmentContextWrapper;

        // Unwraps base contexts until an Activity or a non-wrapper is reached. For example, a
        // chain of wrapper, wrapper, Application returns the Application, since no Activity was
        // found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public final PlayerComponentInjector createComponent() {
        // getHost is null while the fragment is not attached.
        if (fragment.getHost() == null) {
            throw new NullPointerException(
                    "Hilt Fragments must be attached before creating the component."
            );
        }

        // The host must implement GeneratedComponentManager.
        Preconditions.checkState(
                fragment.getHost() instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                fragment.getHost().getClass()
        );

        // EntryPoints.get casts the host to the entry point interface, which is why the host check
        // comes first.
        final ServiceComponent builder = ((FragmentEntryPoint) EntryPoints.get(fragment.getHost(), FragmentEntryPoint.class)).getComponent();

        return new PlayerComponentInjector(builder.appComponent, builder.activityComponent);
    }

    public interface FragmentEntryPoint {
        ServiceComponent getComponent();
    }
}
