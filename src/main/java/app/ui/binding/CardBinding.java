package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.image.ImageViewsKt;

/**
 * Data binding for a map search result card.
 */
public final class CardBinding extends AbstractCardBinding {
    /**
     * Slot 3 holds the included statistics layout at binding index 6, which is why index 6 has no
     * viewIdMap entry. 11 covers indices 0 through 10.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;
    /**
     * invalidateAll sets 8, which lies inside both masks: 0xc for theme and background, and 0xa
     * for the data reset. Bit 1, set by onFieldChange, lies in neither mask.
     */
    public long dirtyFlags;

    // Includes the include_map_search_result_statistics layout.
    static {
        String[] contentArray = {"include_map_search_result_statistics"};
        int[] contentIdsArray = {6};
        int[] contentResArray = {2131558534};
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.layouts[3] = contentArray;
        includes.indexes[3] = contentIdsArray;
        includes.layoutIds[3] = contentResArray;

        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362208, 7);
        viewIdMap.put(2131362348, 8);
        viewIdMap.put(2131363200, 9);
        viewIdMap.put(2131362559, 10);
    }

    /**
     * Create CardBinding.
     *
     * @param bindingComponent Surrounding component to host binding.
     * @param root             The root view.
     * @param stateView        Included statistics binding.
     * @param rootLayout       The sub-container view.
     * @param icon             The main icon view.
     * @param label            The label view.
     * @param leftIcon         The left icon view.
     * @param rightIcon        The right icon view.
     */
    public CardBinding(Object bindingComponent, View root, CardStatsBinding stateView, ConstraintLayout rootLayout, ImageView icon, TextView label, ImageView leftIcon, ImageView rightIcon) {
        super(bindingComponent, root, stateView, rootLayout, icon, label, leftIcon, rightIcon);
        setContainedBinding(stateView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        stateView.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        long colorDirty = dirtyFlags & 0xcL;
        int backgroundColor;
        if (colorDirty != 0L) {
            if (colorDirty != 0L) {
                dirtyFlags |= 0x10L;
            }
            // A single fixed colour resource is used. No flag chooses between variants.
            backgroundColor = getColorFromResource(this.rootLayout, 2131101095);
        } else {
            backgroundColor = 0;
        }
        if ((0xcL & dirtyFlags) != 0L) {
            // The theme is applied to the statistics view before the background is set on
            // rootLayout.
            this.stateView.mHighlighted = false;
            this.stateView.setSelected();
            this.rootLayout.setBackground(new ColorDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            // Every data view is passed null here. No bound value is read.
            this.stateView.mVideoSection = null;
            this.stateView.setVideoSection();
            ImageViewsKt.loadImage(this.icon, null, false);
            TextViewBindingAdapter.setText(this.label, null);
            ImageViewsKt.loadImageWithPlaceholder(this.leftIcon, null);
            ImageViewsKt.setSportIcon(this.rightIcon, null);
        }
        // Runs on every pass, after this binding's own views.
        this.stateView.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.stateView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        CardStatsBinding statsBinding = (CardStatsBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
