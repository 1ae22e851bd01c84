/*
 * Base activity that routes runtime permission requests through a PermissionDialog created in
 * onCreate, so requestAppPermissions must not be called before onCreate. A request either reports
 * at once that everything is granted, shows a rationale dialog, or asks the system. The system's
 * answer comes back in onRequestPermissionsResult and goes to the manager's callback as
 * onItemsChosen or onArrayChosen, the latter showing a denied dialog. New intents are also passed
 * to Batch.
 */
package app.core

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.permissions.Equipment2
import app.permissions.PermissionDialog
import app.permissions.PermissionDismissListener
import app.permissions.PermissionRequestOkListener
import com.batch.android.Batch
import ui.dialog.DialogInteraction
import ui.dialog.ResString

abstract class BasePermissionActivity : AppCompatActivity(), PermissionDialog.PermissionCallback {

  lateinit var permissionManager: PermissionDialog

  fun requestAppPermissions(pendingChoice: Int?,
                            permissionList: List<Equipment2>) {
    val manager = permissionManager
    manager.permissions = permissionList.map { it.permission }
    manager.pendingChoice = pendingChoice
    val activity = manager.activity
    // Non-zero as soon as one of the permissions is not granted yet
    val deniedCount = manager.permissions.sumOf { ContextCompat.checkSelfPermission(activity, it) }
    if (deniedCount != 0) {
      val firstDenied = manager.permissions.firstOrNull {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED
      } ?: ""
      // The rationale is judged only for the first denied permission; its text is pendingChoice
      // when set, otherwise that permission's rationaleMessage, and isRationaleShown is set before
      // the dialog opens. The return keeps the system request from also starting, leaving the next
      // step to the dialog's button listeners.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, firstDenied)) {
        val message = manager.pendingChoice
            ?: Equipment2.fromPermission(firstDenied).rationaleMessage
        manager.isRationaleShown = true
        ConfirmationDialog(manager.activity,
            ResString(2132018773),
            ResString(message),
            true,
            DialogInteraction(ResString(2132018127), PermissionRequestOkListener(manager)),
            DialogInteraction(ResString(2132018090), PermissionDismissListener(manager))
        ).show()
        return
      }
      ActivityCompat.requestPermissions(activity, manager.permissions.toTypedArray(), manager.requestCode)
      return
    }
    manager.callback.onItemsChosen(manager.permissions)
  }

  override fun onItemsChosen(permissions: List<String>) = Unit

  fun enableFulScreen(view: View) {
    val controller = WindowInsetsControllerCompat(window, view)
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.statusBars())
    controller.hide(WindowInsetsCompat.Type.navigationBars())
  }

  override fun onArrayChosen(missingPermissions: Array<String>) {
    val manager = permissionManager
    // A single missing permission gets its own deniedMessage unless pendingChoice overrides it;
    // any other count shares one fixed message.
    if (missingPermissions.size == 1) {
      val message = manager.pendingChoice
          ?: Equipment2.fromPermission(missingPermissions[0]).deniedMessage
      manager.showDeniedDialog(message)
    } else {
      manager.showDeniedDialog(2132017833)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    permissionManager = PermissionDialog(this, this)
  }

  final override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    Batch.onNewIntent(this, intent)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
      grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    val callback = permissionManager.callback
    when {
      grantResults.sum() == 0 -> callback.onItemsChosen(permissions.asList())
      else -> callback.onArrayChosen(permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }.toTypedArray())
    }
  }
}
