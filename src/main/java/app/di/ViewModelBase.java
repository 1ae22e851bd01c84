package app.di;

import app.hilt.ServiceComponentManager.ServiceEntryPoint;
import app.hilt.ViewModelComponentManager.ViewModelComponentProvider;
import app.hilt.generated.ComponentMarker;
import app.hilt.lifecycle.ServiceLifecycle.ServiceLifecycleEntryPoint;

/**
 * Base class for the application component entry points.
 */
public abstract class ViewModelBase implements ServiceEntryPoint, ComponentMarker, ViewModelComponentProvider, ServiceLifecycleEntryPoint, AppInjector
{
}
