/*
 * Implements StatsGridBinding for a layout with no variables and no observed fields, so
 * invalidateAll, which sets flag 0x8 and requests a rebind, is the only way to mark work.
 * executeBindings takes and clears the flags under the lock, then tests them against five masks to
 * choose which backgrounds, texts and icons to set. With 0x8 every mask matches. The headers,
 * rowOne, rowTwo and rowEight then get one color resource, valueOne to valueFour get one string
 * resource, valueFive is cleared, and all five icons are passed null.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageViewsKt;

public final class StatsGridBindingImpl extends StatsGridBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Has no initial value and so starts at 0, which makes hasPendingBindings false until
     * invalidateAll runs.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131362493, 16);
        sViewsWithIds.put(2131362492, 17);
        sViewsWithIds.put(2131362207, 18);
        sViewsWithIds.put(2131362203, 19);
        sViewsWithIds.put(2131362205, 20);
        sViewsWithIds.put(2131362204, 21);
        sViewsWithIds.put(2131362206, 22);
        sViewsWithIds.put(2131362558, 23);
        sViewsWithIds.put(2131362582, 24);
    }

    public StatsGridBindingImpl(Object bindingComponent, View root, View headerOne, View headerTwo,
            View rowOne, View rowTwo, View rowThree, View rowFour, View rowFive, View rowSix,
            View rowSeven, View rowEight, ImageView iconOne, TextView valueOne, ImageView iconTwo,
            TextView valueTwo, ImageView iconThree, TextView valueThree, ImageView iconFour,
            TextView valueFour, ImageView iconFive, TextView valueFive) {
        super(bindingComponent, root, headerOne, headerTwo, rowOne, rowTwo, rowThree, rowFour,
                rowFive, rowSix, rowSeven, rowEight, iconOne, valueOne, iconTwo, valueTwo, iconThree,
                valueThree, iconFour, valueFour, iconFive, valueFive);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes every mask tested in executeBindings (0xe, 0xa, 0xf, 0xd and 0x9), so a full
                // rebind applies every background, label and icon.
                mDirtyFlags = 0x8L;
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
        // No fields are observed, so no outside change can set a dirty flag.
        return false;
    }

    // Applies the row backgrounds, the icons and the value labels for the dirty flags.
    @Override
    protected void executeBindings() {
        // Copying and zeroing mDirtyFlags under the lock means an invalidateAll that arrives
        // during the rebind sets a fresh flag for the next pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showValueTwo;
        boolean showValueFour;
        boolean showValueOne;
        boolean showValueThree;
        long visibleFlags;
        // visibleFlags is assigned only when the 0xe test passes, because && short-circuits. For
        // 0x8, both 0x8 & 0xe and 0x8 & 0xa are 8, so all four show flags become true.
        if ((dirtyFlags & 0xeL) != 0 && (visibleFlags = dirtyFlags & 0xaL) != 0) {
            if (visibleFlags != 0) {
                // The high bits ORed into dirtyFlags here and below lie outside the masks 0xe,
                // 0xa, 0xf, 0xd and 0x9 tested later, so they do not change which views are set.
                dirtyFlags |= 0x200000L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= 0x2000L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= 0x8000L;
            }
            showValueTwo = true;
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= 0x800L;
            }
            showValueFour = true;
            showValueOne = true;
            showValueThree = true;
        } else {
            showValueFour = false;
            showValueOne = false;
            showValueTwo = false;
            showValueThree = false;
        }
        int rowTwoColor;
        int headerTwoColor;
        int rowOneColor;
        int rowEightColor;
        int headerOneColor;
        // Mask 0xf covers every bit that can select a background. The headers, rowOne and rowTwo
        // use 0xe, while rowEight uses 0xd, so a lone 0x2 skips rowEight and a lone 0x1 colors
        // only rowEight.
        if ((0xfL & dirtyFlags) != 0) {
            long backgroundFlags = dirtyFlags & 0xeL;
            if (backgroundFlags != 0) {
                if (backgroundFlags != 0) {
                    dirtyFlags |= 0x40L;
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= 0x10000L;
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= 0x40000L;
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= 0x100L;
                }
                // Each color is read through the given view's context, and all four use the same
                // color resource.
                rowTwoColor = getColorFromResource(this.rowTwo, 2131099709);
                headerTwoColor = getColorFromResource(this.headerTwo, 2131099709);
                headerOneColor = getColorFromResource(this.headerOne, 2131099709);
                rowOneColor = getColorFromResource(this.rowOne, 2131099709);
            } else {
                headerOneColor = 0;
                rowOneColor = 0;
                rowTwoColor = 0;
                headerTwoColor = 0;
            }
            long rowEightFlags = dirtyFlags & 0xdL;
            if (rowEightFlags != 0) {
                dirtyFlags = rowEightFlags != 0 ? dirtyFlags | 0x10L : dirtyFlags;
                rowEightColor = getColorFromResource(this.rowEight, 2131099709);
            } else {
                rowEightColor = 0;
            }
        } else {
            headerOneColor = 0;
            rowEightColor = 0;
            rowOneColor = 0;
            rowTwoColor = 0;
            headerTwoColor = 0;
        }
        // labelFlags drives both the text lookup and the icon and text updates below; for 0x8 it
        // is 8, so valueOne to valueFour each get the same string resource.
        long labelFlags = dirtyFlags & 0xaL;
        String valueTwoText;
        String valueFourText;
        String valueOneText;
        String valueThreeText;
        if (labelFlags != 0) {
            valueTwoText = showValueTwo ? this.valueTwo.getResources().getString(2132017636) : null;
            valueFourText = showValueFour ? this.valueFour.getResources().getString(2132017636) : null;
            valueOneText = showValueOne ? this.valueOne.getResources().getString(2132017636) : null;
            valueThreeText = showValueThree ? this.valueThree.getResources().getString(2132017636) : null;
        } else {
            valueThreeText = null;
            valueTwoText = null;
            valueFourText = null;
            valueOneText = null;
        }
        // The same masks that chose whether to compute the colors also guard these setters, so the
        // zero colors from the skipped branches are never applied.
        if ((0xeL & dirtyFlags) != 0) {
            this.headerOne.setBackground(new ColorDrawable(headerOneColor));
            this.headerTwo.setBackground(new ColorDrawable(headerTwoColor));
            this.rowOne.setBackground(new ColorDrawable(rowOneColor));
            this.rowTwo.setBackground(new ColorDrawable(rowTwoColor));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.rowEight.setBackground(new ColorDrawable(rowEightColor));
        }
        if (labelFlags != 0) {
            // Passes null for each icon, leaving what is shown to loadImageWithPlaceholder.
            ImageViewsKt.loadImageWithPlaceholder(this.iconOne, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueOne, valueOneText);
            ImageViewsKt.loadImageWithPlaceholder(this.iconTwo, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTwo, valueTwoText);
            ImageViewsKt.loadImageWithPlaceholder(this.iconThree, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueThree, valueThreeText);
            ImageViewsKt.loadImageWithPlaceholder(this.iconFour, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFour, valueFourText);
        }
        // valueFive and iconFive use mask 0x9, so unlike the other pairs they are also reset by a
        // lone 0x1, and valueFive's text is always cleared to null.
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewsKt.loadImageWithPlaceholder(this.iconFive, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFive, null);
        }
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that the variable id was not handled.
        return false;
    }
}
