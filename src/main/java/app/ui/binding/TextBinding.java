/*
 * Binds six text views. Each binding pass clears the dirty flags under the lock. It then writes an
 * empty string into all six texts when mask 5 is hit, and a text colour into the first, third and
 * fifth when mask 6 is hit. invalidateAll sets 4, which lies in both masks, so a full invalidation
 * rewrites both texts and colours, and the alternate flag picks which of two colour resources the
 * coloured views get.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextBinding extends BaseTextBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 4 comes from invalidateAll; the text pass tests 5 and the colour pass tests 6, so bit 1
     * alone selects only the texts and bit 2 alone only the colours.
     */
    public long dirtyFlags;

    static {
        // Eight entries map layout ids to view indexes 7 to 14.
        viewIdMap.put(2131362604, 7);
        viewIdMap.put(2131362365, 8);
        viewIdMap.put(2131362766, 9);
        viewIdMap.put(2131362605, 10);
        viewIdMap.put(2131362386, 11);
        viewIdMap.put(2131362770, 12);
        viewIdMap.put(2131362606, 13);
        viewIdMap.put(2131362402, 14);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int text1Color = 0;
        long textDirty = dirtyFlags & 5L;
        boolean showText5;
        boolean showText1;
        boolean showText6;
        boolean showText2;
        boolean showText3;
        boolean showText4;
        if (textDirty != 0L) {
            if (textDirty != 0L) {
                // The bits ORed here and in the colour block (0x10 up to 0x40000, 1118208, 559104)
                // all lie above 4, so they never change the later mask 5 and mask 6 tests.
                dirtyFlags |= 0x400L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= 0x10L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= 0x40000L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= 0x4000L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= 0x40L;
            }
            // Every show flag is true whenever the text mask is hit, so each text becomes an empty
            // string; otherwise all are false and no text is written at all.
            showText5 = true;
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= 0x100L;
            }
            showText1 = true;
            showText6 = true;
            showText2 = true;
            showText3 = true;
            showText4 = true;
        } else {
            showText1 = false;
            showText6 = false;
            showText5 = false;
            showText2 = false;
            showText3 = false;
            showText4 = false;
        }
        long colorDirty = dirtyFlags & 6L;
        int text3Color;
        int text5Color;
        if (colorDirty != 0L) {
            boolean alternate = ViewDataBinding.n(null);
            // With alternate set, each of the three coloured views gets resource 2131099693,
            // otherwise 2131099673.
            dirtyFlags = colorDirty != 0L ? dirtyFlags | (alternate ? 1118208L : 559104L) : dirtyFlags;
            TextView text1 = this.text1;
            text1Color = alternate ? ViewDataBinding.f(2131099693, text1) : ViewDataBinding.f(2131099673, text1);
            TextView text3 = this.text3;
            text3Color = alternate ? ViewDataBinding.f(2131099693, text3) : ViewDataBinding.f(2131099673, text3);
            text5Color = alternate ? ViewDataBinding.f(2131099693, text5) : ViewDataBinding.f(2131099673, text5);
        } else {
            // These zeros are never applied, because the colour block below runs under the same
            // mask 6 that skipped the lookup.
            text5Color = 0;
            text3Color = 0;
        }
        long textFlags = 5L & dirtyFlags;
        String text1Value;
        String text2Value;
        String text5Value;
        String text3Value;
        String text6Value;
        String text4Value;
        if (textFlags != 0L) {
            text1Value = showText1 ? "" : null;
            text2Value = showText2 ? "" : null;
            text5Value = showText5 ? "" : null;
            text3Value = showText3 ? "" : null;
            text6Value = showText6 ? "" : null;
            text4Value = showText4 ? "" : null;
        } else {
            text1Value = null;
            text4Value = null;
            text2Value = null;
            text5Value = null;
            text3Value = null;
            text6Value = null;
        }
        // Trace after invalidateAll: flags 4, 4 & 5 = 4, so all six texts are set to empty
        // strings; 4 & 6 = 4, so the colours computed above are applied.
        if (textFlags != 0L) {
            TextViewBindingAdapter.setText(this.text1, text1Value);
            TextViewBindingAdapter.setText(text2, text2Value);
            TextViewBindingAdapter.setText(this.text3, text3Value);
            TextViewBindingAdapter.setText(text4, text4Value);
            TextViewBindingAdapter.setText(text5, text5Value);
            TextViewBindingAdapter.setText(text6, text6Value);
        }
        if ((dirtyFlags & 6L) != 0L) {
            this.text1.setTextColor(text1Color);
            this.text3.setTextColor(text3Color);
            text5.setTextColor(text5Color);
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean k(int localFieldId, int fieldId, Object object) {
        // Returns false whatever the ids and object, so nothing here marks the binding dirty.
        return false;
    }

    public TextBinding(Object bindingComponent, View root, ConstraintLayout layout, TextView text1, TextView text2, TextView text3,
            TextView text4, TextView text5, TextView text6) {
        // Views are passed up unchanged and in order; this class holds no view fields of its own.
        super(bindingComponent, root, layout, text1, text2, text3, text4, text5, text6);
    }
}
