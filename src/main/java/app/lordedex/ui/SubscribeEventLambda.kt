/*
 * Builds a SubscribeEvent request from the current lordeDexFlow form state and, unless the device
 * type is TUNTURI_MOBILE, runs SubscribeEventCampaignLoader and mirrors its progress into
 * viewModel.modeState. Names are trimmed, postal code and phone are reduced to digits, the
 * birthday is formatted as a date string and the country becomes its alpha3 code. The state is set
 * to Loading on start and to Success for each emitted advertisement. On failure it is set to
 * Error, and a form message chosen by sourceTag is shown.
 */
package app.lordedex.ui

import androidx.lifecycle.viewModelScope
import app.core.DeviceType2
import app.devicedata.ErrorMessages
import com.jalrilia.UiState
import com.jalrilia.advertisement.optinform.LordeDexModeViewModel
import com.jalrilia.api.advertisement.SubscribeEvent
import datasource.SubscribeEventCampaignLoader
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SubscribeEventLambda(
  private val viewModel: LordeDexModeViewModel,
  private val sourceTag: String?,

  ) {
  suspend operator fun CoroutineScope.invoke() {
    val advertisementRepository = viewModel.advertisementRepository
    val userId = viewModel.lordeDexFlow.value.userId
    val eventCampaignId = viewModel.lordeDexFlow.value.eventId
    val gender =
      viewModel.lordeDexFlow.value.gender
        ?.value
    val firstName =
      viewModel.lordeDexFlow.value.firstName
        ?.let { it.trim() }
    val lastName =
      viewModel.lordeDexFlow.value.lastName
        ?.let { it.trim() }
    val birthdate =
      viewModel.lordeDexFlow.value.birthday
        ?.let {
          // Locale.US keeps the digits ASCII, so a birthday of 5 March 1990 is sent as
          // "1990-03-05".
          SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
        }

    val cp = viewModel.lordeDexFlow.value.postalCode
    // Only digits survive, so " 75 001" becomes "75001", while a null postal code stays null.
    val cleanedCP = cp?.filter { it.isDigit() }

    val phoneNumber = viewModel.lordeDexFlow.value.phoneNumber?.filter { it.isDigit() }

    val supporterCountry =
      viewModel.lordeDexFlow.value.supporterCountry
        ?.let {
          // A missing country is sent as an empty string, not as null.
          it.alpha3
        } ?: ""
    // These flags are passed to the constructor in the order communication, personal data,
    // end-ride, which differs from their order in the state.
    val cbOne = viewModel.lordeDexFlow.value.checkBoxCommunication
    val cbTwo = viewModel.lordeDexFlow.value.checkBoxPersonalData
    val cbThree = viewModel.lordeDexFlow.value.checkBoxPersonalDataEndRide
    val form =
      SubscribeEvent(
        userId,
        eventCampaignId,
        gender,
        firstName,
        lastName,
        birthdate,
        cleanedCP,
        phoneNumber,
        supporterCountry,
        cbOne,
        cbTwo,
        cbThree,
      )
    // Tunturi mobile devices do not subscribe to the event
    val flow =
      if (advertisementRepository.context.deviceType != DeviceType2.TUNTURI_MOBILE) {
        SubscribeEventCampaignLoader(advertisementRepository.store, form)
      } else {
        // A null flow skips the whole chain below, so modeState is left untouched on these
        // devices.
        null
      }
    flow
      ?.onStart {
        viewModel.modeState.value = UiState.Loading
      }?.catch { error ->
        viewModel.viewModelScope.launch {
          viewModel.modeState.value = UiState.Error(error)
          // message matching the source tag
          val message = ErrorMessages.messageFor(sourceTag)
          viewModel.showFormError(message)
        }
      }?.collect { advertisement ->
        viewModel.modeState.value = UiState.Success(advertisement)
      }
  }
}
