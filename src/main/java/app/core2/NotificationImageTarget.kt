/*
 * Receives the bitmap that Glide loaded, sets it as the large icon on the builder held in
 * ListenerAdapter, and posts the notification through the owner's manager with a random id.
 */
package app.core2

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.util.Random

class NotificationImageTarget(val holder: ListenerAdapter) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        val builder = holder.builder
        val owner = holder.owner
        builder.setLargeIcon(bitmap)
        owner.notificationManager?.notify(Random().nextInt(9999) , builder.build())
    }

    override fun onLoadCleared(drawable: Drawable?) {

    }
}
