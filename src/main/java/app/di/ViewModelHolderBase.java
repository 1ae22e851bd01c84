package app.di;

import app.hilt.generated.ComponentMarker;
import app.hilt.viewmodel.HiltViewModelKey.ViewModelKeyMarker;

/**
 * Base class that keeps prepared view models for later reuse.
 */
public abstract class ViewModelHolderBase implements ViewModelKeyMarker, ComponentMarker
{
}
