package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/**
 * The download button of a video not downloaded yet: the activity checks (or asks for) the storage
 * permission, then shows the fragment's quality dialog ([VideoDetailsFragment.displayDownload]).
 */
class DownloadClickListener(
    private val context: Context?,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        (fragment.activity as? BottomNavigationActivity)?.checkStoragePermission()
    }
}
