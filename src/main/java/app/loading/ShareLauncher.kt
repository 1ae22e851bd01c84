/*
 * Builds an 820 by 312 pixel share card from a content image and training stats, saves it as a PNG
 * and publishes a content URI for it. The function emits ShareSheetOpened, then launches a
 * coroutine in the view model's scope in which Coil loads the image. The load's callbacks either
 * emit ShareFailed or draw an inflated, never-attached layout onto a bitmap and emit
 * ShareImageReady. The caller gets no return value, so the outcome only arrives as an event on the
 * model's sharedEvents.
 */
package app.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import app.ui.toDistancePair
import app.ui.toDurationPair
import app.ui.toSlopePair
import app.ui.theme.ColorPalette
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaContent
import countryflag.CountryFlag
import drawables.DrawableHelper
import androidx.compose.ui.graphics.toArgb
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import logging.AppLogger

// Announces the share sheet, then loads the content image and renders it together
// with the training stats into a PNG that is handed out through the FileProvider.
internal suspend fun launchShare(
    model: SocialNetworkShareViewModel,
    context: Context,
    content: JalriliaContent,
    state: TrainingState
) {
    // Emitted directly in this suspend function, before any loading starts, so listeners hear
    // about the sheet before any result event.
    model.sharedEvents.emit(ShareEvent.ShareSheetOpened)
    // The image source is picked by the content argument, while the stats layout below is picked
    // by state.contentType.
    val imageUrl = if (content == JalriliaContent.MAPMODE) state.mapImageUrl else state.thumbnail
    // Launching here lets launchShare return once the load is started; the image and its result
    // event come later from this coroutine.
    model.viewModelScope.launch {
        // Kept so the Target callbacks, which are plain non-suspending functions, can start
        // coroutines in this same scope to emit events.
        val scope = this
        val imageLoader = ImageLoader.Builder(context).build()
        val request = ImageRequest.Builder(context).apply {
            data(imageUrl)
            // Hardware bitmaps cannot be drawn into a software Canvas, and the drawable is later
            // rendered through view.draw onto a Bitmap-backed Canvas.
            allowHardware(false)
            target(object : Target {
                override fun onStart(placeholderDrawable: Drawable?) {}
                override fun onSuccess(drawable: Drawable) {
                    AppLogger.logger.log(
                        "ImageRequest onSuccess"
                    )
                    // A new coroutine is needed because onSuccess cannot suspend, and both the
                    // emit at the end and the file work run inside it.
                    scope.launch {
                        AppLogger.logger.log(
                            "CreateShareableBitmap"
                        )
                        // Inflated with a null root, so the view is detached and gets its size
                        // only from the explicit measure and layout below.
                        val view = LayoutInflater.from(context).inflate(R.layout.share_bottom_layout, null)
                        val imageView = view.findViewById<ImageView>(R.id.shareImageView)
                        imageView.setImageDrawable(drawable)
                        // Scaling is applied around the view's pivot, which defaults to its
                        // centre, enlarging the image within its bounds.
                        imageView.scaleX = 1.6f
                        imageView.scaleY = 1.6f

                        // A ViewStub can be inflated only once, and setLayoutResource must come
                        // before inflate for the chosen layout to be used.
                        val viewTemplate = view.findViewById<ViewStub>(R.id.liveStatsViewStub)

                        // SCENIC gets a layout with time, distance and slope; every other type
                        // uses the video layout, filled below by whether it is MAP_MODE.
                        if (state.contentType == ContentType.SCENIC) {
                            viewTemplate.setLayoutResource(R.layout.scenic_share_content)
                            val videoStats = viewTemplate.inflate()
                            // Only the second element of each pair reaches the card.
                            videoStats.findViewById<TextView>(R.id.timeTextView).text = state.toDurationPair().second
                            videoStats.findViewById<TextView>(R.id.distanceTextView).text = state.toDistancePair().second
                            videoStats.findViewById<TextView>(R.id.slopeTextView).text = state.toSlopePair().second
                        } else {
                            viewTemplate.setLayoutResource(R.layout.video_share_content)
                            val videoStats = viewTemplate.inflate()

                            if (state.contentType == ContentType.MAP_MODE) {
                                val distancePair = state.toDistancePair()

                                videoStats.findViewById<TextView>(R.id.chartTitleTextView).text = context.getString(R.string.km_done)
                                videoStats.findViewById<TextView>(R.id.kmTextView).text = distancePair.second
                                (videoStats.findViewById<ImageView>(R.id.routeIconImageView)).background =
                                    DrawableHelper.getDrawable(context, R.drawable.route_icon)?.apply {
                                        setTint(
                                            ColorPalette.swatch5.toArgb()
                                        )
                                    }
                            } else {
                                // Outside MAP_MODE the field named kmTextView shows the duration
                                // instead of a distance.
                                videoStats.findViewById<TextView>(R.id.kmTextView).text = state.toDurationPair().second
                            }

                            // The three country views are made visible only inside this block, so
                            // without a country code they keep the visibility set in the layout.
                            state.country?.takeIf { it.code != null }?.let {
                                val countryFlagTextView = videoStats.findViewById<TextView>(R.id.countryFlagTextView)
                                val countryCodeTextView = videoStats.findViewById<TextView>(R.id.countryCodeTextView)
                                val countryNameTextView = videoStats.findViewById<TextView>(R.id.countryNameTextView)

                                val drawableFlag = CountryFlag.getFlagResourceId(context, it.code!!)
                                // A result of 0 is treated as having no flag drawable, so the flag
                                // falls back to emoji text.
                                if (drawableFlag == 0) {
                                    countryFlagTextView.text = with(CountryFlag) { it.code!!.toFlagEmoji() }
                                } else {
                                    countryFlagTextView.background = DrawableHelper.getDrawable(context, drawableFlag)
                                }

                                // For example a code of "fr" is shown as "FR".
                                countryCodeTextView.text = it.code!!.uppercase()

                                countryFlagTextView.visibility = TextView.VISIBLE
                                countryCodeTextView.visibility = TextView.VISIBLE
                                countryNameTextView.visibility = TextView.VISIBLE
                            }

                            state.difficultyLevel?.let {
                                val privateDataChip = videoStats.findViewById<View>(R.id.privateDataChipView)
                                val privateDataLabel = videoStats.findViewById<TextView>(R.id.privateDataLabelTextView)
                                val difficultyTitleTextView = videoStats.findViewById<TextView>(R.id.difficultyTitleTextView)
                                // The chip colour follows the difficulty level, and any level not
                                // listed gets the EXPERT colour.
                                privateDataChip.background.setTint(
                                    (
                                        when (it) {
                                            Difficulty.Level.EASY -> ColorPalette.swatch27
                                            Difficulty.Level.MEDIUM -> ColorPalette.swatch28
                                            Difficulty.Level.HARD -> ColorPalette.swatch29
                                            Difficulty.Level.EXPERT -> ColorPalette.swatch30
                                            else -> ColorPalette.swatch30
                                        }
                                    ).toArgb()
                                )

                                privateDataLabel.text = context.getString(
                                    when (it.value) {
                                        Difficulty.Level.EASY.value -> R.string.easy
                                        Difficulty.Level.MEDIUM.value -> R.string.medium
                                        Difficulty.Level.HARD.value -> R.string.hard
                                        Difficulty.Level.EXPERT.value -> R.string.expert
                                        else -> R.string.expert
                                    }
                                )

                                privateDataChip.visibility = TextView.VISIBLE
                                privateDataLabel.visibility = TextView.VISIBLE
                                difficultyTitleTextView.visibility = TextView.VISIBLE
                            }
                        }

                        // Fixed pixel size of the card; measuring with EXACTLY and then laying out
                        // is what gives the detached view a size, otherwise it would draw nothing.
                        val width = 820
                        val height = 312
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        )
                        view.layout(0, 0, width, height)

                        // At 4 bytes per pixel this bitmap takes 820 × 312 × 4 = 1,023,360 bytes.
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        view.draw(canvas)

                        // Use the external cache when external storage exists, else a temp file in the internal cache.
                        val directory = if (context.externalCacheDir != null) {
                            // The fixed name means each share overwrites the previous file in the
                            // external cache.
                            File(context.externalCacheDir, "shared_image.png")
                        } else {
                            // With a null suffix, createTempFile appends ".tmp" and picks a unique
                            // name.
                            File.createTempFile("shared_image", null, context.cacheDir)
                        }

                        // use closes the stream even if compress throws; PNG is lossless, so the
                        // quality value of 100 has no effect.
                        FileOutputStream(directory).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }

                        // The authority must match the FileProvider declared for this package, and
                        // the file's directory must be covered by its configured paths, or this
                        // call throws.
                        val imageUri: Uri =
                            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", directory)

                        // Consumers get a content URI rather than a file path, so the share target
                        // can read the image without direct file access.
                        model.sharedEvents.emit(ShareEvent.ShareImageReady(imageUri))
                    }
                }
                // A failed load emits ShareFailed and never builds the card or touches any file.
                override fun onError(error: Drawable?) {
                    AppLogger.logger.log(
                        "ImageRequest onError"
                    )

                    scope.launch {
                        model.sharedEvents.emit(ShareEvent.ShareFailed)
                    }
                }
            })
            // With no placeholder, error or fallback drawables, onStart and onError receive null.
            placeholder(null as Drawable?)
            error(null as Drawable?)
            fallback(null as Drawable?)
        }.build()

        // execute suspends this coroutine until the request finishes, and the result is delivered
        // through the Target callbacks above.
        imageLoader.execute(request)
    }
}
