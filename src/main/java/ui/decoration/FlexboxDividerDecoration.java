/*
 * Reserves and paints divider gaps between items of a RecyclerView laid out by
 * FlexboxLayoutManager. It reads that manager's flex lines, direction, RTL flag and index-to-line
 * map directly, and casts the layout manager without a check. getItemOffsets sizes two gaps from
 * mDivider's intrinsic width or height: one along the main axis before an item that does not start
 * its line, and one across lines before an item that is not on the first line. onDraw then paints
 * mDivider beside every attached child for each enabled flag. Callers set mDivider and
 * mDividerFlags, and mDivider must be non-null whenever a flag is set.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxHelper;
import com.google.android.flexbox.FlexboxLayoutManager;

import util.ListUtils;

import java.util.ArrayList;

public final class FlexboxDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{16843284};
    /**
     * Drawable painted in every gap. Its intrinsic width sizes the vertical gaps and its intrinsic
     * height the horizontal ones, in both getItemOffsets and onDraw.
     */
    public Drawable mDivider;
    // Bit 1 : séparateurs horizontaux, bit 2 : séparateurs verticaux
    public int mDividerFlags;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(view);
        int position;
        if (holder != null) {
            position = holder.getAbsoluteAdapterPosition();
        } else {
            position = -1;
        }

        // RecyclerView passes in a zeroed outRect, so returning here leaves the adapter's first
        // item with no offset.
        if (position == 0) {
            return;
        }

        // With neither flag set, no gap is reserved anywhere.
        if ((this.mDividerFlags & 1) <= 0 && (this.mDividerFlags & 2) <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
        // Keeps only lines that hold at least one item. Both gap conditions below test this
        // filtered list, while lookups by line index still use the unfiltered mFlexLines.
        ArrayList<FlexLine> flexLines = new ArrayList<>(layoutManager.mFlexLines.size());
        int lineCount = layoutManager.mFlexLines.size();

        for (int i = 0; i < lineCount; ++i) {
            FlexLine flexLine = layoutManager.mFlexLines.get(i);
            if (flexLine.mItemCount != 0) {
                flexLines.add(flexLine);
            }
        }

        int flexDirection = layoutManager.mFlexDirection;
        FlexboxHelper flexboxHelper = layoutManager.mFlexboxHelper;
        // mIndexToFlexLine maps an adapter position to the index of its line in mFlexLines.
        int lineIndex = flexboxHelper.mIndexToFlexLine[position];
        // Décalage le long de l'axe principal, sauf pour le premier élément d'une ligne
        if ((lineIndex == -1 || lineIndex >= layoutManager.mFlexLines.size() || layoutManager.mFlexLines.get(lineIndex).mFirstIndex != position)
                && position != 0
                && (flexLines.size() == 0 || ((FlexLine) ListUtils.get(1, flexLines)).mLastIndex != position - 1)) {
            // Main axis horizontal: the gap is the divider's width on the side facing the previous
            // item, left in LTR and right in RTL. Without the vertical flag, both sides are
            // zeroed.
            if (layoutManager.isMainAxisDirectionHorizontal()) {
                if ((this.mDividerFlags & 2) > 0) {
                    if (layoutManager.mIsRtl) {
                        outRect.right = this.mDivider.getIntrinsicWidth();
                        outRect.left = 0;
                    } else {
                        outRect.left = this.mDivider.getIntrinsicWidth();
                        outRect.right = 0;
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            } else if ((this.mDividerFlags & 1) > 0) {
                if (flexDirection == 3) {
                    outRect.bottom = this.mDivider.getIntrinsicHeight();
                    outRect.top = 0;
                } else {
                    outRect.top = this.mDivider.getIntrinsicHeight();
                    outRect.bottom = 0;
                }
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }

        // Décalage le long de l'axe transversal, sauf pour la première ligne
        if (flexLines.size() != 0 && flexboxHelper.mIndexToFlexLine[position] != 0) {
            // This step sets the sides the main-axis step left alone (top and bottom for rows,
            // left and right for columns), so both gaps combine. In an LTR row layout with both
            // flags, an item inside the second line ends with left = divider width and top =
            // divider height.
            if (layoutManager.isMainAxisDirectionHorizontal()) {
                if ((this.mDividerFlags & 1) > 0) {
                    outRect.top = this.mDivider.getIntrinsicHeight();
                    outRect.bottom = 0;
                } else {
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            } else if ((this.mDividerFlags & 2) > 0) {
                if (layoutManager.mIsRtl) {
                    outRect.right = this.mDivider.getIntrinsicWidth();
                    outRect.left = 0;
                } else {
                    outRect.left = this.mDivider.getIntrinsicWidth();
                    outRect.right = 0;
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Horizontal strips: one per attached child, as tall as the divider, ending at the child's
        // top margin edge, or starting at its bottom margin edge when mFlexDirection is 3. With
        // top 100, topMargin 4 and a divider 2 high, the strip spans 94 to 96.
        if ((this.mDividerFlags & 1) > 0) {
            FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
            int flexDirection = layoutManager.mFlexDirection;
            int parentLeft = parent.getLeft() - parent.getPaddingLeft();
            int parentRight = parent.getRight() + parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top;
                int bottom;
                if (flexDirection == 3) {
                    top = child.getBottom() + layoutParams.bottomMargin;
                    bottom = this.mDivider.getIntrinsicHeight() + top;
                } else {
                    bottom = child.getTop() - layoutParams.topMargin;
                    top = bottom - this.mDivider.getIntrinsicHeight();
                }

                int left;
                int right;
                // In row layouts, the strip reaches one divider width past the child on its
                // leading side, clamped to parentLeft or parentRight, so it also fills the corner
                // beside the vertical divider.
                if (layoutManager.isMainAxisDirectionHorizontal()) {
                    if (layoutManager.mIsRtl) {
                        int childRight = child.getRight() + layoutParams.rightMargin;
                        right = Math.min(this.mDivider.getIntrinsicWidth() + childRight, parentRight);
                        left = child.getLeft() - layoutParams.leftMargin;
                    } else {
                        left = Math.max(child.getLeft() - layoutParams.leftMargin - this.mDivider.getIntrinsicWidth(), parentLeft);
                        right = child.getRight() + layoutParams.rightMargin;
                    }
                } else {
                    left = child.getLeft() - layoutParams.leftMargin;
                    right = child.getRight() + layoutParams.rightMargin;
                }

                this.mDivider.setBounds(left, top, right, bottom);
                this.mDivider.draw(canvas);
            }
        }

        // Vertical strips: as wide as the divider, ending at the child's left margin edge, or
        // starting at its right margin edge in RTL.
        if ((this.mDividerFlags & 2) > 0) {
            FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
            int parentTop = parent.getTop() - parent.getPaddingTop();
            int parentBottom = parent.getBottom() + parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            int flexDirection = layoutManager.mFlexDirection;

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left;
                int right;
                if (layoutManager.mIsRtl) {
                    left = child.getRight() + layoutParams.rightMargin;
                    right = this.mDivider.getIntrinsicWidth() + left;
                } else {
                    right = child.getLeft() - layoutParams.leftMargin;
                    left = right - this.mDivider.getIntrinsicWidth();
                }

                int top;
                int bottom;
                // Row layouts keep the strip to the child's height plus margins. Column layouts
                // extend it by one divider height before the child, or after it when
                // mFlexDirection is 3, clamped to parentTop or parentBottom.
                if (layoutManager.isMainAxisDirectionHorizontal()) {
                    top = child.getTop() - layoutParams.topMargin;
                    bottom = child.getBottom() + layoutParams.bottomMargin;
                } else if (flexDirection == 3) {
                    int childBottom = child.getBottom() + layoutParams.bottomMargin;
                    bottom = Math.min(this.mDivider.getIntrinsicHeight() + childBottom, parentBottom);
                    top = child.getTop() - layoutParams.topMargin;
                } else {
                    top = Math.max(child.getTop() - layoutParams.topMargin - this.mDivider.getIntrinsicHeight(), parentTop);
                    bottom = child.getBottom() + layoutParams.bottomMargin;
                }

                this.mDivider.setBounds(left, top, right, bottom);
                this.mDivider.draw(canvas);
            }
        }
    }
}
