/*
 * Settings screen that lists the remote display devices stored in the local database and lets the
 * user pair a new one. The fragment registers its ManagerListener with the shared
 * RemoteDisplayManager when the view is created and removes it on destroy. Connect, disconnect and
 * dissociate callbacks reload the list. The add button opens a reusable dialog whose buttons lead
 * to code entry or to settings. The add-device callback prepares a scan and starts the QR scanner,
 * and the scanned code returns through onActivityResult, which passes it to the manager.
 * loadRemoteDevices depends on rootView and database, so it only works once onCreateView has
 * assigned them.
 */
package com.jalrilia.trainingapps.helper.fragment.settings

import com.jalrilia.trainingapps.helper.R
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.remotedisplay.model.json.CommandResponse
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager
import app.analytics.LogDispatcher
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.AppSettings
import unnamed.CodeInputCallback
import unnamed.ExternalLinkType
import unnamed.OpenSettingsListener
import app.data.db.RemoteDeviceDao
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import unnamed.delete
import unnamed.getAll
import unnamed.RemoteDevicesAdapter
import unnamed.RemoteDisplayListener
import unnamed.ShowCodeDialogListener
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.customview.customView

class RemoteDisplayFragment : Fragment() {

    /**
     * A single instance is kept so that onDestroyView can check by identity whether the manager
     * still points at it.
     */
    private val listener = ManagerListener()
    private lateinit var database: com.jalrilia.api.helper.db.JalriliaDatabase
    /**
     * Replaced with a fresh list on every load rather than updated in place; the adapter receives
     * whichever list was current at that load.
     */
    private var remoteDevices: MutableList<JalriliaRemoteDevice> = ArrayList()
    private lateinit var rootView: View
    /**
     * Built once per view in onCreateView and reused by showRemoteDisplayDialog. It stays null if
     * there was no context at creation.
     */
    private var dialog: MaterialDialog? = null

    /**
     * Declared inner so the callbacks can reach the fragment's context, rootView,
     * startActivityForResult and loadRemoteDevices.
     */
    inner class ManagerListener : RemoteDisplayListener {
        override fun onConnected() {
            "Ecran " + RemoteDisplayManager.screenName + " connecté"

            loadRemoteDevices()
        }

        /**
         * The log line is written only while the manager still reports a screen, but the list is
         * reloaded in either case.
         */
        override fun onDisconnected() {
            if (RemoteDisplayManager.hasScreen()) {
                Log.e("SAMDEV", "Ecran " + RemoteDisplayManager.screenName + " déconnecté")
            }

            loadRemoteDevices()
        }

        /**
         * The list stays disabled until the next loadRemoteDevices call sets isEnabled back to
         * true.
         */
        override fun onConnecting() {
            rootView.let {
                val deviceList: RecyclerView = it.findViewById(R.id.remoteDevicesRecyclerView)
                deviceList.isEnabled = false
            }
        }

        override fun onReady() {
        }

        override fun onPaused() {
        }

        override fun onStopped() {
        }

        override fun onProgress(progress: Long) {
        }

        override fun onMessage(msg: String) {
            context?.let {
                Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Deletes the stored row and then reloads, so the dissociated device disappears from the
         * list. Without a context the delete is skipped but the reload still runs.
         */
        override fun onDissociate(remoteToDissociate: JalriliaRemoteDevice) {
            Log.e("SAMDEV", "Ecran " + remoteToDissociate.browserId + " dissocié")

            context?.let {
                val database = JalriliaDatabase.getInstance(it)
                val deviceDao = (database.remoteDeviceDao as RemoteDeviceDao)
                deviceDao.delete(remoteToDissociate)
            }

            loadRemoteDevices()
        }

        override fun onCommand(command: CommandResponse) {
        }

        /**
         * The scan is prepared before the scanner starts. Request code 667 must match the check in
         * onActivityResult.
         */
        override fun onAddDevice() {
            context?.let {
                RemoteDisplayManager.prepareScan(it)

                val scanIntent = Intent(context, ActivityQRScanner::class.java)
                startActivityForResult(scanIntent, 667)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        // Any result code is accepted as long as a data intent came back. If that intent lacks the
        // scan extra, the !! throws a NullPointerException.
        if (requestCode == 667 && intent != null) {
            intent.getStringExtra("scan_qr_code_data")!!.also { qrCode ->
                dialog?.dismiss()

                // The add-device dialog is dismissed before the scanned code is handed to the
                // manager to connect.
                RemoteDisplayManager.connectWithQrCode(requireContext(), qrCode)
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_remote_display, container, false)

        // database must be assigned before the loadRemoteDevices call below reads the DAO from it.
        database = JalriliaDatabase.getInstance(context)

        // Registering here means manager callbacks only reach this fragment while its view exists;
        // onDestroyView removes it.
        RemoteDisplayManager.listener = listener

        context?.let {
            dialog = MaterialDialog(it).customView(R.layout.remote_display_empty_cell)
        }

        loadRemoteDevices()

        rootView.let {
            val addDeviceButton: Button = it.findViewById(R.id.remoteDeviceAddButton)
            // Both buttons share the ClickListener class and are told apart by their operation
            // code.
            addDeviceButton.setOnClickListener(ClickListener(ClickListener.OP_BUTTON_ADD_DEVICE, this))

            val faqButton: ImageButton = it.findViewById(R.id.faqImageButton)
            faqButton.setOnClickListener(ClickListener(ClickListener.OP_BUTTON_FAQ, this))
        }

        return rootView
    }

    override fun onDestroyView() {
        // Another instance may have registered its own listener since this one did. Clearing only
        // when the manager still holds ours avoids unhooking that other instance.
        if (RemoteDisplayManager.listener === listener) {
            RemoteDisplayManager.listener = null
        }
        super.onDestroyView()
    }

    override fun onPause() {

        "Onpause = $remoteDevices"

        super.onPause()
    }

    override fun onResume() {
        // The analytics page name is set again on every resume, not just the first time.
        LogDispatcher.setPage("Settings - Remote display fragment")

        "Onresume = $remoteDevices"

        super.onResume()
    }

    /**
     * Does nothing if there is no context, no dialog or no custom view. Otherwise it wires the
     * code button to ShowCodeDialogListener, which receives the dialog and this fragment, wires
     * the settings button to OpenSettingsListener, and shows the dialog.
     */
    private fun showRemoteDisplayDialog() {
        context?.let { context ->
            dialog?.let { dialog ->
                dialog.getCustomView()?.let { customView ->
                    customView.findViewById<TextView>(R.id.textView53).text = "https://remote.example"
                    customView.findViewById<Button>(R.id.remoteDisplayCodeSettingsButton).setOnClickListener(
                        ShowCodeDialogListener(
                            dialog,
                            this
                        )
                    )
                    customView.findViewById<Button>(R.id.remoteDisplaySettingsButton).setOnClickListener(
                        OpenSettingsListener(
                            customView
                        )
                    )
                    dialog.show()
                }
            }
        }
    }

    /**
     * Opens a numeric input limited to 6 characters. The entered text goes to CodeInputCallback
     * along with this fragment and the dialog passed in.
     */
    fun showEnterCodeDialog(codeDialog: MaterialDialog) {
        context?.let {
            MaterialDialog(it).apply {
                message(res = R.string.enter_code_desc)
                input(hintRes = R.string.enter_code_title,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 6,
                    callback = CodeInputCallback(
                        this@RemoteDisplayFragment,
                        codeDialog
                    )
                )
            }.show()
        }
    }

    /**
     * Re-enables the list that onConnecting disabled, reloads every stored device, and rebuilds
     * the adapter and layout manager from scratch.
     */
    private fun loadRemoteDevices() {
        rootView.let {
            val deviceList: RecyclerView = it.findViewById(R.id.remoteDevicesRecyclerView)
            deviceList.isEnabled = true

            val deviceDao = (database.remoteDeviceDao as RemoteDeviceDao)
            remoteDevices = deviceDao.getAll()

            // With at least one stored device the add container and the description are shown. With none, both the
            // container and the description are hidden.
            if (remoteDevices.size > 0) {
                val addDeviceLayout: ConstraintLayout = it.findViewById(R.id.remoteDisplayAddContainer)
                addDeviceLayout.visibility = View.VISIBLE

                val description: TextView = it.findViewById(R.id.textView59)
                description.visibility = View.VISIBLE
            } else {
                val addDeviceLayout: ConstraintLayout = it.findViewById(R.id.remoteDisplayAddContainer)
                addDeviceLayout.visibility = View.GONE

                val description: TextView = it.findViewById(R.id.textView59)
                description.visibility = View.GONE
            }

            deviceList.adapter = RemoteDevicesAdapter(remoteDevices)
            deviceList.layoutManager = LinearLayoutManager(deviceList.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * The operation value picks the behaviour: OP_BUTTON_ADD_DEVICE opens the add dialog and
     * OP_BUTTON_FAQ opens the help link. Any other value makes a click do nothing.
     */
    class ClickListener(private val operation: Int, private val fragment: RemoteDisplayFragment) :
        View.OnClickListener {

        companion object {
            const val OP_BUTTON_ADD_DEVICE = 0
            const val OP_BUTTON_FAQ = 1
        }

        override fun onClick(v: View) {
            when (operation) {
                OP_BUTTON_ADD_DEVICE -> {
                    fragment.showRemoteDisplayDialog()
                }

                OP_BUTTON_FAQ -> {
                    // The cast throws ClassCastException if the fragment is hosted by any other
                    // activity type.
                    val parentActivity = fragment.requireActivity() as BottomNavigationActivity
                    // The link depends on AppSettings.getLanguage(): exactly "fr" selects the
                    // first article, and any other value selects the second.
                    parentActivity.showExternalLinkDialog(
                        key = ExternalLinkType.KEY_OTHER_URL,
                        url = if (AppSettings.getLanguage() == "fr") {
                            "https://support.example/hc/fr/articles/360038226271-Comment-utiliser-la-fonction-d-affichage-WEB-"
                        } else {
                            "https://support.example/hc/en-us/articles/360038226271-How-to-use-the-remote-display-feature-"
                        }
                    )
                }
            }
        }
    }
}
