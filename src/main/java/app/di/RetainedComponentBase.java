package app.di;

import app.hilt.ActivityComponentManager.ActivityEntryPoint;
import app.hilt.ViewModelComponentManager.ViewModelEntryPoint;
import app.hilt.generated.ComponentMarker;
import app.hilt.lifecycle.LifecycleMarker;

/**
 * Base class that keeps retained dependencies alive across configuration changes.
 */
public abstract class RetainedComponentBase implements LifecycleMarker, ViewModelEntryPoint, ActivityEntryPoint, ComponentMarker
{
}
