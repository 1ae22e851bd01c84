package progressview

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Base view of the multiplayer countdown pie, inflated from layouts with its attributes.
 */
open class PieProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs)
