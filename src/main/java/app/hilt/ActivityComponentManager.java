package app.hilt;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import app.di.ActivityComponentImpl;
import app.di.ComponentHolder;
import app.hilt.generated.GeneratedComponentProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * <p>Manages the component lifecycle for Hilt Activities.
 *
 * <p>The {@link ActivityEntryPoint} of the retained component gives the parts the
 * activity component is built from.
 */
public final class ActivityComponentManager implements GeneratedComponentProvider {
    public final Object lock = new Object();

    public final ViewModelComponentManager viewModelManager;
    public final Activity activity;
    public volatile ActivityComponentImpl component;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
        // The activity must also be a ComponentActivity, or this cast throws.
        this.viewModelManager = new ViewModelComponentManager((ComponentActivity) activity);
    }

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked locking. The volatile field makes the unlocked read see a fully built
        // component, and createComponent runs once per manager unless it throws.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public final ActivityComponentImpl createComponent() {
        // The application must implement GeneratedComponentManager. The message tells apart a manifest with no custom
        // application class from one with the wrong class.
        if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
            throw new IllegalStateException(
                    "Hilt Activity must be attached to an @HiltAndroidApp Application. "
                            + (Application.class.equals(activity.getApplication().getClass())
                            ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                            : "Found: " + activity.getApplication().getClass())
            );
        }
        // The parts come from the component kept in the activity's ViewModel, so they outlive
        // configuration changes.
        ComponentHolder builder =
                ((ActivityEntryPoint)
                        EntryPoints.get(viewModelManager, ActivityEntryPoint.class)).getComponentHolder();
        return new ActivityComponentImpl(builder.singletonComponent, builder.retainedComponent);
    }

    public interface ActivityEntryPoint {
        ComponentHolder getComponentHolder();
    }
}
