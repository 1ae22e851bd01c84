/*
 * Helpers that fill ImageView and TextView widgets. Three of them hand a URL or drawable resource
 * to Glide, adding centre or circle cropping, a person placeholder or a sport-to-icon mapping. The
 * fourth picks between two highlight colours.
 */
package app.image

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

/** Load an image into the image view using Glide */
fun loadImage(imageView: ImageView, url: String?, resize: Boolean) {
    // A null URL loads nothing and leaves whatever the view already shows.
    url?.let {
        val builder: RequestBuilder<Drawable> =
            Glide.with(imageView.context)
                .load(url)

        if (resize) builder.apply(RequestOptions().centerCrop())

        builder.into(imageView)
    }
}

fun loadImageWithPlaceholder(imageView: ImageView, url: String?) {
    // ic_person shows while loading and again if the load fails, and the image is cropped to a
    // circle.
    Glide.with(imageView.context)
        .load(url)
        .apply(RequestOptions().circleCrop())
        .error(R.drawable.ic_person)
        .placeholder(R.drawable.ic_person)
        .into(imageView)
}

fun setSportIcon(imageView: ImageView, sport: String?) {
    // Stays 0 for a null sport or any sport not listed, and that 0 is still handed to Glide.
    var inres = 0
    when (sport) {
        "running" -> inres = R.drawable.running_white
        "cycling" -> inres = R.drawable.cycling
        "treadmill" -> inres = R.drawable.treadmill_white
        "elliptical" -> inres = R.drawable.elliptical_white
        "rowing" -> inres = R.drawable.rowing_white
    }
    Glide.with(imageView.context)
        .load(inres)
        .into(imageView)
    // A null sport hides the view with INVISIBLE, so it still takes its layout space.
    if (null == sport) {
        imageView.setVisibility(View.INVISIBLE)
    } else {
        imageView.setVisibility(View.VISIBLE)
    }
}

/**
 * Установка цвета для текста в зависимости от состояния highlighted.
 *
 * @param textView текстовое поле, цвет которого нужно установить
 * @param highlighted true - выделенный, false - обычный
 */
fun setTextHighlight(textView: TextView, highlighted: Boolean) {
    val color = if (highlighted) {
        textView.resources.getColor(R.color.colorYES)
    } else {
        textView.resources.getColor(R.color.colorNO)
    }
    textView.setTextColor(color)
}
