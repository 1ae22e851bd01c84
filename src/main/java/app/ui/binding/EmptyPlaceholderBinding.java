/*
 * Binds a layout that includes a HeaderBinding child: invalidateAll marks both this binding and
 * the child dirty, and each executeBindings pass writes the container background, the sport icon
 * and the label, then runs the child's pending bindings. No variables are held, so the written
 * values are fixed. hasPendingBindings also counts the child, and onFieldChange turns a change in
 * the child into bit 1.
 */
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
 * Data binding for a layout that includes the trainings empty placeholder.
 */
public final class EmptyPlaceholderBinding extends BaseIconBinding {
    /**
     * The include is registered under entry 0 of arrays sized for 19 views, with the included root
     * at view index 5.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps layout ids to view indexes 4 and 6 through 18; index 5 is taken by the include instead.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * invalidateAll sets 16, which lies inside both masks: 0x14 for the background colour, and
     * 0x18 for the icon and label. Bit 1, set by onFieldChange when the included binding changes,
     * lies in neither mask, so on its own it leads only to the child's pending pass.
     */
    public long dirtyFlags;

    // Includes the trainings_empty_placeholder layout.
    static {
        String[] trainingsEmptyPlaceholderArray = {"trainings_empty_placeholder"};
        int[] trainingsEmptyPlaceholderIdsArray = {5};
        int[] trainingsEmptyPlaceholderResArray = {2131558735};
        includes = new ViewDataBinding.IncludedLayouts(19);
        includes.layouts[0] = trainingsEmptyPlaceholderArray;
        includes.indexes[0] = trainingsEmptyPlaceholderIdsArray;
        includes.layoutIds[0] = trainingsEmptyPlaceholderResArray;

        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363078, 4);
        viewIdMap.put(2131362845, 6);
        viewIdMap.put(2131362702, 7);
        viewIdMap.put(2131362682, 8);
        viewIdMap.put(2131362690, 9);
        viewIdMap.put(2131363650, 10);
        viewIdMap.put(2131363652, 11);
        viewIdMap.put(2131363651, 12);
        viewIdMap.put(2131363886, 13);
        viewIdMap.put(2131363653, 14);
        viewIdMap.put(2131363655, 15);
        viewIdMap.put(2131363654, 16);
        viewIdMap.put(2131363637, 17);
        viewIdMap.put(2131362673, 18);
    }

    /**
     * Create EmptyPlaceholderBinding.
     *
     * @param bindingComponent The surrounding component.
     * @param root             The root view.
     * @param icon             The icon view.
     * @param container        The container view.
     * @param contentBinding   Included content binding.
     * @param label            The label view.
     */
    public EmptyPlaceholderBinding(Object bindingComponent, View root, ImageView icon, ConstraintLayout container, HeaderBinding contentBinding, TextView label) {
        super(bindingComponent, root, icon, container, contentBinding, label);
        setContainedBinding(contentBinding);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 16 is the bit both executeBindings masks test, so a full invalidation rewrites
            // background, icon and label; the child is invalidated separately because its flags
            // are not covered here.
            this.dirtyFlags = 16L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean showLabel = false;
        long colorDirty = dirtyFlags & 0x14L;
        int backgroundColor;
        if (colorDirty != 0L) {
            // safeUnbox of a null Boolean gives false, so alternate is always false here and the
            // colour comes from resource 2131099693.
            boolean alternate = ViewDataBinding.safeUnbox((Boolean) null);
            if (colorDirty != 0L) {
                // The bits ORed in here and below (128, 256, 0x400, 0x800, 0x20) lie outside 0x14
                // and 0x18, so they never change which of the later blocks run.
                dirtyFlags |= alternate ? 256L : 128L;
            }
            ConstraintLayout viewForColor;
            int colorRes;
            if (alternate) {
                viewForColor = this.container;
                colorRes = 2131099673;
            } else {
                viewForColor = this.container;
                colorRes = 2131099693;
            }
            // Trace after invalidateAll: flags 16, 16 & 0x14 = 16, alternate false, flags become
            // 144, and the colour resource is resolved against the container view.
            backgroundColor = ViewDataBinding.getColorFromResource(viewForColor, colorRes);
        } else {
            backgroundColor = 0;
        }
        long labelDirty = dirtyFlags & 0x18L;
        if (labelDirty != 0L) {
            if (labelDirty != 0L) {
                dirtyFlags |= 0x800L;
            }
            showLabel = true;
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= 0x400L;
            }
        }
        long labelFlags = dirtyFlags & 0x18L;
        // labelText is non-null only when the 0x18 mask is hit, and then showLabel is true, so the
        // label becomes an empty string; otherwise setText below is skipped.
        String labelText = labelFlags != 0L && showLabel ? "" : null;
        if (labelFlags != 0L && labelFlags != 0L) {
            dirtyFlags |= 0x20L;
        }
        if ((0x18L & dirtyFlags) != 0L) {
            ImageViewsKt.setSportIcon(this.icon, null);
            TextViewBindingAdapter.setText(this.label, labelText);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            this.container.setBackground(new ColorDrawable(backgroundColor));
        }
        // Runs unconditionally, after this binding's own writes, so the child is flushed in the
        // same pass whenever it has pending work.
        this.contentBinding.executePendingBindings();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted while storing nothing, so setting a variable never
        // changes what gets bound.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        HeaderBinding changedBinding = (HeaderBinding) object;
        // Only field id 0 of the included binding marks this binding dirty; other ids, and any
        // other local field, report no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }
}
