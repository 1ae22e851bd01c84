package unnamed

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads pictures into the older screens' image views through Glide. */
object GlideHelper {

    /** Shows the drawable [res] in [view], with [options] when given. */
    @JvmStatic
    fun setImage(view: ImageView, @DrawableRes res: Int, options: RequestOptions?) {
        val request = Glide.with(view).load(res)
        (if (options != null) request.apply(options) else request).into(view)
    }
}
