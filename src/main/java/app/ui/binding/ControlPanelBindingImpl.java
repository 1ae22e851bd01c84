/*
 * Binds the control panel's progress bar to the view model's loading flag. setViewModel stores the
 * model, marks the binding dirty and asks for a rebind. executeBindings then reads isLoadingData
 * and registers it as local observable 0. Each later change to that LiveData reaches
 * onFieldChange, which marks the binding dirty again so the spinner follows the flag. The dirty
 * flags are guarded by the binding's own monitor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel;

/**
 * The concrete control panel binding: like MapModeBindingImpl, the spinner shows while the view
 * model's isLoadingData is true.
 */
public final class ControlPanelBindingImpl extends ControlPanelBinding {
    // 0x1: isLoadingData changed, 0x2: view model changed, 0x4: full rebind
    private long mDirtyFlags;

    public ControlPanelBindingImpl(Object bindingComponent, View root, TextView titleView,
            TextView subtitleView, MaterialButton primaryButton, MaterialButton secondaryButton,
            ImageButton closeButton, ConstraintLayout actionsLayout, ProgressBar progressBar,
            RecyclerView itemsList) {
        super(bindingComponent, root, titleView, subtitleView, primaryButton, secondaryButton,
                closeButton, actionsLayout, progressBar, itemsList);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces any earlier bits rather than adding to them.
            // executeBindings rebinds everything whatever the bits are, so they only feed
            // hasPendingBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(MapModeViewModel viewModel) {
        // The field is written before the flag and the notification so that the coming rebind
        // reads the new model. Id 20 is the same variable id that setVariable accepts.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 20) {
            setViewModel((MapModeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one filled by updateLiveDataRegistration(0, ...) in executeBindings. Only
        // a change of the whole value (field id 0) marks the binding dirty; returning true lets
        // the runtime schedule a rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the reads below, so a change that arrives during this
            // pass sets them again and leads to one more rebind.
            mDirtyFlags = 0;
        }
        LiveData<Boolean> loading = viewModel != null ? viewModel.isLoadingData() : null;
        // Passing null when there is no model removes any earlier registration, so an old model's
        // LiveData stops triggering rebinds.
        updateLiveDataRegistration(0, loading);
        // safeUnbox turns a missing value into false. With no model, or before the LiveData has a
        // value, the bar is GONE; only a true value shows it.
        boolean visible = safeUnbox(loading != null ? loading.getValue() : null);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
