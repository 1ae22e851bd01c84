package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import unnamed.DownloadedVideo

/**
 * The download button of a video whose download runs or is stored: a tap removes the download
 * (the manager then tells the screen, which offers the download again).
 */
class DownloadButtonClickListener(
    private val fragment: VideoDetailsFragment,
    private val downloadedVideo: DownloadedVideo?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.context ?: return
        val id = downloadedVideo?.request?.id ?: fragment.videoObject?.id?.toString() ?: return
        fragment.downloadManager.remove(context, id)
        fragment.setDownloadedState(false)
    }
}
