package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.core2.AdsManager
import com.jalrilia.trainingapps.helper.R
import unnamed.LegacyApiRequest

/**
 * The like ([action] 0) and favorite ([action] 3) buttons of [fragment]: the state changes at
 * once and is sent to the API (a POST sets it, a DELETE clears it); the favorite controls stay
 * disabled until the answer, and a failed favorite change is reverted by the fragment's listener.
 */
class VideoDetailsClickListener(private val action: Int, private val fragment: VideoDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val video = fragment.videoObject ?: return
        val prefix = if (fragment.typeVideo == "coaching") "videos/coaching" else "videos"
        when (action) {
            0 -> {
                video.liked = !video.liked
                video.likesCount += if (video.liked) 1 else -1
                fragment.updateLikeButton()
                send("$prefix/${video.id}/likes", video.liked, null)
            }
            3 -> {
                val root = fragment.rootView ?: return
                root.findViewById<ConstraintLayout>(R.id.videoDetailsFavoritesContainer).isEnabled = false
                root.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = false
                video.favorite = !video.favorite
                fragment.updateFavoriteButton(video.favorite)
                send("me/favorites/$prefix/${video.id}", video.favorite, fragment.favoritesListener)
            }
        }
    }

    private fun send(path: String, set: Boolean, listener: unnamed.FavoriteListener?) {
        object : LegacyApiRequest() {
            override val handler: ResponseHandler = object : ResponseHandler {
                override fun onResponse(json: Any) {
                    listener?.onFavoriteUpdated()
                }

                override fun onFailure(error: Throwable?) {
                    listener?.onFavoriteError()
                }
            }
        }.apply {
            this.path = path
            method = if (set) AdsManager.HttpMethod.POST else AdsManager.HttpMethod.DELETE
        }.execute()
    }
}
