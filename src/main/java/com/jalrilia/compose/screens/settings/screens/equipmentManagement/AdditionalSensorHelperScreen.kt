/*
 * Shows the screen for linking an additional sensor: it logs a screen view, sets up the equipment
 * manager and a connection observer on the hosting activity when the screen is created, and shows
 * the discovery UI from EquipmentConnectionContent inside the onboarding layout. Dialog events
 * from the model control what happens next. DialogDismissed navigates back with true.
 * ShowDialogExists is stored and opens an alert that compares the equipment already linked to the
 * profile with the device that was found. onInit fills the model with the app config, the
 * observer, the allowed sensor ids, the profile id and its primary equipment.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import app.analytics.LoggerHolder
import androidx.activity.ComponentActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.training.analytics.ScreenTag
import com.ramcosta.composedestinations.result.ResultBackNavigator
import app.equipment.management.EquipmentButtonContents
import app.play.listeners.AppConfig
import app.sensor.SensorType
import config.ConnectionLifecycleObserver
import effects.LifecycleEffects
import equipment.EquipmentManager
import onboarding.OnboardingContent
import app.ui.theme.AppTheme
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Screen helping to connect an additional sensor besides the primary equipment of the given profile.
 */
@Composable
fun AdditionalSensorHelperScreen(
	profileId: Long = -1L,
	resultNavigator: ResultBackNavigator<Boolean>,
	model: AdditionalSensorHelperViewModel = hiltViewModel()
) {

	val context = LocalContext.current
	// The alert appears only when this flag is set and an event is stored, and dismissing it
	// clears only the flag.
	val showDialogExists = remember { mutableStateOf(false) }
	val event = remember { mutableStateOf<AdditionalSensorHelperViewModel.DialogEvent.ShowDialogExists?>(null) }
	val scope = rememberCoroutineScope()
	val monitoring = LoggerHolder.logger.current
	// With Unit as key the view is logged once each time the screen enters composition, not on
	// every recomposition.
	LaunchedEffect(Unit) { monitoring.logScreenView(context, ScreenTag.EQUIPMENT_DISCOVERY_ADDITIONAL_SENSOR) }

	// Runs through LifecycleEffects on create. The context is cast to ComponentActivity, so the screen must
	// be hosted by one. The connection observer is added to the activity lifecycle and kept on the
	// model.
	val onInit: () -> Unit = {
		val activity = context as ComponentActivity
		model.applicationParams = AppConfig.getInstance()
		WeakReference(activity)
		EquipmentManager.getInstance().init(activity)
		val osObserver = ConnectionLifecycleObserver(activity, model)
		activity.lifecycle.addObserver(osObserver)
		osObserver.attach(activity)
		model.connectionObserver = osObserver
		model.sensorIds = model.applicationParams.levels
		Timber.also {
			it.tag("AdditionalSensorHelperViewModel")
			it.d("The profileId is $profileId")
			it.tag("AdditionalSensorHelperViewModel")
			it.d("AllowedSensors ${model.sensorIds.contentToString()}")
			model.profileId = profileId
			// The non-null assertion throws if the repository has no equipment for the profile,
			// for example when the default profileId of -1 has nothing stored under it.
			model.jalriliaEquipment = model.equipmentRepository.getByProfileId(profileId)!!
			it.tag("AdditionalSensorHelperViewModel")
			it.d("The primary equipment for this profile is ${model.jalriliaEquipment}")
			it.tag("AdditionalSensorHelperViewModel")
			it.d("OnInit")
		}
	}

	// onInit is handed over as the create callback, so it runs when the lifecycle reaches create
	// rather than during composition.
	LifecycleEffects(onCreate = onInit)

	// Collection is keyed on the model and is cancelled when the screen leaves composition, so
	// events arrive only while the screen is shown.
	LaunchedEffect(model) {
		model.dialogEvents.collect {
			if (it is AdditionalSensorHelperViewModel.DialogEvent.DialogDismissed) {
				// True is the only result this screen sends back itself, while the close and
				// dismiss handlers send false.
				resultNavigator.navigateBack(result = true)
			} else if (it is AdditionalSensorHelperViewModel.DialogEvent.ShowDialogExists) {
				event.value = it
				showDialogExists.value = true
			}
		}
	}

	AppTheme(false) {
		OnboardingContent(
			showWheelCircle = true,
			showLoader = true,
			rightBottomImage = R.drawable.txt_hero_background,
			content = {
				EquipmentConnectionContent(
					resultNavigator, model, scope, context
				)(this)
			}
		)
	}

	// Dialog shown on a ShowDialogExists event
	if (showDialogExists.value && event.value != null) {
		// The message fills the string resource with two "name - type" labels, the linked
		// equipment first and the found device second, and the non-null assertions below rely on
		// the check above.
		AlertDialog(
			onDismissRequest = { showDialogExists.value = false },
			title = EquipmentButtonContents.subtitleContent,
			text = {
				val linkedDevice = "${event.value!!.jalriliaEquipment.name} - ${event.value!!.jalriliaEquipment.equipmentType}"
				val foundDevice = "${event.value!!.foundDevice.name} - ${SensorType.getTypeName(event.value!!.foundDevice.sensorType)}"
				Text(String.format(stringResource(id = R.string.equipment_alert_already_linked_sensor_difference), linkedDevice, foundDevice))
			},
			confirmButton = {
				Button(onClick = ReplaceFoundEquipmentAction(model, showDialogExists, event), content = EquipmentButtonContents.textButtonContent)
			}
		)
	}

}
