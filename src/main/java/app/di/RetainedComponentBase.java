package app.di;

import app.hilt.ActivityComponentManager.ActivityEntryPoint;
import app.hilt.ViewModelComponentManager.ViewModelEntryPoint;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base class that keeps retained dependencies alive across configuration changes.
 */
public abstract class RetainedComponentBase implements ActivityRetainedComponent, ViewModelEntryPoint, ActivityEntryPoint, GeneratedComponent
{
}
