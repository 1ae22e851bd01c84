package app.hilt;

import android.app.Application;
import android.app.Service;

import app.di.BuilderHolder;
import app.di.ServiceInjector;

/**
 * Lazily creates the component of a Hilt service.
 */
public final class ServiceComponentManager implements Ug.b_2<Object> {
    public final Service service;
    /**
     * K() takes no lock and this field is not volatile. It relies on a single caller thread, since
     * concurrent first calls could each build a component.
     */
    public ServiceInjector component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public final Object K() {
        if (component == null) {
            final Application app = service.getApplication();

            Application appA = app;

            // The application must implement Ug.b_2, because the entry point is read from it.
            Ug.c_2.a(
                    appA instanceof Ug.b_2,
                    "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
                    appA.getClass());

            final BuilderHolder holder = ((ServiceEntryPoint)
                    Kg.a_2.a(ServiceEntryPoint.class, appA)).getComponent();
            component = new ServiceInjector(holder.appComponent);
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
