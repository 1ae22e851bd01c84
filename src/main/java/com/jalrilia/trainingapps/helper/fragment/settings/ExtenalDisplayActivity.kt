/*
 * Hosts the remote display fragment in a container view built in code, so no layout file is
 * involved.
 */
package com.jalrilia.trainingapps.helper.fragment.settings

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** The remote display settings page (RemoteDisplayFragment), opened from the settings list. */
class ExtenalDisplayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, RemoteDisplayFragment()).commit()
        }
    }
}
