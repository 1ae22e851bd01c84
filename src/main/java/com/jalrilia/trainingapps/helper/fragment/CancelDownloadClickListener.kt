package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View

/** The quality dialog's cancel button: closes the dialog, nothing is downloaded. */
class CancelDownloadClickListener(
    private val context: Context?,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.progressDialog?.dismiss()
    }
}
