/*
 * Binds a layout whose root is a ConstraintLayout and that declares no variables, so the binding
 * only tracks whether a rebind is pending. The public constructor lets mapBindings fill a
 * five-slot array. The private constructor tags the root and calls invalidateAll, which sets
 * mDirtyFlags to 1 and requests a rebind. executeBindings then clears the flags without touching
 * any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonsBindingImpl extends PlainBindingBase  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings reports true even before the constructor's invalidateAll
     * replaces it with 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131363685, 1);
        sViewsWithIds.put(2131363643, 2);
        sViewsWithIds.put(2131362157, 3);
        sViewsWithIds.put(2131362162, 4);
    }

    public ButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slot 0 of the five-slot array holds the root, and slots 1 to 4 are filled for the keys
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        Button firstButton = (Button) bindings[3];
        Button secondButton = (Button) bindings[4];
        TextView subtitleView = (TextView) bindings[2];
        TextView titleView = (TextView) bindings[1];

        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
