package app.di;

import app.hilt.ServiceComponentManager.ServiceEntryPoint;
import app.hilt.ViewModelComponentManager.ViewModelComponentProvider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint;

/**
 * Base class for the application component entry points.
 */
public abstract class ViewModelBase implements ServiceEntryPoint, GeneratedComponent, ViewModelComponentProvider, FragmentGetContextFixEntryPoint, AppInjector
{
}
