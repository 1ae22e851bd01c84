package com.jalrilia.trainingapps.helper.fragment

import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.jalrilia.trainingapps.helper.R

/**
 * Shows on the details screen whether its video is being downloaded: the progress bar, and the
 * button's label that a tap now cancels; otherwise the download button comes back.
 */
class DownloadStateRunnable(private val fragment: VideoDetailsFragment, private val downloading: Boolean) : Runnable {
    override fun run() {
        val root = fragment.rootView ?: return
        if (!fragment.isAdded) return
        if (downloading) {
            root.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).isVisible = true
            root.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = fragment.getString(R.string.general_cancel)
        } else {
            root.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).isVisible = false
            fragment.resetDownloadButton()
        }
    }
}
