package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel;

public final class MapModeBindingImpl extends MapModeBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 0x1: isLoadingData changed, 0x4: view model changed, 0x8: full rebind
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131363082, 2);
        sViewsWithIds.put(2131363435, 3);
        sViewsWithIds.put(2131363436, 4);
        sViewsWithIds.put(2131362289, 5);
        sViewsWithIds.put(2131362287, 6);
        sViewsWithIds.put(2131362579, 7);
        sViewsWithIds.put(2131362643, 8);
        sViewsWithIds.put(2131363687, 9);
        sViewsWithIds.put(2131363216, 10);
    }

    public MapModeBindingImpl(Object bindingComponent, View root, ConstraintLayout layout,
            ProgressBar progressBar, RecyclerView recyclerView, TextView titleView) {
        super(bindingComponent, root, layout, progressBar, recyclerView, titleView);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone passes every 0xd test in executeBindings, so a full rebind
                // rereads and applies the loading state.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is still set, meaning a change is waiting to be applied by executeBindings.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void setViewModel(MapModeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks the view model bit so the next executeBindings rereads isLoadingData from the newly set
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isLoadingData value registered through updateLiveDataRegistration in executeBindings; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoadingData((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingData(androidx.lifecycle.LiveData<Boolean> ViewModelIsLoadingData, int fieldId) {
        // Only field id 0 marks the binding dirty; other field ids return false and leave the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while the views are updated sets
        // a fresh flag for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingDataGetValue = false;
        androidx.lifecycle.LiveData<Boolean> viewModelIsLoadingData = null;
        MapModeViewModel viewModel = this.viewModel;
        int viewModelIsLoadingDataViewVISIBLEViewGONE = 0;

        // 0xd is 0x1 | 0x4 | 0x8: a loading change, a new view model or a full rebind all reread
        // the value.
        if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel != null ? viewModel.isLoadingData : null
                    viewModelIsLoadingData = (viewModel != null) ? viewModel.isLoadingData() : null;
                    // Called even when the view model is null, with null for field 0.
                    updateLiveDataRegistration(0, viewModelIsLoadingData);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingDataGetValue = safeUnbox(viewModelIsLoadingData != null ? viewModelIsLoadingData.getValue() : null);
                    if ((dirtyFlags & 0xdL) != 0) {
                        dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingDataGetValue ? 0x20L : 0x10L;
                    }
                    // read viewModel.isLoadingData.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsLoadingDataViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingDataGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Same mask as the read above, so the visibility written always comes from a fresh
            // read, never from the initial 0.
            this.progressBar.setVisibility(viewModelIsLoadingDataViewVISIBLEViewGONE);
        }
    }

    /** The variable with binding id 20 is the one setViewModel sets; no other variable is known here. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 20) {
            setViewModel((MapModeViewModel) variable);
            return true;
        }
        return false;
    }
}
