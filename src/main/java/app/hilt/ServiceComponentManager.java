package app.hilt;

import android.app.Application;
import android.app.Service;

import app.di.ApplicationServiceInjector;
import app.di.BuilderHolder;
import app.di.ServiceInjector;
import app.hilt.generated.GeneratedComponentProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Lazily creates the component of a Hilt service.
 */
public final class ServiceComponentManager implements GeneratedComponentProvider {
    public final Service service;
    /**
     * getGeneratedComponent() takes no lock and this field is not volatile. It relies on a single caller thread, since
     * concurrent first calls could each build a component.
     */
    public ServiceInjector component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public final Object getGeneratedComponent() {
        if (component == null) {
            final Application app = service.getApplication();

            Application appA = app;

            // The application must implement GeneratedComponentManager, because the entry point is read from it.
            Preconditions.checkState(
                    appA instanceof GeneratedComponentManager,
                    "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
                    appA.getClass());

            final BuilderHolder holder = ((ServiceEntryPoint)
                    EntryPoints.get(appA, ServiceEntryPoint.class)).getComponent();
            component = new ApplicationServiceInjector(holder.appComponent);
        }
        return component;
    }

    /**
     * The interface used to retrieve the generated Service component Builder via an
     * entry point to the Application.
     */
    public interface ServiceEntryPoint {
        BuilderHolder getComponent();
    }
}
