/*
 * Turns loaded training items into osmdroid markers with custom bitmap icons and adds a plain
 * marker for the user location. drawTrainingMarkers runs on every recomposition. It clears all
 * overlays, then adds one marker per item that has coordinates, each with an icon from
 * CreateCustomMarker and its own MarkerClickListener. CreateCustomMarker builds an off-screen row
 * of icon and distance label, then measures it, lays it out by hand and draws it into a new
 * bitmap.
 */
package training.map

import checksum.UnitFormatter
import app.ResourcePaginated
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.UiState
import com.jalrilia.onSuccess
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

@Composable
fun drawTrainingMarkers(
    mapView: MapView,
    latLng: LatLng?,
    videosResources: UiState<ResourcePaginated<TrainingState>>,
    onMarkerClicked: (TrainingState) -> Unit,
    selectedId: Int?
) {
    val latLngState = rememberUpdatedState(latLng)
    val videosState = rememberUpdatedState(videosResources)

    // Nothing is drawn while the map view has no repository
    if (mapView.repository == null) return

    // Clearing first makes every recomposition start from an empty overlay list, so stale or
    // deselected markers do not pile up.
    mapView.overlays?.clear()
    mapView.invalidate()

    // Training markers are added only inside the onSuccess block, and items whose latLng is null
    // are skipped.
    videosState.value.onSuccess { data ->
        data.data.forEachIndexed { _, video ->
            video.latLng?.let { index ->
                mapView.overlays?.run {
                    add(
                        Marker(mapView).apply {
                            position = GeoPoint(index.latitude, index.longitude)
                            // The selected flag compares selectedId with each item's id, so only
                            // matching items get the selected background; a null selectedId
                            // selects none.
                            setIcon(
                                BitmapDrawable(
                                    mapView.resources,
                                    CreateCustomMarker(mapView.context, video, selectedId == video.id)
                                )
                            )
                            setOnMarkerClickListener(
                                MarkerClickListener(
                                    onMarkerClicked = onMarkerClicked,
                                    video = video,
                                    mapView = mapView
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    // Added after the training markers, so it is drawn on top of them. With no icon set, it keeps
    // osmdroid's default marker look.
    latLngState.value?.let {
        mapView.overlays?.add(
            Marker(mapView).apply {
                position = GeoPoint(it.latitude, it.longitude)
            }
        )
    }
}

fun CreateCustomMarker(
    context: Context,
    video: TrainingState,
    selected: Boolean
): Bitmap {
    val label = UnitFormatter().formatDistance(video.distance, false)

    val typedValue = TypedValue()
    val theme = context.theme
    // The color resolved from this theme attribute is used both to tint the icon and to color the
    // label text.
    theme.resolveAttribute(2130968850, typedValue, true)
    val textColor = ContextCompat.getColor(context, typedValue.resourceId)

    val drawable = ContextCompat.getDrawable(context, video.contentType.iconRes)?.apply {
        setTint(textColor)
    }

    val linearLayout = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    linearLayout.addView(ImageView(context).apply {
        setImageDrawable(drawable)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // These margins are raw pixel values, since layout params take pixels.
            marginStart = 12
        }
    })

    linearLayout.addView(TextView(context).apply {
        text = label
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        setTextColor(textColor)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = 12
            marginEnd = 12
        }
    })

    linearLayout.background = ContextCompat.getDrawable(
        context,
        if (selected) {
            2131232175
        } else {
            2131232174
        }
    )

    // UNSPECIFIED lets the layout measure at its natural wrap-content size.
    linearLayout.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )

    val padding = 10
    // The padding only enlarges the bitmap. For a measured row of 100 by 40, the bitmap is 120 by
    // 60.
    val width = linearLayout.measuredWidth + padding * 2
    val height = linearLayout.measuredHeight + padding * 2

    // Laying out at the padded size stretches the row to the full bitmap. The background fills it,
    // and centered gravity keeps the icon and label in the middle.
    linearLayout.layout(0, 0, width, height)

    // ARGB_8888 keeps the transparent areas around the background. A new bitmap is created for
    // each marker on every redraw.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    linearLayout.draw(canvas)

    return bitmap
}
