package app.core2

import R5.ImageTarget
import S5.GlideTransition
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.util.Random

class NotificationImageTarget(val holder: ListenerAdapter) : ImageTarget() {
    /**
     * The cast relies on the load having been requested with asBitmap(); the notification gets a
     * fresh random id from 0 to 9998.
     */
    override fun onResourceReady(resource: Any, transition: GlideTransition<*>?) {
        val bitmap = resource as Bitmap
        val builder = holder.builder
        val owner = holder.owner
        builder.setLargeIcon(bitmap)
        owner.notificationManager?.notify(Random().nextInt(9999) , builder.build())
    }

    /**
     * No resource is kept, so nothing needs releasing.
     */
    override fun onLoadCleared(drawable: Drawable?) {

    }
}
