package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Keeps the items of a list or grid apart: half the [spacing] dimension on every side of each item. */
class ItemSpacingDecoration(context: Context, @DimenRes spacing: Int) : RecyclerView.ItemDecoration() {

    private val half = context.resources.getDimensionPixelSize(spacing) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(half, half, half, half)
    }
}
