package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import com.jalrilia.trainingapps.helper.R
import java.io.File
import unnamed.VideoObject

/**
 * The quality dialog's download button: queues the download of the video in the checked quality
 * (the best one the video has when none is checked) and closes the dialog. The downloads are kept
 * where the app's download cache lives, so [storageList] only tells the dialog whether to offer a
 * storage choice.
 */
class StartDownloadClickListener(
    private val root: View,
    private val storageList: List<File>,
    private val context: Context,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val video = fragment.videoObject ?: return
        val checked = when {
            root.findViewById<RadioButton>(R.id.fhdQualityTextView).isChecked -> VideoObject.Quality.FHD
            root.findViewById<RadioButton>(R.id.hdQualityTextView).isChecked -> VideoObject.Quality.HD
            root.findViewById<RadioButton>(R.id.sdQualityTextView).isChecked -> VideoObject.Quality.SD
            else -> null
        }
        val quality = checked?.takeIf { video.videoUrls.containsKey(it) }
            ?: listOf(VideoObject.Quality.FHD, VideoObject.Quality.HD, VideoObject.Quality.SD).firstOrNull { video.videoUrls.containsKey(it) }
        fragment.progressDialog?.dismiss()
        val url = quality?.let { video.videoUrls[it] }
        if (url == null) {
            Toast.makeText(context, String.format(context.getString(R.string.an_error_occured_error_code), 201), Toast.LENGTH_SHORT).show()
            return
        }
        fragment.downloadManager.attach(context)
        fragment.downloadManager.start(context, video.id, url)
        fragment.setDownloadedState(true)
    }
}
