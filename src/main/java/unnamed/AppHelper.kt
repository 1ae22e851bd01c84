package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import app.core2.AppUtils
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R

/** Small helpers of the older settings screens. */
object AppHelper {

    @JvmStatic
    fun isDevMode(context: Context?): Boolean = context != null && AppUtils.isDevBuild(context)

    /** Asks before the equipment screen opens, where the equipment and its axes are set up. */
    @JvmStatic
    fun buildAxesDialog(context: Context?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.settings_manage_equipment)
            .setPositiveButton(R.string.general_ok) { _, _ ->
                context?.startActivity(Intent(context, ManageEquipmentActivity::class.java))
            }
            .setNegativeButton(R.string.general_cancel, null)
            .create()
}
