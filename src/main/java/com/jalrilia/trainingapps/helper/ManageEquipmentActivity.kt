/*
 * Shows the equipment management layout with an up button. It reads a demo flag from the launching
 * intent and locks phones to portrait unless the global config is in demo mode or the build is the
 * TV flavor. In demo mode it switches the main layout to full screen.
 */
package com.jalrilia.trainingapps.helper

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import app.core.BaseApplication
import app.core.DeviceType2
import app.play.listeners.AppConfig
import app.play.listeners.HiltManageEquipmentActivity

class ManageEquipmentActivity : HiltManageEquipmentActivity() {
    private var jalriliaDemo = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_equipment)
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("isJalriliaDemo")) {
                // Set only when the extra is present, so the field keeps false otherwise.
                jalriliaDemo = intent.getBooleanExtra("isJalriliaDemo", false)
            }
            intent.getBooleanExtra("connect_bit_gym", false)
        }
        // This test reads the AppConfig singleton's demo flag, not the intent flag read above;
        // tablets keep their free orientation.
        if (!resources.getBoolean(R.bool.isTablet) && !AppConfig.getInstance().isJalriliaDemo) {
            val flavorType = (application as BaseApplication).getBuildConfig().flavorType
            if (flavorType != DeviceType2.JALRILIA_TV) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.show()
        }
        // Full screen follows the intent's flag, not the singleton's.
        if (jalriliaDemo) {
            enableFulScreen(findViewById(R.id.mainLayout))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up acts as back, and the item still goes to super, whose result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
