/*
 * Sets up the embedded training equipment once the training service reports it is ready. During
 * construction, the init block fetches the shared TrainingManager and registers this object as its
 * view. Most callbacks only log their arguments. onReady reads an equipment code from the training
 * content provider and maps it to a display name. It then picks the device id and model arguments
 * for EmbeddedEquipmentManager.setupProfile, and finally starts the proxy service with the
 * constructor's context.
 */
package equipment

import android.app.Activity
import android.content.Context
import app.training.equipment.ProviderClientHolder
import app.training.equipment.TrainingManager
import app.training.equipment.TrainingProvider
import app.training.equipment.TrainingView
import logging.AppLogger

/**
 * Constructing an instance is enough to start the flow, because the init block attaches it to the
 * manager before the constructor returns.
 */
class EmbeddedEquipmentListener(
    val context: Context,
    val embeddedManager: EmbeddedEquipmentManager
) : TrainingView {
    /**
     * This field is assigned only in the init block at the bottom. It supplies the context for the
     * provider query, plus the fitness-device flag and equipment code that decide which profile is
     * built.
     */
    val mManager: TrainingManager

    /**
     * This callback and every other one before onReady only log their argument and keep no state.
     */
    override fun onEquipmentStateChanged(state: Int) {
        AppLogger.logger.log("onEquipmentStateChanged $state")
    }

    override fun onTrainingStateChanged(state: Int) {
        AppLogger.logger.log("onTrainingStateChanged $state")
    }

    override fun onUserWeightChanged(weight: Int) {
        AppLogger.logger.log("onUserWeigthChanged $weight")
    }

    override fun onJoystickRightDownPressed(pressed: Boolean) {
        AppLogger.logger.log("onJoystickRightDownPressed $pressed")
    }

    override fun onJoystickRightUpPressed(pressed: Boolean) {
        AppLogger.logger.log("onJoystickRightUpPressed $pressed")
    }

    override fun onJoystickLeftDownPressed(pressed: Boolean) {
        AppLogger.logger.log("onJoystickLeftDownPressed $pressed")
    }

    override fun onJoystickLeftUpPressed(pressed: Boolean) {
        AppLogger.logger.log("onJoystickLeftUpPressed $pressed")
    }

    override fun onExternalLeftButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onExternalLeftButtonPressed $pressed")
    }

    override fun onExternalRightButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onExternalRightButtonPressed $pressed")
    }

    override fun onExternalBothButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onExternalBothButtonPressed $pressed")
    }

    override fun onInternalLeftButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onInternalLeftButtonPressed $pressed")
    }

    override fun onInternalRightButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onInternalRightButtonPressed $pressed")
    }

    override fun onInternalBothButtonPressed(pressed: Boolean) {
        AppLogger.logger.log("onInternalBothButtonPressed $pressed")
    }

    override fun onStopPressed(pressed: Boolean) {
        AppLogger.logger.log("onStopPressed $pressed")
    }

    override fun onEmergencyPressed() {
        AppLogger.logger.log("onEmergencyPressed true")
    }

    /**
     * Works in three steps: read the equipment code, turn it into a display name, then choose the
     * setupProfile arguments and start the proxy service.
     */
    override fun onReady() {
        AppLogger.logger.log("onReady ")

        // Read the equipment code published by the training content provider.
        val providerContext = mManager.context
        val uri = TrainingProvider.contentUri
        // The client is acquired through the manager's context and released after the try block.
        // The catch handles any Exception, so the release line is reached even when the query
        // throws.
        val clientHolder = ProviderClientHolder()
        clientHolder.client = providerContext.contentResolver.acquireContentProviderClient(uri)
        val client = clientHolder.client
        // Stays -1 when the cursor is null, has no rows, or the query throws. No case below
        // matches -1, so the default name is kept.
        var equipmentCode = -1
        synchronized(clientHolder) {
            try {
                // Only the EQUIPMENT_CODE column of the first row is read, and further rows are
                // ignored.
                val cursor = client.query(uri, arrayOf("EQUIPMENT_CODE"), null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        equipmentCode = cursor.getInt(0)
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        clientHolder.client.release()

        // This default name is used for any code that is not listed, such as -1 from a failed
        // query. Some names have several codes, for example 1004, 1143 and 1144 all select the
        // same name.
        var sportName = "Technogym Equipment"

        when (equipmentCode) {
            388 -> sportName = "Cross Personal"
            313 -> sportName = "Run Personal"
            1076 -> sportName = "Bike Personal"
            337 -> sportName = "Recline Personal"
            1000, 1001, 1142 -> sportName = "Run Excite"
            1002, 1146 -> sportName = "Bike Excite"
            1003, 1147 -> sportName = "Recline Excite"
            1004, 1143, 1144 -> sportName =
                "Synchro Excite"

            1006, 1148 -> sportName = "Top Excite"
            1005, 1149 -> sportName = "Vario Excite"
            1011, 1145 -> sportName = "Climb Excite"
            1017 -> sportName = "Skillrun"
            375 -> sportName = "Run Artis"
            376 -> sportName = "Bike Artis"
            379 -> sportName = "Recline Artis"
            378, 1033 -> sportName = "Synchro Artis"
            377 -> sportName = "Vario Artis"
            1012 -> sportName = "Climb Artis"
            1032 -> sportName = "Technogym Bike"
            1070 -> sportName = "Technogym Run"
            1071 -> sportName = "Technogym Ride"
        }

        // Fitness devices always get device id 130 with the looked-up name, whatever their code.
        // setupProfile turns this into model id 2307 and a treadmill equipment type.
        if (mManager.isFitnessDevice) {
            embeddedManager.setupProfile(
                130,
                0,
                sportName
            )
        } else {
            // This branch reads the manager's own equipmentCode, not the code queried above, so
            // the name and the device id come from separate sources. Example: 1149 gives
            // setupProfile(142, 0, name), which means model id 3403 and TYPE_ELLIPTICAL.
            val currentCode = mManager.equipmentCode
            if (currentCode == 1004
                || currentCode == 378
                || currentCode == 1143
                || currentCode == 388
                || currentCode == 1033
                || currentCode == 1144
                || currentCode == 1005
                || currentCode == 377
                || currentCode == 1149
            ) {
                embeddedManager.setupProfile(142, 0, sportName)
            } else if (currentCode == 1071) {
                // For device id 131, setupProfile uses the second argument as the profile's model
                // id, so this code gets model id 3437 and the bike equipment type.
                embeddedManager.setupProfile(131, 3437, sportName)
            } else if (currentCode == 1002
                || currentCode == 376
                || currentCode == 1146
                || currentCode == 1076
            ) {
                // Gives model id 2279 with the bike type. The next branch passes the same
                // arguments for its own set of codes.
                embeddedManager.setupProfile(131, 2279, sportName)
            } else if (currentCode == 1147
                || currentCode == 379
                || currentCode == 337
            ) {
                embeddedManager.setupProfile(131, 2279, sportName)
            } else {
                // Unlisted codes still get device id 131, but with model id 0 and an empty name,
                // so the looked-up name is dropped.
                embeddedManager.setupProfile(131, 0, "")
            }
        }

        // This runs only after the profile is set up. The constructor's context must be an
        // Activity, otherwise this cast throws ClassCastException.
        mManager.startProxyService(context as Activity)
    }

    /**
     * Runs at construction, since mManager has no initializer of its own.
     */
    init {
        mManager = TrainingManager.getInstance(context)
        mManager.attachView(this)
    }
}
