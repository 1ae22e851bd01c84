/*
 * A context for a Fragment whose getSystemService returns a LayoutInflater cloned against this
 * wrapper, so inflated views receive it as their context. All other services come from the base
 * context. Both constructors register a lifecycle observer that drops the cached inflaters when
 * the fragment is destroyed, so a later request rebuilds them. The inflater constructor takes its
 * base context from the given inflater and keeps that inflater as the clone source. The context
 * constructor starts without one.
 */
package app.hilt;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Objects;

/**
 * A {@link ContextWrapper} for Hilt Fragments.
 */
public final class FragmentContextWrapper extends ContextWrapper {
    public LayoutInflater baseInflater;
    public LayoutInflater inflater;

    public FragmentContextWrapper(LayoutInflater inflater, Fragment fragment) {
        super(Objects.requireNonNull(Objects.requireNonNull(inflater).getContext()));
        this.baseInflater = inflater;
        // Throws NullPointerException early when fragment is null.
        fragment.getClass();

        LifecycleEventObserver viewModelLifecycleObserver = (LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.baseInflater = null;
                this.inflater = null;
            }
        };
        fragment.getLifecycle().addObserver(viewModelLifecycleObserver);
    }

    public FragmentContextWrapper(Context context, Fragment fragment) {
        super(Objects.requireNonNull(context));
        this.baseInflater = null;
        fragment.getClass();

        LifecycleEventObserver viewModelLifecycleObserver = (LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.baseInflater = null;
                this.inflater = null;
            }
        };
        fragment.getLifecycle().addObserver(viewModelLifecycleObserver);
    }

    @Override
    public final Object getSystemService(String name) {
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (this.inflater == null) {
            // Without a supplied inflater, or after ON_DESTROY cleared it, the source inflater is
            // fetched from the base context.
            if (this.baseInflater == null) {
                this.baseInflater =
                        (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            // Cloning against this wrapper routes later inflation and service lookups through it.
            this.inflater = this.baseInflater.cloneInContext(this);
        }
        return this.inflater;
    }
}
