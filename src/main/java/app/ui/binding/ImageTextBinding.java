/*
 * Binds a layout of six images and three text views that declares no variables and observes
 * nothing; it only tracks whether a rebind is pending and passes its views to
 * BaseImageTextBinding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding extends BaseImageTextBinding {
    /**
     * Ten entries map layout ids to view indexes 1 to 10.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(2131362693, 1);
        viewIdMap.put(2131362694, 2);
        viewIdMap.put(2131362691, 3);
        viewIdMap.put(2131362696, 4);
        viewIdMap.put(2131363676, 5);
        viewIdMap.put(2131362695, 6);
        viewIdMap.put(2131363677, 7);
        viewIdMap.put(2131362692, 8);
        viewIdMap.put(2131363678, 9);
        viewIdMap.put(2131362689, 10);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no variables, clearing the flag under the lock is the entire pass and makes
            // hasPendingBindings return false.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding dirty; 1 is the only value written, before
            // requestRebind.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False tells the caller that no variable id is accepted.
        return false;
    }

    public ImageTextBinding(Object bindingComponent, View root, ConstraintLayout layout, ImageView image1, ImageView image2, ImageView image3,
            ImageView image4, ImageView image5, ImageView image6, TextView text1, TextView text2, TextView text3) {
        super(bindingComponent, root, layout, image1, image2, image3, image4, image5, image6, text1, text2, text3);
    }
}
